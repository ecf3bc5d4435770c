/*
 * Lists the video servers registered under the current user's eparent and lets each row be edited,
 * re-channelled or deleted. getVideoInfo fetches the list in the background, Gson parses it into
 * the daHuaInfo field, and initAdapter copies the names into stringList, so row position i and
 * getVideoServer().get(i) name the same server. Tapping a row opens a popup. Settings and channel
 * change both fetch that server's detail through getVideoInfoToShow, which then starts whichever
 * screen intentToSetting was set to. Delete removes the server remotely and then from both lists,
 * and onResume reloads everything once the first load has finished.
 */
package com.caltara.test.ewatersys.monitor.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.APIUtils;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.monitor.adapter.VideoRecorderAdapter;
import com.caltara.test.ewatersys.monitor.modul.DaHuaInfo;
import com.caltara.test.ewatersys.monitor.modul.LivePreviewModule;
import com.caltara.test.ewatersys.monitor.modul.VideoRecorderInfo;
import com.caltara.test.ewatersys.monitor.utils.DialogProgress;
import com.caltara.test.ewatersys.monitor.utils.PopupWindowUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.CustomDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class VideoRecorderActivity extends BaseAppCompatActivity{
    /**
     * Last parsed list response; row positions index its getVideoServer() list, and deleteVideo
     * sends it with each delete request.
     */
    private DaHuaInfo daHuaInfo;
    private VideoRecorderAdapter videoRecorderAdapter;
    private DialogProgress mDialogProgress;
    private ListView videoRecorder;
    private LivePreviewModule mLiveModule;
    /**
     * Row names shown by the adapter, kept in the same order as the server list in daHuaInfo.
     */
    private List<String> stringList;
    /**
     * intentToSetting, vid and isChangeChannel are set by a popup action just before
     * getVideoInfoToShow runs, and all three are read when its request finishes.
     */
    private Intent intentToSetting;
    private String vid;
    /**
     * Stays true until the first list response arrives; onResume reloads only after that.
     */
    private Boolean isFirst = true;
    private boolean isChangeChannel;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_video_recorder;
    }

    @Override
    protected void initView() {
        getToolbarTitle().setText("设备列表");
        isChangeChannel = false;
        getToolRightImage().setImageResource(R.mipmap.increase);
        getToolRightImage().setClickable(true);
        videoRecorder = (ListView)findViewById(R.id.add_video_recorder_list);
        stringList = new ArrayList<>();
        mLiveModule = new LivePreviewModule(this);
        mDialogProgress = new DialogProgress(this);
    }

    @Override
    protected void initData() {
        getVideoInfo();
    }

    @Override
    protected void setListener() {
        getToolRightImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the screen for adding a device; onResume refreshes the list on return.
                startActivity(new Intent(VideoRecorderActivity.this,ChooseVideoActivity.class));
            }
        });
        videoRecorder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                PopupWindowUtils popupWindowUtils = new PopupWindowUtils(VideoRecorderActivity.this, new PopupWindowUtils.TouchPopupItem() {

                    @Override
                    public void settting() {
                        // position works as an index here because initAdapter added the names in
                        // the same order as this list.
                        VideoRecorderInfo videoRecorderInfo = daHuaInfo.getVideoServer().get(position);
                        vid = videoRecorderInfo.getVid();
                        intentToSetting = new Intent(VideoRecorderActivity.this,AddVideoRecorderActivity.class);
                        intentToSetting.putExtra("isSetting",true);
                        // The edit form reads the SDK's name, as ShowMonitorActivity maps it: 1 is daHua, 2 haiKang.
                        intentToSetting.putExtra("tag",videoRecorderInfo.getVideoTag() == 1 ? "daHua" : videoRecorderInfo.getVideoTag() == 2 ? "haiKang" : null);
                        // False makes getVideoInfoToShow open the settings screen.
                        isChangeChannel = false;
                        getVideoInfoToShow();
                    }

                    @Override
                    public void changeChannel() {
                        VideoRecorderInfo videoRecorderInfo = daHuaInfo.getVideoServer().get(position);
                        vid = videoRecorderInfo.getVid();
                        intentToSetting = new Intent(VideoRecorderActivity.this,ChangeChannelActivity.class);
                        // True makes getVideoInfoToShow open the channel change screen.
                        isChangeChannel = true;
                        getVideoInfoToShow();
                    }

                    @Override
                    public void delete() {
                        new CustomDialog.Builder(VideoRecorderActivity.this)
                                .setMessage(getString(R.string.delete_video))
                                .setPositiveButton("否", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                                .setNegativeButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // The server is looked up again at confirm time, using the
                                        // tapped row position.
                                        VideoRecorderInfo videoRecorderInfo = daHuaInfo.getVideoServer().get(position);
                                        String name = videoRecorderInfo.getName();
                                        String vId = videoRecorderInfo.getVid();
                                        deleteVideo(vId, name);
                                        dialogInterface.dismiss();
                                    }
                                }).create().show();
                    }//删除
                });
                popupWindowUtils.showWindow(view);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first keeps initAdapter from appending fresh names after the old ones.
        if (!isFirst) {
            stringList.clear();
            initData();
        }
    }

    private void getVideoInfo() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog cannot be cancelled by the user, so it stays up until onPostExecute
                // dismisses it.
                mDialogProgress.setMessage("设备检索中...");
                mDialogProgress.setSpinnerType(ProgressDialog.STYLE_SPINNER);
                mDialogProgress.setCancelable(false);
                mDialogProgress.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().getDaHuaVideo(MySelfInfo.getInstance().getEparent(),"GET");
            }

            @Override
            protected void onPostExecute(String respond) {
                mDialogProgress.dismiss();
                // Set even when the response is rejected, so later resumes still retry the load.
                isFirst = false;
                daHuaInfo = new Gson().fromJson(respond,DaHuaInfo.class);
                // A response is accepted when its status is "ok" or its ecode is below 1000. For
                // example, ecode 0 passes with any status, while ecode 1001 passes only with
                // status "ok". Otherwise no adapter is set.
                if (daHuaInfo != null && ("ok".equals(daHuaInfo.getStatus())||daHuaInfo.getEcode() < 1000)) {
                    initAdapter();
                }
            }
        }.execute();
    }

    private void initAdapter() {
        // Appends without clearing, so callers must start from an empty stringList; a new adapter
        // is set on every load.
        for (int i = 0;i < daHuaInfo.getVideoServer().size();i++){
            stringList.add(daHuaInfo.getVideoServer().get(i).getName());
        }
        videoRecorderAdapter = new VideoRecorderAdapter(stringList,this);
        videoRecorder.setAdapter(videoRecorderAdapter);
        isFirst = false;
    }

    private void deleteVideo(final String id, final String name) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mDialogProgress.setMessage("设备删除中...");
                mDialogProgress.setSpinnerType(ProgressDialog.STYLE_SPINNER);
                mDialogProgress.setCancelable(false);
                mDialogProgress.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                // The whole cached list response is sent along with the id of the server to
                // remove.
                return OkHttpHelp.getInstance().deleteVideo(MySelfInfo.getInstance().getEparent(), id, "DELETE",daHuaInfo);
            }

            @Override
            protected void onPostExecute(String respond) {
                mDialogProgress.dismiss();
                // This local shadows the field, so the cached list below is reached through
                // VideoRecorderActivity.this.
                DaHuaInfo daHuaInfo = new Gson().fromJson(respond,DaHuaInfo.class);
                if (daHuaInfo != null && "ok".equals(daHuaInfo.getStatus())) {
                    // The deleted server is dropped from the cached list and the row at the same
                    // index, so row positions keep indexing the right server.
                    List<VideoRecorderInfo> servers = VideoRecorderActivity.this.daHuaInfo.getVideoServer();
                    for (int i = 0; i < servers.size(); i++) {
                        // Only the first entry whose vid equals the deleted id is removed; if none
                        // matches, both lists stay as they are and only a refresh follows.
                        if (TextUtils.equals(id, servers.get(i).getVid())) {
                            servers.remove(i);
                            stringList.remove(i);
                            break;
                        }
                    }
                    videoRecorderAdapter.notifyDataSetChanged();
                } else {
                    // Any response whose status is not "ok" shows the request-error toast and
                    // leaves the lists untouched.
                    ToastManager.makeToast(VideoRecorderActivity.this,"请求出错");
                }
            }
        }.execute();
    }

    private void getVideoInfoToShow() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mDialogProgress.setMessage("设备检索中...");
                mDialogProgress.setSpinnerType(ProgressDialog.STYLE_SPINNER);
                mDialogProgress.setCancelable(false);
                mDialogProgress.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                // Fetches the details of the single server whose vid the popup action stored.
                return OkHttpHelp.getInstance().getDaHuaVideoInfo(MySelfInfo.getInstance().getEparent(),vid);
            }

            @Override
            protected void onPostExecute(String respond) {
                mDialogProgress.dismiss();
                // An empty response is shown as a timeout. Otherwise it is parsed as one
                // VideoRecorderInfo and attached under the key videoRecorderInfo to whichever
                // intent the popup action prepared.
                if (!"".equals(respond)) {
                    VideoRecorderInfo daHuaInfo = new Gson().fromJson(respond,VideoRecorderInfo.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("videoRecorderInfo",daHuaInfo);
                    intentToSetting.putExtras(bundle);
                    // The request code tells the result handler which screen returned: channel
                    // change or settings.
                    if (isChangeChannel) {
                        startActivityForResult(intentToSetting,APIUtils.ADD_VIDEO_RECODER_REQUEST_CHANGE_CHANNEL);
                    } else {
                        startActivityForResult(intentToSetting,APIUtils.ADD_VIDEO_RECODER_REQUEST_VIDEIO_RCEODER);
                    }
                } else {
                    ToastManager.makeToast(VideoRecorderActivity.this,"连接超时，请检查网络");
                }
            }
        }.execute();
    }
}
