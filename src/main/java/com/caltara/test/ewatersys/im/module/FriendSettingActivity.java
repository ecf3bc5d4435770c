/*
 * Shows one friend's details and lets the user move that friend to another group. onCreate reads
 * the identify, name and word extras and fills the header from them and from the FriendshipInfo
 * cache. It then fetches position, company and distance from the server in the background. Tapping
 * the group row opens NewGroupActvity for a result. The chosen name is displayed and passed to
 * FriendshipManagerPresenter as the move target, and the presenter reports back through
 * onChangeGroup.
 */
package com.caltara.test.ewatersys.im.module;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.tencent.TIMFriendStatus;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipManageView;
import com.tencent.qcloud.ui.CircleImageView;
import com.tencent.qcloud.ui.LineControllerView;
import com.tencent.qcloud.ui.TemplateTitle;

import java.text.DecimalFormat;

public class FriendSettingActivity extends Activity implements FriendshipManageView, View.OnClickListener {
    private TemplateTitle mTilte;
    private CircleImageView civAvatar;
    private TextView tvNikeName;
    private TextView tvWord;
    private LineControllerView llGroup;
    private FriendshipManagerPresenter friendshipManagerPresenter;
    private String identify;
    /**
     * Holds the friend's current group, which is used as the source group when a move is
     * requested.
     */
    private String categoryStr = "";
    private String name;
    private String word;
    private TextView tvCompany;
    private TextView tvPosit;
    private LinearLayout llAddAttention;
    private ImageView ivAddAttention;
    private TextView tvAddAttention;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_setting);
        // getExtras returns null for an intent without extras, so callers must supply at least
        // identify. That id drives the cache lookup, the server request and the group move.
        identify = getIntent().getExtras().getString("identify");
        name = getIntent().getExtras().getString("name");
        word = getIntent().getExtras().getString("word");
        friendshipManagerPresenter = new FriendshipManagerPresenter(this);
        mTilte = (TemplateTitle) findViewById(R.id.tilte);
        // The title's more-text action simply closes this screen.
        mTilte.setMoreTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        civAvatar = (CircleImageView) findViewById(R.id.civ_avatar);
        tvNikeName = (TextView) findViewById(R.id.name);
        tvWord = (TextView) findViewById(R.id.tv_word);
        llGroup = (LineControllerView) findViewById(R.id.llGroup);
        llGroup.setOnClickListener(this);
        tvCompany = (TextView) findViewById(R.id.tv_company);
        tvPosit = (TextView) findViewById(R.id.tv_posit);

        llAddAttention = (LinearLayout) findViewById(R.id.ll_add_attention);
        ivAddAttention = (ImageView) findViewById(R.id.iv_add_attention);
        tvAddAttention = (TextView) findViewById(R.id.tv_add_attention);
        llAddAttention.setOnClickListener(this);
        showProfile();
    }

    public void showProfile(){
        // Intent texts replace the layout's defaults only when they are non-empty.
        if(!TextUtils.isEmpty(word)){
            tvWord.setText(word);
        }
        if(!TextUtils.isEmpty(name)){
            tvNikeName.setText(name);
        }

        FriendProfile profile =FriendshipInfo.getInstance().getProfile(identify);
        if(profile!=null) {
            Glide.with(this).load(profile.getAvatarUrl()).into(civAvatar);
            // An empty group name is shown as "我的好友". For example, a profile in group "Work" shows
            // "Work", while a profile with "" shows the default label.
            categoryStr = "".equals(profile.getGroupName()) ? "我的好友":profile.getGroupName();
        }else{
            categoryStr = "我的好友";

        }
        llGroup.setContent(categoryStr);

        otherProfile(identify);

    }

    private void otherProfile(final String mobile){
        new AsyncTask<Void,Void,String>(){

            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().getFriendInfo(mobile);
            }

            @Override
            protected void onPostExecute(String s) {
                // When CN.checkRespond rejects the response, the layout keeps its current
                // position, company and distance texts.
                if(!CN.checkRespond(FriendSettingActivity.this, s)){
                    return;
                }

                Gson gson = new Gson();
                OtherUserInfo otherUserInfo = gson.fromJson(s, OtherUserInfo.class);
                // A missing body or missing result object also leaves the texts unchanged.
                if(otherUserInfo == null || otherUserInfo.getResult() == null)return;
                OtherUserInfo.ResultBean userInfo = otherUserInfo.getResult();
                if(!TextUtils.isEmpty(userInfo.getPosit())){
                    tvPosit.setText(""+userInfo.getPosit());
                }
                if(!TextUtils.isEmpty(userInfo.getCompany())){
                    tvCompany.setText(""+userInfo.getCompany());
                }
                if(userInfo.getDistance() == null){
                    tvAddAttention.setText("未知");
                }else{
                    // The pattern "#.00" always shows two decimals and allows no leading integer
                    // digit. For example, 3.14159 becomes "3.14" and 0.5 becomes ".50".
                    tvAddAttention.setText(""+new DecimalFormat("#.00").format(userInfo.getDistance()));
                }


            }
        }.execute();


    }
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.llGroup:
                Intent intent = new Intent(this, NewGroupActvity.class);
                // Request code 100 must match the check in onActivityResult.
                startActivityForResult(intent, 100);

                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // The picker has to return the chosen group under the "select" extra.
            llGroup.setContent(data.getStringExtra("select"));
            newGroupName = data.getStringExtra("select");
            // changeFriendGroup still reads the old categoryStr as the source group, so
            // categoryStr may only be updated after this call.
            changeFriendGroup();
            categoryStr = newGroupName;
        }

    }
    private String newGroupName;
    private void changeFriendGroup(){
        // When the current group equals the default group name, null is passed as the source group
        // and the new name as the destination.
        friendshipManagerPresenter.changeFriendGroup(identify, categoryStr.equals(getString(R.string.default_group_name)) ? null : categoryStr, newGroupName);
    }
    @Override
    public void onAddFriend(TIMFriendStatus status) {

    }

    @Override
    public void onDelFriend(TIMFriendStatus status) {

    }

    @Override
    public void onChangeGroup(TIMFriendStatus status, String groupName) {
        // An unknown status shows an error toast, success broadcasts the group change through
        // FriendshipEvent, and every other status is ignored.
        switch (status){
            case TIM_FRIEND_STATUS_UNKNOWN:
                ToastManager.makeToast(this, getString(R.string.change_group_error));
                break;
            case TIM_FRIEND_STATUS_SUCC:
                FriendshipEvent.getInstance().OnFriendGroupChange();
                break;
            default:
                break;
        }
    }
}
