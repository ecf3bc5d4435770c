/*
 * Collects a recording device's connection details, checks them, logs in to the device and, on one
 * path, registers it with the server. The intent's tag chooses the path. One tag initializes
 * NetSDKLib, and the button then runs P2PLoginTask, which starts a P2P service, logs in, stores
 * the session on the application and posts the device through postVideoRecorder. The other tag
 * initializes the HCLoginAndPreviewModule SDK and runs HCLoginTask. checkLoginEditText must pass
 * first, because it copies the fields into the strings and the VideoRecorderInfo that both tasks
 * and the post read. A scanner screen can fill the id field through the static navToWriteVId hook,
 * and a result code of 100 from ChangeChannelActivity closes this screen.
 */
package com.caltara.test.ewatersys.monitor.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.application.CaltaRaApplication;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.monitor.modul.DaHuaInfo;
import com.caltara.test.ewatersys.monitor.modul.HCLoginAndPreviewModule;
import com.caltara.test.ewatersys.monitor.modul.LivePreviewModule;
import com.caltara.test.ewatersys.monitor.modul.NetSDKLib;
import com.caltara.test.ewatersys.monitor.modul.P2PLoginModule;
import com.caltara.test.ewatersys.monitor.modul.VideoRecorderInfo;
import com.caltara.test.ewatersys.monitor.utils.DialogProgress;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.zxing.ScannerActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加设备
 */

