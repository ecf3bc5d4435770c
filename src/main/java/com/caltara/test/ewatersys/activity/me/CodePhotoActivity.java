/*
 * Displays the QR card image whose source comes in the "Eqrcode" extra, loaded with Glide.
 */
package com.caltara.test.ewatersys.activity.me;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;

public class CodePhotoActivity extends BaseAppCompatActivity {
    private ImageView scanPhoto;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_friend;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("二维码名片");
        // The view is looked up here because initView is empty. Without extras or the key, the
        // image stays blank.
        scanPhoto = (ImageView) findViewById(R.id.scan_photo);
        if (getIntent().getExtras() != null)
            if (getIntent().getExtras().containsKey("Eqrcode")) {
                Glide.with(this).load(getIntent().getExtras().get("Eqrcode")).into(scanPhoto);
            }
    }

    @Override
    protected void setListener() {

    }


}
