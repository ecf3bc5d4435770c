/*
 * Plays one live channel on a SurfaceView through LivePreviewDoubleChannelModule and can save a
 * PNG of the whole window. The channel number comes from the "channelNum" extra, and initData
 * starts playback. onPause releases the module and sets both it and mRealView to null. onResume
 * rebuilds them and restarts playback only when that null shows a pause happened, so a module
 * already created in initView is not started a second time.
 */
package com.caltara.test.ewatersys.monitor.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.monitor.modul.LivePreviewDoubleChannelModule;
import com.caltara.test.ewatersys.monitor.modul.MonitorCameraInfo;
import com.caltara.test.ewatersys.monitor.utils.DialogProgress;
import com.caltara.test.ewatersys.utils.ToastManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 实时预览
 * 单路预览
 */

public class MoitoringActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private SurfaceView mRealView;
    private TextView mName;
    private Spinner mSelectChannel;
    private Button takePhoto;

    private LivePreviewDoubleChannelModule mDoubleChannelModule;//视频播放
    private MonitorCameraInfo cameraInfo;
    private DialogProgress mDialogProgress;//加载时提示
    private String tag;


    /**
     * Holds the "channelNum" extra, or -1 when it is missing; setupView passes it on unchanged.
     */
    private int channelNum;//视频通道号

    @Override
    protected int getLayoutId() {
        return R.layout.activity_moitoring;
    }

    @Override
    protected void initView() {

        mDialogProgress = new DialogProgress(this);
        mDoubleChannelModule = new LivePreviewDoubleChannelModule(this);
        takePhoto = (Button) findViewById(R.id.moitoring_take_photo);
        mRealView = (SurfaceView) findViewById(R.id.real_view);
        mName = (TextView) findViewById(R.id.moitoring_name);
        mSelectChannel = (Spinner) findViewById(R.id.select_channel);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//键盘弹出时平移页面
    }

    @Override
    protected void initData() {

        getToolbarTitle().setText("实时预览");

        Intent intent = getIntent();
        if (intent != null) {
            channelNum = intent.getIntExtra("channelNum", -1);
            // Playback starts in both branches. A missing extra (-1) only adds the toast asking
            // the user to exit and retry.
            if (channelNum != -1) {
                setupView();
            } else {
                setupView();
                ToastManager.makeToast(this, "数据错误，请退出重试");
            }
        }
    }

    @Override
    protected void setListener() {
        takePhoto.setOnClickListener(this);
    }

    private void setupView() {
        // Starts channelNum on mRealView. The first argument is fixed at 0, the same value
        // MonitorPlayOneViewActivity passes.
        mDoubleChannelModule.multiPlay_channel(0, mRealView, channelNum);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.moitoring_take_photo:
                screenshot();
                break;
            default:
                break;
        }
    }

    // 屏幕截图
    private void screenshot() {
        // The decor view's drawing cache holds the whole window as drawn, toolbar included. If
        // getDrawingCache returns null, nothing is saved and no toast is shown.
        View dView = getWindow().getDecorView();
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        Bitmap bmp = dView.getDrawingCache();
        if (bmp != null) {
            try {
                // 获取内置SD卡路径
                String sdCardPath = Environment.getExternalStorageDirectory().getPath();
                // 图片文件路径
                String filePath = sdCardPath + File.separator + "screenshot.png";
                // Every shot goes to the same screenshot.png at the external storage root and
                // overwrites the previous one. PNG is lossless, so the quality value 100 has no
                // effect. Any exception while opening, writing or closing the file shows the
                // save-failed toast.
                File file = new File(filePath);
                FileOutputStream os = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
                os.close();
            } catch (Exception e) {
                ToastManager.makeToast(this, "截图保存失败");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null module means onPause ran, so the module is rebuilt. The view is looked up again
        // because onPause cleared mRealView.
        if (mDoubleChannelModule == null) {
            mDoubleChannelModule = new LivePreviewDoubleChannelModule(this);
            mRealView = (SurfaceView) findViewById(R.id.real_view);
            setupView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The stream is released on every pause while the activity is hidden. Nulling the fields
        // is the signal onResume checks to start it again.
        if (mDoubleChannelModule != null) {
            mDoubleChannelModule.release();
            mDoubleChannelModule = null;
        }
        mRealView = null;
    }
}
