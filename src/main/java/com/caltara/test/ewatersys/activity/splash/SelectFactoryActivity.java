/*
 * Lets a signed-in user pick one factory from a list passed in the launching intent, sends that
 * choice with the device token and current location to the server, and turns the reply into
 * app-wide user state. The reply is parsed into UserInfo, stored in APIUtils.info, its role list
 * is written to preferences as power entries, and MySelfInfo is filled and cached. When the reply
 * has a parent value, the activity logs into the IM SDK with itself as the callback. Success
 * registers device push and opens MainActivity; failure codes either retry, reset the login flag
 * or return to LoginActivity. The loading dialog is shown before the request and hidden again on
 * several of the paths that stop here.
 */
package com.caltara.test.ewatersys.activity.splash;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.MainActivity;
import com.caltara.test.ewatersys.adapter.LoginActivityAdapter;
import com.caltara.test.ewatersys.application.CaltaRaApplication;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.dialog.LoadingDialog;
import com.caltara.test.ewatersys.http.APIUtils;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.im.manager.PushUtil;
import com.caltara.test.ewatersys.model.LoginFactoryInfo;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.model.Role;
import com.caltara.test.ewatersys.model.UserInfo;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.caltara.test.ewatersys.utils.NetUtils;
import com.caltara.test.ewatersys.utils.SpfsUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.CircleImageView;
import com.google.gson.Gson;
import com.huawei.android.pushagent.PushManager;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.event.GroupEvent;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements TIMCallBack so that the IM login started in toLoginIM reports back through onSuccess
 * and onError on this same activity.
 */
public class SelectFactoryActivity extends BaseAppCompatActivity implements TIMCallBack {
    // Placeholders for the IM SDK account type and app id
    private static final int IM_ACCOUNT_TYPE = 0;
    /**
     * Used twice: as the string app id set on the TIMUser and as the numeric app id passed to
     * TIMManager.login.
     */
    private static final int IM_SDK_APP_ID = 0;

    /**
     * Id of the chosen factory, set only by a popup item click; confirm checks the label text
     * rather than this field before sending it.
     */
    private String eid;
    private LoginFactoryInfo myInfo;
    /**
     * Factory entries from the intent's LoginFactoryInfo; replaced by an empty list when null, so
     * the popup adapter and index lookups never see null.
     */
    private List<LoginFactoryInfo.LoginFactoryInfoResult> list;
    private PopupWindow mPopupWindow;
    /**
     * Read from the "quit" extra; it decides whether back press returns to LoginActivity or just
     * closes this screen.
     */
    private boolean quit;
    private Button login;
    private String password;
    private String username;
    private ListView listView;
    private LoginActivityAdapter adapter;
    private String devicetoken;
    /**
     * Becomes true once an IM login is started, so a second call to toSetupIM only hides the
     * dialog; only error code 6200 sets it back to false.
     */
    boolean isLoginIM;
    @BindView(R.id.iv_login_photo)
    CircleImageView ivUserPhoto;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes false to the base class's setIshead before its layout setup runs.
        setIshead(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_factory;
    }

