/*
 * Shows a date-ranged list of past orders for one of four categories chosen by the launching
 * intent, and opens a detail screen for a tapped order. initData reads the category and seeds the
 * two date buttons with a range that ends today. initHistoryOrder then starts one of four
 * background requests, keyed on that category. Each request reads the range from the button texts,
 * parses the reply into EquipmentOrders, replaces mOrderList and the adapter together, and shows
 * or hides the empty-state layout. Picking a new date through either picker reruns the same
 * request, and item taps read mOrderList, so the grid and the list stay in step.
 */
package com.caltara.test.ewatersys.activity.menu;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.order.InspectionPlanOrderActivity;
import com.caltara.test.ewatersys.activity.order.OrderDetailsActivity;
import com.caltara.test.ewatersys.activity.order.ServicePlanOrderActivity;
import com.caltara.test.ewatersys.adapter.EquipmentOrderAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.EquipmentOrders;
import com.caltara.test.ewatersys.popwindow.DataCheckDialog;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.GridViewForScrollView;
import com.google.gson.Gson;

import java.util.List;

/**
 * 历史记录
 */
public class HistoryOrderActivity extends BaseAppCompatActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Grid that shows the fetched orders; a tapped item's position indexes straight into
     * mOrderList.
     */
    private GridViewForScrollView mListView;

    /**
     * The button texts are the date range sent with every request, so they hold state and are not
     * only for display.
     */
    private Button btnStartTimes, btnStopTimes; //起止日期
    private LinearLayout llNoOrder; //暂无订单
    /**
     * Replaced as a whole by each reply that parses with a result; stays null until such a reply
     * arrives.
     */
    private List<EquipmentOrders.ResultBean.DataBean> mOrderList;
    private EquipmentOrderAdapter orderAdapter;
    /**
     * Category read from the oType extra: values 0 to 3 select the four history requests, and the
     * value is also passed on under the key position when a detail screen opens.
     */
    private int mOpenType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_order;
    }

    @Override
    protected void initView() {
        mListView = findViewById(R.id.gv_order_list);

        btnStartTimes = findViewById(R.id.btn_start_times);
        btnStopTimes = findViewById(R.id.btn_stop_times);
        llNoOrder = findViewById(R.id.ll_no_order);
    }

    @Override
    protected void initData() {
        // getExtras() returns null when the intent carries no extras, so this screen has to be
        // started with an oType extra.
        mOpenType = getIntent().getExtras().getInt("oType");
        // Default range: the start is today shifted by -2 months through laterMonth, and the end
        // is today.
        btnStartTimes.setText(DateUtils.laterMonth(DateUtils.getCurrentDateStr(), -2));
        btnStopTimes.setText(DateUtils.getCurrentDateStr());
        // The dates are set before this call because each request reads its range from the button
        // text.
        initHistoryOrder();
    }

    /**
     * Runs DataCheckDialog.dataCheck on the current range, then dispatches on mOpenType; a value
     * outside 0 to 3 matches no case, so no request is sent and the grid keeps what it showed.
     */
    private void initHistoryOrder() {
        DataCheckDialog.dataCheck(this,
                btnStartTimes.getText().toString(),
                btnStopTimes.getText().toString(),
                btnStopTimes);
        switch (mOpenType) {
            case 0: // 正在维修
                initMaintainHistory();
                break;
            case 1:// 正在巡检
                initPollingHistory();
                break;
            case 2:// 报修
                initRepairsHistory();
                break;
            case 3:// 审核
                initReviewHistory();
                break;
        }
    }

    /**
     * 正在维修历史
     */
    private void initMaintainHistory() {
        // The texts are read here on the UI thread and captured as finals, so doInBackground,
        // which runs off the main thread, never touches the views.
        final String start = btnStartTimes.getText().toString();
        final String end = btnStopTimes.getText().toString();
        // The network call runs in doInBackground, and the reply is handled back on the UI thread
        // in onPostExecute.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().maintainHistory(start, end);
            }

            @Override
            protected void onPostExecute(String respond) {
                // When CN.checkRespond returns false, the empty-state layout is shown while the
                // previous list and adapter stay in place.
                if (CN.checkRespond(HistoryOrderActivity.this, respond)) {
                    EquipmentOrders equipOrder = new Gson().fromJson(respond, EquipmentOrders.class);
                    // Unlike the other three requests, this check does not test getData(), so a
                    // null list still reaches the adapter and then shows the empty-state layout
                    // through the size check below.
                    if (equipOrder != null && equipOrder.getResult() != null) {
                        mOrderList = equipOrder.getResult().getData();
                        orderAdapter = new EquipmentOrderAdapter(HistoryOrderActivity.this, "正在维修", mOrderList);
                        mListView.setAdapter(orderAdapter);
                        // The empty-state layout is hidden only when at least one order came back.
                        if (mOrderList != null && mOrderList.size() > 0) {
                            llNoOrder.setVisibility(View.GONE);
                        } else {
                            llNoOrder.setVisibility(View.VISIBLE);
                        }
                    } else {
                        llNoOrder.setVisibility(View.VISIBLE);
                    }
                } else {
                    llNoOrder.setVisibility(View.VISIBLE);
                }
            }
        }.execute();
    }

    /**
     * 正在巡检历史
     */
    private void initPollingHistory() {
        final String start = btnStartTimes.getText().toString();
        final String end = btnStopTimes.getText().toString();
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                // Same flow as the maintenance request, but against the polling history call.
                return OkHttpHelp.getInstance().pollingHistory(start, end);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(HistoryOrderActivity.this, respond)) {
                    EquipmentOrders equipOrder = new Gson().fromJson(respond, EquipmentOrders.class);
                    // Polling replies carry their orders in getList() rather than getData(); a
                    // null list skips the adapter and only shows the empty-state layout.
                    if (equipOrder != null && equipOrder.getResult() != null
                            && equipOrder.getResult().getList() != null) {
                        mOrderList = equipOrder.getResult().getList();
                        // The adapter gets the inspection label here, while the other three
                        // requests pass the repair label.
                        orderAdapter = new EquipmentOrderAdapter(HistoryOrderActivity.this, "正在巡检", mOrderList);
                        mListView.setAdapter(orderAdapter);
                        if (mOrderList != null && mOrderList.size() > 0) {
                            llNoOrder.setVisibility(View.GONE);
                        } else {
                            llNoOrder.setVisibility(View.VISIBLE);
                        }
                    } else {
                        llNoOrder.setVisibility(View.VISIBLE);
                    }
                } else {
                    llNoOrder.setVisibility(View.VISIBLE);
                }
            }
        }.execute();
    }

    /**
     * 报修历史
     */
    private void initRepairsHistory() {
        final String start = btnStartTimes.getText().toString();
        final String end = btnStopTimes.getText().toString();
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                // Repair-report history uses the same date range and reply handling as the
                // maintenance request.
                return OkHttpHelp.getInstance().repairsHistory(start, end);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(HistoryOrderActivity.this, respond)) {
                    EquipmentOrders equipOrder = new Gson().fromJson(respond, EquipmentOrders.class);
                    // A null data list counts as no orders and leaves the old adapter in place.
                    if (equipOrder != null && equipOrder.getResult() != null
                            && equipOrder.getResult().getData() != null) {
                        mOrderList = equipOrder.getResult().getData();
                        orderAdapter = new EquipmentOrderAdapter(HistoryOrderActivity.this, "正在维修", mOrderList);
                        mListView.setAdapter(orderAdapter);
                        if (mOrderList != null && mOrderList.size() > 0) {
                            llNoOrder.setVisibility(View.GONE);
                        } else {
                            llNoOrder.setVisibility(View.VISIBLE);
                        }
                    } else {
                        llNoOrder.setVisibility(View.VISIBLE);
                    }
                } else {
                    llNoOrder.setVisibility(View.VISIBLE);
                }
            }
        }.execute();
    }

    /**
     * 审核历史
     */
    private void initReviewHistory() {
        final String start = btnStartTimes.getText().toString();
        final String end = btnStopTimes.getText().toString();
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                // Review history follows the same pattern and reads its orders from getData().
                return OkHttpHelp.getInstance().reviewHistory(start, end);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(HistoryOrderActivity.this, respond)) {
                    EquipmentOrders equipOrder = new Gson().fromJson(respond, EquipmentOrders.class);
                    if (equipOrder != null && equipOrder.getResult() != null
                            && equipOrder.getResult().getData() != null) {
                        mOrderList = equipOrder.getResult().getData();
                        orderAdapter = new EquipmentOrderAdapter(HistoryOrderActivity.this, "正在维修", mOrderList);
                        mListView.setAdapter(orderAdapter);
                        if (mOrderList != null && mOrderList.size() > 0) {
                            llNoOrder.setVisibility(View.GONE);
                        } else {
                            llNoOrder.setVisibility(View.VISIBLE);
                        }
                    } else {
                        llNoOrder.setVisibility(View.VISIBLE);
                    }
                } else {
                    llNoOrder.setVisibility(View.VISIBLE);
                }
            }
        }.execute();
    }

    @Override
    protected void setListener() {
        // Both date buttons share onClick, which tells them apart by view id.
        btnStartTimes.setOnClickListener(this);
        btnStopTimes.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_times:// 起始时间
                PopDataPicker startTimes = new PopDataPicker(this, btnStartTimes.getText().toString());
                startTimes.showAsDropDown(btnStartTimes);
                // The callback receives the picked date string; a positive result from
                // DateUtils.checkSize rejects it with a toast and leaves the button and the list
                // unchanged.
                startTimes.setPickerCallBack(dataStr -> {
                    // 判断日期大小
                    int data = DateUtils.checkSize(dataStr);
                    if (data > 0) {
                        ToastManager.makeToast(context, "只能选择今天之前时间");
                    } else {
                        btnStartTimes.setText(dataStr);
                        // Once the new start text is set, dataCheckStart receives both buttons and
                        // 3, and the list is fetched again for the new range.
                        DataCheckDialog.dataCheckStart(context, btnStartTimes, btnStopTimes, 3);
                        initHistoryOrder();
                    }
                });
                break;
            case R.id.btn_stop_times:// 终止时间
                PopDataPicker stopTimes = new PopDataPicker(this, btnStopTimes.getText().toString());
                stopTimes.showAsDropDown(btnStopTimes);
                // Same checks as the start picker, applied to the end date.
                stopTimes.setPickerCallBack(dataStr -> {
                    int data = DateUtils.checkSize(dataStr);
                    if (data > 0) {
                        ToastManager.makeToast(context, "只能选择今天之前时间");
                    } else {
                        btnStopTimes.setText(dataStr);
                        // The end text is set before dataCheckEnd and the refetch, so both see the
                        // new range.
                        DataCheckDialog.dataCheckEnd(context, btnStartTimes, btnStopTimes, 3);
                        initHistoryOrder();
                    }
                });
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position matches mOrderList because the adapter and the list are replaced together
        // in onPostExecute.
        int state = mOrderList.get(position).getState();
        Bundle bundles = new Bundle();
        bundles.putInt("oState", state); // 状态
        // A later put under the same key replaces this value, so the detail screen receives the
        // oStateStr set from orderStaus below.
        bundles.putString("oStateStr", "已完成"); // 状态
        bundles.putString("oId", "" + mOrderList.get(position).getOid()); // oid
        bundles.putString("oCode", "" + mOrderList.get(position).getOrdercode());// ordercode
        bundles.putInt("position", mOpenType);
        // A null type counts as 2, which routes to OrderDetailsActivity and makes orderStaus label
        // state 4 as inspection.
        int type =
                mOrderList.get(position).getType() == null ? 2 : mOrderList.get(position).getType();
        bundles.putInt("type", type); // 类型
        bundles.putString("oStateStr", orderStaus(state, type));
        // Types 1 and 2 share one detail screen; a type outside 1 to 4 matches no case and nothing
        // opens.
        switch (type){
            case 1:
            case 2:
                ActivityUtil.navToActivity(this, OrderDetailsActivity.class, bundles);
                break;
            case 3:
                ActivityUtil.navToActivity(this, ServicePlanOrderActivity.class, bundles);
                break;
            case 4:// 巡检
                ActivityUtil.navToActivity(this, InspectionPlanOrderActivity.class, bundles);
                break;
        }
    }

    /**
     * Maps states 1 to 5 to a label prefixed with a tab, and an unknown state gives an empty
     * string. The type matters only for state 4: type 2 yields the inspection label and any other
     * type the repair label. For example, state 4 with type 2 returns "\t正在巡检", while state 4 with
     * type 3 returns "\t正在维修".
     */
    public String orderStaus(int state, int type) {
        String name = "";
        switch (state) {
            case 1:// 待审核
                name = "\t待审核";
                break;
            case 2:// 驳回
                name = "\t驳回";
                break;
            case 3:// 已下发
                name = "\t已下发";
                break;
            case 4:// 正在维修
                if (type == 2) {
                    name = "\t正在巡检";
                } else {
                    name = "\t正在维修";
                }
                break;
            case 5:// 已完成
                name = "\t已完成";
                break;
        }
        return name;
    }
}
