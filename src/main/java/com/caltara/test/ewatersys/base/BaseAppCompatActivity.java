/*
 * Places each subclass layout inside a shared shell with a toolbar. onCreate sets the base layout,
 * inflates getLayoutId() into its content area, binds ButterKnife, and only then calls initView,
 * initData and setListener in that order, so bound views are ready in all three. The toolbar
 * getters look their view up again on every call. requestPermission and onRequestPermissionsResult
 * share the pending-callback fields, so the result of one runtime prompt runs the callback passed
 * when that prompt was requested.
 */
package com.caltara.test.ewatersys.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.dialog.LoadingDialog;
import com.caltara.test.ewatersys.utils.AppManager;

/**
 * 带标题栏的 Activity 基类：子类给出布局 getLayoutId()，再依次在 initView、initData、setListener 中初始化。
 * 标题栏有返回键、标题、右侧图片和文字、居中搜索框和发帖人信息，子类按需取用。
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity implements View.OnClickListener {
    protected Context context;
    protected View view;
    protected LoadingDialog loadingDialog;
    private Toolbar toolbar;
    private View userLayout;
    /**
     * Callbacks for the single outstanding permission request; a new request replaces those of an
     * earlier one that has not yet returned.
     */
    private Runnable permissionGranted, permissionDenied;
    private int permissionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.setContentView is called so that the shell layout becomes the content view;
        // subclasses supply theirs only through getLayoutId.
        super.setContentView(R.layout.activity_base);
        context = this;
        loadingDialog = new LoadingDialog.Builder(this).create();
        toolbar = (Toolbar) findViewById(R.id.base_toolbar);
        userLayout = findViewById(R.id.base_user_layout);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The action bar's own title is hidden, so titles are shown through getToolbarTitle.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        ImageView back = (ImageView) findViewById(R.id.base_toolbar_back);
        // isShowBacking is called during onCreate, before initView, so an override must not rely
        // on state that the subclass sets later.
        back.setVisibility(isShowBacking() ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ViewGroup content = (ViewGroup) findViewById(R.id.base_content);
        // With attachToRoot true, inflate adds the subclass layout under base_content and returns
        // base_content itself, so view is the content container and not the layout's root.
        view = LayoutInflater.from(this).inflate(getLayoutId(), content, true);
        // @BindView 字段和 @OnClick 方法（子类的 _ViewBinding）
        ButterKnife.bind(this);
        // 子类共用的加载框（AlarmSettingActivity 等直接使用），子类也可自建
        loadingDialog = new LoadingDialog.Builder(this).create();
        initView();
        initData();
        setListener();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();

    /** 是否显示返回键 */
    protected boolean isShowBacking() {
        return true;
    }

    /**
     * Empty default, so a subclass can pass this as a click listener and override only when it
     * handles clicks.
     */
    @Override
    public void onClick(View v) {
    }

    /** 是否显示标题栏 */
    public void setIshead(boolean ishead) {
        toolbar.setVisibility(ishead ? View.VISIBLE : View.GONE);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public TextView getToolbarTitle() {
        return (TextView) findViewById(R.id.base_toolbar_title);
    }

    public ImageView getToolRightImage() {
        return (ImageView) findViewById(R.id.toolbar_right_image);
    }

    public TextView getRightTextView() {
        return (TextView) findViewById(R.id.toolbar_right_button);
    }

    public EditText getToolCenterSearch() {
        // Each call shows the search field in place of the title; nothing in this class brings the
        // title back.
        EditText search = (EditText) findViewById(R.id.base_toolbar_search);
        search.setVisibility(View.VISIBLE);
        getToolbarTitle().setVisibility(View.GONE);
        return search;
    }

    /** 发帖人信息：头像、名字和发帖时间 */
    public void showUser(boolean show) {
        userLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public ImageView getUserImageView() {
        return (ImageView) findViewById(R.id.base_user_image);
    }

    public TextView getUserNameView() {
        return (TextView) findViewById(R.id.base_user_name);
    }

    public TextView getUserTimeView() {
        return (TextView) findViewById(R.id.base_user_time);
    }

    public void hideLoading() {
        // Does nothing when no dialog is showing, so it can be called at the end of every request
        // without checking.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** 把 html 文本转成带链接的文字 */
    public CharSequence getClickableHtml(String html) {
        return Html.fromHtml(html);
    }

    public void addActivity(Activity activity) {
        AppManager.getInstance().addActivity(activity);
    }

    public void finishAll() {
        AppManager.getInstance().finishAllActivity();
    }

    /** 申请权限：已有时直接执行 granted，否则等用户选择后执行 granted 或 denied */
    public void requestPermission(int requestCode, String permission, Runnable granted, Runnable denied) {
        // If the permission is already held, granted runs synchronously and nothing is stored, so
        // no result callback follows.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            granted.run();
            return;
        }
        permissionCode = requestCode;
        permissionGranted = granted;
        permissionDenied = denied;
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for another request code, or results that arrive after the stored callbacks were
        // cleared, are ignored.
        if (requestCode != permissionCode || permissionGranted == null) {
            return;
        }
        // Only the first result is read because exactly one permission is requested. An empty
        // result array, which Android delivers when the request is interrupted, counts as denied.
        Runnable action = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                ? permissionGranted : permissionDenied;
        // Cleared before running, so a repeated result for the same code cannot run the action a
        // second time.
        permissionGranted = null;
        permissionDenied = null;
        if (action != null) {
            action.run();
        }
    }
}
