/*
 * Shows one camera channel full screen and lets the user capture the screen. newInstance packs
 * channel, pager and tag into the arguments, and onCreate reads them back. lazyLoad then finds the
 * surface view and button and starts playback: a "daHua" tag plays through a
 * LivePreviewDoubleChannelModule, and a "haiKang" tag has the surface view preview the channel
 * itself. stopLoad undoes whichever path ran. A double tap hands control to the host through
 * changeFragment, and the button drives a two-step screen capture through a system permission
 * screen and onActivityResult.
 */
package com.caltara.test.ewatersys.monitor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.Button;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.monitor.modul.LivePreviewDoubleChannelModule;
import com.caltara.test.ewatersys.monitor.modul.MonitorCameraInfo;
import com.caltara.test.ewatersys.monitor.takephoto.ScreenShot;
import com.caltara.test.ewatersys.monitor.viewutils.PlayerSurfaceView;
import com.caltara.test.ewatersys.utils.ToastManager;

/**
 * @Filename: PlayOneViewFragment
 * @Description: 播放单屏视频
 */
public class PlayOneViewFragment extends LazyLoadFragment implements
        PlayerSurfaceView.OnDoubleListener, View.OnClickListener {

    private LivePreviewDoubleChannelModule mDoubleChannelModule;

    private int channel;

    private int pager;

    private PlayerSurfaceView playOneviewPlaysurfaceview;

    private String tag;

    private MonitorCameraInfo cameraInfo;

    private Button button;

    private boolean takePhoto;

    private MediaProjection mMediaProjection;

    /**
     * The key strings must match the ones onCreate reads. tag decides which playback path initData
     * takes, and any other value starts nothing.
     */
    public static PlayOneViewFragment newInstance(int channel, int pager, String tag) {
        Bundle args = new Bundle();
        args.putInt("channel", channel);
        args.putInt("pager", pager);
        args.putString("tag", tag);

        PlayOneViewFragment fragment = new PlayOneViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            channel = getArguments().getInt("channel");
            pager = getArguments().getInt("pager");
            tag = getArguments().getString("tag");
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.monitor_one_view;
    }

    @Override
    protected void lazyLoad() {
        // initListener must run first, because initData plays into the surface view that
        // initListener looks up.
        initListener();
        initData();

    }

    @Override
    protected void stopLoad() {
        super.stopLoad();
        // Only the daHua path creates the module, so a non-null module means that path ran and its
        // release ends playback. Otherwise the surface view is told to stop its own preview.
        if (mDoubleChannelModule != null) {
            mDoubleChannelModule.release();
            mDoubleChannelModule = null;
            playOneviewPlaysurfaceview = null;
        } else {
            playOneviewPlaysurfaceview.stopPreview();
            playOneviewPlaysurfaceview = null;
        }
    }

    private void initListener() {
        playOneviewPlaysurfaceview = (PlayerSurfaceView) view.findViewById(R.id.play_oneview_playsurfaceview);
        playOneviewPlaysurfaceview.setOnDoubleClickListener(this);
        button = (Button) findViewById(R.id.one_view_take_photo);
        button.setOnClickListener(this);
    }

    protected void initData() {
        // Each load starts with capture disarmed, so a result that arrives without a new button
        // press does not take a shot.
        takePhoto = false;
        if ("daHua".equals(tag)) {
            mDoubleChannelModule = new LivePreviewDoubleChannelModule(getActivity());
            mDoubleChannelModule.multiPlay_channel(0, playOneviewPlaysurfaceview, channel);
        } else if ("haiKang".equals(tag)) {
            playOneviewPlaysurfaceview.setClickPosition(channel);
            playOneviewPlaysurfaceview.startPreview(1);
        }
    }

    @Override
    public void onDoubleClick() {
        // Passes -1 as the position and the pager index received in the arguments to the host
        // callback.
        changeFragment.changeFragmentWithPosition(3, -1, pager);
    }

    @Override
    public void onSingleClick() {
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onClick(View v) {
        // This arms the capture and asks the system for screen capture. The capture itself runs in
        // onActivityResult, and only for request code 100 while this flag is set.
        takePhoto = true;
        // The request code 100 here must equal the one onActivityResult checks.
        startActivityForResult(((MediaProjectionManager) getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE)).createScreenCaptureIntent(), 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (takePhoto && requestCode == 100) {
            if (resultCode != Activity.RESULT_OK) {
                ToastManager.makeToast(getActivity(), "User cancelled");
                return;
            }
            // Capture runs only with the granted result data. The projection is set up from it,
            // the screen size is read, an image reader is created, and then the shot is taken, in
            // that order.
            ScreenShot.setUpMediaProjection(getActivity(), data);
            ScreenShot.getWH(getActivity());
            ScreenShot.createImageReader();
            ScreenShot.beginScreenShot(getActivity(), data);
        }
        // Reached for every result except a cancelled capture, which returns early. After one
        // shot, the button must be pressed again to capture again.
        takePhoto = false;
    }
}
