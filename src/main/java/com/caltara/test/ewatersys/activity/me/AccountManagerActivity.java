/*
 * Shows the signed-in user's account details and handles QR card, password change and logout.
 * initData reads every value from the MySelfInfo singleton and runs again on onRestart or on an
 * "update" EventBus string. Logout clears saved preferences except the remember-login flag and
 * username, wipes local user and IM caches, and logs out of the IM service. On IM success it
 * unregisters push in the background and then restarts at LoginActivity on a fresh task.
 */
package com.caltara.test.ewatersys.activity.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.splash.LoginActivity;
import com.caltara.test.ewatersys.activity.splash.ModifyPasswordActivity;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.dialog.LoadingDialog;
import com.caltara.test.ewatersys.http.APIUtils;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.im.model.FriendshipInfo;
import com.caltara.test.ewatersys.im.model.GroupInfo;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.caltara.test.ewatersys.utils.EmpliseUtils;
import com.caltara.test.ewatersys.utils.SpfsUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.CustomDialog;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountManagerActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private RelativeLayout ryUsername, ryScannerCode, ryUpdatePassword, ryDropOutLogin;
    private TextView tvLoginAccount, tvCompany;
    private ImageView ivScannerCode;
    private RelativeLayout rl_name;
    private LoadingDialog loadingDialog;
    @BindView(R.id.uname)
    TextView tvName;
    @BindView(R.id.factory)
    RelativeLayout factory;
    @BindView(R.id.tv_groupname)
    TextView tv_groupname;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_manager;
    }

    @Override
    protected void initView() {
        ryUsername = (RelativeLayout) findViewById(R.id.ry_username);
        tvLoginAccount = (TextView) findViewById(R.id.tv_login_account);
        tvCompany = (TextView) findViewById(R.id.tv_company);
        ryScannerCode = (RelativeLayout) findViewById(R.id.ry_scanner_code);
        ivScannerCode = (ImageView) findViewById(R.id.iv_scanner_code);
        ryUpdatePassword = (RelativeLayout) findViewById(R.id.ry_update_password);
        ryDropOutLogin = (RelativeLayout) findViewById(R.id.ry_drop_out_login);
        rl_name = (RelativeLayout) findViewById(R.id.rl_name);
        getToolbarTitle().setText("账户管理");
        loadingDialog = new LoadingDialog.Builder(this).create();
    }

    @Override
    protected void initData() {
        // An empty or null username and work name both show as blank text.
        tvLoginAccount.setText(TextUtils.isEmpty(MySelfInfo.getInstance().getEusername()) ? "" : MySelfInfo.getInstance().getEusername());
        // The company and group names pass through setEmplise with the value 12 before display.
        tvCompany.setText(EmpliseUtils.setEmplise(MySelfInfo.getInstance().getCompanyname() + "", 12));
        tv_groupname.setText(EmpliseUtils.setEmplise(MySelfInfo.getInstance().getGroupname() + "",12));
        tvName.setText(TextUtils.isEmpty(MySelfInfo.getInstance().getWorkname()) ? "" : MySelfInfo.getInstance().getWorkname());
    }

    @Override
    protected void setListener() {
        ryUsername.setOnClickListener(this);
        ryScannerCode.setOnClickListener(this);
        ryUpdatePassword.setOnClickListener(this);
        ryDropOutLogin.setOnClickListener(this);
        factory.setOnClickListener(this);
        rl_name.setOnClickListener(this);
    }


    /**
     * Returning from another screen, such as password change, re-reads MySelfInfo so any edits
     * show.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The username and factory rows are clickable but their cases do nothing.
            case R.id.ry_username:
                break;
            case R.id.ry_scanner_code:
                // With no QR code stored, the tap is ignored and no screen opens.
                if (TextUtils.isEmpty(MySelfInfo.getInstance().getEqrcode())) {
                    return;
                }
                // The code is passed under the "Eqrcode" key, which CodePhotoActivity reads.
                Bundle bundle = new Bundle();
                bundle.putString("Eqrcode", MySelfInfo.getInstance().getEqrcode());
                ActivityUtil.navToActivityRight2Left(this, CodePhotoActivity.class, bundle);
                break;
            case R.id.ry_update_password:
                // Visitors cannot open password change. Others pass the whole APIUtils.info object
                // as a Serializable extra.
                if (!MySelfInfo.getInstance().isVisitor()) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("info",APIUtils.info);
                    ActivityUtil.navToActivityRight2Left(this, ModifyPasswordActivity.class,bundle1);
                }

                break;
            case R.id.ry_drop_out_login:
                showLogoutDialog();
                break;
            case R.id.factory://工厂

                break;
        }
    }

    /**
     * 更新信息
     */
    @Subscribe(priority = 1,threadMode = ThreadMode.MAIN)
    public void updateIniData(String update){
        if (update.equals("update"))
            initData();
    }

    public void showLogoutDialog() {
        new CustomDialog.Builder(this)
                .setTitle("退出当前账号")
                .setMessage(getString(R.string.txt_drop_out_logig_title))
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton("确认退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A visitor account skips clearing preferences and IM logout. The back stack is
                // cleared and LoginActivity starts directly.
                if (MySelfInfo.getInstance().isVisitor()) {
                    dialog.dismiss();
                    Intent intent = new Intent(AccountManagerActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    ToastManager.makeToast(AccountManagerActivity.this, getString(R.string.setting_logout));
                    return;
                }
                dialog.dismiss();
                // Both values must be read before clear() wipes them. Writing them back keeps the
                // remember-login choice and last username for the login screen.
                boolean LOGIN_BOX_HAVE_CHECK = SpfsUtils.readBoolean(context, SpfsUtils.LOGIN_BOX_HAVE_CHECK);
                String USER_NAME = SpfsUtils.readString(context, SpfsUtils.USER_NAME);
                SpfsUtils.clear(AccountManagerActivity.this);


                SpfsUtils.write(context, SpfsUtils.LOGIN_BOX_HAVE_CHECK, LOGIN_BOX_HAVE_CHECK);
                SpfsUtils.write(context, SpfsUtils.USER_NAME, USER_NAME);
                logout();
            }
        }).create().show();
    }


    /**
     * 登出账号
     */
    private void logout() {

        // Dropping password, token and mobile and writing to cache keeps the next launch from
        // reusing these credentials.
        MySelfInfo.getInstance().setEpassword(null);
        MySelfInfo.getInstance().setEtoken(null);
        MySelfInfo.getInstance().setMobile(null);
        MySelfInfo.getInstance().writeToCache(this);
        // 清空好友资料
        FriendshipInfo.getInstance().clear();
        // 清空群组资料
        GroupInfo.getInstance().clear();
        // The IM logout result decides what happens next; the screen stays open until its callback
        // runs.
        imLogout();
    }

    public void imLogout() {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                // On failure the error code and message are toasted, and the user stays here with
                // local data already cleared.
                ToastManager.makeToast(AccountManagerActivity.this, i + "  " + s);
            }

            @Override
            public void onSuccess() {
                // Push unregistering starts before the toast and finishes asynchronously.
                unregisterPush();
                ToastManager.makeToast(AccountManagerActivity.this, getString(R.string.setting_logout));
            }
        });

    }

    public void unregisterPush() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Runs off the main thread because quitMessager returns the server response
                // synchronously.
                return OkHttpHelp.getInstance().quitMessager();

            }

            @Override
            protected void onPostExecute(String respond) {
                super.onPostExecute(respond);

                // The response is not checked; LoginActivity opens with a cleared task whether
                // quitMessager succeeded or not.
                Intent intent = new Intent(AccountManagerActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }.execute();
    }

}
