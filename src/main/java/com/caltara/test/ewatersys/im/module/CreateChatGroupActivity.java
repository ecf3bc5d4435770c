/*
 * Settings screen for a one-to-one chat whose partner id arrives in the "identify" extra. It shows
 * the partner's avatar, or the user's own portrait when the partner has none. From here the user
 * can clear the conversation and reopen a fresh chat, open the partner's profile or add-friend
 * screen, or start a group chat. Starting a group chat goes through ChooseFriendActivity for a
 * result. The picked ids plus the partner are passed to GroupManagerPresenter.createGroup; on
 * success any open ChatActivity is finished and the new group chat opens.
 */
package com.caltara.test.ewatersys.im.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.application.CaltaRaApplication;
import com.caltara.test.ewatersys.im.model.FriendshipInfo;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.utils.AppManager;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupMemberResult;
import com.tencent.TIMManager;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.presenter.GroupManagerPresenter;
import com.tencent.qcloud.ui.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建群聊界面
 */
public class CreateChatGroupActivity extends Activity implements View.OnClickListener{


    /**
     * Request code that ties the friend-picker launch to onActivityResult.
     */
    private final int CHOOSE_MEM_CODE = 100;//邀请成员对应code
    private CircleImageView civAvatar;
    private String identify;
    private TextView tvClear;
    TextView mAddMembers;
    /**
     * Passed through unchanged as the type of the group that createChatGroup creates.
     */
    String groupType;//群聊类型

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_chat_group);
        initView();
    }
    /*
    初始化UI
     */
    private void initView() {
        // Concatenating an empty string makes identify a non-null String.
        identify = getIntent().getStringExtra("identify")+"";
        groupType = getIntent().getStringExtra("groupType");
        String avatar = FriendshipInfo.getInstance().getProfile(identify).getAvatarUrl();
        civAvatar = (CircleImageView) findViewById(R.id.civ_avatar);
        // Falls back to the user's own portrait when the partner's avatar URL is null or empty.
        if (TextUtils.isEmpty(avatar)){
            Glide.with(this)
                    .load(MySelfInfo.getInstance().getEportrait())
                    .into(civAvatar);
        }else {
            Glide.with(this)
                    .load(avatar)
                    .into(civAvatar);
        }
        mAddMembers = (TextView) findViewById(R.id.btn_add_group_member);
        mAddMembers.setOnClickListener(this);
        tvClear = (TextView) findViewById(R.id.tv_clear);
        tvClear.setOnClickListener(this);
        civAvatar.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_add_group_member:
                choseAndCreate();
                break;
            case R.id.tv_clear://清空聊天记录
                // The chat is reopened only if the SDK reports that the conversation and its local
                // messages were deleted.
                if (delConversation(TIMConversationType.C2C,identify)) {
                    clearAndToChat(TIMConversationType.C2C,identify);
                    ToastManager.makeToast(this, "聊天记录已清空");
                }
                break;
            case R.id.civ_avatar://查看资料
                if (FriendshipInfo.getInstance().isFriend(identify)) {
                    //好友身份，进入资料界面
                    ProfileActivity.navToProfile(CreateChatGroupActivity.this, identify, "", "", "", "");
                } else {
                    //非好友身份，进入添加界面
                    AddFriendActivity.navToAddFriend(CreateChatGroupActivity.this, identify);
                }
                break;
        }
    }

    /**
     * 删除会话
     * @param type 会话类型
     * @param identify 会话id
     */
    public boolean delConversation(TIMConversationType type, String identify) {
        return TIMManager.getInstance().deleteConversationAndLocalMsgs(type, identify);
    }

    /**
     * 清空删除聊天历史
     */
    private void clearAndToChat(TIMConversationType type, String id) {
        // Closes both the static instance and the ChatActivity tracked by AppManager before
        // opening the chat again, so that the chat opened next is a new one; this screen then
        // finishes.
        if (ChatActivity.instance != null) {
            ChatActivity.instance.finish();
        }
        AppManager.getInstance().closeActivity(CaltaRaApplication.getContext(), ChatActivity.class);
        ChatActivity.navToChat(this, id, type);
        finish();
    }

    /*
    创建群聊
     */
    private void choseAndCreate() {
        ArrayList<String> members = new ArrayList<>();
        members.add(identify);//选中人
        Intent intent = new Intent(CreateChatGroupActivity.this,ChooseFriendActivity.class);
        // The pick returns to onActivityResult under CHOOSE_MEM_CODE.
        startActivityForResult(intent,CHOOSE_MEM_CODE);
        //添加页面切换动画
        overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
    }

    /**
     * 选择联系人的返回结果
     * @param requestCode code
     * @param resultCode result
     * @param data 数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (CHOOSE_MEM_CODE == requestCode && resultCode == RESULT_OK) {
            // The ids from the "select" extra, plus the current chat partner, go to createChatGroup.
            List<String> selectedMem = data.getStringArrayListExtra("select");
            // Adds the partner once, skipping it if already picked; if the extra is absent, null
            // is passed on as is.
            if (selectedMem != null && !selectedMem.contains(identify)) {
                selectedMem.add(identify);
            }
            createChatGroup(selectedMem);
        }
    }

    /**
     * 创建群聊
     * @param accounts 账号列表
     */
    private void createChatGroup(List<String> accounts) {
        // The group is named 群聊 and uses groupType from the launch intent.
        GroupManagerPresenter.createGroup("群聊", groupType, accounts, new TIMValueCallBack<String>() {
            @Override
            public void onError(int i, String s) {
                ToastManager.makeToast(CreateChatGroupActivity.this,"发起群聊失败");
            }

            @Override
            public void onSuccess(String groupId) {
                // Closes any open chat before opening the new group conversation, then closes this
                // screen.
                if (ChatActivity.instance != null) {
                    ChatActivity.instance.finish();
                }
                ChatActivity.navToChat(CreateChatGroupActivity.this, groupId, TIMConversationType.Group, true);
                finish();
            }
        });
    }

    /**
     * Invites the ids into an existing group; on success it opens that group's chat and finishes
     * this screen, and on failure it only shows a toast.
     */
    private void inviteGroup(List<String> selectedMem, final String groupId) {
        GroupManagerPresenter.inviteGroup(groupId, selectedMem, new TIMValueCallBack<List<TIMGroupMemberResult>>() {
            @Override
            public void onError(int i, String s) {
                ToastManager.makeToast(CreateChatGroupActivity.this,"加入群聊失败");
            }

            @Override
            public void onSuccess(List<TIMGroupMemberResult> timGroupMemberResults) {
                ToastManager.makeToast(CreateChatGroupActivity.this,"加入群聊");
                ChatActivity.navToChat(CreateChatGroupActivity.this,groupId,TIMConversationType.Group);
                finish();
            }
        });
    }

}
