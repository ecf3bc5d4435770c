/*
 * Shows one repair work order and drives its review and repair steps. initData reads the order id,
 * type, state and position from the intent extras. showOrder sets which views and action buttons
 * show from those values, then findOrderById fetches the order in the background and fills the
 * views through showOrderDetails. Clicks go through onClick: agree or reject prepares a review
 * (agree also loads a staff spinner that sets mStaffsId), submit sends it through reviewOrder, and
 * start or finish call startMaintain or endMaintain. Each request runs in an AsyncTask, and the
 * screen changes only when CN.checkRespond accepts the response.
 */
package com.caltara.test.ewatersys.activity.order;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.SpinnerAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.AllStaff;
import com.caltara.test.ewatersys.model.EquiOrderInfo;
import com.caltara.test.ewatersys.utils.Constants;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.google.gson.Gson;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * 维修
 */

public class ServiceOrderActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private Button btnStart, btnFinish, btnSubmit, btnCancel, btnAgree;
    /**
     * Position extra, default 0; a value of 2 or 3 changes which rows showOrder shows.
     */
    private int postion;
    /**
     * Order state from the intent, default 0. showOrder picks the action buttons from it, using
     * the same numbering that getTypeName labels.
     */
    private int mOState;
    @BindView(R.id.tv_equipment_create_times)
    TextView tvEquipmentCreateTimes;
    @BindView(R.id.tv_equipment_complete_times)
    TextView tvEquipmentCompleteTimes;
    @BindView(R.id.tv_equipment_start_times)
    TextView tvEquipmentStartTimes;
    @BindView(R.id.tv_equipment_end_times)
    TextView tvEquipmentEndTimes;
    @BindView(R.id.tv_equipment_hours)
    TextView tvEquipmentHours;
    @BindView(R.id.tv_equipment_name)
    TextView tvEquipmentName;
    @BindView(R.id.tv_asset_code)
    TextView tvAssetCode;
    @BindView(R.id.tv_equipment_unit)
    TextView tvEquipmentUnit;
    @BindView(R.id.tv_equipment_repaircycle)
    TextView tvEquipmentRepaircycle;
    @BindView(R.id.tv_equipment_type)
    TextView tvEquipmentType;
    @BindView(R.id.tv_equipment_repair_repairname)
    TextView tvEquipmentRepairReirname;
    @BindView(R.id.tv_equipment_status)
    TextView tvEquipmentStatus;
    @BindView(R.id.tv_equipment_service_claim)
    TextView tvEquipmentServiceClaim;
    @BindView(R.id.tv_equipment_suggest)
    TextView tvEquipmentSuggest;
    @BindView(R.id.tv_equipment_plan_code)
    TextView tvEquipmentPlanCode;
    @BindView(R.id.tv_equipment_rejectreason)
    TextView tvEquipmentRejectreason;
    @BindView(R.id.tv_equipment_service_repairname)
    TextView tvEquipmentServiceReirname;
    @BindView(R.id.tv_equipment_service_cost)
    TextView tvEquipmentServiceCost;
    @BindView(R.id.tv_equipment_material_cost)
    TextView tvEquipmentMaterialCost;
    @BindView(R.id.tv_equipment_odetail)
    TextView tvEquipmentOdetail;
    @BindView(R.id.et_equipment_service_cost)
    EditText etEquipmentServiceCost;
    @BindView(R.id.et_equipment_material_cost)
    EditText etEquipmentMaterialCost;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.rl_equipment_plan_code)
    RelativeLayout rlEquipmentPlanCode;
    @BindView(R.id.rl_equipment_rejectreason)
    RelativeLayout rlEquipmentRejectreason;
    @BindView(R.id.rl_equipment_service_repairname)
    RelativeLayout rlEquipmentServiceRepairname;
    @BindView(R.id.rl_equipment_service_cost)
    RelativeLayout rlEquipmentServiceCost;
    @BindView(R.id.rl_equipment_material_cost)
    RelativeLayout rlEquipmentMaterialCost;
    @BindView(R.id.rl_equipment_remark)
    RelativeLayout rlEquipmentRemark;
    @BindView(R.id.rl_equipment_remark2)
    RelativeLayout rlEquipmentRemark2;
    @BindView(R.id.rl_equipment_hours)
    RelativeLayout rlEquipmentHours;
    @BindView(R.id.rl_equipment_start_times)
    RelativeLayout rlEquipmentStartTimes;
    @BindView(R.id.rl_equipment_end_times)
    RelativeLayout rlEquipmentEndTimes;

    private String mOId;//工单主键
    /**
     * Stays null until a fetch succeeds and its result parses; showOrderDetails reads it only
     * after that.
     */
    private EquiOrderInfo.ResultBean mInfo;

    /**
     * Role name from the extras, compared in showOrder with entries 0 and 3 of
     * Constants.AUTHORI_NAME.
     */
    private String authori_name;


    /**
     * Staff id sent with the review. It holds the placeholder "请选择" while no one is chosen, which
     * blocks an agree submission; any other decision sends an empty string.
     */
    private String mStaffsId = "请选择";


    /**
     * Review decision: agree sets 1 and reject sets 2. It stays 0 until one of them is pressed,
     * and it goes to the server as a string.
     */
    private int order_status;
    /**
     * Type extra, default 0, passed as a string to both findOrderById and auditOrder.
     */
    private int type;
    /**
     * Staff nicknames in spinner order with the placeholder added last, so a spinner position
     * indexes straight into this list.
     */
    private ArrayList<String> mAllStaffs;//员工数组
    @BindView(R.id.spinner_employee)
    Spinner spinnerEmployee;
    @BindView(R.id.ll_employee)
    LinearLayout llEmployee;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_order;
    }


    @Override
    protected void initView() {
        btnStart = (Button) findViewById(R.id.btn_start);
        btnFinish = (Button) findViewById(R.id.btn_finish);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnAgree = (Button) findViewById(R.id.btn_agree);
    }

    @Override
    protected void initData() {
        // Requires the launching intent to carry extras; oId is the only extra read here without a
        // default.
        mOId = getIntent().getExtras().getString("oId");
        type = getIntent().getExtras().getInt("type", 0);
        mOState = getIntent().getExtras().getInt("oState", 0);
        postion = getIntent().getExtras().getInt("position", 0);
        // Both repair buttons start hidden; showOrder shows again the one that matches the order
        // state.
        btnStart.setVisibility(View.GONE);
        btnFinish.setVisibility(View.GONE);

        // The layout is set up from the intent values right away, before the server answers; the
        // fetched details fill in the text later without changing any button.
        showOrder();
        findOrderById();

    }

    @Override
    protected void setListener() {
        btnStart.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        btnAgree.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Agree and reject only change the screen and reveal submit; the request goes out only
        // when submit is pressed.
        switch (v.getId()) {
            case R.id.btn_start:
                startMaintain();
                break;
            case R.id.btn_finish:
                endMaintain();
                break;
            case R.id.btn_agree:
                rlEquipmentRemark2.setVisibility(View.VISIBLE);
                // Only an agreed order needs a repairer, so the staff list is fetched only on this
                // path, each time agree is pressed.
                order_status = 1;
                btnAgree.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                btnSubmit.setVisibility(View.VISIBLE);
                llEmployee.setVisibility(View.VISIBLE);
                initAllStaff();
                break;
            case R.id.btn_cancel:
                rlEquipmentRemark2.setVisibility(View.VISIBLE);
                // Rejecting shows the remark row but no staff picker, since no repairer is sent.
                order_status = 2;
                btnAgree.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                btnSubmit.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_submit:
                // With status 1 the submit stops until a real staff member is picked; any other
                // status clears the staff id to an empty string before sending.
                if(order_status==1){
                    if (mStaffsId.equals("请选择")) {
                        ToastManager.makeToast(ServiceOrderActivity.this, "请指定维修人员");
                        return;
                    }
                }else {
                    mStaffsId="";
                }
                reviewOrder();
                break;
            default:
                break;
        }
    }

    /**
     * Position 2 makes the costs read-only and returns early, so none of the state-based buttons
     * are shown. Position 3 hides the plan, rejection, repairer, cost and time rows, then goes on
     * to the state logic below.
     */
    private void showOrder() {
        if (postion == 2) {
            tvEquipmentMaterialCost.setVisibility(View.VISIBLE);
            tvEquipmentServiceCost.setVisibility(View.VISIBLE);
            etEquipmentMaterialCost.setVisibility(View.GONE);
            etEquipmentServiceCost.setVisibility(View.GONE);
            rlEquipmentRemark2.setVisibility(View.GONE);
            return;
        }
        if(postion==3){
            rlEquipmentPlanCode.setVisibility(View.GONE);
            rlEquipmentRejectreason.setVisibility(View.GONE);
            rlEquipmentServiceRepairname.setVisibility(View.GONE);
            rlEquipmentServiceCost.setVisibility(View.GONE);
            rlEquipmentMaterialCost.setVisibility(View.GONE);
            rlEquipmentHours.setVisibility(View.GONE);
            rlEquipmentStartTimes.setVisibility(View.GONE);
            rlEquipmentEndTimes.setVisibility(View.GONE);

        }
        // Read only on the paths that reach this point, so with position 2 these extras are never
        // read.
        boolean order_review = getIntent().getExtras().getBoolean("order_review");
        authori_name = getIntent().getExtras().getString("authori_name");
        // Both remark rows are hidden first, and the state case below shows at most one of them
        // again.
        rlEquipmentRemark.setVisibility(View.GONE);
        rlEquipmentRemark2.setVisibility(View.GONE);
        // For example, state 1 (待审核) shows agree and reject. State 3 (待执行) shows start, read-only
        // costs and the first remark row. State 4 (正在维修) shows finish, editable costs and the
        // second remark row. Other states add no buttons.
        switch (mOState) {
            case 1:
                btnAgree.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
                break;
            case 3:
                // When order_review is true, only the roles at AUTHORI_NAME index 0 or 3 get the
                // button; when it is false, every user gets it.
                if (order_review) {
                    if (authori_name.equals(Constants.AUTHORI_NAME[0]) || authori_name.equals(Constants.AUTHORI_NAME[3])) {
                        btnStart.setVisibility(View.VISIBLE);
                    }
                } else {
                    btnStart.setVisibility(View.VISIBLE);
                }
                tvEquipmentMaterialCost.setVisibility(View.VISIBLE);
                tvEquipmentServiceCost.setVisibility(View.VISIBLE);
                etEquipmentMaterialCost.setVisibility(View.GONE);
                etEquipmentServiceCost.setVisibility(View.GONE);
                rlEquipmentRemark.setVisibility(View.VISIBLE);
                break;
            case 4:
                if (order_review) {
                    if (authori_name.equals(Constants.AUTHORI_NAME[0]) || authori_name.equals(Constants.AUTHORI_NAME[3])) {
                        btnFinish.setVisibility(View.VISIBLE);
                    }
                } else {
                    btnFinish.setVisibility(View.VISIBLE);
                }
                rlEquipmentRemark2.setVisibility(View.VISIBLE);
                tvEquipmentMaterialCost.setVisibility(View.GONE);
                tvEquipmentServiceCost.setVisibility(View.GONE);
                etEquipmentMaterialCost.setVisibility(View.VISIBLE);
                etEquipmentServiceCost.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    /**
     * 获取工单详情
     */
    private void findOrderById() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                // Runs off the main thread; concatenating with "" turns a null id into the text
                // "null".
                return OkHttpHelp.getInstance().findOrderById(mOId + "", type + "");
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(ServiceOrderActivity.this, respond)) {
                    EquiOrderInfo orderInfo = new Gson().fromJson(respond, EquiOrderInfo.class);
                    // If parsing gives null, mInfo keeps its earlier value, so the details are
                    // shown only when some result has been stored.
                    if (orderInfo != null) {
                        mInfo = orderInfo.getResult();
                    }
                    if (mInfo != null) {
                        //数据显示
                        showOrderDetails();
                    }
                }
            }
        }.execute();
    }

    /**
     * 维修工单详情
     */
    private void showOrderDetails() {
        // Every value here is joined with "", so a null field is shown as the text "null" rather
        // than causing an error.
        getToolbarTitle().setText(mInfo.getOcode() + "");
        tvEquipmentSuggest.setText(mInfo.getSuggest() + "");
        // Name, asset code, site and repair cycle need both the equipment and its code; the model
        // code below needs only the equipment.
        if (mInfo.getEquip() != null && mInfo.getEquip().getZcode() != null) {
            tvEquipmentName.setText(mInfo.getEquip().getName() + "");
            tvAssetCode.setText(mInfo.getEquip().getZcode() + "");
            tvEquipmentUnit.setText(mInfo.getEquip().getSite() + "");
            tvEquipmentRepaircycle.setText(mInfo.getEquip().getRepaircycle() + "");
        }
        if (mInfo.getEquip() != null) {
            tvEquipmentType.setText(mInfo.getEquip().getModelcode() + "");
        }
        /**
         * 创建时间
         */
        try {
            // A time of zero means it is not set, and the view keeps whatever text it already has.
            if (mInfo.getCreatetime() != 0) {
                tvEquipmentCreateTimes.setText(DateUtils.long2String(mInfo.getCreatetime(), "yyyy/MM/dd  HH:mm") + "");
            }
            /**
             * 完成时间
             */
            if (mInfo.getFinishtime() != 0) {
                tvEquipmentCompleteTimes.setText(DateUtils.long2String(mInfo.getFinishtime(), "yyyy/MM/dd  HH:mm") + "");
            }
            /**
             * 开始时间
             */
            if (mInfo.getStarttime() != 0) {
                tvEquipmentStartTimes.setText(DateUtils.long2String(mInfo.getStarttime(), "yyyy/MM/dd  HH:mm") + "");
            }
            /**
             * 结束时间
             */
            if (mInfo.getEndtime() != 0) {
                tvEquipmentEndTimes.setText(DateUtils.long2String(mInfo.getEndtime(), "yyyy/MM/dd  HH:mm") + "");
            }
            /**
             * 时长
             */
            if (mInfo.getStarttime() != 0 && mInfo.getEndtime() != 0) {
                // Shown only when both times are set; the difference between the two millisecond
                // values is passed to the same formatter as the timestamps.
                long hours = mInfo.getEndtime() - mInfo.getStarttime();
                tvEquipmentHours.setText(DateUtils.long2String(hours, "yyyy/MM/dd  HH:mm") + "");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tvEquipmentRepairReirname.setText(mInfo.getRepairname() + "");
        tvEquipmentStatus.setText(getTypeName(mInfo.getOstate()) + "");
        tvEquipmentServiceClaim.setText(mInfo.getOdetail() + "");
        tvEquipmentPlanCode.setText(mInfo.getPlanid() + "");
        tvEquipmentRejectreason.setText(mInfo.getRejectreason() + "");
        tvEquipmentServiceReirname.setText(mInfo.getRepairname() + "");
        tvEquipmentServiceCost.setText(mInfo.getCost() + "");
        tvEquipmentMaterialCost.setText(mInfo.getMaterialcost() + "");

        // The server costs are also copied into the edit boxes, so finishing sends them unchanged
        // unless the user edits them.
        etEquipmentServiceCost.setText(mInfo.getCost() + "");
        etEquipmentMaterialCost.setText(mInfo.getMaterialcost() + "");
        tvEquipmentOdetail.setText(mInfo.getFeedback() + "");
    }

    /**
     * 返回工单类型名
     */
    public String getTypeName(int type) {
        // Any state outside 1 to 5 gives an empty name.
        String name = "";
        switch (type) {
            case 1:
                name = "待审核";
                break;
            case 2:
                name = "驳回";
                break;
            case 3:
                name = "待执行";
                break;
            case 4:
                name = "正在维修";
                break;
            case 5:
                name = "已完成";
                break;
            default:
                break;
        }
        return name;
    }

    /**
     * 结束维修
     */
    public void endMaintain() {
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                // The params keep the execute order: order id, service cost, material cost,
                // remark. They are read on the UI thread when execute is called.
                return OkHttpHelp.getInstance().endMaintain(null, params);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(ServiceOrderActivity.this, respond)) {
                    ToastManager.makeToast(ServiceOrderActivity.this, "完成维修工单");
                    // On success the activity closes instead of refreshing.
                    ServiceOrderActivity.this.finish();
                }
            }
        }.execute(mOId, etEquipmentServiceCost.getText().toString(), etEquipmentMaterialCost.getText().toString(), etRemark.getText().toString());
    }

    /**
     * 开始维修
     */
    public void startMaintain() {
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                return OkHttpHelp.getInstance().startMaintain(params);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(ServiceOrderActivity.this, respond)) {
                    // The result is the start time as a millisecond number in text, and it is
                    // parsed as a long for display.
                    String startTime = CN.getResult(ServiceOrderActivity.this, respond);
                    long start = Long.valueOf(startTime);
                    ToastManager.makeToast(ServiceOrderActivity.this, "开始维修工单");
                    try {
                        tvEquipmentStartTimes.setText(DateUtils.long2String(start, "yyyy/MM/dd  HH:mm") + "");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Switches the screen to the same layout that showOrder uses for state 4,
                    // without fetching the order again.
                    btnStart.setVisibility(View.GONE);
                    tvEquipmentServiceCost.setVisibility(View.GONE);
                    tvEquipmentMaterialCost.setVisibility(View.GONE);

                    etEquipmentServiceCost.setVisibility(View.VISIBLE);
                    etEquipmentMaterialCost.setVisibility(View.VISIBLE);
                    rlEquipmentRemark.setVisibility(View.GONE);
                    rlEquipmentRemark2.setVisibility(View.VISIBLE);
                    btnFinish.setVisibility(View.VISIBLE);
                }
            }
        }.execute(mOId);
    }

    /**
     * 提交审核
     */
    public void reviewOrder() {
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                // The params keep the execute order: order id, type, review status, staff id,
                // remark.
                return OkHttpHelp.getInstance().auditOrder(params);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(ServiceOrderActivity.this, respond)) {
                    ToastManager.makeToast(ServiceOrderActivity.this, getString(R.string.order_success));
                    ServiceOrderActivity.this.finish();
                }
            }
        }.execute(mOId, type + "", order_status + "", mStaffsId, etRemark.getText().toString());
    }

    /**
     * 查找所有员工
     */
    private void initAllStaff() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().findAllStaff();
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(ServiceOrderActivity.this, respond)) {

                    final AllStaff allStaff = new Gson().fromJson(respond, AllStaff.class);
                    if (allStaff != null && allStaff.getResult() != null) {
                        mAllStaffs = new ArrayList<>();
                        // Null entries are skipped, so list positions follow only the non-null
                        // staff.
                        for (AllStaff.ResultBean.DataBean bean : allStaff.getResult().getData()) {
                            if (bean != null) {
                                mAllStaffs.add(bean.getEnickname() + "");
                            }
                        }
                        // The placeholder goes last and is selected, so no real staff member is
                        // chosen by default and submit stays blocked until one is picked.
                        mAllStaffs.add("请选择");
                        SpinnerAdapter arrAdapter = new SpinnerAdapter<>(ServiceOrderActivity.this, R.layout.item_spinner, mAllStaffs);
                        arrAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerEmployee.setAdapter(arrAdapter);
                        spinnerEmployee.setSelection(mAllStaffs.size() - 1, true);
                        spinnerEmployee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Picking the placeholder resets the id. Otherwise the loop finds
                                // the staff record by nickname, and because it never breaks, the
                                // last match wins when two staff share a nickname.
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

}
