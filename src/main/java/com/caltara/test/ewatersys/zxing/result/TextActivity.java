/*
 * A result screen that shows text carried in its launch extras. gotoActivity copies the caller's
 * bundle into the intent; initData sets the toolbar title from getResultTitle, which subclasses
 * override, and fills the text view from the bundle.
 */
package com.caltara.test.ewatersys.zxing.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;

/**
 * 扫码结果：显示二维码里的文字（Bundle 的 "SCAN_RESULT"），可长按选择复制。
 */
public class TextActivity extends BaseAppCompatActivity {

    private TextView tvContent;

    public static void gotoActivity(Activity activity, Bundle bundle) {
        activity.startActivity(new Intent(activity, TextActivity.class).putExtras(bundle));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_result;
    }

    @Override
    protected void initView() {
        tvContent = (TextView) findViewById(R.id.tv_scan_result);
    }

    @Override
    protected void initData() {
        getToolbarTitle().setText(getResultTitle());
        Bundle bundle = getIntent().getExtras();
        // Missing extras and a missing key both show empty text; a URIResult stored under the key
        // is not a String, so getString returns the default "" for it.
        tvContent.setText(bundle == null ? "" : bundle.getString("SCAN_RESULT", ""));
    }

    @Override
    protected void setListener() {
    }

    /**
     * The default title; subclasses override it to name their kind of result.
     */
    protected String getResultTitle() {
        return "扫描结果";
    }
}
