/*
 * Drives the login screen: it shows the cached portrait and remembered user name, registers for a
 * push token, asks for storage permission and reacts to the buttons. A password login is
 * validated, then runs two background requests in turn: toLogin gets a token, and
 * loginAppUserToken turns that token into a factory list before SelectFactoryActivity opens. A
 * WeChat login registers a local broadcast receiver and sends the auth request. When the code
 * arrives, toWXLogin fills MySelfInfo through setupUserInfo and opens MainActivity. An OK result
 * with FIRST_INDEX starts the IM login, and this activity's TIMCallBack methods open MainActivity
 * on success. The loading dialog is shown before these requests and hidden as they finish.
 */
package com.caltara.test.ewatersys.activity.splash;

import android.Manifest;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.MainActivity;
import com.caltara.test.ewatersys.activity.post.RegisteredActivity;
import com.caltara.test.ewatersys.application.CaltaRaApplication;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.dialog.LoadingDialog;
import com.caltara.test.ewatersys.http.APIUtils;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.im.manager.PushUtil;
import com.caltara.test.ewatersys.model.LoginFactoryInfo;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.model.NewLoginInfo;
import com.caltara.test.ewatersys.model.UserInfo;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.caltara.test.ewatersys.utils.AppUtils;
import com.caltara.test.ewatersys.utils.NetUtils;
import com.caltara.test.ewatersys.utils.RegularUtils;
import com.caltara.test.ewatersys.utils.SpfsUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.CircleImageView;
import com.caltara.test.ewatersys.view.CustomDialog;
import com.caltara.test.ewatersys.wxapi.WXSendAuth;
import com.google.gson.Gson;
import com.huawei.android.pushagent.PushManager;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.event.GroupEvent;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.security.SecureRandom;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录页面
 */

