/*
 * Dialog-style screen shown when the IM session has been taken over, offering to log back in or to
 * log out. For visitors, either button restarts at LoginActivity in a cleared task. For other
 * users, OK shows the loading dialog and requests a fresh login from the server on a background
 * thread using stored tokens. It then saves role permissions and the returned profile into
 * MySelfInfo and logs into IM with the new signature. IM success registers vendor push and closes
 * the dialog, while IM failure falls through to IM logout. Cancel runs the same IM logout, which
 * clears the friend and group caches and returns to LoginActivity.
 */
package com.caltara.test.ewatersys.im.module;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.splash.LoginActivity;
import com.caltara.test.ewatersys.application.CaltaRaApplication;
import com.caltara.test.ewatersys.dialog.LoadingDialog;
import com.caltara.test.ewatersys.http.APIUtils;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.im.model.FriendshipInfo;
import com.caltara.test.ewatersys.im.model.GroupInfo;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.model.Role;
import com.caltara.test.ewatersys.model.UserInfo;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.caltara.test.ewatersys.utils.SpfsUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.google.gson.Gson;
import com.huawei.android.pushagent.PushManager;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.qcloud.presentation.business.LoginBusiness;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

/**
 * im聊天被踢登录弹框Activity
 */

public class DialogActivity extends Activity implements View.OnClickListener {

    /**
     * Built in onCreate and shown just before a re-login. Each exit of the server request and of
     * the IM login callbacks dismisses it, so onCreate must have run before onClick can use it.
     */
    public LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setContentView has to follow requestWindowFeature, because Android throws if a window
        // feature is requested after content has been added.
        setContentView(R.layout.activity_dialog);
        // 点击外部不消失
        setFinishOnTouchOutside(false);

