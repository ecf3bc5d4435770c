/*
 * Password-reset screen with a phone number (the user-name field), an SMS code, a new password and
 * a confirmation. The send-code button asks ButtonWithSendCode to send a code. A text watcher
 * enables the submit button once the field lengths are plausible. Submitting runs checkInfo, calls
 * OkHttpHelp.changePassword on a background thread and parses the JSON reply with Gson. On success
 * it returns the credentials to the caller and finishes; on failure it shows a toast.
 */
package com.caltara.test.ewatersys.activity.splash;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.LoginFactoryInfo;
import com.caltara.test.ewatersys.utils.RegularUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.ButtonWithSendCode;
import com.google.gson.Gson;

public class ForgetPasswordActivity extends BaseAppCompatActivity implements View.OnClickListener, TextWatcher {

    private EditText etUserName;
    private EditText etPassword;
    private EditText etOkPassword;
    private EditText etPhoneCode;
    private Button btnLogin;
    private ButtonWithSendCode btnSendCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initView() {
        etUserName = (EditText) findViewById(R.id.et_user_name);
        etPassword = (EditText) findViewById(R.id.et_password);
        etOkPassword = (EditText) findViewById(R.id.et_OkPassword);
        etPhoneCode = (EditText) findViewById(R.id.et_phone_code);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnSendCode = (ButtonWithSendCode) findViewById(R.id.btn_send_code);

    }

    @Override
    protected void initData() {

        getToolbarTitle().setText("忘记密码");

    }

    @Override
    protected boolean isShowBacking() {
        return true;
    }

    @Override
    protected void setListener() {
        btnLogin.setOnClickListener(this);
        btnSendCode.setOnClickListener(this);

        // The button starts unclickable, and onTextChanged is the only place that makes it
        // clickable again.
        btnLogin.setClickable(false);

        // etOkPassword has no watcher, so the confirmation field does not affect whether the
        // button is enabled; it is compared only in checkInfo.
        etUserName.addTextChangedListener(this);
        etPhoneCode.addTextChangedListener(this);
        etPassword.addTextChangedListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                setAppPw(etUserName.getText().toString(), etPassword.getText().toString(), etPhoneCode.getText().toString(), etOkPassword.getText().toString());
                break;
            case R.id.btn_send_code:
                btnSendCode.sendCodeLoginPlant(etUserName.getText().toString(),"changePassword");
                break;
        }
    }


    private void setAppPw(final String userName, final String password, final String code, final String okPassword) {
        // On failure checkInfo has already shown a toast, so no request is sent.
        if (checkInfo(userName, password, okPassword)) {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                }

                @Override
                protected String doInBackground(Void... voids) {

                    // Runs off the UI thread; the third argument is the literal empty string.
                    return OkHttpHelp.getInstance().changePassword(userName, password, "", code);
                }

                @Override
                protected void onPostExecute(String s) {
                    // An empty or null reply makes Gson return null, which leads to the generic
                    // failure toast below.
                    LoginFactoryInfo loginFactoryInfo = new Gson().fromJson(s, LoginFactoryInfo.class);

                    if (loginFactoryInfo != null && loginFactoryInfo.getCode() == 0) {

                        // Code 0 means success: the phone number and new password go back to the
                        // calling activity as "user_name" and "pass_word" with RESULT_OK.
                        Intent intent = new Intent();
                        intent.putExtra("user_name", userName);
                        intent.putExtra("pass_word", password);
                        setResult(RESULT_OK, intent);
                        finish();

                    } else if (loginFactoryInfo != null) {

                        // TextUtils.isEmpty treats both null and "" as empty, so either one falls
                        // back to the fixed failure text.
                        if (TextUtils.isEmpty(loginFactoryInfo.getMessage())) {
                            ToastManager.showShortText(ForgetPasswordActivity.this, "提交失败");
                        } else {
                            ToastManager.showShortText(ForgetPasswordActivity.this, loginFactoryInfo.getMessage());
                        }

                    } else {

                        ToastManager.showShortText(ForgetPasswordActivity.this, "提交失败");

                    }

                }
            }.execute();
        }

    }

    private boolean checkInfo(String userName, String password, String okPassword) {

        // The checks run in order and stop at the first failure, so only one toast appears. For
        // example, a valid phone with password "abc" passes the empty check and then fails the
        // length check.
        if (!RegularUtils.phoneRegular(userName)) {
            ToastManager.makeToast(ForgetPasswordActivity.this, "请输入正确手机号！");
            return false;
        } else if (password != null && password.equals("")) {
            ToastManager.makeToast(ForgetPasswordActivity.this, "密码不能为空！");
            return false;
        } else if (password.length() > 16 || password.length() < 6) {
            ToastManager.makeToast(ForgetPasswordActivity.this, "密码长度不正确！");
            return false;
        } else if (!okPassword.equals(password)) {
            ToastManager.makeToast(ForgetPasswordActivity.this, "两次输入密码不一致！");
            return false;
        } else
            return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: an 11-character user name, a 4-character code and a 6-character password make
        // the button clickable, and deleting one code character makes it unclickable again. The
        // 11-character length is not a format check; RegularUtils.phoneRegular applies that later,
        // in checkInfo.
        if (etUserName.getText().length() == 11 && etPhoneCode.getText().length() >= 4 && etPassword.getText().length() >= 6) {
            btnLogin.setBackground(getResources().getDrawable(R.drawable.button_shape_bg));
            btnLogin.setClickable(true);
        } else {
            btnLogin.setClickable(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
