/*
 * Shows live video from one recorder passed in the intent as a VideoRecorderInfo: it logs in on a
 * background task, then fills the monitor_viewpager container with a grid fragment of 4, 9 or 16
 * panes or with a single-pane fragment. initData picks the login path from the video tag: tag 1
 * uses IP or P2P login, depending on whether a P2P device id is present, and tag 2 uses the HC
 * module. Each successful login task stores the handle and device info on the application object,
 * derives channelSize, then calls setUpView and setDefaultFragment. The buttons and the fragment
 * callback then swap fragments through switchFragment, guided by the shared nowFragmentTag,
 * oldFragmentTag and mTempFragment, and onDestroy logs out of whichever module was used.
 */
package com.caltara.test.ewatersys.monitor.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.application.CaltaRaApplication;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.monitor.adapter.MonitorFragmentAdapter;
import com.caltara.test.ewatersys.monitor.fragment.LazyLoadFragment;
import com.caltara.test.ewatersys.monitor.fragment.PlayFourParentFragment;
import com.caltara.test.ewatersys.monitor.fragment.PlayNineParentFragment;
import com.caltara.test.ewatersys.monitor.fragment.PlayOneViewFragment;
import com.caltara.test.ewatersys.monitor.fragment.PlaySixTeenParentFragment;
import com.caltara.test.ewatersys.monitor.modul.HCLoginAndPreviewModule;
import com.caltara.test.ewatersys.monitor.modul.IPLoginModule;
import com.caltara.test.ewatersys.monitor.modul.LivePreviewModule;
import com.caltara.test.ewatersys.monitor.modul.NetSDKLib;
import com.caltara.test.ewatersys.monitor.modul.P2PLoginModule;
import com.caltara.test.ewatersys.monitor.modul.VideoRecorderInfo;
import com.caltara.test.ewatersys.monitor.utils.DialogProgress;
import com.caltara.test.ewatersys.utils.Des3;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时监控界面
 */
public class ShowMonitorActivity extends BaseAppCompatActivity implements View.OnClickListener, LazyLoadFragment.ChangeFragment {


    /**
     * Layout buttons for the 4, 9 and 16 pane grids; setUpView disables the larger ones when the
     * device has too few channels.
     */
    private Button fourChannel, nineChannel, sixTeenChannel;
    private FrameLayout myLayout;
    Resources res;
    private List<Fragment> fragments;
    private MonitorFragmentAdapter monitorFragmentAdapter;
    /**
     * 当前显示的Fragment类型：1,4,9,16
     */
    private int nowFragmentTag;
    /**
     * 上一个Fragment的类型：1,4,9,16
     */
    private int oldFragmentTag;
    private PlayOneViewFragment playOneViewFragment;
    private PlayFourParentFragment playFourParentFragment;
    private PlayNineParentFragment playNineParentFragment;
    private PlaySixTeenParentFragment playSixTeenParentFragment;
    private LinearLayout channelGroup;
    /**
     * 当前状态的fragment
     */
    private Fragment mTempFragment;

    /**
     * Channel count of the logged-in device, set only in a login task's onPostExecute. It is
     * passed to every grid fragment and decides which layout buttons are usable; it stays zero
     * until a login succeeds.
     */
    private int channelSize;

    private P2PLoginModule mP2pLoginModule;
    /**
     * Server host, port and account passed, together with the device id and port, to
     * startP2pService in P2PLoginTask before the device login.
     */
    private String serverIp = "www.dahuap2pcloud.com";
    private String serverPort = "8800";
    private String p2pUsername = "www.dahuap2p.com";
    private String p2pPassword = "P2P_SERVICE_PASSWORD";

    private IPLoginModule mLoginModule;
    private LivePreviewModule mLiveModule;
    private CaltaRaApplication app;

