/*
 * Keeps one shared tracking controller that links the tracing client held by the application
 * object to a Baidu map view. onStart starts tracing, a monitor service and a screen/GPS broadcast
 * receiver. A successful start callback launches RefreshThread, which polls every gatherInterval
 * seconds. While isTraceStarted is true it queries the entity list; otherwise it queries the
 * real-time location. Each usable result is converted to map coordinates, appended to the static
 * pointList and, when isInUploadMap is set, drawn as a marker plus a red line; sendMessageToTask
 * later uploads that list as JSON. isTraceStarted changes only through codes posted to
 * TrackUploadHandler, and initBDMap must run before anything is drawn, since mBMap is used without
 * a null check.
 */
package com.caltara.test.ewatersys.map;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.trace.api.entity.AddEntityResponse;
import com.baidu.trace.api.entity.EntityInfo;
import com.baidu.trace.api.entity.EntityListRequest;
import com.baidu.trace.api.entity.EntityListResponse;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.model.CoordType;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.PushMessage;
import com.baidu.trace.model.TraceLocation;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.application.CaltaRaApplication;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.photo.PermissionsManager;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.LocationUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轨迹管理类
 */
public class TrackManager {
    private CaltaRaApplication trackApp = null;
    private MapView mMapView = null;
    private BaiduMap mBMap = null;

    // 轨迹服务监听器
    public OnTraceListener onTraceListener = null;
    // 采集周期
    private int gatherInterval = 10;
    // 打包周期
    private int packInterval = 30;
    // 实时定位任务
    protected RefreshThread refreshThread = null;

    // 屏幕与GPS状态广播接收器
    private TrackReceiver trackReceiver = new TrackReceiver();

