/*
 * Shows one equipment inspection plan identified by the "oId" and "type" extras. initData first
 * sets which action buttons are visible from the "oState" extra and, when "order_review" is true,
 * from the account's permission name. It then fetches the plan on a background thread and fills
 * the text fields from the parsed response. The buttons are looked up by hand in initView and get
 * listeners in setListener, and the fetched data never changes their visibility.
 */
package com.caltara.test.ewatersys.activity.order;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.EquipmentInspectionPlan;
import com.caltara.test.ewatersys.utils.Constants;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.TextIsNull;
import com.caltara.test.ewatersys.view.ListViewForScrollView;
import com.google.gson.Gson;

import java.text.ParseException;

public class EquipmentIspectionPlanActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @BindView(R.id.tv_equipment_person_name)
    TextView                  tvEquipmentPersonName;
    @BindView(R.id.tv_equipment_complete_times)
    TextView                  tvEquipmentCompleteTimes;
    @BindView(R.id.tv_equipment_status)
    TextView                  tvEquipmentStatus;
    @BindView(R.id.tv_equipment_claim)
    TextView                  tvEquipmentClaim;
    @BindView(R.id.tv_equipment_create_times)
    TextView                  tvEquipmentCreateTimes;

    @BindView(R.id.list_details)
    ListViewForScrollView     listView;

    /**
     * Sent to the server together with mOId when the plan is fetched.
     */
    private int type;
    /**
     * Order state from the launching intent, used only by showOrder to choose the visible buttons.
     */
    private int     mOState;
    private String  mOId;

    /**
     * Compared with Constants.AUTHORI_NAME entries 0 and 3 to decide whether a reviewer may act on
     * the order.
     */
    private String authori_name;             // 账号的权限名
    private Button btnAgree;              // 同意
    private Button btnCancel;
    private Button btnReject;
    private Button btnAssign;
    private Button btnStart;             // 开始
    private Button btnEnd;             // 完成
    private        Button      btnSubmit;             // 提交

    private Button btnFinish;            // 完成维修

    @Override
    protected int getLayoutId() {
        return R.layout.activity_equipment_ispection_plan;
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
    }

    @Override
    protected void initData() {
        // Reading all three values through getExtras requires the launching intent to carry extras
        // at all. State and type default to 0 when missing.
        mOId = getIntent().getExtras().getString("oId");
        type = getIntent().getExtras().getInt("type", 0);
        mOState = getIntent().getExtras().getInt("oState", 0);
        // Buttons are set from the intent before the network call, so their visibility does not
        // wait for the response.
        showOrder();
        findOrderById();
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

    @Override
    public void onClick(View v) {
    }

    // 根据订单状态和权限显示操作按钮
    private void showOrder() {
        // The submit button is hidden in every state.
        btnSubmit.setVisibility(View.GONE);
        boolean order_review = getIntent().getExtras().getBoolean("order_review");
        authori_name = getIntent().getExtras().getString("authori_name");

        // Only states 1, 3 and 4 change visibility. Any other state, such as 2 or 5, leaves every
        // button except submit at its layout default.
        switch (mOState) {

            // 待审核
            case 1:
                // With order_review true, the buttons are first hidden and then shown again only
                // for permission names matching entry 0 or 3, so authori_name must be non-null on
                // this path. With order_review false they are shown unconditionally.
                if (order_review) {
                    btnCancel.setVisibility(View.GONE);
                    btnAgree.setVisibility(View.GONE);
                    if (authori_name.equals(Constants.AUTHORI_NAME[0]) || authori_name.equals(Constants
                            .AUTHORI_NAME[3])) {
                        btnCancel.setVisibility(View.VISIBLE);
                        btnAgree.setVisibility(View.VISIBLE);
                    }
                } else {
                    btnCancel.setVisibility(View.VISIBLE);
                    btnAgree.setVisibility(View.VISIBLE);
                }

                break;

            // 待执行
            case 3:
                // The same review rule applies here, controlling only the start button.
                if (order_review) {
                    btnStart.setVisibility(View.GONE);
                    if (authori_name.equals(Constants.AUTHORI_NAME[0]) || authori_name.equals(Constants
                            .AUTHORI_NAME[3])) {
                        btnStart.setVisibility(View.VISIBLE);
                    }
                } else {
                    btnStart.setVisibility(View.VISIBLE);
                }
                break;

            // 执行中
            case 4:
                // The same review rule applies here, controlling only the end button.
                if (order_review) {
                    btnEnd.setVisibility(View.GONE);
                    if (authori_name.equals(Constants.AUTHORI_NAME[0]) || authori_name.equals(Constants
                            .AUTHORI_NAME[3])) {
                        btnEnd.setVisibility(View.VISIBLE);
                    }
                } else {
                    btnEnd.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }
    }

    private void findOrderById() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Both id and type are turned into strings by concatenating with "".
                return OkHttpHelp.getInstance().findOrderById(mOId + "", type + "");
            }

            @Override
            protected void onPostExecute(String respond) {
                if (!CN.checkRespond(EquipmentIspectionPlanActivity.this, respond)) {
                    return;
                }
                EquipmentInspectionPlan orderInfo = new Gson().fromJson(respond, EquipmentInspectionPlan
                        .class);
                if (orderInfo != null) {
                    showInspectionPlan(orderInfo);
                }

            }
        }.execute();
    }

    public void showInspectionPlan(EquipmentInspectionPlan orderInfo) {
        // The toolbar shows the plan code. getResult must be non-null here, because only orderInfo
        // itself is checked before this call.
        getToolbarTitle().setText(orderInfo.getResult().getPlancode() + "");
        tvEquipmentPersonName.setText(TextIsNull.isNull(orderInfo.getResult().getRepairname()) + "");
        try {
            // The views are filled in this order: tvEquipmentCompleteTimes gets the planned start,
            // tvEquipmentCreateTimes the planned end, and tvEquipmentClaim the creation time. They
            // share one try block, so a ParseException leaves every later field unset.
            tvEquipmentCompleteTimes.setText(DateUtils.long2String(orderInfo.getResult()
                    .getPlanstarttime(), "yyyy/MM/dd HH:mm") + "");
            tvEquipmentCreateTimes.setText(DateUtils.long2String(orderInfo.getResult()
                    .getPlanendtime(), "yyyy/MM/dd HH:mm") + "");
            tvEquipmentClaim.setText(DateUtils.long2String(orderInfo.getResult()
                    .getCreatetime(), "yyyy/MM/dd HH:mm") + "");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The status label comes from the plan's type code via getTypeName.
        tvEquipmentStatus.setText(getTypeName(orderInfo.getResult().getType()) + "");
    }


    // 1.待审核 2. 驳回 3. 待执行 4. 正在维修 5. 已完成
    public String getTypeName(int type) {
        // Codes outside 1 to 5 fall through the switch and return the empty string, so for example
        // 6 shows a blank status.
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
        }
        return name;
    }


}
