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
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组管理：列出自建的好友分组，点选可删除分组，右上角新建分组（NewGroupActvity）。
 */
public class ManageFriendGroupActivity extends BaseAppCompatActivity {

    private ListView listView;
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
        getRightTextView().setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                deleteGroup(groups.get(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    /** 默认分组（空名）不能删除，不列出 */
    private void refresh() {
        groups.clear();
        for (String group : FriendshipInfo.getInstance().getGroups()) {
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

    private void deleteGroup(final String group) {
        new AlertDialog.Builder(this)
                .setTitle("是否删除分组“" + group + "”？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FriendshipManagerPresenter.delFriendGroup(group, new TIMCallBack() {
                            @Override
                            public void onError(int code, String desc) {
                                ToastManager.makeToast(ManageFriendGroupActivity.this, "删除分组失败");
                            }

                            @Override
                            public void onSuccess() {
                                ToastManager.makeToast(ManageFriendGroupActivity.this, "分组已删除");
                                FriendshipEvent.getInstance().OnFriendGroupChange();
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