        loadingDialog = new LoadingDialog.Builder(
                DialogActivity.this).create();


    }
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOk:
                // Visitor accounts skip re-login entirely. NEW_TASK together with CLEAR_TASK
                // starts LoginActivity in a freshly cleared task, so back does not return here.
                if(MySelfInfo.getInstance().isVisitor()){
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    ToastManager.makeToast(DialogActivity.this, getString(R.string.setting_logout));

                }else {
                    loadingDialog.show();
                    // Replays the credentials cached in MySelfInfo. setupUserInfo writes the same
                    // two values back after a successful server login.
                    toLogin(MySelfInfo.getInstance().getEusername(), MySelfInfo.getInstance().getEpassword());
                }
                break;
            case R.id.btnCancel:
                if(MySelfInfo.getInstance().isVisitor()){
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    ToastManager.makeToast(DialogActivity.this, getString(R.string.setting_logout));
                }else {
                    // Non-visitors leave through the IM logout, which only navigates to
                    // LoginActivity once the IM SDK reports success.
                    logout();
                }
                break;
            default:
                break;
        }
    }

    private void toLogin(final String userName, final String password){
        new AsyncTask<Void,Void, String>(){

            @Override
            protected String doInBackground(Void... params) {
                // Falls back to an empty string when no parent id was ever saved.
                String parent = SpfsUtils.readString(DialogActivity.this, "eparent_eid", "");
                // Joined as "lat,lon". For example, a latitude of 31.2 and a longitude of 121.5
                // give "31.2,121.5".
                String latlon = CaltaRaApplication.getInstance().mLatitude+","+CaltaRaApplication.getInstance().mLongitude;
                String tokenFCM = SpfsUtils.readString(DialogActivity.this, SpfsUtils.DEVICE_TOKEN);
                String tokenWater = SpfsUtils.readString(DialogActivity.this, SpfsUtils.TOKEN);

                // Both the device push token and the service token are required. If either is
                // empty, no request is sent, LoginActivity replaces this screen and null is handed
                // to onPostExecute.
                if(TextUtils.isEmpty(tokenFCM) || TextUtils.isEmpty(tokenWater)){
                    ActivityUtil.navToActivityRight2Left(DialogActivity.this, LoginActivity.class);
                    finish();
                    return null;
                }
                return OkHttpHelp.getInstance().selectFactory(parent, tokenWater, tokenFCM, latlon);
            }

            @Override
            protected void onPostExecute(String respond) {

                // CN.getResult turns the raw response into the payload string. A null payload
                // skips profile storage and IM login; only the final dismiss runs.
                String result = CN.getResult(DialogActivity.this, respond);
                if(result != null){
                    Gson gson = new Gson();
                    UserInfo loginInfo = gson.fromJson(result, UserInfo.class);

                    // An empty result leaves MySelfInfo untouched and skips the IM login; only the
                    // loading dialog is dismissed on this path.
                    if(loginInfo == null){
                        loadingDialog.dismiss();
                        return;
                    }

                    // Permissions are read from the shared APIUtils.info, not from loginInfo.
                    // Roles are applied in list order, so a later role writing the same key
                    // overwrites an earlier one.
                    if (APIUtils.info != null) {
                        List<Role> list = APIUtils.info.getRoleResultList();
                        if (list != null) {
                            for (int m = 0; m < list.size(); m++) {
                                Role role = list.get(m);
                                if (role.getPower().getId() == 4) {
                                    // nothing is stored for this power
                                } else if (role.getPower().getId() == 7 || role.getPower().getId() == 8) {
                                    // Powers 7 and 8 test both names, so a single role can set
                                    // either the repair keys or the inspection keys. The stored id
                                    // is the authori id as text, for example 12 becomes "12".
                                    if (role.getAuthori() != null) {
                                        if ("维修管理".equals(role.getPower().getName())) {

                                            SpfsUtils.write(DialogActivity.this, "SERVICE_AUTHOR_NAME", role.getAuthori().getName());
                                            SpfsUtils.write(DialogActivity.this, SpfsUtils.HAVE_WEIXIU_POWER, role.getAuthori().getId()+"");

                                        }
                                    }
                                    if (role.getAuthori() != null) {
                                        if ("巡检管理".equals(role.getPower().getName())) {

                                            SpfsUtils.write(DialogActivity.this, "INSPECTION_AUTHOR_NAME", role.getAuthori().getName());
                                            SpfsUtils.write(DialogActivity.this, SpfsUtils.HAVE_XUNJIAN_POWER, role.getAuthori().getId()+"");
                                        }
                                    }
                                    // ORDER is written for every role with power 7 or 8, so it
                                    // ends up holding the power name of the last such role in the
                                    // list.
                                    String order = role.getPower().getName();
                                    SpfsUtils.write(DialogActivity.this, "ORDER", order);
                                } else if (role.getPower().getId() == 10) {
                                    // Power 10 stores a fixed label and, unlike the other
                                    // branches, does not need an authori.
                                    SpfsUtils.write(DialogActivity.this, SpfsUtils.HAVE_POLICE_POWER, "报警及事件");

                                } else if (role.getPower().getId() == 2 && role.getAuthori() != null) {

                                    SpfsUtils.write(DialogActivity.this, SpfsUtils.HAVE_WATER_POWER, role.getAuthori().getId()+"");

                                } else if (role.getPower().getId() == 3 && role.getAuthori() != null) {

                                    SpfsUtils.write(DialogActivity.this, SpfsUtils.HAVE_PHARMACY_POWER, role.getAuthori().getId()+"");

                                } else if (role.getPower().getId() == 5 && role.getAuthori() != null) {

                                    SpfsUtils.write(DialogActivity.this, SpfsUtils.HAVE_ENERGY_POWER, role.getAuthori().getId()+"");
                                } else if (role.getPower().getId() == 13 && role.getAuthori() != null) {
                                    SpfsUtils.write(DialogActivity.this, SpfsUtils.HAVE_APPROVE_POWER, role.getAuthori().getId()+"");
                                }
                            }
                        }

                    }
                    // The profile must be stored first, because LoginAgain reads the username and
                    // user signature back from MySelfInfo.
                    setupUserInfo(loginInfo, userName, password);

                    LoginAgain();

                }
                // Also covers the null-payload exit, which no other branch dismisses.
                loadingDialog.dismiss();
            }
        }.execute();



    }

    private void setupUserInfo(UserInfo loginInfo, String userName, String password){
        // Concatenating with "" turns each value into a String, so a null field is stored as the
        // text "null". The username is also used as the mobile number.
        MySelfInfo.getInstance().setEusername(""+userName);
        MySelfInfo.getInstance().setEpassword(""+password);
        MySelfInfo.getInstance().setMobile(""+userName);
        MySelfInfo.getInstance().setUserSig(""+loginInfo.getUserSig());
        MySelfInfo.getInstance().setEid(""+loginInfo.getEid());
        MySelfInfo.getInstance().setEtype(loginInfo.getEtype());
        MySelfInfo.getInstance().setEtoken(""+loginInfo.getEtoken());
        MySelfInfo.getInstance().setEpower(loginInfo.getEpower());
        MySelfInfo.getInstance().setEparent(""+loginInfo.getEparent());
        MySelfInfo.getInstance().setEnickname(""+loginInfo.getEnickname());
        MySelfInfo.getInstance().setEaddress(""+loginInfo.getEaddress());
        MySelfInfo.getInstance().setElevel(""+loginInfo.getElevel());
        MySelfInfo.getInstance().setEintegral(""+loginInfo.getEintegral());
        MySelfInfo.getInstance().setEportrait(""+loginInfo.getEportrait());
        MySelfInfo.getInstance().setHeadbig(""+loginInfo.getHeadbig());
        MySelfInfo.getInstance().setEqrcode(""+loginInfo.getEqrcode());
        MySelfInfo.getInstance().setCompanyname(""+loginInfo.getCompanyname());
        MySelfInfo.getInstance().setPlaninfo(""+loginInfo.getPlaninfo());
        MySelfInfo.getInstance().setUid(""+loginInfo.getUid());
        MySelfInfo.getInstance().setEtype(loginInfo.getEtype());
        // Persists every field set above, so it has to stay after the last setter.
        MySelfInfo.getInstance().writeToCache(DialogActivity.this);
    }

    private void LoginAgain() {
        // Logs into IM with the signature returned by the fresh server login.
        LoginBusiness.loginIm(MySelfInfo.getInstance().getEusername(), MySelfInfo.getInstance().getUserSig(),new TIMCallBack() {
            @Override
            public void onError(int i, String s) {

                ToastManager.makeToast(DialogActivity.this, getString(R.string.login_error));
                // A failed IM login continues into the IM logout path, which leads back to
                // LoginActivity when that logout succeeds.
                logout();
                loadingDialog.dismiss();

            }

            @Override
            public void onSuccess() {
                ToastManager.makeToast(DialogActivity.this, getString(R.string.login_succ));
                String MANUFACTURER = Build.MANUFACTURER;
                // The manufacturer name is matched exactly, including case. Devices from any other
                // maker register no vendor push here.
                if(MANUFACTURER.equals("Xiaomi")){
                    // Xiaomi push is registered only from the app's main process.
                    if (shouldMiInit()) {
                        MiPushClient.registerPush(getApplicationContext(), "MI_PUSH_APP_ID", "MI_PUSH_APP_KEY");
                    }

                }else if(MANUFACTURER.equals("HUAWEI")){

                    PushManager.requestToken(getApplicationContext());
                }
                // The dialog closes itself only on IM success. The error path leaves navigation to
                // logout instead.
                finish();
                loadingDialog.dismiss();
            }
        });

    }

    private void logout() {
        imLogout();
    }
    /**
     * 登出
     */
    public void imLogout() {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                // On failure only the SDK code and message are shown. MySelfInfo and the caches
                // stay as they were, and this dialog remains open.
                ToastManager.makeToast(DialogActivity.this, i+"  "+s);
            }

            @Override
            public void onSuccess() {
                // Clears the stored mobile and the cached friends and groups before restarting at
                // LoginActivity, so nothing from the old session is shown.
                MySelfInfo.getInstance().setMobile(null);
                FriendshipInfo.getInstance().clear();
                GroupInfo.getInstance().clear();
                Intent intent = new Intent(DialogActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                ToastManager.makeToast(DialogActivity.this, getString(R.string.setting_logout));

            }
        });

    }


    /**
     * Returns true only when a running process has this app's pid and is named exactly like the
     * package, which is the name Android gives the default process. In a process named like
     * "<package>:push" it returns false.
     */
    private boolean shouldMiInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
