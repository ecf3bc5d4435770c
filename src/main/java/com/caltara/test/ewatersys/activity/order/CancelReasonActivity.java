/*
 * Collects a free-text reason and hands it back to the caller as the "reason" extra with RESULT_OK
 * when the toolbar's right-hand button is tapped. The layout id and the view, data and listener
 * hooks are overrides supplied to BaseAppCompatActivity.
 */
package com.caltara.test.ewatersys.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;

public class CancelReasonActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private EditText edContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancel_order;
    }

    @Override
    protected void initView() {
        edContent = (EditText) findViewById(R.id.et_content);
    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("意见反馈");
        // The right toolbar text serves as the confirm button, and setListener routes its clicks
        // to onClick.
        getRightTextView().setVisibility(View.VISIBLE);
        getRightTextView().setText("完成");
    }

    @Override
    protected void setListener() {
        getRightTextView().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_right_button:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard as the page closes, so it is not left open over the
                // previous screen.
                imm.hideSoftInputFromWindow(edContent.getWindowToken(),
                        0);
                Intent intent = new Intent();
                // Empty input is still returned, as an empty string, and the caller receives
                // RESULT_OK either way.
                intent.putExtra("reason", edContent.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
