/*
 * Shows one pharmacy stock-in or stocktaking record and lets a permitted user reject or approve it
 * with a reason. initData checks the stored pharmacy permission and the intent's type to decide
 * whether the action bar is shown. It also sets the title from the intent's dType and requests the
 * record by its string id. The reply fills in the name, the amounts in kg, the creation time, the
 * remark and any existing suggestion, and the reply's own dtype switches two labels. A tap on
 * either button posts the id, a state and the reason text, and the screen closes once the reply is
 * accepted.
 */
package com.caltara.test.ewatersys.activity.home;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.pharmacy.GetSaveOrCheckDetilInfo;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.SpfsUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.google.gson.Gson;

import java.text.ParseException;

/**
 * 药剂审核
 */

public class AuditInventoryActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private TextView inventoryPharName;
    private TextView inventoryNowNom;
    private TextView inventoryAdjustment;
    private TextView inventoryMargin;
    private TextView inventoryTime;
    private TextView inventoryRemarks;
    private TextView etInventoryDetailsReason;
    private TextView auditInventoryNo;
    private TextView auditInventoryOk;
    private TextView tvInventoryName;
    private TextView tvAdjustmentName;

    /**
     * String id from the intent; when it is empty, no detail request is made.
     */
    private String id;
    private LinearLayout linearLayout;
    /**
     * Type from the intent, 0 when absent; only the value 3 is acted on here.
     */
    private int mType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audit_inventory;
    }

    @Override
    protected void initView() {
        linearLayout = findViewById(R.id.audit_inventory_ll);
        auditInventoryNo = findViewById(R.id.audit_inventory_no);
        auditInventoryOk = findViewById(R.id.audit_inventory_ok);
        inventoryPharName = findViewById(R.id.inventory_phar_name);
        inventoryNowNom = findViewById(R.id.inventory_now_no);
        tvAdjustmentName = findViewById(R.id.tv_adjustment_name);
        inventoryAdjustment = findViewById(R.id.inventory_adjustment);
        tvInventoryName = findViewById(R.id.tv_inventory_name);
        inventoryMargin = findViewById(R.id.inventory_margin);
        inventoryTime = findViewById(R.id.inventory_time);
        inventoryRemarks = findViewById(R.id.inventory_remarks);
        etInventoryDetailsReason = findViewById(R.id.et_inventory_details_reason);
    }

    @Override
    protected void initData() {
        // 没有权限不允许操作
        int power = SpfsUtils.readInt(this, SpfsUtils.HAVE_PHARMACY_POWER);
        // Values 1, 3, 4 and 6 are the only ones that keep the action bar and the reason field
        // usable.
        if (power != 3 && power != 4 && power != 1 && power != 6) {
            linearLayout.setVisibility(View.GONE);
            etInventoryDetailsReason.setFocusable(false);
        }

        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");

            // 审核标题
            int dType = getIntent().getIntExtra("dType", 0);
            // The title depends only on the intent's dType, 0 when absent, so any value other than
            // 2 gets the stocktaking title.
            if (dType == 2) {
                getToolbarTitle().setText("入库审核");
            } else {
                getToolbarTitle().setText("盘点审核");
            }
            mType = getIntent().getIntExtra("type", 0);
            // 类型为3时不能审核
            if (mType == 3) {
                linearLayout.setVisibility(View.GONE);
                etInventoryDetailsReason.setFocusable(false);
            }
            // The permission and type checks above still apply when the id is empty; only the
            // detail request is skipped, and the views keep their layout text.
            if (TextUtils.isEmpty(id)) {
                return;
            }
            getSaveOrCheckDetail();
        }
    }

    @Override
    protected void setListener() {
        auditInventoryNo.setOnClickListener(this);
        auditInventoryOk.setOnClickListener(this);
    }

    /**
     * Loads the record without a loading dialog; nothing is updated if CN.checkRespond rejects the
     * reply or the parsed result is null.
     */
    private void getSaveOrCheckDetail() {

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().getSaveOrCheckDetail(id);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(AuditInventoryActivity.this, respond)) {
                    GetSaveOrCheckDetilInfo info = new Gson().fromJson(respond, GetSaveOrCheckDetilInfo.class);
                    if (info != null && info.getResult() != null) {
                        GetSaveOrCheckDetilInfo.GetSaveOrCheckDetilResult result = info.getResult();
                        // 根据返回信息设置数据
                        if (result.getDtype() == 2) {
                            tvAdjustmentName.setText("入库量");
                            tvInventoryName.setText("入库后余量");
                        }
                        inventoryPharName.setText(result.getName());
                        // The current, adjusted and after-adjustment amounts are each shown as
                        // their String.valueOf text followed by a kg suffix.
                        inventoryNowNom.setText(String.valueOf(result.getRemain()) + "kg");
                        inventoryAdjustment.setText(String.valueOf(result.getOpercount()) + "kg");
                        inventoryMargin.setText(String.valueOf(result.getAfterremain()) + "kg");
                        // 时间换算
                        try {
                            // If formatting throws, the time view keeps its layout text.
                            inventoryTime.setText(DateUtils.long2String(result.getCreatetime(),
                                    "yyyy-MM-dd HH:mm:ss"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // A missing remark becomes an empty string, whereas a missing suggestion
                        // below is shown as a single space.
                        inventoryRemarks.setText(TextUtils.isEmpty(result.getRemark()) ? "" : result.getRemark());
                        if (!TextUtils.isEmpty(result.getSuggest())) {
                            etInventoryDetailsReason.setText(result.getSuggest());
                        } else {
                            etInventoryDetailsReason.setText(" ");
                        }
                    }
                }

            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        // The reject button sends state 1 and the approve button sends state 2.
        switch (v.getId()) {
            case R.id.audit_inventory_no:
                auditSaveOrCheck(1);
                break;
            case R.id.audit_inventory_ok:
                auditSaveOrCheck(2);
                break;
        }
    }

    /**
     * 审核接口
     */
    private void auditSaveOrCheck(final int state) {

        // The reason is read when a button is tapped, so any edit made after the detail reply
        // loaded is what gets sent.
        final String s;
        if (TextUtils.isEmpty(etInventoryDetailsReason.getText().toString())) {
            s = "";
        } else {
            s = etInventoryDetailsReason.getText().toString();
        }
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().auditSaveOrCheck(id, state, s);
            }

            @Override
            protected void onPostExecute(String respond) {
                // Only an accepted reply shows the success toast and closes the screen; otherwise
                // the screen stays as it is.
                if (CN.checkRespond(AuditInventoryActivity.this, respond)) {
                    ToastManager.makeToast(AuditInventoryActivity.this, "提交成功");
                    finish();
                }

            }
        }.execute();

    }
}
