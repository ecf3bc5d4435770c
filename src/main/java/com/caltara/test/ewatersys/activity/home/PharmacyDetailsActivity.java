/*
 * Shows one drug's stock operation history, filtered by date range, operator and operation type,
 * for a drug passed in through the intent extras. initData fills the type spinner locally, loads
 * the staff spinner in the background and starts the first history query. Every later change of a
 * date, a spinner, an activity result or a resume calls initDrugOperating again, which reads the
 * filter fields eid and tempType and the text of the two date buttons. The first flag stops the
 * spinners' initial selection callbacks from firing extra queries during setup. Tapping a history
 * row opens RukuDetailsActivity with that record's fields.
 */
package com.caltara.test.ewatersys.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.PharmacyUseAdapter;
import com.caltara.test.ewatersys.adapter.SpinnerAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.AllStaff;
import com.caltara.test.ewatersys.model.DrugOperator;
import com.caltara.test.ewatersys.popwindow.DataCheckDialog;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.ListViewForScrollView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 药房详情页
 */
public class PharmacyDetailsActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * The two date buttons double as the date-range state: their text is what initDrugOperating
     * sends as start and end.
     */
    private Button btnStartTimes;
    private Button btnStopTimes;
    /**
     * Starts with the remaining amount passed in; after each query it shows the server's total, or
     * "--" when the response has no result.
     */
    private TextView tvQualityRating;
    private Spinner spinnerEmployee;
    private Spinner spinnerPharmacy;
    private List<String> mAllStaffs;//全部员工
    private List<String> mDrugTypes;
    /**
     * Staff records in server order; a spinner position p, other than the header at 0 and the
     * padding at the end, maps to entry p - 1.
     */
    private List<AllStaff.ResultBean.DataBean> mAllStaffBean;
    private ListViewForScrollView lvUseDetails;
    private PharmacyUseAdapter pharmacyUseAdapter;
    /**
     * Rows currently shown in the list; replaced on each successful query and read by the row
     * click listener, so its positions match the adapter's.
     */
    private List<DrugOperator.ResultBean.DataBean> pharmacyUseList;
    /**
     * True from initData until the type spinner's first selection callback; while it is set,
     * spinner callbacks do not query again, since initData has already started a query.
     */
    private boolean first;
    private int dType = 1;
    /**
     * Operator filter sent to the server; null means all staff.
     */
    private String eid = null;
    /**
     * Operation-type filter: "1", "2" or "3" for one type, empty for the header or padding entry,
     * and null before any selection or after a resume reset.
     */
    private String tempType = null;
    private String drugId;
    private String drugName;
    private String drugRemain;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the history when a screen started with request code 200 returns RESULT_OK, so
        // changes made there show up here.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            initDrugOperating();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pharmacy_details;
    }

    @Override
    protected void initView() {
        btnStartTimes = (Button) findViewById(R.id.btn_start_times);
        btnStopTimes = (Button) findViewById(R.id.btn_stop_times);
        tvQualityRating = (TextView) findViewById(R.id.tv_quality_rating);
        spinnerEmployee = (Spinner) findViewById(R.id.spinner_employee);
        spinnerPharmacy = (Spinner) findViewById(R.id.spinner_pharmacy_situation);
        lvUseDetails = (ListViewForScrollView) findViewById(R.id.lv_use_deatils);
        //先不让scrollview显示
        findViewById(R.id.scrollview).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Requires the extras written by PharmacyMoreActivity under drug_id, drug_name and
        // drug_remain.
        Bundle bundle = getIntent().getExtras();
        drugId = bundle.getString("drug_id");// 药品id
        drugName = bundle.getString("drug_name");// 药品名称
        drugRemain = bundle.getString("drug_remain");// 药品余额
        getToolbarTitle().setText("" + drugName);
        tvQualityRating.setText("" + drugRemain);
        // 设置显示默认日期
        btnStartTimes.setText(DateUtils.laterMonth(DateUtils.getCurrentDateStr(), -1));
        btnStopTimes.setText(DateUtils.getCurrentDateStr());
        first = true;
        // 1. 获取所有操作类型
        // 1. 获取所有员工
        initAllDrug();
        initAllStaff();
        // 2. 根据所有参数查询
        initDrugOperating();
    }

    /**
     * 初始化所有操作信息
     */
    private void initAllDrug() {
        // Entries by index: 0 is a header, 1 to 3 are the three operation types and 4 is blank
        // padding; the type listener matches on label text, not index, to choose tempType.
        mDrugTypes = new ArrayList<>();
        mDrugTypes.add("\u64cd\u4f5c\u60c5\u51b5");
        mDrugTypes.add("\u5165\u5e93");
        mDrugTypes.add("\u7528\u836f");
        mDrugTypes.add("\u76d8\u70b9");
        // 填充项
        mDrugTypes.add("  ");
        SpinnerAdapter dTypeAdapter = new SpinnerAdapter(this, R.layout.item_spinner, mDrugTypes);
        dTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPharmacy.setAdapter(dTypeAdapter);
    }

    /**
     * 初始化所有员工
     */

    private void initAllStaff() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Runs the network call off the main thread; the raw response string is checked
                // and parsed back on the main thread.
                return OkHttpHelp.getInstance().findAllStaff();
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(PharmacyDetailsActivity.this, respond)) {
                    AllStaff allStaff = new Gson().fromJson(respond, AllStaff.class);
                    if (allStaff != null && allStaff.getResult() != null) {
                        // Labels are built as the header, one nickname per non-null record, then a
                        // padding blank; the adapter is set only after a valid response, so until
                        // then the employee spinner is empty and fires no callbacks.
                        mAllStaffs = new ArrayList<>();
                        mAllStaffs.add("\u5458\u5de5");
                        mAllStaffBean = allStaff.getResult().getData();
                        for (AllStaff.ResultBean.DataBean bean : mAllStaffBean) {
                            if (bean != null) {
                                mAllStaffs.add("" + bean.getEnickname());
                            }
                        }
                        mAllStaffs.add(" ");
                        SpinnerAdapter arrAdapter = new SpinnerAdapter(PharmacyDetailsActivity.this, R.layout.item_spinner, mAllStaffs);
                        arrAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerEmployee.setAdapter(arrAdapter);
                    }
                }
            }
        }.execute();
    }

    /**
     * 药品操作
     */
    private void initDrugOperating() {
        // 判断时间选择时间 防止时间错乱
        DataCheckDialog.dataCheck(this, btnStartTimes.getText().toString(), btnStopTimes.getText().toString(), btnStopTimes);
        // Read after dataCheck, so the query uses whatever dates the check leaves on the buttons.
        final String start = btnStartTimes.getText().toString();
        final String end = btnStopTimes.getText().toString();

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // eid and tempType are read from the fields when the background work runs, not
                // when the task is created.
                return OkHttpHelp.getInstance().findOperatingDrug(drugId, start, end, eid, tempType);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(PharmacyDetailsActivity.this, respond)) {
                    DrugOperator drugOperator = new Gson().fromJson(respond, DrugOperator.class);
                    if (drugOperator != null && drugOperator.getResult() != null) {
                        // A missing list becomes an empty one, so the adapter always gets a
                        // non-null list.
                        pharmacyUseList = drugOperator.getResult().getOperatdrugList();
                        if (pharmacyUseList == null) pharmacyUseList = new ArrayList<>();
                        tvQualityRating.setText("" + drugOperator.getResult().getAllremain());
                    } else {
                        pharmacyUseList = new ArrayList();
                        tvQualityRating.setText("--");
                    }
                    if (pharmacyUseList != null) {
                        // Each response gets a fresh adapter that replaces the old list; the
                        // scroll view, hidden since initView, is scrolled to the top and shown
                        // only once data has arrived.
                        pharmacyUseAdapter = new PharmacyUseAdapter(PharmacyDetailsActivity.this, pharmacyUseList);
                        lvUseDetails.setAdapter(pharmacyUseAdapter);
                        lvUseDetails.setFocusable(false);
                        findViewById(R.id.scrollview).scrollTo(0,0);
                        findViewById(R.id.scrollview).setVisibility(View.VISIBLE);
                    }
                }
            }
        }.execute();
    }

    @Override
    protected void setListener() {
        btnStartTimes.setOnClickListener(this);
        btnStopTimes.setOnClickListener(this);

        spinnerEmployee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 (the header) and the last position (the padding) clear the operator
                // filter; with three staff, for example, positions 1 to 3 map to mAllStaffBean
                // entries 0 to 2 and position 4 clears the filter.
                if ("\u5458\u5de5".equals(mAllStaffs.get(position)) || position == mAllStaffs.size() - 1) {
                    eid = null;
                } else {
                    eid = "" + mAllStaffBean.get(position - 1).getEid();
                }
                // Skipped while first is set, because the query started during setup already
                // covers this selection.
                if (!first) initDrugOperating();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinnerPharmacy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Chooses tempType by label: the label at index 3 gives "1", index 1 gives "2",
                // index 2 gives "3", and the header or padding gives an empty string, meaning no
                // type filter.
                if ("\u76d8\u70b9".equals(mDrugTypes.get(position))) {
                    tempType = "1";
                } else if ("\u5165\u5e93".equals(mDrugTypes.get(position))) {
                    tempType = "2";
                } else if ("\u7528\u836f".equals(mDrugTypes.get(position))) {
                    tempType = "3";
                } else {
                    tempType = "";
                }
                // The first callback only clears first, which also lets later employee selections
                // start a new query.
                if (!first) {
                    initDrugOperating();
                } else {
                    first = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // 条目监听
        lvUseDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle mBundle = new Bundle();
                // Copies the tapped record's fields into the bundle for RukuDetailsActivity; the
                // record's type goes under openMenuType.
                mBundle.putInt("openMenuType", pharmacyUseList.get(position).getDtype());// dType
                mBundle.putString("nikeName", pharmacyUseList.get(position).getUsername());
                mBundle.putString("createTime", pharmacyUseList.get(position).getCreatetime());
                mBundle.putDouble("drugRemain", pharmacyUseList.get(position).getRemain());
                mBundle.putDouble("operCount", pharmacyUseList.get(position).getOpecount());
                mBundle.putString("remark", pharmacyUseList.get(position).getRemark());
                mBundle.putString("millsname", pharmacyUseList.get(position).getMillsname());
                ActivityUtil.navToActivityRight2Left(PharmacyDetailsActivity.this, RukuDetailsActivity.class, mBundle);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_times:
                final PopDataPicker startTimes = new PopDataPicker(this, btnStartTimes.getText().toString());
                startTimes.showAsDropDown(btnStartTimes);
                // When DateUtils.checkSize returns a positive value, the picked date is rejected
                // with a toast and the range and list stay unchanged; otherwise it becomes the
                // start date and the list reloads.
                startTimes.setPickerCallBack(dataStr -> {
                    final int data = DateUtils.checkSize(dataStr);
                    if (data > 0) {
                        ToastManager.makeToast(this, "\u53ea\u80fd\u9009\u62e9\u4eca\u5929\u4e4b\u524d\u65f6\u95f4");
                        return;
                    }
                    btnStartTimes.setText(dataStr + "");
                    initDrugOperating();
                });
                break;
            case R.id.btn_stop_times:
                final PopDataPicker stopTimes = new PopDataPicker(this, btnStopTimes.getText().toString());
                stopTimes.showAsDropDown(btnStopTimes);
                // Same rule as for the start date, applied to the end date.
                stopTimes.setPickerCallBack(dataStr -> {
                    final int data = DateUtils.checkSize(dataStr);
                    if (data > 0) {
                        ToastManager.makeToast(this, "\u53ea\u80fd\u9009\u62e9\u4eca\u5929\u4e4b\u524d\u65f6\u95f4");
                        return;
                    }
                    btnStopTimes.setText(dataStr + "");
                    initDrugOperating();
                });
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pharmacyUseAdapter is set only after a successful query, so the resume during first
        // launch does nothing; on return from another screen the list reloads, and both filters
        // and spinners go back to their header entries.
        if (pharmacyUseAdapter != null) {
            initDrugOperating();
            // 彻底重置布局
            tempType = null;
            eid = null;
            spinnerPharmacy.setSelection(0, true);
            spinnerEmployee.setSelection(0, true);
        }
    }
}
