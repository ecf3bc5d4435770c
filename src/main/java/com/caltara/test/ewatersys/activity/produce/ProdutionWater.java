/*
 * Drives the production wastewater monitoring screen inside a host activity. It binds the
 * activity's views and shows real-time readings for inlet and outlet pH, the inflow and effluent
 * parameters and the grouped equipment, and it switches to a paged history table when the toggle
 * is checked. initView must run before initData; when firstTouch is true, initData builds a
 * JSFormServiceUtils web view and, once its page finishes loading, starts the page and equipment
 * requests, attaches listeners and hooks the web-view callbacks. Both requests fill stringList
 * with cids for the web view, and each value that comes back goes through setMyData, which updates
 * the shared model objects and refreshes the matching views. The history path builds a header from
 * the selected group in addViewForLin, fetches 5-minute statistics in getParamsHistory and renders
 * rows in initTableView, appending older pages on footer load.
 */
package com.caltara.test.ewatersys.activity.produce;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.group.ProductionItemActivity;
import com.caltara.test.ewatersys.adapter.WaterInMillsAdapter;
import com.caltara.test.ewatersys.adapter.WaterMillsAdapter;
import com.caltara.test.ewatersys.adapter.group.ProductionEquipmentItemAdapter;
import com.caltara.test.ewatersys.adapter.group.PupmingHistoryTimeListAdapter;
import com.caltara.test.ewatersys.adapter.group.PupmingRealTimeItemAdapter;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.itemdecoration.OperatingItemDecoration;
import com.caltara.test.ewatersys.model.FindDynamicMills;
import com.caltara.test.ewatersys.model.FindMillsItem;
import com.caltara.test.ewatersys.model.JSApiCallBackInfo;
import com.caltara.test.ewatersys.model.ProductionMonitoring;
import com.caltara.test.ewatersys.model.group.HistoryPupmingToPlantInfo;
import com.caltara.test.ewatersys.model.group.HomeMoreTRDataInfo;
import com.caltara.test.ewatersys.model.group.HomeMoreTRInfo;
import com.caltara.test.ewatersys.model.group.HomeMoreTResultInfo;
import com.caltara.test.ewatersys.model.group.PupmingRealTimeInfo;
import com.caltara.test.ewatersys.monitor.utils.DialogProgress;
import com.caltara.test.ewatersys.popwindow.DataCheckDialog;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.test.InstrumentManager;
import com.caltara.test.ewatersys.utils.DataFormalUtils;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.DensityUtil;
import com.caltara.test.ewatersys.utils.GsonUtil;
import com.caltara.test.ewatersys.utils.JSFormServiceUtils;
import com.caltara.test.ewatersys.utils.NetUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.utils.UnitUtils;
import com.caltara.test.ewatersys.utils.WebSocketUtils;
import com.caltara.test.ewatersys.view.widget.MyListView;
import com.caltara.test.ewatersys.view.widget.SyncHorizontalScrollView;
import com.caltara.test.ewatersys.view.widget.pullrefresh.AbPullToRefreshView;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生产废水
 */

