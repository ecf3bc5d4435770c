/*
 * Shows one day's patrol tracks on a Baidu map above a column chart of each track's use time, for
 * the date in tvStartTime and the person in staffid. initTrack fetches the tracks off the main
 * thread, then on the main thread draws each track as a coloured line with a numbered marker and
 * rebuilds the chart with the same colours, so chart column i and map label i+1 both refer to
 * entry i of mTracks. Picking a date in PopDataPicker or a person in the spinner updates those
 * inputs and calls initTrack again. For stored power values "1", "3" or "4" the spinner is shown
 * and filled with users after a fixed placeholder entry. Pause, resume and destroy are passed to
 * the TrackManager singleton that owns the map.
 */
package com.caltara.test.ewatersys.activity.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.chingteach.chartlibrary.listener.ColumnChartOnValueSelectListener;
import com.chingteach.chartlibrary.model.AxisValue;
import com.chingteach.chartlibrary.model.SubcolumnValue;
import com.chingteach.chartlibrary.view.ColumnChartView;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.order.OrderDetailsActivity;
import com.caltara.test.ewatersys.application.CaltaRaApplication;
import com.caltara.test.ewatersys.base.BaseActivity;
import com.caltara.test.ewatersys.charts.ChartAdapter;
import com.caltara.test.ewatersys.charts.ColumnChartAdapter;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.map.GsonService;
import com.caltara.test.ewatersys.map.PointsData;
import com.caltara.test.ewatersys.map.TrackManager;
import com.caltara.test.ewatersys.model.TrackModel;
import com.caltara.test.ewatersys.model.addneworder.GetUserByOrderInfo;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.utils.DisplayUtil;
import com.caltara.test.ewatersys.utils.SpfsUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 巡检人个人中心个人轨迹
 */
