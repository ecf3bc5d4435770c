/*
 * Drives the production-equipment part of a host activity. It looks up that activity's views,
 * loads process units and equipment types over HTTP into two tab rows, and for the selected type
 * and unit loads an equipment icon list and a list of real-time parameter groups. initView must
 * run before initData. initData creates a JS-backed WebView helper; once its page has loaded, it
 * registers the listeners, starts the unit request (which then chains the type request) and
 * installs the helper's callbacks. The cids gathered from each equipment response are sent to the
 * helper for current values and then subscribed one by one, and every value that arrives goes
 * through setMyData, which updates the shared dataList and pupmingRealTimeInfo models and
 * refreshes their adapters. A toggle swaps the real-time list for a history table requested with
 * unit "minute5" between the start and stop date buttons, and a footer load pages that table
 * backwards.
 */
package com.caltara.test.ewatersys.activity.produce;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.group.ProductionEquipmentItemActivity;
import com.caltara.test.ewatersys.adapter.PumpAdapter;
import com.caltara.test.ewatersys.adapter.group.ProducEquipmentItemAdapter;
import com.caltara.test.ewatersys.adapter.group.ProducHistoryTitleAdapter;
import com.caltara.test.ewatersys.adapter.group.PupmingHistoryTimeListAdapter;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.itemdecoration.OperatingItemDecoration;
import com.caltara.test.ewatersys.model.Equipparrm;
import com.caltara.test.ewatersys.model.JSApiCallBackInfo;
import com.caltara.test.ewatersys.model.Production;
import com.caltara.test.ewatersys.model.ProdutionEpuipDetails;
import com.caltara.test.ewatersys.model.group.EquipMillsInfo;
import com.caltara.test.ewatersys.model.group.HistoryPupmingToPlantInfo;
import com.caltara.test.ewatersys.model.group.HomeMoreTRDataInfo;
import com.caltara.test.ewatersys.model.group.HomeMoreTRInfo;
import com.caltara.test.ewatersys.model.group.HomeMoreTResultInfo;
import com.caltara.test.ewatersys.model.group.PupmingRealTimeInfo;
import com.caltara.test.ewatersys.monitor.utils.DialogProgress;
import com.caltara.test.ewatersys.popwindow.DataCheckDialog;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.utils.DataFormalUtils;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.DensityUtil;
import com.caltara.test.ewatersys.utils.GsonUtil;
import com.caltara.test.ewatersys.utils.JSFormServiceUtils;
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
 * 描述：生产工艺——生产设备
 */

public class ProductionEquipment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PumpAdapter.MyItemClickListener {
    private View errorWebView;
    //生产设备所属工艺单元
    private TabLayout mTabEquipmentProcud;
    //生产设备类型
    private TabLayout mAllEquipType;
    /**
     * The host activity; all views, dialogs and toasts in this class go through it, so initView
     * must set it before anything else runs.
     */
    private Activity activity;
    private ScrollView scrollView;
    /**
     * Table container whose pull-down refresh is turned off in initView; only its footer load is
     * used, to page history backwards.
     */
    private AbPullToRefreshView pulltorefreshview;
    //历史开关
    private ToggleButton mSwitchView;
    //日历的bg
    private LinearLayout mDynamicView;
    private TextView tvTime, tvCodeValue;
    //下载
    private Button btnDownload;
    //是否首次加载
    private Boolean firstTouch;
    //存储所有CID
    private List<String> stringList;
    //设备图标的recycle
    private RecyclerView recycleEquip;
    //对应三级目录的CID集合
    private Map<String, PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData.PupmingRealTimeList> mCidInfoMap;
    /**
     * 生产设备选择后id
     */
    private String eqid;
    private String id;
    //生产设备列表数据
    private List<ProdutionEpuipDetails.ResultBean.Data> dataList;
    //加载框（小圆圈）
    private DialogProgress dialogProgress;
    /**
     * 弹框
     **/
    private PopupWindow mPopupWindow;
    /**
     * Adapter of the horizontal equipment icon list; null until the first equipment response,
     * after which setEquipDetails only hands it new lists.
     */
    private PumpAdapter adapter;
    /**
     * Vertical list of real-time parameter groups; it gets a new ProducEquipmentItemAdapter on
     * every equipment response and is hidden while history is shown.
     */
    private RecyclerView recyclerView;
    /**
     * Horizontal row of group names; tapping one picks which group's parameters become the history
     * table columns.
     */
    private RecyclerView rvHistoryTitle;
    /**
     * Holds the history table header; addViewForLin empties it and adds one row of cells, one per
     * cid.
     */
    private LinearLayout right_title_container;
    /**
     * Created in initData only when firstTouch is true; it owns the WebView whose page load starts
     * the whole loading chain, and it reports values through the listeners set in
     * setJsFormServiceCallBack.
     */
    private JSFormServiceUtils jsFormServiceUtils;
    //生产工艺实时数据
    private PupmingRealTimeInfo pupmingRealTimeInfo;
    private List<Equipparrm.ResultBean.EquipParrmModel> parrmModelList;
    /**
     * Recreated for each equipment response over pupmingRealTimeInfo's groups; setMyData asks it
     * to redraw one group when a value arrives.
     */
    private ProducEquipmentItemAdapter pupmingRealTimeItemAdapter;
    /**
     * Body of the history table: one horizontal row per time label, cleared only by addViewForLin,
     * so footer loads append below the existing rows.
     */
    private LinearLayout rightBottonGp;
    //存放参数的报警等级
    private Map<Integer, Map<Integer, Integer>> itemParamsMap;
    //生产设备类型
    private List<Production.ResultBean.Equiptype> equiptype;
    //点击生产设备详情
    private int itemPosition = 0;

    private List<Float> dataSource = new ArrayList<>();
    private PupmingHistoryTimeListAdapter homeMoreTimeListAdapter;
    /**
     * Screen width in pixels, read once in initView; showPopupWindow uses it to decide whether the
     * bubble fits to the right of the tapped icon.
     */
    private int SCREEN_WIDTH;
    /**
     * Left fixed column of time labels, fed by homeMoreTimeListAdapter.
     */
    private MyListView leftListView;
    /**
     * Header and body horizontal scrollers; initView links each to the other so a sideways scroll
     * of one moves both.
     */
    private SyncHorizontalScrollView titleHorScv, contentHorScv;
    /**
     * Container of the group-name row, shown only while the history toggle is on.
     */
    private RelativeLayout rvHistoryGroup;

    private TextView tvTimeTitle;
    //生产设备生产类型的id
    private String etypeid = "";
    //生产设备生产类型position
    private int typePosition;
    private View dialogView;
    /**
     * Sits inside the popup bubble; showPopupWindow empties it and adds one text row per parameter
     * of the tapped equipment.
     */
    LinearLayout lineBubble;
    private LinearLayout ll_day, ll_hours;
    private TextView tvChartTime, tvChartUnit;
    private ImageView iv_day, iv_hours;
    // 获取声明周期的tag
    public String TAG = "ProductionEquipment";
    /**
     * Created by initNetRequest after the WebView page has loaded.
     */
    private RequestHandler mRequestHandler;
    /**
     * Only read through getUint; nothing in this class assigns another value.
     */
    private String unit = "day";
    public Double mCupperHeight;
    public Double mCunderHeight;
    public Double mWupperHeight;
    public Double mWunderHeight;
    public int mMinHeight = 0;
    public int mMaxHeight = 100;
    private long time;

    private String Inwaterflag = "1";
    /**
     * Id of the selected process unit, sent together with etypeid in findByIdEquip; the empty
     * string stands for the "全部" tab.
     */
    private String mMillsId = "";
    // 生产设备的按钮
    private Button btnStartTimes, btnStopTimes;
    private String dataUnit;
    /**
     * Column order of the history table: the cids of the selected real-time group, rebuilt by
     * addViewForLin. The header cells and each row's cells follow this order.
     */
    private List<String> cidsList;
    /**
     * Result of the last history request, built by getParamsHistory and read only by
     * initTableView.
     */
    private HomeMoreTRInfo homeMoreTRInfo;
    private List<ProdutionEpuipDetails.ResultBean.Data.ParamList> toServicepParamlist;

