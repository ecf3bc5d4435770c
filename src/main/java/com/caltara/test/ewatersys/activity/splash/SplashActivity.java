/*
 * Splash screen that decides where a launch goes. It fetches unit display data and caches it, then
 * routes by the stored credentials in the MySelfInfo singleton. With both a username and a
 * password it auto-logs in: push registration, then a selectFactory request with the stored
 * tokens, saving the returned UserInfo. A user with no parent factory is sent to factory
 * selection; otherwise the app logs into Tencent IM, whose callbacks register vendor push and open
 * MainActivity. The shared state is MySelfInfo, SpfsUtils preferences, APIUtils.info and the
 * isLoginIM flag.
 */
package com.caltara.test.ewatersys.activity.splash;

import android.Manifest;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.MainActivity;
import com.caltara.test.ewatersys.application.CaltaRaApplication;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.APIUtils;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.im.manager.PushUtil;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.model.UserInfo;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.caltara.test.ewatersys.utils.NetUtils;
import com.caltara.test.ewatersys.utils.SpfsUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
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
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing TIMCallBack lets toSetupIM pass this activity as the IM login callback, so
 * onSuccess and onError below receive that login's outcome.
 */
public class SplashActivity extends BaseAppCompatActivity implements TIMCallBack{
    private ImageView ivSplash ;
    /**
     * Filled only by the XG push registration callback in initPush; toLogin reads its device token
     * from SpfsUtils under a local of the same name instead.
     */
    private String devicetoken;
    /**
     * Request code used by initAppPermission and matched in onRequestPermissionsResult.
     */
    private final int REQUEST_PHONE_PERMISSIONS=1;//PhonePermissions
    /**
     * Request code given to SelectFactoryActivity; onActivityResult only acts on results carrying
     * this code.
     */
    private static final int FIRST_LOGIN = 2 ;
    /**
     * Guards toSetupIM so a second call does not start another IM login; onError sets it back to
     * false so a later attempt can run.
     */
    boolean isLoginIM;
    @Override
    protected int getLayoutId() {
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        return R.layout.activity_splash_login;
    }

