/*
 * Runs a phone-number sign-up screen. Each edit of the phone field checks the number's format and,
 * when it passes, asks the server in the background whether the account exists; the answer sets
 * judgePhone, msg and the visibility of tvPhoneMsg. Edits of the code field switch the register
 * button's background and clickability based on the lengths of the phone, code and password
 * fields. Both sending a code and registering first run checkUserInfo on the cached userName and
 * the current password fields. Sending also needs judgePhone, and registering posts userName,
 * password and checkcode, then closes the screen when the result code is zero.
 */
package com.caltara.test.ewatersys.activity.post;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.LoginFactoryInfo;
import com.caltara.test.ewatersys.model.NewIsAccountExistInfo;
import com.caltara.test.ewatersys.utils.RegularUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.ButtonWithSendCode;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * (注册界面)
 */
public class RegisteredActivity extends BaseAppCompatActivity {

    @BindView(R.id.btn_send_code)
    ButtonWithSendCode btnSendCode;
    @BindView(R.id.btn_registered)
    Button btnLogin;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_ok_password)
    EditText etOkPassword;
    @BindView(R.id.tv_phone_msg)
    TextView tvPhoneMsg;
    /**
     * Holds the trimmed phone text from the latest edit; the click handlers read this cached value
     * instead of rereading the field.
     */
    private String userName;
    private String password;
    private String okPassword;
    /**
     * Toast text shown when a code is requested while judgePhone is false; it starts as the
     * empty-phone message and is replaced by the phone watcher or the existence check.
     */
    private String msg;
    /**
     * Trimmed code text from the latest edit of the code field, later sent with the sign-up
     * request.
     */
    private String checkcode;
    /**
     * True only after the server reports the current number as not registered; any edit that
     * leaves an invalid number resets it to false.
     */
    private boolean judgePhone;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_registered;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("注\t\t册");
        msg = "手机号不允许为空";
        judgeUserReg();
        // The register button starts unclickable; only the code field's watcher turns it on.
        btnLogin.setClickable(false);
    }

    @Override
    protected void setListener() {
    }


    /**
     * 判断用户输入的信息
     */
    public void judgeUserReg() {
        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                userName = s.toString().trim();
                // Each edit that leaves a well-formed number starts its own existence request.
                if (RegularUtils.phoneRegular(userName)) {
                    judgeUserReg(userName);
                } else {
                    // An invalid number hides the registered hint, so checkUserInfo no longer
                    // stops on it, and the toast text switches to the format message.
                    tvPhoneMsg.setVisibility(View.INVISIBLE);
                    judgePhone = false;
                    msg = "请输入正确手机号";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkcode = etCode.getText().toString().trim();
                // Only edits to the code field re-check these lengths; editing the phone or
                // password alone leaves the button as it was. This callback can only enable the
                // button, while afterTextChanged can also disable it.
                if ((etUserName.length()) == 11 && checkcode.length() >= 4
                        && etPassword.getText().length() >= 6){
                    btnLogin.setBackground(getResources().getDrawable(R.drawable.button_shape_bg));
                    btnLogin.setClickable(true);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: an 11-character phone, code 1234 and password 123456 enable the button;
                // deleting one code digit leaves 3 characters and this branch disables it.
                if ((etUserName.length()) == 11 && checkcode.length() >= 4
                        && etPassword.getText().length() >= 6){
                    btnLogin.setBackground(getResources().getDrawable(R.drawable.button_shape_bg));
                    btnLogin.setClickable(true);
                } else {
                    btnLogin.setBackground(getResources().getDrawable(R.drawable.button_shape_bg2));
                    btnLogin.setClickable(false);
                }
            }
        });
    }

    /**
     * 异步任务判断账号是否注册过
     *
     * @param phone 手机号
     */
    public void judgeUserReg(final String phone) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                OkHttpHelp help = OkHttpHelp.getInstance();
                return help.isAccountExist(phone);
            }

            @Override
            protected void onPostExecute(String respond) {
                super.onPostExecute(respond);
                // Replies that arrive once the screen is finishing are dropped, so no view of a
                // closing activity is touched.
                if (isFinishing()) {
                    return;
                }
                Gson gson = new Gson();
                NewIsAccountExistInfo newIsAccountExistInfo;
                // A reply that fails to parse, or parses to null or without a result, leaves
                // judgePhone, msg and the hint unchanged.
                try {
                    newIsAccountExistInfo = gson.fromJson(respond, NewIsAccountExistInfo.class);
                } catch (JsonParseException e) {
                    return;
                }
                if (newIsAccountExistInfo == null || newIsAccountExistInfo.getResult() == null) {
                    return;
                }
                // A number that is not yet registered hides the hint and allows sending a code; a
                // registered one shows the hint, which also makes checkUserInfo refuse.
                if (!newIsAccountExistInfo.getResult().isExist()) {
                    tvPhoneMsg.setVisibility(View.INVISIBLE);
                    judgePhone = true;
                } else {
                    tvPhoneMsg.setVisibility(View.VISIBLE);
                    judgePhone = false;
                    msg = "用户已注册";

                }
            }
        }.execute();
    }

    /**
     * 注册账号
     */
    public void registeredMsg() {
        // Passwords are read fresh on each click, while the phone number and code come from the
        // values cached by the watchers.
        password = etPassword.getText().toString();
        okPassword = etOkPassword.getText().toString();
        if (!checkUserInfo(userName, password, okPassword)) {
            return;
        }

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                OkHttpHelp okHttpHelp = OkHttpHelp.getInstance();
                //提交网络数据
                return okHttpHelp.signUp(userName, password, checkcode);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                Gson gson = new Gson();
                LoginFactoryInfo loginFactoryInfo = gson.
                        fromJson(s, LoginFactoryInfo.class);
                // Code 0 closes the screen; any other parsed reply shows its message as a toast if
                // it has one, and a null parse shows nothing.
                if (loginFactoryInfo != null && loginFactoryInfo.getCode() == 0){
                    finish();//结束当前界面
                } else if(loginFactoryInfo != null &&
                        !TextUtils.isEmpty(loginFactoryInfo.getMessage())){
                    ToastManager.makeToast(RegisteredActivity.this,
                            loginFactoryInfo.getMessage() );
                }
            }
        }.execute();
    }

    /**
     * 注册
     */
    @OnClick(R.id.btn_registered)
    public void toLogin() {
        registeredMsg();
    }

    /**
     * 发送验证码
     */
    @OnClick(R.id.btn_send_code)
    public void senPhoneCode() {
        password = etPassword.getText().toString();
        okPassword = etOkPassword.getText().toString();
        if (checkUserInfo(userName, password, okPassword)) {
            // A well-formed, unregistered number is still needed; otherwise the toast shows msg,
            // which explains why the number was refused.
            if (judgePhone) {//判断手机号是否已经注册
                //发送验证码
                btnSendCode.sendCodeLoginPlant(userName, "signup");
            } else {
                ToastManager.makeToast(this, msg);
            }
        }
    }

    /**
     * 判断用户输入的输入的信息
     *
     * @param userName   用户名
     * @param password   密码
     * @param okPassword 重复密码输入项
     */
    private boolean checkUserInfo(String userName, String password, String okPassword) {
        // Checks run in a fixed order and stop at the first failure with a toast: empty phone,
        // phone format, empty password, password shorter than 6, mismatch with the confirmation,
        // then the visible registered hint. Example: a valid phone with password 12345 fails at
        // the length check before the confirmation is compared.
        if (userName != null && !userName.equals("")) {
            if (!RegularUtils.phoneRegular(userName)) {
                ToastManager.makeToast(this, "请输入正确手机号！");
                return false;
            }
            if (password != null && !password.equals("")) {
                if (password.length()<6){
                    ToastManager.makeToast(this, "密码错误！");
                    return false;
                }
                if (!okPassword.equals(password)) {
                    ToastManager.makeToast(this, "俩次输出密码不一致！");
                    return false;
                }
                if (tvPhoneMsg.getVisibility() == View.VISIBLE) {
                    ToastManager.makeToast(this, "该手机号已被注册！");
                    return false;
                }
                return true;

            } else {
                ToastManager.makeToast(this, "密码不能为空！");
                return false;
            }
        } else {
            ToastManager.makeToast(this, "用户名不能为空！");
            return false;
        }
    }
}
