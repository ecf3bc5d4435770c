/*
 * Full-screen walkthrough that shows eight drawables one at a time in a single ImageView,
 * advancing on each tap. After the last image a tap returns RESULT_OK and finishes; the back key
 * is swallowed, so tapping through is the only way out.
 */
package com.caltara.test.ewatersys.activity.splash;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;

public class IndexActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private ImageView ivIndex;
    private int[] icIndex = {R.drawable.index0, R.drawable.index1, R.drawable.index2, R.drawable
            .index3, R.drawable.index4, R.drawable.index5, R.drawable.index6, R.drawable
            .index7};

    private int index = 0;

    @Override
    protected int getLayoutId() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN);
        return R.layout.activity_index;
    }

    @Override
    protected boolean isShowBacking() {
        return false;
    }

    @Override
    protected void initView() {
        ivIndex = (ImageView) findViewById(R.id.iv_index);
        Glide.with(IndexActivity.this).load(Integer.valueOf(icIndex[index])).into(ivIndex);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        ivIndex.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_index:
                // index runs from 0 to 7 and is pre-incremented before the lookup. Example: a tap
                // at index 6 shows icIndex[7], and the next tap finishes.
                if (index >= 7) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Glide.with(IndexActivity.this).load(Integer.valueOf(icIndex[++index]))
                            .into(ivIndex);
                }
                break;
        }
    }

    private boolean navToWithTop() {
        // True for indexes 3 to 6; navToWithButton covers 0, 1, 2 and 7, so for each index from 0
        // to 7 exactly one of the two holds.
        return index == 3 || index == 4 || index == 5 || index == 6;
    }

    private boolean navToWithButton() {
        return index == 0 || index == 1 || index == 2 || index == 7;
    }

    /**
     * The empty override turns the back key into a no-op.
     */
    @Override
    public void onBackPressed() {

    }
}
