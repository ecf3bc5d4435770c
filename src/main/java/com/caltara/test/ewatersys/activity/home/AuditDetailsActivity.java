/*
 * Shows the line items of one audit record and lets a permitted user reject or approve it with a
 * written reason. The intent supplies the record id, a type, a time and a name. The type picks the
 * column labels, the permission key, the detail endpoint, the list read from the reply and the
 * submit endpoint. Types 1 and 3 are pharmacy records while other types use the water permission,
 * and types 3 and 4 are read-only: the action bar is hidden and the stored suggestion is shown in
 * a field that cannot take focus. initData builds the empty adapter first, and getData later fills
 * its shared list in place.
 */
package com.caltara.test.ewatersys.activity.home;

import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.pharmacy.AuditDetailsItemAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.itemdecoration.OperatingItemDecoration;
import com.caltara.test.ewatersys.model.pharmacy.GetDetailByIdInfo;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.SpfsUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.google.gson.Gson;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class AuditDetailsActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private TextView aduitDetailsName;
    private TextView aduitDetailsTime;
    private TextView auditDetailsOne;
    private TextView auditDetailsTwo;
    private TextView auditDetailsThree;
    private TextView auditDetailsFour;
    private RecyclerView rvAduitDetails;
    private EditText etAduitDetails;
    private TextView tvAduitDetailsNo;
    private TextView tvAduitDetailsOk;
    private AuditDetailsItemAdapter auditDetailsItemAdapter;
    /**
     * Record id from the intent, 0 when absent; it is sent unchanged to both the detail and the
     * submit requests.
     */
    private int id;
    /**
     * Record type from the intent, 0 when absent; a value outside 1 to 4 still loads details from
     * getCollectValByCid, but neither list is read from the reply, so the table stays empty.
     */
    private int mType;
    private LinearLayout linearLayout;
    /**
     * The same list instance the adapter holds; getData appends to it and then notifies, so it
     * must not be replaced by a new list.
     */
    private List<GetDetailByIdInfo.GetDetailByIdResultInfo.GetDetailByIdDataInfo> mData;
    /**
     * Suggestion text passed in with the intent; it is shown only for the read-only types 3 and 4.
     */
    private String suggest;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audit_details;
    }

    @Override
    protected void initView() {
        getToolbarTitle().setText("审核详情");
        aduitDetailsName = findViewById(R.id.aduit_details_name);
        aduitDetailsTime = findViewById(R.id.aduit_details_time);
        auditDetailsOne = findViewById(R.id.audit_details_one_tv);
        auditDetailsTwo = findViewById(R.id.audit_details_two_tv);
        auditDetailsThree = findViewById(R.id.audit_details_three_tv);
        auditDetailsFour = findViewById(R.id.audit_details_four_tv);
        rvAduitDetails = findViewById(R.id.aduit_details_rv);
        etAduitDetails = findViewById(R.id.et_audit_details_reason);
        tvAduitDetailsNo = findViewById(R.id.audit_details_no);
        tvAduitDetailsOk = findViewById(R.id.audit_details_ok);
        linearLayout = findViewById(R.id.audit_details_ll);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvAduitDetails.setLayoutManager(layoutManager);
        rvAduitDetails.addItemDecoration(new OperatingItemDecoration(1));
    }

    @Override
    protected void initData() {

        if (getIntent() != null) {
            suggest = getIntent().getStringExtra("suggest");
            id = getIntent().getIntExtra("id", 0);
            mType = getIntent().getIntExtra("type", 0);
            // A time of 0, which is also the default when the extra is missing, selects the
            // preformatted timeStr extra instead of formatting a long.
            long time = getIntent().getLongExtra("time", 0);
            if (time == 0) {
                String timeStr = getIntent().getStringExtra("timeStr");
                aduitDetailsTime.setText("时间: " + timeStr);
            } else {
                try {
                    String timeStr = DateUtils.long2String(time, "yyyy-MM-dd HH:mm:ss");
                    aduitDetailsTime.setText("时间: " + timeStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            String name = getIntent().getStringExtra("name");
            if (!TextUtils.isEmpty(name)) {
                aduitDetailsName.setText("工艺单元: " + name);
            }

        }
        mData = new ArrayList<>();
        // The adapter is built before any data arrives and also receives mType.
        auditDetailsItemAdapter = new AuditDetailsItemAdapter(this, mData, mType);
        rvAduitDetails.setAdapter(auditDetailsItemAdapter);


        // 给显示模块赋数据,设置权限
        if (mType == 1 || mType == 3) {
            auditDetailsOne.setText("药剂名称");
            auditDetailsTwo.setText("用药量(kg)");
            auditDetailsThree.setText("单次额定用量(kg)");
            auditDetailsFour.setText("药剂余量(kg)");
            int power = SpfsUtils.readInt(this, SpfsUtils.HAVE_PHARMACY_POWER);
            // 药剂没有管理人权限,审核栏会隐藏
            if (power != 3 && power != 4 && power != 1 && power != 6) {
                linearLayout.setVisibility(View.GONE);
                etAduitDetails.setFocusable(false);
            }
        } else {
            // Types other than 1 and 3 check the water permission key against the same four
            // allowed values.
            int power = SpfsUtils.readInt(this, SpfsUtils.HAVE_WATER_POWER);
            if (power != 3 && power != 4 && power != 1 && power != 6) {
                linearLayout.setVisibility(View.GONE);
                etAduitDetails.setFocusable(false);
            }
        }
        // This runs after the permission check, so types 3 and 4 become read-only whatever
        // permission the user has.
        if (mType == 3 || mType == 4) {
            linearLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(suggest)) {
                etAduitDetails.setText(suggest);
            } else {
                // A single space is written when there is no suggestion, so the field is not left
                // blank.
                etAduitDetails.setText(" ");
            }

            etAduitDetails.setFocusable(false);
        }
        getData();

    }

    @Override
    protected void setListener() {
        tvAduitDetailsNo.setOnClickListener(this);
        tvAduitDetailsOk.setOnClickListener(this);
    }

    /**
     * 网络获取数据
     */
    private void getData() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // 药剂
                if (mType == 1 || mType == 3) {
                    return OkHttpHelp.getInstance().getDetailById(id);
                } else {
                    return OkHttpHelp.getInstance().getCollectValByCid(id);
                }
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(AuditDetailsActivity.this, respond)) {
                    // Both endpoints' replies are parsed into GetDetailByIdInfo; types 1 and 3
                    // read getData and types 2 and 4 read getDataList, and a null at any level
                    // leaves data as an empty list.
                    GetDetailByIdInfo info = new Gson().fromJson(respond, GetDetailByIdInfo.class);
                    List<GetDetailByIdInfo.GetDetailByIdResultInfo.GetDetailByIdDataInfo> data = new ArrayList<>();
                    if (mType == 1 || mType == 3) {
                        if (info != null && info.getResult() != null && info.getResult().getData() != null) {
                            data = info.getResult().getData();
                        }
                    } else {
                        if (mType == 2 || mType == 4) {
                            if (info != null && info.getResult() != null && info.getResult().getDataList() != null) {
                                data = info.getResult().getDataList();
                            }
                        }
                    }
                    // Rows are appended only when the reply held items, so an empty or rejected
                    // reply leaves the table unchanged.
                    if (data.size() > 0) {
                        mData.addAll(data);
                        auditDetailsItemAdapter.notifyDataSetChanged();
                    }

                }

            }
        }.execute();

    }

    //点击事件
    @Override
    public void onClick(View v) {
        // The reject button submits state 1 and the approve button submits state 2.
        switch (v.getId()) {
            case R.id.audit_details_no:
                auditUseDrug(1);
                break;
            case R.id.audit_details_ok:
                auditUseDrug(2);
                break;

        }

    }

    private void auditUseDrug(final int state) {

        final String s;

        // An empty reason is sent as an empty string; any other text, including a single-space
        // placeholder, is sent as it stands.
        if (TextUtils.isEmpty(etAduitDetails.getText().toString())) {
            s = "";
        } else {
            s = etAduitDetails.getText().toString();
        }
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {

                // Only type 1 uses auditUseDrug, and every other type goes to submitAudit, which
                // takes the reason before the state instead of after it.
                if (mType == 1) {
                    return OkHttpHelp.getInstance().auditUseDrug(id, state, s);
                } else {
                    return OkHttpHelp.getInstance().submitAudit(id, s, state);
                }

            }

            @Override
            protected void onPostExecute(String respond) {
                // The screen closes only when CN.checkRespond accepts the reply; otherwise it
                // stays open with the entered reason.
                if (CN.checkRespond(AuditDetailsActivity.this, respond)) {
                    ToastManager.makeToast(AuditDetailsActivity.this, "提交成功");
                    finish();
                }

            }
        }.execute();
    }
}
