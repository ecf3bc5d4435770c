/*
 * Shows the friend requests the user has received and sent. Each time the screen resumes, it
 * fetches the pending items through the presenter and then asks the friendship manager for the
 * profiles of their identifiers. Once both calls succeed, it rebuilds the shared list in place and
 * tells the adapter to redraw. The adapter is created in initView over that same list instance, so
 * the list must be refilled rather than replaced. Errors from either call are ignored and the last
 * shown rows stay.
 */
package com.caltara.test.ewatersys.im.module;

import android.widget.ListView;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.im.adapter.FriendManageMessageAdapter;
import com.caltara.test.ewatersys.im.model.FriendFuture;
import com.caltara.test.ewatersys.im.model.FriendProfile;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 新朋友：收到和发出的好友申请，收到的可以接受。
 */
public class FriendshipManageMessageActivity extends BaseAppCompatActivity {

    private ListView listView;
    private TextView tvEmpty;
    /**
     * Final because the adapter holds this exact list; assigning a new list would leave the
     * adapter drawing the old one.
     */
    private final List<FriendFuture> list = new ArrayList<>();
    private FriendManageMessageAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_list;
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.lv_im_list);
        tvEmpty = (TextView) findViewById(R.id.tv_im_empty);
        tvEmpty.setText("暂无好友申请");
        // While the adapter has no rows the list view shows tvEmpty in its place, so the empty
        // text is visible until the first fetch fills the list.
        listView.setEmptyView(tvEmpty);
        adapter = new FriendManageMessageAdapter(this, R.layout.item_friend_future, list);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("新朋友");
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so requests accepted or changed on another screen are reloaded
        // when the user comes back.
        FriendshipManagerPresenter.getFutureFriends(new TIMValueCallBack<List<TIMFriendFutureItem>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(final List<TIMFriendFutureItem> items) {
                // Identifiers are collected in the same order as items, because the profiles are
                // later matched to items by index.
                List<String> users = new ArrayList<>();
                for (TIMFriendFutureItem item : items) users.add(item.getIdentifier());
                // each request under the name that the user's IM profile holds
                TIMFriendshipManager.getInstance().getUsersProfile(users, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> profiles) {
                        // Cleared only inside the second success callback, so a failure in either
                        // call keeps the previous rows instead of blanking the list.
                        list.clear();
                        // Pairs items.get(i) with profiles.get(i), so it relies on the profile
                        // list having the same size and order as the requested identifiers; the
                        // name shown comes from FriendProfile built on that profile.
                        for (int i = 0; i < items.size(); i++) {
                            TIMFriendFutureItem item = items.get(i);
                            list.add(new FriendFuture(item.getIdentifier(), new FriendProfile(profiles.get(i)).getName(), item.getAddWording(), item.getType()));
                        }
                        // The list was changed in place, so the adapter must be told to redraw it.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