    /**
     * Copied from the VideoRecorderInfo in initData. p2pDevicePort is also the port for IP and HC
     * login, and p2pDevicePassword stays null if Des3.decode throws.
     */
    private String p2pDeviceId;
    private String p2pDevicePort;
    private String p2pDeviceUsername;
    private String p2pDevicePassword;
    private String ip;
    /**
     * Either "daHua" or "haiKang", chosen from the video tag. For any other tag it stays null and
     * no login starts. It is handed to every fragment's newInstance.
     */
    private String tag;
    private List<String> channels;

    private VideoRecorderInfo videoRecorderInfo;

    /**
     * Created only for video tag 2, so the null check in onDestroy skips it on the other paths.
     */
    private HCLoginAndPreviewModule hcLoginAndPreviewModule;
    private DialogProgress mDialogProgress;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void initView() {
        mDialogProgress = new DialogProgress(this);

        res = getResources();

        mP2pLoginModule = new P2PLoginModule();
        app = (CaltaRaApplication) getApplication();
        mLiveModule = new LivePreviewModule(this);

        fragments = new ArrayList<>();
        myLayout = findViewById(R.id.monitor_viewpager);
        fourChannel = findViewById(R.id.monitor_four);
        nineChannel = findViewById(R.id.monitor_eight);
        sixTeenChannel = findViewById(R.id.monitor_six_teen);
        channelGroup = findViewById(R.id.monitor_linear1);

        // With ADJUST_PAN the window pans when the soft keyboard opens, instead of being resized.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Without the extra, only a toast is shown; the activity stays open and no login task
        // runs.
        if (intent.getSerializableExtra("videoRecorderInfo") != null) {
            videoRecorderInfo = (VideoRecorderInfo) intent.getSerializableExtra("videoRecorderInfo");

            int videoTag = videoRecorderInfo.getVideoTag();
            if (videoTag == 1) {
                tag = "daHua";
            } else if (videoTag == 2) {
                tag = "haiKang";
                hcLoginAndPreviewModule = new HCLoginAndPreviewModule(this);
            }

            p2pDeviceId = videoRecorderInfo.getP2pDeviceId();
            p2pDevicePort = videoRecorderInfo.getP2pDevicePort();
            p2pDeviceUsername = videoRecorderInfo.getP2pDeviceUsername();

            try {
                // If decoding throws, the stack trace is printed and the login runs with a null
                // password.
                p2pDevicePassword = Des3.decode(videoRecorderInfo.getP2pDevicePassword());
            } catch (Exception e) {
                e.printStackTrace();
            }

            ip = videoRecorderInfo.getIp();
            channels = videoRecorderInfo.getChannels();

            getToolbarTitle().setText(videoRecorderInfo.getName());

            if ("daHua".equals(tag)) {
                // The native library is initialised before either the IP or the P2P task starts.
                NetSDKLib.getInstance().init();

                // A null or empty device id selects IP login. IPLoginModule is created only here,
                // which is why onDestroy null-checks it.
                if (TextUtils.isEmpty(p2pDeviceId)) {
                    mLoginModule = new IPLoginModule();
                    new IPLoginTask().execute();
                } else {
                    new P2PLoginTask().execute();
                }
            } else if ("haiKang".equals(tag)) {
                // If SDK init fails, the activity finishes without starting HCLoginTask.
                if (!HCLoginAndPreviewModule.initSdk()) {
                    ToastManager.showShortText(this, "海康连接失败");
                    finish();
                } else {
                    new HCLoginTask().execute();
                }
            }

        } else {
            ToastManager.makeToast(this, "数据出错，请退出重试");
        }

    }

    @Override
    protected void setListener() {
        fourChannel.setOnClickListener(this);
        nineChannel.setOnClickListener(this);
        sixTeenChannel.setOnClickListener(this);
    }

