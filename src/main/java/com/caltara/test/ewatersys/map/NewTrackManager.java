/*
 * Runs Baidu trace collection for this device and uploads processed history tracks, with all state
 * kept in static fields behind one lazily built instance. getInstance builds the trace, client and
 * listener on first use; start calls startTrace, whose callback then begins gathering. stop
 * reverses this in two steps: stopGather's callback calls stopTrace, whose callback nulls every
 * static field so the next getInstance rebuilds from scratch. getHistoryTrack queries corrected
 * points, and its callback hands them to sendMessageToTask, which uploads them off the main thread
 * and then calls stop, so a history query ends tracking.
 */
package com.caltara.test.ewatersys.map;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.Trace;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.SupplementMode;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.ProcessOption;
import com.baidu.trace.model.PushMessage;
import com.baidu.trace.model.TransportMode;
import com.caltara.test.ewatersys.application.CaltaRaApplication;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.google.gson.Gson;

import java.util.List;

/**
 * <p>
 * 类描述：轨迹追踪管理类<br>
 * </p>
 */
public class NewTrackManager {

    /**
     * service id
     */
    private static long serviceId = 204492L;

    /**
     * 设备标识
     */
    private static String entityName;

    /**
     * Trace对象
     */
    private static Trace mTrace;

    /**
     * Trace 服务客户端
     */
    private static LBSTraceClient mTraceClient;

    /**
     * 轨迹监听器
     */
    private static OnTraceListener mTraceListener;

    /**
     * 采集周期
     */
    private static int gatherInterval = 5;

    /**
     * 打包周期
     */
    private static int packInterval = 20;

    /**
     * 应用上下文
     */
    private static CaltaRaApplication trackApp;

    /**
     * 单例
     */
    public static volatile NewTrackManager instance;


    /**
     * 获取 Manager 单例
     *
     * @return instance
     */
    public static NewTrackManager getInstance() {
        // The outer null check skips locking once the instance exists; the inner one stops two
        // threads that both passed it from building twice.
        if (instance == null) {
            synchronized (NewTrackManager.class) {
                if (instance == null) {
                    trackApp = CaltaRaApplication.getInstance();
                    // The device IMEI names the entity for both tracing and history queries, so it
                    // must be set before the Trace is built.
                    entityName = CommonUtil.getImei(trackApp);
                    //添加电池白名单 防止中途后台被kill
                    if (Build.VERSION.SDK_INT >= 23) {
                        String packageName = trackApp.getPackageName();
                        PowerManager powerManager = (PowerManager) trackApp.getSystemService(Context.POWER_SERVICE);
                        boolean isIgnoring = powerManager.isIgnoringBatteryOptimizations(packageName);
                        if (!isIgnoring) {
                            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                            intent.setData(Uri.parse("package:" + packageName));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                trackApp.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // 初始化组件
                    mTrace = new Trace(serviceId, entityName, false);
                    mTraceClient = new LBSTraceClient(trackApp);
                    // Applies the gather interval of 5 and pack interval of 20 from the static
                    // fields.
                    mTraceClient.setInterval(gatherInterval, packInterval);
                    // After a stop the listener has been cleared, so it is rebuilt here;
                    // initListener needs mTraceClient to be set first.
                    if (mTraceListener == null) {
                        initListener();
                    }
                    // The volatile instance is assigned last, so a non-null instance means the
                    // static fields above are ready.
                    instance = new NewTrackManager();
                }
            }
        }
        return instance;
    }

    /**
     * 私有构造函数
     */
    private NewTrackManager() {
    }


    /**
     * 初始化轨迹服务监听器
     */
    private static void initListener() {

        mTraceListener = new OnTraceListener() {

            @Override
            public void onStartTraceCallback(int errorNo, String message) {
                // Gathering begins only once the trace service reports it has started, whatever
                // errorNo holds.
                mTraceClient.startGather(mTraceListener);
            }

            @Override
            public void onStopTraceCallback(int errorNo, String message) {
                // Clearing every field, instance included, makes the next getInstance call rebuild
                // everything, so callers should fetch the instance again after a stop rather than
                // reuse a held reference.
                trackApp = null;
                entityName = null;
                mTrace = null;
                mTraceClient = null;
                mTraceListener = null;
                instance = null;
            }

            @Override
            public void onStartGatherCallback(int errorNo, String message) {

            }

            @Override
            public void onStopGatherCallback(int errorNo, String message) {
                // The trace service is stopped only after gathering has stopped.
                mTraceClient.stopTrace(mTrace, mTraceListener);
            }

            @Override
            public void onPushCallback(byte messageNo, PushMessage message) {
            }

        };

        mTraceClient.setOnTraceListener(mTraceListener);

    }


    /**
     * 开启服务
     */
    public void start() {
        mTraceClient.startTrace(mTrace, mTraceListener);
    }

    /**
     * 结束服务
     */
    public void stop() {
        // Only stops gathering here; the listener then stops the trace and clears the shared
        // state.
        mTraceClient.stopGather(mTraceListener);
    }


    /**
     * 查询历史轨迹属性
     */
    public void getHistoryTrack(String oid, long startTime, long endTime) {
        // The request tag is a fixed identifier of 1.
        int tag = 1;
        HistoryTrackRequest historyTrackRequest = new HistoryTrackRequest(tag, serviceId, entityName);
        // 设置轨迹查询起止时间
        historyTrackRequest.setStartTime(startTime);
        historyTrackRequest.setEndTime(endTime);
        //设置需要纠偏结果
        historyTrackRequest.setProcessed(true);
        //设置去噪、抽稀、绑路等属性的对象
        ProcessOption processOption = new ProcessOption();
        // 属性包括是否需要去噪、是否需要绑路、是否需要抽稀
        processOption.setNeedDenoise(true);
        processOption.setNeedVacuate(true);
        processOption.setNeedMapMatch(true);
        //精度过滤值(定位精度大于此值的点过滤)
        processOption.setRadiusThreshold(30);
        // 绑路中的交通工具，获取轨迹点对应纠偏后的道路属性时需要设置，否则轨迹点将不附加任何道路属性。
        processOption.setTransportMode(TransportMode.driving);
        //设置属性
        historyTrackRequest.setProcessOption(processOption);
        // 设置里程填充方式为驾车
        historyTrackRequest.setSupplementMode(SupplementMode.driving);

        // The response arrives later through this callback; a null response is ignored, so nothing
        // is uploaded and tracking is not stopped.
        OnTrackListener mTrackListener = new OnTrackListener() {
            // 历史轨迹回调
            @Override
            public void onHistoryTrackCallback(HistoryTrackResponse response) {
                if(response != null){
                    sendMessageToTask(oid,response.getTrackPoints());
                }
            }
        };

        mTraceClient.queryHistoryTrack(historyTrackRequest, mTrackListener);
    }


    /**
     * 上传轨迹点，完成后停止服务
     *
     */
    public void sendMessageToTask(final String oId, final List<TrackPoint> trackPoints) {

        // The points are serialized before the task starts, so the background thread only sends a
        // string; with one point the body becomes {"points":[{...}]}, wrapping the array Gson
        // produces.
        Gson g = new Gson();
        final String pointJson = g.toJson(trackPoints);
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                // Concatenating with "" turns the id into a string, giving "null" if oId is null.
                return OkHttpHelp.getInstance().upDateTrack(oId + "" ,  "{\"points\":" + pointJson + "}");
            }

            @Override
            protected void onPostExecute(String respond) {
                // Runs on the main thread after the upload returns and stops tracking whatever the
                // response holds.
                NewTrackManager.this.stop();
            }

        }.execute();

    }

}
