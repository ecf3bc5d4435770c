/*
 * Plays a single channel on a PlayerSurfaceView and closes when that view reports a double click.
 * The channel comes from the "channelSize" extra. initData creates the module and starts playback,
 * and only onDestroy releases it. Unlike MoitoringActivity, playback is therefore not stopped on
 * pause.
 */
package com.caltara.test.ewatersys.monitor.view;

import android.content.Intent;
import android.media.projection.MediaProjection;
import android.view.View;
import android.widget.Button;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.monitor.modul.LivePreviewDoubleChannelModule;
import com.caltara.test.ewatersys.monitor.modul.MonitorCameraInfo;
import com.caltara.test.ewatersys.monitor.viewutils.PlayerSurfaceView;

public class MonitorPlayOneViewActivity extends BaseAppCompatActivity implements PlayerSurfaceView.OnDoubleListener, View.OnClickListener {

    private MonitorCameraInfo cameraInfo;
    private PlayerSurfaceView playOneviewPlaysurfaceview;
    private MediaProjection mMediaProjection;
    private Button button;
    private int channel;
    private String tag;
    private boolean takePhoto;
    private LivePreviewDoubleChannelModule mDoubleChannelModule;//视频播放

    @Override
    protected int getLayoutId() {
        return R.layout.monitor_one_view;
    }

    @Override
    protected void initView() {

        playOneviewPlaysurfaceview = (PlayerSurfaceView) findViewById(R.id.play_oneview_playsurfaceview);
        button = (Button)findViewById(R.id.one_view_take_photo);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // channel is assigned only when "channelSize" is present and not -1. Otherwise it
            // keeps the int default 0, and that value is passed to multiPlay_channel.
            if (intent.getIntExtra("channelSize", -1) != -1) {
                channel = intent.getIntExtra("channelSize", -1);
            }
        }

        takePhoto = false;
        mDoubleChannelModule = new LivePreviewDoubleChannelModule(this);
        // setListener attaches the double-click listener to the same view. That view must already
        // be bound by initView before playback starts here.
        mDoubleChannelModule.multiPlay_channel(0, playOneviewPlaysurfaceview, channel);

    }

    @Override
    protected void setListener() {

        playOneviewPlaysurfaceview.setOnDoubleClickListener(this);
        button.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The module is released only at destroy, and the field is nulled after the release.
        if (mDoubleChannelModule != null) {
            mDoubleChannelModule.release();
            mDoubleChannelModule = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The button only sets takePhoto to true; initData starts it at false.
        takePhoto=true;
    }

    @Override
    public void onSingleClick() {
    }

    @Override
    public void onDoubleClick() {
        finish();
    }

}
