/*
 * Records a drug operation in one of three modes picked by the dType extra: stock-in (1), drug use
 * (2) or inventory adjustment (3). Modes 1 and 3 load the drug list into parallel lists that are
 * indexed by popup position, and an amount watcher shows the remain after the entered change;
 * submitting sends one drug id, the mode, the remark and the amount. Mode 2 loads process units,
 * then the drugs of the selected unit into an adapter-backed list, and submits the rows with a
 * nonzero amount as one JSON body, asking first when a row exceeds its nextexpend value. Network
 * calls run in AsyncTasks and update the fields in their post-execute callbacks.
 */
package com.caltara.test.ewatersys.activity.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.pharmacy.AddOperatingDrugItemAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.FindDynamicMills;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.model.Pharmacy;
import com.caltara.test.ewatersys.model.pharmacy.FindDrugByMidBean;
import com.caltara.test.ewatersys.popwindow.PopWaterSpace;
import com.caltara.test.ewatersys.utils.DataFormalUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.ListViewForScrollView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity itself handles button and popup clicks, popup item selection and the two sign
 * checkboxes.
 */
public class AddOperatingDrugActivity extends BaseAppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView ivLoginAccount;//登录账号
    private RelativeLayout rlSystemMargin;//系统
    private TextView tvSystemMargin;//系统的当前余量
    private LinearLayout llEchnicsCell;//药剂
    private TextView spnSamplingAddress;//选择的药页
    private TextView tvEdittextTitle;
    private EditText etRemain;//药量
    private EditText ivRemark;//备注
    private Button btnDownlode;//提交
    private TextView tvInPut;
    private CheckBox cbAdd, cbDelete;
    private LinearLayout llPuyInCell;
    private TextView tvPutInValue;
    private TextView tvEchnicsCell, tvSystemMarginName, tvPuyInCell;
    private RelativeLayout ryTheActualMAargin;
    private ListViewForScrollView lvDrugGroup;

    /**
     * Id of the selected process unit, set only from idList. In modes 1 and 3 idList stays empty,
     * so this keeps its initial null there but is still passed to addOperatingDrug.
     */
    public String mId;
    /**
     * dId is the selected drug id taken from didList. reCount is the selected drug's remain as
     * text and is the base that the amount watcher adds to or subtracts from; while it is empty
     * the watcher only shows a toast.
     */
    private String dId, reCount;
    /**
     * Holds whatever the popup lists: drug names in modes 1 and 3, process unit names in mode 2.
     * The popup is built with this list before the async load fills it, and onItemClick reads it
     * by the clicked position.
     */
    private List<String> unitList;//units 单位集合
    /**
     * systemMarginList, didList and idList run parallel to unitList, so index i in each describes
     * the same entry.
     */
    private List<String> systemMarginList;
    private List<String> didList;//药剂id列表
    private List<String> idList;//idList 端id列表
    private PopWaterSpace popWaterSpace;
    /**
     * Raw drug rows from initPharmacy; mode 3 reads the remain of the clicked drug from here by
     * position.
     */
    private List<Pharmacy.ResultBean.DataBean> mPharmacyList;


    /**
     * dType  端类型 数据类型：1:入库；2:用药；3:盘点
     */
    private int dType = 1;
    private AddOperatingDrugItemAdapter drugItemAdapter;
    /**
     * Mode 2 submit payload: the findDrugByMid response, stamped with the unit id and later given
     * the remark and the filtered rows.
     */
    private FindDrugByMidBean findDrugByMidBean;
    /**
     * Row list shared with the adapter; it is cleared and refilled in place, so
     * notifyDataSetChanged is enough for the list view to show new rows.
     */
    private List<FindDrugByMidBean.FindDrugByMidResult> result;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_put_in;
    }

    @Override
    protected void initView() {
        ivLoginAccount = (TextView) findViewById(R.id.tv_login_account);
        rlSystemMargin = (RelativeLayout) findViewById(R.id.rl_system_margin);
        tvSystemMargin = (TextView) findViewById(R.id.iv_system_margin);
        llEchnicsCell = (LinearLayout) findViewById(R.id.ll_echnics_cell);
        spnSamplingAddress = (TextView) findViewById(R.id.spn_sampling_address);
        tvEdittextTitle = (TextView) findViewById(R.id.tv_edittext_title);
        etRemain = (EditText) findViewById(R.id.ed_the_actual_margin);
        ivRemark = (EditText) findViewById(R.id.et_order_des);
        btnDownlode = (Button) findViewById(R.id.btn_download);
        tvInPut = (TextView) findViewById(R.id.put_in_tx);
        cbAdd = (CheckBox) findViewById(R.id.addoperating_add_cb);
        cbDelete = (CheckBox) findViewById(R.id.addoperating_delete_cb);
        llPuyInCell = (LinearLayout) findViewById(R.id.ll_puy_in_cell);
        tvPutInValue = (TextView) findViewById(R.id.put_in_value);
        tvEchnicsCell = (TextView) findViewById(R.id.tv_echnics_cell);
        tvSystemMarginName = (TextView) findViewById(R.id.tv_system_margin);
        tvPuyInCell = (TextView) findViewById(R.id.tv_puy_in_cell);
        ryTheActualMAargin = (RelativeLayout) findViewById(R.id.ry_the_actual_margin);
        lvDrugGroup = (ListViewForScrollView) findViewById(R.id.lv_drug_group);
    }

    @Override
    protected void initData() {
        // The launching intent must put dType in its extras; a value outside 1 to 3 runs none of
        // the mode setup below, and the lists stay null.
        dType = getIntent().getExtras().getInt("dType");//dtype
        // Places the cursor at the end of any existing amount.
        etRemain.setSelection(etRemain.getText().length(), etRemain.getText().length());
        // Limits the amount to two decimals. An empty source (a deletion) passes through as empty,
        // and a second "." is rejected. A "." or "0" typed into an empty field becomes "0.", so
        // typing 0 and then 5 gives "0.5" and the value never starts with a bare dot or a leading
        // zero.
        etRemain.setFilters(new InputFilter[]{new InputFilter() {
            int decimalNumber = 2;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String sourceContent = source.toString();
                String lastInputContent = dest.toString();
                if (TextUtils.isEmpty(sourceContent)) {
                    return "";
                } else if (sourceContent.equals(".") && !TextUtils.isEmpty(lastInputContent) && lastInputContent.contains(".")) {
                    return "";
                } else if (sourceContent.equals(".") && lastInputContent.length() == 0) {
                    return "0.";
                } else if (sourceContent.equals("0") && lastInputContent.length() == 0) {
                    return "0.";
                }
                // For example, with "3.14" and the cursor at the end, index is 1 and dend is 4, so
                // 4 - 1 = 3 reaches the limit and a third decimal is dropped. With "3.1", dend 3
                // gives 2 and the digit is accepted. Returning null keeps the typed text
                // unchanged.
                if (lastInputContent.contains(".")) {
                    int index = lastInputContent.indexOf(".");
                    if (dend - index >= decimalNumber + 1) {
                        return "";
                    }
                }
                return null;
            }
        }});

        ivRemark.setFilters(new InputFilter[]{new InputFilter() {
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // If any character of the inserted chunk falls in the pattern's ranges, the whole
                // chunk is dropped and a toast is shown. A pasted text with one such character is
                // therefore refused completely.
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    ToastManager.makeToast(AddOperatingDrugActivity.this, "不支持输入表情");
                    return "";
                }
                return null;
            }
        }});

        ivLoginAccount.setText(MySelfInfo.getInstance().getWorkname() + "");

        // Stock-in shows the current remain and the after-stock remain rows. The drugs arrive
        // asynchronously, so until initPharmacy succeeds reCount is null and the watcher only
        // shows a toast.
        if (dType == 1) {
            getToolbarTitle().setText("入库");
            rlSystemMargin.setVisibility(View.VISIBLE);
            tvEdittextTitle.setText("入库量");
            llPuyInCell.setVisibility(View.VISIBLE);
            tvEchnicsCell.setText("药剂名称");
            tvSystemMarginName.setText("当前余量");
            tvPuyInCell.setText("入库后余量");
            unitList = new ArrayList<>();
            systemMarginList = new ArrayList<>();
            didList = new ArrayList<>();
            popWaterSpace = new PopWaterSpace(this, unitList, this);
            idList = new ArrayList<>();
            initPharmacy();//药剂接口
        } else if (dType == 2) {
            idList = new ArrayList<>();
            getToolbarTitle().setText("用药");
            rlSystemMargin.setVisibility(View.GONE);
            llEchnicsCell.setVisibility(View.VISIBLE);
            ryTheActualMAargin.setVisibility(View.GONE);
            unitList = new ArrayList<>();
            lvDrugGroup.setVisibility(View.VISIBLE);
            result = new ArrayList<>();
            drugItemAdapter = new AddOperatingDrugItemAdapter(this, result);
            lvDrugGroup.setAdapter(drugItemAdapter);
            popWaterSpace = new PopWaterSpace(this, unitList, this);
            processUnit();
        } else if (dType == 3) {
            getToolbarTitle().setText("盘点");
            rlSystemMargin.setVisibility(View.VISIBLE);
            tvInPut.setVisibility(View.VISIBLE);
            llPuyInCell.setVisibility(View.VISIBLE);
            cbAdd.setVisibility(View.VISIBLE);
            cbDelete.setVisibility(View.VISIBLE);
            tvEchnicsCell.setText("药剂名称");
            unitList = new ArrayList<>();
            didList = new ArrayList<>();
            systemMarginList = new ArrayList<>();
            popWaterSpace = new PopWaterSpace(this, unitList, this);
            idList = new ArrayList<>();
            initPharmacy();//药剂接口
        }

        // Recomputes the after-change remain on every edit. The watcher itself calls setText or
        // insert on the same field, which runs it again; each branch that changes the text either
        // returns or repeats the same display, so the nested call sets the final value.
        etRemain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(reCount)) {
                    ToastManager.makeToast(AddOperatingDrugActivity.this, "请选择药剂");
                    return;
                }
                String value = etRemain.getText().toString();
                // Capping example: typing "12000" replaces the text with "10000", the nested call
                // shows reCount plus 10000, and the outer call then sets the same sum with data
                // forced to 10000.
                if (dType == 1) {//传入数据 1：当传入的是数字。2：传入数字和操作符 3：否则不处理
                    if (!TextUtils.isEmpty(value) && !value.equals("+") && !value.equals("-")) {
                        Double data = Double.valueOf(value);
                        if (data > 10000) {
                            ToastManager.makeToast(AddOperatingDrugActivity.this, "入库量不能大于10000");
                            etRemain.setText("10000");
                            data = 10000.0;
                        }
                        if (!TextUtils.isEmpty(reCount)) {
                            // For example, remain "12.5" plus input 3 shows "15.5". The sum is
                            // rounded to two decimals, so 0.1 plus 0.2 shows "0.3".
                            tvPutInValue.setText(String.valueOf(DataFormalUtils.Double2Point(Double.valueOf(reCount) + data)));//根据现有的加上输入的，等于入库后余量
                        } else {
                            ToastManager.makeToast(AddOperatingDrugActivity.this, "请选择药剂");
                        }
                    } else {
                        // An empty field or a lone sign shows the remain unchanged.
                        if (!TextUtils.isEmpty(reCount)) {//如果当前余量不是空的
                            tvPutInValue.setText(reCount);
                        } else {
                            tvPutInValue.setText("");
                        }
                    }
                }

                // Inventory values always end up with a leading sign. For example, with reCount
                // "20" and the add box checked, typing 5 becomes "+5" and shows the sum 25; with
                // the subtract box checked it becomes "-5" and shows 15.
                if (dType == 3) {
                    if (!TextUtils.isEmpty(value)) {//判断
                        // A lone sign, or a sign followed only by
                        // ".", is cleared. Clearing runs the watcher again, and the empty branch
                        // then shows the unchanged remain.
                        if ((value.contains("+") || value.contains("-"))) {//如果包含+号，或者-号
                            if (cbAdd.isChecked()) {//如果checkBox是+号
                                if ("-".equals(value)) {
                                    etRemain.setText("");
                                    return;
                                }
                                if ("+.".equals(value)) {
                                    etRemain.setText("");
                                    return;
                                }
                                // Only "+" is stripped, so "+2.5" parses as 2.5 and is added to
                                // the remain.
                                String myValue = etRemain.getText().toString().replace("+", "");//获取EditText框中的数字
                                if ("".equals(myValue) || "+".equals(myValue) || "-".equals(myValue)) {
                                    etRemain.setText("");
                                    return;
                                } else {
                                    Double data = Double.valueOf(myValue);//把获取的数字转换成double
                                    if (!TextUtils.isEmpty(reCount)) {//如果现在数量不是空的
                                        tvPutInValue.setText(DataFormalUtils.double2Point(Double.valueOf(reCount) + data));//入库后余量设置成现有的数量+输入的数字
                                    } else {
                                        ToastManager.makeToast(AddOperatingDrugActivity.this, "请选择药剂");
                                    }
                                }
                            } else {
                                if ("+".equals(value)) {
                                    etRemain.setText("");
                                    return;
                                }
                                if ("-.".equals(value)) {
                                    etRemain.setText("");
                                    return;
                                }
                                // Only "-" is stripped, so "-2.5" parses as 2.5 and is subtracted;
                                // a remain of 20 shows 17.5.
                                String myValue = etRemain.getText().toString().replace("-", "");//获取EditText框中的数字
                                if ("".equals(myValue) || "+".equals(myValue) || "-".equals(myValue)) {
                                    etRemain.setText("");
                                    return;
                                } else {
                                    Double data = Double.valueOf(myValue);//把获取的数字转换成double
                                    if (!TextUtils.isEmpty(reCount)) {//如果现在数量不是空的
                                        tvPutInValue.setText(DataFormalUtils.double2Point(Double.valueOf(reCount) - data));//入库后余量设置成现有的数量-输入的数字
                                    } else {
                                        ToastManager.makeToast(AddOperatingDrugActivity.this, "请选择药剂");
                                    }
                                }
                            }
                        } else {
                            // The insert goes through the same Editable, so the watcher runs again
                            // with the signed text and takes the branch above.
                            if (cbAdd.isChecked()) {//添加+号
                                editable.insert(0, "+");
                            } else {//添加-号
                                editable.insert(0, "-");
                            }
                        }
                    } else {
                        // With the field emptied, the remain is shown as the after value.
                        tvPutInValue.setText(reCount);//入库后余量设置成现有的
                    }
                }

            }
        });
    }

    @Override
    protected void setListener() {
        spnSamplingAddress.setOnClickListener(this);
        btnDownlode.setOnClickListener(this);
        cbDelete.setOnCheckedChangeListener(this);
        cbAdd.setOnCheckedChangeListener(this);
        // The adapter exists only in mode 2. After each row edit the adapter's whole list becomes
        // the payload's result.
        if (null != drugItemAdapter) {
            drugItemAdapter.setOnTextChanged(new AddOperatingDrugItemAdapter.OnTextChanged() {
                @Override
                public void changed(List<FindDrugByMidBean.FindDrugByMidResult> myList) {
                    findDrugByMidBean.setResult(myList);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_download://提交按钮
                // Modes 1 and 3 need a non-empty amount. Mode 2 goes on with an empty field
                // because its amounts live in the rows.
                if (!(TextUtils.isEmpty(etRemain.getText().toString())) || dType == 2) {
                    if (dType == 2) {
                        if (findDrugByMidBean != null && !TextUtils.isEmpty(ivRemark.getText().toString())) {
                            findDrugByMidBean.setRemark(ivRemark.getText().toString());
                        }
                        // Keeps only rows with a non-null, nonzero opecount. For example, rows
                        // with 0, 2.5 (nextexpend 2) and null yield one kept row and mark an
                        // excess, which leads to the confirm dialog.
                        boolean allIsNone = true, hasExcessUse = false;
                        List<FindDrugByMidBean.FindDrugByMidResult> listCopy = new ArrayList<>();
                        if (findDrugByMidBean != null) {

                            List<FindDrugByMidBean.FindDrugByMidResult> list = drugItemAdapter.getList();
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getOpecount() != null && list.get(i).getOpecount() != 0.0) {
                                        allIsNone = false;
                                        listCopy.add(list.get(i));
                                        if (list.get(i).getNextexpend() != null && list.get(i).getOpecount() > list.get(i).getNextexpend()) {
                                            hasExcessUse = true;
                                        }
                                    }
                                }
                            }
                        }
                        // This also covers a null payload: nothing was collected, so the method
                        // returns before setResult could be called on null.
                        if (allIsNone) {
                            ToastManager.makeToast(AddOperatingDrugActivity.this, "请输入用药量");
                            return;
                        }
                        // Before submitting, the payload's rows are replaced with only the nonzero
                        // ones.
                        findDrugByMidBean.setResult(listCopy);
                        if (hasExcessUse) {
                            checkToAdmit();
                        } else {
                            useDrug();
                        }
                        return;
                    }
                    // A hidden amount field sends null, which addOperatingDrug turns into "0.0".
                    if (etRemain.getVisibility() == View.GONE) {
                        addOperatingDrug(ivRemark.getText().toString(), null);
                    } else {
                        addOperatingDrug(ivRemark.getText().toString(), etRemain.getText().toString());
                    }

                } else {
                    // Only modes 1 and 3 can reach this branch; any other mode would show an empty
                    // message.
                    String mes = "";
                    if (dType == 1) {
                        mes = "请输入入库量";
                    } else if (dType == 3) {
                        mes = "盘点调整量不能为空";
                    }
                    ToastManager.makeToast(AddOperatingDrugActivity.this, mes);
                }
                break;
            case R.id.spn_sampling_address:
                if (popWaterSpace == null) {
                    return;
                }
                // Opens the selection list under the selector text; items come back through
                // onItemClick.
                popWaterSpace.showAsDropDown(spnSamplingAddress);
                break;
        }
    }

    /**
     * Sends one operation for dId with the mode, mId, remark and count. An empty or null count is
     * sent as "0.0", and a mode 3 count keeps the leading sign the watcher added. On a successful
     * response it returns RESULT_OK and finishes; the loading dialog is hidden in every case.
     */
    private void addOperatingDrug(final String remark, String operatingCount) {
        String count;
        if (TextUtils.isEmpty(operatingCount)) {
            count = "0.0";
        } else {
            count = operatingCount;
        }
        if ((dType == 2) && TextUtils.isEmpty(mId)) {//如果选择的是用药，工艺单元必须填写
            ToastManager.makeToast(this, "须填写工艺单元");
            return;
        }
        // A final copy is needed because the anonymous task reads it.
        final String finalCount = count;
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingDialog.show();
                loadingDialog.setTitle(getString(R.string.load));
            }

            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().addOperatingDrug(dId, dType, mId, remark, finalCount);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(AddOperatingDrugActivity.this, respond)) {
                    ToastManager.showShortText(AddOperatingDrugActivity.this, "数据提交成功！");
                    AddOperatingDrugActivity.this.setResult(RESULT_OK);
                    finish();
                }
                hideLoading();
            }
        }.execute();

    }


    /**
     * Loads the process units for mode 2 and fills unitList and idList in the same order, so a
     * popup position maps to the same unit in both. The first unit is preselected and its drugs
     * are loaded; with no units nothing is selected and mId stays null.
     */
    public void processUnit() {
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                return OkHttpHelp.getInstance().drugFindDynamicMills();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Results that arrive after the activity started finishing are ignored.
                if (isFinishing()) {
                    return;
                }
                if (CN.checkRespond(AddOperatingDrugActivity.this, s)) {
                    FindDynamicMills findDynamicMills = new Gson().fromJson(s, FindDynamicMills.class);
                    if (findDynamicMills.getResult().getData() != null && findDynamicMills.getResult().getData().size() > 0) {
                        List<FindDynamicMills.ResultBean.DataBean> list = findDynamicMills.getResult().getData();
                        for (int i = 0; i < list.size(); i++) {
                            unitList.add(list.get(i).getName());
                            idList.add(list.get(i).getId());
                        }
                        mId = list.get(0).getId();
                        spnSamplingAddress.setText(list.get(0).getName());
                        findDrugByMid();
                    }
                }
            }
        }.execute();
    }

    /**
     * Loads the drugs for modes 1 and 3. The three loops fill names, remains and ids in list
     * order, keeping them aligned with popup positions. The first drug is preselected, which sets
     * dId, reCount and the shown remain so the watcher can compute right away.
     */
    private void initPharmacy() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().findDrugByEid();
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(AddOperatingDrugActivity.this, respond)) {
                    Pharmacy pharmacy = new Gson().fromJson(respond, Pharmacy.class);
                    if (null != pharmacy && null != pharmacy.getResult()) {
                        mPharmacyList = pharmacy.getResult().getData();
                        if (null != mPharmacyList && mPharmacyList.size() > 0) {
                            for (int i = 0; i < mPharmacyList.size(); i++) {
                                unitList.add(mPharmacyList.get(i).getName());
                            }
                            for (int i = 0; i < mPharmacyList.size(); i++) {
                                systemMarginList.add(String.valueOf(mPharmacyList.get(i).getRemain()));
                            }
                            for (int i = 0; i < mPharmacyList.size(); i++) {
                                didList.add(mPharmacyList.get(i).getId());
                            }
                            dId = mPharmacyList.get(0).getId();
                            spnSamplingAddress.setText(mPharmacyList.get(0).getName());
                            reCount = String.valueOf(mPharmacyList.get(0).getRemain());
                            tvSystemMargin.setText(String.valueOf(mPharmacyList.get(0).getRemain()));
                        }

                    }
                }
            }
        }.execute();
    }

    private void findDrugByMid() {
        // The unit id is captured at request time so the response can be checked against the
        // current selection.
        final String requestMid = mId;
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().findDrugByMid(requestMid);
            }

            @Override
            protected void onPostExecute(String respond) {
                // A response for a unit that is no longer selected is dropped.
                if (!TextUtils.equals(requestMid, mId)) {
                    return;
                }
                // The rows are cleared before the response is checked, so a failed request leaves
                // an empty list rather than the previous unit's drugs.
                result.clear();
                if (CN.checkRespond(AddOperatingDrugActivity.this, respond)) {
                    findDrugByMidBean = new Gson().fromJson(respond, FindDrugByMidBean.class);
                    // Ties the payload to the unit it was loaded for, not to whatever is selected
                    // at submit time.
                    findDrugByMidBean.setMid(requestMid);
                    result.addAll(findDrugByMidBean.getResult());
                    if (result.size() > 0) {
                        // Copies each row's id into its did field.
                        for (int i = 0; i < result.size(); i++) {
                            result.get(i).setDid(result.get(i).getId());
                        }
                    }
                    drugItemAdapter.notifyDataSetChanged();
                } else {
                    drugItemAdapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    /**
     * Submits the whole payload (unit id, remark and filtered rows) as one JSON string, then
     * handles the result like addOperatingDrug.
     */
    private void useDrug() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingDialog.show();
                loadingDialog.setTitle(getString(R.string.load));
            }

            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().useDrug(new Gson().toJson(findDrugByMidBean));
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(AddOperatingDrugActivity.this, respond)) {
                    ToastManager.showShortText(AddOperatingDrugActivity.this, "数据提交成功！");
                    AddOperatingDrugActivity.this.setResult(RESULT_OK);
                    finish();
                }
                hideLoading();
            }
        }.execute();
    }

    /**
     * Asks whether to submit when a row's amount exceeds its nextexpend value. Cancelling only
     * closes the dialog; the payload keeps the filtered rows, and the next submit rebuilds them
     * from the adapter list.
     */
    private void checkToAdmit() {
        new AlertDialog.Builder(AddOperatingDrugActivity.this).setTitle("当前录入数据中存在超标数据，是否提交？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        useDrug();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The position indexes the parallel lists. Each list is guarded because the mode decides which
     * ones are filled: modes 1 and 3 fill didList but leave idList empty, while mode 2 fills
     * idList and leaves didList null.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != unitList && unitList.size() > 0) {
            spnSamplingAddress.setText(unitList.get(position));
        }
        if (null != idList && idList.size() > 0) {
            mId = idList.get(position);
        }
        if (null != didList && didList.size() > 0) {
            dId = didList.get(position);
        }
        // Order matters here. Clearing the field runs the watcher with the old reCount, then the
        // after value is blanked, and only then is the new remain stored, so the after value stays
        // blank until an amount is typed.
        if (dType == 1) {
            etRemain.setText("");
            tvPutInValue.setText("");
            tvSystemMargin.setText(systemMarginList.get(position));
            reCount = systemMarginList.get(position);
        }
        if (dType == 2) {
            findDrugByMid();
        }
        // Inventory stores the new remain first, so clearing the field makes the watcher show it;
        // the after value is then set to the same remain explicitly.
        if (dType == 3) {
            reCount = String.valueOf(mPharmacyList.get(position).getRemain());
            tvSystemMargin.setText(String.valueOf(mPharmacyList.get(position).getRemain()));
            etRemain.setText("");
            tvPutInValue.setText(String.valueOf(mPharmacyList.get(position).getRemain()));
        }
        popWaterSpace.dismiss();
    }

    /**
     * Keeps the two boxes exclusive. setChecked on the other box calls its listener only when its
     * state changes, and that nested call finds this box already in the wanted state, so exactly
     * one box ends up checked. Checking add unchecks subtract, and unchecking add checks subtract.
     * The amount is cleared because its sign no longer matches, and the after value falls back to
     * the remain.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.addoperating_add_cb:
                if (cbAdd.isChecked()) {
                    cbDelete.setChecked(false);
                } else {
                    cbDelete.setChecked(true);
                }
                etRemain.setText("");
                tvPutInValue.setText(reCount);
                break;

            case R.id.addoperating_delete_cb:
                if (cbDelete.isChecked()) {
                    cbAdd.setChecked(false);
                } else {
                    cbAdd.setChecked(true);
                }
                etRemain.setText("");
                tvPutInValue.setText(reCount);
                break;
            default:
                break;
        }
    }
}
