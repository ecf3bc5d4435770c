/*
 * Changes the user's password. The old, new and confirm fields are checked as the user types, and
 * the button becomes clickable only when they pass. A click runs changePassword on an AsyncTask
 * through OkHttpHelp and parses the JSON reply into a LoginFactoryInfo. On code 0 it clears the
 * cached mobile, friend, group and recent data, logs out of IM, and restarts at LoginActivity on a
 * cleared task. Any other code shows the server message, or a fallback toast when that message is
 * empty.
 */
package com.caltara.test.ewatersys.activity.splash;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.im.model.FriendshipInfo;
import com.caltara.test.ewatersys.im.model.GroupInfo;
import com.caltara.test.ewatersys.model.LoginFactoryInfo;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.model.UserInfo;
import com.caltara.test.ewatersys.utils.RecentlyManager;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.google.gson.Gson;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;

public class ModifyPasswordActivity extends BaseAppCompatActivity implements View.OnClickListener
        , TextWatcher {

    private Button btnLogin;
    private ImageView iv_old;
    private ImageView ivWidget;
    private EditText etPassword1;
    private EditText etPassword2;
    private EditText et_old_password;

    /**
     * Intent extra key for the phone number read in initData.
     */
    private static final String PHONE_NUM = "PHONE_NUM";
    private String mPhoneName;
    private UserInfo info;
    private Intent resultIntent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_first_login;
    }

    @Override
    protected void initView() {
        etPassword1 = (EditText) findViewById(R.id.et_password1);
        etPassword2 = (EditText) findViewById(R.id.et_password2);
        et_old_password = (EditText) findViewById(R.id.et_old_password);

        ivWidget = (ImageView) findViewById(R.id.iv_widget);
        iv_old = (ImageView) findViewById(R.id.iv_old);

        btnLogin = (Button) findViewById(R.id.btn_login);
    }

    @Override
    protected void initData() {
        mPhoneName = getIntent().getStringExtra(PHONE_NUM);
        // The launching intent must carry an extras bundle holding a serializable UserInfo under
        // "info", since getExtras() is dereferenced directly.
        info = (UserInfo) getIntent().getExtras().getSerializable("info");
        // 设置工具栏题目
        getToolbarTitle().setText("修改密码");
    }

    @Override
    protected boolean isShowBacking() {
        return true;
    }

    @Override
    protected void setListener() {

        btnLogin.setOnClickListener(this);
        // Must come after setOnClickListener, which makes the view clickable again; the button
        // starts disabled until onTextChanged enables it.
        btnLogin.setClickable(false);
        // The same watcher is attached to all three fields, so any edit re-validates the whole
        // form.
        etPassword1.addTextChangedListener(this);
        etPassword2.addTextChangedListener(this);
        et_old_password.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The old password is checked again here; if the two new entries differ, the click
                // does nothing.
                if (TextUtils.isEmpty(et_old_password.getText().toString())) {
                    ToastManager.makeToast(ModifyPasswordActivity.this, "密码输入无效");
                    return;
                }
                if (etPassword1.getText().toString().equals(etPassword2.getText().toString()))
                    changePassword(etPassword2.getText().toString(), et_old_password.getText()
                            .toString());
                break;
        }
    }

    /**
     * 修改密码
     */
    private void changePassword(final String password, final String oldpass) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(Void... params) {
                OkHttpHelp okHttpHelp = OkHttpHelp.getInstance();
                // The first and last arguments are empty strings; the call runs on the background
                // thread and returns the raw reply.
                return okHttpHelp.changePassword("", password, oldpass, "");
            }

            @Override
            protected void onPostExecute(String respond) {

                // Gson yields null for a null or empty reply, and then no feedback is shown.
                LoginFactoryInfo info = new Gson().fromJson(respond, LoginFactoryInfo.class);
                if (info != null) {
                    if (info.getCode() == 0) {
                        // 清空缓存信息
                        MySelfInfo.getInstance().setMobile(null);
                        FriendshipInfo.getInstance().clear();
                        GroupInfo.getInstance().clear();
                        RecentlyManager.clearModule(ModifyPasswordActivity.this);

                        // The logout result is ignored, and navigation goes ahead without waiting
                        // for either callback.
                        imLogout();

                        Intent intent = new Intent(ModifyPasswordActivity.this, LoginActivity
                                .class);
                        // NEW_TASK with CLEAR_TASK removes every activity below, so back cannot
                        // return to screens opened before the password change.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                                .FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        ModifyPasswordActivity.this.finish();
                    } else {
                        if (!TextUtils.isEmpty(info.getMessage())) {
                            ToastManager.makeToast(ModifyPasswordActivity.this, info.getMessage());
                        } else {
                            ToastManager.makeToast(ModifyPasswordActivity.this, "修改失败，请重试");
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * IM 退出
     */
    public void imLogout() {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * 输入监听
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String password1 = etPassword1.getText().toString();
        String password2 = etPassword2.getText().toString();
        String old = et_old_password.getText().toString();
        // Both new entries need at least 6 characters; the button is enabled only when they match
        // and the old password also has 6 or more.
        if (password1.length() >= 6 && password2.length() >= 6) {
            if (password1.equals(etPassword2.getText().toString()) && old.length() >= 6) {
                etPassword2.setTextColor(Color.BLACK);
                ivWidget.setVisibility(View.VISIBLE);
                ivWidget.setBackground(getResources().getDrawable(R.drawable.ic_true));
                btnLogin.setBackground(getResources().getDrawable(R.drawable.button_shape_bg));
                btnLogin.setClickable(true);
            } else {
                // A mismatch is flagged only once the confirmation is at least as long as the
                // first entry. Example: "abcdef" against "abcdeg" shows the error icon, while
                // "abcdefg" typed against "abcdefgh" leaves the icon as it was and only disables
                // the button.
                if (password2.length() >= password1.length() && !password1.equals(password2)) {
                    ivWidget.setVisibility(View.VISIBLE);
                    ivWidget.setBackground(getResources().getDrawable(R.drawable.ic_error));
                    etPassword2.setTextColor(getResources().getColor(R.color.police_finish_bg));
                } else if (password1.equals(password2)) {
                    etPassword2.setTextColor(Color.BLACK);
                    ivWidget.setVisibility(View.VISIBLE);
                    ivWidget.setBackground(getResources().getDrawable(R.drawable.ic_true));
                }
                btnLogin.setBackground(getResources().getDrawable(R.drawable.button_shape_bg2));
                btnLogin.setClickable(false);
            }
        } else {
            // If either new entry is shorter than 6 characters, the indicator is hidden and the
            // text colour reset.
            ivWidget.setVisibility(View.GONE);
            etPassword2.setTextColor(Color.BLACK);
            btnLogin.setBackground(getResources().getDrawable(R.drawable.button_shape_bg2));
            btnLogin.setClickable(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
