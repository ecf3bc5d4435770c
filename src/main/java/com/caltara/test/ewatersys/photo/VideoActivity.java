/*
 * Records a video from the back camera into external storage, or plays back an existing video when
 * the activity is started with a "path" extra, and hands the recorded file path back to the
 * caller. The mode is chosen from the intent in both initData and surfaceCreated, so the two
 * checks must stay the same. In recording mode, surfaceCreated opens the camera preview. A long
 * press on the circle button unlocks the camera, builds and starts a MediaRecorder on it, and
 * starts a Handler runnable that counts seconds. The finish callback stops the recorder and
 * releases the camera. Retake deletes the file and reopens the camera, and confirm returns the
 * path.
 */
package com.caltara.test.ewatersys.photo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.utils.FileUtil;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.CircleButtonView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.util.Calendar;

/**
 * 视频录制界面
 */

public class VideoActivity extends BaseAppCompatActivity implements SurfaceHolder.Callback {
    private SurfaceView mSurfaceview;
    private Button mBtnRetake;
    private Button mBtnConfirm;
    private SurfaceHolder mSurfaceHolder;
    private MediaRecorder mRecorder;
    private Camera camera;
    /**
     * Absolute path of the current recording, set when recording starts and read later by the
     * retake and confirm buttons.
     */
    private String path;
    /**
     * Seconds shown while recording; reset to 0 when a recording finishes so the next one counts
     * from zero.
     */
    private int recordSeconds = 0;
    private CircleButtonView btnStart;
    private MediaPlayer mediaPlayer;
    /**
     * Built with the looper of the thread that constructs the activity, so the timer runs on the
     * UI thread and may touch textView directly.
     */
    private Handler handler = new Handler();
    private RelativeLayout title;
    private TextView textView;
    //计时任务
    private Runnable runnable = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            // handler自带方法实现定时器
            recordSeconds++;
            textView.setText(recordSeconds + "");
            // Reposts itself, so the counter ticks once a second until removeCallbacks runs in
            // stopCrmera, after a failed start, or in surfaceDestroyed.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video2;
    }

    @Override
    protected void initView() {
        //获取界面控件
        mSurfaceview = (SurfaceView) findViewById(R.id.surfaceview);
        mBtnRetake = (Button) findViewById(R.id.btnRePlay);
        mBtnConfirm = (Button) findViewById(R.id.btnOk);
        textView = (TextView) findViewById(R.id.text);
        btnStart = (CircleButtonView) findViewById(R.id.start_video);
        title = (RelativeLayout) findViewById(R.id.ty_top_title);
        //确认按钮
        mBtnConfirm.setVisibility(View.GONE);
        //重新拍摄按钮
        mBtnRetake.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        //获得SurfaceHolder对象
        SurfaceHolder holder = mSurfaceview.getHolder();
        //指定用于捕捉拍照事件与 Surface 状态变化事件监听器，这里将当前窗口类作为监听器，所以要实现对应的方法
        holder.addCallback(this);
        //指定 SurfaceView 自己不管理的缓冲区
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // A "path" extra selects playback mode; surfaceCreated later attaches the surface to the
        // mediaPlayer created here.
        if (getIntent() != null && getIntent().getStringExtra("path") != null) {
            getToolbarTitle().setText("视频");
            textView.setVisibility(View.GONE);
            btnStart.setVisibility(View.GONE);
            String path = getIntent().getStringExtra("path");
            Uri uri = Uri.parse(path);
            mediaPlayer = MediaPlayer.create(this, uri);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(mp -> {
                //准备
                try {
                    mediaPlayer.prepare();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                //开始播放
                mediaPlayer.start();
            });
        } else {
            //录制
            initListener();
            // The title bar is shown only in playback mode.
            title.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {

    }

    private void initListener() {
        btnStart.setOnLongClickListener(new CircleButtonView.OnLongClickListener() {

            @Override
            public void onLongClick() {
                // The first tick comes after one full second, so the label shows 1 once a second
                // has passed.
                handler.postDelayed(runnable, 1000);
                mRecorder = new MediaRecorder();// 创建mediarecorder对象
                if (camera != null) {
                    //对Camera解锁
                    camera.unlock();
                    mRecorder.setCamera(camera);
                }
                // MediaRecorder needs this order: sources first, then output format, then size,
                // bit rates and encoders; calling these out of order throws IllegalStateException.
                mRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION);
                mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mRecorder.setVideoSize(640, 480);
                // 3 * 1024 * 1024 = 3,145,728 bits per second.
                mRecorder.setVideoEncodingBitRate(3 * 1024 * 1024);
                mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                // Matches the 90 degree display rotation in initCamera, so the saved file plays
                // upright like the preview.
                mRecorder.setOrientationHint(90);//视频旋转90度
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mRecorder.setAudioSamplingRate(44100);
                mRecorder.setAudioEncodingBitRate(64000);
                mRecorder.setAudioChannels(1);
                //预览界面
                mRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
                try {
                    path = getSDPath();
                    // getSDPath returns null when external storage is not mounted; in that case
                    // the recorder is never prepared or started.
                    if (path != null) {
                        File dir = new File(path + "/Caltara/video");
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // The name is the directory, then "/", then the digits from getDate, then
                        // ".mp4".
                        path = dir + "/" + getDate() + ".mp4";

                        //定义输出文件
                        mRecorder.setOutputFile(path);
                        mRecorder.prepare();
                        mRecorder.start();
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    // Stops the counter so the label does not keep ticking after a failed start.
                    handler.removeCallbacks(runnable);
                }
            }

            //录像时间太短监听
            @Override
            public void onNoMinRecord(int currentTime) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onRecordFinishedListener() {
                btnStart.setVisibility(View.GONE);
                //确认按钮
                mBtnConfirm.setVisibility(View.VISIBLE);
                //重新拍摄按钮
                mBtnRetake.setVisibility(View.VISIBLE);
                btnStart.refreshDrawableState();
                recordSeconds = 0;
                textView.setVisibility(View.GONE);
                textView.setText("长按拍摄");
                //停止录制
                stopCrmera();
                //释放相机
                releaseCameraResource();
            }
        });

        // Deletes the file at path, restores the record controls and reopens the preview; the next
        // long press overwrites path.
        mBtnRetake.setOnClickListener(view -> {
            //删除已经保存的视频
            FileUtil.delete(path);
            textView.setVisibility(View.VISIBLE);
            btnStart.setVisibility(View.VISIBLE);
            //确认按钮
            mBtnConfirm.setVisibility(View.GONE);
            //重新拍摄按钮
            mBtnRetake.setVisibility(View.GONE);
            //初始相机
            initCamera();
        });

        mBtnConfirm.setOnClickListener(view -> {
            //返回录制的视频路径
            setResult(RESULT_OK, new Intent().putExtra("video", path));
            finish();
        });
    }

    private void stopCrmera() {
        try {
            handler.removeCallbacks(runnable);
            // Stop, reset and release run in that order; any exception, including one from stop,
            // is printed and skips the remaining steps in the try.
            mRecorder.stop();//停止刻录
            mRecorder.reset();//重新设置
            mRecorder.release();//刻录完成一定要释放资源
            mRecorder = null;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    //转型为日期样式
    public static String getDate() {
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);           // 获取年份
        int month = ca.get(Calendar.MONTH);         // 获取月份
        int day = ca.get(Calendar.DATE);            // 获取日
        int minute = ca.get(Calendar.MINUTE);       // 分
        int hour = ca.get(Calendar.HOUR);           // 小时
        int second = ca.get(Calendar.SECOND);       // 秒

        // The fields are joined with no padding or separators; Calendar.MONTH is zero-based, hence
        // the +1, and HOUR is the 12-hour field.
        String date = "" + year + (month + 1) + day + hour + minute + second;
        return date;
    }

    //获取手机SD卡路径
    public String getSDPath() {
        // Returns the external storage root only when it is mounted, otherwise null.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            File sdDir = Environment.getExternalStorageDirectory();
            return sdDir.toString();
        } else {
            return null;
        }
    }

    /**
     *  初始化摄像头
     */
    private void initCamera() {
        try {
            // A camera is opened only when none is held, so retake after a release gets a fresh
            // one.
            if (camera == null) {
                openCamera();
            }
            if (camera != null) {
                // Rotates the preview 90 degrees to match the recorder's orientation hint.
                camera.setDisplayOrientation(90);
                camera.setPreviewDisplay(mSurfaceHolder);
                camera.startPreview();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            ToastManager.makeToast(this, "打开相机失败");
        }
    }

    /**
     * 打开摄像头
     */
    private void openCamera() {
        if (camera != null) {
            releaseCameraResource();
        }
        try {
            // Three outcomes: no camera at all, only a front camera (each shows a toast and leaves
            // camera null), or a back camera present, which is opened.
            if (!checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK) && !checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT)) {
                ToastManager.makeToast(this, "未发现有可用摄像头");
                return;
            } else {
                if (!checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK)) {
                    ToastManager.makeToast(this, "摄像头不可用");
                    return;
                } else {
                    camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // A failed open releases anything held, so initCamera sees camera as null and skips
            // the preview.
            releaseCameraResource();
        }
    }

    private boolean checkCameraFacing(final int facing) {
        // Checks every camera id and returns true on the first match; with zero cameras the loop
        // does not run and the result is false.
        final int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, info);
            if (facing == info.facing) {
                return true;
            }
        }
        return false;
    }
    /**
     * 释放摄像头资源
     */
    private void releaseCameraResource() {
        if (camera != null) {
            camera.setPreviewCallback(null);//停止回调
            camera.stopPreview();//停止预览
            // Takes the camera back from the recorder after the unlock in onLongClick.
            camera.lock();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        //将holder赋值给本地变量
        mSurfaceHolder = surfaceHolder;
        // Same check as initData, so mediaPlayer exists here in playback mode.
        if (getIntent() != null && getIntent().getStringExtra("path") != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        } else {
            //在启动容器的时候，初始化摄像头并启动摄像头预览
            initCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        mSurfaceHolder = surfaceHolder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Releases the recorder, camera and player without stopping them, then nulls the fields so
        // later code sees nothing held.
        mSurfaceview = null;
        mSurfaceHolder = null;
        handler.removeCallbacks(runnable);
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
