/*
 * Shows one inspection plan order and, when opened in review mode, lets the user approve or reject
 * it. initData reads the order id, type and state from the launching intent and sets the first
 * button visibility from the state label. It then fetches the order in the background, and
 * showInspection renders the result from inspectionPlan, with list rows that open
 * OrderDetailsActivity for one line. Pressing agree or cancel stores the decision in order_status
 * and shows the submit button. Submit sends the decision with the typed reason, then returns
 * RESULT_OK and closes on success.
 */
package com.caltara.test.ewatersys.activity.order;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.InspectionPlanAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.InspectionPlan;
import com.caltara.test.ewatersys.model.Pollline;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.ListViewForScrollView;
import com.google.gson.Gson;

import java.text.ParseException;
import java.util.List;

public class InspectionPlanOrderActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Created only when the fetched plan has at least one line; otherwise it stays null.
     */
    private InspectionPlanAdapter adapter;
    /**
     * Set by findOrderById's callback and read by showInspection and by the row click handler, so
     * neither may run before a successful fetch.
     */
    private InspectionPlan inspectionPlan;

    @BindView(R.id.tv_equipment_person_name)
    TextView tvEquipmentPersonName;
    @BindView(R.id.tv_equipment_complete_times)
    TextView tvEquipmentCompleteTimes;
    @BindView(R.id.tv_equipment_create_times)
    TextView tvEquipmentCreateTimes;
    @BindView(R.id.tv_equipment_claim)
    TextView tvEquipmentClaim;
    @BindView(R.id.tv_equipment_status)
    TextView tvEquipmentStatus;
    @BindView(R.id.list_details)
    ListViewForScrollView listView;

    private String mOId;
    private String mOStateStr;
    /**
     * Sent as a string with both the fetch and the audit requests; it is 0 when the intent has no
     * "type" extra.
     */
    private int type;
    /**
     * Decision code sent by reviewOrder: 1 after agree, 2 after cancel, and 0 if neither was
     * pressed.
     */
    private int order_status;
    private Button btnSubmit;
    private Button btnCancel;
    private Button btnReject;
    private Button btnAgree;
    private Button btnAssign;
    private Button btnStart;
    private Button btnEnd;
    private Button btnFinish;
    /**
     * Only passed on to the detail screen as "oState"; the status shown here comes from the
     * server.
     */
    private int mOState;
    /**
     * When false, all eight action buttons are hidden and the screen is read-only.
     */
    private boolean review;

    @BindView(R.id.rl_reason)
    RelativeLayout lineReason;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.et_reason)
    EditText etReason;
    @BindView(R.id.tv_reason_value)
    TextView tv_reason_value;
    @BindView(R.id.iv_enter)
    ImageView iv_enter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inspection_plan;
    }

    @Override
    protected void initView() {
        // These buttons are looked up by hand rather than through bindings, and must be set here
        // before initData and setListener use them.
        btnSubmit = findViewById(R.id.btn_submit);
        btnCancel = findViewById(R.id.btn_cancel);
        btnReject = findViewById(R.id.btn_reject);
        btnAgree = findViewById(R.id.btn_agree);
        btnAssign = findViewById(R.id.btn_assign);
        btnStart = findViewById(R.id.btn_start);
        btnEnd = findViewById(R.id.btn_end);
        btnFinish = findViewById(R.id.btn_finish);
    }

    @Override
    protected void initData() {

        // getExtras() is read without a null check, so the screen expects to be started with a
        // bundle that holds at least "oId".
        mOId = getIntent().getExtras().getString("oId");
        type = getIntent().getExtras().getInt("type", 0);
        mOStateStr = getIntent().getExtras().getString("oStateStr", "");
        mOState = getIntent().getExtras().getInt("mOState", 0);
        // The field's current value, false, is the default when the extra is absent.
        review = getIntent().getBooleanExtra("review", review);

        // This runs before the review check below, so in non-review mode any button made visible
        // here is hidden again.
        showOrder();

        // Returns at once; the views are filled later on the UI thread.
        findOrderById();

        if (!review) {
            btnSubmit.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
            btnReject.setVisibility(View.GONE);
            btnAgree.setVisibility(View.GONE);
            btnAssign.setVisibility(View.GONE);
            btnStart.setVisibility(View.GONE);
            btnEnd.setVisibility(View.GONE);
            btnFinish.setVisibility(View.GONE);
        }

    }

    @Override
    protected void setListener() {
        btnSubmit.setOnClickListener(this);
        btnAgree.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnReject.setOnClickListener(this);
        btnAssign.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        btnEnd.setOnClickListener(this);
        btnFinish.setOnClickListener(this);

    }

    private void showOrder() {

        // Matches the label exactly as the caller passed it; states with no case keep the layout's
        // default visibility. For example, "待审核" shows agree and cancel.
        switch (mOStateStr) {
            case "待审核":
                btnAgree.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
                break;
            case "已下发":
                btnFinish.setVisibility(View.VISIBLE);
                break;
            case "驳回":
                btnStart.setVisibility(View.VISIBLE);
                break;
            case "正在维修":
            case "已完成":
            default:
                break;
        }
    }

    private void findOrderById() {
        //当前页面订单详情
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Both values are turned into strings by concatenation, so a null mOId is sent as
                // "null".
                return OkHttpHelp.getInstance().findOrderById("" + mOId, "" + type);
            }

            @Override
            protected void onPostExecute(String respond) {
                //判断是否已经连接上
                if (CN.checkRespond(InspectionPlanOrderActivity.this, respond)) {
                    // Runs on the UI thread once checkRespond accepts the raw text; a null parse
                    // result skips rendering.
                    inspectionPlan = new Gson().fromJson(respond,InspectionPlan.class);
                    if(inspectionPlan!=null) {
                        showInspection();
                    }
                }
            }
        }.execute();
    }

    public void showInspection(){
        getToolbarTitle().setText("" + inspectionPlan.getResult().getPlancode());
        tvEquipmentPersonName.setText(""+inspectionPlan.getResult().getRepairname());
        // All three dates share one try block, so a ParseException on the first leaves the other
        // two unset.
        try {
             tvEquipmentCompleteTimes.setText(""+ DateUtils.long2String(inspectionPlan.getResult().getPlanstarttime(),"yyyy/MM/dd HH:mm"));
            tvEquipmentCreateTimes.setText(""+DateUtils.long2String(inspectionPlan.getResult().getPlanendtime(),"yyyy/MM/dd HH:mm"));
            tvEquipmentClaim.setText(""+DateUtils.long2String(inspectionPlan.getResult().getCreatetime(),"yyyy/MM/dd HH:mm"));
        }catch (ParseException e){
           e.printStackTrace();
        }
        tvEquipmentStatus.setText(""+getTypeName(inspectionPlan.getResult().getState()));
        final List<Pollline> polllineList=inspectionPlan.getResult().getPolllineList();
        // A null or empty line list leaves the list with no adapter and no click handler.
        if (polllineList != null && polllineList.size() > 0) {
            adapter = new InspectionPlanAdapter(this, polllineList);
            listView.setAdapter(adapter);
            //巡检内容
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    // polllineList is the final local captured at render time, so position indexes
                    // the same list the adapter shows.
                    bundle.putSerializable("pollline", polllineList.get(position));
                    bundle.putInt("oState", mOState);
                    // The state label is sent with a leading tab and type is always 2, while
                    // oState comes from the intent rather than from the fetched plan.
                    bundle.putString("oStateStr", "	"+getTypeName(inspectionPlan.getResult().getState()));
                    bundle.putString("repairname", inspectionPlan.getResult().getRepairname());
                    bundle.putString("auditremark", inspectionPlan.getResult().getAuditremark());
                    bundle.putInt("type", 2);
                    ActivityUtil.navToActivityRight2Left(InspectionPlanOrderActivity.this, OrderDetailsActivity.class, bundle);
                }
            });
        }
        // Only these two labels, compared with a leading tab, show the read-only reason row. A
        // rejected order gets the rejection-reason heading and the other gets the review-opinion
        // heading. In both cases the input field and arrow are hidden and the server's audit
        // remark is shown.
        if(mOStateStr.equals("	驳回")||mOStateStr.equals("	已下发")) {
            lineReason.setVisibility(View.VISIBLE);
            tvReason.setText(mOStateStr.equals("	驳回") ? "驳回原因":"审核意见" );
            iv_enter.setVisibility(View.GONE);
            tv_reason_value.setVisibility(View.VISIBLE);
            etReason.setVisibility(View.GONE);
            tv_reason_value.setText(""+inspectionPlan.getResult().getAuditremark());
        }
    }

    /**
     * Maps a server state code to its label, and codes outside 1 to 5 give an empty string. For
     * example, 3 yields "已下发", which showInspection then shows as the status.
     */
    public String getTypeName(int type){
        String name="";
        switch (type){
            case 1:
                name="待审核";
                break;
            case 2:
                name="驳回";
                break;
            case 3:
                name="已下发";
                break;
            case 4:
                name="正在维修";
                break;
            case 5:
                name="已完成";
                break;
            default:
                break;
        }
        return name;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                reviewOrder();
                break;
            case R.id.btn_agree:
                // Agree and cancel both open the reason row, hide themselves and show submit. They
                // differ only in the heading and in the code stored in order_status.
                lineReason.setVisibility(View.VISIBLE);
                tvReason.setText("审核意见");
                order_status = 1;
                btnAgree.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                btnSubmit.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_cancel:
                lineReason.setVisibility(View.VISIBLE);
                tvReason.setText("驳回意见");
                order_status = 2;
                btnAgree.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                btnSubmit.setVisibility(View.VISIBLE);
                break;

        }

    }

    //审核维修工单
    public void reviewOrder() {
        // params holds the five strings given to execute and is passed unchanged to auditOrder.
        new AsyncTask<String, Void, String>() {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is hidden in onPostExecute whatever the outcome, so it does not stay
                // up after a rejected response.
                loadingDialog.show();
            }

            @Override
            protected String doInBackground(String... params) {
                return OkHttpHelp.getInstance().auditOrder(params);
            }

            @Override
            protected void onPostExecute(String respond) {
                // Only an accepted response reports success to the caller and closes the screen;
                // otherwise the screen stays open with submit still visible.
                if (CN.checkRespond(InspectionPlanOrderActivity.this, respond)) {
                    ToastManager.makeToast(InspectionPlanOrderActivity.this, getString(R.string.order_success));
                    // The caller refreshes after a successful audit.
                    setResult(RESULT_OK);
                    finish();
                }
                hideLoading();
            }
        }.execute(mOId, type + "", order_status + "", "", etReason.getText().toString());
    }

}