    // 实体监听器
    private static OnEntityListener entityListener = null;
    // 描述物——覆盖物
    private static Overlay overlay = null;
    // 描述物——覆盖物线
    private static PolylineOptions polyline = null;
    // 描述物——覆盖物点
    private static List<LatLng> pointList = new ArrayList<>();
    // 锚点
    private static BitmapDescriptor realtimeBitmap;
    // 定义点的样式
    protected static OverlayOptions overlayOptions;
    // 刷新
    protected static MapStatusUpdate msUpdate = null;
    // 是否在地图上绘制实时点
    protected static boolean isInUploadMap = false;
    // 是否为单次定位请求
    private boolean isLBSLocation;
    private static boolean isRegister = false;
    protected static PowerManager powerManager = null;
    protected static PowerManager.WakeLock wakeLock = null;
    // 6.0+手机动态获取权限
    public static String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION};

    // 单例持有者
    public static class Holder{
        /**
         * Created on the first getInstance call through class initialization, which the JVM runs
         * only once even when several threads race.
         */
        public static final TrackManager INSTANCE = new TrackManager();
    }

    public static TrackManager getInstance(){
        return Holder.INSTANCE;
    }

    /**
     * trackApp is assigned first because setInterval reads the client from it. The no-argument
     * Handler binds to the Looper of whichever thread first calls getInstance.
     */
    private TrackManager(){
        trackApp = CaltaRaApplication.getInstance();
        mHandler = new TrackUploadHandler(this);

        initListener();
        setInterval();
        setRequestType();
    }

    /**
     * Must be called before LBSLocation(TraceLocation) or addMarker run, since both use mBMap
     * directly.
     */
    public void initBDMap(MapView mapView){
        mMapView = mapView;
        mBMap = mapView.getMap();
        mMapView.showZoomControls(false);
    }

    private void initListener() {
        if(null == onTraceListener){
            onTraceListener = new initOnTraceListener();
        }

        if(null == entityListener){
            entityListener = new initOnEntityListener();
        }
    }

    // 设置采集周期和打包周期
    private void setInterval(){
        // With the defaults, points are gathered every 10 seconds and packed every 30 seconds.
        trackApp.getClient().setInterval(gatherInterval,packInterval);
    }

    protected void setRequestType() {
    }

    /**
     * 上传轨迹点
     */
    public void sendMessageToTask(final String oId) {
        // The list is serialized now, on the calling thread, so points added after this call are
        // not part of the upload. The request body takes the form {"points":[...]}.
        final String pointJson = "" + new Gson().toJson(pointList);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance()
                        .upDateTrack("" + oId, "{\"points\":" + pointJson + "}");
            }

            // The server reply is received but ignored.
            @Override
            protected void onPostExecute(String respond) {
            }
        }.execute();
    }

    /**
     * Returns the live static list rather than a copy, so callers see later additions and share it
     * with the drawing code.
     */
    public List<LatLng> getGis() {
        return pointList;
    }

    /**
     * 轨迹状态消息处理
     */
    static class TrackUploadHandler extends Handler {
        /**
         * Held weakly so the handler does not by itself keep the manager reachable.
         */
        WeakReference<TrackManager> trackManager;
        TrackUploadHandler(TrackManager trackUpload) {
            trackManager = new WeakReference<>(trackUpload);
        }
        @Override
        public void handleMessage(Message msg) {
            TrackManager track = trackManager.get();
            // Codes 0, 10006, 10008 and 10009 mark the trace as started; 1 and 10004 mark it
            // stopped. Every other code, including the -1 used for plain notices, changes nothing.
            switch (msg.what) {
                case 0:
                case 10006:
                case 10008:
                case 10009:
                    track.isTraceStarted = true;
                    break;
                case 1:
                case 10004:
                    track.isTraceStarted = false;
                    break;
                default:break;
            }
        }
    }

    private TrackUploadHandler mHandler = null;
    // 是否开始轨迹服务
    private boolean isTraceStarted = false;

    /**
     * Replaces the handler that receives status codes, so a caller's handler decides how
     * isTraceStarted changes.
     */
    public void initMessageHandler(TrackUploadHandler handler) {
        mHandler = handler;
    }
    /**
     * After this, the next sendMessageToHandler creates a fresh handler on the calling thread,
     * which needs a Looper there.
     */
    public void closeMessageHandler() {
        mHandler = null;
    }
    // 发送消息
    private void sendMessageToHandler(int action, String msg) {
        // The lazily created handler binds to the current thread's Looper.
        if (mHandler == null)
            mHandler = new TrackUploadHandler(this);

        mHandler.obtainMessage(action, msg).sendToTarget();
    }

    // 启动轨迹服务
    public void onStart() {
        startTrace();
        registerTrackReceiver();
    }
    // 停止轨迹服务
    public void onStop() {
        stopTrace();
        unRegisterTrackReceiver();
    }
    // 采取轨迹
    private void startTrace() {
        trackApp.getClient().startTrace(trackApp.getTrace(), onTraceListener);
        // MonitorService.isRunning keeps repeated starts from launching the service twice;
        // serviceIntent is set only on this path.
        if (!MonitorService.isRunning) {
            MonitorService.isRunning = true;
            MonitorService.isCheck = true;
            serviceIntent = new Intent(trackApp, MonitorService.class);
            trackApp.startService(serviceIntent);
        }
    }
    // 停止轨迹服务
    private void stopTrace() {
        // Flags are reset before stopping so a later startTrace will launch the service again.
        MonitorService.isCheck = false;
        MonitorService.isRunning = false;
        trackApp.getClient().stopTrace(trackApp.getTrace(), onTraceListener);
        if(serviceIntent != null){
            trackApp.stopService(serviceIntent);
        }
    }

    // 注册接受器
    private void registerTrackReceiver(){
        // isRegister is static, so registration happens once per process until
        // unRegisterTrackReceiver succeeds. The power manager and wake lock are created lazily,
        // each at most once.
        if(!isRegister){
            if (powerManager == null)
                powerManager = (PowerManager) trackApp.getSystemService(Context.POWER_SERVICE);
            if (wakeLock == null)
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"track upload");

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction("com.baidu.trace.action.GPS_STATUS");
            trackApp.registerReceiver(trackReceiver, filter);

            isRegister = true;
        }
    }
    // 停止接受器
    private void unRegisterTrackReceiver(){
        if(isRegister){
            // If unregistering throws, the exception is swallowed and isRegister stays true.
            try {
                trackApp.unregisterReceiver(trackReceiver);

                isRegister = false;
            } catch (Exception e) {}
        }
    }
    // 查询实时位置
    private void queryRealTimeLoc() {
        // Used by the polling thread; unlike LBSLocation() it does not set isLBSLocation, so no
        // marker is dropped.
        trackApp.getClient().queryRealTimeLoc(trackApp.locRequest, entityListener);
    }
    /**
     * 查询实时位置
     */
    public void LBSLocation() {
        // The flag is read and cleared in onReceiveLocation, which turns the next location reply
        // into a centred marker.
        isLBSLocation = true;
        trackApp.getClient().queryRealTimeLoc(trackApp.locRequest, entityListener);
    }
    /**
     * 查询实体列表
     */
    public void queryEntityList() {
        String entityName = trackApp.getEntityName();
        int startTime = (int)(System.currentTimeMillis() / 1000 - packInterval);

        // 创建实体列表查询请求
        EntityListRequest request = new EntityListRequest();
        request.setServiceId(trackApp.getServiceId());
        // Only the first page of up to ten entities is requested, and the callback uses only the
        // first entity.
        request.setPageSize(10);
        request.setPageIndex(1);

        trackApp.getClient().queryEntityList(request, entityListener);
    }


    public MapView getMapView() {
        return mMapView;
    }

    public BaiduMap getBDMap(){
        return mBMap;
    }

    public void onPause(){
        if(null != mMapView){
            mMapView.onPause();
        }
    }

    public void onResume(){
        if(null != mMapView){
            mMapView.onResume();
        }
    }

    /**
     * After this both references are null, and initBDMap must be called again before drawing.
     */
    public void clear(){
        if(mBMap != null){
            mBMap.clear();
            mBMap = null;
        }
        if(mMapView != null){
            mMapView.onDestroy();
            mMapView = null;
        }
    }

    //初始化监听器
    private class initOnEntityListener extends OnEntityListener {
        // 添加实体回调
        @Override
        public void onAddEntityCallback(AddEntityResponse addEntityResponse) {
            super.onAddEntityCallback(addEntityResponse);
            // Code 0 marks the trace as started through TrackUploadHandler.
            sendMessageToHandler(0, "添加entity回调接口消息 : " + addEntityResponse.toString());
        }

        // 查询轨迹
        @Override
        public void onEntityListCallback(EntityListResponse response) {
            // Code 1 marks the trace as not started, so the next poll switches to
            // queryRealTimeLoc.
            sendMessageToHandler(1, "当前轨迹" + response);

            TraceLocation location = new TraceLocation();
            // If the response is null, failed or empty, no coordinates are set on location; when
            // they read as 0, showRealTimeTrack posts the no-point notice instead of drawing.
            if (null != response && 0 == response.getStatus() && 0 < response.getSize()) {
                EntityInfo entityInfo = response.getEntities().get(0);
                location.setLongitude(entityInfo.getLatestLocation().getLocation().getLongitude());
                location.setLatitude(entityInfo.getLatestLocation().getLocation().getLatitude());
            }
            showRealTimeTrack(location);
        }
        // 查询实时位置
        @Override
        public void onReceiveLocation(TraceLocation traceLocation) {
            sendMessageToHandler(1, "当前位置：" + traceLocation);

            final TraceLocation location = new TraceLocation();
            // The flag is cleared before the asynchronous fallback, so each LBSLocation() request
            // gets at most one marker. The failed location is still passed to showRealTimeTrack
            // below.
            if (0 != traceLocation.getStatus() && isLBSLocation){
                isLBSLocation = false;
                // 轨迹服务定位失败时改用系统最近位置
                LocationUtils.getLocation(CaltaRaApplication.getContext(), new LocationUtils.LastLocationListener() {
                    @Override
                    public void getLastKnownLocation(Location amapLocation) {
                        sendMessageToHandler(1, "当前位置：" + amapLocation);
                        location.setLongitude(amapLocation.getLongitude());
                        location.setLatitude(amapLocation.getLatitude());
                        LBSLocation(location);
                    }
                });
            }else if(isLBSLocation){
                isLBSLocation = false;
                LBSLocation(traceLocation);
            }
            showRealTimeTrack(traceLocation);
        }
    }

    /**
     * Clears every overlay on the map, including the tracking marker and line, then drops a marker
     * at the position and centres the map there at zoom 16.
     */
    private void LBSLocation(TraceLocation traceLocation) {
        mBMap.clear();
        LatLng latLng = new LatLng(traceLocation.getLatitude(), traceLocation.getLongitude());

        MarkerOptions options = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding))
                .zIndex(5);

        MapStatus mMapStatus = new MapStatus.Builder()
                .target(latLng)
                .zoom(16)
                .build();

        MapStatusUpdate mMapStatusUpadate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBMap.setMapStatus(mMapStatusUpadate);

        options.animateType(MarkerOptions.MarkerAnimateType.drop);
        //将构建的MarkerOption添加至地图
        mBMap.addOverlay(options);
    }

    // 初始化刷新线程
    protected void isStartRefreshThread(boolean isStart) {
        if (null == refreshThread) {
            refreshThread = new RefreshThread();
        }
        // Stopping only clears the flag and drops the reference; the old thread leaves its loop
        // after its current sleep and ends, and the next start creates a new thread because a
        // Thread can be started only once.
        refreshThread.refresh = isStart;
        if (isStart) {
            // A second start request while the thread runs does nothing. A finished thread is
            // never restarted, because stopping nulls the reference.
            if (!refreshThread.isAlive())
                refreshThread.start();
        } else{
            refreshThread = null;
        }
    }
    // 实时刷新轨迹线程
    protected class RefreshThread extends Thread{
        protected boolean refresh = true;
        @Override
        public void run() {
            // Gives this thread a Looper, so a handler created during the queries here can bind to
            // it; after the while loop ends, loop() delivers what is already due and returns.
            Looper.prepare();
            // refresh is read once per iteration, so stopping takes effect only after the current
            // sleep ends.
            while (refresh) {
                if (isTraceStarted){
                    queryEntityList();
                }else{
                    queryRealTimeLoc();
                }
                try {
                    // The default 10 seconds gives a 10000 ms pause, so polling keeps pace with
                    // the gather interval. An interrupt only prints a line and polling continues.
                    Thread.sleep(gatherInterval * 1000);
                } catch (InterruptedException e) {
                    System.out.println("线程休眠失败");
                }
            }
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }
    // 实时刷新轨迹——方法
    protected void showRealTimeTrack(TraceLocation location) {
        // Results are ignored unless polling is active, so late callbacks after a stop add no
        // points.
        if(null == refreshThread || !refreshThread.refresh){
            return;
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // A location with both coordinates within 0.000001 of zero is treated as empty. For
        // example, a default location with lat 0 and lng 0 posts a -1 notice and is not stored.
        if (Math.abs(latitude - 0.0) < 0.000001 && Math.abs(longitude - 0.0) < 0.000001) {
            mHandler.obtainMessage(-1,"当前查询无轨迹点").sendToTarget();
        } else {
            LatLng latLng = new LatLng(latitude, longitude);
            // GPS (WGS84) readings are converted with the map SDK's converter so they line up with
            // the map; other coordinate types are used as given.
            if(CoordType.wgs84 == location.getCoordType()){
                LatLng sourceLatLng = latLng;
                CoordinateConverter converter = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.GPS);
                converter.coord(sourceLatLng);
                latLng = converter.convert();
            }
            // Points accumulate in the static list for the life of the process and are drawn only
            // when isInUploadMap is true.
            pointList.add(latLng);
            if(isInUploadMap){
                drawRealTimePoint(latLng);
            }
        }
    }
    // 画轨迹线
    private void drawRealTimePoint(LatLng point) {
        // Only the previous moving marker is removed; each call centres the map on the new point
        // at zoom 19.
        if (null != overlay) {
            overlay.remove();
        }
        MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(19).build();
        msUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        if (null == realtimeBitmap) {
            realtimeBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_geo);
        }
        overlayOptions = new MarkerOptions().position(point).icon(realtimeBitmap).zIndex(9).draggable(true);

        // A line needs at least two points. Outside the range of 2 to 10000 points, the previous
        // polyline options, if any, are drawn again.
        if (pointList.size() >= 2 && pointList.size() <= 10000) {
            polyline = new PolylineOptions().width(10).color(Color.RED).points(pointList);
        }
        addMarker();
    }
    // 绘制Marker
    protected void addMarker() {
        // Each call adds the polyline as a new overlay. Only the marker overlay is kept in
        // overlay, to be removed on the next draw.
        if (null != msUpdate) {
            mBMap.setMapStatus(msUpdate);
        }
        // 路线覆盖物
        if (null != polyline) {
            mBMap.addOverlay(polyline);
        }

        // 运动物体覆盖物
        if (null != overlayOptions) {
            overlay = mBMap.addOverlay(overlayOptions);
        }
    }
    //初始化监听器
    private class initOnTraceListener implements OnTraceListener {
        //开启轨迹服务回调接口
        @Override
        public void onStartTraceCallback( int status, String message) {
            // Status 0 or any status of 10003 and above counts as a successful start; it posts
            // code 0 and starts polling.
            if (0 == status || status >= 10003) {
                sendMessageToHandler(0,"开启轨迹服务回调接口消息 [消息编码 : " + status + "，消息内容 : " + message + "]");
                isStartRefreshThread(true);
            } else if (3 == status || 4 == status) {
                // Statuses 3 and 4 carry fence JSON. An action of 1 selects the entering label and
                // any other value the leaving label. time is read as an int and formatted by
                // DateUtils.
                JSONObject dataJson;
                try {
                    dataJson = new JSONObject(message);
                    if (null != dataJson) {
                        String monitoredPerson = dataJson.getString("monitored_person");
                        int action = dataJson.getInt("action");
                        String actionName = "离开";
                        if (1 == action) {
                            actionName = "进入";
                        }
                        String time = DateUtils.getDate(dataJson.getInt("time"));
                        long fenceId = dataJson.getLong("fence_id");
                        sendMessageToHandler(-1,
                                "监控对象[" + monitoredPerson + "]于" + time + " [" + actionName + "][" + fenceId + "号]围栏");
                    }

                } catch (JSONException e) {
                    // A message that is not valid JSON is reported raw with its status.
                    sendMessageToHandler(-1,"轨迹服务推送接口消息 [消息类型 : " + status + "，消息内容 : " + message + "]");
                }

            } else {
                sendMessageToHandler(-1,"轨迹服务推送接口消息 [消息类型 : " + status + "，消息内容 : " + message + "]");
            }
        }

        // 停止轨迹服务回调接口
        @Override
        public void onStopTraceCallback(int status, String message) {
            // Success on 0 or 11004 posts code 1, which clears isTraceStarted. Polling stops in
            // both branches.
            if (0 == status || 11004 == status) {
                sendMessageToHandler(1,"停止轨迹服务成功");
                isStartRefreshThread(false);
            } else {
                sendMessageToHandler(-1,"停止轨迹服务接口消息 [错误编码 : " + status + "，消息内容 : " + message + "]");
                isStartRefreshThread(false);
            }
        }

        // 开启采集回调接口
        @Override
        public void onStartGatherCallback(int status, String message) {
            // Gather start and stop results post -1, which only reports them and leaves the trace
            // state unchanged.
            sendMessageToHandler(-1,"开始采集消息 [错误编码 : " + status + "，消息内容 : " + message + "]");
        }

        // 停止采集回调接口
        @Override
        public void onStopGatherCallback(int status, String message) {
            sendMessageToHandler(-1,"停止采集消息 [错误编码 : " + status + "，消息内容 : " + message + "]");
        }

        // 推送回调接口
        @Override
        public void onPushCallback(byte messageNo, PushMessage message) {

        }
    }

    /**
     * Set only when startTrace actually launches MonitorService, so stopTrace stops the service
     * only if this manager started it.
     */
    private Intent serviceIntent = null;
    // 检查是否缺少定位相关权限
    public static boolean checkPermissions(Activity activity) {
        PermissionsManager permissionsChecker = new PermissionsManager(activity);
        if (permissionsChecker.lacksPermission(permissions)) {
            ToastManager.makeToast(activity,"轨迹服务需开启定位授权");
            return true;
        }
        return false;
    }

    /**
     * 检查是否缺少读取手机标识码的权限
     */
    public static boolean checkPermissionsRoom(Activity activity) {
        // Same inverted result as checkPermissions: true means the phone-state permission is
        // missing.
        PermissionsManager permissionsChecker = new PermissionsManager(activity);
        if (permissionsChecker.lacksPermission(Manifest.permission.READ_PHONE_STATE)) {
            ToastManager.makeToast(activity,"轨迹服务需获取手机标识码");
            return true;
        }
        return false;
    }
}
