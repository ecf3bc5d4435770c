/*
 * Shows a group chat's profile: its name, a grid of member avatars followed by an invite tile and
 * a remove tile, and actions to rename, reopen the chat or quit the group. initData asks
 * TIMGroupManager for the members with this activity as the callback. onSuccess rebuilds the
 * shared list, and GridViewAdapter draws it with the two extra tiles at indexes list.size() and
 * list.size()+1. onItemClick uses the same index rule to start the invite or remove screens. Their
 * RESULT_OK replies reach onActivityResult, which changes membership and then requests the member
 * list again so the grid redraws.
 */
package com.caltara.test.ewatersys.im.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.im.model.FriendProfile;
import com.caltara.test.ewatersys.im.model.FriendshipInfo;
import com.caltara.test.ewatersys.im.model.GroupMemberProfile;
import com.caltara.test.ewatersys.im.model.ProfileSummary;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.GridViewForScrollView;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupMemberResult;
import com.tencent.TIMManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.presenter.GroupManagerPresenter;
import com.tencent.qcloud.ui.CircleImageView;
import com.tencent.qcloud.ui.LineControllerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊资料Activity
 */

public class ChatGroupProfileActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, TIMValueCallBack<List<TIMGroupMemberInfo>> {

    private LineControllerView llChatName;
    private TextView tvClear;
    private TextView exitGroup;
    private GridViewForScrollView gridView;
    private GridViewAdapter adapter;

    /**
     * Request code for the rename screen; onActivityResult checks it before reading "result".
     */
    private int EDIT_NAME_CODE = 100;
    /**
     * Request code for DeleteChatMember; a RESULT_OK reply removes the ids listed under "select".
     */
    private static final int DELETE_MEM_CODE = 101;
    /**
     * Request code for ChooseFriendActivity; a RESULT_OK reply invites the ids listed under
     * "select".
     */
    private static final int CHOOSE_MEM_CODE = 102;

