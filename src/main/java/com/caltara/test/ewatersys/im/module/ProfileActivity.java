/*
 * Shows one chat contact's profile and the actions on it. onCreate reads the contact identifier
 * and optional share fields from the launching Intent, builds the presenter, binds views, then
 * fetches the user's details on a background thread. Only after that fetch succeeds are the server
 * fields shown and the locally cached friend profile applied, so the remark row, group label and
 * blacklist switch are wired only then. Group, delete and remark actions go through the presenter
 * or EditActivity. Their results return through the FriendshipManageView callbacks or
 * onActivityResult, which keep categoryStr and the labels in step.
 */
package com.caltara.test.ewatersys.im.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.im.model.FriendProfile;
import com.caltara.test.ewatersys.im.model.FriendshipInfo;
import com.caltara.test.ewatersys.im.model.OtherUserInfo;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.google.gson.Gson;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendStatus;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipManageView;
import com.tencent.qcloud.ui.CircleImageView;
import com.tencent.qcloud.ui.LineControllerView;
import com.tencent.qcloud.ui.ListPickerDialog;

import java.util.Collections;
import java.util.List;

public class ProfileActivity extends BaseFragmentActivity implements FriendshipManageView,View.OnClickListener {

    private static final String TAG = ProfileActivity.class.getSimpleName();
    private FriendshipManagerPresenter friendshipManagerPresenter;
    /**
     * identify drives the profile lookup, the network fetch, blacklisting, group changes, deletion
     * and chat; the other four strings are only carried so navToChat can pass them on to
     * ChatActivity.
     */
    private String identify,title,url,description,thumbUrl;
    private CircleImageView civAvatar;
    private TextView tvCompany,tvPosit,tvGroup,tvNikeName,tvProfileCompany;
    private LinearLayout llFriendProfileNiceName,llFriendProfileGroup;
    /**
     * Stays null until the network fetch succeeds; showProfile reads it for the nickname fallback.
     */
    private OtherUserInfo.ResultBean userInfo;
    /**
     * The group name currently shown. addGroup compares the picked name with it and sends it as
     * the old group, with the default group label standing for no group.
     */
    private String categoryStr;

    private final int CHANGE_CATEGORY_CODE = 100;
    /**
     * Passed to EditActivity.navToEdit so onActivityResult can tell the remark editor's answer
     * apart.
     */
    private final int CHANGE_REMARK_CODE = 200;



    /**
     * 跳转
     */
    public static void navToProfile(Activity context, String id,String title, String url,String description,String thumbUrl) {
        // The extra keys written here must match the ones initParam reads.
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("identify", id);
        intent.putExtra("title",title);
        intent.putExtra("url",url);
        intent.putExtra("description",description);
        intent.putExtra("thumbUrl",thumbUrl);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initParam must set identify before initData uses it, and initView must
        // bind the views before onPostExecute can write to them.
        super.onCreate(savedInstanceState);
        initParam();
        initView();
        initData(identify);
    }

    private void initParam() {
        identify = getIntent().getStringExtra("identify");
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        description = getIntent().getStringExtra("description");
        thumbUrl = getIntent().getStringExtra("thumbUrl");
        // The presenter gets this activity as its view, so delete and group-change answers arrive
        // in onDelFriend and onChangeGroup.
        friendshipManagerPresenter = new FriendshipManagerPresenter(this);
    }

    private void initView(){
        setContentView(R.layout.activity_profile);
        civAvatar = (CircleImageView)findViewById(R.id.civ_avatar);
        tvCompany = (TextView)findViewById(R.id.tv_company);
        tvPosit = (TextView)findViewById(R.id.tv_posit);
        tvNikeName = (TextView)findViewById(R.id.name);
        tvProfileCompany = (TextView)findViewById(R.id.friend_profile_company);
        llFriendProfileNiceName = (LinearLayout)findViewById(R.id.friend_profile_nickname);
        llFriendProfileGroup = (LinearLayout)findViewById(R.id.friend_profile_group);
        tvGroup =  (TextView)findViewById(R.id.friend_group);
        // Only the group row is wired here; the remark row gets its listener in showProfile once
        // the cached profile is known.
        llFriendProfileGroup.setOnClickListener(this);
    }