    @Override
    protected void initView() {
        addActivity(this);
        // Expects the intent to carry extras with "info", "pass_word", "username", "devicetoken"
        // and "quit"; getExtras() returning null would throw here.
        myInfo = (LoginFactoryInfo) getIntent().getExtras().getSerializable("info");
        password = getIntent().getExtras().getString("pass_word");
        username = getIntent().getExtras().getString("username");
        devicetoken = getIntent().getExtras().getString("devicetoken");
        login = (Button) findViewById(R.id.btn_confirm);

        quit = getIntent().getExtras().getBoolean("quit");
        list = myInfo.getResult().getData();
        loadingDialog = new LoadingDialog.Builder(SelectFactoryActivity.this).create();
        // A factory list with no data still opens an empty popup instead of failing.
        if (list == null) {
            list = new ArrayList<>();
        }

        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new popup and adapter are built on each tap, so the list always reflects the
                // current contents of list.
                View view = getLayoutInflater().inflate(R.layout.activity_factory, null);
                mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                mPopupWindow.setTouchable(true);
                // A background drawable is set together with outside-touchable so a tap outside
                // the popup dismisses it.
                mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                mPopupWindow.setOutsideTouchable(true);
                mPopupWindow.showAsDropDown(tv_name);

                listView = (ListView) view.findViewById(R.id.list_factory);
                adapter = new LoginActivityAdapter(SelectFactoryActivity.this, list);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes list directly because the adapter was built on the
                        // same list, so both share one order.
                        eid = list.get(position).getId();
                        tv_name.setText(list.get(position).getName());
                        mPopupWindow.dismiss();
                    }

                });


            }
        });
    }

    @Override
    protected void initData() {
        // A non-empty portrait URL is loaded with default_head as the error image; otherwise
        // default_head is loaded directly.
        if (hasPortrait()) {
            Glide.with(this).load(MySelfInfo.getInstance().getEportrait()).error(R.mipmap.default_head).into(ivUserPhoto);
        } else {
            Glide.with(this).load(R.mipmap.default_head).into(ivUserPhoto);
        }

    }

    private boolean hasPortrait() {
        // TextUtils.isEmpty treats both null and "" as no portrait.
        return !TextUtils.isEmpty(MySelfInfo.getInstance().getEportrait());
    }

    @Override
    protected void setListener() {

    }

    /**
     * Runs the factory-selection request off the main thread; the button disabled in confirm is
     * made clickable again in onPostExecute.
     */
    private void selectFactory(final String eid) {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                loadingDialog.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                // Location is sent as "latitude,longitude"; if the fields hold 31.2 and 121.5 the
                // string becomes "31.2,121.5".
                String trapeze = CaltaRaApplication.getInstance().mLatitude + ","
                        + CaltaRaApplication.getInstance().mLongitude;
                return OkHttpHelp.getInstance().selectFactory(eid, MySelfInfo.getInstance().getEtoken(), devicetoken, trapeze);
            }

            @Override
            protected void onPostExecute(String respond) {
                login.setClickable(true);
                // If the activity is already closing, only the dialog is hidden and none of the
                // reply is saved.
                if (SelectFactoryActivity.this.isFinishing()) {
                    hideLoading();
                    return;
                }
                // A null result from CN.getResult leads to the data-error toast in the else
                // branch.
                String result = CN.getResult(SelectFactoryActivity.this, respond);
                if (result != null) {
                    UserInfo info = new Gson().fromJson(result, UserInfo.class);
                    if (info == null) {
                        hideLoading();
                        return;
                    }
                    // The parsed user info is kept in the static APIUtils.info, where other
                    // screens can read it.
                    APIUtils.info=info;
                    SpfsUtils.write(SelectFactoryActivity.this, SpfsUtils.WEBSOCKET_URL, info.getPlaninfo());
                    //Save role information
                    if (APIUtils.info!=null) {
                        List<Role> list=APIUtils.info.getRoleResultList();
                        if (list!=null) {
                            // Each role is checked by its power id: id 4 is skipped, ids 7 and 8
                            // may record two named authorities and always write the power name
                            // under "ORDER", and each other listed id writes the authority id
                            // under its own key. With roles of power ids 7 then 2 (authority 15),
                            // "ORDER" gets the first role's power name and HAVE_WATER_POWER gets
                            // "15". A later role with the same id overwrites the earlier value.
                            for (int i = 0; i < list.size(); i++) {
                                Role role=list.get(i);
                                if(role.getPower().getId()!=4){
                                    if(role.getPower().getId()==7||role.getPower().getId()==8){
                                        // The two fixed-name checks compare the power name, not
                                        // its id, so both can only match roles already filtered to
                                        // ids 7 or 8.
                                        if(role.getAuthori()!=null&&"\u7ef4\u4fee\u7ba1\u7406".equals(role.getPower().getName())){
                                            SpfsUtils.write(SelectFactoryActivity.this, "SERVICE_AUTHOR_NAME",role.getAuthori().getName());
                                            SpfsUtils.write(SelectFactoryActivity.this, SpfsUtils.HAVE_WEIXIU_POWER, role.getAuthori().getId()+"");
                                        }
                                        if(role.getAuthori()!=null&&"\u5de1\u68c0\u7ba1\u7406".equals(role.getPower().getName())){
                                            SpfsUtils.write(SelectFactoryActivity.this, "INSPECTION_AUTHOR_NAME",role.getAuthori().getName());
                                            SpfsUtils.write(SelectFactoryActivity.this, SpfsUtils.HAVE_XUNJIAN_POWER, role.getAuthori().getId()+"");
                                        }
                                        SpfsUtils.write(SelectFactoryActivity.this, "ORDER", role.getPower().getName());
                                    }
                                    else if(role.getPower().getId()==10) {
                                        // Power id 10 stores a fixed text rather than an authority
                                        // id, so it is written even when the role has no
                                        // authority.
                                        SpfsUtils.write(SelectFactoryActivity.this, SpfsUtils.HAVE_POLICE_POWER, "\u62a5\u8b66\u53ca\u4e8b\u4ef6");
                                    }else if(role.getPower().getId()==2&&role.getAuthori()!=null) {
                                        SpfsUtils.write(SelectFactoryActivity.this, SpfsUtils.HAVE_WATER_POWER, role.getAuthori().getId()+"");
                                    }else if(role.getPower().getId()==3&&role.getAuthori()!=null) {
                                        SpfsUtils.write(SelectFactoryActivity.this, SpfsUtils.HAVE_PHARMACY_POWER, role.getAuthori().getId()+"");
                                    }else if(role.getPower().getId()==5&&role.getAuthori()!=null) {
                                        SpfsUtils.write(SelectFactoryActivity.this, SpfsUtils.HAVE_ENERGY_POWER,role.getAuthori().getId()+"");
                                    }else if(role.getPower().getId()==13&&role.getAuthori()!=null) {
                                        SpfsUtils.write(SelectFactoryActivity.this, SpfsUtils.HAVE_APPROVE_POWER, role.getAuthori().getId()+"");
                                    }else if(role.getPower().getId()==18&&role.getAuthori()!=null) {
                                        SpfsUtils.write(SelectFactoryActivity.this, SpfsUtils.HAVE_INTEGRATED_POWER, role.getAuthori().getId()+"");
                                    }else if(role.getPower().getId()==19&&role.getAuthori()!=null) {
                                        SpfsUtils.write(SelectFactoryActivity.this, SpfsUtils.HAVE_PUMPING_POWER, role.getAuthori().getId()+"");
                                    }else if(role.getPower().getId()==20&&role.getAuthori()!=null) {
                                        SpfsUtils.write(SelectFactoryActivity.this, SpfsUtils.HAVE_PIPELINE_POWER, role.getAuthori().getId()+"");
                                    }else if(role.getPower().getId()==25&&role.getAuthori()!=null) {
                                        SpfsUtils.write(SelectFactoryActivity.this, SpfsUtils.HAVE_GROUP_POLICE_POWER, role.getAuthori().getId()+"");
                                    }
                                }


                            }
                        }

                    }
                    //Set userInfo（用户信息）
                    setupUserInfo(info, username, password);
                    // The selected factory id is cached under "eparent_eid" after MySelfInfo has
                    // been written.
                    SpfsUtils.write(SelectFactoryActivity.this, "eparent_eid", eid);
                    //Write to cache
                    SpfsUtils.write(SelectFactoryActivity.this, "userInfo", result);
                    // Only a reply with a parent value moves on to IM login; otherwise the dialog
                    // is hidden and the user stays on this screen.
                    if (info.getEparent() != null) {
                        navToMain(true);

                    } else {
                        hideLoading();
                    }

                } else {
                    hideLoading();
                    ToastManager.makeToast(SelectFactoryActivity.this, "\u6570\u636e\u5f02\u5e38");
                }
            }
        };
        task.execute();

    }

    /**
     * Called with true from the reply handler to start IM login, then with false from onSuccess to
     * open MainActivity and close this screen.
     */
    private void navToMain(boolean isIMLogin) {
        if (isIMLogin) {
            toSetupIM();
        } else {
            hideLoading();
            ActivityUtil.navToActivity(this, MainActivity.class);
            finish();
        }
    }

    private void toSetupIM() {
        if (!isLoginIM) {
            // These event singletons are created or initialised before login so they exist when
            // the IM SDK starts delivering events.
            RefreshEvent.getInstance();
            FriendshipEvent.getInstance().init();
            GroupEvent.getInstance().init();
            toLoginIM(MySelfInfo.getInstance().getEusername(), MySelfInfo.getInstance().getUserSig(), this);
            isLoginIM = true;
        } else {
            hideLoading();
        }
    }

    private void toLoginIM(String identify, String userSig, TIMCallBack callBack) {
        // A null id or signature returns before login, so neither onSuccess nor onError is called
        // and the dialog is left as it is.
        if (identify == null || userSig == null) {
            return;
        }
        TIMUser user = new TIMUser();
        user.setAccountType(String.valueOf(IM_ACCOUNT_TYPE));
        user.setAppIdAt3rd(String.valueOf(IM_SDK_APP_ID));
        user.setIdentifier(identify);
        boolean netConnected = NetUtils.isNetConnected(this);
        // Without a network the IM login is not attempted; the user gets a toast and is sent back
        // to LoginActivity.
        if (!netConnected) {
            ToastManager.makeToast(this, "\u7f51\u7edc\u672a\u8fde\u63a5\uff0c\u8bf7\u8bbe\u7f6e\u7f51\u7edc\uff01");
            finish();
            ActivityUtil.navToActivityRight2Left(this, LoginActivity.class);
            return;
        }
        TIMManager.getInstance().login(IM_SDK_APP_ID, user, userSig, callBack);
    }

    private void setupUserInfo(UserInfo info, String username, String password) {
        // Set user information
        MySelfInfo.getInstance().setEusername("" + username);
        MySelfInfo.getInstance().setEpassword("" + password);
        MySelfInfo.getInstance().setMobile("" + username);
        MySelfInfo.getInstance().setUserSig("" + info.getUserSig());
        // Login time is stored as epoch milliseconds at the moment the reply is handled.
        MySelfInfo.getInstance().setLogintime(System.currentTimeMillis());
        MySelfInfo.getInstance().setEid("" + info.getEid());
        MySelfInfo.getInstance().setEpower(info.getEpower());
        // The user type
        MySelfInfo.getInstance().setEtype(info.getEtype());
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
        MySelfInfo.getInstance().setWorkname("" + info.getWorkname());
        MySelfInfo.getInstance().setPlaninfo("" + info.getPlaninfo());
        MySelfInfo.getInstance().setUid("" + info.getUid());
        MySelfInfo.getInstance().setEtype(info.getEtype());
        myInfo.getResult().getData();

        //The key data cached to the local
        MySelfInfo.getInstance().writeToCache(this);
    }

    @OnClick(R.id.btn_confirm)
    public void confirm() {
        // The button stays unclickable until the request finishes or the selection check fails.
        login.setClickable(false);
        // The label still shows the R.string.select text until a factory is picked, which is how
        // an unselected state is detected.
        if (tv_name.getText().toString().equals(getString(R.string.select))) {
            login.setClickable(true);
            ToastManager.makeToast(SelectFactoryActivity.this,getString(R.string.select_factory));
            return;
        }
        selectFactory(eid);
    }

    @Override
    public void onBackPressed() {
        // With quit set, every activity tracked by the base class is finished and LoginActivity is
        // opened; otherwise the stored username and password are blanked and cached before only
        // this screen closes.
        if (quit) {
            finishAll();
            ActivityUtil.navToActivity(context, LoginActivity.class);
        } else {
            //The key data cached to the local
            MySelfInfo.getInstance().setEusername("");
            MySelfInfo.getInstance().setEpassword("");
            MySelfInfo.getInstance().writeToCache(this);
            finish();
        }
    }

    @Override
    public void onError(int i, String s) {
        // Code 6200 shows a timeout toast and clears isLoginIM so the next confirm logs in again;
        // 6208 retries login with the cached name and signature; every other code returns to
        // LoginActivity. The dialog is hidden in all three cases, including the retry.
        switch (i) {
            case 6200:
                ToastManager.makeToast(this, getString(R.string.login_error_timeout));
                isLoginIM = false;
                break;
            case 6208:
                toLoginIM(MySelfInfo.getInstance().getEusername(), MySelfInfo.getInstance().getUserSig(), this);
                break;
            default:
                ActivityUtil.navToActivityRight2Left(this, LoginActivity.class);
                break;
        }
        hideLoading();
    }

    @Override
    public void onSuccess() {
        // The push and message singletons are created after login succeeds, then push registration
        // runs before MainActivity opens.
        PushUtil.getInstance();
        MessageEvent.getInstance();
        regPush();
        navToMain(false);
    }

    private void regPush() {
        String manufacturer = Build.MANUFACTURER;
        // The manufacturer check is an exact, case-sensitive match, and the first push client also
        // requires shouldMiInit to pass.
        if (manufacturer.equals("Xiaomi") && shouldMiInit()) {
            MiPushClient.registerPush(getApplicationContext(),"YOUR_XIAOMI_APP_ID","YOUR_XIAOMI_APP_KEY");
        } else if (manufacturer.equals("HUAWEI")) {
            PushManager.requestToken(this);
        }
    }
    /**
     * Returns true only when a running process has this app's pid and a process name equal to the
     * package name, that is, when code is running in the app's main process rather than a
     * secondary one.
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
