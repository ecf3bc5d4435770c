/*
 * Opens the Ta水圈 screen, which sets only its layout and toolbar title; navToTaPosts starts it with
 * a user id placed in the launch bundle.
 */
package com.caltara.test.ewatersys.activity.post;

import android.content.Context;
import android.os.Bundle;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.utils.ActivityUtil;

/**
 * description: TA水圈
 */

public class TaPostActivity extends BaseAppCompatActivity {

    /**
     * 跳转到该界面
     *
     * @param context  上下文
     * @param identify ta的用户id
     */
    public static void navToTaPosts(Context context, String identify) {
        // The user id travels in the bundle under the key identify.
        Bundle bundle = new Bundle();
        bundle.putString("identify", identify);
        ActivityUtil.navToActivity(context, TaPostActivity.class, bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ta_posts;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("Ta水圈");

    }

    @Override
    protected void setListener() {

    }
}
