/*
 * Shows the user's work orders in up to four tabs, tagged 0 to 3 (maintenance, inspection, repair
 * request, review). initData decides which tabs exist from permission strings read from the launch
 * extras or SpfsUtils. Each tab's loader is an AsyncTask that fetches JSON through OkHttpHelp,
 * fills the shared mServiceOrderList and gives it to a new EquipmentOrderAdapter1; tags 1 and 2
 * put rows from local SQLite tables before the server rows. Clicks, the scan menu and adapter
 * deletions all index into that same list. The list reloads on tab change, pull-to-refresh, resume
 * and RESULT_OK returns, and the camera request goes through MPermissions with code 2.
 */
package com.caltara.test.ewatersys.activity.order;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.home.bean.FactoryPowerData;
import com.caltara.test.ewatersys.activity.home.bean.FactoryPowerInfo;
import com.caltara.test.ewatersys.activity.menu.HistoryOrderActivity;
import com.caltara.test.ewatersys.adapter.EquipmentOrderAdapter;
import com.caltara.test.ewatersys.adapter.EquipmentOrderAdapter1;
import com.caltara.test.ewatersys.application.CaltaRaApplication;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.download.db.SQLiteHelper;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.EquipmentOrders;
import com.caltara.test.ewatersys.model.EquipmentServiceOrder;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.model.Red;
import com.caltara.test.ewatersys.monitor.utils.DialogProgress;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.caltara.test.ewatersys.utils.Constants;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.FastJsonTools;
import com.caltara.test.ewatersys.utils.MessageHandler;
import com.caltara.test.ewatersys.utils.SpfsUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.zxing.ScannerActivity;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 我的工单
 */