    public void showProfile(String identify) {
        final FriendProfile profile = FriendshipInfo.getInstance().getProfile(identify);
        // A contact missing from the local friend cache leaves the remark row, group label and
        // blacklist switch unwired.
        if (profile == null) return;
        // A remark wins over the server nickname, and an empty string is used when neither exists.
        // For example, an empty remark and nickname "Li" give "Li". This overwrites what
        // showUserInfo just put in tvPosit.
        tvPosit.setText(!TextUtils.isEmpty(profile.getRemark()) ? profile.getRemark() :
                ((userInfo == null || TextUtils.isEmpty(userInfo.getNickname())) ? "" : userInfo.getNickname()));
        llFriendProfileNiceName.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Opens the editor with the current text and CHANGE_REMARK_CODE. The editor calls
               // onEdit with the new text, which is sent through setRemarkName, and the saved text
               // comes back in the "result" extra.
               EditActivity.navToEdit(ProfileActivity.this, getString(R.string.profile_remark_edit), tvPosit.getText().toString(), CHANGE_REMARK_CODE,
                       new EditActivity.EditInterface() {
                           @Override
                           public void onEdit(String text, TIMCallBack callBack) {
                               FriendshipManagerPresenter.setRemarkName(profile.getIdentify(), text, callBack);
                           }
                       }, 20);
           }
       });
        // Stores the cached group name in categoryStr as well as showing it.
        tvGroup.setText(categoryStr = profile.getGroupName());
        final LineControllerView black = (LineControllerView)findViewById(R.id.blackList);
        black.setCheckListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only turning the switch on sends a request.
                if (isChecked)
                    FriendshipManagerPresenter.addBlackList(Collections.singletonList(identify), new TIMValueCallBack<List<TIMFriendResult>>(){
                        @Override
                        public void onError(int i, String s) {
                            // The friend is not blocked, so the switch goes back off; unchecking
                            // sends nothing.
                            buttonView.setChecked(false);
                        }

                        @Override
                        public void onSuccess(List<TIMFriendResult> timFriendResults) {
                            // The request holds just this one identifier, so index 0 is its
                            // result. Only success shows the toast and closes the screen; any
                            // other status leaves the friend unblocked and the switch off.
                            if (timFriendResults.get(0).getStatus() == TIMFriendStatus.TIM_FRIEND_STATUS_SUCC) {
                                ToastManager.makeToast(ProfileActivity.this, getString(R.string.profile_black_succ));
                                finish();
                            } else {
                                buttonView.setChecked(false);
                            }

                        }
                    });
            }
        });
    }


    private void initData(final String mobile) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Runs on a worker thread; the parameter named mobile receives identify from
                // onCreate.
                return OkHttpHelp.getInstance().getFriendInfo(mobile);
            }

            @Override
            protected void onPostExecute(String s) {
                // An answer that comes after the screen has ended is not shown.
                if (isDestroyed()) return;
                // Nothing is parsed or shown unless CN.checkRespond accepts the raw response.
                if (CN.checkRespond(ProfileActivity.this, s)) {
                    OtherUserInfo otherUserInfo = new Gson().fromJson(s, OtherUserInfo.class);
                    if (otherUserInfo != null && otherUserInfo.getResult() != null) {
                        userInfo = otherUserInfo.getResult();
                        showUserInfo();
                        // Runs after showUserInfo so that a remark, if present, replaces the
                        // position text.
                        showProfile(identify);//网络获取数据成功后再更新信息
                    }
                }
            }
        }.execute();
    }

    /**
     * Server fields that are empty leave their views unchanged, except tvPosit, which falls back
     * to the nickname. The mobile number goes into tvCompany.
     */
    private void showUserInfo() {
        tvNikeName.setText(userInfo.getNickname());
        if (!TextUtils.isEmpty(userInfo.getPosit()))
            tvPosit.setText(userInfo.getPosit());
        else
            tvPosit.setText(userInfo.getNickname());
        if (!TextUtils.isEmpty(userInfo.getMobile()))
            tvCompany.setText(userInfo.getMobile());
        if (!TextUtils.isEmpty(userInfo.getCompany()))
            tvProfileCompany.setText(userInfo.getCompany());
        if (!TextUtils.isEmpty(userInfo.getHeadImage())) {
            // Glide shows default_head if the image fails to load.
            Glide.with(this).load("" + userInfo.getHeadImage())
                    .error(getResources().getDrawable(R.mipmap.default_head))
                    .into(civAvatar);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.friend_profile_group:
                addGroup();
                break;
            case R.id.btnChat: //发消息
                navToChat();
                break;
            case R.id.btnDel:
                // Asks for confirmation first; the outcome arrives later in onDelFriend.
                new AlertDialog.Builder(this)
                        .setTitle("是否删除好友？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                friendshipManagerPresenter.delFriend(identify);
                            }
                        })
                        .setNegativeButton("取消", null).show();
                break;
        }
    }


    /**
     * 操作选择
     */
    private void addGroup() {
        // Only the first empty group name is replaced with the default group label, so the picker
        // shows a readable entry for the unnamed group.
        String[] groups = FriendshipInfo.getInstance().getGroupsArray();
        for (int i = 0; i < groups.length; i++){
            if (groups[i].equals("")){
                groups[i] = getString(R.string.default_group_name);
                break;
            }
        }
        ListPickerDialog selList = new ListPickerDialog();
        selList.show(groups, getSupportFragmentManager(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Picking the group already shown sends nothing.
                if (groups[which].equals(categoryStr))
                    return;
                // The default label is turned back into null for both old and new group. For
                // example, moving from the default group to "Work" sends (identify, null, "Work").
                friendshipManagerPresenter.changeFriendGroup(identify,
                        ProfileActivity.this.getString(R.string.default_group_name).equals(categoryStr) ? null : categoryStr,
                        !groups[which].equals(ProfileActivity.this.getString(R.string.default_group_name)) ? groups[which] :null);
            }
        });
    }

    /**
     * 聊天跳转
     */
    private void navToChat() {
        // If a chat screen is open, it is closed and a new one is opened, with the share fields
        // passed only when title is non-empty. Otherwise a chat is started with just the
        // identifier and type. Both paths close this screen.
        if (ChatActivity.instance != null) {
            ChatActivity.instance.finish();
            if (TextUtils.isEmpty(title))
                ChatActivity.navToChat(this, identify, TIMConversationType.C2C);
            else
                ChatActivity.navToChat(this, identify,title,url,description,thumbUrl, TIMConversationType.C2C);
            finish();
        } else {
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("identify", identify);
            intent.putExtra("type", TIMConversationType.C2C);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A category result also updates categoryStr, while a remark result only changes the
        // label.
        if (requestCode == CHANGE_CATEGORY_CODE) {
            if (resultCode == RESULT_OK)
                tvGroup.setText(categoryStr = data.getStringExtra("category"));
        } else if (requestCode == CHANGE_REMARK_CODE){
            if (resultCode == RESULT_OK)
                tvPosit.setText(data.getStringExtra("result"));
        }
    }


    @Override
    public void onAddFriend(TIMFriendStatus status) {

    }

    @Override
    public void onDelFriend(TIMFriendStatus status) {
        // Success shows a toast and closes the screen, UNKNOWN shows the failure toast, and any
        // other status does nothing.
        switch (status){
            case TIM_FRIEND_STATUS_SUCC:
                ToastManager.makeToast(this, getResources().getString(R.string.profile_del_succeed));
                finish();
                break;
            case TIM_FRIEND_STATUS_UNKNOWN:
                ToastManager.makeToast(this, getResources().getString(R.string.profile_del_fail));
                break;
            default:break;
        }


    }

    @Override
    public void onChangeGroup(TIMFriendStatus status, String groupName) {
        // A null group means the default group, so it is shown under the default label.
        if (groupName == null) groupName = getString(R.string.default_group_name);
        // UNKNOWN shows the error toast; SUCC shows groupName and keeps it as the current group.
        // Any other status resets the label to the default group name.
        switch (status) {
            case TIM_FRIEND_STATUS_UNKNOWN:
                ToastManager.makeToast(this, getString(R.string.change_group_error));
                break;
            case TIM_FRIEND_STATUS_SUCC:
                tvGroup.setText(categoryStr = groupName);
                FriendshipEvent.getInstance().OnFriendGroupChange();
                break;
            default:
                ToastManager.makeToast(this, getString(R.string.change_group_error));
                tvGroup.setText(getString(R.string.default_group_name));
        }
    }
}