    //实时数据选中的标题位置
    private int historyTitleCheckProtion;
    /**
     * Group names for the title row; the same list object is cleared and refilled in findByIdEquip
     * before notifyDataSetChanged.
     */
    private List<String> producHistoryDataList;
    private ProducHistoryTitleAdapter producHistoryTitleAdapter;
    /**
     * Time labels of the left column. When null, the next initTableView starts a new adapter with
     * its batch; otherwise the batch is appended. addViewForLin sets it to null, so a reload
     * replaces the column while a footer load extends it.
     */
    private List<String> datelist;
    /**
     * Process units from getEquipMills; unit tab p (p ≥ 1) maps to index p − 1 because tab 0 is
     * "全部".
     */
    private List<EquipMillsInfo.EquipMillsInfoResult.EquipMillsInfoData> equipMillsInfoData;
    /**
     * Selected unit tab index, passed on to the detail activity.
     */
    private int equipPosition;
    /**
     * Date-range row, shown only while history is on.
     */
    private LinearLayout ll_history_group;
    /**
     * Opens the detail activity for the group selected in the title row.
     */
    private ImageView iv_history;
    //设备弹框中的文字
    TextView tvCreateTime, tvUnit, tvName;
    /**
     * End of the next history request window, as produced by DateUtils.string2Long.
     */
    private Long finallytime;
    /**
     * Start of the next history request window; a footer load turns it into the next window's end.
     */
    private long toDate;
    private PopDataPicker popDataPicker;
    private Integer analog;

    /**
     * Does nothing; the instance cannot be used until initView has bound the activity and views.
     */
    public ProductionEquipment() {
    }


