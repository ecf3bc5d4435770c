/*
 * Gives each subclass activity a fixed startup sequence: after the platform's onCreate it hides
 * the window title, registers the activity with AppManager, then runs the subclass hooks
 * setLayout, initView, initData and setListener in that order. In onDestroy it hands the activity
 * back to AppManager's finishActivity.
 */
package com.caltara.test.ewatersys.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltara.test.ewatersys.utils.AppManager;

import java.util.zip.Inflater;

public abstract class BaseActivity extends FragmentActivity {
    protected Context context;
    private Toolbar mToolbar;
    private TextView mToolbarTitle;
    private ImageView toolbarRightImage;
    private EditText toolbarCententSearch;
    private TextView mToolbarSubTitle;
    protected Inflater mInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setLayout runs, because the platform accepts window features only
        // before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppManager.getInstance().addActivity(this);
        setLayout(savedInstanceState);
        // Assigned after setLayout, so context is still null inside setLayout but is set for
        // initView and every later hook.
        context = this;
        initView();
        initData();
        setListener();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finishActivity(this);
    }



    /**
     * layout配置
     * @param savedInstanceState
     */
    protected abstract void setLayout(Bundle savedInstanceState);

    /**
     * view配置
     */
    protected abstract void initView();

    /**
     * 数据配置
     */
    protected abstract void initData();

    /**
     * 事件监听器配置
     */
    protected abstract void setListener();


}
