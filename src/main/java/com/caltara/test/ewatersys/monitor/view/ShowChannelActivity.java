/*
 * Fetches the recorder list, shows each recorder as an expandable group with its channels as
 * children, and opens ShowMonitorActivity for a tapped recorder once its config is fetched.
 * getVideoInfo runs the list request on an AsyncTask, parses it with Gson into daHuaInfoList and
 * calls initChannel. The adapter's play callback stores the recorder id in vid and a new intent in
 * intent. getVideoInfoToShow then fetches the config for vid, attaches it as the
 * "videoRecorderInfo" extra and starts that intent. isFirst stops onResume from reloading before
 * the first load finishes; every later resume clears the lists and fetches again.
 */
package com.caltara.test.ewatersys.monitor.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.monitor.adapter.DaHuaInfoAdapter;
import com.caltara.test.ewatersys.monitor.adapter.MyExpandableListAdapter;
import com.caltara.test.ewatersys.monitor.modul.ChannelInfo;
import com.caltara.test.ewatersys.monitor.modul.GetConfigInfo;
import com.caltara.test.ewatersys.monitor.modul.GetVideoListInfo;
import com.caltara.test.ewatersys.monitor.modul.MyVideoInfo;
import com.caltara.test.ewatersys.monitor.modul.VideoRecorderInfo;
import com.caltara.test.ewatersys.monitor.utils.DialogProgress;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ShowChannelActivity extends BaseAppCompatActivity {

    private ExpandableListView changeChannelListView;
    private LinearLayout llNoEquitment;

    private ChannelInfo channelInfo;
    private DaHuaInfoAdapter daHuaInfoAdapter;
    private List<ChannelInfo> channelInfoList;
    private List<MyVideoInfo> daHuaInfoList;
    private List<String> videoName;
    /**
     * Entry i holds the channel list of recorder i, in the same order as videoName.
     */
    private List<List<ChannelInfo>> channalName;
    private DialogProgress mDialogProgress;
    private MyExpandableListAdapter expandGroupListAdapter;
    private VideoRecorderInfo videoRecorderInfo;
    /**
     * vid and intent are both set in play(), and getVideoInfoToShow reads both, so that task may
     * only start after play() has set them.
     */
    private String vid;
    private Intent intent;
    /**
     * Starts true and is cleared when the first list response arrives, whether or not that
     * response was accepted.
     */
    private Boolean isFirst = true;//是否为第一次加载

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_channel;
    }

    @Override
    protected void initView() {

        getToolbarTitle().setText("视频监控");
        mDialogProgress = new DialogProgress(this);
        daHuaInfoList = new ArrayList<>();
        videoName = new ArrayList<>();
        channalName = new ArrayList<>();
        videoRecorderInfo = new VideoRecorderInfo();
        changeChannelListView = (ExpandableListView) findViewById(R.id.change_channel_list);
        llNoEquitment = (LinearLayout) findViewById(R.id.ll_no_equitment);
        // Passing null removes the default expand/collapse indicator on each group.
        changeChannelListView.setGroupIndicator(null);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    protected void initData() {
        getVideoInfo();
    }

    @Override
    protected void setListener() {

        getToolRightImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the first load has finished, returning from VideoRecorderActivity reaches
                // onResume, which reloads the list.
                startActivity(new Intent(ShowChannelActivity.this,VideoRecorderActivity.class));
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void getVideoInfo() {//获取视频基本信息
        new AsyncTask<Void, Void, String>() {//AsyncTask异步任务，Void,Void,String:参数 传入（Void）、进度（Void）、传出参数（String）
            @Override
            protected void onPreExecute() {//onPreExecute()  后台任务执行前调用，用于进行一些界面上的初始化操作，如显示一个进度条对话框等。
                super.onPreExecute();
                mDialogProgress.setMessage("设备检索中...");
                mDialogProgress.setSpinnerType(DialogProgress.FADED_ROUND_SPINNER);
                // The dialog is made non-cancelable, so it stays up until onPostExecute dismisses
                // it.
                mDialogProgress.setCancelable(false);
                mDialogProgress.show();//显示
            }

            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().getVideoList();//这里返回的值传递给onPostExecute() 中的 respond
            }

            @Override
            protected void onPostExecute(String respond) {//AsyncTask结束当前异步任务之后直接执行这里，doInBackground返回的值会传递至这里
                mDialogProgress.dismiss();//取消显示
                // isFirst is cleared even when the request fails, so any later resume tries the
                // fetch again.
                isFirst = false;
                //数据为空则提示无设备
                if (CN.checkRespond(ShowChannelActivity.this, respond)) {
                    // Only a response accepted by CN.checkRespond is parsed. Otherwise
                    // daHuaInfoList is left as it was.
                    GetVideoListInfo daHuaInfo = new Gson().fromJson(respond, GetVideoListInfo.class);
                    if (daHuaInfo != null && daHuaInfo.getResult() != null) {
                        // getData() replaces the list object. If it returns null, the size check
                        // below shows the empty-state layout.
                        daHuaInfoList = daHuaInfo.getResult().getData();
                        initChannel();
                    }
                }
                // This is checked outside the response check. On a failed request daHuaInfoList is
                // still the empty list from initView or onResume, so the empty-state layout is shown.
                if (daHuaInfoList != null && daHuaInfoList.size() > 0) {
                    llNoEquitment.setVisibility(View.GONE);//隐藏
                    changeChannelListView.setVisibility(View.VISIBLE);//显示
                } else {
                    llNoEquitment.setVisibility(View.VISIBLE);
                    changeChannelListView.setVisibility(View.GONE);
                }
            }
        }.execute();
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void getVideoInfoToShow() {//获取视频配置信息
        new AsyncTask<Void, Void, String>() {//AsyncTask异步任务，Void,Void,String:参数 传入（Void）、进度（Void）、传出参数（String）
            @Override
            protected void onPreExecute() {//onPreExecute()  后台任务执行前调用，用于进行一些界面上的初始化操作，如显示一个进度条对话框等。
                super.onPreExecute();
                mDialogProgress.setMessage("设备检索中...");
                mDialogProgress.setSpinnerType(DialogProgress.FADED_ROUND_SPINNER);
                mDialogProgress.setCancelable(false);
                mDialogProgress.show();//显示
            }

            @Override
            protected String doInBackground(Void... voids) {
                // vid was stored by play() just before this task was started.
                return OkHttpHelp.getInstance().getConfig(vid);//这里返回的值传递给onPostExecute() 中的 respond
            }

            @Override
            protected void onPostExecute(String respond) {//AsyncTask结束当前异步任务之后直接执行这里，doInBackground返回的值会传递至这里
                mDialogProgress.dismiss();//取消显示
                if (CN.checkRespond(ShowChannelActivity.this, respond)) {
                    GetConfigInfo daHuaInfo = new Gson().fromJson(respond, GetConfigInfo.class);
                    if (daHuaInfo != null && daHuaInfo.getResult() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("videoRecorderInfo", daHuaInfo.getResult());
                        intent.putExtras(bundle);
                    }
                    // The intent starts whenever the response is accepted. If the parsed result is
                    // null, it starts without the videoRecorderInfo extra. Only a rejected
                    // response shows the timeout toast.
                    startActivity(intent);
                } else {
                    ToastManager.makeToast(ShowChannelActivity.this, "连接超时，请检查网络");
                }

            }
        }.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the recorder list: the recorders and their channel names again.
        if (!isFirst) {
            // initChannel only appends, so clearing both lists first keeps the groups from
            // doubling on each return. Replacing daHuaInfoList with an empty list is what makes a
            // failed reload show the empty state.
            videoName.clear();
            channalName.clear();
            daHuaInfoList = new ArrayList<>();
            getVideoInfo();
        }
    }

    /**
     * Builds the group names, their channels and the adapter. videoName[i] comes from
     * daHuaInfoList[i], and play() relies on that shared order.
     */
    private void initChannel() {
        if (daHuaInfoList != null && daHuaInfoList.size() > 0) {//从gson中获取到数据
            for (int i = 0; i < daHuaInfoList.size(); i++) {
                // Each recorder gets its own fresh list, because channalName stores the reference.
                // For example, recorders with 3 and 1 channels give videoName a size of 2 and
                // child lists of sizes 3 and 1.
                channelInfoList = new ArrayList<>();
                channelInfoList.addAll(daHuaInfoList.get(i).getChannels());
                channalName.add(channelInfoList);
                // videoName is only appended to; onResume clears it before the list is fetched
                // again.
                videoName.add(daHuaInfoList.get(i).getName());
            }
            expandGroupListAdapter = new MyExpandableListAdapter(videoName, channalName, this, new MyExpandableListAdapter.goToPlay() {
                @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
                @Override
                public void play(int groupPosition) {
                    // groupPosition indexes daHuaInfoList as it is at tap time. Both fields are
                    // set before the task starts, since the task reads them.
                    vid = daHuaInfoList.get(groupPosition).getId();//vid
                    intent = new Intent(ShowChannelActivity.this, ShowMonitorActivity.class);
                    getVideoInfoToShow();
                }
            });
            changeChannelListView.setAdapter(expandGroupListAdapter);//使用适配器
            // the channels show under each recorder
            for (int i = 0; i < videoName.size(); i++) {
                changeChannelListView.expandGroup(i);
            }
        }
        // initChannel clears isFirst too, matching the value onPostExecute has already set.
        isFirst = false;
    }
}