    //设置选择的是几视
    @Override
    public void onClick(View v) {
        // Each case skips the work when its grid type was the last one committed. Otherwise it
        // builds a fresh grid fragment at page 0, commits it through switchFragment, records it as
        // mTempFragment and updates the button images.
        switch (v.getId()) {
            case R.id.monitor_four:
                if (oldFragmentTag != 4) {
                    playFourParentFragment = PlayFourParentFragment.newInstance(channelSize, 0, tag);
                    nowFragmentTag = 4;
                    switchFragment(playFourParentFragment);
                    mTempFragment = playFourParentFragment;
                    reView(4);
                }
                break;
            case R.id.monitor_eight:
                if (oldFragmentTag != 9) {
                    playNineParentFragment = PlayNineParentFragment.newInstance(channelSize, 0, tag);
                    nowFragmentTag = 9;
                    switchFragment(playNineParentFragment);
                    mTempFragment = playNineParentFragment;
                    reView(9);
                }
                break;
            case R.id.monitor_six_teen:
                if (oldFragmentTag != 16) {
                    playSixTeenParentFragment = PlaySixTeenParentFragment.newInstance(channelSize, 0, tag);
                    nowFragmentTag = 16;
                    switchFragment(playSixTeenParentFragment);
                    mTempFragment = playSixTeenParentFragment;
                    reView(16);
                }
                break;
            default:
                ToastManager.makeToast(this, "未知错误发生了!!!");
        }
    }

    //重新view的布局
    private void reView(int type) {


        if (type == 4) {
            fourChannel.setBackgroundResource(R.mipmap.four_vedio_checked);
            // Only the chosen button gets the checked image. The others get the clickable image
            // back only when channelSize exceeds 4 or 9, as in setUpView.
            if (channelSize > 9) {
                nineChannel.setBackgroundResource(R.mipmap.nine_vedio_clickable);
                sixTeenChannel.setBackgroundResource(R.mipmap.sixteen_vedio_clickable);
            } else if (channelSize > 4) {
                nineChannel.setBackgroundResource(R.mipmap.nine_vedio_clickable);
            }
        } else if (type == 9) {
            // With nine chosen, four is always restored to clickable; sixteen is restored only
            // above 9 channels.
            fourChannel.setBackgroundResource(R.mipmap.four_vedio_clickable);
            nineChannel.setBackgroundResource(R.mipmap.nine_vedio_checked);
            if (channelSize > 9) {
                sixTeenChannel.setBackgroundResource(R.mipmap.sixteen_vedio_clickable);
            }
        } else if (type == 16) {
            // The sixteen button is clickable only when channelSize exceeds 9, so both other
            // images can be restored unconditionally.
            fourChannel.setBackgroundResource(R.mipmap.four_vedio_clickable);
            nineChannel.setBackgroundResource(R.mipmap.nine_vedio_clickable);
            sixTeenChannel.setBackgroundResource(R.mipmap.sixteen_vedio_checked);
        }

    }


