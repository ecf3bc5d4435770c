/*
 * Shows the app's About screen: the installed version, rows that open web pages, and a row that
 * checks for updates. The check-update row first asks for external storage write permission under
 * request code 2. onRequestPermissionsResult hands the result to MPermissions, which calls the
 * method annotated for code 2. Only a grant starts the update check.
 */
package com.caltara.test.ewatersys.activity.me;

import android.Manifest;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.WebRefreshActivity;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.APIUtils;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.caltara.test.ewatersys.utils.AppUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.CustomDialog;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

public class AboutActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * tvExamineVersions is the check-update row; initData hides it for one account type.
     */
    private TextView tvThisVersions, tvYiwoteWebsite, tvLegalNotice, tvExamineVersions;
    private TextView tvUseClause;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        tvThisVersions = (TextView) findViewById(R.id.tv_this_versions);
        tvYiwoteWebsite = (TextView) findViewById(R.id.tv_yiwote_website);
        tvLegalNotice = (TextView) findViewById(R.id.tv_legal_notice);
        tvExamineVersions = (TextView) findViewById(R.id.tv_examine_versions);
        tvUseClause = (TextView)findViewById(R.id.tv_use_clause);

    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("关于");
        // Appending "" turns whatever getAPKVersion returns into text before it is shown.
        tvThisVersions.setText(AppUtils.getAPKVersion(this) + "");
        // An account whose isfactory value is 2 gets no check-update row, so it can never start
        // the permission request below.
        if (APIUtils.info.getIsfactory() == 2) {
            tvExamineVersions.setVisibility(View.GONE);
        }

    }

    @Override
    protected void setListener() {
        tvYiwoteWebsite.setOnClickListener(this);
        tvLegalNotice.setOnClickListener(this);
        tvExamineVersions.setOnClickListener(this);
        tvUseClause.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_yiwote_website:
                ActivityUtil.navToActivity(this, WebSiteActivity.class);
                break;
            case R.id.tv_legal_notice://条款声明
                // Both legal rows open the same page in WebRefreshActivity and differ only in the
                // title passed.
                WebRefreshActivity.navToActivity(this, "条款声明", "https://legal.example/app.html");
                break;
            case R.id.tv_use_clause://法律条款和政策
                WebRefreshActivity.navToActivity(this,"法律条款和政策","https://legal.example/app.html");
                break;
            case R.id.tv_examine_versions:
                // Request code 2 must match the @PermissionGrant(2) and @PermissionDenied(2)
                // handlers and the proxy's switch. When a rationale is due, the permission is
                // requested again.
                MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 2);
                MPermissions.requestPermissions(this, 2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
        }
    }

    /**
     * MPermissions must see the result first, or the code 2 handlers never run.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs only on a grant for request code 2. It passes true to checkAPKUpdate, and any prompt or
     * download comes from that call.
     */
    @PermissionGrant(2)
    public void requestSdcardSuccess() {
        Log.e("MainActivity", "申请成功");
        AppUtils.checkAPKUpdate(this, true);
    }

    /**
     * Runs only on a denial for request code 2; the user stays on this screen after the toast.
     */
    @PermissionDenied(2)
    public void requestSdcardFailed() {
        ToastManager.makeToast(this, getString(R.string.refuse_authority));
    }

    /**
     * Not called within this class. The positive button is labelled cancel and only dismisses. The
     * negative button, labelled update, shows a success toast and dismisses without starting any
     * download here.
     */
    public void showUpdateDialog() {
        new CustomDialog.Builder(this)
                .setTitle("版本更新")
                .setMessage(getString(R.string.txt_update_version))
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ToastManager.showShortText(AboutActivity.this, "更新成功！");
                dialog.dismiss();
            }
        }).create().show();
    }
}
