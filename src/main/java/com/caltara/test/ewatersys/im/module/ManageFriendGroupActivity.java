/*
 * Lists the user's friend groups that have a name and lets each one be renamed or deleted, while
 * the toolbar's right button opens NewGroupActvity. The groups list backs an ArrayAdapter, and
 * refresh rebuilds it from FriendshipInfo on every resume, so changes made on the edit or
 * new-group screens appear once the user returns. Tapping a row opens a two-item dialog. Rename
 * hands the group to EditActivity with a callback that calls the friendship manager. Delete asks
 * for confirmation, calls the presenter, then raises a group-change event and removes the row
 * locally.
 */
package com.caltara.test.ewatersys.im.module;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.im.model.FriendshipInfo;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组管理：列出自建的好友分组，点选可重命名（EditActivity）或删除分组，右上角新建分组（NewGroupActvity）。
 */
public class ManageFriendGroupActivity extends BaseAppCompatActivity {

    /**
     * Request code handed to EditActivity for a rename; the list is brought up to date by onResume
     * rather than by reading a result here.
     */
    private static final int RENAME_CODE = 100;

    private ListView listView;
    /**
     * Final because the ArrayAdapter holds this list; it is cleared and refilled in place.
     */
    private final List<String> groups = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_list;
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.lv_im_list);
        TextView tvEmpty = (TextView) findViewById(R.id.tv_im_empty);
        tvEmpty.setText("暂无分组");
        listView.setEmptyView(tvEmpty);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, groups);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("分组管理");
        getRightTextView().setText("新建");
    }

    @Override
    protected void setListener() {
        // The activity itself is the click listener, and onClick picks out the right toolbar
        // button by its view id.
        getRightTextView().setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes groups directly because the adapter draws exactly this list
                // with no header rows.
                chooseAction(groups.get(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on each resume picks up groups added, renamed or deleted on other screens.
        refresh();
    }

    /** 默认分组（空名）不能删除，不列出 */
    private void refresh() {
        groups.clear();
        for (String group : FriendshipInfo.getInstance().getGroups()) {
            // TextUtils.isEmpty is true for null as well as for "", so both kinds of entry are
            // left out of the list.
            if (!TextUtils.isEmpty(group)) {
                groups.add(group);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_right_button) {
            Intent intent = new Intent(this, NewGroupActvity.class);
            intent.putExtra("Group", "contact");
            startActivity(intent);
        }
    }

    private void chooseAction(final String group) {
        new AlertDialog.Builder(this)
                .setTitle(group)
                .setItems(new String[]{"重命名", "删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into the items array: 0 is rename and any other
                        // value, here only 1, is delete.
                        if (which == 0) {
                            renameGroup(group);
                        } else {
                            deleteGroup(group);
                        }
                    }
                })
                .show();
    }

    /** 新名字由 EditActivity 提交，返回本页时 onResume 刷新列表 */
    private void renameGroup(final String group) {
        EditActivity.navToEdit(this, "重命名分组", group, RENAME_CODE, new EditActivity.EditInterface() {
            @Override
            public void onEdit(String name, TIMCallBack callBack) {
                // The callback that EditActivity passes in goes straight to renameFriendGroup, so
                // the success or failure of the rename is reported back to EditActivity.
                TIMFriendshipManager.getInstance().renameFriendGroup(group, name, callBack);
            }
        }, 10);
    }

    private void deleteGroup(final String group) {
        new AlertDialog.Builder(this)
                .setTitle("是否删除分组“" + group + "”？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only after the user confirms; the negative button has no listener
                        // and just closes the dialog.
                        FriendshipManagerPresenter.delFriendGroup(group, new TIMCallBack() {
                            @Override
                            public void onError(int code, String desc) {
                                ToastManager.makeToast(ManageFriendGroupActivity.this, "删除分组失败");
                            }

                            @Override
                            public void onSuccess() {
                                ToastManager.makeToast(ManageFriendGroupActivity.this, "分组已删除");
                                // Tells FriendshipEvent observers that the groups changed, so
                                // other screens holding group lists can reload.
                                FriendshipEvent.getInstance().OnFriendGroupChange();
                                // The row is removed locally so it disappears at once, without
                                // waiting for the next refresh from FriendshipInfo; remove takes
                                // out the first matching name.
                                groups.remove(group);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