    @Override
    public void changeFragmentWithPosition(int position, int channel, int pager) {

        // Positions 0 to 2 open a single pane for the given channel and page and hide the button
        // row. nowFragmentTag becomes 1 while oldFragmentTag keeps the grid type, so the next
        // switchFragment sees the two differ.
        if (position == 0 || position == 1 || position == 2) {
            playOneViewFragment = PlayOneViewFragment.newInstance(channel, pager, tag);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // Committed directly rather than through switchFragment, so oldFragmentTag is not
            // updated here.
            transaction.replace(R.id.monitor_viewpager, playOneViewFragment).commit();
            channelGroup.setVisibility(View.GONE);
            nowFragmentTag = 1;
        } else if (position == 3) {
            // Position 3 rebuilds whichever grid type mTempFragment held, at the given page.
            // Trace: 9-grid, then single pane (now 1, old 9), then position 3: switchFragment sees
            // 1 != 9, replaces, and old becomes 1. On a second round trip now and old are both 1,
            // and the oldFragmentTag == 1 clause still lets the replace happen.
            if (mTempFragment == playFourParentFragment) {
                playFourParentFragment = null;
                playFourParentFragment = PlayFourParentFragment.newInstance(channelSize, pager, tag);
                mTempFragment = playFourParentFragment;
                switchFragment(playFourParentFragment);
            } else if (mTempFragment == playNineParentFragment) {
                playNineParentFragment = null;
                playNineParentFragment = PlayNineParentFragment.newInstance(channelSize, pager, tag);
                mTempFragment = playNineParentFragment;
                switchFragment(playNineParentFragment);
            } else if (mTempFragment == playSixTeenParentFragment) {
                playSixTeenParentFragment = null;
                playSixTeenParentFragment = PlaySixTeenParentFragment.newInstance(channelSize, pager, tag);
                mTempFragment = playSixTeenParentFragment;
                switchFragment(playSixTeenParentFragment);
            }
            // The layout buttons come back with the grid.
            channelGroup.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 设置图标的点击情况
     */
    private void setUpView() {
        // Examples: channelSize 3 disables nine and sixteen, 6 disables only sixteen, and 12
        // disables none.
        if (channelSize <= 4) {
            // setOnClickListener makes a view clickable again, so these calls take effect only if
            // they run after setListener. They run from a login task's onPostExecute on the main
            // thread.
            nineChannel.setClickable(false);
            sixTeenChannel.setClickable(false);
            nineChannel.setBackgroundResource(R.mipmap.nine_vedio_not_clickable);
            sixTeenChannel.setBackgroundResource(R.mipmap.sixteen_vedio_not_clickable);
        } else if (channelSize <= 9) {
            sixTeenChannel.setClickable(false);
            sixTeenChannel.setBackgroundResource(R.mipmap.sixteen_vedio_not_clickable);
        }
    }

    /**
     * 切换Fragment
     */
    private void switchFragment(Fragment fragment) {
        // Replaces only when the type changed or the last committed type was the single pane. When
        // the types are equal and not 1, nothing is committed and oldFragmentTag is left as it is.
        if (nowFragmentTag != oldFragmentTag || oldFragmentTag == 1) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.monitor_viewpager, fragment).commit();
            oldFragmentTag = nowFragmentTag;
        }
    }

    /**
     * 设置默认的Fragment为四视
     */
    private void setDefaultFragment() {

        // Sets both tags to 4, so a later tap on the four button is ignored. The dismiss at the
        // end is the only one on the P2P success path.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        playFourParentFragment = PlayFourParentFragment.newInstance(channelSize, 0, tag);
        nowFragmentTag = 4;
        oldFragmentTag = 4;
        transaction.replace(R.id.monitor_viewpager, playFourParentFragment);
        transaction.commit();
        mTempFragment = playFourParentFragment;

        mDialogProgress.dismiss();

    }

    /**
     * Logs in over a direct IP address. The dialog is shown before the call and dismissed
     * afterwards on both outcomes.
     */
    private class IPLoginTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mDialogProgress.setMessage("连接设备...");
            mDialogProgress.setSpinnerType(ProgressDialog.STYLE_SPINNER);
            mDialogProgress.setCancelable(false);
            mDialogProgress.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Runs on the background thread, using the device's port and account with the IP
            // address.
            return mLoginModule.login(ip, p2pDevicePort, p2pDeviceUsername, p2pDevicePassword);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            mDialogProgress.dismiss();

