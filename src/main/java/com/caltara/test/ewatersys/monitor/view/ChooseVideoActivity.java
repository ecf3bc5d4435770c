/*
 * Lets the user pick one of two recorder types and opens AddVideoRecorderActivity with a "tag"
 * extra of "daHua" or "haiKang" naming that choice. setListener makes this activity the click
 * listener of the two buttons that initView looks up, so initView must run first.
 */
package com.caltara.test.ewatersys.monitor.view;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;

public class ChooseVideoActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private Button toDaHua, toHaiKang;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_video;
    }

    @Override
    protected void initView() {
        toDaHua = (Button) findViewById(R.id.to_dahua);
        toHaiKang = (Button) findViewById(R.id.to_haikang);
    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("选择设备类型");

    }

    @Override
    protected void setListener() {

        toDaHua.setOnClickListener(this);
        toHaiKang.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Both cases start the same activity and differ only in the tag value. A click from any
        // other view starts nothing.
        switch (v.getId()) {
            case R.id.to_dahua:
                Intent intentToDaHua = new Intent(ChooseVideoActivity.this, AddVideoRecorderActivity.class);
                intentToDaHua.putExtra("tag", "daHua");
                startActivity(intentToDaHua);
                break;
            case R.id.to_haikang:
                Intent intenttToHaiKang = new Intent(ChooseVideoActivity.this, AddVideoRecorderActivity.class);
                intenttToHaiKang.putExtra("tag", "haiKang");
                startActivity(intenttToHaiKang);
                break;
            default:
                break;
        }
        // finish() runs for every click, including the default case, so backing out of the add
        // screen does not return to this chooser.
        finish();
    }
}