    private String groupId;
    private String name;
    /**
     * Display width in pixels, set in initData; each grid tile is 15% of it, so a width of 1080
     * gives 162-pixel tiles.
     */
    private int mWidth;
    /**
     * Read from the intent and passed on unchanged to DeleteChatMember.
     */
    String groupType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_group_profile);
        initView();
        initData();
    }

    private void initView() {
        // The "identify" extra becomes groupId, and every group call in this screen uses it.
        name = getIntent().getStringExtra("name");
        groupId = getIntent().getStringExtra("identify");
        groupType = getIntent().getStringExtra("groupType");

        llChatName = (LineControllerView) findViewById(R.id.ll_chat_name);
        llChatName.setContent(name);
        llChatName.setOnClickListener(this);

        tvClear = (TextView) findViewById(R.id.tv_clear);
        tvClear.setOnClickListener(this);

        exitGroup = (TextView) findViewById(R.id.exit_group);
        exitGroup.setOnClickListener(this);

        gridView = (GridViewForScrollView) findViewById(R.id.gv_group_member);
        // The adapter is attached before any members arrive; getCount then returns 2, so only the
        // invite and remove tiles show until onSuccess fills the list.
        adapter = new GridViewAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    /**
     * 获取群组信息
     */
    private void initData() {
        Display mDefaultDisplay = this.getWindowManager().getDefaultDisplay();
        // This must be set before the grid draws, since getView sizes tiles from mWidth.
        mWidth = mDefaultDisplay.getWidth();
        // 获取群组管理的群成员信息
        TIMGroupManager.getInstance().getGroupMembers(groupId, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_chat_name:
                // Opens the edit screen with EDIT_NAME_CODE; the callback renames the group on the
                // server through modifyGroupName, and the new name is shown in onActivityResult.
                EditActivity.navToEdit(this, "修改群名称", "", EDIT_NAME_CODE, new EditActivity.EditInterface() {
                    @Override
                    public void onEdit(String newName, TIMCallBack callBack) {
                        TIMGroupManager.getInstance().modifyGroupName(groupId, newName, callBack);
                    }
                }, 10);
                break;
            case R.id.tv_clear:
                // Despite the label, this only closes any open chat screen and opens the chat for
                // this group again.
                clearAndToChat(groupId, TIMConversationType.Group);
                break;
            case R.id.exit_group:
                // If quitting fails, the screen stays open with a toast. On success deleteGroup is
                // also called, and either outcome closes the chat screen and this one.
                TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        ToastManager.makeToast(ChatGroupProfileActivity.this, "退出群组失败");
                    }

                    @Override
                    public void onSuccess() {
                        ToastManager.makeToast(ChatGroupProfileActivity.this, "退出群组成功");
                        TIMGroupManager.getInstance().deleteGroup(groupId, new TIMCallBack() {
                            @Override
                            public void onError(int i, String s) {
                                // Same cleanup as onSuccess, so the screens close even when
                                // deleteGroup reports an error.
                                if (ChatActivity.instance != null) {
                                    ChatActivity.instance.finish();
                                }
                                ChatGroupProfileActivity.this.finish();
                            }

                            @Override
                            public void onSuccess() {
                                if (ChatActivity.instance != null) {
                                    ChatActivity.instance.finish();
                                }
                                ChatGroupProfileActivity.this.finish();
                            }
                        });
                    }
                });
                break;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // 会话界面实现部分
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public boolean delConversation(TIMConversationType type, String id) {
        // Removes the conversation and its locally stored messages, returning the SDK's boolean.
        return TIMManager.getInstance().deleteConversationAndLocalMsgs(type, id);
    }

    private void clearAndToChat(String identify, TIMConversationType type) {
        // ChatActivity.instance holds the open chat screen; it is finished first so the new chat
        // for identify does not sit above the old one.
        if (ChatActivity.instance != null) {
            ChatActivity.instance.finish();
        }
        ChatActivity.navToChat(this, identify, type);
        finish();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //  群成员信息
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    List<ProfileSummary> list = new ArrayList<>();

    /**
     * Failures are ignored, so the list and the grid keep their previous contents.
     */
    @Override
    public void onError(int code, String desc) {
    }

    @Override
    public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
        // Cleared first, so each reply replaces the members instead of appending to them.
        list.clear();
        if (timGroupMemberInfos == null) {
            return;
        }

        for (TIMGroupMemberInfo item : timGroupMemberInfos) {
            // Each member is wrapped as a GroupMemberProfile, so the adapter and the click handler
            // read the avatar URL and identify through ProfileSummary.
            list.add(new GroupMemberProfile(item));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 群成员信息显示控件的adapter
     */
    private class GridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Two cells beyond the members: invite at list.size() and remove at list.size()+1.
            // With 3 members there are 5 cells, and indexes 3 and 4 are the tiles.
            return list.size() + 2;
        }

        @Override
        public Object getItem(int position) {
            // No item objects or ids are used; onItemClick works from the position alone.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CircleImageView imageView = new CircleImageView(ChatGroupProfileActivity.this, null);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Square tiles, each side 15% of the display width.
            imageView.setLayoutParams(new AbsListView.LayoutParams((int) (mWidth * 0.15), (int) (mWidth * 0.15)));
            if (position == list.size()) {
                imageView.setImageResource(R.drawable.add2);
            } else if (position == list.size() + 1) {
                imageView.setImageResource(R.drawable.add_del);
            } else {
                // The default head shows while an avatar loads and stays if none is found.
                imageView.setImageResource(R.drawable.default_head);
                // Members without an avatar URL are looked up by identify, first in the local
                // friend cache and then on the server.
                if (TextUtils.isEmpty(list.get(position).getAvatarUrl())) {
                    getAvatarUrl(list.get(position).getIdentify(), imageView);
                } else {
                    Glide.with(ChatGroupProfileActivity.this)
                            .load(list.get(position).getAvatarUrl())
                            .into(imageView);
                }
            }
            return imageView;
        }

        //获取头像url
        public void getAvatarUrl(String identify, final ImageView imageView) {
            //优先从本地拿好友信息
            FriendProfile friend = FriendshipInfo.getInstance().getProfile(identify);
            // A cached friend profile gives an image at once, before the server answers.
            if (friend != null) {
                Glide.with(ChatGroupProfileActivity.this)
                        .load(friend.getAvatarUrl())
                        .into(imageView);
            }
            //然后再从服务器拿一次数据
            List<String> users = new ArrayList<>();
            // The server request is made even when a cached profile exists; each returned face URL
            // loads into the same view and replaces the cached image.
            users.add("" + identify);
            TIMFriendshipManager.getInstance().getUsersProfile(users, new TIMValueCallBack<List<TIMUserProfile>>() {
                @Override
                public void onError(int i, String s) {
                }

                @Override
                public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                    for (TIMUserProfile res : timUserProfiles) {
                        Glide.with(ChatGroupProfileActivity.this)
                                .load(res.getFaceUrl())
                                .into(imageView);
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same index rule as the adapter. The current member ids are sent as "selected".
        if (position == list.size()) {//邀请成员
            Intent intent = new Intent(this, ChooseFriendActivity.class);
            ArrayList<String> selected = new ArrayList<>();
            for (ProfileSummary item : list) {
                selected.add(item.getIdentify());
            }
            intent.putStringArrayListExtra("selected", selected);
            startActivityForResult(intent, CHOOSE_MEM_CODE);
            return;
        } else if (position == list.size() + 1) {//踢出群成员
            // Removal needs the group id and type; the chosen ids come back under "select".
            Intent intent = new Intent(this, DeleteChatMember.class);
            intent.putExtra("groupId", groupId);
            intent.putExtra("groupType", groupType);
            startActivityForResult(intent, DELETE_MEM_CODE);
            return;
        }
        // A member who is a friend opens the profile screen with empty strings for the other
        // arguments; anyone else opens the add-friend screen.
        if (FriendshipInfo.getInstance().isFriend(list.get(position).getIdentify() + "")) {
            ProfileActivity.navToProfile(this, list.get(position).getIdentify() + "", "", "", "", "");
        } else {
            AddFriendActivity.navToAddFriend(this, list.get(position).getIdentify() + "");
        }
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EDIT_NAME_CODE && resultCode == RESULT_OK) {
            // The edit screen's "result" extra replaces the displayed group name.
            llChatName.setContent(data.getStringExtra("result"));

        } else if (CHOOSE_MEM_CODE == requestCode && resultCode == RESULT_OK) {
            // Invites the chosen ids. On success the members are fetched again, which runs
            // onSuccess and redraws the grid; on failure only a toast appears.
            GroupManagerPresenter.inviteGroup(groupId, data.getStringArrayListExtra("select"), new TIMValueCallBack<List<TIMGroupMemberResult>>() {
                @Override
                public void onError(int code, String desc) {
                    ToastManager.makeToast(ChatGroupProfileActivity.this, "邀请群聊成员失败");
                }

                @Override
                public void onSuccess(List<TIMGroupMemberResult> timGroupMemberResults) {
                    TIMGroupManager.getInstance().getGroupMembers(groupId, ChatGroupProfileActivity.this);
                }
            });
        } else if (requestCode == DELETE_MEM_CODE && resultCode == RESULT_OK) {
            // Removes the chosen ids, then fetches the members again in the same way as after an
            // invite.
            TIMGroupManager.getInstance().deleteGroupMember(groupId, data.getStringArrayListExtra("select"), new TIMValueCallBack<List<TIMGroupMemberResult>>() {
                @Override
                public void onError(int code, String desc) {
                    ToastManager.makeToast(ChatGroupProfileActivity.this, "移出群成员失败");
                }

                @Override
                public void onSuccess(List<TIMGroupMemberResult> timGroupMemberResults) {
                    TIMGroupManager.getInstance().getGroupMembers(groupId, ChatGroupProfileActivity.this);
                }
            });
        }
    }
}