            if (result) {

                // The handle and device info go onto the application object first. channelSize is
                // then read from mLiveModule, and setUpView and setDefaultFragment both depend on
                // it, so they come after.
                app.setLoginHandle(mLoginModule.getLoginHandle());
                app.setDeviceInfo(mLoginModule.getDeviceInfo());
                channelSize = mLiveModule.getChannel();

                setUpView();
                setDefaultFragment();
            } else {
                mDialogProgress.dismiss();
                ToastManager.makeToast(ShowMonitorActivity.this, getString(R.string.login_failed));
                finish();
            }
        }
    }

    private class P2PLoginTask extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mDialogProgress.setMessage("连接设备...");
            mDialogProgress.setSpinnerType(ProgressDialog.STYLE_SPINNER);
            mDialogProgress.setCancelable(false);
            mDialogProgress.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // ret stays false when the service fails to start, and login is then skipped.
            boolean ret = false;

            //先启动服务
            if (mP2pLoginModule.startP2pService(serverIp, serverPort,
                        p2pUsername, p2pPassword, p2pDeviceId, p2pDevicePort)) {
                    ret = mP2pLoginModule.login(p2pDeviceUsername, p2pDevicePassword);
                }

            return ret;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            //启动服务失败
            if (mP2pLoginModule != null && (!mP2pLoginModule.isServiceStarted())) {
                // The service state is checked before result. A failed start gives its own message
                // and finishes whatever result says.
                mDialogProgress.dismiss();
                ToastManager.makeToast(ShowMonitorActivity.this, "服务器连接失败");
                finish();
            }
            //登录结果
            else if (result) {
                //登录成功
                app.setLoginHandle(mP2pLoginModule.getLoginHandle());
                app.setDeviceInfo(mP2pLoginModule.getDeviceInfo());
                // The dialog is still showing here; setDefaultFragment dismisses it.
                channelSize = mLiveModule.getChannel();

                setUpView();
                setDefaultFragment();
            } else {
                mDialogProgress.dismiss();
                ToastManager.makeToast(ShowMonitorActivity.this, getString(R.string.login_failed));
                finish();
            }
        }
    }

    private class HCLoginTask extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mDialogProgress.setMessage("添加设备中...");
            mDialogProgress.setSpinnerType(ProgressDialog.STYLE_SPINNER);
            mDialogProgress.setCancelable(false);
            mDialogProgress.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Integer.valueOf needs the port string to be a decimal integer.
            return hcLoginAndPreviewModule.loginHCVideo(ip, Integer.valueOf(p2pDevicePort), p2pDeviceUsername, p2pDevicePassword);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            mDialogProgress.dismiss();

            if (result) {
                //登录成功
                app.setLoginHandle(hcLoginAndPreviewModule.getM_iLogID());
                // The HC device structure is stored on the application object and also supplies
                // the channel count.
                NET_DVR_DEVICEINFO_V30 m_oNetDvrDeviceInfoV30 = hcLoginAndPreviewModule.getM_oNetDvrDeviceInfoV30();
                app.setM_oNetDvrDeviceInfoV30(m_oNetDvrDeviceInfoV30);

                // The high byte counts in units of 256. Example: 4 + 0*256 + 8 = 12; with 0
                // analog, high 1 and low 2, the total is 0 + 256 + 2 = 258.
                channelSize = m_oNetDvrDeviceInfoV30.byChanNum + m_oNetDvrDeviceInfoV30.byHighDChanNum * 256 + m_oNetDvrDeviceInfoV30.byIPChanNum;

                setUpView();
                setDefaultFragment();
            } else {
                // Clears the handle to -1 and the device info to null, so the application object
                // keeps no values from this failed attempt.
                app.setLoginHandle(-1L);
                app.setM_oNetDvrDeviceInfoV30(null);
                ToastManager.makeToast(ShowMonitorActivity.this, "连接失败，请检查配置信息");
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // mP2pLoginModule is created in initView for every path, but its service starts only on
        // the P2P path. Teardown runs in order: stop preview, log out, then stop the service.
        if (mP2pLoginModule.isServiceStarted()) {
            mLiveModule.stopRealPlay();
            mLiveModule = null;
            mP2pLoginModule.logout();
            mP2pLoginModule.stopP2pService();
            mP2pLoginModule = null;
        }

        // Present only for video tag 2.
        if (hcLoginAndPreviewModule != null) {
            hcLoginAndPreviewModule.loginOut();
            hcLoginAndPreviewModule = null;
        }


        // Present only when the IP login path was taken.
        if (mLoginModule != null) {
            mLoginModule.logout();
            mLoginModule = null;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded to the single-pane fragment.
        playOneViewFragment.onActivityResult(requestCode, resultCode, data);

    }
}
