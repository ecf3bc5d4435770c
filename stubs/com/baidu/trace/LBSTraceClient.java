// Stand-in for the Baidu Trace SDK's LBSTraceClient (no registry serves the SDK): gathers this device's locations in memory and answers queries from them.
package com.baidu.trace;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.trace.api.entity.EntityInfo;
import com.baidu.trace.api.entity.EntityListRequest;
import com.baidu.trace.api.entity.EntityListResponse;
import com.baidu.trace.api.entity.LatestLocation;
import com.baidu.trace.api.entity.LocRequest;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.CoordType;
import com.baidu.trace.model.LatLng;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.TraceLocation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LBSTraceClient {
    private static final int ERR_TRACE_NOT_STARTED = 12002;
    private static final int ERR_NO_LOCATION = 1;

    // "serviceId/entityName" -> the points gathered for that entity (WGS-84), shared by every client
    private static final Map<String, List<TrackPoint>> points = new LinkedHashMap<>();

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int gatherInterval = 5;
    private OnTraceListener traceListener;
    private Trace trace;
    private final Runnable gatherTask = new Runnable() {
        @Override
        public void run() {
            gather();
            handler.postDelayed(this, gatherInterval * 1000L);
        }
    };

    public LBSTraceClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Points are kept in memory as they are gathered, so the pack interval has no effect.
     */
    public void setInterval(int gatherInterval, int packInterval) {
        this.gatherInterval = gatherInterval;
    }

    /**
     * Used by the start and stop calls that are given no listener.
     */
    public void setOnTraceListener(OnTraceListener listener) {
        traceListener = listener;
    }

    public void startTrace(Trace trace, OnTraceListener listener) {
        this.trace = trace;
        listener(listener).onStartTraceCallback(0, "success");
    }

    /**
     * Also stops gathering.
     */
    public void stopTrace(Trace trace, OnTraceListener listener) {
        handler.removeCallbacks(gatherTask);
        this.trace = null;
        listener(listener).onStopTraceCallback(0, "success");
    }

    /**
     * Records the device's last known location every gather interval until stopGather or stopTrace.
     */
    public void startGather(OnTraceListener listener) {
        if (trace == null) {
            listener(listener).onStartGatherCallback(ERR_TRACE_NOT_STARTED, "trace not started");
            return;
        }
        handler.removeCallbacks(gatherTask);
        handler.post(gatherTask);
        listener(listener).onStartGatherCallback(0, "success");
    }

    public void stopGather(OnTraceListener listener) {
        handler.removeCallbacks(gatherTask);
        listener(listener).onStopGatherCallback(0, "success");
    }

    /**
     * The entity's points between the start and end times, converted to BD-09. A processed request
     * leaves out points less accurate than the option's radius threshold.
     */
    public void queryHistoryTrack(HistoryTrackRequest request, OnTrackListener listener) {
        int threshold = request.isProcessed() && request.getProcessOption() != null
                ? request.getProcessOption().getRadiusThreshold() : 0;
        List<TrackPoint> result = new ArrayList<>();
        synchronized (points) {
            for (TrackPoint point : pointsOf(request.getServiceId(), request.getEntityName())) {
                if (point.getLocTime() < request.getStartTime() || point.getLocTime() > request.getEndTime()) continue;
                if (threshold > 0 && point.getRadius() > threshold) continue;
                result.add(new TrackPoint(toBd09(point.getLocation()), point.getLocTime(), point.getRadius()));
            }
        }
        listener.onHistoryTrackCallback(new HistoryTrackResponse(request.getTag(), result));
    }

    /**
     * The device's last known location in WGS-84, with a non-zero status when there is none.
     */
    public void queryRealTimeLoc(LocRequest request, OnEntityListener listener) {
        Location location = lastKnownLocation();
        listener.onReceiveLocation(location == null
                ? new TraceLocation(ERR_NO_LOCATION, "no location", 0, 0, CoordType.wgs84)
                : new TraceLocation(0, "success", location.getLatitude(), location.getLongitude(), CoordType.wgs84));
    }

    /**
     * The service's entities that have gathered points, each with its latest point in BD-09.
     */
    public void queryEntityList(EntityListRequest request, OnEntityListener listener) {
        String prefix = request.getServiceId() + "/";
        List<EntityInfo> all = new ArrayList<>();
        synchronized (points) {
            for (Map.Entry<String, List<TrackPoint>> e : points.entrySet()) {
                List<TrackPoint> list = e.getValue();
                if (!e.getKey().startsWith(prefix) || list.isEmpty()) continue;
                TrackPoint last = list.get(list.size() - 1);
                all.add(new EntityInfo(e.getKey().substring(prefix.length()),
                        new LatestLocation(toBd09(last.getLocation()), last.getLocTime())));
            }
        }
        int from = Math.min(all.size(), (request.getPageIndex() - 1) * request.getPageSize());
        int to = Math.min(all.size(), from + request.getPageSize());
        listener.onEntityListCallback(new EntityListResponse(0, new ArrayList<>(all.subList(from, to))));
    }

    private OnTraceListener listener(OnTraceListener given) {
        return given != null ? given : traceListener;
    }

    private void gather() {
        Location location = lastKnownLocation();
        if (location == null || trace == null) return;
        List<TrackPoint> list = pointsOf(trace.getServiceId(), trace.getEntityName());
        long time = location.getTime() / 1000;
        synchronized (points) {
            if (!list.isEmpty() && list.get(list.size() - 1).getLocTime() == time) return;
            list.add(new TrackPoint(new LatLng(location.getLatitude(), location.getLongitude()), time, location.getAccuracy()));
        }
    }

    private static List<TrackPoint> pointsOf(long serviceId, String entityName) {
        synchronized (points) {
            String key = serviceId + "/" + entityName;
            if (!points.containsKey(key)) points.put(key, new ArrayList<TrackPoint>());
            return points.get(key);
        }
    }

    /**
     * The newer of the GPS and network providers' last fixes; null without a fix or permission.
     */
    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    private static LatLng toBd09(LatLng wgs84) {
        com.baidu.mapapi.model.LatLng bd = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
                .coord(new com.baidu.mapapi.model.LatLng(wgs84.getLatitude(), wgs84.getLongitude())).convert();
        return new LatLng(bd.latitude, bd.longitude);
    }
}
