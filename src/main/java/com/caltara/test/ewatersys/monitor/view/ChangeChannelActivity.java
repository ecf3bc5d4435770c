/*
 * Shows one editable name row per recorder channel and saves the names to the server. initData
 * builds the rows in one of two ways: from an existing VideoRecorderInfo's channel names when the
 * videoRecorderInfo extra is present, or as blank rows counted by channelCount when the
 * showVideoRecorderInfo extra is present, which AddVideoRecorderActivity sends. On save,
 * allChannelsNamed reads every row into channelName, a blank row brings up a confirm dialog, and
 * saveChannels posts the list. A successful reply sets result 100 and finishes, which also closes
 * AddVideoRecorderActivity.
 */
package com.caltara.test.ewatersys.monitor.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.monitor.modul.DaHuaInfo;
import com.caltara.test.ewatersys.monitor.modul.VideoRecorderInfo;
import com.caltara.test.ewatersys.monitor.utils.DialogProgress;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.CustomDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 通道设置
 */

public class ChangeChannelActivity extends BaseAppCompatActivity implements View.OnClickListener {


    private LinearLayout channelGroup;
    private Button changeChannelSave;
    private DialogProgress mDialogProgress;
    /**
     * The number of rows allChannelsNamed reads. It must not exceed the rows added to
     * channelGroup, because getChildAt returns null past the last child.
     */
    private int channelNum;
    /**
     * 1-based number of the last blank row found by allChannelsNamed.
     */
    private int channelPosition;
    private String p2pDeviceId;
    private List<String> channelName;
    private VideoRecorderInfo videoRecorderInfo;
    private String tag;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_channel;
    }

    @Override
    protected void initView() {
        getToolbarTitle().setText("通道设置");
        changeChannelSave = (Button) findViewById(R.id.change_channel_save);
        channelGroup = (LinearLayout) findViewById(R.id.change_channel_scroll);

        channelName = new ArrayList<>();
        mDialogProgress = new DialogProgress(ChangeChannelActivity.this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // channelCount is taken only when it is positive, and the device id is read along with it.
        if (intent != null && intent.getIntExtra("channelCount", 0) > 0) {
            channelNum = intent.getIntExtra("channelCount", 0);
            p2pDeviceId = intent.getStringExtra("vid");
        }
        tag = intent.getStringExtra("tag");
        /**
         * 编辑设置
         */
        if (intent.getSerializableExtra("videoRecorderInfo") != null) {
            videoRecorderInfo = (VideoRecorderInfo) intent.getSerializableExtra("videoRecorderInfo");
            p2pDeviceId = videoRecorderInfo.getVid();
            // In edit mode the channel count and device id come from the passed info and override
            // any values read from the extras.
            channelNum = videoRecorderInfo.getChannels().size();
            for (int i = 0; i < videoRecorderInfo.getChannels().size(); i++) {
                channelGroup.addView(createView(i + 1, videoRecorderInfo.getChannels().get(i)));
            }
        }

        /**
         * 添加设备完成后
         */
        if (intent.getSerializableExtra("showVideoRecorderInfo") != null) {
            videoRecorderInfo = (VideoRecorderInfo) intent.getSerializableExtra("showVideoRecorderInfo");
            // For example, a channelCount of 4 gives rows labelled 通道: 1 through 通道: 4, each with
            // an empty name.
            for (int i = 0; i < channelNum; i++) {
                channelGroup.addView(createView(i + 1, ""));
            }
        }
    }

    @Override
    protected void setListener() {
        changeChannelSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cleared before allChannelsNamed refills it, so repeated saves do not append names twice.
        channelName.clear();
        if (v.getId() == R.id.change_channel_save) {
            // The "取消" button only dismisses, while "确认" saves anyway.
            if (!allChannelsNamed()) {
                new CustomDialog.Builder(ChangeChannelActivity.this)
                        .setMessage("有未重命名的通道，是否提交")
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                saveChannels();
                                dialog.dismiss();
                            }
                        }).create().show();
            } else {
                saveChannels();
            }

        }
    }

    private View createView(int channelNumber, String channelName) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflating with a null parent drops the item's own layout params, so full width and wrap
        // height are set explicitly on the line after.
        View view = LayoutInflater.from(ChangeChannelActivity.this).inflate(R.layout.change_channal_name_item, null);
        view.setLayoutParams(lp);
        TextView tv1 = (TextView) view.findViewById(R.id.change_channel_name_name);
        EditText editText = (EditText) view.findViewById(R.id.change_channel_name_change);

        editText.setText(channelName);
        tv1.setText("通道: " + channelNumber);
        return view;
    }

    /**
     * Walks the first channelNum rows in order and appends each name to channelName, so index i
     * holds channel i+1. It returns false if any name is empty. For example, the names A, empty, C
     * give the list [A, "", C], the result false and channelPosition 2.
     */
    private Boolean allChannelsNamed() {
        Boolean allNamed = true;
        for (int i = 0; i < channelNum; i++) {
            EditText editText = (EditText) channelGroup.getChildAt(i).findViewById(R.id.change_channel_name_change);
            String name = editText.getText().toString();
            channelName.add(name);
            if (TextUtils.isEmpty(name) || name.length() < 1) {
                channelPosition = i + 1;
                allNamed = false;
            }
        }

        return allNamed;
    }

    private void saveChannels() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mDialogProgress.setMessage("保存中...");
                mDialogProgress.setSpinnerType(ProgressDialog.STYLE_SPINNER);
                mDialogProgress.setCancelable(false);
                mDialogProgress.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                // Replaces the channel list with the names just read, including any blanks the
                // user confirmed.
                videoRecorderInfo.setChannels(channelName);

                // The HC tag sends the vid stored in the info; every other tag sends p2pDeviceId.
                if ("daHua".equals(tag)) {
                    return OkHttpHelp.getInstance().reChannelName(MySelfInfo.getInstance().getEparent(),
                            p2pDeviceId, "POST", videoRecorderInfo);
                } else if ("haiKang".equals(tag)) {
                    return OkHttpHelp.getInstance().reChannelName(MySelfInfo.getInstance().getEparent(),
                            videoRecorderInfo.getVid(), "POST", videoRecorderInfo);
                } else {
                    return OkHttpHelp.getInstance().reChannelName(MySelfInfo.getInstance().getEparent(),
                            p2pDeviceId, "POST", videoRecorderInfo);
                }
            }

            @Override
            protected void onPostExecute(String respond) {
                mDialogProgress.dismiss();
                Gson json = new Gson();
                DaHuaInfo daHuaInfo = json.fromJson(respond, DaHuaInfo.class);
                // Success here means the status field is "ok", unlike the ecode test used when
                // adding a device.
                if (daHuaInfo != null && "ok".equals(daHuaInfo.getStatus())) {
                    ToastManager.makeToast(ChangeChannelActivity.this, "保存成功");
                    // Result 100 tells AddVideoRecorderActivity to finish too, so the user returns
                    // past both screens.
                    setResult(100);
                    finish();
                } else {
                    if (daHuaInfo == null) {
                        // A null parse means the request failed or the body was empty.
                        ToastManager.makeToast(ChangeChannelActivity.this, "保存失败,请检查网络");
                    } else if (daHuaInfo.getEcode() == 10810009) {
                        ToastManager.makeToast(ChangeChannelActivity.this, "设置的名字和现有设备重复");
                    } else if (daHuaInfo.getEcode() == 108100010) {
                        ToastManager.makeToast(ChangeChannelActivity.this, "通道名称重复");
                    }
                }
            }
        }.execute();
    }
}
