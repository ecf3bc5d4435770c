/*
 * Shows another user's profile and sends that user a friend request. The target account arrives as
 * the "identify" extra and is shown as the name while the profile is fetched over HTTP in the
 * background. When the response parses, the nickname, company, position and avatar replace the
 * placeholders. The add button opens AuthenticationActivity for a result, and a result of 200
 * passes the verification text and group to the presenter. onAddFriend then reports the outcome
 * and closes the screen on success.
 */
package com.caltara.test.ewatersys.im.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.im.model.OtherUserInfo;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.google.gson.Gson;
import com.tencent.TIMFriendStatus;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipManageView;

/**
 * 添加好友：显示对方资料，填写验证信息和分组（AuthenticationActivity）后发出好友申请。
 */
public class AddFriendActivity extends BaseAppCompatActivity implements FriendshipManageView {

    /**
     * Request code that onActivityResult matches to recognise the verification screen's result.
     */
    private static final int AUTHENTICATION_CODE = 100;

    private ImageView ivHead;
    private TextView tvName, tvCompany, tvPosit;
    private Button btnAdd;
    private String identify;
    private OtherUserInfo.ResultBean userInfo;
    private FriendshipManagerPresenter friendshipManagerPresenter;

    public static void navToAddFriend(Context context, String identify) {
        Intent intent = new Intent(context, AddFriendActivity.class);
        intent.putExtra("identify", identify);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_friend;
    }

    @Override
    protected void initView() {
        ivHead = (ImageView) findViewById(R.id.iv_add_friend_head);
        tvName = (TextView) findViewById(R.id.tv_add_friend_name);
        tvCompany = (TextView) findViewById(R.id.tv_add_friend_company);
        tvPosit = (TextView) findViewById(R.id.tv_add_friend_posit);
        btnAdd = (Button) findViewById(R.id.btn_add_friend);
    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("添加好友");
        identify = getIntent().getStringExtra("identify");
        // The account stands in as the name until a non-empty nickname arrives from the profile
        // request, and it stays if none arrives.
        tvName.setText(identify);
        friendshipManagerPresenter = new FriendshipManagerPresenter(this);
        getFriendInfo();
    }

    @Override
    protected void setListener() {
        btnAdd.setOnClickListener(this);
    }

    @SuppressLint("StaticFieldLeak")
    private void getFriendInfo() {
        // The request runs off the main thread in doInBackground, and onPostExecute runs on the
        // main thread, where the views are updated.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().getFriendInfo(identify);
            }

            @Override
            protected void onPostExecute(String respond) {
                // Returns here when CN.checkRespond returns false, leaving the account as the name
                // and the other fields empty.
                if (!CN.checkRespond(AddFriendActivity.this, respond)) {
                    return;
                }
                OtherUserInfo info = new Gson().fromJson(respond, OtherUserInfo.class);
                // Gson returns null for empty input, and a body without a result leaves getResult
                // null. In both cases the screen stays as it is and userInfo stays null.
                if (info == null || info.getResult() == null) {
                    return;
                }
                userInfo = info.getResult();
                if (!TextUtils.isEmpty(userInfo.getNickname())) {
                    tvName.setText(userInfo.getNickname());
                }
                tvCompany.setText(userInfo.getCompany() == null ? "" : userInfo.getCompany());
                tvPosit.setText(userInfo.getPosit() == null ? "" : userInfo.getPosit());
                if (!TextUtils.isEmpty(userInfo.getHeadImage())) {
                    // With no head image the view keeps its layout default. A load that fails
                    // shows default_head.
                    Glide.with(AddFriendActivity.this).load(userInfo.getHeadImage()).error(R.drawable.default_head).into(ivHead);
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add_friend) {
            Intent intent = new Intent(this, AuthenticationActivity.class);
            // Passes the name now on screen, which is the nickname if it loaded and the account
            // otherwise. The image extra is null until the profile has arrived.
            intent.putExtra("name", tvName.getText().toString());
            intent.putExtra("image", userInfo == null ? null : userInfo.getHeadImage());
            startActivityForResult(intent, AUTHENTICATION_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 验证页确定时返回 200，带验证信息 content 和分组 group
        if (requestCode == AUTHENTICATION_CODE && resultCode == 200 && data != null) {
            String group = data.getStringExtra("group");
            // An empty group and the default group's display name are both sent as a null group,
            // so the default group is never asked for by its label.
            if (TextUtils.isEmpty(group) || group.equals(getString(R.string.default_group_name))) {
                group = null;
            }
            // The second argument is always an empty string. The verification text comes from the
            // "content" extra.
            friendshipManagerPresenter.addFriend(identify, "", group, data.getStringExtra("content"));
        }
    }

    @Override
    public void onAddFriend(TIMFriendStatus status) {
        // Only the success status counts. Every other status shows the same failure toast and
        // keeps the screen open.
        if (status == TIMFriendStatus.TIM_FRIEND_STATUS_SUCC) {
            ToastManager.makeToast(this, "好友申请已发送");
            finish();
        } else {
            ToastManager.makeToast(this, "添加好友失败");
        }
    }

    /**
     * Deletion and group changes are never started from this screen, so these FriendshipManageView
     * callbacks do nothing.
     */
    @Override
    public void onDelFriend(TIMFriendStatus status) {
    }

    @Override
    public void onChangeGroup(TIMFriendStatus status, String groupName) {
    }
}