public class MyOrderActivity extends BaseAppCompatActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener,
        AdapterView.OnItemClickListener, EquipmentOrderAdapter1.DeleteOrder{
    /**
     * Shows mServiceOrderList through orderAdapter1; item clicks are handled by onItemClick.
     */
    private ListView lvAllOrder;
    private Button btnHistoryOrder;
    private TabLayout tabAllOrder;
    private ImageView iv_mes, iv_mes_maintain, iv_mes_audit, iv_mes_repair,toolbarRightImage;
    private List<EquipmentOrders.ResultBean.DataBean> mOrderList;
    /**
     * Rows the list is showing. Each loader either replaces it with server data or clears it and
     * refills it from SQLite plus server data. onItemClick, delete and the popup menu index it by
     * list position, so it must be the list given to the current adapter.
     */
    private List<EquipmentServiceOrder.ResultBean.EquipmentService> mServiceOrderList;
    /**
     * This code is also used when opening order details from tags 0 and 1; a RESULT_OK return
     * reloads the maintenance list if tag 0 is selected, otherwise the inspection list.
     */
    private static final int REFRESH = 1; // 添加新工单返回请求码
    private LinearLayout llNoOrder; // 没有工单的布局
    private SmartRefreshLayout smartRefreshLayout;
    private DialogProgress dialogProgress;
    private RelativeLayout gp_mes, gp_mes_audit, gp_mes_repair, gp_mes_maintain;
    /**
     * Raw permission strings from SpfsUtils. An empty value removes that tab, "0" for both removes
     * the repair tab, and the values "1", "3" and "4" count as review rights.
     */
    private String weixiuPower, xunjianPower;//维修巡检
    private EquipmentOrderAdapter orderAdapter;
    /**
     * Set only by getFactoryPower from the entry whose id is "4"; it is reset to false at the
     * start of initData and changes only when that response arrives.
     */
    private boolean havePower;
    /**
     * Author names taken from the launch extras, or from SpfsUtils when there are none;
     * judgmentReview checks them to decide whether to poll the red dots.
     */
    private String SERVICE_AUTHOR_NAME, INSPECTION_AUTHOR_NAME, ORDER;
    /**
     * True only when the matching power string is "1", "3" or "4"; null or any other value gives
     * false. Either flag being true keeps the review tab.
     */
    private boolean haveWeixiu, haveXunjian;
    private Button btnAddNewOrder; // 添加新工单
    /**
     * Passed to detail screens as ORDER_AUTHOR_NAME; it switches between the service and
     * inspection names as tags 0 and 1 are loaded or selected.
     */
    private String ORDER_AUTHOR_NAME; // 标记新的身份
    //巡检计划数据存储
    private int lineType;
    /**
     * Filled by selectInspectionOrder for every row it reads, so after a load they hold the values
     * of the last row in myOrders. onItemClick passes them on for a local inspection order, and
     * delete uses oid.
     */
    private String times;
    private String timeOne;
    private String timeTwo;
    private String jsonList;
    private String lineName;
    private String persionName, oid;
    private TextView tvMenu;
    /**
     * The popup menu and its view are inflated once, on the first tap of tvMenu, and reused
     * afterwards.
     */
    private PopupWindow mPopupWindow;
    private View view_menu;
    private EquipmentOrderAdapter1 orderAdapter1;
    /**
     * Used when opening review screens and local inspection orders; a RESULT_OK return reloads the
     * review list.
     */
    private static final int REFRESH_AUDIT = 2; //添加完审核后的请求码
    /**
     * Assigned in initRepairsOrder and selectInspectionOrder; selectOrder and delete use it
     * without creating it, so one of those must have run first.
     */
    private SQLiteHelper sqLiteHelper;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void initView() {
        MessageHandler.handlerOrderMessage(MyOrderActivity.this, false);
        toolbarRightImage = findViewById(R.id.toolbar_right_image);
        lvAllOrder = findViewById(R.id.lv_all_order);
        tabAllOrder = findViewById(R.id.tl_top_indicator);
        btnHistoryOrder = findViewById(R.id.btn_history_order);
        iv_mes = findViewById(R.id.iv_mes);
        iv_mes_audit = findViewById(R.id.iv_mes_audit);
        iv_mes_repair = findViewById(R.id.iv_mes_repair);
        iv_mes_maintain = findViewById(R.id.iv_mes_maintain);
        gp_mes = findViewById(R.id.mes_gp);
        gp_mes_audit = findViewById(R.id.mes_audit_gp);
        gp_mes_repair = findViewById(R.id.mes_repair_gp);
        gp_mes_maintain = findViewById(R.id.mes_maintain_gp);
        tvMenu = findViewById(R.id.tv_menu);
        // Fixed mode shares the bar width between however many of the four tabs are left after
        // initData removes some.
        tabAllOrder.setTabMode(TabLayout.MODE_FIXED);
        llNoOrder = findViewById(R.id.ll_no_order);
        smartRefreshLayout = findViewById(R.id.order_smart_refresh);
        btnAddNewOrder = findViewById(R.id.m_main_fab);
        tabAllOrder.setSelectedTabIndicatorColor(getResources().getColor(R.color.ta_indicator_color));
        // One progress dialog serves every AsyncTask; each task shows it before the request and
        // dismisses it in onPostExecute.
        dialogProgress = new DialogProgress(this);
    }

    @Override
    protected void initData() {
        // Reset before the request starts; the callback in getFactoryPower sets it later.
        havePower = false;
        getFactoryPower();
        // Launch extras take priority; with no extras at all, the three names come from SpfsUtils
        // instead.
        if (getIntent().getExtras() != null) {
            INSPECTION_AUTHOR_NAME = getIntent().getExtras().getString("INSPECTION_AUTHOR_NAME");
            SERVICE_AUTHOR_NAME = getIntent().getExtras().getString("SERVICE_AUTHOR_NAME");
            ORDER = getIntent().getExtras().getString("ORDER");
        } else {
            INSPECTION_AUTHOR_NAME = SpfsUtils.readString(MyOrderActivity.this, "INSPECTION_AUTHOR_NAME");
            SERVICE_AUTHOR_NAME = SpfsUtils.readString(MyOrderActivity.this, "SERVICE_AUTHOR_NAME");
            ORDER = SpfsUtils.readString(MyOrderActivity.this, "ORDER");
        }
        //添加标签
        TabLayout.Tab tab_maintain = tabAllOrder.newTab().setText("维修工单").setTag(0);
        TabLayout.Tab tab_polling = tabAllOrder.newTab().setText("巡检工单").setTag(1);
        TabLayout.Tab tab_repair = tabAllOrder.newTab().setText("报修工单").setTag(2);
        TabLayout.Tab tab_review = tabAllOrder.newTab().setText("审核工单").setTag(3);
        // Each tab carries a tag, and handlers read getTag() rather than the position, because the
        // removals below shift positions. For example, if the maintenance tab is removed, the
        // inspection tab (tag 1) moves to position 0.
        tabAllOrder.addTab(tab_maintain, 0);
        tabAllOrder.addTab(tab_polling, 1);
        tabAllOrder.addTab(tab_repair, 2);
        tabAllOrder.addTab(tab_review, 3);

        weixiuPower = SpfsUtils.readString(this, SpfsUtils.HAVE_WEIXIU_POWER);
        // An empty or missing maintenance power hides the maintenance tab.
        if (TextUtils.isEmpty(SpfsUtils.readString(this, SpfsUtils.HAVE_WEIXIU_POWER))) {
            tabAllOrder.removeTab(tab_maintain);
        }

        xunjianPower = SpfsUtils.readString(this, SpfsUtils.HAVE_XUNJIAN_POWER);
        if (TextUtils.isEmpty(SpfsUtils.readString(this, SpfsUtils.HAVE_XUNJIAN_POWER))) {
            tabAllOrder.removeTab(tab_polling);
        }

        // The repair tab is removed only when both power strings are exactly "0".
        if ("0".equals(weixiuPower) && "0".equals(xunjianPower)) {
            tabAllOrder.removeTab(tab_repair);
        }

        // Example: xunjianPower "3" gives haveXunjian true, while "2" or null gives false.
        if (xunjianPower != null) {
            if ("4".equals(xunjianPower) || "3".equals(xunjianPower) || "1".equals(xunjianPower)) {
                haveXunjian = true;
            } else {
                haveXunjian = false;
            }
        } else {
            haveXunjian = false;
        }

        if (weixiuPower != null) {
            if ("4".equals(weixiuPower) || "3".equals(weixiuPower) || "1".equals(weixiuPower)) {
                haveWeixiu = true;
            } else {
                haveWeixiu = false;
            }
        } else {
            haveWeixiu = false;
        }

        // Without review rights from either power, the review tab (tag 3) is dropped.
        if (!(haveWeixiu || haveXunjian)) {
            tabAllOrder.removeTab(tab_review);
        }

        if ("0".equals(xunjianPower) && "0".equals(tab_maintain)) {
            tabAllOrder.removeTab(tab_repair);
            tabAllOrder.removeTab(tab_review);
        }

        /*
           判断是否点击历史轨迹进来后的操作
         */
        if (isTrack()) {
            // The tab is chosen by index, so which tag sits at position 1 depends on the removals
            // above.
            tabAllOrder.setScrollPosition(1, 0, true);
            tabAllOrder.getTabAt(1).select();
            btnHistoryOrder.setText(tabAllOrder.getTabAt(1).getText().toString().replace("工单", "历史"));
            // A non-empty inspection power loads inspection orders, otherwise a non-empty
            // maintenance power loads maintenance orders; if both are empty nothing is loaded
            // here.
            if (!TextUtils.isEmpty(xunjianPower)) {
                initPollingOrder();
                ORDER_AUTHOR_NAME = INSPECTION_AUTHOR_NAME;
            } else if (!TextUtils.isEmpty(weixiuPower)) {
                initMaintainOrder();
                ORDER_AUTHOR_NAME = SERVICE_AUTHOR_NAME;
            }
        } else {
            // The value "3" is skipped when choosing the first list. Example: weixiuPower "3" with
            // xunjianPower "1" sets the inspection author name and loads inspection orders; with
            // both "3" or both empty, the repair list is loaded.
            if (!TextUtils.isEmpty(weixiuPower) && !"3".equals(weixiuPower)) {
                ORDER_AUTHOR_NAME = SERVICE_AUTHOR_NAME;
                initMaintainOrder();
            } else if (!TextUtils.isEmpty(xunjianPower) && !"3".equals(xunjianPower)) {
                ORDER_AUTHOR_NAME = INSPECTION_AUTHOR_NAME;
                initPollingOrder();
            } else {
                initRepairsOrder();
                if (havePower) {
                    tvMenu.setVisibility(View.VISIBLE);
                }
            }
        }

        // Red-dot polling runs only for author names that judgmentReview accepts.
        if (judgmentReview(SERVICE_AUTHOR_NAME) || judgmentReview(INSPECTION_AUTHOR_NAME)) {
            haveNewOrder();
        }

        // Without launch extras, a user with review rights starts on the last tab, which is the
        // review tab (tag 3) because it was added last and is kept whenever haveWeixiu or
        // haveXunjian holds.
        if (getIntent().getExtras() == null) {
            if (haveWeixiu || haveXunjian) {
                tabAllOrder.getTabAt(tabAllOrder.getTabCount() - 1).select();
                initReviewOrder();
            }
        }
        // The history button label is the selected tab's text with "工单" replaced by "历史"; for
        // example "巡检工单" becomes "巡检历史".
        btnHistoryOrder.setText(tabAllOrder.getTabAt(tabAllOrder.getSelectedTabPosition()).getText().toString().replace("工单", "历史"));
    }

    /*
       判断启动参数中是否带有isTrack标记
     */
    private boolean isTrack() {
        // True only when the extra exists and is true; a missing key or a false value both give
        // false.
        return getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("isTrack")
                && getIntent().getExtras().getBoolean("isTrack");
    }

    /*
       获取当前操作权限
     */
    private void getFactoryPower() {
        // Calls getFactoryPower(4) off the main thread. onPostExecute, on the main thread, scans
        // the returned list for the entry with id "4" and copies its power flag into havePower; if
        // several entries match, the last one wins. A response rejected by CN.checkRespond leaves
        // havePower unchanged.
        AsyncTask<Void, Void, String> getFactoryPowerTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialogProgress.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().getFactoryPower(4);
            }

            @Override
            protected void onPostExecute(String respond) {
                dialogProgress.dismiss();
                if (!CN.checkRespond(MyOrderActivity.this, respond)) {
                    return;
                }
                FactoryPowerInfo factoryPowerInfo = FastJsonTools.createJsonToBean(respond, FactoryPowerInfo.class);
                // A missing result or data section skips the scan, so havePower keeps its value.
                if (factoryPowerInfo.getResult() != null && factoryPowerInfo.getResult().getData() != null) {
                    List<FactoryPowerData> dataList = factoryPowerInfo.getResult().getData();
                    for (int i = 0; i < dataList.size(); i++) {
                        if ("4".equals(dataList.get(i).getId())) {
                            if (dataList.get(i).getPower()) {
                                havePower = true;
                            } else {
                                havePower = false;
                            }
                        }
                    }
                }
            }
        };
        getFactoryPowerTask.execute();
    }

    /**
     * 获取维修工单
     */
    private void initMaintainOrder() {
        // Loads maintenance orders from the server only; there are no local rows for this tab. The
        // result replaces mServiceOrderList outright.
        AsyncTask<Void, Void, String> maintainTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialogProgress.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().findAllMaintainOrder();
            }

            @Override
            protected void onPostExecute(String respond) {
                dialogProgress.dismiss();
                // This ends the pull-to-refresh animation even when the load was started by
                // something else.
                smartRefreshLayout.finishRefresh();
                if (!CN.checkRespond(MyOrderActivity.this, respond)) {
                    lvAllOrder.setVisibility(View.GONE);
                    llNoOrder.setVisibility(View.VISIBLE);
                    return;
                }
                EquipmentServiceOrder equipOrder = new Gson().fromJson(respond, EquipmentServiceOrder.class);
                if (equipOrder == null || equipOrder.getResult() == null || equipOrder.getResult() == null) {
                    llNoOrder.setVisibility(View.VISIBLE);
                    lvAllOrder.setVisibility(View.GONE);
                    return;
                }
                mServiceOrderList = equipOrder.getResult().getData();
                // A null or empty data list shows the empty layout, and the old adapter stays
                // attached to the hidden ListView.
                if (mServiceOrderList == null || mServiceOrderList.size() <= 0) {
                    llNoOrder.setVisibility(View.VISIBLE);
                    lvAllOrder.setVisibility(View.GONE);
                    return;
                }
                llNoOrder.setVisibility(View.GONE);
                lvAllOrder.setVisibility(View.VISIBLE);
                // No delete callback is set on this adapter, so deletion is wired only for the
                // inspection and repair lists.
                orderAdapter1 = new EquipmentOrderAdapter1(MyOrderActivity.this,
                        mServiceOrderList, "正在维修");
                lvAllOrder.setAdapter(orderAdapter1);
            }
        };
        maintainTask.execute();
    }

    /**
     * 获取巡检工单
     */
    private void initPollingOrder() {
        // Loads inspection orders by combining the local myOrders rows and the server response. If
        // the response fails CN.checkRespond, the method returns before local rows are read, so
        // cached inspection orders are not shown in that case either.
        AsyncTask<Void, Void, String> pollingOrderTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialogProgress.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().getAllNewPollOrder();
            }

            @Override
            protected void onPostExecute(String respond) {
                dialogProgress.dismiss();
                smartRefreshLayout.finishRefresh();

                if (!CN.checkRespond(MyOrderActivity.this, respond)) {
                    llNoOrder.setVisibility(View.VISIBLE);
                    lvAllOrder.setVisibility(View.GONE);
                    return;
                }

                EquipmentServiceOrder equipOrder = new Gson().fromJson(respond, EquipmentServiceOrder.class);
                if (equipOrder == null || equipOrder.getResult() == null || equipOrder.getResult() == null) {
                    llNoOrder.setVisibility(View.VISIBLE);
                    lvAllOrder.setVisibility(View.GONE);
                    return;
                }

                /*
                   本地巡检工单
                 */
                selectInspectionOrder();
                // selectInspectionOrder has just cleared the list and refilled it with matching
                // local rows, so the server orders are appended after them and local orders appear
                // first.
                if (equipOrder.getResult().getData() != null) {
                    mServiceOrderList.addAll(equipOrder.getResult().getData());
                }
                if (mServiceOrderList != null && mServiceOrderList.size() > 0) {
                    llNoOrder.setVisibility(View.GONE);
                    lvAllOrder.setVisibility(View.VISIBLE);
                    orderAdapter1 = new EquipmentOrderAdapter1(MyOrderActivity.this,
                            mServiceOrderList, "正在巡检");
                    // Registers this activity as the adapter's DeleteOrder callback, which routes
                    // deletions to delete().
                    orderAdapter1.setDeteleOrder(MyOrderActivity.this);
                    lvAllOrder.setAdapter(orderAdapter1);
                } else {
                    llNoOrder.setVisibility(View.VISIBLE);
                    lvAllOrder.setVisibility(View.GONE);
                }
            }
        };
        pollingOrderTask.execute();
    }


    /**
     * 获取报修工单
     */
    private void initRepairsOrder() {
        // A new helper is made on every call; delete() and selectOrder use this field afterwards.
        sqLiteHelper = new SQLiteHelper(this);
        AsyncTask<Void, Void, String> initRepairsOrderTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialogProgress.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().findAllRepairsOrder();
            }

            @Override
            protected void onPostExecute(String returnStr) {
                dialogProgress.dismiss();
                smartRefreshLayout.finishRefresh();
                // When the response fails CN.checkRespond, selectOrder is not called and the local
                // repair rows are not shown.
                if (!CN.checkRespond(MyOrderActivity.this, returnStr)) {
                    llNoOrder.setVisibility(View.VISIBLE);
                    lvAllOrder.setVisibility(View.GONE);
                } else {
                    EquipmentServiceOrder equipOrder = new Gson().fromJson(returnStr, EquipmentServiceOrder.class);
                    /*
                       本地报修工单
                     */
                    selectOrder();
                    if (equipOrder != null && equipOrder.getResult() != null && equipOrder.getResult().getData() != null) {
                        mServiceOrderList.addAll(equipOrder.getResult().getData());
                    }

                    // selectOrder has just created the list if it was null, so size() can be
                    // called here.
                    if (mServiceOrderList.size() > 0) {
                        llNoOrder.setVisibility(View.GONE);
                        lvAllOrder.setVisibility(View.VISIBLE);
                        orderAdapter1 = new EquipmentOrderAdapter1(MyOrderActivity.this, mServiceOrderList, "报修工单");
                        orderAdapter1.setDeteleOrder(MyOrderActivity.this);
                        lvAllOrder.setAdapter(orderAdapter1);
                    } else {
                        llNoOrder.setVisibility(View.VISIBLE);
                        lvAllOrder.setVisibility(View.GONE);
                    }
                }
                // hideLoading comes from the base class; onRestart shows loadingDialog before
                // calling this method.
                hideLoading();
            }
        };
        initRepairsOrderTask.execute();
    }

    /**
     * 获得本地报修工单
     */
    public void selectOrder() {
        // Reads every row of the local Orders table into fresh EquipmentService objects, replacing
        // whatever the list held. It needs sqLiteHelper to be set already, which initRepairsOrder
        // does before starting its task.
        if (mServiceOrderList == null){
            mServiceOrderList = new ArrayList<>();
        }
        mServiceOrderList.clear();
        SQLiteDatabase db = sqLiteHelper.getReadableDatabase();
        Cursor cursor = db.query("Orders", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            EquipmentServiceOrder.ResultBean.EquipmentService equipmentService = new EquipmentServiceOrder.ResultBean.EquipmentService();
            equipmentService.id = cursor.getInt(cursor.getColumnIndex("id"));
            equipmentService.setOid(cursor.getString(cursor.getColumnIndex("oid")));
            equipmentService.setZcode(cursor.getString(cursor.getColumnIndex("zcode")));
            String createTime = cursor.getString(cursor.getColumnIndex("createtime"));
            // createtime is stored as text and converted by DateUtils.String3Long; finish time is
            // fixed at 0 for local rows.
            equipmentService.setCreatetime(DateUtils.String3Long(createTime));
            equipmentService.setFinishtime(0);
            // State 7 marks rows read from the local database; onItemClick checks this state on
            // tag 1.
            equipmentService.setState(7);
            equipmentService.setUsetime(cursor.getString(cursor.getColumnIndex("usetime")));
            mServiceOrderList.add(equipmentService);
        }
        // The cursor and database are closed after every read, so each call opens them again.
        cursor.close();
        db.close();
    }

    /**
     * 进行获取缓存的巡检工单数据，并添加类表中显示的数据
     */
    public void selectInspectionOrder() {
        // Creates its own helper, so this method works even when initRepairsOrder has never run.
        sqLiteHelper = new SQLiteHelper(this); // 数据初始化
        if (mServiceOrderList == null){
            mServiceOrderList = new ArrayList<>();
        }

        mServiceOrderList.clear();
        SQLiteDatabase db = sqLiteHelper.getReadableDatabase();
        // Every row of myOrders is read, but only rows whose eparent matches the current user's
        // are added to the list.
        Cursor cursor = db.query("myOrders", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            EquipmentServiceOrder.ResultBean.EquipmentService equipmentService = new EquipmentServiceOrder.ResultBean.EquipmentService();
            equipmentService.id = cursor.getInt(cursor.getColumnIndex("id"));
            equipmentService.setLineName(cursor.getString(cursor.getColumnIndex("lineName")));
            //巡检计划数据存储
            lineType = cursor.getInt(cursor.getColumnIndex("lineType"));
            String createTime = cursor.getString(cursor.getColumnIndex("createtime"));
            // These fields are overwritten on every row, including rows filtered out below.
            times = cursor.getString(cursor.getColumnIndex("inspectiontime"));
            timeOne = cursor.getString(cursor.getColumnIndex("inspectiontimeOne"));
            timeTwo = cursor.getString(cursor.getColumnIndex("inspectiontimeTwo"));
            lineName = cursor.getString(cursor.getColumnIndex("lineName"));
            persionName = cursor.getString(cursor.getColumnIndex("persionName"));
            jsonList = cursor.getString(cursor.getColumnIndex("jsonList"));
            oid = cursor.getString(cursor.getColumnIndex("oid"));

            equipmentService.setCreatetime(DateUtils.String3Long(createTime));
            equipmentService.setFinishtime(0);
            equipmentService.setState(7);
            // Type 2 marks a local inspection order: delete() removes such rows from myOrders by
            // oid, and the review tab reopens type 2 items in AddNewOrderActivity.
            equipmentService.setType(2);
            equipmentService.setPlanendtime(0);
            equipmentService.setPlanstarttime(0);
            equipmentService.setUsetime("");
            // The equals call is made on MySelfInfo's eparent, so that value must not be null.
            if (MySelfInfo.getInstance().getEparent().equals(cursor.getString(cursor.getColumnIndex("eparent")))) {
                mServiceOrderList.add(equipmentService);
            }
        }
        cursor.close();
        db.close();
    }

    /**
     * 获取审核工单
     */
    private void initReviewOrder() {
        // Loads orders waiting for review from the server and replaces the list with them; there
        // are no local rows for this tab.
        AsyncTask<Void, Void, String> reviewOrderTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialogProgress.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().finadAllReviewOrder();
            }

            @Override
            protected void onPostExecute(String respond) {
                dialogProgress.dismiss();
                smartRefreshLayout.finishRefresh();
                if (!CN.checkRespond(MyOrderActivity.this, respond)) {
                    lvAllOrder.setVisibility(View.GONE);
                    llNoOrder.setVisibility(View.VISIBLE);
                    return;
                }

                EquipmentServiceOrder equipOrder = new Gson().fromJson(respond, EquipmentServiceOrder.class);
                if (equipOrder == null || equipOrder.getResult() == null || equipOrder.getResult() == null) {
                    llNoOrder.setVisibility(View.VISIBLE);
                    lvAllOrder.setVisibility(View.GONE);
                    return;
                }

                mServiceOrderList = equipOrder.getResult().getData();
                if (mServiceOrderList != null && mServiceOrderList.size() > 0) {
                    llNoOrder.setVisibility(View.GONE);
                    lvAllOrder.setVisibility(View.VISIBLE);
                    // A null label is passed to the adapter here, and no delete callback is
                    // registered for review items.
                    orderAdapter1 = new EquipmentOrderAdapter1(MyOrderActivity.this, mServiceOrderList, null);
                    lvAllOrder.setAdapter(orderAdapter1);
                } else {
                    llNoOrder.setVisibility(View.VISIBLE);
                    lvAllOrder.setVisibility(View.GONE);
                }
            }
        };
        reviewOrderTask.execute();
    }

    /**
     * 判断是否有新工单
     */
    private void haveNewOrder() {
        // Fetches red-dot flags and updates the four new-order markers; each marker shows only
        // when its flag is 1 and the user has the matching right.
        AsyncTask<Void, Void, String> getNewOrderTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialogProgress.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().haveNewOrder();
            }

            @Override
            protected void onPostExecute(String respond) {
                dialogProgress.dismiss();
                // All four dots are hidden first, so when CN.getResult returns null they all stay
                // hidden.
                String result = CN.getResult(MyOrderActivity.this, respond);
                iv_mes.setVisibility(View.INVISIBLE);
                iv_mes_maintain.setVisibility(View.INVISIBLE);
                iv_mes_audit.setVisibility(View.INVISIBLE);
                iv_mes_repair.setVisibility(View.INVISIBLE);
                if (result != null) {
                    Red red = new Gson().fromJson(result, Red.class);
                    /*
                       判断是否自动显示并消除小红点
                     */
                    if (TextUtils.isEmpty(SpfsUtils.readString(MyOrderActivity.this, SpfsUtils.HAVE_XUNJIAN_POWER))
                            || "3".equals(xunjianPower)) {
                        gp_mes.setVisibility(View.GONE);
                    } else {
                        if (red.getPoll() == 1) {
                            iv_mes.setVisibility(View.VISIBLE);
                        }
                    }

                    /*
                       维修
                     */
                    if (TextUtils.isEmpty(SpfsUtils.readString(MyOrderActivity.this, SpfsUtils.HAVE_WEIXIU_POWER))
                            || "3".equals(weixiuPower)) {
                        gp_mes_maintain.setVisibility(View.GONE);
                    } else {
                        if (red.getMaintain() == 1) {
                            iv_mes_maintain.setVisibility(View.VISIBLE);
                        }
                    }

                    /*
                       审核
                     */
                    if (!haveWeixiu && !haveXunjian) {
                        gp_mes_audit.setVisibility(View.GONE);
                    } else {
                        if (red.getAudit() == 1) {
                            iv_mes_audit.setVisibility(View.VISIBLE);
                        }
                    }

                    /*
                       报修
                     */
                    if ("0".equals(weixiuPower) && "0".equals(xunjianPower)) {
                        gp_mes_repair.setVisibility(View.GONE);
                    } else {
                        if (red.getRepair() == 1) {
                            iv_mes_repair.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        };
        getNewOrderTask.execute();
    }

    @Override
    protected void setListener() {
        lvAllOrder.setOnItemClickListener(this);
        btnHistoryOrder.setOnClickListener(this);
        tabAllOrder.addOnTabSelectedListener(this);
        toolbarRightImage.setOnClickListener(this);
        tvMenu.setOnClickListener(this);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads the list for the selected tab's tag; the tags are boxed
                // Integers set in initData, which is why the cast works.
                int type = (int) tabAllOrder.getTabAt(tabAllOrder.getSelectedTabPosition()).getTag();
                switch (type) {
                    case 0:
                        initMaintainOrder();
                        break;
                    case 1:
                        initPollingOrder();
                        break;
                    case 2:
                        initRepairsOrder();
                        break;
                    case 3:
                        initReviewOrder();
                        break;
                }
            }
        });
        // Opened with REFRESH, so saving a new order and returning RESULT_OK reloads the
        // maintenance or inspection list.
        btnAddNewOrder.setOnClickListener(v ->
                startActivityForResult(new Intent(this, AddNewOrderActivity.class), REFRESH));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mServiceOrderList, which matches the clicked row only while the
        // adapter was built from that same list.
        int state = mServiceOrderList.get(position).getState();
        int tabTag = Integer.valueOf(tabAllOrder.getTabAt(tabAllOrder.getSelectedTabPosition()).getTag().toString());
        int type = mServiceOrderList.get(position).getType();
        Bundle bundles = new Bundle();
        bundles.putInt("oState", state);
        bundles.putInt("type", type);
        // Concatenating with "" turns each value into text, and a null value becomes the string
        // "null".
        bundles.putString("oId", mServiceOrderList.get(position).getOid() + "");
        bundles.putString("oCode", mServiceOrderList.get(position).getOrdercode() + "");
        bundles.putInt("position", tabTag);
        bundles.putString("ORDER_AUTHOR_NAME", ORDER_AUTHOR_NAME);

        // Tags 2 and 3 (repair and review) are handled here; tags 0 and 1 go to the else branch.
        if (tabTag != 0 && tabTag != 1) {
               if (tabTag == 2) {
                    /*
                       报修
                     */
                    if (type == 0) {
                        bundles.putString("id", mServiceOrderList.get(position).id + "");
                        bundles.putString("delete", "yes");
                        ActivityUtil.navToActivity(this, AddRepairActivity.class, bundles);
                    } else {
                        bundles.putBoolean("review", true);
                        ActivityUtil.navToActivity(this, OrderDetailsActivity.class, bundles);
                    }

                } else if (tabTag == 3) {
                    /*
                       审核
                     */
                    if (state == 6) {
                        /*
                           企业巡检计划
                         */
                        if (type == 2) {
                            // In state 6, type 2 items reopen AddNewOrderActivity; every other
                            // type opens details with reassignment extras. Both use REFRESH_AUDIT,
                            // so the review list reloads on success.
                            ActivityUtil.navToActivityForResultRight2Left(this, AddNewOrderActivity.class, REFRESH_AUDIT, bundles);
                        } else {
                            bundles.putString("orderType", "转派");
                            bundles.putString("oStateStr", "正在维修");
                            bundles.putString("persionType", "0");
                            bundles.putBoolean("review", true);
                            ActivityUtil.navToActivityForResultRight2Left(this, OrderDetailsActivity.class, REFRESH_AUDIT, bundles);
                        }
                    } else {
                        // Items not in state 6 are shown as pending review.
                        bundles.putString("oStateStr", "待审核");
                        if (xunjianPower != null
                                || "1".equals(xunjianPower)
                                || "4".equals(xunjianPower)
                                || "3".equals(xunjianPower)) {
                            bundles.putBoolean("review", true);

                        } else {
                            if (weixiuPower != null
                                    || "1".equals(weixiuPower)
                                    || "4".equals(weixiuPower)
                                    || "3".equals(weixiuPower)) {
                                bundles.putBoolean("review", true);
                            } else {
                                bundles.putBoolean("review", false);
                            }
                        }

                        // Any type other than 1, 2, 3 or 4 opens nothing.
                        if (type == 1 || type == 2) {//维修或巡检工单
                            ActivityUtil.navToActivityForResultRight2Left(this, OrderDetailsActivity.class, REFRESH_AUDIT, bundles);
                        } else if (type == 3) { //点检计划
                            ActivityUtil.navToActivityForResultRight2Left(this, ServicePlanOrderActivity.class, REFRESH_AUDIT, bundles);
                        } else if (type == 4) { // 巡检计划
                            ActivityUtil.navToActivityForResultRight2Left(this, InspectionPlanOrderActivity.class, REFRESH_AUDIT, bundles);
                        }
                    }
                }
        } else {
            /*
               确保点击item后的操作为待执行，否则进入到维修或巡检页面
             */
            if (state == 7 && tabTag == 1) {
                // A local inspection order (state 7 on tag 1) passes the plan fields stored by
                // selectInspectionOrder to AddNewOrderActivity; REFRESH_AUDIT makes a RESULT_OK
                // reload the review list.
                bundles.putInt("lineType", lineType);
                bundles.putString("times", times);
                bundles.putString("timeOne", timeOne);
                bundles.putString("timeTwo", timeTwo);
                bundles.putString("jsonList", jsonList);
                bundles.putString("lineName", lineName);
                bundles.putString("persionName", persionName);
                bundles.putString("oid", oid);
                ActivityUtil.navToActivityForResultRight2Left(this, AddNewOrderActivity.class, REFRESH_AUDIT, bundles);
            } else {
                if (tabTag == 0) {
                    bundles.putString("oStateStr", "正在维修");
                } else {
                    bundles.putString("oStateStr", "正在巡检");
                }

                // State 3 replaces the label chosen just above.
                if (state == 3) {
                    bundles.putString("oStateStr", "待执行");
                }

                if (tabTag == 0) {
                    /*
                       0表示无权限执行维修工作
                     */
                    if (weixiuPower != null && !"0".equals(weixiuPower)
                            && !"4".equals(weixiuPower) && !"3".equals(weixiuPower)) {
                        bundles.putBoolean("review", true);
                    } else {
                        bundles.putBoolean("review", false);
                    }
                } else if (tabTag == 1) {
                    if (xunjianPower != null && !"0".equals(xunjianPower)
                            && !"4".equals(xunjianPower) && !"3".equals(xunjianPower)) {
                        bundles.putBoolean("review", true);
                    } else {
                        bundles.putBoolean("review", false);
                    }
                }
                // Returns with REFRESH, so onActivityResult reloads the maintenance or inspection
                // list.
                ActivityUtil.navToActivityForResultRight2Left(this, OrderDetailsActivity.class, REFRESH, bundles);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns reload nothing and leave the red dots unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REFRESH) {
                // Compares the selected tab's tag to choose which list to reload.
                if ((int) tabAllOrder.getTabAt(tabAllOrder.getSelectedTabPosition()).getTag() == 0) {
                    initMaintainOrder();
                } else {
                    initPollingOrder();
                }
            } else if (requestCode == REFRESH_AUDIT) {//审核
                /*
                   操作成功后，调用接口，获得最新待审核工单
                 */
                initReviewOrder();
            }
            // After any successful return, the red dots are polled again for eligible author
            // names.
            if (judgmentReview(SERVICE_AUTHOR_NAME) || judgmentReview(INSPECTION_AUTHOR_NAME)) {
                haveNewOrder();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_history_order) {
            // oType is the selected position, not its tag, so its value depends on which tabs
            // initData removed.
            if (tabAllOrder.getSelectedTabPosition() != -1) {
                Bundle bundles = new Bundle();
                bundles.putInt("oType", tabAllOrder.getSelectedTabPosition());
                ActivityUtil.navToActivity(this, HistoryOrderActivity.class, bundles);
            }
        } else if (v.getId() == R.id.toolbar_right_image) {
            // The toolbar's right image closes this screen.
            finish();
        } else if (v.getId() == R.id.tv_menu) {
            if (view_menu == null) {
                view_menu = getLayoutInflater().inflate(R.layout.order_menu, null);
                // The popup is half the display width and focusable; touching outside it dismisses
                // it.
                int w = getWindowManager().getDefaultDisplay().getWidth() / 2;
                mPopupWindow = new PopupWindow(view_menu, w,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                mPopupWindow.setTouchable(true);
                mPopupWindow.setBackgroundDrawable(this.getDrawable(R.drawable.btn_selecter_times_shape_bg));
                mPopupWindow.setOutsideTouchable(true);
                mPopupWindow.setElevation(5);
            }
            mPopupWindow.showAsDropDown(v);

            // Both menu listeners are set again each time the menu opens, replacing the previous
            // ones.
            view_menu.findViewById(R.id.menu_sanner).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                    if (mServiceOrderList != null && mServiceOrderList.size() > 0) {
                        EquipmentServiceOrder.ResultBean.EquipmentService mEquipment = mServiceOrderList.get(0);
                        /*
                           当处于报修工单的编辑状态时候，只能进行报修工单的操作
                           当点击选择后，工单在列表顶部显示着，达到报修工单置顶的功能
                         */
                        if (mEquipment.getState() != 6) {
                            // The application-wide scan-edit flag is set before the camera
                            // permission is requested, so it is set even if the permission is
                            // refused.
                            CaltaRaApplication.getInstance().isScanEdit = true;
                            // Request code 2 must match the @PermissionGrant(2) and
                            // @PermissionDenied(2) handlers below. The request is made whatever
                            // the rationale check returns.
                            MPermissions.shouldShowRequestPermissionRationale(MyOrderActivity.this,
                                    Manifest.permission.CAMERA, 2);
                            MPermissions.requestPermissions(MyOrderActivity.this, 2, Manifest.permission.CAMERA);

                        } else {
                            ToastManager.makeToast(MyOrderActivity.this, "您有正在编辑的工单，请完成后再操作");
                        }
                    } else {
                        // Shows the rationale when one is due; the request follows either way.
                        MPermissions.shouldShowRequestPermissionRationale(MyOrderActivity.this,
                                Manifest.permission.CAMERA, 2);
                        MPermissions.requestPermissions(MyOrderActivity.this, 2, Manifest.permission.CAMERA);
                    }
                }
            });


            view_menu.findViewById(R.id.menu_add_repair).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                    if (mServiceOrderList != null && mServiceOrderList.size() > 0) {
                        EquipmentServiceOrder.ResultBean.EquipmentService mEquipment = mServiceOrderList.get(0);
                        /*
                           当处于报修工单的编辑状态时候，只能进行报修工单的操作
                           当点击选择后，工单在列表顶部显示着，达到报修工单置顶的功能
                         */
                        if (mEquipment.getState() != 6) {
                            // The repair editor opens only when the first row is not in state 6,
                            // or when the list is empty or null.
                            ActivityUtil.navToActivity(MyOrderActivity.this, AddRepairActivity.class);
                        } else {
                            ToastManager.makeToast(MyOrderActivity.this, "您有正在编辑的工单，请完成后再操作");
                        }

                    } else {
                        ActivityUtil.navToActivity(MyOrderActivity.this, AddRepairActivity.class);
                    }

                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions passes the result to the generated proxy, which calls requestCameraSuccess
        // or requestCameraFailed for code 2.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(2)
    public void requestCameraSuccess() {
        // Opens the scanner with laser_line_mode 0 once the camera permission is granted.
        Bundle bundle = new Bundle();
        bundle.putInt("laser_line_mode", 0);
        ActivityUtil.navToActivity(this, ScannerActivity.class, bundle);
    }

    @PermissionDenied(2)
    public void requestCameraFailed() {
        // A refused camera permission only shows a toast; no scan starts.
        ToastManager.makeToast(this, getString(R.string.refuse_authority));
    }

    /*
       根据提供的审核权限判断人员，是否包含需要显示审核工单的权限
     */
    public boolean judgmentReview(String review) {
        // Returns true only when the name equals entry 0, 2, 3 or 5 of Constants.AUTHORI_NAME; a
        // match with any other entry, or with no entry, gives false.
        for (int j = 0; j < Constants.AUTHORI_NAME.length; j++) {
            if (Constants.AUTHORI_NAME[j].equals(review)) {
                if (review.equals(Constants.AUTHORI_NAME[0])) {
                    return true;
                } else if (review.equals(Constants.AUTHORI_NAME[2])) {
                    return true;
                } else if (review.equals(Constants.AUTHORI_NAME[3])) {
                    return true;
                } else if (review.equals(Constants.AUTHORI_NAME[5])) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Each selection relabels the history button, hides the add button, and loads the list for
        // the tab's tag.
        btnHistoryOrder.setText(tab.getText().toString().replace("工单", "历史"));

        btnAddNewOrder.setVisibility(View.GONE);
        switch (Integer.valueOf(tab.getTag().toString())) {
            case 0:
                ORDER_AUTHOR_NAME = SERVICE_AUTHOR_NAME;
                initMaintainOrder();
                tvMenu.setVisibility(View.GONE);
                break;
            // The add button appears only on the inspection tab, and stays hidden there when
            // xunjianPower is "2".
            case 1:
                //判断是否有本地处理，没有权限不可添加，直接显示网络工单
                if ("2".equals(xunjianPower)) {
                    btnAddNewOrder.setVisibility(View.GONE);
                } else {
                    btnAddNewOrder.setVisibility(View.VISIBLE);
                }
                ORDER_AUTHOR_NAME = INSPECTION_AUTHOR_NAME;
                initPollingOrder();
                tvMenu.setVisibility(View.GONE);
                break;
            case 2:
                // Loads local and server repair orders; tvMenu visibility is then decided from the
                // power strings and havePower.
                initRepairsOrder();
                //判断是否有权限使用报修工单的功能，
                // 当在维修和巡检有权限使用时候，可操作报修功能，主要获取本地工单数据，进行工单操作
                if (weixiuPower != null && !"0".equals(weixiuPower)) {
                    tvMenu.setVisibility(View.VISIBLE);
                }

                if (xunjianPower != null && !"0".equals(xunjianPower)) {
                    tvMenu.setVisibility(View.VISIBLE);
                }

                // havePower has the final say. Example: weixiuPower "1" makes the menu visible,
                // but havePower false hides it again.
                if (!havePower) {
                    tvMenu.setVisibility(View.GONE);
                }

                break;
            case 3:
                initReviewOrder();
                tvMenu.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        /*
           判断是否有新工单
         */
        if (orderAdapter1 != null && (judgmentReview(SERVICE_AUTHOR_NAME) || judgmentReview(INSPECTION_AUTHOR_NAME))) {
            haveNewOrder();
        }

        // getSelectedTabPosition must point to an existing tab; the cast relies on the Integer
        // tags set in initData.
        int type = (int) tabAllOrder.getTabAt(tabAllOrder.getSelectedTabPosition()).getTag();
        switch (type) {
            case 0:
                initMaintainOrder();
                break;
            case 1:
                initPollingOrder();
                break;
            case 2:
                initRepairsOrder();
                break;
            case 3:
                initReviewOrder();
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (tabAllOrder != null) {
            int position = tabAllOrder.getSelectedTabPosition();
            // Only the repair tab gets this extra reload, with loadingDialog from the base class;
            // initRepairsOrder calls hideLoading when it finishes.
            if (((int) tabAllOrder.getTabAt(position).getTag()) == 2) {
                loadingDialog.show();
                initRepairsOrder();
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void delete(int position, int type) {
        // The writable database comes from sqLiteHelper, which the repair or inspection loader has
        // already created.
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();
        if (type != 2) {
            // Repair rows are deleted by the id of the item at the given position, then the repair
            // list is rebuilt.
            db.delete("Orders", " id = ?", new String[]{mServiceOrderList.get(position).id + ""});
            initRepairsOrder();
        } else {
            // Inspection rows are deleted by the oid field stored by selectInspectionOrder, not by
            // the clicked position; every myOrders row with that oid is removed before the
            // inspection list reloads.
            db.delete("myOrders", " oid = ?", new String[]{oid});
            initPollingOrder();
        }
    }
}