    @Override
    protected boolean isShowBacking() {
        return false;
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initView() {
        ivSplash = (ImageView) findViewById(R.id.iv_splash);
        // Runs on every creation of the splash, so pending notifications are cleared whenever the
        // app is launched through it.
        clearNotification();
    }

    @Override
    protected void initData() {
        // Routing waits for the unit request, so nothing is shown or opened until it returns.
        getShowUnit();
    }
    /**
     * 清除本应用的所有Notification
     */
    private void clearNotification() {
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    private void initAppPermission() {
        //初始化权限
        List<String> permissionsList = new ArrayList<>();
        // Runtime permission checks exist only from API 23; on older versions the method does
        // nothing.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.READ_PHONE_STATE);//PhonePermissions

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);//WRITE_EXTERNAL_STORAGE

            // When both permissions are already granted no dialog is shown.
            if (permissionsList.size() == 0)
            return;
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_PHONE_PERMISSIONS);
      }
    }

    private boolean isToLogin() {
        // Auto-login needs both values non-empty; a stored username alone sends the user to the
        // login page instead.
        return !TextUtils.isEmpty(MySelfInfo.getInstance().getEusername())
                && !TextUtils.isEmpty(MySelfInfo.getInstance().getEpassword());
    }

    private void againLogin() {
        // The splash image becomes visible only on this auto-login path and on the username-only
        // path.
        ivSplash.setVisibility(View.VISIBLE);
        // 加载启动图
        Glide.with(this).load(R.drawable.splash).into(ivSplash);
        // Push registration completes asynchronously, so toLogin starts without waiting for a
        // device token.
        initPush();  // 注册腾讯推送
        toLogin(MySelfInfo.getInstance().getEusername(),
                MySelfInfo.getInstance().getEpassword());
    }

    private void delayToGuide() {// 引导页
        Intent intent = new Intent(this, GuideActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from the guide does not return
        // here.
        finish();
    }

    /**
     * 注册腾讯push方法
     */
    private void initPush(){

        XGPushConfig.enableDebug(this,false);

        // On success the token is kept in the devicetoken field; a failure is ignored and login
        // continues.
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                devicetoken = XGPushConfig.getToken(context);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
            }
        });
    }

    private void getShowUnit() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().getShowUnit();
            }
            @Override
            protected void onPostExecute(String respond) {
                // The raw response string is written to SHOW_UNIT_TWO as received, after
                // checkRespond has run.
                CN.checkRespond(SplashActivity.this, respond);
                SpfsUtils.write(SplashActivity.this, SpfsUtils.SHOW_UNIT_TWO, respond);
                // Routing: username and password lead to auto-login, a username only leads to
                // LoginActivity, and neither leads to the guide.
                if(isToLogin()) {// 用户名和密码都在，执行自动登录
                    againLogin();
                } else {
                    // 有用户名但没有密码，跳转登录页
                    String name = MySelfInfo.getInstance().getEusername();
                    if (!TextUtils.isEmpty(name)) {
                        ivSplash.setVisibility(View.VISIBLE);
                        ActivityUtil.navToActivity(SplashActivity.this, LoginActivity.class);
                        finish();
                    }
                    // 从未登录的情况，执行引导页
                    else {
                        delayToGuide();// 引导页
                    }
                }
            }
        }.execute();
    }

    private void toLogin(final String userName, final String password) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // eid falls back to an empty string when never stored; trapeze joins the
                // application's latitude and longitude, for example "31.2,121.5".
                String eid = SpfsUtils.readString(SplashActivity.this, "eparent_eid", "");
                String trapeze = CaltaRaApplication.getInstance().mLatitude + "," + CaltaRaApplication.getInstance().mLongitude;
                String devicetoken = SpfsUtils.readString(SplashActivity.this, SpfsUtils.DEVICE_TOKEN);
                String token = SpfsUtils.readString(SplashActivity.this, SpfsUtils.TOKEN);
                // selectFactory is called only when both the device token and the token are
                // stored; otherwise the login page opens and null is returned.
                if(!TextUtils.isEmpty(devicetoken) && !TextUtils.isEmpty(token)) {
                    return OkHttpHelp.getInstance().selectFactory(eid, token, devicetoken, trapeze);
                }
                else {
                    ActivityUtil.navToActivityRight2Left(SplashActivity.this, LoginActivity.class);
                    finish();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String respond) {
                // Skips all result handling once the activity is finishing, including after the
                // no-token branch above has called finish.
                if(isFinishing())// 判定当前activity是否被销毁
                    return;
                // A null result from CN.getResult sends the user to the login page.
                String result = CN.getResult(SplashActivity.this, respond);
                if(result != null) {
                    UserInfo info = new Gson().fromJson(result, UserInfo.class);

                    // Gson returns null for empty input; in that case nothing happens and the
                    // splash stays open.
                    if(info == null)
                        return;
                    // The profile is stored before APIUtils.info is set and before navigation, so
                    // the next screen reads the new values.
                    setupUserInfo(info, userName, password);
                    APIUtils.info = info;
                    // A user with no parent factory must choose one first; otherwise the IM login
                    // starts.
                    if (info.getEparent()==null){//未选择工厂
                        navToFirst(info);
                    } else {
                        navToMain(true);
                    }
                } else {
                    ActivityUtil.navToActivityRight2Left(SplashActivity.this, LoginActivity.class);
                    finish();
                }
            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The password comes back under "pass_word"; appending "" turns a missing value into the
        // text "null" rather than null.
        if(resultCode == RESULT_OK && requestCode == FIRST_LOGIN && data!= null) {
            String password = data.getStringExtra("pass_word");
            toLogin(MySelfInfo.getInstance().getEusername() + "", password + "");
        }
    }

    /**选择工厂*/
    private void navToFirst(UserInfo info) {
        addActivity(this);
        // The bundle carries the UserInfo, the stored password and username, APIUtils.devicetoken
        // and quit=true to SelectFactoryActivity.
        Bundle bundle=new Bundle();
        bundle.putSerializable("info",info);
        bundle.putString("pass_word",MySelfInfo.getInstance().getEpassword());
        bundle.putString("username",MySelfInfo.getInstance().getEusername());
        bundle.putString("devicetoken",APIUtils.devicetoken);
        bundle.putBoolean("quit",true);
        ActivityUtil.navToActivityForResultRight2Left(SplashActivity.this,
                SelectFactoryActivity.class, FIRST_LOGIN, bundle);
        finish();
    }

    private void navToMain(boolean isIMLogin) {
        // Called with true after the HTTP login and with false from onSuccess, which then opens
        // MainActivity.
        if(isIMLogin) { // 先登录IM，成功后再进入主页
            toSetupIM();
        } else {
            ActivityUtil.navToActivity(this, MainActivity.class);
            finish();
        }
    }

    // -------------------------云通讯的功能--------------------------------
    private void toSetupIM() {
        if(!isLoginIM) {
            // The event singletons are initialised before the IM login so their listeners are in
            // place when the session starts.
            RefreshEvent.getInstance();//初始化腾讯事件监听
            FriendshipEvent.getInstance().init();
            GroupEvent.getInstance().init();

            toLoginIM(MySelfInfo.getInstance().getEusername(), MySelfInfo.getInstance().getUserSig(), this);
            // The flag is set as soon as the request is made, not when it succeeds.
            isLoginIM = true;
        }
    }

    /** 与腾讯云通讯登录 */
    private void toLoginIM(String identifier,String usersig,TIMCallBack callback) {
        // With a null username or user sig it returns without navigating, leaving the splash on
        // screen.
        if(identifier == null ||usersig == null)
            return;
        //初始化身份信息
        TIMUser user = new TIMUser();
        // The account type and app ID are given to TIMUser as strings; the same app ID is passed
        // as an int to login below.
        user.setAccountType(String.valueOf(12559));
        user.setAppIdAt3rd(String.valueOf(1400029710));
        user.setIdentifier(identifier);
        //检查网络
        boolean isConnected = NetUtils.isNetConnected(this);
        // Without a network the user is told, the splash closes and the login page opens, so no IM
        // callback ever arrives.
        if(!isConnected){
            ToastManager.makeToast(this,"网络未连接，请设置网络！");
            finish();
            ActivityUtil.navToActivityRight2Left(this, LoginActivity.class);
        } else {
            //发起登录请求
            TIMManager.getInstance().login(1400029710, user, usersig, callback);
        }
    }

    @Override
    public void onError(int code, String desc) {
        // Clearing the flag lets a later toSetupIM run a new login.
        isLoginIM = false;
        switch (code) {
            case 6200:
                // The splash has no button to try again with, so the login page opens.
                ToastManager.makeToast(this, getString(R.string.login_error_timeout));
                ActivityUtil.navToActivityRight2Left(this, LoginActivity.class);
                break;
            // Retries at once with the same username and user sig.
            case 6208:
                toLoginIM(MySelfInfo.getInstance().getEusername(), MySelfInfo.getInstance().getUserSig(), this);
                break;
            // Any other code sends the user to the login page.
            default:
                ActivityUtil.navToActivityRight2Left(this, LoginActivity.class);
                break;
        }
    }

    //IM sdk登录成功回调
    @Override
    public void onSuccess() {
        /**
         * 初始化推送工具
         */
        PushUtil.getInstance();
        //消息监听
        MessageEvent.getInstance();
        regPush();

        navToMain(false);
    }

    private void regPush() {
        String deviceMan = android.os.Build.MANUFACTURER;
        // The manufacturer must match exactly, case included; Xiaomi push registers only from the
        // main process, while HUAWEI requests a token unconditionally.
        if(deviceMan.equals("Xiaomi") && this.shouldMiInit()) {
            MiPushClient.registerPush(this.getApplicationContext(), "XIAOMI_APP_ID", "XIAOMI_APP_KEY");
        } else if(deviceMan.equals("HUAWEI")) {
            PushManager.requestToken(this);
        }
    }

    /**
     * True only when a running process has this pid and a process name equal to the package name,
     * so a secondary process such as "pkg:push" gets false.
     */
    private boolean shouldMiInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /** 保存用户信息并写入缓存 */
    private void setupUserInfo(UserInfo info, String userName, String password) {
        // Each value has "" appended, so a null field is stored as the text "null".
        MySelfInfo.getInstance().setEusername(userName + "");
        MySelfInfo.getInstance().setEpassword(password + "");
        MySelfInfo.getInstance().setMobile(userName + "");
        MySelfInfo.getInstance().setUserSig(info.getUserSig() + "");

        // The login time is taken from the current wall clock.
        MySelfInfo.getInstance().setLogintime(System.currentTimeMillis());
        MySelfInfo.getInstance().setUid(info.getUid() + "");
        MySelfInfo.getInstance().setEid(info.getEid() + "");
        MySelfInfo.getInstance().setEpower(info.getEpower());
        MySelfInfo.getInstance().setEparent(info.getEparent() + "");
        MySelfInfo.getInstance().setEnickname(info.getEnickname() + "");
        MySelfInfo.getInstance().setEaddress(info.getEaddress() + "");
        MySelfInfo.getInstance().setElevel(info.getElevel() + "");
        MySelfInfo.getInstance().setEintegral(info.getEintegral() + "");
        MySelfInfo.getInstance().setEportrait(info.getEportrait() + "");
        MySelfInfo.getInstance().setHeadbig(info.getHeadbig() + "");
        MySelfInfo.getInstance().setEqrcode(info.getEqrcode() + "");
        MySelfInfo.getInstance().setCompanyname(info.getCompanyname() + "");
        MySelfInfo.getInstance().setGroupname(info.getGroupname() + "");
        MySelfInfo.getInstance().setWorkname(info.getWorkname() + "");
        MySelfInfo.getInstance().setEtype(info.getEtype());
        // Persists the fields set above so later launches can auto-login with them.
        MySelfInfo.getInstance().writeToCache(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PHONE_PERMISSIONS:
                // A denial of the first requested permission shows the need_permission toast and
                // closes the splash.
                if(grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastManager.makeToast(SplashActivity.this,getString(R.string.need_permission));
                    finish();
                }
                break;
            default:
                // Request codes other than REQUEST_PHONE_PERMISSIONS go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