public class AddVideoRecorderActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Callback through which navToWriteVId writes a scanned value into the device id field of the
     * registered screen.
     */
    interface Vid {
        void setVid(String vid);
    }


    private EditText mEditTextP2pDeviceId;
    private EditText mEditTextP2pDevicePort;
    private EditText mEditTextP2pDeviceUsername;
    private EditText mEditTextP2pDevicePassword;
    private EditText mEditTextP2pServerName;
    private Button mButtonSetting;
    private ImageView zxing;
    private TextView mTextViewP2pDeviceId;
    private DialogProgress mDialogProgress;
    private P2PLoginModule mP2pLoginModule;
    private VideoRecorderInfo videoRecorderInfo;
    private HCLoginAndPreviewModule hcLoginAndPreviewModule;
    private String p2pDeviceId;
    private String p2pDevicePort;
    private String p2pDeviceUsername;
    private String p2pDevicePassword;
    private String p2pServerName;
    /**
     * True when opened with the isSetting extra to edit an existing device. It decides whether the
     * passed channel names are kept and whether a successful post finishes the screen or moves on
     * to channel setup.
     */
    private Boolean isSetting;
    private String serverIp = "www.dahuap2pcloud.com";
    private String serverPort = "8800";
    private String p2pUsername = "www.dahuap2p.com";
    private String p2pPassword = "YOUR_P2P_PASSWORD";
    /**
     * Starts empty and is replaced by the passed device's channel names; checkLoginEditText uses
     * it only in edit mode.
     */
    private List<String> channalList;
    /**
     * Selects the SDK path. When it is null or any other value, neither SDK is initialized and the
     * login button does nothing after validation.
     */
    private String tag;


    /**
     * Static, so it holds the Vid of whichever instance last ran setListener; it is cleared on
     * destroy, and navToWriteVId does nothing while it is null.
     */
    static Vid vid;
    /**
     * Queried for the channel count that is handed to ChangeChannelActivity on the P2P path.
     */
    LivePreviewModule mLiveModule;

    Resources res;
    private CaltaRaApplication app;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_recorder;
    }

    @Override
    protected void initView() {
        // The device id field is bound to the view editTextP2pServerIp, and the port field to
        // editTextP2pServerPort.
        mEditTextP2pDeviceId = (EditText) findViewById(R.id.editTextP2pServerIp);
        mEditTextP2pDevicePort = (EditText) findViewById(R.id.editTextP2pServerPort);
        mEditTextP2pDeviceUsername = (EditText) findViewById(R.id.editTextP2pUsername);
        mEditTextP2pDevicePassword = (EditText) findViewById(R.id.editTextP2pPassword);
        mEditTextP2pServerName = (EditText) findViewById(R.id.editTextP2pServerName);
        mButtonSetting = (Button) findViewById(R.id.buttonP2pLogin);
        zxing = (ImageView) findViewById(R.id.video_recoder_zxing);
        mTextViewP2pDeviceId = (TextView) findViewById(R.id.record_textView);

        mDialogProgress = new DialogProgress(AddVideoRecorderActivity.this);
        res = getResources();
        videoRecorderInfo = new VideoRecorderInfo();
        mP2pLoginModule = new P2PLoginModule();
        channalList = new ArrayList<>();
        mLiveModule = new LivePreviewModule(this);
        app = (CaltaRaApplication)getApplication();
        isSetting = false;
        // ADJUST_PAN pans the window so the focused field stays above the keyboard instead of
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("新建设备");

        Intent intent = getIntent();
        // In edit mode a VideoRecorderInfo is passed in; its values prefill the fields and its
        // channel list is kept for checkLoginEditText.
        VideoRecorderInfo getVideoRecorderInfo = (VideoRecorderInfo) intent.getSerializableExtra("videoRecorderInfo");
        if (getVideoRecorderInfo != null) {
            mEditTextP2pDeviceId.setText(getVideoRecorderInfo.getP2pDeviceId());
            mEditTextP2pDevicePort.setText(getVideoRecorderInfo.getP2pDevicePort());
            mEditTextP2pDeviceUsername.setText(getVideoRecorderInfo.getP2pDeviceUsername());
            mEditTextP2pDevicePassword.setText(getVideoRecorderInfo.getP2pDevicePassword());
            mEditTextP2pServerName.setText(getVideoRecorderInfo.getName());
            channalList = getVideoRecorderInfo.getChannels();
        }


        if (intent.getBooleanExtra("isSetting", false)) {
            isSetting = true;
        }

        if (intent.getStringExtra("tag") != null) {
            tag = intent.getStringExtra("tag");
            // For the HC tag the id field is relabelled as a device IP address and the scan icon
            // is hidden, so that field then takes an address rather than a scanned serial.
            if ("haiKang".equals(tag)) {
                mTextViewP2pDeviceId.setText("设备IP地址");
                zxing.setVisibility(View.GONE);
            }
        }

        if ("daHua".equals(tag)) {
            NetSDKLib.getInstance().init();
        } else if ("haiKang".equals(tag)) {
            // If the SDK cannot start, a toast is shown and the screen closes at once.
            if (!HCLoginAndPreviewModule.initSdk()) {
                ToastManager.showShortText(this, "海康连接失败");
                finish();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a started P2P service is logged out and stopped. vid is cleared so that a later
        // navToWriteVId does not write into this destroyed screen's field.
        if (mP2pLoginModule.isServiceStarted()) {
            mP2pLoginModule.logout();
            mP2pLoginModule.stopP2pService();
            mP2pLoginModule = null;
        }
        vid = null;

    }

    @Override
    protected void setListener() {
        zxing.setOnClickListener(this);
        mButtonSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLoginEditText()) {
                    if ("daHua".equals(tag)) {
                        new P2PLoginTask().execute();
                    } else if ("haiKang".equals(tag)) {
                        // A fresh module bound to this activity is created on each click, before
                        // the task that uses it starts.
                        hcLoginAndPreviewModule = new HCLoginAndPreviewModule(AddVideoRecorderActivity.this);
                        new HCLoginTask().execute();
                    }
                }
            }
        });

        // Registers this instance's id field as the target for navToWriteVId.
        vid = new Vid() {
            @Override
            public void setVid(String vid) {
                mEditTextP2pDeviceId.setText(vid);
            }
        };
    }

    /**
     * Runs the HC login on a background thread behind a non-cancelable spinner. The result only
     * decides which toast is shown; nothing is posted to the server.
     */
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
            // Port text that does not parse as an integer counts as a failed login; validation only
            // rejects it when it is empty.
            try {
                return hcLoginAndPreviewModule.loginHCVideo(p2pDeviceId, Integer.valueOf(p2pDevicePort), p2pDeviceUsername, p2pDevicePassword);
            } catch (NumberFormatException e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            mDialogProgress.dismiss();
            if (result) {
                ToastManager.showShortText(AddVideoRecorderActivity.this, "成功");
            } else {
                ToastManager.makeToast(AddVideoRecorderActivity.this, "连接失败，请检查配置信息");
            }
        }
    }

    /**
     * Starts the P2P service with the fixed server fields and the entered device id and port, then
     * logs in with the entered credentials. The login is attempted only when the service has
     * started.
     */
    private class P2PLoginTask extends AsyncTask<String, Integer, Boolean> {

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
            boolean result = false;

            if (mP2pLoginModule.startP2pService(serverIp, serverPort, p2pUsername, p2pPassword, p2pDeviceId, p2pDevicePort)) {
                result = mP2pLoginModule.login(p2pDeviceUsername, p2pDevicePassword);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A service that never started and a failed login both dismiss the spinner with the
            // same toast. On success the spinner stays up until postVideoRecorder's reply
            // dismisses it.
            if (!mP2pLoginModule.isServiceStarted()) {
                mDialogProgress.dismiss();
                ToastManager.makeToast(AddVideoRecorderActivity.this, "连接失败，请检查配置信息");
            } else {
                if (result) {
                    // The login handle and device info go onto the application object, which
                    // outlives this activity.
                    app.setLoginHandle(mP2pLoginModule.getLoginHandle());
                    app.setDeviceInfo(mP2pLoginModule.getDeviceInfo());
                    postVideoRecorder();

                } else {
                    mDialogProgress.dismiss();
                    ToastManager.makeToast(AddVideoRecorderActivity.this, "连接失败，请检查配置信息");
                }
            }
        }
    }

    /**
     * Static entry point for the scanner; a call made while no screen is registered is dropped.
     */
    public static void navToWriteVId(String identify) {
        if (vid != null) {
            vid.setVid(identify);
        }
    }

    /**
     * Reads all five fields into the string fields, then checks them for emptiness in the order
     * id, username, name, password, port, stopping at the first empty one with its toast. Only
     * length is tested, so text made of spaces passes. On success it fills videoRecorderInfo and
     * uses the same text as both vid and P2P device id.
     */
    private boolean checkLoginEditText() {

        p2pDeviceId = mEditTextP2pDeviceId.getText().toString();
        p2pDevicePort = mEditTextP2pDevicePort.getText().toString();
        p2pDeviceUsername = mEditTextP2pDeviceUsername.getText().toString();
        p2pDevicePassword = mEditTextP2pDevicePassword.getText().toString();
        p2pServerName = mEditTextP2pServerName.getText().toString();

        if (p2pDeviceId.length() == 0) {
            ToastManager.makeToast(this, "请输入设备序列号");
            return false;
        }
        if (p2pDeviceUsername.length() == 0) {
            ToastManager.makeToast(this, "亲输入设备登录名");
            return false;
        }
        if (p2pServerName.length() == 0) {
            ToastManager.makeToast(this, "请输入设备名称");
            return false;
        }
        if (p2pDevicePassword.length() == 0) {
            ToastManager.makeToast(this, "请输入设备登陆密码");
            return false;
        }
        // The message for an empty port depends on the tag: the P2P path asks for a port number,
        // and any other tag asks for a server address.
        if (p2pDevicePort.length() == 0) {
            if ("daHua".equals(tag)) {
                ToastManager.makeToast(this, "请输入设备端口号");
            } else {
                ToastManager.makeToast(this, "请输入服务器地址");
            }
            return false;
        }

        // Editing keeps the channel names passed in. Adding starts with an empty list, which
        // ChangeChannelActivity later replaces with the names it collects.
        if (isSetting) {
            videoRecorderInfo.setChannels(channalList);
        } else {
            videoRecorderInfo.setChannels(new ArrayList<String>());
        }

        videoRecorderInfo.setVid(p2pDeviceId);
        videoRecorderInfo.setP2pDeviceId(p2pDeviceId);
        videoRecorderInfo.setP2pDevicePort(p2pDevicePort);
        videoRecorderInfo.setP2pDeviceUsername(p2pDeviceUsername);
        videoRecorderInfo.setP2pDevicePassword(p2pDevicePassword);
        videoRecorderInfo.setName(p2pServerName);

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_recoder_zxing:
                // the scanner hands the serial number back through navToWriteVId
                Bundle serialNumber = new Bundle();
                serialNumber.putBoolean(ScannerActivity.SERIAL_NUMBER, true);
                ActivityUtil.navToActivity(AddVideoRecorderActivity.this, ScannerActivity.class, serialNumber);
                break;
        }


    }

    /**
     * Posts videoRecorderInfo under the current user's eparent and the device id, then parses the
     * JSON reply into DaHuaInfo. An ecode below 1000 counts as success. For example, ecode 0
     * succeeds, while ecode 10810009 shows the duplicate-name toast.
     */
    private void postVideoRecorder() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().addVideoRecorder(MySelfInfo.getInstance().getEparent(),
                        p2pDeviceId, "POST", videoRecorderInfo);
            }

            @Override
            protected void onPostExecute(String respond) {
                mDialogProgress.dismiss();
                Gson json = new Gson();
                DaHuaInfo daHuaInfo = json.fromJson(respond, DaHuaInfo.class);
                if (daHuaInfo != null && daHuaInfo.getEcode() < 1000) {
                    if (isSetting) {
                        ToastManager.makeToast(AddVideoRecorderActivity.this, "设备修改成功");
                        finish();
                    } else {
                        ToastManager.makeToast(AddVideoRecorderActivity.this, "设备添加成功");
                        // A newly added device moves on to channel naming. On the P2P path the
                        // channel count from mLiveModule and the device id go along with it, and
                        // ChangeChannelActivity builds blank rows only when that count is above
                        // zero.
                        Intent intent = new Intent(AddVideoRecorderActivity.this, ChangeChannelActivity.class);
                        intent.putExtra("tag", tag);
                        if ("daHua".equals(tag)) {
                            int channelCount = mLiveModule.getChannel();
                            intent.putExtra("channelCount", channelCount);
                            intent.putExtra("vid", p2pDeviceId);
                        }

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("showVideoRecorderInfo", videoRecorderInfo);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 01);

                    }

                } else {
                    if (daHuaInfo == null) {
                        ToastManager.makeToast(AddVideoRecorderActivity.this, "数据获取异常");
                    } else if (daHuaInfo.getEcode() == 10810009) {
                        ToastManager.makeToast(AddVideoRecorderActivity.this, "设置的名字和现有设备重复");
                    } else if (daHuaInfo.getEcode() == 108100010) {
                        ToastManager.makeToast(AddVideoRecorderActivity.this, "通道名称重复");
                    }
                }
            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ChangeChannelActivity sets 100 after it saves the channels, so this screen closes as
        // well. Any other result, such as backing out, leaves it open for another try.
        if (100 == resultCode) {
            finish();
        }
    }

}
