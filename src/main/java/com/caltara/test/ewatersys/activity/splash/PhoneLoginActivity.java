/*
 * Signs in with a phone number and a verification code. The send-code button validates the number
 * and asks ButtonWithSendCode to request a code. A watcher on the code field enables the login
 * button once the number has 11 characters and the code at least 4. Login validates again and
 * calls OkHttpHelp.loginPhone on an AsyncTask. It then unwraps the reply with CN.getResult and
 * parses a UserInfo, which goes into APIUtils.info and MySelfInfo's cache, before it opens
 * MainActivity and finishes.
 */
package com.caltara.test.ewatersys.activity.splash;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.MainActivity;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.APIUtils;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.model.UserInfo;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.caltara.test.ewatersys.utils.RegularUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.ButtonWithSendCode;
import com.google.gson.Gson;

public class PhoneLoginActivity extends BaseAppCompatActivity {

    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_phone_login)
    Button btnLogin;
    @BindView(R.id.btn_send_code)
    ButtonWithSendCode btnSendCode;

    private String userName;
    /**
     * Last trimmed text of the code field, set by the watcher; it stays null until the field is
     * first edited, and checkUserInfo rejects that.
     */
    private String checkcode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_login;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("手机登录");
        judgeUserReg();
        // The button starts disabled; the watcher in judgeUserReg is the only place that enables
        // it.
        btnLogin.setClickable(false);
    }

    @OnClick(R.id.btn_send_code)
    public void senPhoneCode() {

        this.userName = etUserName.getText().toString().trim();
        if (userName != null && userName.equals("")) {
            ToastManager.makeToast(this, "用户名不能为空！");
            return;
        }
        // An empty name is caught first so it gets its own message before the format check.
        if (!RegularUtils.phoneRegular(userName)) {
            ToastManager.makeToast(this, "请输入正确手机号！");
            return;
        }
        // The second argument is passed as an empty string.
        btnSendCode.getAuthcode(userName, "");
    }

    public void judgeUserReg() {
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkcode = etCode.getText().toString().trim();
                // Only the code field is watched, so the name length is read at the moment the
                // code changes.
                if (etUserName.length() == 11 && checkcode.length() >= 4) {
                    btnLogin.setBackground(getResources().getDrawable(R.drawable.button_shape_bg));
                    btnLogin.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged runs after onTextChanged and sets the final state either way.
                // Example: an 11-character name with code "123" leaves the button disabled.
                if (etUserName.length() == 11 && checkcode.length() >= 4) {
                    btnLogin.setBackground(getResources().getDrawable(R.drawable.button_shape_bg));
                    btnLogin.setClickable(true);
                } else {
                    btnLogin.setBackground(getResources().getDrawable(R.drawable.button_shape_bg2));
                    btnLogin.setClickable(false);
                }
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @OnClick(R.id.btn_phone_login)
    public void toLogin() {
        userName = etUserName.getText().toString().trim();
        if (!checkUserInfo(userName, checkcode)) {
            return;
        }
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                OkHttpHelp okHttpHelp = OkHttpHelp.getInstance();
                return okHttpHelp.loginPhone(userName, checkcode);
            }

            @Override
            protected void onPostExecute(String respond) {

                // The activity may have closed while the request ran; in that case no UI or
                // navigation work is done.
                if (isFinishing()) {
                    return;
                }

                // Goes on only when CN.getResult returns a non-null payload; hideLoading still
                // runs when that payload is null, but not when parsing yields null.
                String result = CN.getResult(PhoneLoginActivity.this, respond);

                if (result != null) {
                    UserInfo info = new Gson().fromJson(result, UserInfo.class);

                    if (info == null) {
                        return;
                    }
                    // Kept in a static field so other code can read the signed-in user.
                    APIUtils.info = info;
                    ToastManager.makeToast(PhoneLoginActivity.this, "游客手机号登录成功");
                    // Passing true records a login time of 0.
                    setupUserInfo(true, info, info.getEusername(), info.getEpassword());
                    ActivityUtil.navToActivity(PhoneLoginActivity.this, MainActivity
                            .class);
                    PhoneLoginActivity.this.finish();

                }
                hideLoading();
            }
        }.execute();
    }


    /**
     * 保存用户信息到本地
     */
    private void setupUserInfo(boolean isLogin3, UserInfo info, String name, String password) {
        // Here "" + value turns a null getter result into the text "null". The mobile is set from
        // the user name, and the password is stored empty.
        MySelfInfo.getInstance().setEusername("" + name);
        MySelfInfo.getInstance().setEpassword("");
        MySelfInfo.getInstance().setMobile("" + name);
        MySelfInfo.getInstance().setUserSig("" + info.getUserSig());

        MySelfInfo.getInstance().setUid("" + info.getUid());
        MySelfInfo.getInstance().setLogintime(isLogin3 ? 0 : System.currentTimeMillis());
        MySelfInfo.getInstance().setEtype(info.getEtype());
        MySelfInfo.getInstance().setEid("" + info.getEid());
        MySelfInfo.getInstance().setEtoken("" + info.getEtoken());
        MySelfInfo.getInstance().setEpower(info.getEpower());
        MySelfInfo.getInstance().setEparent("" + info.getEparent());
        MySelfInfo.getInstance().setEnickname("" + info.getEnickname());
        MySelfInfo.getInstance().setEaddress("" + info.getEaddress());
        MySelfInfo.getInstance().setElevel("" + info.getElevel());
        MySelfInfo.getInstance().setEintegral("" + info.getEintegral());
        MySelfInfo.getInstance().setEportrait("" + info.getEportrait());
        MySelfInfo.getInstance().setHeadbig("" + info.getHeadbig());
        MySelfInfo.getInstance().setEqrcode("" + info.getEqrcode());
        MySelfInfo.getInstance().setCompanyname("" + info.getCompanyname());
        MySelfInfo.getInstance().setGroupname("" + info.getGroupname());

        MySelfInfo.getInstance().setEtype(info.getEtype());
        MySelfInfo.getInstance().setSave(false);
        // Called after all the setters so that every field set above is persisted.
        MySelfInfo.getInstance().writeToCache(this);
    }

    private boolean checkUserInfo(String userName, String checkcode) {
        // The checks run in order and stop at the first failure with its own toast: empty name, a
        // number rejected by RegularUtils.phoneRegular, then a missing code.
        if (userName != null && userName.equals("")) {
            ToastManager.makeToast(this, "用户名不能为空！");
            return false;
        }
        if (!RegularUtils.phoneRegular(userName)) {
            ToastManager.makeToast(this, "请输入正确手机号！");
            return false;
        }
        if (checkcode == null || checkcode.equals("")) {
            ToastManager.makeToast(this, "验证码不能为空！");
            return false;
        }
        return true;
    }
}
