/*
 * Collects a water-quality sample for one plant and posts it to the server. initData fills the
 * date and time buttons with the current moment and loads the plant list, which setSpn turns into
 * a pop-up of names. Picking a name in onItemClick loads that plant's parameter rows into the list
 * shared with the adapter. Pressing the download button gathers every row with a value, checks
 * each against its norm through checkNum, and submits either directly or after a confirmation
 * dialog. The haveCompare flag carries the pass/fail result across one submission.
 */
package com.caltara.test.ewatersys.activity.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.AddWaterMillsItemAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.dialog.LoadingDialog;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.FindDynamicMills;
import com.caltara.test.ewatersys.model.watermanager.AddWaterMillsItemBean;
import com.caltara.test.ewatersys.model.watermanager.AddWaterMillsPostJsonBean;
import com.caltara.test.ewatersys.model.watermanager.CollectValList;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.popwindow.PopWaterSpace;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.ListViewForScrollView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AddWaterActivity extends BaseAppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Button btnStartTimes, btnStopTimes, btnDownload;
    private TextView tvStartName, tvStopName;
    private Spinner spnSampling;
    /**
     * Plants from the server, in the same order as the names shown in the pop-up, so a pop-up
     * position indexes straight into this list.
     */
    private List<FindDynamicMills.ResultBean.DataBean> mSpnList;
    private PopDataPicker popDataPicker;
    /**
     * Stays -1 until a plant is picked; the submit path checks it is inside mSpnList before using
     * it.
     */
    private int mSpnPosition = -1;
    private FindDynamicMills allMills;
    private PopWaterSpace popWaterSpace;
    private TextView tvSampling;
    private ListViewForScrollView lvAddWaterItem;
    /**
     * The same list object is given to the adapter in initData, so clearing and refilling it here
     * changes what the list view shows.
     */
    private List<AddWaterMillsItemBean.AddWaterMillsItemResult.AddWaterMillsItemData> data;
    private TextView tvAddWaterMillsColor;
    private LoadingDialog loadingDialog;
    private AddWaterMillsItemAdapter addWaterMillsItemAdapter;
    private String mid;
    /**
     * Starts true; the first failing row sets it to false, and checkToAdmit sets it back to true
     * so the next press starts a fresh check.
     */
    private boolean haveCompare = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_water;
    }

    @Override
    protected void initView() {
        btnStartTimes = (Button) findViewById(R.id.btn_start_times);
        btnStopTimes = (Button) findViewById(R.id.btn_stop_times);
        tvStartName = (TextView) findViewById(R.id.tv_start_name);
        tvStopName = (TextView) findViewById(R.id.tv_stop_name);
        btnDownload = (Button) findViewById(R.id.btn_download);
        spnSampling = (Spinner) findViewById(R.id.spn_sampling);
        tvSampling = (TextView) findViewById(R.id.tv_sampling);

        lvAddWaterItem = (ListViewForScrollView) findViewById(R.id.add_water_mills_item);
        tvAddWaterMillsColor = (TextView) findViewById(R.id.add_water_mills_color);
        // Builds a legend with its two marked words in the same red colour.
        String colorStr = String.format("<font color='#%s'>红色</font>参数为<font color='#%s'>不合格</font>", "bc0000", "bc0000");
        tvAddWaterMillsColor.setText(Html.fromHtml(colorStr));
    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("新增水质");
        tvStartName.setText("采样日期");
        tvStopName.setText("采样时间");
        // The submitted collecttime is later built from these two button texts, so they start at
        // the current date and time.
        btnStartTimes.setText(DateUtils.getCurrentDateStr());
        btnStopTimes.setText(DateUtils.currentTime());
        initAllStaticMills();

        loadingDialog = new LoadingDialog.Builder(this)
                .create();

        data = new ArrayList<>();
        addWaterMillsItemAdapter = new AddWaterMillsItemAdapter(this, data);
        lvAddWaterItem.setAdapter(addWaterMillsItemAdapter);
    }

    /**
     * Loads all plants off the main thread; only a response that CN.checkRespond accepts is
     * parsed, so on failure the pop-up is never built and the sampling label stays inactive.
     */
    private void initAllStaticMills() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().findAllStaticMills();
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(AddWaterActivity.this, respond)) {
                    Gson gson = new Gson();
                    allMills = gson.fromJson(respond, FindDynamicMills.class);
                    setSpn(allMills);
                }
            }
        }.execute();
    }

    /**
     * 设置下拉框
     */
    private void setSpn(FindDynamicMills allMills) {
        // Returning here leaves tvSampling without a click listener, so no plant can be picked.
        if (allMills == null || allMills.getResult() == null || allMills.getResult().getData() == null) {
            return;
        }
        mSpnList = allMills.getResult().getData();
        List<String> pointNames = new ArrayList<>();
        for (int i = 0; i < mSpnList.size(); i++) {
            // Adding "" turns a null name into the text "null" rather than failing.
            pointNames.add(i, mSpnList.get(i).getName() + "");
        }
        popWaterSpace = new PopWaterSpace(this, pointNames, this);
        tvSampling.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is stored before the range check below, so the submit path repeats that
        // check.
        mSpnPosition = position;
        if (popWaterSpace != null) {
            popWaterSpace.dismiss();
        }
        if (position >= 0 && position < mSpnList.size()) {
            tvSampling.setText(mSpnList.get(position).getName() + "");
        }
        if (allMills != null) {
            if (allMills.getResult().getData() != null) {
                // Requests the parameter rows for the chosen plant's id.
                getWaterMillsByMid(allMills.getResult().getData().get(position).getId());
            }
        }
    }

    /**
     * 通过水厂id拿到新增参数
     */
    private void getWaterMillsByMid(final String id) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().getWaterMillsByMid(id);
            }

            @Override
            protected void onPostExecute(String respond) {
                // Clearing before the response check means a rejected response leaves the list
                // empty instead of showing the previous plant's rows; the adapter is notified in
                // both cases.
                data.clear();
                if (CN.checkRespond(AddWaterActivity.this, respond)) {
                    Gson gson = new Gson();
                    AddWaterMillsItemBean bean = gson.fromJson(respond, AddWaterMillsItemBean.class);
                    if (bean != null && bean.getResult() != null
                            && bean.getResult().getData() != null) {
                        data.addAll(bean.getResult().getData());
                    }
                }
                addWaterMillsItemAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

    @Override
    protected void setListener() {
        btnDownload.setOnClickListener(this);
        btnStartTimes.setOnClickListener(this);
        btnStopTimes.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_download:
                // The label still shows its placeholder text, so no plant has been picked yet.
                if (tvSampling.getText().toString().equals("请选择采样点")) {
                    ToastManager.makeToast(this, "请选择取样地点");
                    return;
                }
                // Requires a loaded plant list and a picked position inside it before building the
                // request.
                if (mSpnList != null && mSpnPosition >= 0 && mSpnPosition < mSpnList.size()) {
                    // Reads the rows from the list the adapter currently holds.
                    data = addWaterMillsItemAdapter.getData();
                    final AddWaterMillsPostJsonBean bean = new AddWaterMillsPostJsonBean();
                    String id = "" + mSpnList.get(mSpnPosition).getId();
                    // Joins the two button texts with one space, for example date text "D" and
                    // time text "T" give "D T".
                    String collecttime = btnStartTimes.getText().toString() + " " + btnStopTimes.getText().toString();
                    bean.setMid(id);
                    bean.setCollecttime(collecttime);
                    List<CollectValList> myCollectValList = new ArrayList<>();
                    // Only rows with a non-null value are sent and checked; blank rows are left
                    // out of the request.
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getNum() != null) {
                            CollectValList collectValList = new CollectValList();
                            collectValList.setVal(data.get(i).getNum());
                            collectValList.setWid(data.get(i).getId());
                            myCollectValList.add(collectValList);
                            //校验是否数据合格
                            if (haveCompare) {
                                haveCompare = checkNum(data.get(i).getNum(), data.get(i).getNorm(), data.get(i).getCompare());
                            }
                        }
                    }
                    bean.setCollectValList(myCollectValList);
                    // If every checked row passed, submit at once; otherwise ask the user to
                    // confirm first.
                    if (haveCompare) {
                        addWaterData(bean);
                    } else {
                        checkToAdmit(bean);
                    }
                } else {
                    ToastManager.makeToast(this, "请选择取样地点");
                    return;
                }
                break;
            case R.id.btn_start_times:
                popDataPicker = new PopDataPicker(this, btnStartTimes.getText().toString());
                popDataPicker.setPickerCallBack(dataStr -> {
                    // A positive result from DateUtils.checkSize rejects the pick with a toast and
                    // keeps the old date.
                    int data = DateUtils.checkSize(dataStr);
                    if (data > 0) {
                        ToastManager.makeToast(AddWaterActivity.this, "只能选择今天之前时间");
                    } else {
                        btnStartTimes.setText(dataStr);
                    }
                });
                popDataPicker.showAsDropDown(btnStartTimes);
                break;
            case R.id.btn_stop_times:
                popDataPicker = new PopDataPicker(this, true, btnStopTimes.getText().toString(), true);
                popDataPicker.setPickerCallBack(dataStr -> {
                    // A negative result from DateUtils.checkTime rejects the pick with a toast and
                    // keeps the old time.
                    int data = DateUtils.checkTime(dataStr);
                    if (data < 0) {
                        ToastManager.makeToast(AddWaterActivity.this, "只能选择当前时间之前的时间");
                    } else {
                        btnStopTimes.setText(dataStr);
                    }
                });
                popDataPicker.showAsDropDown(btnStopTimes);
                break;
            case R.id.tv_sampling:
                if (popWaterSpace != null) {
                    popWaterSpace.showAsDropDown(tvSampling);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Shows the loading dialog, posts the bean as JSON in the background, and on an accepted
     * response reports success, sets RESULT_OK and closes the screen; the dialog is hidden in
     * either case.
     */
    private void addWaterData(final AddWaterMillsPostJsonBean bean) {

        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingDialog.show();
                loadingDialog.setTitle(getString(R.string.load));
            }

            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().addCollectVal(new Gson().toJson(bean));
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(AddWaterActivity.this, respond)) {
                    ToastManager.showShortText(AddWaterActivity.this, "数据提交成功！");
                    setResult(RESULT_OK);
                    finish();
                }
                hide();
            }
        }.execute();

    }

    /**
     * Returns whether a value meets its norm under the named operator, for example with compare
     * "gt" and norm 6.5, a value of 7.0 gives true and 6.0 gives false.
     */
    private boolean checkNum(Double mNum, double norm, String compare) {
        if (!haveCompare) {
            //如果haveCompare为false，不在比较
            return false;
        }
        if (mNum == null) {
            //当值为空时，默认为合格项
            return true;
        }
        // Each code maps to one operator: eq ==, neq !=, gt >, egt >=, lt <, elt <=; mNum is
        // unboxed before comparing.
        if ("eq".equals(compare)) {
            return mNum == norm;
        } else if ("neq".equals(compare)) {
            return mNum != norm;
        } else if ("gt".equals(compare)) {
            return mNum > norm;
        } else if ("egt".equals(compare)) {
            return mNum >= norm;
        } else if ("lt".equals(compare)) {
            return mNum < norm;
        } else if ("elt".equals(compare)) {
            return mNum <= norm;
        }
        // An unknown or null operator counts as a pass.
        return true;
    }

    /**
     * show() returns at once without waiting for the user, so the flag is reset right after; the
     * bean is only submitted if the positive button is pressed.
     */
    private void checkToAdmit(final AddWaterMillsPostJsonBean bean) {
        new AlertDialog.Builder(AddWaterActivity.this)
                .setTitle("当前化验水质存在不合格项，是否提交")
                .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        addWaterData(bean);
                    }
                }).setNegativeButton("取消", null).show();
        haveCompare = true;
    }

    /**
     * Hide dialog
     */
    public void hide() {
        // Dismisses only a dialog that is showing, so it can be called after a request whether or
        // not the dialog appeared.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Turns a lone "." into "0" and returns any other text unchanged, for example "." gives "0"
     * and "3." stays "3.".
     */
    public String checkValue(String value) {
        if (value.length() == 1 && ".".equals(value)) {
            value = "0";
        }
        return value;
    }
}