public class ProdutionWater implements WaterMillsAdapter.MyItemClickListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Created in initNetRequest, so it stays null until the web view's page has finished loading;
     * handleMessage calls removeMessages through this field.
     */
    public RequestHandler mRequestHandler;
    /**
     * Set by the connectivity receiver to whether the network is connected, and cleared by
     * onDestroy.
     */
    private boolean isRun = true;
    private String mCid = "";
    /**
     * Width of the default display in pixels, read once in initView; showPopupWindow compares it
     * with the space right of a tapped item to choose a side for the popup.
     */
    private int SCREEN_WIDTH;
    private List<FindDynamicMills.ResultBean.DataBean> mAllMills = new ArrayList<>();
    private List<FindMillsItem.ResultBean.DataBean> mAllMillsItem = new ArrayList<>();
    private ConnectivityReceive mReceiver;
    private IntentFilter mFilter;
    private List<ProductionMonitoring.ResultBean.WaterInflowBean> InflowParms;
    private List<ProductionMonitoring.ResultBean.WaterInflowBean> effluentParms;
    private Activity activity;
    private RecyclerView recycleViewIn;
    private LinearLayout lvInPh;
    private ImageView ivInArrow;
    private RecyclerView recyclerView;
    private Button btnDownload;
    private Button btnStartTimes;
    private Button btnStopTimes;
    private WaterInMillsAdapter waterInMillsAdapter;
    private SparseArray<TextView> mTitleTvArray;
    private RecyclerView recycleViewOut;
    private WaterMillsAdapter waterMillsAdapter;
    private LinearLayout lvOutPh;
    private ImageView ivOutArrow;
    private TextView tvOutPhValue;
    private TextView tvInPhValue;
    /**
     * Key 0 holds the inflow list and key 1 the effluent list from the last page response.
     * setMyData looks values up here by cid, and because these are the same list objects handed to
     * the adapters, its in-place updates reach the rows on screen.
     */
    private Map<Integer, List<ProductionMonitoring.ResultBean.WaterInflowBean>> waterInfoMap;
    private DialogProgress dialogProgress;
    private ProductionMonitoring mProduct;
    private ToggleButton mSwitchView;
    /**
     * mDxIn and mDxOut hold the first non-zero horizontal scroll delta seen on the inflow and
     * effluent rows; the scroll listeners overwrite them only while they are still 0.
     */
    private int mDxIn = 0;
    private int mDxOut = 0;

    /**
     * Row labels of the history table and also the list bound to homeMoreTimeListAdapter.
     * addViewForLin sets it to null so the next initTableView creates a fresh adapter, while a
     * non-null list is extended when older pages load.
     */
    private List<String> datelist;

    /**
     * Read by initData: the web view, the requests and the listeners are set up only when it is
     * true.
     */
    private Boolean firstTouch;
    private View dialogView;
    private TextView rupper;
    private TextView runder;
    private TextView wupper;
    private TextView wunder;
    /**
     * Cids to hand to the web view and subscribe as events. requestPager clears and refills it,
     * findAllMillsAndParam appends to it, and the API callback subscribes every entry under the
     * name tid_ plus the cid. It is created only in initData.
     */
    private List<String> stringList;

    private JSFormServiceUtils jsFormServiceUtils;
    private PupmingHistoryTimeListAdapter homeMoreTimeListAdapter;
    private MyListView leftListView;
    private SyncHorizontalScrollView contentHorScv;
    private SyncHorizontalScrollView titleHorScv;
    /**
     * Parameter info per cid from the selected equipment group, filled by addViewForLin.
     * getParamsHistory reads each entry's type and onoff to show switch values as start or stop
     * text. Entries are added but never removed, so cids from groups chosen earlier stay in the
     * map.
     */
    private Map<String, PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData.PupmingRealTimeList> mCidInfoMap;
    /**
     * finallytime and toDate are the end and the start of the history window last requested; a
     * footer load reuses toDate as the next end, so successive pages step back in time.
     */
    private Long finallytime;
    private long time;
    private long toDate;
    private LinearLayout right_title_container;
    private HomeMoreTRInfo homeMoreTRInfo;
    private LinearLayout rightBottonGp;
    private PopupWindow mPopupWindow;
    private TextView cupper;
    private TextView cunder;
    /**
     * Cids of the selected group's parameters in header order. The history request joins them with
     * commas, and every table column follows this same order.
     */
    private List<String> cidsList;
    /**
     * Equipment groups and their parameters from findAllMillsAndParam. The real-time adapter shows
     * its data list, setMyData writes live values into it, and the history header and the detail
     * screen read it too.
     */
    private PupmingRealTimeInfo pupmingRealTimeInfo;
    private RecyclerView rvHistoryTitle;
    private ProductionEquipmentItemAdapter producHistoryTitleAdapter;
    /**
     * Group names shown in the horizontal history tab strip; cleared and refilled on each
     * findAllMillsAndParam reply.
     */
    private List<String> producHistoryDataList;
    private PupmingRealTimeItemAdapter pupmingRealTimeItemAdapter;
    private List<PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData> pupmingRealTimeDataList;
    private AbPullToRefreshView pulltorefreshview;
    /**
     * Index of the group tab picked in the history strip. addViewForLin builds its header from
     * this group, and it stays 0 until a tab is tapped.
     */
    private int historyTitleCheckProtion;
    private RelativeLayout rvHistoryGroup;
    private ImageView ivHistory;
    private LinearLayout llHistoryGroup;

    /**
     * Binds every view from the activity's layout and sets up the lists. It must run before
     * initData, because the other methods read the views bound here. The toggle's listener is
     * attached first, so flipping the toggle later switches between the real-time list and the
     * history table.
     */
    @SuppressLint("UseSparseArrays")
    public void initView(Activity activity, ToggleButton mSwitchView, WebSocketUtils webSocketUtils, Boolean firstTouch) {
        this.activity = activity;
        this.mSwitchView = mSwitchView;
        this.firstTouch = firstTouch;
        this.mSwitchView.setOnCheckedChangeListener(this);
        recycleViewIn = (RecyclerView) activity.findViewById(R.id.recycle_view_in);
        recycleViewOut = (RecyclerView) activity.findViewById(R.id.recycle_view_out);
        lvInPh = (LinearLayout) activity.findViewById(R.id.lv_in_ph);
        ivInArrow = (ImageView) activity.findViewById(R.id.iv_in_arrow);
        dialogProgress = new DialogProgress(activity);
        lvOutPh = (LinearLayout) activity.findViewById(R.id.iv_out_ph);
        lvOutPh = (LinearLayout) activity.findViewById(R.id.lv_out_ph);
        ivOutArrow = (ImageView) activity.findViewById(R.id.iv_out_arrow);
        tvOutPhValue = (TextView) activity.findViewById(R.id.tv_out_ph_value);
        tvInPhValue = (TextView) activity.findViewById(R.id.tv_in_ph_value);
        btnDownload = (Button) activity.findViewById(R.id.btn_download);
        rvHistoryTitle = (RecyclerView) activity.findViewById(R.id.rv_history_title_produc);
        pulltorefreshview = (AbPullToRefreshView) activity.findViewById(R.id.pulltorefreshview);
        // Pull-down refresh is turned off. Only the footer load set in setListener is used, and it
        // pages to older history.
        pulltorefreshview.setPullRefreshEnable(false);
        leftListView = (MyListView) activity.findViewById(R.id.left_container_listview);
        rightBottonGp = (LinearLayout) activity.findViewById(R.id.home_more_right_bottom_gp);
        right_title_container = (LinearLayout) activity.findViewById(R.id.right_title_container);
        titleHorScv = (SyncHorizontalScrollView) activity.findViewById(R.id.title_horsv);//右上角的
        contentHorScv = (SyncHorizontalScrollView) activity.findViewById(R.id.content_horsv);//右下角的
        tvTimeTitle = (TextView) activity.findViewById(R.id.tv_table_title_left);
        rvHistoryGroup = (RelativeLayout) activity.findViewById(R.id.rl_history_title_produc);
        llHistoryGroup = (LinearLayout) activity.findViewById(R.id.ll_history_group);
        // Each scroll view is given the other, so the column header and the table body can be kept
        // aligned when either is scrolled sideways.
        titleHorScv.setScrollView(contentHorScv);
        contentHorScv.setScrollView(titleHorScv);
        cidsList = new ArrayList<>();
        mCidInfoMap = new HashMap<>();
        ivHistory = (ImageView) activity.findViewById(R.id.iv_history_title_produc);
        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        SCREEN_WIDTH = outSize.x;
        waterInfoMap = new HashMap<>();
        recyclerView = (RecyclerView) activity.findViewById(R.id.rv_production_water);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManagerHistory = new LinearLayoutManager(activity);
        layoutManagerHistory.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHistoryTitle.setLayoutManager(layoutManagerHistory);
        ((DefaultItemAnimator) rvHistoryTitle.getItemAnimator()).setSupportsChangeAnimations(false);
        rvHistoryTitle.setItemAnimator(new DefaultItemAnimator());
        producHistoryDataList = new ArrayList<>();
        producHistoryTitleAdapter = new ProductionEquipmentItemAdapter(activity, producHistoryDataList);
        rvHistoryTitle.setAdapter(producHistoryTitleAdapter);
        // All item animation durations are 0, so the frequent notifyItemChanged calls from
        // setMyData redraw rows at once instead of animating them.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        pupmingRealTimeDataList = new ArrayList<>();
        pupmingRealTimeItemAdapter = new PupmingRealTimeItemAdapter(activity, pupmingRealTimeDataList);
        pupmingRealTimeDataList = new ArrayList<>();
        btnStartTimes = (Button) activity.findViewById(R.id.btn_water_start_times);
        btnStopTimes = (Button) activity.findViewById(R.id.btn_water_stop_times);
        // Both date buttons start at the current date. Their text is the only place the chosen
        // range is kept: getParamsHistory parses it back, and start() and stop() return it.
        String end = DateUtils.getCurrentDateStr() + "";
        btnStartTimes.setText(end);
        btnStopTimes.setText(end);
    }

    /**
     * Sets blank values first and then, only when firstTouch is true, creates the web-view bridge.
     * Loading and listeners wait for onPageFinished, because the cid lists are handed to that web
     * view and its callbacks are attached to it. When firstTouch is false, nothing beyond the
     * blank values happens.
     */
    public void initData() {
        //初使化数据
        setupEmpty();
        //在Webview设计jsFormServiceUtils
        if (firstTouch) {
            jsFormServiceUtils = new JSFormServiceUtils(activity);
            stringList = new ArrayList<>();
            jsFormServiceUtils.getWebView().setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView webView, String s) {
                    super.onPageFinished(webView, s);
                    // initNetRequest only posts a message, so the page request actually starts
                    // after this callback returns, after findAllMillsAndParam has been launched.
                    // The listeners are attached only at this point, after the web view has
                    // loaded.
                    initNetRequest();
                    findAllMillsAndParam();
                    setListener();
                    setJsFormServiceCallBack();
                }
            });

        }
    }

    /**
     * Attaches the date buttons, the footer load and the history tab handlers. It is called only
     * after the web view has loaded, so these controls do nothing before then.
     */
    protected void setListener() {
        btnStartTimes.setOnClickListener(this);
        btnStopTimes.setOnClickListener(this);
        // Footer load pages backwards: getParamsHistory(1) uses the previous window start as the
        // new end and appends rows without rebuilding the header.
        pulltorefreshview.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                getParamsHistory(1);
            }
        });

        // The tab index is stored before addViewForLin(0) runs, because addViewForLin reads
        // historyTitleCheckProtion to choose which group's parameters become columns.
        producHistoryTitleAdapter.setOnItemClickListener(new ProductionEquipmentItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                historyTitleCheckProtion = position;
                addViewForLin(0);
                producHistoryTitleAdapter.setSelectorPosition(position);
                producHistoryTitleAdapter.notifyDataSetChanged();
            }
        });
        // Opens the detail screen for the currently selected history tab with type 1, passing the
        // whole group list. Nothing happens until findAllMillsAndParam has stored data.
        ivHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pupmingRealTimeInfo != null && pupmingRealTimeInfo.getResult() != null && pupmingRealTimeInfo.getResult().getData() != null) {
                    Intent intent = new Intent(activity, ProductionItemActivity.class);
                    intent.putExtra("pupmingRealTimeData", (Serializable) pupmingRealTimeInfo.getResult().getData());
                    intent.putExtra("position", historyTitleCheckProtion);
                    intent.putExtra("type", 1);
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Shows "--" for both pH readings and six blank items in each parameter row; the null
     * arguments are routed through createINNONEParams and createNONEParams.
     */
    private void setupEmpty() {
        setInPH(null);
        setOutPH(null);
        setInFlowParams(null);
        setEffluentParams(null);
    }

    /**
     * Fetches the equipment groups with their parameters off the main thread. Then, on the main
     * thread, it installs a real-time adapter over the response's data list, fills the history
     * tabs with group names and adds every parameter cid to stringList for the web view.
     */
    @SuppressLint("StaticFieldLeak")
    private void findAllMillsAndParam() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... param) {

                return OkHttpHelp.getInstance().findAllMillsAndParam();
            }

            @Override
            protected void onPostExecute(String respond) {
                // The tab names are cleared before the response is checked, so a failed or
                // rejected reply leaves the tab list empty.
                producHistoryDataList.clear();
                if (CN.checkRespond(activity, respond)) {
                    pupmingRealTimeInfo = new Gson().fromJson(respond, PupmingRealTimeInfo.class);
                    if (pupmingRealTimeInfo != null && pupmingRealTimeInfo.getResult() != null && pupmingRealTimeInfo.getResult().getData() != null) {
                        List<PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData> dataInfos = pupmingRealTimeInfo.getResult().getData();
                        // The new adapter is created over the response's own list, so setMyData's
                        // later writes to pupmingRealTimeInfo show up through it after
                        // notifyItemChanged.
                        pupmingRealTimeItemAdapter = new PupmingRealTimeItemAdapter(activity,
                                pupmingRealTimeInfo.getResult().getData());
                        // Groups or parameter lists that are null are skipped; a parameter with a
                        // null cid is still added.
                        for (int i = 0; i < dataInfos.size(); i++) {
                            if (dataInfos.get(i) != null && dataInfos.get(i).getParamList() != null) {
                                for (int k = 0; k < dataInfos.get(i).getParamList().size(); k++) {
                                    stringList.add(dataInfos.get(i).getParamList().get(k).getCid());
                                }
                            }
                        }

                        if (pupmingRealTimeInfo != null && pupmingRealTimeInfo.getResult() != null && pupmingRealTimeInfo.getResult().getData() != null) {
                            for (int i = 0; i < pupmingRealTimeInfo.getResult().getData().size(); i++) {
                                producHistoryDataList.add(pupmingRealTimeInfo.getResult().getData().get(i).getName());
                            }
                            // The first tab is marked selected, which matches
                            // historyTitleCheckProtion's starting value of 0.
                            producHistoryTitleAdapter.setSelectorPosition(0);
                            producHistoryTitleAdapter.notifyDataSetChanged();
                        }
                        // getData is called only on KitKat and later, and its callback is empty;
                        // values are applied in the listeners set by setJsFormServiceCallBack.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            jsFormServiceUtils.getData(stringList, new
                                    JSFormServiceUtils.DataCallBack() {
                                        @Override
                                        public void dataCallBack(String wsData) {
                                        }
                                    });
                        }

                        // setHasStableIds is called before setAdapter, because
                        // RecyclerView.Adapter throws IllegalStateException if it is changed once
                        // observers are registered.
                        pupmingRealTimeItemAdapter.setHasStableIds(true);
                        recyclerView.setAdapter(pupmingRealTimeItemAdapter);
                        // Tapping a group row opens the detail screen at that row's position;
                        // unlike the history icon, it sends no type extra.
                        pupmingRealTimeItemAdapter.setOnItemClickListener(position -> {
                            if (pupmingRealTimeInfo != null && pupmingRealTimeInfo.getResult() != null && pupmingRealTimeInfo.getResult().getData() != null) {
                                Intent intent = new Intent(activity, ProductionItemActivity.class);
                                intent.putExtra("pupmingRealTimeData", (Serializable) pupmingRealTimeInfo.getResult().getData());
                                intent.putExtra("position", position);
                                activity.startActivity(intent);
                            }

                        });
                    }

                }
            }
        }.execute();
    }

    /**
     * 获取网络请求
     */
    private void initNetRequest() {
        // Creates the handler, registers the connectivity receiver for CONNECTIVITY_CHANGE
        // broadcasts and posts the first page request. The post is queued, so requestPager runs
        // after the current main-thread work finishes.
        mRequestHandler = new RequestHandler();
        mReceiver = new ConnectivityReceive();
        mFilter = new IntentFilter();
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        activity.registerReceiver(mReceiver, mFilter);
        mRequestHandler.sendEmptyMessage(RequestHandler.REQUEST_PAGER);
    }

    /**
     * Fills the effluent row with six default-constructed beans, so the row shows six empty items
     * before any data arrives.
     */
    private void createNONEParams() {
        List<ProductionMonitoring.ResultBean.WaterInflowBean> effluens = new ArrayList<>();
        effluens.add(new ProductionMonitoring.ResultBean.WaterInflowBean());
        effluens.add(new ProductionMonitoring.ResultBean.WaterInflowBean());
        effluens.add(new ProductionMonitoring.ResultBean.WaterInflowBean());
        effluens.add(new ProductionMonitoring.ResultBean.WaterInflowBean());
        effluens.add(new ProductionMonitoring.ResultBean.WaterInflowBean());
        effluens.add(new ProductionMonitoring.ResultBean.WaterInflowBean());
        setEffluentParams(effluens);
    }

    /**
     * Same as createNONEParams for the inflow row; the list passed on is non-null, so
     * setInFlowParams does not come back here again.
     */
    private void createINNONEParams() {
        List<ProductionMonitoring.ResultBean.WaterInflowBean> effluens = new ArrayList<>();
        effluens.add(new ProductionMonitoring.ResultBean.WaterInflowBean());
        effluens.add(new ProductionMonitoring.ResultBean.WaterInflowBean());
        effluens.add(new ProductionMonitoring.ResultBean.WaterInflowBean());
        effluens.add(new ProductionMonitoring.ResultBean.WaterInflowBean());
        effluens.add(new ProductionMonitoring.ResultBean.WaterInflowBean());
        effluens.add(new ProductionMonitoring.ResultBean.WaterInflowBean());
        setInFlowParams(effluens);
    }

    //设置进口
    private void setInFlowParams(List<ProductionMonitoring.ResultBean.WaterInflowBean> parms) {
        // A null list is replaced by six blank items, which calls back into this method once with
        // a non-null list.
        if (parms == null) {
            createINNONEParams();
            return;
        }
        // InflowParms is kept for OnItemClickListener, which looks up the tapped item by its
        // position in this list.
        this.InflowParms = parms;
        // The layout manager, the 10-spacing decoration, the adapter and the scroll listener are
        // set up only on the first call. addItemDecoration would stack another decoration on each
        // call, so later calls only swap the adapter's list.
        if (waterInMillsAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycleViewIn.setLayoutManager(linearLayoutManager);
            recycleViewIn.addItemDecoration(new OperatingItemDecoration(10));
            waterInMillsAdapter = new WaterInMillsAdapter(activity, parms);
            // This class receives the item taps; OnItemClickListener treats type 1 as an inflow
            // item and any other type as effluent.
            waterInMillsAdapter.setOnItemClickListener(this);
            recycleViewIn.setAdapter(waterInMillsAdapter);

            recycleViewIn.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Keeps the first non-zero dx: while mDxIn is 0 each scroll overwrites it, and
                    // after that it never changes.
                    mDxIn = mDxIn == 0 ? dx : mDxIn;
                }
            });
        } else {
            waterInMillsAdapter.setOperatingList(parms);
        }
        if (parms.size() > 4) {
            int dx = mDxIn;
        }
    }

    /**
     * Mirror of setInFlowParams for the effluent row. It keeps effluentParms for popup lookups
     * and, in the same way, replaces null with six blank items.
     */
    private void setEffluentParams(List<ProductionMonitoring.ResultBean.WaterInflowBean> parms) {
        if (parms == null) {
            createNONEParams();
            return;
        }
        this.effluentParms = parms;
        if (waterMillsAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycleViewOut.setLayoutManager(linearLayoutManager);
            recycleViewOut.addItemDecoration(new OperatingItemDecoration(10));
            waterMillsAdapter = new WaterMillsAdapter(activity, parms);
            waterMillsAdapter.setOnItemClickListener(this);
            recycleViewOut.setAdapter(waterMillsAdapter);

            recycleViewOut.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    mDxOut = mDxOut == 0 ? dx : mDxOut;
                }
            });
        } else {
            waterMillsAdapter.setOperatingList(parms);
        }
    }


    /**
     * Shows the outlet pH at 10sp. A value above 14 or below 0 reads "Err"; otherwise the number
     * is shown with its display unit, so the string "7.20" is shown as 7.2 plus the unit. The
     * string must parse as a double, because Double.valueOf throws NumberFormatException
     * otherwise.
     */
    private void setOutPH(ProductionMonitoring.ResultBean.WaterInflowBean outPH) {
        tvOutPhValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        if (outPH != null && outPH.getValue() != null) {
            if (Double.valueOf(outPH.getValue()) > 14) {
                tvOutPhValue.setText("Err");
            } else if (Double.valueOf(outPH.getValue()) < 0) {
                tvOutPhValue.setText("Err");
            } else {
                tvOutPhValue.setText(Double.valueOf(outPH.getValue()) + UnitUtils.getShowUnit(activity, outPH.getUnitkey()));
            }
            // InstrumentManager.setPhDate gets the number even when the text shows "Err".
            InstrumentManager.setPhDate(Double.valueOf(outPH.getValue()), lvOutPh, ivOutArrow, tvOutPhValue);
        } else {
            // With no reading, the text is a dash and the pH block gets the gray background.
            tvOutPhValue.setText("--");
            lvOutPh.setBackgroundResource(R.mipmap.ic_ph_gray);
        }
    }

    /**
     * Uses the same display rules as setOutPH for the inlet reading: for example, 15.0 and -1 both
     * show "Err", and 6.5 shows 6.5 plus the unit.
     */
    private void setInPH(ProductionMonitoring.ResultBean.WaterInflowBean inPH) {
        tvInPhValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        if (inPH != null && inPH.getValue() != null) {
            if (Double.valueOf(inPH.getValue()) > 14) {
                tvInPhValue.setText("Err");
            } else if (Double.valueOf(inPH.getValue()) < 0) {
                tvInPhValue.setText("Err");
            } else {
                tvInPhValue.setText(Double.valueOf(inPH.getValue()) + UnitUtils.getShowUnit(activity, inPH.getUnitkey()));
            }
            if (inPH.getValue() != null) {
                InstrumentManager.setPhDate(Double.valueOf(inPH.getValue()), lvInPh, ivInArrow, tvInPhValue);
            }
        } else {
            tvInPhValue.setText("--");
            lvInPh.setBackgroundResource(R.mipmap.ic_ph_gray);
        }
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    private String unit = "";

    public String getUnit() {
        return unit;
    }

    /**
     * Returns the start date exactly as its button shows it; stop() does the same for the end
     * date.
     */
    public String start() {
        String time = btnStartTimes.getText().toString();
        return time;
    }

    public String stop() {
        String time = btnStopTimes.getText().toString();
        return time;
    }


    /**
     * Clears isRun, the flag that the connectivity receiver also writes.
     */
    public void onDestroy() {
        isRun = false;
    }

    /**
     * Handles an adapter item tap: type 1 looks up the inflow list and any other type the effluent
     * list, by the tapped position, and shows that item's limits beside the tapped view.
     */
    @Override
    public void OnItemClickListener(int postion, View view, int type) {
        if (type == 1) {
            ProductionMonitoring.ResultBean.WaterInflowBean inflowParmsBean = InflowParms.get(postion);
            showPopupWindow(view, inflowParmsBean);
        } else {
            ProductionMonitoring.ResultBean.WaterInflowBean effluentParmsBean = effluentParms.get(postion);
            showPopupWindow(view, effluentParmsBean);
        }
    }

    private TextView tvTimeTitle;

    /**
     * Rebuilds the history table for the selected group. It clears the header, body, row labels
     * and cid list, adds one header cell per parameter with a non-null cid, and then requests
     * history. The progress dialog shown here is closed when getParamsHistory's reply is handled.
     */
    private void addViewForLin(int tag) {
        dialogProgress.show();
        right_title_container.removeAllViews();
        // Setting datelist to null makes the next initTableView create a new left-column adapter
        // instead of appending to the old rows.
        datelist = null;
        rightBottonGp.removeAllViews();
        // cidsList is rebuilt below in header order, so column k of every row lines up with header
        // cell k.
        cidsList.clear();
        View viewGroup = LayoutInflater.from(activity).inflate(R.layout.adapter_home_more_element, null);
        LinearLayout group = (LinearLayout) viewGroup.findViewById(R.id.home_more_item_ele_gp);

        // An empty or shorter group list builds no header.
        if (pupmingRealTimeInfo != null && pupmingRealTimeInfo.getResult() != null && pupmingRealTimeInfo.getResult().getData() != null
                && pupmingRealTimeInfo.getResult().getData().size() > historyTitleCheckProtion
                && pupmingRealTimeInfo.getResult().getData().get(historyTitleCheckProtion) != null && pupmingRealTimeInfo.getResult().getData().get(historyTitleCheckProtion).getParamList() != null) {
            List<PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData.PupmingRealTimeList> millsParamDataInfo = pupmingRealTimeInfo.getResult().getData().get(historyTitleCheckProtion).getParamList();
            for (int k = 0; k < millsParamDataInfo.size(); k++) {

                // A parameter without a cid gets neither a header cell nor a column.
                if (millsParamDataInfo.get(k).getCid() != null) {
                    mCidInfoMap.put(millsParamDataInfo.get(k).getCid(), millsParamDataInfo.get(k));
                    cidsList.add(millsParamDataInfo.get(k).getCid());

                    TextView textView = new TextView(activity);
                    // The header reads name(unit) when a unit key is present, and just the name
                    // otherwise.
                    if (!TextUtils.isEmpty(millsParamDataInfo.get(k).getUnit())) {
                        textView.setText(millsParamDataInfo.get(k).getName() + "(" + UnitUtils.getShowUnit(activity, millsParamDataInfo.get(k).getUnit()) + ")");
                    } else {
                        textView.setText(millsParamDataInfo.get(k).getName());
                    }
                    // Each header cell is 100dp by 27dp, converted to pixels with the display
                    // density; on a density 3.0 screen, for example, 100dp becomes 300px.
                    textView.setWidth((int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 100,
                            activity.getResources().getDisplayMetrics()));
                    textView.setHeight((int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 27,
                            activity.getResources().getDisplayMetrics()));

                    textView.setMaxEms(6);
                    textView.setMaxLines(1);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setGravity(Gravity.CENTER);
                    textView.setBackground(activity.getResources().getDrawable(R.drawable.blue_stroke));
                    textView.setTextColor(activity.getResources().getColor(R.color.tab_select_t));
                    group.addView(textView);
                }
            }
            // The header view is added only when the selected group exists; with no group, the
            // request below still runs, but with an empty cidsList.
            right_title_container.addView(viewGroup);
        }
        getParamsHistory(tag);
    }

    /**
     * Works out the time window, requests 5-minute statistics for every cid in cidsList and turns
     * them into table rows. tag 0 starts a fresh window from the date buttons; tag 1 continues
     * backwards from the previous start for the footer load.
     */
    private void getParamsHistory(int tag) {
        // The buttons show dates with dashes, which are turned into slashes to match the patterns
        // passed to DateUtils.
        final String strTime = btnStopTimes.getText().toString().replaceAll("-", "/");
        try {

            if (tag == 0) {
                // When DateUtils.checkTimeMouth2 accepts the stop date, the window ends at the
                // current time to the minute. Otherwise it ends at 00:00 of the stop date, because
                // the pattern yyyy/MM/dd parses to the start of that day.
                if (DateUtils.checkTimeMouth2(strTime)) {
                    finallytime = DateUtils.string2Long(DateUtils.getCurrentSecondStr(), "yyyy/MM/dd HH:mm");
                } else {
                    finallytime = DateUtils.string2Long(btnStopTimes.getText().toString().replaceAll("-", "/"), "yyyy/MM/dd");
                }
                // For a fresh window, the start is 00:00:00 of the start date, before the span
                // limit below is applied.
                toDate = DateUtils.string2Long(btnStartTimes.getText().toString().replaceAll("-", "/") + " 00:00:00", "yyyy/MM/dd HH:mm:ss");
            } else if (tag == 1) {
                // Paging: the new end is the old start, so each footer load asks for the slice
                // just before the rows already shown.
                finallytime = toDate;
                toDate = DateUtils.string2Long(btnStartTimes.getText().toString().replaceAll("-", "/") + " 00:00:00", "yyyy/MM/dd HH:mm:ss");
            }
            // When DateUtils.compareMinute returns true for 4500 minutes, the start is reset to
            // 4500 minutes (75 hours) before the end, which is 900 points at one per 5 minutes.
            // For example, end T gives start T−4500 min, and the next footer load uses end T−4500
            // min and start T−9000 min while the start date lies further back.
            if (DateUtils.compareMinute(DateUtils.long2String(toDate, "yyyy/MM/dd HH:mm:ss"),
                    DateUtils.long2String(finallytime, "yyyy/MM/dd HH:mm:ss"), 4500)) {
                toDate = DateUtils.string2Long(DateUtils.laterMinuteInYear(DateUtils.long2String(finallytime, "yyyy/MM/dd HH:mm:ss"), -4500), "yyyy/MM/dd HH:mm:ss");
            }
        } catch (ParseException e) {
            // A date that fails to parse ends the call before any request is sent.
            e.printStackTrace();
            return;
        }


        // The request body carries unit minute5, feature staRange, the cids joined with commas as
        // tid, and the window from toDate to finallytime.
        final HistoryPupmingToPlantInfo info = new HistoryPupmingToPlantInfo();
        info.setUnit("minute5");
        info.setFeature("staRange");
        info.setTid(GsonUtil.join(cidsList, ","));
        info.setStFrom(toDate);
        info.setStTo(finallytime);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().getParamsHistory(activity, GsonUtil.createGsonString(info));
            }

            @Override
            protected void onPostExecute(String respond) {
                // An empty reply clears the row labels shown, shows a data error toast and closes
                // the progress dialog.
                if (TextUtils.isEmpty(respond)) {
                    if (datelist != null && homeMoreTimeListAdapter != null) {
                        datelist.clear();
                        homeMoreTimeListAdapter.notifyDataSetChanged();
                    }
                    ToastManager.makeToast(activity, "数据异常");
                    if (dialogProgress.isShowing()) {
                        dialogProgress.dismiss();
                    }
                    return;
                }

                String result = "";
                try {
                    JSONObject mJSONObj = new JSONObject(respond);
                    // A non-zero code is treated as a failure, and its message is shown instead of
                    // the table.
                    if (mJSONObj.getInt("code") != 0) {
                        if (datelist != null && homeMoreTimeListAdapter != null) {
                            datelist.clear();
                            homeMoreTimeListAdapter.notifyDataSetChanged();
                        }
                        ToastManager.makeToast(activity, mJSONObj.getString("message"));
                        if (dialogProgress.isShowing()) {
                            dialogProgress.dismiss();
                        }
                        return;
                    }
                    result = mJSONObj.getString("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // result maps each cid to an object whose "points" entry is a list of points; each
                // point is a map of numbers such as st, state, square and sqLen.
                Map<String, Map<String, List<Map<String, Double>>>> valueMap = GsonUtil.changeGsonToMaps(result);
                // Only a footer load ends the footer's loading state.
                if (tag == 1) {
                    pulltorefreshview.onFooterLoadFinish();
                }

                // The table is built only when the first cid in cidsList has data, because that
                // cid's point times become the row labels for every column.
                if (valueMap != null && valueMap.size() > 0 && !cidsList.isEmpty() && valueMap.get(cidsList.get(0)) != null) {

                    homeMoreTRInfo = new HomeMoreTRInfo();
                    HomeMoreTResultInfo homeMoreTResultInfo = new HomeMoreTResultInfo();
                    HomeMoreTRDataInfo homeMoreTRDataInfo = new HomeMoreTRDataInfo();
                    List<String> dataLsit = new ArrayList<>();
                    List<List<String>> resultList = new ArrayList<>();
                    // Each st value is formatted as yyyy-MM-dd HH:mm; a point whose time fails to
                    // format is skipped, which leaves one label fewer than points.
                    List<Map<String, Double>> homeMoreFromPlantPointList = valueMap.get(cidsList.get(0)).get("points");
                    for (int i = 0; i < homeMoreFromPlantPointList.size(); i++) {

                        try {
                            long l = Long.valueOf(homeMoreFromPlantPointList.get(i).get("st").longValue());
                            dataLsit.add(DateUtils.long2String(l, "yyyy-MM-dd HH:mm"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // The labels are reversed here and resultList is reversed below, so row i of
                    // the values still matches label i.
                    Collections.reverse(dataLsit);
                    homeMoreTRDataInfo.setDatelist(dataLsit);
                    // Each cid in cidsList gets its points list, or an empty list when the reply
                    // has none, so the loop below can index every column.
                    Map<String, List<Map<String, Double>>> valueMapSort = new HashMap<>();
                    for (int i = 0; i < cidsList.size(); i++) {
                        String cid = cidsList.get(i);


                        //使cidsList与valueMap的顺序保持一致
                        if (cid != null && valueMap.get(cid) != null) {
                            valueMapSort.put(cid, valueMap.get(cid).get("points"));
                        } else {
                            List<Map<String, Double>> map = new ArrayList<>();
                            valueMapSort.put(cid, map);
                        }
                    }


                    // Rows are indexed by position, so point i of every cid is taken as the same
                    // time slot as point i of the first cid; a cid with fewer points shows "-".
                    for (int vertical = 0; vertical < dataLsit.size(); vertical++) {
                        // This local list shadows the field stringList. It holds one row of cell
                        // texts, and the subscription list is not touched.
                        List<String> stringList = new ArrayList<>();
                        for (int horizontal = 0; horizontal < cidsList.size(); horizontal++) {
                            if (cidsList.get(horizontal) != null && valueMapSort.get(cidsList.get(horizontal)) != null && valueMapSort.get(cidsList.get(horizontal)).size() > vertical) {

                                Map<String, Double> stringDoubleMap = valueMapSort.get(cidsList.get(horizontal)).get(vertical);
                                // A cell shows "-" when the point is missing, when its state is
                                // missing or not strictly between 0 and 63, or when sqLen is not
                                // positive.
                                if (stringDoubleMap == null || stringDoubleMap.get("state") == null ||
                                        stringDoubleMap.get("state") <= 0 ||
                                        stringDoubleMap.get("state") >= 63 || stringDoubleMap.get("sqLen") <= 0) {
                                    stringList.add("-");
                                } else {
                                    Double square = stringDoubleMap.get("square");
                                    // The cell value is square divided by sqLen, or 0 when square
                                    // is missing. For example, square 36.0 over sqLen 12 gives
                                    // 3.0, which is formatted by DataFormalUtils.double2Point and
                                    // also rounded to a long for the switch check below.
                                    Double mFirstValue = square == null ? 0 : (square / stringDoubleMap.get("sqLen"));
                                    String value = DataFormalUtils.double2Point(square == null ? 0 : (square / stringDoubleMap.get("sqLen")));
                                    long mFinalVlue = Math.round(mFirstValue);

                                    if (mCidInfoMap != null && mCidInfoMap.containsKey(cidsList.get(horizontal))) {
                                        PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData.PupmingRealTimeList homeMoreParamlistInfo = mCidInfoMap.get(cidsList.get(horizontal));
                                        // A type 0 parameter is shown as a state: when the rounded
                                        // average equals its onoff value the cell reads 启动,
                                        // otherwise 停止. For example, an average of 0.6 rounds to
                                        // 1, so with onoff 1 the cell reads 启动.
                                        if (homeMoreParamlistInfo.getType() == 0) {
                                            if (homeMoreParamlistInfo.getOnoff() == mFinalVlue) {
                                                value = "启动";
                                                stringList.add(value);
                                            } else {
                                                value = "停止";
                                                stringList.add(value);
                                            }
                                        } else {
                                            stringList.add(value);
                                        }
                                    } else {
                                        stringList.add(value);
                                    }
                                }
                            } else {
                                stringList.add("-");
                            }
                        }
                        resultList.add(stringList);
                    }
                    Collections.reverse(resultList);
                    homeMoreTRDataInfo.setResultList(resultList);
                    homeMoreTResultInfo.setData(homeMoreTRDataInfo);
                    homeMoreTRInfo.setResult(homeMoreTResultInfo);

                    // initTableView reads homeMoreTRInfo, which was just replaced above, and
                    // closes the progress dialog.
                    initTableView(dialogProgress);

                } else {
                    if (datelist != null && homeMoreTimeListAdapter != null) {
                        datelist.clear();
                        homeMoreTimeListAdapter.notifyDataSetChanged();
                    }
                    if (dialogProgress.isShowing()) {
                        dialogProgress.dismiss();
                    }
                }
            }
        }.execute();
    }

    /**
     * Renders homeMoreTRInfo: the row labels go into the left list, and each row of cell texts
     * becomes a horizontal LinearLayout appended to rightBottonGp. The first call after
     * addViewForLin creates the left adapter; later calls append, so footer pages add rows below
     * the ones already shown.
     */
    public void initTableView(DialogProgress dialogProgress) {
        HomeMoreTRDataInfo dataInfo = homeMoreTRInfo.getResult().getData();
        if (dataInfo.getDatelist() != null && dataInfo.getDatelist().size() > 0) {
            if (datelist == null) {
                datelist = dataInfo.getDatelist();
                homeMoreTimeListAdapter = new PupmingHistoryTimeListAdapter(activity, datelist);
                leftListView.setAdapter(homeMoreTimeListAdapter);
            } else {
                datelist.addAll(dataInfo.getDatelist());
                homeMoreTimeListAdapter.notifyDataSetChanged();
            }
        }

        if (dataInfo.getResultList() != null && dataInfo.getResultList().size() > 0) {
            // Rows are counted by the label list, and resultList was built with one row per label,
            // so both have the same size.
            for (int i = 0; i < dataInfo.getDatelist().size(); i++) {
                LinearLayout linearLayout = new LinearLayout(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                linearLayout.setLayoutParams(layoutParams);
                linearLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                for (int k = 0; k < dataInfo.getResultList().get(i).size(); k++) {
                    if (dataInfo.getResultList().get(i) != null && dataInfo.getResultList().get(i).get(k) != null) {
                        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_home_more_time, null);
                        TextView textView = (TextView) view.findViewById(R.id.adapter_home_more_time);
                        textView.setText(dataInfo.getResultList().get(i).get(k));
                        // The inflated TextView is first detached from its inflated parent,
                        // because a view that already has a parent cannot be added to another, and
                        // addView would throw IllegalStateException.
                        ViewGroup viewGroup = (ViewGroup) textView.getParent();
                        if (viewGroup != null) {
                            viewGroup.removeView(textView);
                        }
                        linearLayout.addView(textView);
                    }
                }
                rightBottonGp.addView(linearLayout);
            }
        }
        if (dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }
    }


    //显示popwindow
    public void showPopupWindow(View view, Object object) {
        // Shows a small popup with the range, warning and alarm limits of the tapped item beside
        // the tapped view. The popup view and window are created once and then reused; the window
        // is 100dp wide and is set neither touchable nor focusable.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // On the first call the freshly inflated view has not been laid out, so
        // dialogView.getWidth() is 0. The popup therefore goes right whenever any space remains
        // right of the view, and the other placement starts at the view's right edge.
        if (dialogView == null) {
            dialogView = activity.getLayoutInflater().inflate(R.layout.shebei, null);
            rupper = (TextView) dialogView.findViewById(R.id.rupper);
            runder = (TextView) dialogView.findViewById(R.id.runder);
            wupper = (TextView) dialogView.findViewById(R.id.wupper);
            wunder = (TextView) dialogView.findViewById(R.id.wunder);
            cupper = (TextView) dialogView.findViewById(R.id.cupper);
            cunder = (TextView) dialogView.findViewById(R.id.cunder);
            mPopupWindow = new PopupWindow(dialogView,
                    DensityUtil.dip2px(activity, 100),
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setTouchable(false);
            mPopupWindow.setFocusable(false);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setOutsideTouchable(true);

            if ((SCREEN_WIDTH - (location[0] + view.getWidth())) > dialogView.getWidth()) {
                dialogView.setBackgroundResource(R.drawable.left_blue);
                mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth(), location[1]);
            } else {
                int locationX = (location[0] + view.getWidth()) - dialogView.getWidth();
                dialogView.setBackgroundResource(R.drawable.right_blue);
                mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, locationX, location[1]);
            }
        } else {
            // On later calls the measured width decides the side. For example, with a 1080px
            // screen, a view ending at 900px and a 300px popup, 180 is less than 300, so the popup
            // is drawn at x equal to the view's left edge minus 300, with the right_blue
            // background.
            if ((SCREEN_WIDTH - (location[0] + view.getWidth())) > dialogView.getWidth()) {
                dialogView.setBackgroundResource(R.drawable.left_blue);
                mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth(), location[1]);
            } else {
                int locationX = (location[0]) - dialogView.getWidth();
                dialogView.setBackgroundResource(R.drawable.right_blue);
                mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, locationX, location[1]);
            }
        }
        // Each of the six limits gets a labelled row, and a null limit hides its row, so no text
        // from the previously shown item remains visible.
        if (object instanceof ProductionMonitoring.ResultBean.WaterInflowBean) {
            ProductionMonitoring.ResultBean.WaterInflowBean inflowParmsBean = (ProductionMonitoring.ResultBean.WaterInflowBean) object;

            if (inflowParmsBean.getRupper() != null) {
                rupper.setText("量程上限: " + inflowParmsBean.getRupper());
                rupper.setVisibility(View.VISIBLE);
            } else {
                rupper.setVisibility(View.GONE);
            }
            if (inflowParmsBean.getRunder() != null) {
                runder.setText("量程下限: " + inflowParmsBean.getRunder());
                runder.setVisibility(View.VISIBLE);
            } else {
                runder.setVisibility(View.GONE);
            }
            if (inflowParmsBean.getWupper() != null) {
                wupper.setText("警告上限: " + inflowParmsBean.getWupper());
                wupper.setVisibility(View.VISIBLE);
            } else {
                wupper.setVisibility(View.GONE);
            }
            if (inflowParmsBean.getWunder() != null) {
                wunder.setText("警告下限: " + inflowParmsBean.getWunder());
                wunder.setVisibility(View.VISIBLE);
            } else {
                wunder.setVisibility(View.GONE);
            }
            if (inflowParmsBean.getCupper() != null) {
                cupper.setText("报警上限: " + inflowParmsBean.getCupper());
                cupper.setVisibility(View.VISIBLE);
            } else {
                cupper.setVisibility(View.GONE);
            }
            if (inflowParmsBean.getCunder() != null) {
                cunder.setText("报警下限: " + inflowParmsBean.getCunder());
                cunder.setVisibility(View.VISIBLE);
            } else {
                cunder.setVisibility(View.GONE);
            }
        } else {
            ProductionMonitoring.ResultBean.WaterInflowBean effluentParmsBean = (ProductionMonitoring.ResultBean.WaterInflowBean) object;
            if (effluentParmsBean.getRupper() != null) {
                rupper.setText("量程上限: " + effluentParmsBean.getRupper());
                rupper.setVisibility(View.VISIBLE);
            } else {
                rupper.setVisibility(View.GONE);
            }
            if (effluentParmsBean.getRunder() != null) {
                runder.setText("量程下限: " + effluentParmsBean.getRunder());
                runder.setVisibility(View.VISIBLE);
            } else {
                runder.setVisibility(View.GONE);
            }
            if (effluentParmsBean.getWupper() != null) {
                wupper.setText("警告上限: " + effluentParmsBean.getWupper());
                wupper.setVisibility(View.VISIBLE);
            } else {
                wupper.setVisibility(View.GONE);
            }
            if (effluentParmsBean.getWunder() != null) {
                wunder.setText("警告下限: " + effluentParmsBean.getWunder());
                wunder.setVisibility(View.VISIBLE);
            } else {
                wunder.setVisibility(View.GONE);
            }
            if (effluentParmsBean.getCupper() != null) {
                cupper.setText("报警上限: " + effluentParmsBean.getCupper());
                cupper.setVisibility(View.VISIBLE);
            } else {
                cupper.setVisibility(View.GONE);
            }
            if (effluentParmsBean.getCunder() != null) {
                cunder.setText("报警下限: " + effluentParmsBean.getCunder());
                cunder.setVisibility(View.VISIBLE);
            } else {
                cunder.setVisibility(View.GONE);
            }
        }

    }

    public long getTimeParams() {
        return time;
    }

    /**
     * 内部类，广播接收者，监听网络广播，根据是否有网络处理对应事物
     */
    public class ConnectivityReceive extends BroadcastReceiver {
        /**
         * Updates isRun on each connectivity change broadcast from NetUtils.isNetConnected; other
         * actions are ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "android.net.conn.CONNECTIVITY_CHANGE":
                    if (NetUtils.isNetConnected(activity)) {
                        isRun = true;
                    } else {
                        isRun = false;
                    }

                    break;
            }
        }
    }

    /**
     * Main-thread handler that turns request codes into loads. Only REQUEST_PAGER and
     * REQUEST_ALL_MILLS_ITEM_VALUE are dispatched; other codes fall through to default and do
     * nothing.
     */
    public class RequestHandler extends Handler {
        public static final int REQUEST_PAGER = 1;
        public static final int REQUEST_All_MILLS = 2;
        public static final int REQUEST_ALL_MILLS_ITEM = 3;
        public static final int REQUEST_ALL_MILLS_ITEM_VALUE = 4;
        public static final int REQUEST_MILLS_VALUE_BY_TIMES = 5;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Pending messages with the same code are removed first, so queued duplicates of a
            // request are discarded.
            mRequestHandler.removeMessages(msg.what);
            switch (msg.what) {
                case REQUEST_PAGER:
                    requestPager();
                    break;
                case REQUEST_ALL_MILLS_ITEM_VALUE:
                    requestAllMillsItemValue();
                    break;
                default:
                    break;
            }
        }

        /**
         * Loads the production page, shows its inflow and effluent lists, records them in
         * waterInfoMap for setMyData, and rebuilds stringList with the page's cids before handing
         * it to the web view. pH values are not drawn here; they appear once setMyData receives
         * them.
         */
        private void requestPager() {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The dialog is shown only when it is not already up and the activity is not
                    // finishing, since showing a dialog for a finishing activity can throw.
                    if (!dialogProgress.isShowing() && !activity.isFinishing()) {
                        dialogProgress.show();
                        dialogProgress.setMessage("加载中，请稍后");
                    }
                }

                @Override
                protected String doInBackground(Void... params) {
                    return OkHttpHelp.getInstance().requestProductionPager();
                }

                @Override
                protected void onPostExecute(String result) {
                    // The dialog is closed even when the reply is null.
                    dialogProgress.dismiss();
                    if (result != null) {
                        // stringList is cleared and refilled from this page in order: inlet pH,
                        // outlet pH, inflow cids, effluent cids, then the inflow and outflow
                        // totals.
                        stringList.clear();
                        mProduct = new Gson().fromJson(result, ProductionMonitoring.class);
                        if (mProduct != null && mProduct.getResult() != null) {
                            if (mProduct.getResult().getInPH() != null) {
                                stringList.add(mProduct.getResult().getInPH().getCid());
                            }
                            if (mProduct.getResult().getOutPH() != null) {
                                stringList.add(mProduct.getResult().getOutPH().getCid());
                            }
                            List<ProductionMonitoring.ResultBean.WaterInflowBean> inflowParams = mProduct.getResult().getInflowParms();
                            if (inflowParams != null) {
                                // The map and setInFlowParams receive the same list object, so
                                // setMyData's in-place updates reach the adapter's data.
                                waterInfoMap.put(0, inflowParams);
                                setInFlowParams(inflowParams);

                                for (int i = 0; i < inflowParams.size(); i++) {
                                    if (inflowParams.get(i).getCid() != null) {
                                        stringList.add(inflowParams.get(i).getCid());
                                    }
                                }
                            }
                            List<ProductionMonitoring.ResultBean.WaterInflowBean> effluentParms = mProduct.getResult().getEffluentParms();
                            if (effluentParms != null) {
                                waterInfoMap.put(1, effluentParms);
                                setEffluentParams(effluentParms);
                                for (int i = 0; i < effluentParms.size(); i++) {
                                    if (effluentParms.get(i).getCid() != null) {
                                        stringList.add(effluentParms.get(i).getCid());
                                    }
                                }
                            }
                            if (mProduct.getResult().getInTotal() != null && mProduct.getResult().getInTotal().getCid() != null) {
                                stringList.add(mProduct.getResult().getInTotal().getCid());
                            }
                            if (mProduct.getResult().getOutTotal() != null && mProduct.getResult().getOutTotal().getCid() != null) {
                                stringList.add(mProduct.getResult().getOutTotal().getCid());
                            }
                        }
                    }
                    // This runs even when the result is null and hands the web view whatever
                    // stringList holds at that moment.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        jsFormServiceUtils.getData(stringList, new
                                JSFormServiceUtils.DataCallBack() {
                                    @Override
                                    public void dataCallBack(String wsData) {
                                    }
                                });
                    }
                }
            }.execute();

        }

        private void requestAllMillsItemValue() {
            if (activity.isFinishing()) return;
            if (TextUtils.isEmpty(mCid)) return;
        }
    }

    /**
     * Handles the date buttons. A date after today is rejected with a toast; otherwise the button
     * text is set, DataCheckDialog.dataCheckStart or dataCheckEnd is called with both buttons and
     * 12, and the table is rebuilt with getValue(0).
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_water_start_times:
                // A tap while the toggle is unchecked, that is outside history mode, is ignored.
                if (!mSwitchView.isChecked()) {
                    return;
                }
                PopDataPicker startTimes = new PopDataPicker(activity, false, btnStartTimes.getText().toString());
                startTimes.showAsDropDown(btnStartTimes);
                startTimes.setPickerCallBack(new PopDataPicker.PickerCallBack() {
                    @Override
                    public void onSelectAndShow(String dataStr) {
                        // A DateUtils.checkSize result above 0 leads to the "only dates before
                        // today" toast, and the picked date is dropped.
                        int data = DateUtils.checkSize(dataStr);
                        if (data > 0) {
                            ToastManager.makeToast(activity, "只能选择今天之前时间");
                            return;
                        }
                        btnStartTimes.setText(dataStr);
                        DataCheckDialog.dataCheckStart(activity, btnStartTimes, btnStopTimes, 12);
                        getValue(0);
                    }
                });
                break;

            case R.id.btn_water_stop_times:
                if (!mSwitchView.isChecked()) {
                    return;
                }
                PopDataPicker stopTimes = new PopDataPicker(activity, false, btnStopTimes.getText().toString());
                stopTimes.showAsDropDown(btnStopTimes);
                stopTimes.setPickerCallBack(new PopDataPicker.PickerCallBack() {
                    @Override
                    public void onSelectAndShow(String dataStr) {
                        int data = DateUtils.checkSize(dataStr);
                        if (data > 0) {
                            ToastManager.makeToast(activity, "只能选择今天之前时间");
                            return;
                        }
                        btnStopTimes.setText(dataStr);
                        DataCheckDialog.dataCheckEnd(activity, btnStartTimes, btnStopTimes, 12);
                        getValue(0);
                    }
                });
                break;
        }

    }

    /**
     * 切换view的显示
     *
     * @param isChecked
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the history controls, hides the real-time list and loads history from the
        // date buttons; unchecked does the reverse and sends no request.
        if (isChecked) {
            rvHistoryGroup.setVisibility(View.VISIBLE);
            btnDownload.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            llHistoryGroup.setVisibility(View.VISIBLE);
            getValue(0);
        } else {
            btnDownload.setVisibility(View.GONE);
            rvHistoryGroup.setVisibility(View.GONE);
            llHistoryGroup.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as addViewForLin(tag): the header and the table are cleared and rebuilt before history
     * is requested.
     */
    private void getValue(int tag) {
        addViewForLin(tag);
    }

    /**
     * Connects the web view's two callbacks to setMyData. Every view update inside them is posted
     * with runOnUiThread, because the callbacks may fire off the main thread.
     */
    private void setJsFormServiceCallBack() {
        jsFormServiceUtils.setApiCallbackListener((count, errJsonStr, paramJsonStrs) -> {
            // The API callback reads only the first JSON string, a list of tags; each tag id
            // carries a tid_ prefix, which is removed before matching against cids.
            if (paramJsonStrs == null || paramJsonStrs.length == 0) {
                return;
            }
            String json = paramJsonStrs[0];
            JSApiCallBackInfo jsApiCallBackInfo = new Gson().fromJson(json, JSApiCallBackInfo.class);
            if (jsApiCallBackInfo != null && jsApiCallBackInfo.getTags() != null) {
                List<JSApiCallBackInfo.Tags> tags = jsApiCallBackInfo.getTags();

                activity.runOnUiThread(() -> {
                    for (int i = 0; i < tags.size(); i++) {
                        String cidBack = tags.get(i).getTid();
                        // An empty tid ends the whole loop, because return exits the lambda, so
                        // tags after it are not applied.
                        if (TextUtils.isEmpty(cidBack))
                            return;
                        JSApiCallBackInfo.Tags tagsValue = tags.get(i);
                        setMyData(cidBack.replace("tid_", ""), tagsValue);
                    }
                });
            }

            // Every cid in stringList is then subscribed as an event named tid_ plus the cid. This
            // is posted on every API callback, including ones that carried no tags.
            activity.runOnUiThread(() -> {
                if (stringList == null || stringList.size() == 0) return;
                for (int k = 0; k < stringList.size(); k++) {
                    jsFormServiceUtils.eventBook("tid_" + stringList.get(k));
                }

            });
        });


// 订阅 数据
        jsFormServiceUtils.setEventBookbackListener((eventName, infoJsonStr, paramJsonStrs) -> {
            // A subscription event carries one tag in its first JSON string; the event name, minus
            // its tid_ prefix, gives the cid.
            if ((paramJsonStrs == null || paramJsonStrs.length == 0)) {
                return;
            }

            String json = paramJsonStrs[0];
            JSApiCallBackInfo.Tags tags = new Gson().fromJson(json, JSApiCallBackInfo.Tags.class);
            activity.runOnUiThread(() -> {
                setMyData(eventName.replace("tid_", ""), tags);

            });
        });

    }

    /**
     * Applies one live value to every model entry with that cid: the pH beans, the inflow and
     * effluent lists in waterInfoMap, and the group parameters in pupmingRealTimeInfo. A cid may
     * match in several places, and each match is updated.
     */
    private void setMyData(String cidBack, JSApiCallBackInfo.Tags tagsValue) {

        if (mProduct != null && mProduct.getResult() != null) {
            ProductionMonitoring.ResultBean.WaterInflowBean inPH = mProduct.getResult().getInPH();
            if (inPH != null && inPH.getCid() != null && inPH.getCid().equals(cidBack)) {
                // setValue changes inPH in place, and setInPH redraws from the same object held by
                // mProduct.
                inPH = setValue(inPH, tagsValue);
                setInPH(mProduct.getResult().getInPH());
            }

            ProductionMonitoring.ResultBean.WaterInflowBean outPH = mProduct.getResult().getOutPH();
            if (outPH != null && outPH.getCid() != null && outPH.getCid().equals(cidBack)) {
                outPH = setValue(outPH, tagsValue);
                setOutPH(mProduct.getResult().getOutPH());
            }


            // A page without an inflow or effluent list left no waterInfoMap entry for it.
            List<ProductionMonitoring.ResultBean.WaterInflowBean> inflowParams = waterInfoMap.get(0);
            for (int k = 0; inflowParams != null && k < inflowParams.size(); k++) {
                if (inflowParams.get(k).getCid() != null && inflowParams.get(k).getCid().equals(cidBack)) {
                    ProductionMonitoring.ResultBean.WaterInflowBean inflowParamsBean = inflowParams.get(k);
                    inflowParamsBean = setValue(inflowParamsBean, tagsValue);
                    inflowParams.set(k, inflowParamsBean);
                    // setInFlowParams is called for each match; once waterInMillsAdapter exists,
                    // it only hands the same list back to the adapter.
                    setInFlowParams(inflowParams);
                }
            }

            List<ProductionMonitoring.ResultBean.WaterInflowBean> effluentParms = waterInfoMap.get(1);
            for (int k = 0; effluentParms != null && k < effluentParms.size(); k++) {
                if (effluentParms.get(k).getCid() != null && effluentParms.get(k).getCid().equals(cidBack)) {
                    ProductionMonitoring.ResultBean.WaterInflowBean effluentParmsBean = effluentParms.get(k);
                    effluentParmsBean = setValue(effluentParmsBean, tagsValue);
                    effluentParms.set(k, effluentParmsBean);
                    setEffluentParams(effluentParms);
                }
            }
        }

        if (pupmingRealTimeInfo != null && pupmingRealTimeInfo.getResult() != null && pupmingRealTimeInfo.getResult().getData() != null) {
            for (int i = 0; i < pupmingRealTimeInfo.getResult().getData().size(); i++) {
                if (pupmingRealTimeInfo.getResult().getData().get(i) != null && pupmingRealTimeInfo.getResult().getData().get(i).getParamList() != null) {
                    for (int k = 0; k < pupmingRealTimeInfo.getResult().getData().get(i).getParamList().size(); k++) {
                        String myCid = pupmingRealTimeInfo.getResult().getData().get(i).getParamList().get(k).getCid();
                        if (cidBack.equals(myCid)) {
                            PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData.PupmingRealTimeList millsParamDataInfo = pupmingRealTimeInfo.getResult().getData().get(i).getParamList().get(k);
                            // The group entry takes the value, the current alert as its level and,
                            // when present, the range upper and lower bounds; the warning and
                            // alarm limits are not copied here.
                            millsParamDataInfo.setValue((double) tagsValue.getValue());
                            millsParamDataInfo.setLevel(tagsValue.getAlertNow());
                            if (tagsValue.getRangeInfo() != null) {
                                if (tagsValue.getRangeInfo().getRupper() != null) {
                                    millsParamDataInfo.setRunpper((double) tagsValue.getRangeInfo().getRupper());
                                }
                                if (tagsValue.getRangeInfo().getRunder() != null) {
                                    millsParamDataInfo.setRundder((double) tagsValue.getRangeInfo().getRunder());
                                }
                            }


                            // finalI is the group index i, so the whole group's row is notified
                            // rather than parameter position k; notifyItemChanged is posted only
                            // while the activity is not finishing.
                            int finalI = i;
                            if (!activity.isFinishing()) {
                                activity.runOnUiThread(() -> {
                                    if (pupmingRealTimeItemAdapter != null) {
                                        pupmingRealTimeItemAdapter.notifyItemChanged(finalI);
                                    }
                                });
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when firstTouch was false, because the bridge is created only in initData.
     */
    public WebView getWebView() {
        if (jsFormServiceUtils != null) {
            return jsFormServiceUtils.getWebView();
        } else
            return null;
    }

    /**
     * Copies a live tag onto a bean and returns that same bean. The value is formatted with
     * double2Point and stored as a string, each non-null range limit is converted to float and
     * formatted with Double2Point, and alertNow becomes the alarm. Null limits keep their old
     * values.
     */
    private ProductionMonitoring.ResultBean.WaterInflowBean setValue(ProductionMonitoring.ResultBean.WaterInflowBean water, JSApiCallBackInfo.Tags post) {
        water.setValue(String.valueOf(DataFormalUtils.double2Point(post.getValue())));
        if (post.getRangeInfo() != null) {
            if (post.getRangeInfo().getCunder() != null) {
                water.setCunder(DataFormalUtils.Double2Point(post.getRangeInfo().getCunder().floatValue()));
            }
            if (post.getRangeInfo().getWunder() != null) {
                water.setWunder(DataFormalUtils.Double2Point(post.getRangeInfo().getWunder().floatValue()));
            }
            if (post.getRangeInfo().getRunder() != null) {
                water.setRunder(DataFormalUtils.Double2Point(post.getRangeInfo().getRunder().floatValue()));
            }
            if (post.getRangeInfo().getCupper() != null) {
                water.setCupper(DataFormalUtils.Double2Point(post.getRangeInfo().getCupper().floatValue()));
            }
            if (post.getRangeInfo().getWupper() != null) {
                water.setWupper(DataFormalUtils.Double2Point(post.getRangeInfo().getWupper().floatValue()));
            }
            if (post.getRangeInfo().getRupper() != null) {
                water.setRupper(DataFormalUtils.Double2Point(post.getRangeInfo().getRupper().floatValue()));
            }
        }
        if (post.getAlertNow() != null) {
            water.setAlarm(post.getAlertNow());
        }
        return water;
    }

}
