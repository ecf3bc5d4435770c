/*
 * Lets the user mark members of the group named by the "groupId" extra and returns their ids to
 * the caller. Members are fetched asynchronously, with the activity itself as the callback, and
 * copied into the list the adapter shows; each row tap toggles that member. The title's text
 * action asks for confirmation, then returns the ids in a "select" string-array extra with
 * RESULT_OK; no member is removed here.
 */
package com.caltara.test.ewatersys.im.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.im.adapter.ProfileDeleteAdapter;
import com.caltara.test.ewatersys.im.model.GroupMemberProfile;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.ui.TemplateTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除群成员界面
 */

public class DeleteChatMember extends Activity implements TIMValueCallBack<List<TIMGroupMemberInfo>>, AdapterView.OnItemClickListener {

    private ProfileDeleteAdapter adapter;
    /**
     * Backing list shared with the adapter; each entry carries its own selected flag.
     */
    List<GroupMemberProfile> list = new ArrayList<GroupMemberProfile>();
    private ListView listView;
    private String groupId;

    private String type;
    private TemplateTitle mTilte;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra("groupId");
        type = getIntent().getStringExtra("groupType");
        setContentView(R.layout.activity_delete_chat_member);
        mTilte = (TemplateTitle) findViewById(R.id.tilte);
        mTilte.setMoreTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDelete();
            }
        });
        listView = (ListView) findViewById(R.id.listview);
        // The adapter is bound to the empty list before the fetch, so onSuccess only has to fill
        // the list and notify.
        adapter = new ProfileDeleteAdapter(this, R.layout.item_childmember, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        TIMGroupManager.getInstance().getGroupMembers(groupId, this);
    }

    /**
     * 显示弹出框
     */
    private void showDelete(){
        final ArrayList<String> selectList = getSelectIds();
        // An empty selection shows a hint and skips the dialog.
        if (selectList.size() == 0){
            ToastManager.makeToast(this,getString(R.string.choose_need_one));
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("是否将选中成员移除群聊？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra("select", selectList);
                        // The caller gets the ids captured when the dialog was opened.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 选择的成员id
     * @return 选择的成员id
     */
    private ArrayList<String> getSelectIds(){
        ArrayList<String> selected = new ArrayList<>();
        // Ids come out in list order.
        for (GroupMemberProfile profile : list){
            if (profile.isSelected()){
                selected.add(profile.getIdentify());
            }
        }
        return selected;
    }

    @Override
    public void onError(int i, String s) {
        ToastManager.makeToast(this, "获取群成员失败");
    }

    @Override
    public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
        // Replaces any earlier members; a null result leaves the list empty.
        list.clear();
        if (timGroupMemberInfos == null){
            return ;
        }
        for (TIMGroupMemberInfo info : timGroupMemberInfos){
            list.add(new GroupMemberProfile(info));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Each tap flips that member's selected flag and redraws the rows.
        list.get(position).setIsSelected(!list.get(position).isSelected());
        adapter.notifyDataSetChanged();
    }
}
