/*
 * Shows the IM conversation list. It rebuilds the list from TIMManager on every resume and
 * whenever MessageEvent notifies, and sends the summed unread count to MainActivity. Tapping a row
 * opens that conversation. The header icons open conversation search, the contact groups, or a
 * popup menu that is created on first use and reused. The conversations list is shared with the
 * adapter and is only changed inside refresh, which then notifies the adapter.
 */
package com.caltara.test.ewatersys.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.MainActivity;
import com.caltara.test.ewatersys.im.adapter.ConversationAdapter;
import com.caltara.test.ewatersys.im.model.Conversation;
import com.caltara.test.ewatersys.im.model.NomalConversation;
import com.caltara.test.ewatersys.im.module.ContactGroupActivity;
import com.caltara.test.ewatersys.im.module.SearchConversationActivity;
import com.caltara.test.ewatersys.im.module.SearchFriendsActivity;
import com.caltara.test.ewatersys.popwindow.PopMoreMenu;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.caltara.test.ewatersys.zxing.ScannerActivity;
import com.tencent.TIMConversation;
import com.tencent.TIMManager;
import com.tencent.qcloud.presentation.event.MessageEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 好友页：会话列表，点击进入聊天；右上角搜索会话、通讯录和更多菜单（发起会话、添加好友、推荐好友、扫一扫）。
 */
public class ConversationFragment extends Fragment implements View.OnClickListener, Observer {

    private View view;
    private ListView lvConversation;
    private final List<Conversation> conversations = new ArrayList<>();
    private ConversationAdapter adapter;
    private PopMoreMenu popMoreMenu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so initView, and with it the
        // observer registration, runs once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_conversation, container, false);
            initView();
        }
        return view;
    }

    private void initView() {
        lvConversation = (ListView) view.findViewById(R.id.lv_conversation);
        // The empty view appears whenever the adapter has no conversations.
        lvConversation.setEmptyView(view.findViewById(R.id.tv_conversation_empty));
        adapter = new ConversationAdapter(getActivity(), R.layout.item_conversation, conversations, null);
        lvConversation.setAdapter(adapter);
        lvConversation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes the same list the adapter shows, so rows and conversations
                // stay in step after each refresh.
                conversations.get(position).navToDetail(getActivity());
            }
        });
        view.findViewById(R.id.iv_conversation_search).setOnClickListener(this);
        view.findViewById(R.id.iv_conversation_contacts).setOnClickListener(this);
        view.findViewById(R.id.iv_conversation_more).setOnClickListener(this);
        // The observer added here is removed in onDestroy rather than onDestroyView, matching the
        // lifetime of the cached view.
        MessageEvent.getInstance().addObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        conversations.clear();
        long unread = 0;
        // Each conversation is wrapped for the adapter, and unread counts are summed. For example,
        // 3 and 2 unread messages give 5.
        for (TIMConversation item : TIMManager.getInstance().getConversionList()) {
            conversations.add(new NomalConversation(item));
            unread += item.getUnreadMessageNum();
        }
        adapter.notifyDataSetChanged();
        // The badge is updated only when the host is MainActivity.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setMsgUnread(unread);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_conversation_search:
                ActivityUtil.navToActivity(getActivity(), SearchConversationActivity.class);
                break;
            case R.id.iv_conversation_contacts:
                ActivityUtil.navToActivity(getActivity(), ContactGroupActivity.class);
                break;
            case R.id.iv_conversation_more:
                showMoreMenu(v);
                break;
        }
    }

    private void showMoreMenu(View anchor) {
        // The popup is built on the first tap on the more icon and the same instance is shown
        // again afterwards.
        if (popMoreMenu == null) {
            popMoreMenu = new PopMoreMenu(getActivity());
            popMoreMenu.setOnItemClick(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // Menu positions 1 and 2 both open SearchFriendsActivity. Position 0 opens the
                    // contact groups and 3 opens the scanner.
                    switch (position) {
                        case 0:
                            ActivityUtil.navToActivity(getActivity(), ContactGroupActivity.class);
                            break;
                        case 1:
                        case 2:
                            ActivityUtil.navToActivity(getActivity(), SearchFriendsActivity.class);
                            break;
                        case 3:
                            ActivityUtil.navToActivity(getActivity(), ScannerActivity.class);
                            break;
                    }
                }
            });
        }
        popMoreMenu.showAsDropDown(anchor);
    }

    /** 收到新消息时刷新列表 */
    @Override
    public void update(Observable observable, Object data) {
        // Notifications can come from any thread, so refresh is posted to the UI thread. The
        // checks skip it when the fragment is detached or its view has not been built yet.
        if (getActivity() != null && adapter != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the observer keeps the MessageEvent singleton from calling into, and holding on
        // to, a destroyed fragment.
        MessageEvent.getInstance().deleteObserver(this);
    }
}