public class MapTrackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance of this screen; drawHistoryTrack rebuilds it for
     * each track and addMarker adds the current one.
     */
    private static MarkerOptions startMarker = null;

    private TextView toolbarTitle;
    private TextView tvStartTime;
    private LinearLayout llTimeGroup;

    private ColumnChartView mChartView;

    private ColumnChartAdapter mAdapter;

    private static MarkerOptions endMarker = null;

    /**
     * Public static and overwritten for each track, so once the loop in initTrack ends it holds
     * the last track's line.
     */
    public static PolylineOptions polyline = null;
    /**
     * Recreated in initTrack before each track, so the bounds built in drawHistoryTrack cover only
     * that track.
     */
    private LatLngBounds.Builder mLatLngBuilder;
    private static BitmapDescriptor bmStart;
    private static BitmapDescriptor bmEnd;

    private PopDataPicker popDataPicker;
    /**
     * Null until the first response arrives; after each response it is the parsed list or an empty
     * list, and the chart click handler indexes into it.
     */
    private List<TrackModel.ResultBean> mTracks;

    //用于显示覆盖物
    private MarkerOptions markerOptions = null;
    private MapStatusUpdate msUpdate = null;
    private Spinner spinner;
    private ArrayAdapter<String> adapter;
    /**
     * Backs the spinner adapter: index 0 is the placeholder "执行人" and index n holds the name of
     * userByOrderDataList entry n-1.
     */
    private List userNameList;
    /**
     * 人员信息
     */
    private List<GetUserByOrderInfo.GetUserByOrderData> userByOrderDataList;
    private LinearLayout timeGroup;
    /**
     * An empty string means no person is chosen; it is passed unchanged to findTrack.
     */
    private String staffid = "";
    private ScrollView scrollview;

    /**
     * One "#AARRGGBB" string per track, in mTracks order, shared by the map lines and the chart
     * columns.
     */
    private List<String> colors;

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_map_track);
    }

    @Override
    protected void initView() {
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        llTimeGroup = (LinearLayout) findViewById(R.id.ll_time_group);
        mChartView = (ColumnChartView) findViewById(R.id.column_chart_view);

        timeGroup = (LinearLayout) findViewById(R.id.my_track_time_group);
        spinner = (Spinner) findViewById(R.id.sp_order_to_other);

        userNameList = new ArrayList<>();
        userNameList.add("执行人");
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, userNameList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        findViewById(R.id.toolbar_right_image).setVisibility(View.GONE);
        MapView mapView = (MapView) findViewById(R.id.bmapView);
        scrollview = (ScrollView) findViewById(R.id.scrollview);

        // Hands the MapView to TrackManager; the drawing code later reaches the map only through
        // TrackManager's getBDMap().
        TrackManager.getInstance().initBDMap(mapView);
        // While a finger is on the map's first child, the enclosing ScrollView is told not to
        // intercept, so drags pan the map instead of scrolling the page; ACTION_UP hands scrolling
        // back. Returning false still lets the map handle the event.
        mapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //当手指离开的时候
                    scrollview.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollview.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        mAdapter = new ColumnChartAdapter(mChartView, ChartAdapter.DataType.MAP_TRACK
                , ChartAdapter.AxisType.MAP_TRACK);
        // The chart starts empty until a track response fills it.
        mAdapter.setupEmptyView();

    }

    @Override
    protected void initData() {
        toolbarTitle.setText("轨迹");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date in yyyy-MM-dd form; initTrack and the picker swap '-' and '/' to move
        // between this display form and the yyyy/MM/dd form they pass on.
        tvStartTime.setText(dateFormat.format(Calendar.getInstance().getTime()) + "");

        initTrack();

        // Power values 1, 3 and 4 reveal the spinner and load users; a null or other value leaves
        // the spinner as laid out and staffid empty, so tracks are queried without a person.
        String xunjianPower = SpfsUtils.readString(this, SpfsUtils.HAVE_XUNJIAN_POWER);
        if (xunjianPower != null) {
            if ("4".equals(xunjianPower) || "3".equals(xunjianPower) || "1".equals(xunjianPower)) {
                spinner.setVisibility(View.VISIBLE);
                getUserByPower();
            }
        }
    }

    /**
     * 巡检员轨迹
     */
    private void initTrack() {
        // Read once on the main thread and captured as final, because doInBackground runs on a
        // worker thread and must not touch the view.
        final String trackTime = tvStartTime.getText().toString().replace("-", "/");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().findTrack(trackTime, staffid);
            }

            @Override
            protected void onPostExecute(String respond) {
                // mTracks is cleared first and set only when the response passes the check and parses.
                // Otherwise it stays null for the branch below.
                mTracks = null;
                if (CN.checkRespond(MapTrackActivity.this, respond)) {
                    TrackModel trackModel = new Gson().fromJson(respond, TrackModel.class);
                    if (trackModel != null)
                        mTracks = trackModel.getResult();
                }

                // A non-empty list clears the old overlays and redraws; each track gets its own
                // colour and a fresh bounds builder before it is drawn.
                if (null != mTracks && mTracks.size() > 0) {
                    TrackManager.getInstance().getBDMap().clear();

                    colors = new ArrayList<>();
                    for (int i = 0; i < mTracks.size(); i++) {
                        //给每条轨迹设置随机色
                        int toColor = (int) -(Math.random() * 0xffffff + 1);
                        String colorText = Integer.toHexString(toColor);
                        colors.add("#" + colorText);

                        mLatLngBuilder = new LatLngBounds.Builder();
                        // The label number is i+1, so markers read 1, 2, 3… while the chart
                        // columns use index i.
                        showHistoryTrack(i + 1, mTracks.get(i).getTrackjson(), "#" + colorText);
                    }

                    // Called after the loop so that colors holds one entry per track.
                    generateComboChartData();
                    // Applied after all tracks are drawn, setting the zoom level to 16.
                    MapStatusUpdate u2 = MapStatusUpdateFactory
                            .newMapStatus(new MapStatus.Builder().zoom(16f).build()); //缩放等级
                    TrackManager.getInstance().getBDMap().setMapStatus(u2);
                } else {
                    // Reset to an empty list, so after a failed or empty query mTracks is not
                    // null.
                    mTracks = new ArrayList<>();
                    if (TrackManager.getInstance().getBDMap() != null) TrackManager.getInstance().getBDMap().clear();
                    mAdapter.setupEmptyView();
                    // With no track to show, TrackManager's LBSLocation is called instead, and
                    // message 0 carrying a notice text is sent to the application's handler.
                    TrackManager.getInstance().LBSLocation();
                    CaltaRaApplication.getInstance().getHandler().obtainMessage(0, "当前查询无轨迹点").sendToTarget();
                }
            }
        }.execute();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.toolbar_left_image).setOnClickListener(this);
        llTimeGroup.setOnClickListener(this);

        mChartView.setOnValueTouchListener(new ColumnChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int i, int i1, SubcolumnValue value) {
                // i is the column index, which equals the position in mTracks because
                // generateComboChartData adds columns in that order; the order opens as finished,
                // with type 2 and review false.
                Intent intent = new Intent(MapTrackActivity.this, OrderDetailsActivity.class);
                intent.putExtra("oId", mTracks.get(i).getOid());
                intent.putExtra("type", 2);
                intent.putExtra("oStateStr", "已完成");
                intent.putExtra("review", false);
                startActivity(intent);
            }

            @Override
            public void onValueDeselected() {

            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 is the placeholder, so it clears staffid; other positions are offset
                // by one into userByOrderDataList. Every selection reloads the tracks.
                if (position == 0) {
                    staffid = "";
                } else {
                    staffid = userByOrderDataList.get(position - 1).getId();
                }
                initTrack();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * 角色管理-通过角色id查找
     */
    private void getUserByPower() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // Asks for the users that have role id "1".
                return OkHttpHelp.getInstance().getUserByPower("1");
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(MapTrackActivity.this, respond)) {
                    GetUserByOrderInfo userByOrderInfo = new Gson().fromJson(respond, GetUserByOrderInfo.class);
                    // Each level is null-checked; a missing or empty list leaves the spinner
                    // holding only the placeholder.
                    if (null != userByOrderInfo && null != userByOrderInfo.getResult() && null != userByOrderInfo.getResult().getData()) {
                        userByOrderDataList = userByOrderInfo.getResult().getData();
                        if (userByOrderDataList.size() > 0) {
                            for (int i = 0; i < userByOrderDataList.size(); i++) {
                                // Names are appended after the placeholder, which keeps spinner
                                // position n matched to data index n-1.
                                userNameList.add(userByOrderDataList.get(i).getUsername());
                            }

                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left_image:
                finish();
                break;
            case R.id.ll_time_group:    //时间选择
                // The picker receives the current date in yyyy/MM/dd form and returns the same
                // form, which is turned back into dashes for display.
                String time = tvStartTime.getText().toString().replace("-", "/");
                popDataPicker = new PopDataPicker(this, time);
                popDataPicker.setPickerCallBack(new PopDataPicker.PickerCallBack() {
                    @Override
                    public void onSelectAndShow(String dataStr) {
                        String nowTime = dataStr.toString().replace("/", "-");
                        tvStartTime.setText(nowTime);

                        // The new date is written to tvStartTime first, because initTrack reads
                        // the date from there.
                        initTrack();
                    }
                });

                popDataPicker.showAsDropDown(timeGroup);
                break;
        }
    }

    /**
     * 生成直方图的数据
     */
    private void generateComboChartData() {
        // The column height starts at 100 and is raised to the largest use time: use times 30 and
        // 150 give a height of 150, while 30 and 80 keep 100.
        float columnHeight = 100;
        List<Double> useTimes = new ArrayList<>();
        List<AxisValue> values = new ArrayList<>();
        for (int i = 0; i < mTracks.size(); i++) {
            Double useTime = Double.valueOf(mTracks.get(i).getUseime());
            useTimes.add(useTime);
            if (null != useTime && columnHeight < useTime) {
                columnHeight = (float) (useTime * 1.0f);
            }
            // The x-axis label for column i is that track's time string.
            values.add(new AxisValue(i, mTracks.get(i).getTime().toCharArray()));

        }

        mAdapter.resetChartView();
        // initTrack fills colors before calling this method, so the coloured variant is the one
        // normally used; the plain one covers a null or empty list.
        if (null != colors && colors.size() > 0) {
            mAdapter.updateChartDataWithColor(useTimes, columnHeight, values, colors);
        } else {
            mAdapter.updateChartData(useTimes, columnHeight, values);
        }
    }

    /**
     * 显示历史轨迹
     *
     * @param record
     */
    private void showHistoryTrack(int position, String record, String color) {
        // 开始
        if (TextUtils.isEmpty(record)) {
            // An empty or null record draws nothing for this track, so its number is missing on
            // the map while the chart still gets a column for it.
            return;
        }
        PointsData historyTrackData = GsonService.parseJson(record, PointsData.class);
        List<LatLng> latLngList = new ArrayList<LatLng>();
        if (historyTrackData != null && historyTrackData.getPoints() != null) {
            // getPoints() only decides whether to copy; the coordinates themselves come from
            // getLatLngs().
            latLngList.addAll(historyTrackData.getLatLngs());

            if (latLngList.size() > 0) {
                drawHistoryTrack(position, latLngList, color);
            }
        }
    }

    private void drawHistoryTrack(int position, final List<LatLng> points, String color) {
        // A single point is added twice, so it passes the size > 1 check below and still gets a
        // line and a marker.
        if (points.size() == 1) {
            points.add(points.get(0));
        }
        if (points == null || points.size() == 0) {
            return;
        }
        if (points.size() > 1) {
            LatLng firstPoint = points.get(0);
            LatLng lastPoint = points.get(points.size() - 1);
            // The bounds span only the first and last points, so parts of a track that go beyond
            // its ends can fall outside the animated view.
            LatLngBounds bounds = mLatLngBuilder.include(firstPoint).include(lastPoint).build();
            msUpdate = MapStatusUpdateFactory.newLatLngBounds(bounds);

            // 设置起点 终点
            bmStart = BitmapDescriptorFactory.fromResource(R.mipmap.icon_start);
            bmEnd = BitmapDescriptorFactory.fromResource(R.mipmap.icon_end);

            TextView tvStart = new TextView(this);
            tvStart.setBackground(getResources().getDrawable(R.drawable.button_shape_bg));
            tvStart.setText(position + "");
            tvStart.setGravity(Gravity.CENTER);
            tvStart.setHeight(DisplayUtil.dip2px(this, 18));
            tvStart.setWidth(DisplayUtil.dip2px(this, 18));
            tvStart.setTextColor(Color.WHITE);
            bmStart = BitmapDescriptorFactory.fromView(tvStart);
            // The numbered marker is placed on the track's last point, with the 18dp white number
            // on its background as the icon and zIndex 9 to draw it above the line.
            startMarker = new MarkerOptions().position(points.get(points.size() - 1)).icon(bmStart).zIndex(9).draggable(true);

            markerOptions = new MarkerOptions().flat(true).anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding)).position(points.get(points.size() - 1));

            // 添加路线（轨迹）
            polyline = new PolylineOptions().width(6).color(Color.parseColor(color)).points(points);

            // Called once per track inside the loop, so every track's overlays are on the map when
            // initTrack finishes.
            addMarker();

        }
    }

    /**
     * 添加地图覆盖物
     */
    protected void addMarker() {
        // 路线覆盖物
        if (msUpdate != null) {
            // Animates over 1000 ms to the current track's bounds; with several tracks, each call
            // starts a new animation.
            TrackManager.getInstance().getBDMap().animateMapStatus(msUpdate,1000);
        }
        if (startMarker != null) {
            TrackManager.getInstance().getBDMap().addOverlay(startMarker);
        }
        if (endMarker != null) {
            // 添加终点图标
            TrackManager.getInstance().getBDMap().addOverlay(endMarker);
        }
        if (polyline != null) {
            TrackManager.getInstance().getBDMap().addOverlay(polyline);
        }
    }

    @Override
    protected void onPause() {
        // TrackManager is paused before super.onPause and resumed before super.onResume, so the
        // map follows the screen's lifecycle.
        TrackManager.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        TrackManager.getInstance().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // TrackManager's map state is cleared before the activity itself is destroyed.
        TrackManager.getInstance().clear();
        super.onDestroy();
    }

}