public class LoginActivity extends BaseAppCompatActivity implements
        View.OnClickListener, TIMCallBack, CompoundButton.OnCheckedChangeListener {
    private CircleImageView ivUserPhoto;
    private EditText etUserName;
    private EditText etPassword;
    private Button btnLogin;
    private TextView btnForgetPwd;
    private Button btnWeChatLogin;
    private Button btnRegisterd;
    private Button btnPhoneLogin;
    private CheckBox checkBox;
    /**
     * Receiver for WeChat auth broadcasts; it is replaced on each WeChat attempt and unregistered
     * in onDestroy.
     */
    private SendAuthReceive mAuthReceive;
    private IntentFilter mFilter;
    /**
     * Set as soon as the IM login is started so toSetupIM does not start a second one; onError
     * clears it so a later attempt can try again.
     */
    private boolean isLoginIM;
    /**
     * Request code shared by ForgetPasswordActivity and RegisteredActivity; onActivityResult reads
     * user_name and pass_word from either result and logs in with them.
     */
    private static final int FORGET_PASSWORD = 1;//忘记密码
    /**
     * Must equal the code handled by the generated permission proxy and used in the
     * PermissionGrant and PermissionDenied annotations below.
     */
    private static final int REQUECT_CODE_SDCARD = 2;
    private boolean navToFirstPage;
    /**
     * Request code for SelectFactoryActivity; onActivityResult has no branch for it, so an OK
     * result does nothing and any other result hides the dialog.
     */
    private static final int FIRST_LOGIN = 2;
    /**
     * An OK result with this code makes onActivityResult call navToMain(true), which starts the IM
     * login.
     */
    private static final int FIRST_INDEX = 3;
    private static final int FIRST_SELECT = 4;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean isShowBacking() {
        return false;
    }

    @Override
    protected void initView() {
        etUserName = (EditText) findViewById(R.id.et_user_name);
        etPassword = (EditText) findViewById(R.id.et_password);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnForgetPwd = (TextView) findViewById(R.id.btn_forget_pwd);
        btnWeChatLogin = (Button) findViewById(R.id.btn_wechat_login);
        btnRegisterd = (Button) findViewById(R.id.btn_registered_login);
        btnPhoneLogin = (Button) findViewById(R.id.btn_phone_login);
        checkBox = (CheckBox) findViewById(R.id.ck_remember);
        // loadingDialog is not declared in this class; it is created here so the click handlers
        // can show it.
        loadingDialog = new LoadingDialog.Builder(this).create();
    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("登\t\t录");
        initCache();
        initPush();
        checkBox.setChecked(SpfsUtils.readBoolean(this, SpfsUtils.LOGIN_BOX_HAVE_CHECK));
        // The remembered user name is filled in only when the remember box was left checked.
        if (checkBox.isChecked()) {
            etUserName.setText(SpfsUtils.readString(context, SpfsUtils.USER_NAME));
        }
    }

    @Override
    protected void setListener() {
        btnLogin.setOnClickListener(this);
        btnForgetPwd.setOnClickListener(this);
        btnWeChatLogin.setOnClickListener(this);
        btnRegisterd.setOnClickListener(this);
        btnPhoneLogin.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
        authority();
    }

    public void authority() {
        // The permission is requested only when MPermissions says no rationale is needed; the
        // answer comes back through onRequestPermissionsResult.
        if (!MPermissions.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUECT_CODE_SDCARD)) {
            MPermissions.requestPermissions(this, REQUECT_CODE_SDCARD,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions dispatches through LoginActivity$$PermissionProxy, which calls
        // requestSdcardSuccess or requestSdcardFailed for code 2.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions,
                grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(REQUECT_CODE_SDCARD)
    public void requestSdcardSuccess() {
        // The update check runs only after write access to storage is granted.
        AppUtils.checkAPKUpdate(this);
    }

    @PermissionDenied(REQUECT_CODE_SDCARD)
    public void requestSdcardFailed() {
        ToastManager.makeToast(this, getString(R.string.refuse_authority));
    }

    private void initCache() {
        ivUserPhoto = (CircleImageView) findViewById(R.id.iv_login_photo);
        // The default head is used both when no portrait URL is cached and, through error(), when
        // loading the cached URL fails.
        if (hasPortrait()) {
            Glide.with(this).load(MySelfInfo.getInstance().getEportrait()).error(R.mipmap.default_head).into(ivUserPhoto);
        } else {
            Glide.with(this).load(R.mipmap.default_head).into(ivUserPhoto);
        }
    }


    private boolean hasPortrait() {
        return !TextUtils.isEmpty(MySelfInfo.getInstance().getEportrait());
    }

    private void initPush() {
        XGPushConfig.enableDebug(this, false);
        // On success the XG token goes into APIUtils.devicetoken, which toLogin saves and
        // navToFirst passes on; on failure the field is left as it was.
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                APIUtils.devicetoken = XGPushConfig.getToken(context);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_forget_pwd:
                navToPassword();
                break;
            case R.id.btn_login:
                // Disabled so repeated taps do nothing during the checks; every early exit, a
                // failed checkUserInfo and each task's onPostExecute make it clickable again.
                btnLogin.setClickable(false);
                if (!NetUtils.isNetConnected(this)) {
                    btnLogin.setClickable(true);
                    ToastManager.makeToast(this, "网络未连接，请设置网络！");
                    return;
                }
                if (checkUserInfo(etUserName.getText().toString(), etPassword.getText().toString())) {
                    btnLogin.setClickable(true);
                    // This pair is stored by loginAppUserToken after a failed token login. The
                    // same pair is refused once, and clearing it lets the next try reach the
                    // server. For example, if A/secret fails, a second A/secret only shows a
                    // toast, and a third sends the request.
                    String error_name = SpfsUtils.readString(this, "error_name", "");
                    String error_pwd = SpfsUtils.readString(this, "error_pwd", "");
                    if ((error_name.equals(etUserName.getText().toString())) &&
                            error_pwd.equals(etPassword.getText().toString())) {
                        ToastManager.makeToast(this, "用户名或密码错误");
                        SpfsUtils.write(this, "error_name", "");
                        SpfsUtils.write(this, "error_pwd", "");
                        return;
                    }
                    // toLogin only schedules an AsyncTask whose onPostExecute runs later on the
                    // main thread, so showing the dialog after the call still comes before any
                    // hideLoading from it.
                    toLogin(etUserName.getText().toString(), etPassword.getText().toString());
                    loadingDialog.show();
                    loadingDialog.setTitle("正在登录，请稍后……");
                }
                break;
            case R.id.btn_phone_login://手机验证码登录
                ActivityUtil.navToActivityRight2Left(this, PhoneLoginActivity.class);
                break;
            case R.id.btn_registered_login:
                // Because it reuses FORGET_PASSWORD, a registration result that carries user_name
                // and pass_word logs in straight away.
                ActivityUtil.navToActivityForResultRight2Left(this, RegisteredActivity.class, FORGET_PASSWORD);
                break;
            case R.id.btn_wechat_login:
                // The dialog stays up until the receiver gets an error or a cancel, or until
                // toWXLogin finishes.
                loadingDialog.show();
                loadingDialog.setTitle("正在请求微信授权……");
                navToWXAuth();
                break;
        }
    }

    private void navToPassword() {
        //忘记密码
        ActivityUtil.navToActivityForResultRight2Left(this, ForgetPasswordActivity.class, FORGET_PASSWORD);
    }

    private void navToWXAuth() {
        // Dropping the receiver from an earlier attempt keeps repeated taps from leaving
        // duplicates that would each call toWXLogin.
        if (mAuthReceive != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mAuthReceive);
        }
        mAuthReceive = new SendAuthReceive();
        //注册监听
        mFilter = new IntentFilter();
        mFilter.addAction(SendAuthReceive.AUTH_ACTION);
        mFilter.addAction(SendAuthReceive.AUTH_ERROR);
        LocalBroadcastManager.getInstance(this).registerReceiver(mAuthReceive, mFilter);
        //发送授权
        WXSendAuth.getInstance().init(this).sendAuth();
    }

    /**
     * Packs the factory info, the typed password and user name, and the XG token into a bundle for
     * SelectFactoryActivity; navToFirstPage is set only here.
     */
    private void navToFirst(LoginFactoryInfo info) {
        navToFirstPage = true;
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", info);
        bundle.putString("pass_word", etPassword.getText().toString());
        bundle.putString("devicetoken", APIUtils.devicetoken);
        bundle.putString("username", etUserName.getText().toString());
        hideLoading();
        ActivityUtil.navToActivityForResultRight2Left(this, SelectFactoryActivity.class, FIRST_LOGIN, bundle);
    }

    private void navToMain(boolean isIMLogin) {
        // With true, the IM login runs, and its onSuccess calls navToMain(false); with false,
        // MainActivity opens and this screen finishes.
        if (isIMLogin) {
            toSetupIM();//IM登录
        } else {
            hideLoading();
            ActivityUtil.navToActivity(this, MainActivity.class);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only FORGET_PASSWORD and FIRST_INDEX act on an OK result; any other result code only
        // hides the loading dialog.
        if (resultCode == RESULT_OK) {
            // Serves both the forgot-password and the registration screens, since they share this
            // request code; toLogin validates the returned pair again.
            if (requestCode == FORGET_PASSWORD && data != null) {
                String account = data.getStringExtra("user_name");
                String password = data.getStringExtra("pass_word");
                toLogin(account, password);
            } else if (requestCode == FIRST_INDEX) {
                navToMain(true);//主界面YES
                return;
            }
        } else {
            hideLoading();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the cached user info is marked to be saved, its user name replaces the field text
        // each time the screen resumes.
        if (MySelfInfo.getInstance().isSave()) {
            etUserName.setText(MySelfInfo.getInstance().getEusername());
        }
    }

    /**
     * 登陆
     */
    private void toLogin(String userName, String password) {
        if (checkUserInfo(userName, password)) {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    // Builds a 13-character id, each character drawn by SecureRandom from 36
                    // lowercase letters and digits; the id is kept in APIUtils.toSd and sent with
                    // the login request.
                    String base = "abcdefghijklmnopqrstuvwxyz0123456789";
                    SecureRandom random = new SecureRandom();
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < 13; i++) {
                        int number = random.nextInt(base.length());
                        sb.append(base.charAt(number));
                    }
                    String id = sb.toString();
                    APIUtils.toSd = id;
                    // The push token is saved at request time, so a token that arrived after
                    // initPush is also stored.
                    SpfsUtils.write(LoginActivity.this, SpfsUtils.DEVICE_TOKEN, APIUtils.devicetoken);
                    return OkHttpHelp.getInstance().loginAppForNewVersion(id, userName, password);
                }

                @Override
                protected void onPostExecute(String respond) {
                    btnLogin.setClickable(true);
                    // If the screen is finishing, the response is dropped after hiding the dialog.
                    if (isFinishing()) {
                        hideLoading();
                        return;
                    }
                    // Gson gives null for a null or empty response, which hides the dialog without
                    // a message.
                    NewLoginInfo loginInfo = new Gson().fromJson(respond, NewLoginInfo.class);
                    if (loginInfo != null && loginInfo.getCode() == 0) {
                        if (loginInfo.getResult() != null) {
                            // The token is saved, then passed to the second request, which turns
                            // it into the factory list.
                            String token = loginInfo.getResult().getToken();
                            SpfsUtils.write(LoginActivity.this, SpfsUtils.TOKEN, token);
                            loginAppUserToken(token, userName, password);
                        } else {
                            hideLoading();
                        }
                    } else {
                        hideLoading();
                        if (loginInfo != null) {
                            ToastManager.makeToast(LoginActivity.this, loginInfo.getMessage());
                        }
                    }
                }
            }.execute();
        }
    }

    private void loginAppUserToken(String token, final String userName, final String password) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().loginAppUserToken(token);
            }

            @Override
            protected void onPostExecute(String respond) {
                btnLogin.setClickable(true);
                if (isFinishing()) {
                    hideLoading();
                    return;
                }
                // A null result from CN.getResult is treated as a failed login and handled in the
                // else branch.
                String result = CN.getResult(LoginActivity.this, respond);
                if (result != null) {
                    // The whole response is parsed into LoginFactoryInfo, while result is what is
                    // stored under f_info and userInfo.
                    LoginFactoryInfo info = new Gson().fromJson(respond, LoginFactoryInfo.class);
                    SharedPreferences sp = getSharedPreferences("factory_info", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("f_info", result);
                    // commit writes synchronously, so f_info is stored before the next screen
                    // opens.
                    editor.commit();
                    if (info == null) {
                        hideLoading();
                        return;
                    }
                    MobclickAgent.onProfileSignIn("ewatersys", userName);
                    CaltaRaApplication.getInstance().token = token;
                    MySelfInfo.getInstance().setEtoken(token);
                    MySelfInfo.getInstance().writeToCache(LoginActivity.this);
                    // A missing or empty factory list stops here with a toast, after the token has
                    // already been cached in MySelfInfo.
                    if (info.getResult() == null || info.getResult().getData() == null
                            || info.getResult().getData().size() == 0) {
                        ToastManager.makeToast(LoginActivity.this, "请添加水厂");
                        hideLoading();
                        return;
                    }
                    SpfsUtils.write(LoginActivity.this, "userInfo", result);
                    SpfsUtils.write(LoginActivity.this, SpfsUtils.USER_NAME, userName);
                    hideLoading();
                    navToFirst(info);
                    // The activity finishes right after starting SelectFactoryActivity.
                    finish();
                } else {
                    ToastManager.showShortText(LoginActivity.this, "登陆失败");
                    hideLoading();
                    //登陆失败，记录错误的用户名和密码，不再登陆
                    SpfsUtils.write(LoginActivity.this, "error_name", userName);
                    SpfsUtils.write(LoginActivity.this, "error_pwd", password);
                }
            }
        }.execute();
    }

    private void toWXLogin(final String wxCode) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().login3App(wxCode);
            }

            @Override
            protected void onPostExecute(String respond) {
                // Unlike the password flow, result itself is parsed into UserInfo, and
                // setupUserInfo gets an empty password and no token, so the token is taken from
                // UserInfo.
                String result = CN.getResult(LoginActivity.this, respond);
                if (result != null) {
                    UserInfo info = new Gson().fromJson(result, UserInfo.class);
                    if (info == null) {
                        hideLoading();
                        return;
                    }
                    APIUtils.info = info;
                    ToastManager.makeToast(LoginActivity.this, "微信授权成功");
                    // Unchecking makes setupUserInfo store save as false, and it also writes the
                    // box state through onCheckedChanged.
                    checkBox.setChecked(false);
                    setupUserInfo(true, info, info.getEusername(), "", null);
                    MobclickAgent.onProfileSignIn("weChat", info.getEusername());
                    // The WeChat path skips the IM login; MainActivity opens and this screen
                    // finishes.
                    navToMain(false);//主界面NO
                    hideLoading();
                } else {
                    hideLoading();
                }
            }
        }.execute();
    }

    /**
     * 启动IM登录
     */
    private void toSetupIM() {
        if (!isLoginIM) {//没有登陆到IM
            // The IM event singletons are set up before the login call; isLoginIM is set right
            // away, although the outcome arrives later through onSuccess or onError.
            RefreshEvent.getInstance();
            FriendshipEvent.getInstance().init();
            GroupEvent.getInstance().init();
            // The identifier is the text in the user name field, and the signature comes from
            // MySelfInfo.
            toLoginIM(etUserName.getText().toString(), MySelfInfo.getInstance().getUserSig(), this);
            isLoginIM = true;
        } else {
            hideLoading();
        }
    }

    private void toLoginIM(String identify, String userSig, final TIMCallBack callBack) {
        // With no identifier or signature the method returns without calling the SDK, so neither
        // onSuccess nor onError runs.
        if (identify == null || userSig == null) {
            return;
        }
        //初始化登录参数
        TIMUser user = new TIMUser();
        user.setAccountType(String.valueOf(12559));
        user.setAppIdAt3rd(String.valueOf(1400029710));
        user.setIdentifier(identify);
        // The SDK login is asynchronous and answers through this activity's onSuccess or onError;
        // the dialog is hidden as soon as the call is made.
        TIMManager.getInstance().login(1400029710, user, userSig, callBack); //登录imsdk
        hideLoading();
    }

    @Override
    public void onError(int i, String s) {
        // Cleared first so toSetupIM can start another login later.
        isLoginIM = false;
        switch (i) {
            // 6200 shows the timeout text; 6208 and 6023 retry the login, and any other code shows
            // the generic error.
            case 6200:
                ToastManager.makeToast(this, getString(R.string.login_error_timeout));
                break;
            case 6208:
                // Retries use the user name from MySelfInfo rather than the text field, and each
                // retry ends in onSuccess or onError again.
                toLoginIM(MySelfInfo.getInstance().getEusername(), MySelfInfo.getInstance().getUserSig(), this);
                break;
            case 6023:
                //再次调用登陆接口
                toLoginIM(MySelfInfo.getInstance().getEusername(), MySelfInfo.getInstance().getUserSig(), this);
                break;
            default:
                ToastManager.makeToast(this, getString(R.string.login_error));
                break;
        }
        hideLoading();
    }

    @Override
    public void onSuccess() {
        ToastManager.makeToast(this, "登录成功");
        PushUtil.getInstance();
        MessageEvent.getInstance();
        // Vendor push is registered only after the IM login succeeds, then MainActivity opens.
        regPush();
        navToMain(false);//主界面NO
        hideLoading();
    }

    //注册小米/华为推送
    private void regPush() {
        String deviceMan = Build.MANUFACTURER;
        // Xiaomi push is registered only from the app's main process, and Huawei devices request a
        // token; other manufacturers register nothing here.
        if (deviceMan.equals("Xiaomi") && shouldMiInit()) {
            MiPushClient.registerPush(getApplicationContext(), "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        } else if (deviceMan.equals("HUAWEI")) {
            PushManager.requestToken(this);
        }
    }

    //是否运行在主进程中
    private boolean shouldMiInit() {
        ActivityManager am = ((ActivityManager) getSystemService(ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        // True only when an entry has this pid and a process name equal to the package name; a
        // side process with any other name does not match.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 输入登录信息校验
     */
    private boolean checkUserInfo(String userName, String password) {
        // Checks run in order and stop at the first failure, which re-enables the button and shows
        // a toast. A null password skips both password checks. A five-character password fails the
        // six-character minimum even when the name checks pass.
        if (userName != null && userName.equals("")) {
            btnLogin.setClickable(true);
            ToastManager.makeToast(this, "用户名不能为空！");
            return false;
        } else if (!RegularUtils.phoneRegular(userName)) {
            btnLogin.setClickable(true);
            ToastManager.makeToast(this, "请输入正确手机号！");
            return false;
        } else if (password != null && password.equals("")) {
            btnLogin.setClickable(true);
            ToastManager.makeToast(this, "密码不能为空！");
            return false;
        } else if (password != null && password.length() < 6) {
            btnLogin.setClickable(true);
            ToastManager.makeToast(this, "密码错误！");
            return false;
        }
        return true;
    }

    private void setupUserInfo(boolean isLogin3, UserInfo info, String name, String password, String token) {
        // Each string field is built as "" + value, so a null from UserInfo is stored as the text
        // null.
        MySelfInfo.getInstance().setEusername("" + name);
        MySelfInfo.getInstance().setEpassword("" + password);
        MySelfInfo.getInstance().setMobile("" + name);
        MySelfInfo.getInstance().setUserSig("" + info.getUserSig());
        MySelfInfo.getInstance().setUid("" + info.getUid());
        // Third-party logins store 0 as the login time, and other logins store the current time.
        MySelfInfo.getInstance().setLogintime(isLogin3 ? 0 : System.currentTimeMillis());
        MySelfInfo.getInstance().setEid("" + info.getEid());
        // A non-empty token argument wins; otherwise the token carried in UserInfo is used.
        if (!TextUtils.isEmpty(token)) {
            MySelfInfo.getInstance().setEtoken(token);
        } else {
            MySelfInfo.getInstance().setEtoken(info.getEtoken());
        }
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
        MySelfInfo.getInstance().setWorkname("" + info.getWorkname());
        // The save flag follows the remember box as it is at this moment.
        MySelfInfo.getInstance().setSave(checkBox.isChecked());
        MySelfInfo.getInstance().setPlaninfo("" + info.getPlaninfo());
        MySelfInfo.getInstance().setUid("" + info.getUid());
        MySelfInfo.getInstance().setEtype(info.getEtype());
        MySelfInfo.getInstance().writeToCache(this);
    }

    @Override
    public void onBackPressed() {
        // The positive button only dismisses the dialog, and the negative button exits the app.
        new CustomDialog.Builder(this)
                .setTitle("提\t示")
                .setMessage(getString(R.string.txt_drop_out_finish))
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton("确认退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        exitApp();
                    }
                })
                .create()
                .show();     //显示对话框
    }

    private void exitApp() {
        finish();
        // Ends the whole process after finishing this activity.
        System.exit(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAuthReceive != null) {
            // Removes the WeChat receiver, if one was ever registered, so it cannot call into a
            // destroyed activity.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mAuthReceive);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Writing on every change lets initData restore the box state on the next start.
        SpfsUtils.write(this, SpfsUtils.LOGIN_BOX_HAVE_CHECK, isChecked);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public class SendAuthReceive extends BroadcastReceiver {
        public static final String AUTH_ACTION = "sendWXAuth";
        public static final String AUTH_CODE = "sendWXCode";
        public static final String AUTH_ERROR = "authError";

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case AUTH_ACTION:
                    // An int extra of -2 under sendWXCode ends the flow with only hideLoading;
                    // otherwise the string extra under the same key is the code passed to
                    // toWXLogin.
                    if (intent.getIntExtra("sendWXCode", 0) == -2) {
                        hideLoading();
                        return;
                    }
                    toWXLogin(intent.getStringExtra(AUTH_CODE));
                    break;
                case AUTH_ERROR:
                    hideLoading();
                    break;
            }
        }
    }
}
