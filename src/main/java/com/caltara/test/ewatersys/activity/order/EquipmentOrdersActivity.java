/*
 * Shows one equipment work order and moves it through its lifecycle: filing a new repair, review
 * with cancel/reject or approve-and-assign, then start, end and finish of the work. initData reads
 * the "oState" extra and calls showRepairs for 0 or showOrder otherwise. showOrder sets button
 * visibility from the state, the user's role and the "history" extra, then findOrderById loads the
 * order into mInfo for showOrderDetails. Each server call runs in an AsyncTask, passes through
 * CN.checkRespond, and then updates views or closes the screen in onPostExecute. For inspection
 * orders, startMaintain starts TrackManager and finishMaintain uploads the collected points before
 * closing.
 */
package com.caltara.test.ewatersys.activity.order;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.SpinnerAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.map.TrackManager;
import com.caltara.test.ewatersys.model.AllStaff;
import com.caltara.test.ewatersys.model.EquiOrderInfo;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.caltara.test.ewatersys.utils.Constants;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.EmpliseUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.google.gson.Gson;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class EquipmentOrdersActivity extends BaseAppCompatActivity implements View.OnClickListener {


    private Button btnSubmit;
    private Button btnCancel;
    private Button btnReject;
    private Button btnAgree;
    private Button btnAssign;
    private Button btnStart;
    private Button btnEnd;
    private Button btnFinish;

    private ScrollView scrollview;


    private RelativeLayout rlOrderCode;//工单id
    private TextView tvOrderCode;//工单id
    private RelativeLayout rlAssetCode;//资产编码
    private TextView tvAssetCode;//资产编码
    private RelativeLayout rlEquipmentName;//设备名称
    private TextView tvEquipmentName;//设备名称
    private RelativeLayout rlOrderDate;//工单日期
    private TextView tvOrderDate;//工单日期
    private RelativeLayout rlStaff;//申请人
    private TextView tvStaff;//申请人

    private RelativeLayout rlOrderState;//状态
    private TextView tvOrderState;//状态

    private RelativeLayout rlOrderDes;//工单描述

    private EditText etOrderDes;//更换部件描述
    private TextView tvOrderDes;//更换部件描述

    private TextView tvRejectRemark;//驳回原因


    private TextView tvRemark;//运维备注
    private EditText etRemark;//运维备注


    private LinearLayout llEmployee;

    private Spinner spinnerEmployee;


    //开始时间
    private RelativeLayout rlStartTime;
    private TextView tvStartTime;

    //结束时间
    private RelativeLayout rlEndTime;
    private TextView tvEndTime;

    //所用时间
    private RelativeLayout rlAllTime;
    private TextView tvAllTime;

    //费用
    private RelativeLayout rlCost;
    private TextView tvCost;
    private EditText etCost;


    private String mOId;//订单id
    /**
     * Screen mode from the "oState" extra: 0 is a new repair, 1 review, 3 waiting to start, 4 in
     * progress and 5 completed. Any other value still loads the order, but with the default
     * visibility.
     */
    private int mOState;//订单状态
    private EquiOrderInfo.ResultBean mInfo;

    /**
     * State text from the "oStateStr" extra. It stays "未知" for a new repair, so isUpdateTrack is
     * false there. showOrder, startMaintain and finishMaintain compare their choices against this
     * text.
     */
    private String mOStateStr = "未知";
    /**
     * Holds either the placeholder "请选择" or the eid of the staff picked in initAllStaff's spinner.
     * The assign button will not submit while it still holds the placeholder.
     */
    private String mStaffsId = "请选择";
    private int type;//工单类型

    private int position;

    /**
     * Spinner labels: staff nicknames in server order with the placeholder appended last, so index
     * size()-1 is the placeholder.
     */
    private ArrayList<String> mAllStaffs;

    private String history;//判断是否历史工单
    private String authori_name;

    private String ORDER_AUTHOR_NAME;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_equipment_repairs;
    }

    @Override
    protected void initView() {

        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnReject = (Button) findViewById(R.id.btn_reject);
        btnAgree = (Button) findViewById(R.id.btn_agree);
        btnAssign = (Button) findViewById(R.id.btn_assign);
        btnStart = (Button) findViewById(R.id.btn_start);
        btnEnd = (Button) findViewById(R.id.btn_end);
        btnFinish = (Button) findViewById(R.id.btn_finish);
        scrollview = (ScrollView) findViewById(R.id.scrollview);


        rlOrderCode = (RelativeLayout) findViewById(R.id.rl_order_code);//工单id
        tvOrderCode = (TextView) findViewById(R.id.tv_order_code);//工单id
        rlAssetCode = (RelativeLayout) findViewById(R.id.rl_asset_code);//资产编码
        tvAssetCode = (TextView) findViewById(R.id.tv_asset_code);//资产编码
        rlEquipmentName = (RelativeLayout) findViewById(R.id.rl_equipment_name);//设备名称
        tvEquipmentName = (TextView) findViewById(R.id.tv_equipment_name);//设备名称
        rlOrderDate = (RelativeLayout) findViewById(R.id.rl_order_date);//工单日期
        tvOrderDate = (TextView) findViewById(R.id.tv_order_date);//工单日期
        rlStaff = (RelativeLayout) findViewById(R.id.rl_staff);//申请人
        tvStaff = (TextView) findViewById(R.id.tv_staff);//申请人
        rlOrderState = (RelativeLayout) findViewById(R.id.rl_order_state);//工单状态
        tvOrderState = (TextView) findViewById(R.id.tv_order_state);//工单状态
        rlOrderDes = (RelativeLayout) findViewById(R.id.rl_order_des);//工单描述

        etOrderDes = (EditText) findViewById(R.id.et_order_des);//更换部件描述
        tvOrderDes = (TextView) findViewById(R.id.tv_order_des);//更换部件描述

        tvRemark = (TextView) findViewById(R.id.tv_remark);//运维备注
        etRemark = (EditText) findViewById(R.id.et_remark);//运维备注

        tvRejectRemark = (TextView) findViewById(R.id.tv_reject_des);//驳回原因
        //spinner
        llEmployee = (LinearLayout) findViewById(R.id.ll_employee);
        spinnerEmployee = (Spinner) findViewById(R.id.spinner_employee);

        //开始时间
        rlStartTime = (RelativeLayout) findViewById(R.id.rl_start_time);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);

        //结束时间
        rlEndTime = (RelativeLayout) findViewById(R.id.rl_end_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);

        //所用时间
        rlAllTime = (RelativeLayout) findViewById(R.id.rl_all_time);
        tvAllTime = (TextView) findViewById(R.id.tv_all_time);

        //费用
        rlCost = (RelativeLayout) findViewById(R.id.rl_cost);
        tvCost = (TextView) findViewById(R.id.tv_cost);
        etCost = (EditText) findViewById(R.id.et_cost);
    }

    @Override
    protected void initData() {
        // getExtras() is dereferenced with no check, so this screen needs a Bundle on its starting
        // Intent. A missing "oState" defaults to 0 and opens the new-repair form.
        mOState = getIntent().getExtras().getInt("oState", 0);//获得订单状态(是报修还是订单)
        position = getIntent().getExtras().getInt("position", 0);//页面进来的位置
        ORDER_AUTHOR_NAME = getIntent().getExtras().getString("ORDER_AUTHOR_NAME");//获取用户权限
        if (mOState == 0) {//如果是新增工单进来
            showRepairs();
        } else {
            showOrder();//否则
        }
    }


    //新增工单初始化页面内容
    private void showRepairs() {
        getToolbarTitle().setText("报修");
        // A new repair takes every displayed value from the Intent extras and never calls
        // findOrderById, so mInfo stays null in this mode.
        tvAssetCode.setText(EmpliseUtils.setEmplise(getIntent().getExtras().getString("zCode"), 15));
        tvEquipmentName.setText(EmpliseUtils.setEmplise(getIntent().getExtras().getString("name"), 15));
        tvStaff.setText(getIntent().getExtras().getString("producer") + "");
        tvOrderState.setText(getIntent().getExtras().getString("state") + "");

        rlOrderCode.setVisibility(View.GONE);//新增工单隐藏工单id与申请日期
        rlOrderDate.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        btnAgree.setVisibility(View.GONE);
        btnReject.setVisibility(View.GONE);

        tvOrderDes.setVisibility(View.GONE);
        tvRejectRemark.setVisibility(View.GONE);

        btnSubmit.setVisibility(View.VISIBLE);//提交

        etOrderDes.setVisibility(View.VISIBLE);

    }

    /**
     * 是否审核
     */
    public boolean judgmentReview() {
        // Returns true only when ORDER_AUTHOR_NAME equals entry 0, 2, 3 or 5 of
        // Constants.AUTHORI_NAME. The loop only looks further once some entry is equal, so a match
        // on any other index, or no match at all, gives false.
        for (int i = 0; i < Constants.AUTHORI_NAME.length; i++) {
            if (Constants.AUTHORI_NAME[i].equals(ORDER_AUTHOR_NAME)) {
                if (ORDER_AUTHOR_NAME.equals(Constants.AUTHORI_NAME[0])) {
                    return true;
                } else if (ORDER_AUTHOR_NAME.equals(Constants.AUTHORI_NAME[2])) {
                    return true;
                } else if (ORDER_AUTHOR_NAME.equals(Constants.AUTHORI_NAME[3])) {
                    return true;
                } else if (ORDER_AUTHOR_NAME.equals(Constants.AUTHORI_NAME[5])) {
                    return true;
                }
            }
        }
        return false;
    }


    //初始化订单页面内容
    private void showOrder() {
        btnSubmit.setVisibility(View.GONE);//提交
        etOrderDes.setVisibility(View.GONE);
        tvOrderDes.setVisibility(View.VISIBLE);
        tvRemark.setVisibility(View.GONE);
        etRemark.setVisibility(View.GONE);


        // Order screens start with the entry fields and submit hidden and the read-only
        // description shown. Each case below only turns on what its state needs.
        mOStateStr = getIntent().getExtras().getString("oStateStr", "");
        switch (mOState) {
            case 1://审核界面
                // Cancel and agree appear only for a reviewing role, and only while the state text
                // is "待审核". Otherwise the review screen is read-only.
                if (judgmentReview()) {
                    if ("待审核".equals(mOStateStr)) {
                        btnCancel.setVisibility(View.VISIBLE);
                        btnAgree.setVisibility(View.VISIBLE);//同意按钮
                    }
                }
                break;
            case 3://待维修
                if (judgmentReview()) {
                    // Among reviewing roles, only entries 0 and 3 get the start button. For
                    // example, a user matching entry 2 gets true from judgmentReview but no start
                    // button. Users outside the reviewing roles see it whenever the state is
                    // waiting for repair or inspection.
                    if (ORDER_AUTHOR_NAME.equals(Constants.AUTHORI_NAME[0]) || ORDER_AUTHOR_NAME.equals(Constants.AUTHORI_NAME[3])) {
                        if ("待维修".equals(mOStateStr)) {
                            btnStart.setVisibility(View.VISIBLE);
                        } else if ("待巡检".equals(mOStateStr)) {
                            btnStart.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if ("待维修".equals(mOStateStr)) {
                        btnStart.setVisibility(View.VISIBLE);
                    } else if ("待巡检".equals(mOStateStr)) {
                        btnStart.setVisibility(View.VISIBLE);
                    }
                }

                // A history order hides start again, but only in the "待维修" state; a history order
                // in "待巡检" keeps the button.
                history = getIntent().getExtras().getString("history");
                if (history != null && history.equals("history")) {
                    if ("待维修".equals(mOStateStr)) {
                        btnStart.setVisibility(View.GONE);//开始按钮
                    }
                }
                break;
            case 4://进行中，维修界面
                // In progress shows the time and cost rows. The end button then follows the same
                // role rule as case 3.
                rlStartTime.setVisibility(View.VISIBLE);
                rlEndTime.setVisibility(View.VISIBLE);
                rlAllTime.setVisibility(View.VISIBLE);
                rlCost.setVisibility(View.VISIBLE);


                if (judgmentReview()) {
                    if (ORDER_AUTHOR_NAME.equals(Constants.AUTHORI_NAME[0]) || ORDER_AUTHOR_NAME.equals(Constants.AUTHORI_NAME[3])) {
                        if ("正在维修".equals(mOStateStr)) {
                            btnEnd.setVisibility(View.VISIBLE);
                        } else if ("正在巡检".equals(mOStateStr)) {
                            btnEnd.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if ("正在维修".equals(mOStateStr)) {
                        btnEnd.setVisibility(View.VISIBLE);
                    } else if ("正在巡检".equals(mOStateStr)) {
                        btnEnd.setVisibility(View.VISIBLE);
                    }
                }

                // Schedules a task every second after a one-second delay while isRun is set.
                // startMaintain replaces this timer and onDestroy cancels it.
                timer = new Timer();
                final TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        if (isRun) {
                        }
                    }
                };
                timer.schedule(task, 1000, 1000);

                // As in case 3, history hides end only in the "正在维修" state, not in "正在巡检".
                history = getIntent().getExtras().getString("history");
                if (history != null && history.equals("history")) {
                    if ("正在维修".equals(mOStateStr)) {
                        btnEnd.setVisibility(View.GONE);
                    }
                }

                break;
            case 5://已完成

                // Completed orders show cost as read-only text and show the remark and feedback
                // fields that showOrderDetails fills.
                rlStartTime.setVisibility(View.VISIBLE);
                rlEndTime.setVisibility(View.VISIBLE);
                rlAllTime.setVisibility(View.VISIBLE);
                rlCost.setVisibility(View.VISIBLE);

                tvRemark.setVisibility(View.VISIBLE);
                tvRejectRemark.setVisibility(View.VISIBLE);
                etCost.setVisibility(View.GONE);
                tvCost.setVisibility(View.VISIBLE);


                break;
            default:
                break;
        }


        // Runs for every non-zero state. The detail fields therefore fill in asynchronously, after
        // the visibility setup above.
        findOrderById();//从后台获取信息
    }


    //填充获取到的信息
    private void showOrderDetails() {
        // Called only from findOrderById, and only with mInfo non-null. Asset code, name and state
        // text are written only when the equipment and its zcode are both present; otherwise they
        // keep the layout's text.
        getToolbarTitle().setText(mInfo.getOcode() + "");//设置标题
        tvOrderCode.setText(EmpliseUtils.setEmplise(mInfo.getOcode() + "", 15));
        //判断设备是否存在
        if (mInfo.getEquip() != null)
            if (mInfo.getEquip().getZcode() != null) {//设备信息
                tvAssetCode.setText(EmpliseUtils.setEmplise(mInfo.getEquip().getZcode() + "", 15));
                tvEquipmentName.setText(EmpliseUtils.setEmplise(mInfo.getEquip().getName() + "", 15));
                tvOrderState.setText(mOStateStr + "");
            }
        // A null applicant name is shown as empty text, because string concatenation alone would
        // print "null".
        tvStaff.setText((mInfo.getRepairname() == null ? "" : mInfo.getRepairname() + ""));//申请人
        if (!TextUtils.isEmpty(mInfo.getOdetail()))
            tvOrderDes.setText(EmpliseUtils.setEmplise(mInfo.getOdetail() + "", 200));
        if (mOState == 5) {//已完成
            // Feedback appears only for completed orders, in the reason field that case 5 made
            // visible.
            if (!TextUtils.isEmpty(mInfo.getFeedback()))
                tvRejectRemark.setText(EmpliseUtils.setEmplise(mInfo.getFeedback() + "", 10));
        }


        try {
            // A zero timestamp means unset and leaves its field untouched. long2String declares
            // ParseException, and a throw skips every later field in this block.
            if (mInfo.getCreatetime() != 0)
                tvOrderDate.setText(DateUtils.long2String(mInfo.getCreatetime(), "yyyy/MM/dd  HH:mm") + "");

            if (mInfo.getStarttime() != 0)
                tvStartTime.setText(DateUtils.long2String(mInfo.getStarttime(), "yyyy/MM/dd  HH:mm") + "");

            if (mInfo.getEndtime() != 0) {
                tvEndTime.setText(DateUtils.long2String(mInfo.getEndtime(), "yyyy/MM/dd  HH:mm") + "");

                // Duration and cost are filled only once an end time exists.
                tvAllTime.setText(mInfo.getFinishordertime() + "");

                tvCost.setText(mInfo .getCost()+"");
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    //获取订单信息
    private void findOrderById() {
        // Order id and type come from extras and are sent as strings. The request runs on a worker
        // thread and the response is parsed on the main thread. mInfo stays null, and nothing is
        // shown, when the response fails the check or parses to no result.
        mOId = getIntent().getExtras().getString("oId");
        type = getIntent().getExtras().getInt("type", 0);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().findOrderById(mOId + "", type + "");
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(EquipmentOrdersActivity.this, respond)) {
                    EquiOrderInfo orderInfo = new Gson().fromJson(respond, EquiOrderInfo.class);
                    if (orderInfo != null) {
                        mInfo = orderInfo.getResult();
                    }
                    if (mInfo != null) {
                        showOrderDetails();//填充数据
                    }
                }
            }
        }.execute();
    }

    /**
     * Sends the equipment id with the typed description. On a valid response it toasts and closes
     * without setting a result code.
     */
    private void addOrder(final String id, final String remark) {

        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().addRepairs(id + "", remark);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(EquipmentOrdersActivity.this, respond)) {
                    ToastManager.showShortText(EquipmentOrdersActivity.this, "数据提交成功！");
                    finish();
                }
            }
        }.execute();
    }


    /**
     * A state of 0 rejects with the given reason; 1 approves and assigns staffid with a null
     * reason. Only approval sets RESULT_OK for the caller, and both outcomes close the screen
     * after a valid response.
     */
    private void auditOrder(final int state, final String staffid, final String reason) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().auditOrder(mOId, staffid, reason, state + "");
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(EquipmentOrdersActivity.this, respond)) {
                    if (state == 0) {
                        ToastManager.showShortText(EquipmentOrdersActivity.this, "已驳回工单！");
                    } else {
                        ToastManager.showShortText(EquipmentOrdersActivity.this, "已审核通过！");
                        setResult(RESULT_OK);
                    }
                    finish();
                }
            }
        }.execute();
    }

    private void initAllStaff() {
        // Swaps cancel/agree for the staff picker and assign button before the fetch returns.
        // Assign is therefore visible while the spinner is still empty and mStaffsId still holds
        // the placeholder.
        llEmployee.setVisibility(View.VISIBLE);
        btnAssign.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.GONE);
        btnAgree.setVisibility(View.GONE);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().findAllStaff();
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(EquipmentOrdersActivity.this, respond)) {
                    final AllStaff allStaff = new Gson().fromJson(respond, AllStaff.class);
                    if (allStaff != null && allStaff.getResult() != null) {
                        mAllStaffs = new ArrayList<>();
                        for (AllStaff.ResultBean.DataBean bean : allStaff.getResult().getData()) {
                            if (bean != null)
                                mAllStaffs.add(bean.getEnickname() + "");
                        }
                        // The placeholder goes last and is preselected. For example, staff A and B
                        // give [A, B, 请选择] with index 2 selected.
                        mAllStaffs.add("请选择");
                        SpinnerAdapter arrAdapter = new SpinnerAdapter<>(EquipmentOrdersActivity.this, R.layout.item_spinner, mAllStaffs);
                        arrAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerEmployee.setAdapter(arrAdapter);
                        spinnerEmployee.setSelection(mAllStaffs.size() - 1, true);
                        spinnerEmployee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Maps the chosen label back to an eid by scanning the server
                                // data. In the example above, picking index 1 finds B and stores
                                // B's eid as a string. If nicknames repeat, the last matching
                                // entry's eid wins.
                                if ("请选择".equals(mAllStaffs.get(position))) {
                                    mStaffsId = "请选择";
                                } else {
                                    for (AllStaff.ResultBean.DataBean bean : allStaff.getResult().getData()) {
                                        if ((mAllStaffs.get(position) + "").equals(bean.getEnickname())) {
                                            mStaffsId = bean.getEid() + "";
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                }
            }
        }.execute();
    }

    /**
     * Checked by the timer tasks on each tick. It is cleared once finishMaintain succeeds and in
     * onDestroy.
     */
    private boolean isRun = true;

    private Timer timer;

    private void startMaintain() {

        // Inspection orders need tracking first. When checkPermissions reports true, permissions
        // are requested with code 123 and the method returns before any view change or request;
        // onRequestPermissionsResult re-enters it later.
        if (isUpdateTrack()) {
            if (TrackManager.checkPermissions(this)) {
                ActivityCompat.requestPermissions(this, TrackManager.permissions, 123);
                return;
            }
            TrackManager.getInstance().onStart();
        }

        rlStartTime.setVisibility(View.VISIBLE);
        rlEndTime.setVisibility(View.VISIBLE);
        rlAllTime.setVisibility(View.VISIBLE);
        rlCost.setVisibility(View.VISIBLE);

        // The start time is written locally at click time, before any server reply and even if the
        // reply fails.
        tvStartTime.setText("" + DateUtils.getCurrentSecondStr());


        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().startMaintain("" + mOId);
            }

            @Override
            protected void onPostExecute(String respond) {
                // On success, start gives way to end, and RESULT_OK tells the caller the order
                // changed, but the screen stays open.
                if (CN.checkRespond(EquipmentOrdersActivity.this, respond)) {
                    ToastManager.makeToast(EquipmentOrdersActivity.this, "开始执行工单");
                    btnStart.setVisibility(View.GONE);
                    btnEnd.setVisibility(View.VISIBLE);
                    setResult(RESULT_OK);
                }

            }
        }.execute();

        // Cancels any timer left by an earlier call or by showOrder before scheduling a fresh
        // one-second task.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (isRun) {
                }
            }
        };

        timer.schedule(task, 1000, 1000);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Retries startMaintain only when the check now reports false; otherwise the click ends
        // here.
        if (requestCode == 123) {
            if (!TrackManager.checkPermissions(this)) {
                startMaintain();
            }
        }
    }

    /**
     * A local step only, with no request. It opens remark and cost entry and replaces end with
     * finish, so finishMaintain is reached by start, end, then finish.
     */
    private void endMaintain() {
        tvRemark.setVisibility(View.VISIBLE);
        etRemark.setVisibility(View.VISIBLE);
        etCost.setVisibility(View.VISIBLE);
        tvCost.setVisibility(View.GONE);
        btnEnd.setVisibility(View.GONE);
        btnFinish.setVisibility(View.VISIBLE);
    }

    private void finishMaintain() {
        // Shows the typed cost at once. Remark and cost are read on the main thread into finals
        // before the background request sends them.
        etCost.setVisibility(View.GONE);
        tvCost.setVisibility(View.VISIBLE);
        tvCost.setText(etCost.getText().toString() + "");

        final String remark = etRemark.getText().toString();
        final String cost = etCost.getText().toString();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().finishMaintain(mOId + "", remark + "", cost + "");
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(EquipmentOrdersActivity.this, respond)) {
                    //设置按钮
                    btnFinish.setVisibility(View.GONE);
                    etRemark.setVisibility(View.GONE);

                    // On success the remark is shown in the reason field, the state text and end
                    // time are set locally, and isRun is cleared.
                    tvRejectRemark.setVisibility(View.VISIBLE);
                    tvRejectRemark.setText(remark + "");
                    isRun = false;
                    tvOrderState.setText("完成");
                    tvEndTime.setText("" + DateUtils.getCurrentSecondStr());

                    // Inspection orders close only after the track-upload path; other orders close
                    // now.
                    if (isUpdateTrack()) {
                        ChoseUpDateTrack();//上传轨迹图
                    } else {
                        finish(); //数据提交成功
                    }

                }
            }
        }.execute();
    }

    //如果是巡检上报一次轨迹点
    private boolean isUpdateTrack() {
        // True only for the two inspection states. These are the same states in which
        // startMaintain starts TrackManager.
        return "待巡检".equals(mOStateStr)||"正在巡检".equals(mOStateStr);
    }

    //上传轨迹图

    private void ChoseUpDateTrack() {
        // Stops tracking before reading the points. A non-empty list is turned by Gson into a JSON
        // array and wrapped as {"points": [...]}. The screen closes after the upload whatever the
        // response, and closes at once when there are no points.
        TrackManager.getInstance().onStop();
        List<LatLng> list = TrackManager.getInstance().getGis();
        if (list != null && list.size() > 0) {
            Gson gson = new Gson();
            final String pointJson = gson.toJson(list)+"";
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    return OkHttpHelp.getInstance().upDateTrack(mOId + "", "{\"points\":" + pointJson + "}");
                }

                @Override
                protected void onPostExecute(String respond) {
                    finish();
                }
            }.execute();
        } else {
            finish(); //数据提交成功
        }
    }

    @Override
    protected void setListener() {
        // All eight buttons share onClick, which dispatches on view id.
        btnSubmit.setOnClickListener(this);
        btnAgree.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnReject.setOnClickListener(this);
        btnAssign.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        btnEnd.setOnClickListener(this);
        btnFinish.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit://提交报修按钮
                // Files the new repair against the "eqid" extra with the typed description.
                addOrder(getIntent().getExtras().getString("eqid"), etOrderDes.getText().toString());
                break;
            case R.id.btn_cancel://待审核取消按钮
                // Opens the cancel-reason screen with request code 0. onActivityResult turns the
                // returned reason into a reject option.
                ActivityUtil.navToActivityForResultRight2Left(EquipmentOrdersActivity.this,
                        CancelReasonActivity.class, 0);
                break;
            case R.id.btn_reject://待审核驳回按钮
                // Rejects with the loaded order's staffid and the reason shown in tvRejectRemark,
                // so mInfo must already be set by findOrderById.
                auditOrder(0, mInfo.getStaffid()+"", tvRejectRemark.getText().toString());
                break;
            case R.id.btn_agree://待审核同意按钮
                initAllStaff();
                break;
            case R.id.btn_assign://待审核分配按钮
                // Blocks assignment until a real staff member has been picked from the spinner.
                if ("请选择".equals(mStaffsId)) {
                    ToastManager.makeToast(this, "请选择维修员工");
                    return;
                }
                auditOrder(1, mStaffsId + "", null);
                break;
            //待维修
            case R.id.btn_start://开始按钮
                startMaintain();
                break;
            //进行中
            case R.id.btn_end:
                endMaintain();
                break;
            case R.id.btn_finish:
                finishMaintain();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the cancel-reason screen. A returned reason replaces cancel and
        // agree with reject and shows the "reason" extra.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            tvRejectRemark.setVisibility(View.VISIBLE);
            btnReject.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.GONE);
            btnAgree.setVisibility(View.GONE);
            tvRejectRemark.setText(data.getStringExtra("reason") + "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears isRun and cancels the timer so the timer thread does not keep running after the
        // screen is gone.
        isRun = false;
        if (timer != null) {
            timer.cancel();
        }
    }


}
