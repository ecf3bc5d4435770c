/*
 * Shows water-supply factories both as a pinyin-sorted list and as a single marker on a Baidu map,
 * with a detail card for the selected one. The map lives in the TrackManager singleton, which
 * initView sets up, so setListener and initOverlay rely on initView having run first. initData
 * fetches GIS data on a background thread, converts and sorts it, fills the list, and selects any
 * entry flagged as the user's own factory. Selecting an entry moves the one marker, fills the
 * shared card views in place and opens the card as an info window on that marker.
 */
package com.caltara.test.ewatersys.activity.home;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.SortPinyinAdapter;
import com.caltara.test.ewatersys.base.BaseActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.map.TrackManager;
import com.caltara.test.ewatersys.model.GisModel;
import com.caltara.test.ewatersys.model.GisPinyinData;
import com.caltara.test.ewatersys.utils.CharacterParser;
import com.caltara.test.ewatersys.utils.DataFormalUtils;
import com.caltara.test.ewatersys.utils.PinyinComparator;
import com.caltara.test.ewatersys.utils.SortFactoryList;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

public class GisActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, BaiduMap.OnMarkerClickListener, View.OnClickListener {

    private TextView toolbarTitle;
    private ListView lvWaterPlant;
    /**
     * Stays null until a response passes CN.checkRespond; onItemClick indexes into it by list
     * position, so list rows and this list must stay in the same order.
     */
    private List<GisPinyinData> mFactoryList;
    private SortPinyinAdapter adapter;
    private LinearLayout llMapPopwindow;
    private TextView tvAddress;
    private TextView tvPhone;
    private TextView tvNh3n;
    private TextView tvPh;
    private TextView tvBod5;
    private TextView tvDo;
    private TextView tvCod;
    private View mPopView;
    /**
     * The only marker on the map, replaced by each initOverlay call; onMarkerClick opens the card
     * only for this exact instance.
     */
    private Marker mNowMarker;
    /**
     * Built once when the activity is created, shared by every marker, and recycled in onDestroy.
     */
    private BitmapDescriptor bdMarker = BitmapDescriptorFactory
            .fromResource(R.mipmap.icon_gcoding);
    private InfoWindow mInfoWindow;

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gis);
    }

    @Override
    protected void initView() {
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        findViewById(R.id.toolbar_right_image).setVisibility(View.GONE);
        lvWaterPlant = (ListView) findViewById(R.id.lv_water_plant);
        //初始化地图
        TrackManager.getInstance().initBDMap((MapView) findViewById(R.id.bmapView));
        //初始化卡片
        initPopView();
    }

    /**
     * 初始化卡片数据
     */
    private void initPopView() {
        // Inflated once with no parent and reused as the content of every InfoWindow, so each
        // selection overwrites the same TextViews instead of building a new card.
        mPopView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_map_popwindow, null);
        llMapPopwindow = (LinearLayout) mPopView.findViewById(R.id.ll_map_popwindow);
        tvAddress = (TextView) mPopView.findViewById(R.id.tv_address);
        tvPhone = (TextView) mPopView.findViewById(R.id.tv_phone);
        tvNh3n = (TextView) mPopView.findViewById(R.id.tv_nh3n);
        tvPh = (TextView) mPopView.findViewById(R.id.tv_ph);
        tvBod5 = (TextView) mPopView.findViewById(R.id.tv_bod5);
        tvDo = (TextView) mPopView.findViewById(R.id.tv_edo);
        tvCod = (TextView) mPopView.findViewById(R.id.tv_cod);
    }

    @Override
    protected void initData() {
        toolbarTitle.setText("GＩＳ");
        //请求该区域的供水企业GIS信息，并初始化给listView
        initFactory();
    }

    private void initFactory() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Runs off the main thread; the returned string is handed to onPostExecute, which
                // runs on the main thread and may touch views.
                return OkHttpHelp.getInstance().findGIS(1, 20);
            }

            @Override
            protected void onPostExecute(String respond) {
                // If the check fails, mFactoryList keeps its old value, which is null on first
                // load, so the code falls through to the location fallback below.
                if (CN.checkRespond(GisActivity.this, respond)) {
                    GisModel gisModel = new Gson().fromJson(respond, GisModel.class);
                    List<GisModel.ResultBean.ListBean> factoryList = gisModel.getResult().getList();
                    //拼音拼接
                    mFactoryList = generationFactory(factoryList);
                }
                // An empty list or a failed request both end here; an empty list leaves the
                // ListView without an adapter, and the map is driven by LBSLocation instead.
                if (mFactoryList != null && mFactoryList.size() > 0) {
                    adapter = new SortPinyinAdapter(GisActivity.this, mFactoryList);
                    lvWaterPlant.setAdapter(adapter);
                    //初始化进页面移动到我的工厂
                    for (int i = 0; i < mFactoryList.size(); i++) {
                        if ("1".equals(mFactoryList.get(i).ismyfactory())) {
                            onItemClick(null, null, i, -1);
                        }
                    }
                } else {
                    //GIS未获取到数据的情况的处理
                    TrackManager.getInstance().LBSLocation();
                }
            }
        }.execute();
    }

    /**
     * 拼接属性
     *
     * @param factoryOld
     * @return
     */
    private List<GisPinyinData> generationFactory(List<GisModel.ResultBean.ListBean> factoryOld) {
        CharacterParser characterParser = CharacterParser.getInstance();
        SortFactoryList sortFactory = new SortFactoryList(characterParser);

        // filledData turns the server beans into GisPinyinData, and the sort then orders them with
        // PinyinComparator, so list positions refer to this sorted order.
        List<GisPinyinData> factoryPinyin = sortFactory.filledData(factoryOld);
        Collections.sort(factoryPinyin, new PinyinComparator());
        return factoryPinyin;
    }

    public void initOverlay(boolean init, double latitude, double longitude) {
        if (TrackManager.getInstance().getBDMap() == null) {
            return;
        }
        // Clearing first removes the previous marker, which keeps at most one marker on the map at
        // a time.
        TrackManager.getInstance().getBDMap().clear();
        LatLng latLng = new LatLng(latitude, longitude);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bdMarker)
                .zIndex(5);
        // Centers the camera on the point at zoom level 16 before the marker is added.
        MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(16).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        TrackManager.getInstance().getBDMap().setMapStatus(mapStatusUpdate);
        // Only a true init adds the drop animation; the selection path in this class always passes
        // false.
        if (init) {
            markerOptions.animateType(MarkerOptions.MarkerAnimateType.drop);
        }
        mNowMarker = (Marker) TrackManager.getInstance().getBDMap().addOverlay(markerOptions);
    }

    @Override
    protected void setListener() {
        // Tapping the card itself hides it; the marker stays in place.
        llMapPopwindow.setOnClickListener(this);
        lvWaterPlant.setOnItemClickListener(this);
        // Assumes the map was created by initBDMap in initView.
        TrackManager.getInstance().getBDMap().setOnMarkerClickListener(this);
        findViewById(R.id.toolbar_left_image).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_map_popwindow:
                TrackManager.getInstance().getBDMap().hideInfoWindow();
                break;
            case R.id.toolbar_left_image:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the selected row in the adapter; notifyDataSetChanged redraws the list so the
        // highlight shows.
        adapter.setSeclection(position);
        adapter.notifyDataSetChanged();//UI更新 添加标签
        try {
            // If this throws, mNowMarker keeps the previous marker (or null), and the card shown
            // below sits on that marker.
            initOverlay(false, mFactoryList.get(position).getLatitude(), mFactoryList.get(position).getLongitude());
        } catch (Exception e){
        }

        // Each field follows the same rule: null or empty text shows a dash placeholder; otherwise
        // address and phone get a label prefix and the water-quality values are formatted by
        // double2Point.
        if (hasNull(mFactoryList.get(position).getAdress())) {
            tvAddress.setText("地址：--");
        } else {
            tvAddress.setText("地址：" + mFactoryList.get(position).getAdress());
        }
        if (hasNull(mFactoryList.get(position).getPhone())) {
            tvPhone.setText("电话：--");
        } else {
            tvPhone.setText("电话：" + mFactoryList.get(position).getPhone());
        }
        if (hasNull(mFactoryList.get(position).getNh3_n())) {
            Log.e("GisActivity", "" + tvNh3n.getText().toString());
            tvNh3n.setText(" --");
            Log.e("GisActivity", "" + tvNh3n.getText().toString());
        } else {
            tvNh3n.setText("" + DataFormalUtils.double2Point(mFactoryList.get(position).getNh3_n()));
        }
        if (hasNull(mFactoryList.get(position).getPh())) {
            tvPh.setText(" --");
        } else {
            tvPh.setText("" + DataFormalUtils.double2Point(mFactoryList.get(position).getPh()));
        }
        if (hasNull(mFactoryList.get(position).getBod5())) {
            tvBod5.setText(" --");
        } else {
            tvBod5.setText("" + DataFormalUtils.double2Point(mFactoryList.get(position).getBod5()));
        }
        if (hasNull(mFactoryList.get(position).getDo_())) {
            tvDo.setText("--");
        } else {
            tvDo.setText("" + DataFormalUtils.double2Point(mFactoryList.get(position).getDo_()));
        }
        if (hasNull(mFactoryList.get(position).getCod())) {
            tvCod.setText(" --");
        } else {
            tvCod.setText("" + DataFormalUtils.double2Point(mFactoryList.get(position).getCod()));
        }

        // Calls the marker handler directly so the card opens on the newly placed marker without a
        // tap on the map.
        onMarkerClick(mNowMarker);

    }

    /**
     * True for both null and "", so a missing field and an empty field are displayed alike.
     */
    private boolean hasNull(String s) {
        return TextUtils.isEmpty(s);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Any other marker, or a null one after a failed initOverlay on first use, opens nothing.
        if (marker == mNowMarker && marker != null) {
            // The third argument is the vertical offset of the window from the marker position:
            // -37 - 10 gives -47.
            mInfoWindow = new InfoWindow(mPopView, marker.getPosition(), ( -37 - 10));
            //显示InfoWindow
            TrackManager.getInstance().getBDMap().showInfoWindow(mInfoWindow);
        }
        // Always returns true, so every marker click counts as handled, even when no card was
        // opened.
        return true;
    }

    @Override
    protected void onPause() {
        // Forwards lifecycle to TrackManager, which holds the map, before the base class pauses.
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
        // Releases the map state held by the singleton, then frees the marker bitmap after the
        // base teardown.
        TrackManager.getInstance().clear();
        super.onDestroy();
        bdMarker.recycle();
    }
}
