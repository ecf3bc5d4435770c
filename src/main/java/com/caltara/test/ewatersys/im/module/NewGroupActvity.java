/*
 * Lets the user pick a friend group from a list and sends the chosen name back to the calling
 * activity as the "select" extra with RESULT_OK. The list is built from FriendshipInfo's group
 * names, with the empty-named group shown under a fixed label. If no "Group" extra is passed, the
 * row matching the "name" extra gets a tag icon. A header view opens a dialog that creates a new
 * group through FriendshipManagerPresenter. On success the new name is put at the top of the
 * shared mData list, and may be selected at once.
 */
package com.caltara.test.ewatersys.im.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.im.adapter.CommonBaseAdapter;
import com.caltara.test.ewatersys.im.adapter.ViewHolder;
import com.caltara.test.ewatersys.im.model.FriendshipInfo;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.tencent.TIMFriendResult;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;

import java.util.ArrayList;
import java.util.List;

public class NewGroupActvity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView tvNewGroup;
    private ListView listview;
    /**
     * Set only from a non-empty "Group" extra. While it is empty, rows show the tag icon and a
     * newly created group is selected at once.
     */
    private String contact;
    private CommonBaseAdapter adapter;
    List<String> mData = new ArrayList<>();
    /**
     * Index of the tagged row. It stays 0 when the "name" extra matches no group, so the first row
     * is tagged by default.
     */
    int mPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_group_actvity);
        tvNewGroup = (TextView) findViewById(R.id.tv_new_group);
        tvNewGroup.setOnClickListener(this);
        listview = (ListView) findViewById(R.id.listview);
        String[] groupsArray = FriendshipInfo.getInstance().getGroupsArray();
        Intent intent = getIntent();
        String name = "";
        if (intent != null) {
            if (!TextUtils.isEmpty(intent.getStringExtra("name"))) {
                name = intent.getStringExtra("name");
            }
        }
        if (intent != null) {
            if (!TextUtils.isEmpty(intent.getStringExtra("Group"))) {
                contact = intent.getStringExtra("Group");
            }
        }
        // An empty group name is shown with the fixed label. That same label is refused as a new
        // group name in addGroup.
        for (int i = 0; i < groupsArray.length; i++) {
            if ("".equals(groupsArray[i])) mData.add("我的好友");
            else mData.add(groupsArray[i]);
        }
        //未传入Group时，记录name对应分组的位置
        if (TextUtils.isEmpty(contact)) {
            // Takes the first exact match. For example, name "B" with groups ["", "A", "B"] gives
            // rows [label, "A", "B"] and mPosition 2.
            for (int i = 0; i < mData.size(); i++) {
                if (name.equals(mData.get(i))) {
                    mPosition = i;
                    break;
                }
            }
        }
        adapter = new CommonBaseAdapter<String>(NewGroupActvity.this, mData, R.layout.item_new_group) {
            @Override
            public void convert(ViewHolder holder, int position) {
                holder.setText(R.id.group_name, mData.get(position));
                // When contact is set, the tag's visibility is left as the row layout or a
                // recycled view already has it.
                if (TextUtils.isEmpty(contact)) {
                    if (position == mPosition) {
                        holder.setVisibility(R.id.iv_tag, View.VISIBLE);
                    } else {
                        holder.setVisibility(R.id.iv_tag, View.GONE);
                    }
                }
            }
        };
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_new_group:
                addGroup();
                break;

        }
    }

    private void addGroup() {
        View ad = LayoutInflater.from(this).inflate(R.layout.friend_add_new_roup, null);
        Button no = (Button) ad.findViewById(R.id.friend_add_group_no);
        Button yes = (Button) ad.findViewById(R.id.friend_add_group_ok);
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialog)
                .setView(ad)
                .show();
        final EditText etFriendAddGroup = (EditText) ad.findViewById(R.id.et_friend_add_group);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects an empty field before any request is sent. The dialog stays open so the
                // user can type a name.
                if (TextUtils.isEmpty(etFriendAddGroup.getText().toString())) {
                    ToastManager.makeToast(NewGroupActvity.this, "请输入分组名");
                    return;
                }
                final String groupname = etFriendAddGroup.getText().toString();
                if (groupname.equals("")) {
                    ToastManager.makeToast(NewGroupActvity.this, getString(R.string.add_dialog_null));
                } else if ("我的好友".equals(groupname)) {
                    ToastManager.makeToast(NewGroupActvity.this, getString(R.string.add_group_error_existed));
                } else {
                    // The request is asynchronous. The dialog is dismissed below before this
                    // callback runs, so results are reported only by toasts.
                    FriendshipManagerPresenter.createFriendGroup(groupname, new TIMValueCallBack<List<TIMFriendResult>>() {
                        @Override
                        public void onError(int i, String s) {
                            // Two error codes get their own limit and already-existed messages.
                            // Any other code falls back to the generic failure message.
                            switch (i) {
                                case 32214:
                                    ToastManager.makeToast(NewGroupActvity.this, getString(R.string.add_group_error_limit));
                                    break;
                                case 32218:
                                    ToastManager.makeToast(NewGroupActvity.this, getString(R.string.add_group_error_existed));
                                    break;
                                default:
                                    ToastManager.makeToast(NewGroupActvity.this, getString(R.string.add_group_error));
                                    break;
                            }
                        }

                        @Override
                        public void onSuccess(List<TIMFriendResult> timFriendResults) {
                            ToastManager.makeToast(NewGroupActvity.this, getString(R.string.add_group_succ));
                            // Tells FriendshipEvent observers that groups changed; null is passed
                            // in place of a group list.
                            FriendshipEvent.getInstance().OnAddFriendGroups(null);
                            // Prepending moves every existing row down by one. The row tagged by
                            // mPosition then shifts unless the new row is selected below.
                            mData.add(0, groupname);
                            adapter.notifyDataSetChanged();
                            //新添加的分组在列表第一个，直接选中
                            if (TextUtils.isEmpty(contact)) {
                                // Selecting index 0 returns the new group name to the caller and
                                // closes the activity.
                                onGroupSelcted(0);
                            }
                        }
                    });
                }
                // Runs for the two local rejection paths as well as after the request is started.
                dialog.dismiss();
            }
        });
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // onGroupSelcted already stores the position and calls finish(). The assignment on the
        // next line repeats that value.
        onGroupSelcted(position);
        mPosition = position;
    }
    /**
     * 选择分组并返回结果
     * @param position 选择的分组位置
     */
    private void onGroupSelcted(int position) {
        // The tag moves to the chosen row before the activity finishes.
        mPosition = position;
        adapter.notifyDataSetChanged();
        Intent intent = new Intent();
        // The caller receives the displayed text. For the default group this is the fixed label,
        // not the empty group name.
        intent.putExtra("select",mData.get(position));
        setResult(RESULT_OK,intent);
        finish();
    }

}