    /**
     * Binds this controller to the host activity: it stores the passed views, finds the rest by
     * id, sets both date buttons to today's date, measures the screen and configures the three
     * lists. firstTouch is kept for initData.
     */
    public void initView(Activity activity, ScrollView scrollView, LinearLayout mDynamicView, TextView tvTime, TextView tvCodeValue, ToggleButton mSwitchView, Button btnDownload, WebSocketUtils webSocketUtils, Boolean firstTouch) {
        this.activity = activity;
        this.scrollView = scrollView;
        this.mDynamicView = mDynamicView;
        this.tvTime = tvTime;
        this.tvCodeValue = tvCodeValue;
        this.mSwitchView = mSwitchView;
        this.btnDownload = btnDownload;
        this.firstTouch = firstTouch;

        // Shared progress dialog; findByIdEquip and addViewForLin show it, and value callbacks,
        // table builds or failure paths dismiss it.
        dialogProgress = new DialogProgress(activity);
        mAllEquipType = activity.findViewById(R.id.tab_equipment_type);
        recycleEquip = activity.findViewById(R.id.recycle_equip);
        mTabEquipmentProcud = activity.findViewById(R.id.tab_equipment_produc);
        btnStartTimes = activity.findViewById(R.id.btn_production_start_times);
        btnStopTimes = activity.findViewById(R.id.btn_production_stop_times);

        // Both buttons start on the same day, so the first history window runs from that day's
        // 00:00:00 to the end computed in getParamsHistory.
        String stringTime = DateUtils.getCurrentDateStr()+"";
        btnStartTimes.setText(stringTime);
        btnStopTimes.setText(stringTime);
        this.itemParamsMap = new HashMap<>();

        // Display.getSize gives the usable width in pixels, which is used only for popup
        // placement.
        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        SCREEN_WIDTH = point.x;

        rvHistoryTitle = activity.findViewById(R.id.rv_history_title_produc_two);
        pulltorefreshview = activity.findViewById(R.id.pulltorefreshview_two);
        // Pull-down refresh is off; history reloads come from the toggle, the date pickers and
        // title taps, and the footer load fetches earlier data.
        pulltorefreshview.setPullRefreshEnable(false);
        leftListView = activity.findViewById(R.id.left_container_listview_two);
        rightBottonGp = activity.findViewById(R.id.home_more_right_bottom_gp_two);
        right_title_container = activity.findViewById(R.id.right_title_container_two);
        titleHorScv = activity.findViewById(R.id.title_horsv_two);
        contentHorScv = activity.findViewById(R.id.content_horsv_two);
        tvTimeTitle = activity.findViewById(R.id.tv_table_title_left_two);
        rvHistoryGroup = activity.findViewById(R.id.rl_history_title_produc_two);
        ll_history_group = activity.findViewById(R.id.ll_history_group_two);

        // The mutual links keep the header and body scrollers at the same horizontal offset.
        titleHorScv.setScrollView(contentHorScv);
        contentHorScv.setScrollView(titleHorScv);

        cidsList = new ArrayList<>();
        // mCidInfoMap is only ever added to by addViewForLin, so it keeps entries from earlier
        // groups; getParamsHistory looks entries up by cid.
        mCidInfoMap = new HashMap<>();

        iv_history = activity.findViewById(R.id.iv_history_title_produc_two);
        recyclerView = activity.findViewById(R.id.rv_production_water_two);
        final LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mLinearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        // This replaces the animator whose change animations were just turned off; the zero
        // durations and the repeated setSupportsChangeAnimations(false) below apply to the new
        // instance, so item updates redraw without flashing.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //生产工艺监测的实时图标标题
        final LinearLayoutManager mLinearLayoutManagerHistory = new LinearLayoutManager(activity);
        mLinearLayoutManagerHistory.setOrientation(OrientationHelper.HORIZONTAL);
        // Group names scroll sideways in a single row.
        rvHistoryTitle.setLayoutManager(mLinearLayoutManagerHistory);
        ((DefaultItemAnimator) rvHistoryTitle.getItemAnimator()).setSupportsChangeAnimations(false);
        // Swaps in a fresh default animator after the cast above configured the old one.
        rvHistoryTitle.setItemAnimator(new DefaultItemAnimator());
        producHistoryDataList = new ArrayList<>();
        // The adapter is built over producHistoryDataList, which later code clears and refills
        // instead of replacing.
        producHistoryTitleAdapter = new ProducHistoryTitleAdapter(activity, producHistoryDataList);
        rvHistoryTitle.setAdapter(producHistoryTitleAdapter);

        /**resyle中的item改变屏幕闪动*/
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator())
                .setSupportsChangeAnimations(false);
    }


    /**
     * Only acts when firstTouch is true: it creates the helper and a WebViewClient, and all
     * loading starts from onPageFinished.
     */
    public void initData() {
        if(firstTouch){
            jsFormServiceUtils = new JSFormServiceUtils(activity);
            stringList = new ArrayList<>();
            jsFormServiceUtils.getWebView().setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(final WebView view, final String url) {
                    // Order matters. setListener comes before getEquipMills because TabLayout
                    // selects the first tab added to an empty layout and reports it to the
                    // listeners already registered; that first selection is what starts the
                    // equipment load. The helper callbacks are installed here as well, before any
                    // equipment response can reach getData.
                    super.onPageFinished(view, url);
                    // 接收到当前页面加载完成的通知消息后，才调用JS相关方法，避免JS方法找不到的问题。
                    setListener();
                    getEquipMills();
                    initNetRequest();
                    setJsFormServiceCallBack();
                }
            });
        }
    }

    public void initNetRequest() {
        // Handler() binds to the looper of the calling thread; this is called from onPageFinished.
        this.mRequestHandler = new RequestHandler();
    }

    /**
     * 描述：获取属于当前水厂的所有监测设备
     */
    public void getEquipMills() {

        // The background thread does the blocking request; onPostExecute runs on the UI thread,
        // where the tabs are added.
        AsyncTask<String, Void, String> asyncTask = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                OkHttpHelp okHttpHelp = OkHttpHelp.getInstance();
                return okHttpHelp.getEquipMills();
            }

            @Override
            protected void onPostExecute(String respond) {
                super.onPostExecute(respond);
                // Only a response accepted by CN.checkRespond is parsed; otherwise
                // equipMillsInfoData keeps any earlier value.
                if (CN.checkRespond(activity, respond)) {
                    EquipMillsInfo equipMillsInfo = new Gson().fromJson(respond, EquipMillsInfo.class);
                    if (equipMillsInfo != null) {
                        if (equipMillsInfo.getResult() != null && equipMillsInfo.getResult().getData() != null) {
                            equipMillsInfoData = equipMillsInfo.getResult().getData();
                        }
                    }
                    // Adding the "全部" tab selects it and fires the unit listener. equiptype is
                    // still null at that point, so the listener only records position 0 and an
                    // empty mMillsId without loading anything.
                    if (equipMillsInfoData != null && equipMillsInfoData.size() > 0) {
                        setmTabEquipmentProcud();
                    }
                }
                // Runs whether or not the unit request succeeded, so equipment types are always
                // requested, and only after any unit tabs exist.
                initEquipType();
            }
        };
        asyncTask.execute();
    }

    /**
     * Second step of the startup chain; the tabs it adds trigger the first equipment load.
     */
    public void initEquipType(){
        AsyncTask<String, Void, String> asyncTask = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                OkHttpHelp okHttpHelp = OkHttpHelp.getInstance();
                return okHttpHelp.findAllEquipType();
            }

            @Override
            protected void onPostExecute(String respond) {
                super.onPostExecute(respond);
                if (CN.checkRespond(activity, respond)) {
                    Production production = new Gson().fromJson(respond, Production.class);
                    if (production != null) {
                        if (production.getResult() != null && production.getResult().getData() != null) {
                            equiptype = production.getResult().getData();
                        }
                    }
                    if (equiptype != null && equiptype.size() > 0) {
                        // Runs only when at least one type came back; otherwise no type tab exists
                        // and the tabs never reach findByIdEquip.
                        setAllMills();
                    }
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * Tab i gets equiptype i, so a tab position indexes equiptype directly. The first tab added is
     * selected automatically, which sets etypeid and calls findByIdEquip with the mMillsId chosen
     * earlier.
     */
    private void setAllMills() {
        for (int i = 0; i < equiptype.size(); i++) {
            mAllEquipType.addTab(mAllEquipType.newTab().setText(equiptype.get(i).getName()), i);
        }
    }


    /**
     * Unit tabs are shifted by one behind "全部": with three units, tabs 0 to 3 exist and tab 3 maps
     * to equipMillsInfoData index 2.
     */
    private void setmTabEquipmentProcud() {
        mTabEquipmentProcud.addTab(mTabEquipmentProcud.newTab().setText("全部"), 0);
        for (int i = 0; i < equipMillsInfoData.size(); i++) {
            mTabEquipmentProcud.addTab(mTabEquipmentProcud.newTab().setText(equipMillsInfoData.get(i).getName()), i + 1);
        }
    }

    /**
     * Wires the toggle, both date buttons, both tab rows, the table footer, the group title row
     * and the detail icon. It is called once from onPageFinished, before any tab exists.
     */
    protected void setListener() {
        mSwitchView.setOnCheckedChangeListener(this);
        btnStartTimes.setOnClickListener(this);
        btnStopTimes.setOnClickListener(this);

        mAllEquipType.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A new type resets the tapped equipment and records the tab position for the
                // detail activity.
                itemPosition = 0;
                typePosition = tab.getPosition();
                if (dataList != null) {
                    // Empties the current equipment list at once, so OnItemClickListener's size
                    // check rejects taps until the new response replaces the list.
                    dataList.clear();
                }
                // Guard against a tab that reports no position.
                if (tab.getPosition() == -1) {
                    return;
                }
                // etypeid keeps its previous value if the position is out of range.
                if (equiptype != null && equiptype.size() > tab.getPosition()) {
                    etypeid = equiptype.get(tab.getPosition()).getId();
                }
                if (adapter != null) {
                    adapter.setEquipPosition(tab.getPosition());
                }
                //根据设备水厂设备获取相应的数据
                findByIdEquip();
                // The selection is reset to the first icon. This runs right after findByIdEquip
                // has started, before its response arrives.
                if (adapter != null) {
                    adapter.setSelectIndex(0);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        /****************************生产设备所属工艺单元**********************************/
        mTabEquipmentProcud.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 第0个标签为“全部”，其余标签依次对应工艺单元
                if (equipMillsInfoData != null && equipMillsInfoData.size() >= tab.getPosition()) {
                    // The size >= position check admits positions 0 to size, so for p ≥ 1 the
                    // index p − 1 below stays inside the list.
                    equipPosition = tab.getPosition();
                    if (tab.getPosition() == 0) {
                        mMillsId = "";
                    } else {
                        mMillsId = equipMillsInfoData.get(tab.getPosition() - 1).getId();
                    }
                    // With no type list loaded there is nothing to query yet; the type tab's
                    // selection will load later using this mMillsId.
                    if (equiptype == null) {
                        return;
                    }
                    findByIdEquip();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        pulltorefreshview.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // A footer load fetches the window before the current one, without rebuilding the
                // header or clearing the left column.
                getParamsHistory(1);
            }
        });
        /*
         * 生产工艺条件 实时图表
         */
        producHistoryTitleAdapter.setOnItemClickListener(new ProducHistoryTitleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Stores the chosen group index, then rebuilds the header from that group's
                // parameters and reloads its history as a fresh window.
                historyTitleCheckProtion = position;
                addViewForLin(0);
            }
        });
        /**生产工艺的详情**/
        iv_history.setOnClickListener(v -> {
            // Opens the detail activity with the whole group list, the chosen group, both tab
            // positions and both lookup lists. The lists are put as Serializable extras, so their
            // runtime objects must be serializable.
            if (pupmingRealTimeInfo != null && pupmingRealTimeInfo.getResult() != null && pupmingRealTimeInfo.getResult().getData() != null) {
                Intent intent = new Intent(activity, ProductionEquipmentItemActivity.class);
                intent.putExtra("pupmingRealTimeData", (Serializable) pupmingRealTimeInfo.getResult().getData());
                intent.putExtra("position", historyTitleCheckProtion);
                intent.putExtra("equipPosition", equipPosition);
                intent.putExtra("typePosition",typePosition);
                intent.putExtra("equiptype",(Serializable) equiptype);
                intent.putExtra("equipMillsInfoData", (Serializable) equipMillsInfoData);
                intent.putExtra("type", 1);
                activity.startActivity(intent);
            }
        });
    }


    /**根据获取的设备点击事件**/
    @Override
    public void OnItemClickListener(int postion, View view) {
        // Ignores taps whose index lies past the current dataList, which can happen after a type
        // change has cleared it.
        if (dataList.size() > postion) {
            this.itemPosition = postion;
            // 设置选中的数据
            adapter.setSelectIndex(postion);
            // The selection is pushed to the adapter and redrawn before the popup opens; eqid is
            // stored afterwards.
            adapter.notifyDataSetChanged();

            showPopupWindow(view, dataList.get(postion));
            eqid = dataList.get(postion).getId();

        }
    }


    /**
     * 通过水厂的设备ID获取相应的数据，同时根据环境的不同，使用WebView渲染数据
     */
    private void findByIdEquip() {
        // Loads equipment for the current etypeid and mMillsId. The same response is parsed twice:
        // once as equipment details for the icon list, and once as real-time groups for the
        // parameter list and title row. All cids from both go into stringList for the JS helper.
        // The progress dialog is dismissed here only on failure; on success it is left to
        // setMyData, the JS callbacks or the table build.
        AsyncTask<String, Void, String> asyncTask = new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Skips showing when the dialog is already visible or the activity is finishing,
                // since a dialog cannot be shown for a finishing activity.
                if (!dialogProgress.isShowing() && !activity.isFinishing()) {
                    dialogProgress.show();
                    dialogProgress.setMessage("加载中，请稍后");
                }
            }

            @Override
            protected String doInBackground(String... params) {
                OkHttpHelp okHttpHelp = OkHttpHelp.getInstance();
                // Reads etypeid and mMillsId when the background task runs, not when the task was
                // created.
                return okHttpHelp.findByIdEquip(etypeid, mMillsId);
            }

            @Override
            protected void onPostExecute(String respond) {
                super.onPostExecute(respond);
                // Both lists are rebuilt from this response. They are cleared even when it fails,
                // so a failed load leaves no cids and no group names.
                stringList.clear();
                producHistoryDataList.clear();
                if (CN.checkRespond(activity, respond)) {
                    //生产工艺生产设备
                    ProdutionEpuipDetails production = new Gson().fromJson(respond, ProdutionEpuipDetails.class);
                    // If the response has no data, dataList keeps its earlier list, which a type
                    // change will already have cleared.
                    if (production != null) {
                        if (production.getResult() != null && production.getResult().getData() != null) {
                            dataList = production.getResult().getData();
                        }
                    }
                    if (dataList != null) {
                        // Runs for an empty list too, so the icon list is emptied.
                        setEquipDetails();
                        if (dataList.size() > 0) {
                            // For each equipment the run-state cid comes first, then each
                            // parameter cid; duplicates are not removed.
                            for (int i = 0; i < dataList.size(); i++) {
                                ProdutionEpuipDetails.ResultBean.Data.RunParam runParam = dataList.get(i).getRunparam();
                                if (runParam != null && runParam.getCid() != null) {
                                    stringList.add(runParam.getCid());
                                }
                                List<ProdutionEpuipDetails.ResultBean.Data.ParamList> list = dataList.get(i).getParamlist();
                                if (list != null && list.size() > 0) {
                                    for (int y = 0; y < list.size(); y++) {
                                        stringList.add(list.get(y).getCid());
                                    }
                                }
                            }

                            // getData is called only on API 19 and above.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                // The lambda passed here does nothing; this class reacts to values
                                // only in the listeners set in setJsFormServiceCallBack.
                                jsFormServiceUtils.getData(stringList, data -> {

                                });
                            }
                        }
                    }

                    /**生产工艺实时数据**/
                    pupmingRealTimeInfo = new Gson().fromJson(respond, PupmingRealTimeInfo.class);
                    // Same raw response, read into the real-time group model.
                    if (pupmingRealTimeInfo != null) {
                        if (pupmingRealTimeInfo.getResult() != null && pupmingRealTimeInfo.getResult().getData() != null) {
                            List<PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData> dataInfos = pupmingRealTimeInfo.getResult().getData();
                            // A new adapter is built per response and attached to recyclerView
                            // further down.
                            pupmingRealTimeItemAdapter = new ProducEquipmentItemAdapter(activity, pupmingRealTimeInfo.getResult().getData());
                            // Group cids are appended after getData was called above; the api
                            // callback later subscribes every cid in stringList, these included.
                            for (int i = 0; i < dataInfos.size(); i++) {
                                if (dataInfos.get(i) != null && dataInfos.get(i).getParamlist() != null) {
                                    for (int y = 0; y < dataInfos.get(i).getParamlist().size(); y++) {
                                        stringList.add(dataInfos.get(i).getParamlist().get(y).getCid());
                                    }
                                }
                            }
                            /**生产工艺实时数据的显示**/
                            if (pupmingRealTimeInfo != null && pupmingRealTimeInfo.getResult() != null && pupmingRealTimeInfo.getResult().getData() != null) {
                                // One title per group, in group order, so a title's position
                                // equals its group index.
                                for (int i = 0; i < pupmingRealTimeInfo.getResult().getData().size(); i++) {
                                    producHistoryDataList.add(pupmingRealTimeInfo.getResult().getData().get(i).getName());
                                }
                                producHistoryTitleAdapter.notifyDataSetChanged();
                            }
                            // Stable ids are requested before the adapter is attached, as
                            // RecyclerView requires.
                            pupmingRealTimeItemAdapter.setHasStableIds(true);
                            recyclerView.setAdapter(pupmingRealTimeItemAdapter);
                            // Tapping a group opens the detail activity on that group; unlike the
                            // detail icon, this path sends no "type" extra.
                            pupmingRealTimeItemAdapter.setOnItemClickListener(position -> {
                                if (pupmingRealTimeInfo != null && pupmingRealTimeInfo.getResult() != null && pupmingRealTimeInfo.getResult().getData() != null) {
                                    Intent intent = new Intent(activity, ProductionEquipmentItemActivity.class);
                                    intent.putExtra("pupmingRealTimeData", (Serializable) pupmingRealTimeInfo.getResult().getData());
                                    intent.putExtra("equiptype",(Serializable) equiptype);
                                    intent.putExtra("equipMillsInfoData", (Serializable) equipMillsInfoData);
                                    intent.putExtra("equipPosition", equipPosition);
                                    intent.putExtra("typePosition",typePosition);
                                    intent.putExtra("position", position);
                                    activity.startActivity(intent);
                                }
                            });
                        }
                    }
                    // While history is shown, the table is rebuilt for the new group list as a
                    // fresh window.
                    if (mSwitchView.isChecked()) {
                        getValue(0);
                    }
                } else {
                    // Failure path; on success the dialog stays up until later work dismisses it.
                    dialogProgress.dismiss();
                }
            }
        };
        asyncTask.execute();
    }


    /**
     * Creates the icon list's layout, spacing decoration and adapter on first use only, so
     * repeated loads neither stack decorations nor replace the click listener; later calls pass
     * the new list to setOperatingList.
     */
    public void setEquipDetails() {
        if (adapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycleEquip.setLayoutManager(linearLayoutManager);
            recycleEquip.addItemDecoration(new OperatingItemDecoration(10));
            // The adapter also receives equiptype, the type list current when it is created.
            adapter = new PumpAdapter(activity, dataList, equiptype);
            recycleEquip.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        } else {
            adapter.setOperatingList(dataList);
        }
    }

    /**
     * Both getters return the button texts as currently shown.
     */
    public String start(){
        return btnStartTimes.getText().toString();
    }
    public String stop(){
        return btnStopTimes.getText().toString();
    }
    public void setTvChartTime(String time){
        tvChartTime.setText(time);
    }

    /**
     * The date pickers open only while history is shown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_production_start_times:
                if (!mSwitchView.isChecked()) {
                    return;
                }
                // The picker opens on the button's current date.
                final PopDataPicker startTimes = new PopDataPicker(activity, false, btnStartTimes.getText().toString());
                startTimes.showAsDropDown(btnStartTimes);
                startTimes.setPickerCallBack(new PopDataPicker.PickerCallBack() {
                    @Override
                    public void onSelectAndShow(String dataStr) {
                        // A positive checkSize result is rejected with a toast saying only times
                        // before today may be chosen.
                        int data = DateUtils.checkSize(dataStr);
                        if (data > 0) {
                            ToastManager.makeToast(activity, "只能选择今天之前时间");
                        } else {
                            btnStartTimes.setText(dataStr);
                            // After the new start date is set, DataCheckDialog.dataCheckStart
                            // checks it against the stop date with the argument 12 before the
                            // reload.
                            DataCheckDialog.dataCheckStart(activity,btnStartTimes,btnStopTimes, 12);
                            if (mSwitchView.isChecked()) {
                                // getValue(1) rebuilds the header and the left column, but
                                // getParamsHistory computes the window in continuation mode, where
                                // the end becomes the previous toDate.
                                getValue(1);
                            }
                        }
                    }
                });
                break;
            case R.id.btn_production_stop_times:
                if (!mSwitchView.isChecked()) {
                    return;
                }
                // Same flow as the start picker, checked with DataCheckDialog.dataCheckEnd.
                final PopDataPicker stopTimes = new PopDataPicker(activity, false, btnStopTimes.getText().toString());
                stopTimes.showAsDropDown(btnStopTimes);
                stopTimes.setPickerCallBack(new PopDataPicker.PickerCallBack() {
                    @Override
                    public void onSelectAndShow(String dataStr) {
                        int data = DateUtils.checkSize(dataStr);
                        if (data > 0) {
                            ToastManager.makeToast(activity, "只能选择今天之前时间");
                        } else {
                            btnStopTimes.setText(dataStr);
                            DataCheckDialog.dataCheckEnd(activity,btnStartTimes,btnStopTimes, 12);
                            if (mSwitchView.isChecked()) {
                                getValue(1);
                            }
                        }
                    }
                });
                break;
        }

    }



    /**
     * Thin entry point for a history reload; tag 0 means a fresh window and 1 continues from the
     * previous start.
     */
    private void getValue(int tag) {
        addViewForLin(tag);
    }


    /**
     * Starts a history reload: it shows the dialog, empties header and body, drops the left-column
     * list so the next build creates a new one, rebuilds cidsList and the header cells from the
     * group at historyTitleCheckProtion, then requests data. When that index has no group or no
     * parameters, no header is added and cidsList stays empty.
     */
    private void addViewForLin(int tag) {
        dialogProgress.show();
        right_title_container.removeAllViews();
        datelist = null;
        // 删除右下角内容
        rightBottonGp.removeAllViews();
        cidsList.clear();
        View viewGroup = LayoutInflater.from(activity)
                .inflate(R.layout.adapter_home_more_element, null);
        LinearLayout group = viewGroup.findViewById(R.id.home_more_item_ele_gp);
        // The index must fall inside the current group list, which may have shrunk since the index
        // was chosen.
        if (pupmingRealTimeInfo != null && pupmingRealTimeInfo.getResult() != null && pupmingRealTimeInfo.getResult().getData() != null &&
                pupmingRealTimeInfo.getResult().getData().size() > historyTitleCheckProtion &&
                pupmingRealTimeInfo.getResult().getData().get(historyTitleCheckProtion) != null && pupmingRealTimeInfo.getResult().getData().get(historyTitleCheckProtion).getParamlist() != null) {
            List<PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData.PupmingRealTimeList> millsParamDataInfo = pupmingRealTimeInfo.getResult().getData().get(historyTitleCheckProtion).getParamlist();
            for (int i = 0; i < millsParamDataInfo.size(); i++) {
                // Parameters without a cid get neither a header cell nor a column, which keeps
                // header cells and row cells in step.
                if (millsParamDataInfo.get(i).getCid() != null) {
                    mCidInfoMap.put(millsParamDataInfo.get(i).getCid(), millsParamDataInfo.get(i));
                    cidsList.add(millsParamDataInfo.get(i).getCid());
                    TextView textView = new TextView(activity);
                    if (!TextUtils.isEmpty(millsParamDataInfo.get(i).getUnit())) {
                        // The header label is "name(unit)" with the unit passed through
                        // UnitUtils.getShowUnit, or just the name when there is no unit.
                        textView.setText(millsParamDataInfo.get(i).getName() + "(" + UnitUtils.getShowUnit(activity,millsParamDataInfo.get(i).getUnit()) + ")");
                    }else{
                        textView.setText(millsParamDataInfo.get(i).getName());
                    }
                    // 100dp by 27dp, converted to pixels for the current density.
                    textView.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, activity.getResources().getDisplayMetrics()));
                    textView.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, activity.getResources().getDisplayMetrics()));
                    // One line, ellipsized at the end.
                    textView.setMaxEms(6);
                    textView.setMaxLines(1);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setGravity(Gravity.CENTER);
                    textView.setBackground(activity.getResources().getDrawable(R.drawable.blue_stroke));
                    textView.setTextColor(activity.getResources().getColor(R.color.tab_select_t));
                    group.addView(textView);
                }
            }
            // The header row is attached only when the group was found.
            right_title_container.addView(viewGroup);
        }
        // Requested even when the guard above failed.
        getParamsHistory(tag);
    }

    // 获取数据
    private void getParamsHistory(int tag) {
        // Builds the request window, posts it, and turns the per-cid response into a date column
        // plus rows of text cells. tag 0 computes a fresh window; tag 1 continues backwards from
        // the previous window and also stops the footer spinner.
        String strTime = btnStopTimes.getText().toString();
        // Dashes become slashes to match the "yyyy/MM/dd" patterns used below.
        strTime = strTime.replaceAll("-", "/");
        try {

            // Fresh window: the end comes from the stop date, and the start is the start date at
            // 00:00:00.
            if (tag == 0) {
                // 刷新
                // 获取最新时间
                if (DateUtils.checkTimeMouth2(strTime)) {
                    // When checkTimeMouth2 accepts the stop date, the end is the current time to
                    // the minute; otherwise it is the stop date parsed with the date-only pattern.
                    finallytime = DateUtils.string2Long(DateUtils.getCurrentSecondStr(), "yyyy/MM/dd HH:mm");
                } else {
                    finallytime = DateUtils.string2Long(btnStopTimes.getText().toString().replaceAll("-", "/"), "yyyy/MM/dd");
                }
                //根据查找的时间转换成时间段
                toDate = DateUtils.string2Long(btnStartTimes.getText().toString().replaceAll("-", "/") + " 00:00:00", "yyyy/MM/dd HH:mm:ss");
            } else if (tag == 1) {
                // 加载
                finallytime = toDate;
                // 加载最新时间
                toDate = DateUtils.string2Long(btnStartTimes.getText().toString().replaceAll("-", "/") + " 00:00:00", "yyyy/MM/dd HH:mm:ss");
            }

            // 根据时间因子计算出时间
            if (DateUtils.compareMinute(
                    DateUtils.long2String(toDate,
                            "yyyy/MM/dd HH:mm:ss"), DateUtils
                            .long2String(finallytime,
                                    "yyyy/MM/dd HH:mm:ss"), 4500)) {
                // Caps one request: when compareMinute(start, end, 4500) is true, the start is
                // moved to the end shifted by −4500 through laterMinuteInYear. In continuation
                // mode the end is the previous start and the start goes back to the start date's
                // 00:00:00, so successive footer loads step backwards in capped chunks until they
                // reach the start date.
                toDate = DateUtils.string2Long(DateUtils.laterMinuteInYear(
                        DateUtils.long2String(finallytime,
                                "yyyy/MM/dd HH:mm:ss"), (-4500)),
                        "yyyy/MM/dd HH:mm:ss");
            }
        } catch (ParseException e) {
            // A date that fails to parse ends the reload here, without a request.
            e.printStackTrace();
            return;
        }
        HistoryPupmingToPlantInfo info = new HistoryPupmingToPlantInfo();
        // Request: feature "staRange" at unit "minute5" for every cid joined by commas, from
        // toDate to finallytime.
        info.setUnit("minute5" );
        info.setFeature("staRange");
        info.setTid(GsonUtil.join(cidsList,","));
        info.setStFrom(toDate);
        info.setStTo(finallytime);

        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                OkHttpHelp okHttpHelp = OkHttpHelp.getInstance();
                // The body is the info object serialized by GsonUtil.
                return okHttpHelp.getParamsHistory(activity, GsonUtil.createGsonString(info));
            }

            @Override
            protected void onPostExecute(String respond) {
                String result = "";
                // Empty response: the left column is emptied, a data-error toast is shown, the
                // dialog is closed, and on a continuation the footer spinner is stopped.
                if (TextUtils.isEmpty(respond)) {
                    if (datelist != null && homeMoreTimeListAdapter != null) {
                        datelist.clear();
                        homeMoreTimeListAdapter.notifyDataSetChanged();
                    }
                    ToastManager.makeToast(activity, "数据异常");
                    if (dialogProgress.isShowing()) {
                        dialogProgress.dismiss();
                    }
                    if (tag == 1) {
                        pulltorefreshview.onFooterLoadFinish();
                    }
                    return;
                }
                try {
                    JSONObject mJSONObj = new JSONObject(respond);
                    // Only code 0 yields a result; any other code shows the server's message and
                    // takes the same cleanup as an empty response.
                    if (mJSONObj.getInt("code") == 0) {
                        result = mJSONObj.getString("result");
                    } else {
                        if (datelist != null && homeMoreTimeListAdapter != null) {
                            datelist.clear();
                            homeMoreTimeListAdapter.notifyDataSetChanged();
                        }
                        ToastManager.makeToast(activity, mJSONObj.getString("message"));
                        if (dialogProgress.isShowing()) {
                            dialogProgress.dismiss();
                        }
                        if (tag == 1) {
                            pulltorefreshview.onFooterLoadFinish();
                        }
                        return;
                    }
                } catch (JSONException e) {
                    // On a JSONException, result stays "" and the method continues with it.
                    e.printStackTrace();
                }
                // Expected shape: cid → {"points": [point maps]}, where each point holds keys such
                // as "st", "state", "square" and "sqLen".
                Map<String, Map<String, List<Map<String, Double>>>> valueMap = GsonUtil.changeGsonToMaps(result);
                if (tag == 1) {
                    // The footer spinner is stopped before the build, whatever the result.
                    pulltorefreshview.onFooterLoadFinish();
                }
                if (valueMap != null && valueMap.size() > 0) {
                    homeMoreTRInfo = new HomeMoreTRInfo();
                    HomeMoreTResultInfo homeMoreTResultInfo = new HomeMoreTResultInfo();
                    HomeMoreTRDataInfo homeMoreTRDataInfo = new HomeMoreTRDataInfo();
                    List<String> dataLsit = new ArrayList<>();
                    List<List<String>> resultList = new ArrayList<>();
                    String value = null;
                    // The time column is built only from the first cid's points. Every other
                    // column is read by the same index, so all series are taken to share that
                    // cid's timestamps and order. cidsList must be non-empty. When its first cid
                    // is missing from the response, no rows are built.
                    Map<String, List<Map<String, Double>>> firstCidMap = valueMap.get(cidsList.get(0));
                    // A missing first cid or missing points gives an empty list, and so no rows.
                    List<Map<String, Double>> homeMoreFromPlantPointList = firstCidMap != null && firstCidMap.get("points") != null ? firstCidMap.get("points") : new ArrayList<Map<String, Double>>();
                    for (int y = 0; y < homeMoreFromPlantPointList.size(); y++) {
                        try {
                            // "st" is read as the point's timestamp and formatted as the row
                            // label. A point whose label fails to format is skipped, leaving the
                            // column one shorter.
                            Long stDate = Long.valueOf(homeMoreFromPlantPointList.get(y).get("st").longValue());
                            dataLsit.add(DateUtils.long2String(stDate, "yyyy-MM-dd HH:mm"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                    // The time labels are reversed here and the rows after the loop as well, so
                    // both run opposite to the points order while staying aligned row for row.
                    Collections.reverse(dataLsit);
                    homeMoreTRDataInfo.setDatelist(dataLsit);
                    /****************表头排序*********************/
                    Map<String,List<Map<String, Double>>> valueMapSort= new HashMap<String,List<Map<String, Double>>>();
                    // Each cid in column order maps to its points, or to an empty list when it has
                    // no entry, so every column gets a cell.
                    for(int i = 0; i < cidsList.size();i++){
                        String cid = cidsList.get(i);
                        if(cid != null && valueMap.get(cid) != null ){
                            valueMapSort.put(cid,valueMap.get(cid).get("points"));
                        }else {
                            List<Map<String, Double>> map = new ArrayList<>();
                            valueMapSort.put(cid, map);
                        }
                    }
                    for (int vertical = 0; vertical < dataLsit.size(); vertical++) {
                        List<String> stringList = new ArrayList<>();
                        for (int i = 0; i < cidsList.size(); i++) {
                            // 判断当前Map集合的cid是否存在
                            if(cidsList.get(i) != null && valueMapSort.get(cidsList.get(i)) != null && valueMapSort.get(cidsList.get(i)).size()>0 ) {
                                // The cell for row vertical comes from the same index in this
                                // cid's points.
                                Map<String, Double> stringDoubleMap = valueMapSort.get(cidsList.get(i)).get(vertical);
                                if (stringDoubleMap != null && stringDoubleMap.get("state") !=null) {
                                    // A valid cell needs state strictly between 0 and 63 and a
                                    // positive sqLen; its value is square / sqLen, with a missing
                                    // square taken as 0. Example: square 12 and sqLen 4 give 3,
                                    // formatted by double2Point.
                                    if (stringDoubleMap.get("state") > 0 && stringDoubleMap.get("state") < 63 && stringDoubleMap.get("sqLen")>0 ) {
                                        Double square = stringDoubleMap.get("square") == null ? 0d : stringDoubleMap.get("square");
                                        value = DataFormalUtils.double2Point(square / stringDoubleMap.get("sqLen"));
                                        double mFirstValue = square / stringDoubleMap.get("sqLen");
                                        long mFinalVlue = Math.round(mFirstValue);
                                        if(mCidInfoMap != null && mCidInfoMap.containsKey(cidsList.get(i))){
                                            PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData.PupmingRealTimeList homeMoreParamlistInfo = mCidInfoMap.get(cidsList.get(i));
                                            // Type 0 parameters are on/off: the mean is rounded
                                            // and compared with onoff. Example: square 5 and sqLen
                                            // 6 give 0.83, which rounds to 1; with onoff 1 the
                                            // cell reads "启动", otherwise "停止".
                                            if(homeMoreParamlistInfo.getType() == 0){
                                                if(homeMoreParamlistInfo.getOnoff() == mFinalVlue){
                                                    value = "启动";
                                                    stringList.add(value);
                                                }else{
                                                    value = "停止";
                                                    stringList.add(value);
                                                }
                                            }else{
                                                stringList.add(value);
                                            }
                                        }else{
                                            stringList.add(value);
                                        }
                                    } else {
                                        // Points outside the valid state range show "-".
                                        value = "-";
                                        stringList.add(value);
                                    }
                                } else {
                                    value = "-";
                                    stringList.add(value);
                                }
                            }else{
                                value = "-";
                                stringList.add(value);
                            }
                        }

                        // One row per time label and one cell per cid in cidsList order, matching
                        // the header.
                        resultList.add(stringList);
                    }
                    Collections.reverse(resultList);
                    homeMoreTRDataInfo.setResultList(resultList);
                    homeMoreTResultInfo.setData(homeMoreTRDataInfo);
                    homeMoreTRInfo.setResult(homeMoreTResultInfo);

                    // Builds the views from homeMoreTRInfo.
                    initTableView();
                } else {
                    // No data: the left column is emptied and the dialog closed, leaving the
                    // header in place.
                    if (datelist != null && homeMoreTimeListAdapter != null) {
                        datelist.clear();
                        homeMoreTimeListAdapter.notifyDataSetChanged();
                    }
                    if (dialogProgress.isShowing()) {
                        dialogProgress.dismiss();
                    }
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * Renders homeMoreTRInfo. The time labels go into the left column, either starting a new
     * adapter after a reload or being appended after a footer load, and each result row becomes a
     * horizontal line of cells appended to rightBottonGp. The progress dialog is closed at the
     * end.
     */
    public void initTableView() {
        //时间
        HomeMoreTRDataInfo homeMoreTRDataInfodata = homeMoreTRInfo.getResult().getData();
        if (homeMoreTRDataInfodata.getDatelist() != null && homeMoreTRDataInfodata.getDatelist().size() > 0) {
            // 判断区别过滤时间
            if (datelist == null) {
                // datelist is the list handed to the new adapter; later batches are appended to
                // that same list before notifyDataSetChanged.
                datelist = homeMoreTRDataInfodata.getDatelist();
                homeMoreTimeListAdapter = new PupmingHistoryTimeListAdapter(activity, datelist);
                leftListView.setAdapter(homeMoreTimeListAdapter);
            } else {
                datelist.addAll(homeMoreTRDataInfodata.getDatelist());
                homeMoreTimeListAdapter.notifyDataSetChanged();
            }
        }
        //表格数据
        if (homeMoreTRDataInfodata.getResultList() != null && homeMoreTRDataInfodata.getResultList().size() > 0) {

            // Loops over this batch's time labels; the result list was built with one row per
            // label, so the counts match.
            for (int i = 0; i < homeMoreTRDataInfodata.getDatelist().size(); i++) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setLayoutParams(layoutParams);
                linearLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                for (int y = 0; y < homeMoreTRDataInfodata.getResultList().get(i).size(); y++) {
                    // Null cells are skipped, which makes that row shorter than the header.
                    if (homeMoreTRDataInfodata.getResultList().get(i) != null && homeMoreTRDataInfodata.getResultList().get(i).get(y) != null) {
                        View viewGroup = LayoutInflater.from(activity)
                                .inflate(R.layout.adapter_home_more_time, null);
                        TextView textView = viewGroup.findViewById(R.id.adapter_home_more_time);
                        textView.setText(homeMoreTRDataInfodata.getResultList().get(i).get(y));
                        // The inflated layout already parents the TextView, and a view may have
                        // only one parent, so the TextView is detached before being added to the
                        // row.
                        ViewGroup p = (ViewGroup) textView.getParent();
                        if (p != null) {
                            p.removeView(textView);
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

    /**
     * 描述：切换历史数据显示
     *
     * @param buttonView
     * @param isChecked
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the toggle on shows the title row, date row and download button, hides the
        // real-time list and reloads history as a fresh window. Turning it off only swaps the
        // visibility back; the table contents remain.
        if (isChecked) {
            rvHistoryGroup.setVisibility(View.VISIBLE);
            btnDownload.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            ll_history_group.setVisibility(View.VISIBLE);
            btnDownload.setVisibility(View.VISIBLE);
            getValue(0);
        } else {
            btnDownload.setVisibility(View.GONE);
            rvHistoryGroup.setVisibility(View.GONE);
            ll_history_group.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 弹出popDialog
     **/
    public void showPopupWindow(View v, ProdutionEpuipDetails.ResultBean.Data data) {
        // Screen coordinates of the tapped icon decide where the bubble goes.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        //设置contentView
        if (dialogView == null) {
            // First call: inflates the bubble, keeps its text views and builds the 100dp-wide
            // PopupWindow. Before the bubble is first laid out, dialogView.getWidth() is 0, so the
            // first placement only checks that some space is left to the right of the icon.
            dialogView = activity.getLayoutInflater().inflate(R.layout.pump_view, null);
            lineBubble = dialogView.findViewById(R.id.line_bubble);
            tvName = dialogView.findViewById(R.id.tv_name);
            tvCreateTime = dialogView.findViewById(R.id.tv_time);
            tvUnit = dialogView.findViewById(R.id.tv_unit);
            mPopupWindow = new PopupWindow(dialogView, DensityUtil.dip2px(activity, 100), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // The popup takes no touches or focus, leaving the screen behind it usable.
            mPopupWindow.setTouchable(false);
            mPopupWindow.setFocusable(false);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setOutsideTouchable(true);
            // The bubble goes to the right of the icon, with one background, when the space there
            // exceeds the bubble width; otherwise it goes to the left with the other background.
            if ((SCREEN_WIDTH - (location[0] + v.getWidth())) > dialogView.getWidth()) {
                dialogView.setBackgroundResource(R.mipmap.bubble);
                mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth(), location[1]);
            } else {
                int locationX = location[0] + v.getWidth() - dialogView.getWidth();
                dialogView.setBackgroundResource(R.mipmap.bubbl);
                mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, locationX, location[1]);
            }
        } else {
            // Later calls use the measured width, and the left placement puts the bubble's right
            // edge at the icon's left edge. PopupWindow.showAtLocation returns at once while the
            // popup is already showing, so in that case only the texts below change.
            if ((SCREEN_WIDTH - (location[0] + v.getWidth())) > dialogView.getWidth()) {
                dialogView.setBackgroundResource(R.mipmap.bubble);
                mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth(), location[1]);
            } else {
                int locationX = location[0] - dialogView.getWidth();
                dialogView.setBackgroundResource(R.mipmap.bubbl);
                mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, locationX, location[1]);
            }
        }
        tvName.setText(data.getName());
        try {
            // A creation time of 0 is shown as "----".
            if (data.getCreatetime() != 0) {
                tvCreateTime.setText(DateUtils.long2String(data.getCreatetime(), "yyyy/MM/dd HH:mm"));
            } else {
                tvCreateTime.setText("----");
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        tvUnit.setText("工艺单元:" + data.getMillsname());

        // The rows are rebuilt for each tapped equipment.
        lineBubble.removeAllViews();
        List<ProdutionEpuipDetails.ResultBean.Data.ParamList> list = data.getParamlist();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                TextView tv = new TextView(activity);
                ProdutionEpuipDetails.ResultBean.Data.ParamList param = list.get(i);
                String unit = "";
                if (param != null && param.getUnit() != null) {
                    unit = param.getUnit();
                }
                // Each row reads "name:value" plus the unit, or "name:--" plus the unit when there
                // is no value; an entry with no name still adds an empty TextView.
                if (param != null && param.getName() != null && param.getValue() != null) {
                    tv.setText(param.getName() + ":" + DataFormalUtils.double2Point(param.getValue()) + unit);
                    tv.setTextSize(9);
                    tv.setTextColor(Color.WHITE);
                } else if (param != null && param.getName() != null) {
                    tv.setText(param.getName() + ":--" + unit);
                    tv.setTextSize(9);
                    tv.setTextColor(Color.WHITE);
                }
                lineBubble.addView(tv);
            }
        }

    }


    /**
     * Installs both helper listeners. The api callback handles the bulk answer to getData: each
     * tag's tid, minus its "tid_" prefix, goes to setMyData, and then every cid in stringList is
     * subscribed with eventBook("tid_" + cid). The event callback handles one pushed tag per
     * event. Work is posted with runOnUiThread because it updates adapters and views; on the UI
     * thread, runOnUiThread runs it at once.
     */
    private void setJsFormServiceCallBack() {
        jsFormServiceUtils.setApiCallbackListener(new JSFormServiceUtils.ApiCallbackListener() {
            @Override
            public void apiCallback(String count, String errJsonStr, final String[] paramJsonStrs) {
                // No payload: the dialog is closed and both the update and the subscriptions are
                // skipped.
                if (paramJsonStrs == null || paramJsonStrs.length == 0) {
                    if (dialogProgress.isShowing()) {
                        dialogProgress.dismiss();
                    }
                    return;
                }
                String json = paramJsonStrs[0];
                // Only the first JSON string is read; it holds the list of tags.
                JSApiCallBackInfo jsApiCallBackInfo = new Gson().fromJson(json, JSApiCallBackInfo.class);
                if (jsApiCallBackInfo != null && jsApiCallBackInfo.getTags() != null) {
                    final List<JSApiCallBackInfo.Tags> tags = jsApiCallBackInfo.getTags();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < tags.size(); i++) {
                                String cidBack = tags.get(i).getTid();
                                if (TextUtils.isEmpty(cidBack)) {
                                    // An empty tid stops the loop, so later tags in the same
                                    // answer are not applied.
                                    break;
                                }
                                JSApiCallBackInfo.Tags tagsValue = tags.get(i);
                                setMyData(cidBack.replace("tid_", ""), tagsValue);
                            }
                        }
                    });
                } else {
                    if (dialogProgress.isShowing()) {
                        dialogProgress.dismiss();
                    }
                }

                // Subscriptions follow every non-empty answer, even one whose tags could not be
                // read.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With no cids there is nothing to subscribe, so the dialog is closed.
                        if (stringList == null || stringList.size() == 0) {
                            if (dialogProgress.isShowing()) {
                                dialogProgress.dismiss();
                            }
                            return;
                        } else {
                            for (int y = 0; y < stringList.size(); y++) {
                                jsFormServiceUtils.eventBook("tid_" + stringList.get(y));
                            }
                        }
                    }
                });
            }
        });

        jsFormServiceUtils.setEventBookbackListener(new JSFormServiceUtils.EventBookbackListener() {
            @Override
            public void eventBookback(final String eventName, String infoJsonStr, String[] paramJsonStrs) {
                // Same empty-payload rule as the api callback.
                if (paramJsonStrs == null || paramJsonStrs.length == 0) {
                    if (dialogProgress.isShowing()) {
                        dialogProgress.dismiss();
                    }
                    return;
                }
                String json = paramJsonStrs[0];
                // An event carries one tag; its cid is the event name with "tid_" removed.
                final JSApiCallBackInfo.Tags tags = new Gson().fromJson(json, JSApiCallBackInfo.Tags.class);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setMyData(eventName.replace("tid_", ""), tags);
                    }
                });
            }
        });
    }

    /**
     * 描述：传递数据
     */
    private void setMyData(String cidBack, JSApiCallBackInfo.Tags tagsValue) {
        // Applies one value for cidBack to both models. In dataList it sets each equipment's open
        // state when cidBack is its run-state cid, and recomputes its alarm level and stores the
        // value as text when cidBack is one of its parameters. In pupmingRealTimeInfo it updates
        // the matching parameter's value, alert level and range, then redraws that group. The
        // progress dialog is closed first, since any value means loading has produced results.
        if (dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }
        //生产工艺监测
        if (dataList != null && dataList.size() > 0) {
            for (int k = 0; k < dataList.size(); k++) {
                boolean haveOnOffChange = false;
                // 开关状态
                ProdutionEpuipDetails.ResultBean.Data.RunParam runParam = dataList.get(k).getRunparam();
                // Run state: the value is snapped to 0 or 1 at 0.5 and compared with onoff.
                // Example: 0.7 becomes 1, so the equipment is marked open with onoff 1 and not
                // open with onoff 0.
                if (runParam != null && !TextUtils.isEmpty(runParam.getCid()) && cidBack.equals(runParam.getCid())) {
                    haveOnOffChange = true;
                    float value = tagsValue.getValue();
                    if(value>0.5){
                        value = 1;
                    }else{
                        value = 0;
                    }
                    if (value != runParam.getOnoff()) {
                        dataList.get(k).setMillIsOpen(false);
                    } else {
                        dataList.get(k).setMillIsOpen(true);
                    }
                }

                List<ProdutionEpuipDetails.ResultBean.Data.ParamList> paramlist = dataList.get(k).getParamlist();

                if (paramlist != null && paramlist.size() > 0) {
                    // red and yellow persist across this equipment's parameters, so once a
                    // parameter is red, any later match in the same list keeps the level at 3.
                    boolean red = false;
                    boolean yellow = false;
                    for (int j = 0; j < paramlist.size(); j++) {
                        if (paramlist.get(j).getCid() != null && cidBack.equals(paramlist.get(j).getCid())) {
                            boolean haveCid = true;
                            String alert = tagsValue.getAlertNow();
                            // Levels: 3 for rupper, runder, cupper or cunder; 2 for wupper or
                            // wunder; 1 for any other alert; 4 when there is no alert or the
                            // parameter's alarm flag is not 1.
                            if (!TextUtils.isEmpty(alert) && paramlist.get(j).getAlarm() == 1) {
                                if ("rupper".equals(alert) || "runder".equals(alert) || "cupper".equals(alert) || "cunder".equals(alert)) {
                                    // itemParamsMap is keyed by the parameter index j alone, both
                                    // outer and inner, so the same index in different equipment
                                    // shares one slot, and each inner map holds just the key j.
                                    if (itemParamsMap != null && itemParamsMap.get(j) != null) {
                                        itemParamsMap.get(j).put(j, 3);
                                    } else {
                                        Map<Integer, Integer> paramsMap = new HashMap<>();
                                        paramsMap.put(j, 3);
                                        itemParamsMap.put(j, paramsMap);
                                    }
                                } else if ("wupper".equals(alert) || "wunder".equals(alert)) {
                                    if (itemParamsMap != null && itemParamsMap.get(j) != null) {
                                        itemParamsMap.get(j).put(j, 2);
                                    } else {
                                        Map<Integer, Integer> paramsMap = new HashMap<>();
                                        paramsMap.put(j, 2);
                                        itemParamsMap.put(j, paramsMap);
                                    }
                                } else {
                                    if (itemParamsMap != null && itemParamsMap.get(j) != null) {
                                        itemParamsMap.get(j).put(j, 1);
                                    } else {
                                        Map<Integer, Integer> paramsMap = new HashMap<>();
                                        paramsMap.put(j, 1);
                                        itemParamsMap.put(j, paramsMap);
                                    }
                                }
                            } else {
                                if (itemParamsMap != null && itemParamsMap.get(j) != null) {
                                    itemParamsMap.get(j).put(j, 4);
                                } else {
                                    Map<Integer, Integer> paramsMap = new HashMap<>();
                                    paramsMap.put(j, 4);
                                    itemParamsMap.put(j, paramsMap);
                                }
                            }
                            // The level just stored is read back from its slot: 3 sets red, 2 sets
                            // yellow, and 1 or 4 count as a plain reading.
                            if (itemParamsMap.get(j) != null) {
                                Map<Integer, Integer> paramsMap = itemParamsMap.get(j);
                                if (paramsMap != null && paramsMap.size() > 0) {
                                    for (Integer key : paramsMap.keySet()) {
                                        Integer powerLevel = paramsMap.get(key);
                                        if (powerLevel != null) {
                                            if (powerLevel == 3) {
                                                red = true;
                                                continue;
                                            } else if (powerLevel == 2) {
                                                yellow = true;
                                                continue;
                                            } else if (powerLevel == 1 || powerLevel == 4) {
                                                haveCid = true;
                                            }
                                        }
                                    }
                                }
                            }
                            if (dataList.size() > k) {
                                dataList.get(k).setParamIsPerAlarm(true);
                                // Level 3 wins over 2; otherwise level 1 is set, which covers both
                                // level-1 and level-4 readings.
                                if (red) {
                                    dataList.get(k).setParamAlarmLevel(3);
                                } else if (yellow) {
                                    dataList.get(k).setParamAlarmLevel(2);
                                } else {
                                    if (haveCid) {
                                        dataList.get(k).setParamAlarmLevel(1);
                                    } else {
                                        dataList.get(k).setParamIsPerAlarm(false);
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else if (haveOnOffChange) {
                    // Equipment with no parameter list is still redrawn when its run state
                    // matched.
                    adapter.notifyDataSetChanged();
                }
                // 参数
                List<ProdutionEpuipDetails.ResultBean.Data.ParamList> myParamlist = dataList.get(k).getParamlist();
                if (myParamlist != null && myParamlist.size() > 0) {
                    for (int y = 0; y < myParamlist.size(); y++) {
                        if (!TextUtils.isEmpty(myParamlist.get(y).getCid()) && cidBack.equals(myParamlist.get(y).getCid())) {
                            // The float value is stored as its String.valueOf text.
                            dataList.get(k).getParamlist().get(y).setValue(String.valueOf(tagsValue.getValue()));
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
        /**生产工艺实时数据*/
        for (int i = 0; i < pupmingRealTimeInfo.getResult().getData().size(); i++) {
            // All real-time groups are searched; a cid can match parameters in several groups, and
            // each of those groups is redrawn.
            if (pupmingRealTimeInfo.getResult().getData().get(i) != null && pupmingRealTimeInfo.getResult().getData().get(i).getParamlist() != null) {
                for (int k = 0; k < pupmingRealTimeInfo.getResult().getData().get(i).getParamlist().size(); k++) {
                    String myCid = pupmingRealTimeInfo.getResult().getData().get(i).getParamlist().get(k).getCid();
                    if (cidBack.equals(myCid)) {
                        PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData.PupmingRealTimeList millsParamDataInfo = pupmingRealTimeInfo.getResult().getData().get(i).getParamlist().get(k);
                        millsParamDataInfo.setValue((double) tagsValue.getValue());
                        millsParamDataInfo.setLevel(tagsValue.getAlertNow());
                        if (tagsValue.getRangeInfo() != null) {
                            if (tagsValue.getRangeInfo().getRupper() != null) {
                                // Range bounds are copied only when present, so a missing bound
                                // keeps its old value.
                                millsParamDataInfo.setRunpper((double) tagsValue.getRangeInfo().getRupper());
                            }
                            if (tagsValue.getRangeInfo().getRunder() != null) {
                                millsParamDataInfo.setRundder((double) tagsValue.getRangeInfo().getRunder());
                            }
                        }
                        // Copy of the loop index for the lambda, which needs an effectively final
                        // variable.
                        int finalI = i;
                        // Skipped once the activity is finishing.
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

    /**
     * 时间序列
     */
    public String getUint() {
        // Returns the field, which nothing in this class changes from "day".
        return unit;
    }

    /**
     * 当前选择时间
     */
    public long getTimeParams() {
        // Returns time, which no code in this class assigns, so the result is 0.
        return time;
    }

    /**
     * Runs on the looper of the thread that called initNetRequest. handleMessage first removes any
     * queued messages with the same what, so a burst of REQUEST_PAGER posts collapses into one
     * delivery, and then takes no action for any case.
     */
    public class RequestHandler extends Handler {
        public static final int REQUEST_PAGER = 1;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mRequestHandler.removeMessages(msg.what);
            // 判断获取到的消息
            switch (msg.what) {
                case REQUEST_PAGER:
                    break;
                default:
                    break;
            }
        }
    }

    public WebView getWebView() {
        // Null until initData has created the helper, which happens only when firstTouch is true.
        if (jsFormServiceUtils != null) {
            return jsFormServiceUtils.getWebView();
        } else {
            return null;
        }
    }

    public JSFormServiceUtils getJsFormServiceUtils() {
        return jsFormServiceUtils;
    }
}
