/*
 * Shows one inspection work order and lets the user start or complete it against the server.
 * initData reads the order id, type and state from the launching intent and hides both action
 * buttons, then lets showOrder re-show one of them by state and permission. It then fetches the
 * order details in the background and fills the expandable list through an AuditAdapter. Clicking
 * start or finish posts to OkHttpHelp off the UI thread. A successful start switches the screen to
 * the finish layout, and a successful completion sends the adapter's rows plus the feedback text
 * and closes the activity.
 */
package com.caltara.test.ewatersys.activity.order;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.AuditAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.EquipmentInspectionOrder;
import com.caltara.test.ewatersys.model.InspectionModel;
import com.caltara.test.ewatersys.utils.Constants;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.ExpandableListViewForScrollView;
import com.google.gson.Gson;

import java.text.ParseException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InspectionOrdersActivity extends BaseAppCompatActivity implements View.OnClickListener {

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
    @BindView(R.id.tv_equipment_rejectreason)
    TextView tvEquipmentRejectreason;
    @BindView(R.id.tv_equipment_plan_code)
    TextView tvEquipmentPlanCode;
    @BindView(R.id.tv_equipment_linecode)
    TextView tvEquipmentLinecode;
    @BindView(R.id.tv_equipment_inspection_repairname)
    TextView tvEquipmentInspectionReirname;
    @BindView(R.id.tv_equipment_hours)
    TextView tvEquipmentHours;
    @BindView(R.id.tv_equipment_start_times)
    TextView tvEquipmentStartTimes;
    @BindView(R.id.tv_equipment_end_times)
    TextView tvEquipmentEndTimes;

    @BindView(R.id.list_details)
    ExpandableListViewForScrollView listView;
    /**
     * Created only after findOrderById succeeds. completePoolorder does nothing while it is null,
     * and startPollorder skips its setType call.
     */
    private AuditAdapter adapter;
    private Button btnStart;
    private Button btnFinish;
    @BindView(R.id.line_reason)
    LinearLayout lineReason;
    @BindView(R.id.et_reason)
    EditText etReason;
    /**
     * Intent values read in initData. type is sent with the id to findOrderById, and mOState
     * selects the button in showOrder and is handed to the adapter.
     */
    private int type;
    private String mOId;
    /**
     * Set in showOrder from the intent, and compared against Constants.AUTHORI_NAME entries 0 and
     * 3 only when order_review is true.
     */
    private String authori_name;
    private int mOState;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inspection_orders;
    }

    @Override
    protected void initView() {
        btnStart = (Button) findViewById(R.id.btn_start);
        btnFinish = (Button) findViewById(R.id.btn_finish);
    }

    @Override
    protected void initData() {
        // The launching intent must carry extras, or getExtras() returns null here. type and
        // oState default to 0 when absent, and an oState other than 3 or 4 leaves both buttons
        // hidden.
        this.mOId = getIntent().getExtras().getString("oId");
        this.type = getIntent().getExtras().getInt("type", 0);
        this.mOState = getIntent().getExtras().getInt("oState", 0);
        // Both buttons start hidden so that showOrder alone decides which one appears; this relies
        // on initView having found them first.
        btnStart.setVisibility(View.GONE);
        btnFinish.setVisibility(View.GONE);
        showOrder();
        findOrderById();
    }

    @Override
    protected void setListener() {
        btnStart.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The handler covers only the two buttons registered in setListener.
        switch (v.getId()) {
            case R.id.btn_start:
                startPollorder();
                break;
            case R.id.btn_finish:
                completePoolorder();
                break;
        }
    }

    /**
     * 显示工单的功能按钮
     */
    private void showOrder() {
        boolean order_review = getIntent().getExtras().getBoolean("order_review");
        authori_name = getIntent().getExtras().getString("authori_name");
        // Without order_review, the button for the state is shown to everyone; with it, only the
        // two listed authority names get it, and authori_name must then be non-null. Example:
        // oState 4, order_review true and authori_name equal to AUTHORI_NAME[3] show the finish
        // button and the reason box.
        switch (mOState) {
            case 3:
                //待接单的审核功能权限
                if (order_review) {
                    btnStart.setVisibility(View.GONE);
                    if (authori_name.equals(Constants.AUTHORI_NAME[0]) || authori_name.equals(Constants.AUTHORI_NAME[3])) {
                        btnStart.setVisibility(View.VISIBLE);
                    }
                } else {
                    btnStart.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                //待完成的审核功能权限
                if (order_review) {
                    btnFinish.setVisibility(View.GONE);
                    if (authori_name.equals(Constants.AUTHORI_NAME[0]) || authori_name.equals(Constants.AUTHORI_NAME[3])) {
                        btnFinish.setVisibility(View.VISIBLE);
                        lineReason.setVisibility(View.VISIBLE);
                    }
                } else {
                    btnFinish.setVisibility(View.VISIBLE);
                    lineReason.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 查询工单的详细信息
     */
    private void findOrderById() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Runs off the UI thread, with the id and type sent as strings.
                return OkHttpHelp.getInstance().findOrderById(mOId + "", type + "");
            }

            @Override
            protected void onPostExecute(String respond) {
                // CN.checkRespond gates the parse. If the response or its result is missing, the
                // list stays empty and adapter stays null.
                if (CN.checkRespond(InspectionOrdersActivity.this, respond)) {
                    Gson gson = new Gson();
                    EquipmentInspectionOrder inspectionOrder = gson.fromJson(respond, EquipmentInspectionOrder.class);
                    if (inspectionOrder != null && inspectionOrder.getResult() != null) {
                        adapter = new AuditAdapter(InspectionOrdersActivity.this, inspectionOrder.getResult().getEquipList(), true, mOState, mOId);
                        listView.setAdapter(adapter);
                    }
                }
            }
        }.execute();
    }

    /**
     * 开始巡检工单
     */
    public void startPollorder() {
        new AsyncTask<String, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingDialog.show();
            }

            @Override
            protected String doInBackground(String... params) {
                // params holds just mOId, passed to execute below.
                return OkHttpHelp.getInstance().startPollorder(params);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(InspectionOrdersActivity.this, respond)) {
                    try {
                        // starttime is read as a long and formatted as yyyy/MM/dd  HH:mm. If it is
                        // missing or not a number, the JSONException is only logged, and the toast
                        // and button switch below still happen.
                        JSONObject jsonObject = new JSONObject(respond);
                        jsonObject.isNull("starttime");
                        long time = jsonObject.getLong("starttime");
                        tvEquipmentStartTimes.setText(DateUtils.long2String(time, "yyyy/MM/dd  HH:mm") + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    ToastManager.makeToast(InspectionOrdersActivity.this, "开始巡检工单");
                    // Passes the under-repair label (正在维修) to the adapter; this is skipped if the
                    // details never loaded.
                    if (adapter != null) adapter.setType("正在维修");
                    // After a successful start the screen matches state 4 without review: start is
                    // hidden, and the reason box and finish button are shown.
                    btnStart.setVisibility(View.GONE);
                    lineReason.setVisibility(View.VISIBLE);
                    btnFinish.setVisibility(View.VISIBLE);
                }
                // Called on both outcomes, pairing with loadingDialog.show() in onPreExecute.
                hideLoading();
            }
        }.execute(mOId);
    }

    /**
     * 结束巡检工单
     */
    public void endPollorder(String str) {
        // str is the JSON body built by completePoolorder. On success the activity finishes, and
        // the hideLoading call after it still runs on both outcomes.
        new AsyncTask<String, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingDialog.show();
            }

            @Override
            protected String doInBackground(String... params) {
                return OkHttpHelp.getInstance().endPollorder(params);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(InspectionOrdersActivity.this, respond)) {
                    ToastManager.makeToast(InspectionOrdersActivity.this, "结束巡检工单");
                    finish();
                }
                hideLoading();
            }
        }.execute(str);
    }

    /**
     * 完成巡检工单
     */
    public void completePoolorder() {
        // Nothing is sent until the details have loaded and built the adapter.
        if (adapter == null) return;
        List<InspectionModel> modelList = adapter.getModelList();
        //封装集合
        Gson gson = new Gson();
        // The rows are serialised with Gson and reparsed as a JSONArray, so linedetailList is
        // nested as an array rather than as a quoted string. Resulting body: {id: the order id,
        // feedback: the reason text, linedetailList: [one object per InspectionModel in the
        // adapter]}.
        String temp = gson.toJson(modelList);
        //封装结束数据
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray array = new JSONArray(temp);
            jsonObject.put("id", mOId);
            // feedback is taken as-is from etReason and may be empty.
            jsonObject.put("feedback", etReason.getText().toString());
            jsonObject.put("linedetailList", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        endPollorder(jsonObject.toString());
    }
}
