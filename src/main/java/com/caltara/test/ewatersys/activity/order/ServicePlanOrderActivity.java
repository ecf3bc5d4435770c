/*
 * Shows one service-plan order fetched through OkHttpHelp and lets a reviewer approve or reject it
 * with a remark and a chosen person. initData reads the order id, type, state label and review
 * flag from the launching Intent and sets button visibility from the state label. It then starts
 * two background requests: one loads the order and fills the header fields and an expandable
 * detail list, and the other loads users into the spinner. Approve or reject reveals the remark
 * row and the submit button. Submit sends the id, type, decision, selected person id and remark,
 * and on success closes the screen with RESULT_OK.
 */
package com.caltara.test.ewatersys.activity.order;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.ServicePlanAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.EquipmentServicePlanOrder;
import com.caltara.test.ewatersys.model.addneworder.GetUserByOrderInfo;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.google.gson.Gson;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class ServicePlanOrderActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Order id from the Intent. It is sent as a string with both the detail lookup and the audit
     * request.
     */
    private String mOId;
    private int type;

    @BindView(R.id.scrollview)
    ScrollView scrollView;

    @BindView(R.id.list_details)
    ExpandableListView listView;

    @BindView(R.id.rl_reason)
    RelativeLayout llReason;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.tv_reason_value)
    TextView tv_reason_value;

    @BindView(R.id.et_reason)
    EditText etReason;
    @BindView(R.id.iv_enter)
    ImageView iv_enter;

    private Button btnSubmit, btnCancel, btnAgree, btnStart, btnFinish;
    /**
     * Decision code sent with the audit. It is 1 after the approve button, 2 after the reject
     * button, and 0 if neither was pressed.
     */
    private int order_status;

    /**
     * State label supplied by the caller; showOrder and showOrderDetails compare it with fixed
     * labels to choose which buttons and rows appear. initData replaces it with the Intent value,
     * or with an empty string when that extra is absent.
     */
    private String mOStateStr = "未知";

    private ServicePlanAdapter adapter;
    /**
     * When false, initData hides all five action buttons and the screen stays read-only.
     */
    private boolean review;

    @BindView(R.id.sp_to_other_people)
    Spinner spinner;

    /**
     * userByOrderDataList and userNameList are filled in the same order, so one spinner position
     * indexes the same user in both lists.
     */
    private List<GetUserByOrderInfo.GetUserByOrderData> userByOrderDataList;
    private List<String> userNameList;
    /**
     * Person id sent with the audit. It is null until the user list loads, then holds the first
     * user's id, and after that whatever row the spinner selects.
     */
    private String persionId;

    @BindView(R.id.tv_equipment_complete_times)
    TextView tvEquipmentCompleteTimes;
    @BindView(R.id.tv_equipment_create_times)
    TextView tvEquipmentCreateTimes;
    @BindView(R.id.tv_equipment_person_name)
    TextView tvEquipmenPersontName;
    @BindView(R.id.tv_equipment_status)
    TextView tvEquipmentStatus;
    @BindView(R.id.tv_equipment_start_times)
    TextView tvEquipmentStartTimes;

    /**
     * Order result from findOrderById. It is set only on a successful parse, and showOrderDetails
     * reads it without a null check.
     */
    private EquipmentServicePlanOrder.ResultBean mInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_plan_order;
    }

    @Override
    protected void initView() {
        // The action buttons are looked up by hand rather than with @BindView. initData and
        // setListener both use them, so initView must run before those two methods.
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnAgree = (Button) findViewById(R.id.btn_agree);
        btnStart = (Button) findViewById(R.id.btn_start);
        btnFinish = (Button) findViewById(R.id.btn_finish);
    }

    @Override
    protected void initData() {
        // getExtras() is dereferenced directly, so the screen must be launched with an Intent that
        // carries extras.
        mOId = getIntent().getExtras().getString("oId");
        type = getIntent().getExtras().getInt("type", 0);
        mOStateStr = getIntent().getExtras().getString("oStateStr", "");
        // The field's current value, false by default, is the fallback, so a missing extra leaves
        // the screen read-only.
        review = getIntent().getBooleanExtra("review", review);

        userByOrderDataList = new ArrayList<>();
        userNameList = new ArrayList<>();

        // showOrder first reveals buttons for the state label, and the review check after it hides
        // all of them when review is off. Swapping these two steps would let buttons appear on a
        // read-only screen.
        showOrder();
        findOrderById();

        if (!review) {
            btnSubmit.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
            btnAgree.setVisibility(View.GONE);
            btnStart.setVisibility(View.GONE);
            btnFinish.setVisibility(View.GONE);
        }

        getUserByPower();
    }

    @Override
    protected void setListener() {
        btnAgree.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the chosen spinner row back to a user id. This works only because the
                // spinner's adapter was built from userByOrderDataList in the same order.
                persionId = userByOrderDataList.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Approve and reject both open the remark row and replace the two choice buttons with
            // submit. Only the row label and the decision code differ: for example, reject sets
            // order_status to 2.
            case R.id.btn_agree:
                llReason.setVisibility(View.VISIBLE);
                tvReason.setText("审核意见");

                order_status = 1;

                btnAgree.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                btnSubmit.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_cancel:
                llReason.setVisibility(View.VISIBLE);
                tvReason.setText("驳回原因");
                order_status = 2;

                btnAgree.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                btnSubmit.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_start:

                break;
            case R.id.btn_finish:

                break;
            case R.id.btn_submit:
                // Submit sends whatever decision code, person id and remark text are current at
                // the moment of the click.
                reviewOrder();
                break;
        }
    }

    /**
     * Shows buttons by state label: finish for the issued label, start for the rejected label, and
     * approve plus reject for the pending label. The completed and under-repair labels, and any
     * other value, show nothing extra.
     */
    private void showOrder() {
        switch (mOStateStr) {
            case "已完成":
                break;
            case "正在维修":
                break;
            case "已下发":
                btnFinish.setVisibility(View.VISIBLE);
                break;
            case "驳回":
                btnStart.setVisibility(View.VISIBLE);
                break;
            case "待审核":
                btnAgree.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void findOrderById() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Concatenating with "" turns a null id into the text "null" rather than throwing.
                return OkHttpHelp.getInstance().findOrderById(mOId + "", type + "");
            }

            @Override
            protected void onPostExecute(String respond) {
                // CN.checkRespond gates the parsing; when it returns false, nothing on screen
                // changes.
                if (CN.checkRespond(ServicePlanOrderActivity.this, respond)) {
                    EquipmentServicePlanOrder orderInfo = new Gson().fromJson(respond, EquipmentServicePlanOrder.class);
                    if (orderInfo != null) {
                        mInfo = orderInfo.getResult();
                    }

                    // This check sits outside the orderInfo test, so a response with no result
                    // leaves the details unfilled instead of failing.
                    if (mInfo != null) {
                        showOrderDetails();
                    }
                }
            }
        }.execute();
    }

    private void getUserByPower() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().getUserByPower("0");
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(ServicePlanOrderActivity.this, respond)) {
                    GetUserByOrderInfo userByOrderInfo = new Gson().fromJson(respond, GetUserByOrderInfo.class);
                    // If any level of the response is missing, the spinner and persionId keep
                    // their earlier values.
                    if (userByOrderInfo == null || userByOrderInfo.getResult() == null || userByOrderInfo.getResult().getData() == null) {
                        return;
                    }

                    userByOrderDataList = userByOrderInfo.getResult().getData();
                    if (userByOrderDataList.size() > 0) {
                        // Builds a fresh list of names from the users in order. The first user
                        // becomes the default person before any selection event fires.
                        userNameList = new ArrayList<>();
                        for (int i = 0; i < userByOrderDataList.size(); i++) {
                            userNameList.add(userByOrderDataList.get(i).getUsername());
                        }
                        persionId = userByOrderDataList.get(0).getId();
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ServicePlanOrderActivity.this, android.R.layout.simple_spinner_item, userNameList);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        if (adapter != null && spinner != null) {
                            spinner.setAdapter(adapter);
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * Fills the header and the detail list from mInfo. It is only called after mInfo has been
     * checked to be non-null.
     */
    public void showOrderDetails() {
        getToolbarTitle().setText("" + mInfo.getPlancode());
        tvEquipmenPersontName.setText(mInfo.getRepairname());

        try {
            // A time of 0 counts as absent and leaves that label unchanged. All three conversions
            // share one try block, so a ParseException in one skips the ones after it.
            if (mInfo.getStarttime() != 0) {
                tvEquipmentStartTimes.setText("" + DateUtils.long2String(mInfo.getStarttime(), "yyyy/MM/dd  HH:mm"));
            }
            if (mInfo.getEndtime() != 0) {
                tvEquipmentCompleteTimes.setText("" + DateUtils.long2String(mInfo.getEndtime(), "yyyy/MM/dd  HH:mm"));
            }
            if (mInfo.getCreatetime() != 0) {
                tvEquipmentCreateTimes.setText("" + DateUtils.long2String(mInfo.getCreatetime(), "yyyy/MM/dd  HH:mm"));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // getTypeName turns numeric states 1 to 5 into labels, and any other state shows an empty
        // string.
        tvEquipmentStatus.setText("" + getTypeName(mInfo.getState()));
        List<EquipmentServicePlanOrder.ServiceOrder> list = mInfo.getMaintaindetaiList();
        // Without a detail list, the adapter is not set and the remark block below is skipped as
        // well.
        if (list == null) return;

        // The adapter receives the order's start and end times along with the detail rows.
        adapter = new ServicePlanAdapter(this, list, mInfo.getStarttime(), mInfo.getEndtime());
        listView.setAdapter(adapter);

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false leaves group clicks to the default handling, so groups still
                // expand and collapse on tap.
                return false;
            }
        });

        // Rejected or issued orders show the audit remark read-only
        if (mOStateStr.equals("\t驳回") || mOStateStr.equals("\t已下发")) {
            // Only a state string equal to one of the two tab-prefixed labels reaches here. The
            // row turns read-only: the arrow and the editable field are hidden, and the plain text
            // value is shown instead.
            llReason.setVisibility(View.VISIBLE);
            llReason.setBackgroundColor(getResources().getColor(R.color.order_bg));

            tvReason.setText(mOStateStr.equals("\t驳回") ? "驳回原因" : "审核意见");

            iv_enter.setVisibility(View.GONE);
            tv_reason_value.setVisibility(View.VISIBLE);
            etReason.setVisibility(View.GONE);

            // Prefixing "" makes a null remark appear as the text "null".
            tv_reason_value.setText("" + mInfo.getAuditremark());
        }
    }

    /**
     * Turns a numeric order state into its label. For example, 3 gives the issued label, while 0
     * or 7 gives "".
     */
    public String getTypeName(int type) {
        String name = "";
        switch (type) {
            case 1:
                name = "待审核";
                break;
            case 2:
                name = "驳回";
                break;
            case 3:
                name = "已下发";
                break;
            case 4:
                name = "正在维修";
                break;
            case 5:
                name = "已完成";
                break;
        }
        return name;
    }

    /**
     * Passes the parameters to auditOrder as one array in a fixed order: order id, type, decision
     * code, person id, remark text. Changing the order in execute changes what auditOrder finds in
     * each slot.
     */
    public void reviewOrder() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                return OkHttpHelp.getInstance().auditOrder(params);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(ServicePlanOrderActivity.this, respond)) {
                    // On success the caller receives RESULT_OK and the screen closes. If the check
                    // fails, the screen stays open so the user can submit again.
                    ToastManager.makeToast(ServicePlanOrderActivity.this, getString(R.string.order_success));
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }.execute(mOId, type + "", order_status + "", persionId, etReason.getText().toString());
    }
}
