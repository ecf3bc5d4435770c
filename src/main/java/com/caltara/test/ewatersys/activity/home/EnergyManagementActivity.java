/*
 * Shows a line chart of energy readings, chosen by two rows of tabs and a date range. On start it
 * fetches all energy types and fills the energy tabs. For the first type it fills the meter tabs
 * from that type's own sub-type list and loads the chart. Picking another energy tab fetches that
 * type's sub-types from the server instead. Every chart load goes through initEnergyValue, which
 * reads the two date buttons and hands the points to setEnergyItemValueHistory. Tab positions
 * index straight into mAllEnergyList and mAllEnergyDetailsList, so the tabs must stay in the same
 * order as those lists.
 */
package com.caltara.test.ewatersys.activity.home;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chingteach.chartlibrary.view.LineChartView;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.charts.ChartAdapter;
import com.caltara.test.ewatersys.charts.LineChartAdapter;
import com.caltara.test.ewatersys.dialog.DownloadActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.EnergySoure;
import com.caltara.test.ewatersys.model.EnergyType;
import com.caltara.test.ewatersys.model.FindEnergy;
import com.caltara.test.ewatersys.model.FindEnergyChart;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.SpfsUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.google.gson.Gson;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;

/**
 * Clicks on the download button, both date buttons and the toolbar image all come to onClick.
 * Network calls run in AsyncTasks, and their results are applied in onPostExecute on the UI
 * thread.
 */
public class EnergyManagementActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @BindView(R.id.line_chart_view)
    LineChartView mLineChartView;
    @BindView(R.id.tl_energy_indicator)
    TabLayout energyTab;
    @BindView(R.id.tl_meter_indicator)
    TabLayout meterTab;
    @BindView(R.id.btn_start_times)
    public Button btnStartTimes;
    @BindView(R.id.btn_stop_times)
    public Button btnStopTimes;
    @BindView(R.id.btn_download)
    Button btnDownload;
    @BindView(R.id.tv_unit)
    TextView tvUnit;

    /**
     * Created in initData before the first fetch, because every response handler either draws into
     * it or clears it.
     */
    private LineChartAdapter mChartAdapter;
    /**
     * These are the Y-axis bounds passed to the chart. setEnergyItemValueHistory resets them to 0
     * and 10 before it reads them, so these starting values never reach the chart.
     */
    private float mMaxHeight = 100;
    private float mMinHeight = 0;

    /**
     * A new picker replaces this one on each click of a date button.
     */
    private PopDataPicker popDataPicker;

    /**
     * Energy types from the last findAllEnergy response that carried data, in energy-tab order. It
     * is null until that response arrives.
     */
    private List<FindEnergy.ResultBean.Energy> mAllEnergyList;
    /**
     * Sub-types of the energy type now shown, in meter-tab order. Both setEnergyItem and
     * ByIdAllenersou rewrite it.
     */
    private List<EnergySoure> mAllEnergyDetailsList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_energy_management;
    }

    @Override
    protected void initView() {
        // A transparent indicator hides the selection underline. Scrollable mode lets any number
        // of tabs from the server fit in the row.
        energyTab.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.transparent));
        energyTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        meterTab.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.transparent));
        meterTab.setTabMode(TabLayout.MODE_SCROLLABLE);

    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("能耗管理");
        // The add button is shown only when the stored HAVE_ENERGY_POWER value is non-zero, and
        // its clicks go to onClick.
        if ( SpfsUtils.readInt(this, SpfsUtils.HAVE_ENERGY_POWER) != 0 ) {

            getToolRightImage().setImageResource(R.mipmap.increase);
            getToolRightImage().setOnClickListener(this);
        } else {
            getToolRightImage().setVisibility(View.GONE);
        }

        // The texts of these two buttons are the date range that initEnergyValue sends and that
        // the download screen receives.
        btnStartTimes.setText( DateUtils.beforeDay7());
        btnStopTimes.setText(DateUtils.getCurrentDateStr());
        mChartAdapter = new LineChartAdapter(mLineChartView, ChartAdapter.DataType.WATER_MANAGER, ChartAdapter.AxisType.WATER_MANAGER);
        // The chart stays empty until the first data response arrives.
        mChartAdapter.setupEmptyView();
        initEnergy();
    }

    /**
     * 初始化能源类型
     */
    public void initEnergy() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Runs off the UI thread. The raw response string is checked and parsed later, in
                // onPostExecute.
                return OkHttpHelp.getInstance().findAllEnergy();
            }

            @Override
            protected void onPostExecute(String s) {
                // If CN.checkRespond rejects the response, nothing is parsed and the tabs and
                // chart stay as they were.
                if ( CN.checkRespond(EnergyManagementActivity.this, s) ) {
                    FindEnergy energy = new Gson().fromJson(s, FindEnergy.class);
                    if ( energy.getResult() != null ) {
                       setAllEnergy(energy);
                    }

                }
            }
        }.execute();

    }
    /**
     * 设置所有的能源类型
     */
    private void setAllEnergy(FindEnergy entity) {

        // A response without data keeps the previous list instead of clearing it.
        if (entity.getResult() != null && entity.getResult().getData() != null) {
            mAllEnergyList = entity.getResult().getData();
        }
        if ( mAllEnergyList != null && mAllEnergyList.size()>0 ) {
            for (int i = 0; i < mAllEnergyList.size(); i++) {
                // Tab i is inserted at index i, so energy-tab positions match the mAllEnergyList
                // indexes that the tab listeners use.
                energyTab.addTab(energyTab.newTab().setText(mAllEnergyList.get(i).getName()), i);
            }
            // The first type is shown at start: its sub-types fill the meter tabs and its unit
            // labels the chart.
            setEnergyItem(mAllEnergyList.get(0).getName());
            tvUnit.setText(mAllEnergyList.get(0).getUnit());
        }
    }
    /**
     * 设置所有的能源子类型
     */
    private void setEnergyItem(String typeName) {
        EnergySoure entity = null;
        // Old meter tabs are removed first, so sub-types from different types never mix.
        meterTab.removeAllTabs();
        for (int i = 0; i < mAllEnergyList.size(); i++) {
            // Types are matched by name, so with duplicate names the first match wins. A name with
            // no match leaves the meter tabs empty.
            if ( mAllEnergyList.get(i).getName().equals(typeName) ) {
               mAllEnergyDetailsList = mAllEnergyList.get(i).getEnersouList();
                if ( mAllEnergyDetailsList != null && mAllEnergyDetailsList.size() > 0 ) {
                    for (int j = 0; j < mAllEnergyDetailsList.size(); j++) {
                        entity = mAllEnergyDetailsList.get(j);
                        // Adding an empty string to the name turns a null name into the text
                        // "null" instead of failing.
                        meterTab.addTab(meterTab.newTab().setText("" + entity.getName()), j);
                    }
                    // Loads the chart for element 0 of both lists. If the sub-type list is empty,
                    // nothing is loaded.
                    initEnergyValue(mAllEnergyList.get(0).getId(), mAllEnergyDetailsList.get(0).getId());
                }
                break;
            }
        }
    }

    /**
     *
     * 根据能源类别和能源子类型 显示某一个的图表
     * @param enid 能源类型
     * @param source 能源子类型
     */
    private void initEnergyValue(String enid, String source) {
        // The dates are read here on the UI thread, so the request keeps the range that was
        // showing when it started.
        String start = btnStartTimes.getText().toString();
        String end = btnStopTimes.getText().toString();
        AsyncTask<String, Void, String> asyncTask = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                // The params arrive in the order given to execute: energy id, sub-type id, start
                // date, end date.
                return OkHttpHelp.getInstance().findTimeEnergyAll(params);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if ( CN.checkRespond(EnergyManagementActivity.this, s) ) {
                    FindEnergyChart energyChart = new Gson().fromJson(s, FindEnergyChart.class);
                    if (energyChart.getResult() != null) {
                        List<FindEnergyChart.ResultBean.EnergyChart> list = energyChart.getResult().getData();
                        // A response with no points clears the chart instead of leaving the old
                        // curve on screen. A null result changes nothing.
                        if ( list != null && list.size() > 0 ) {
                            setEnergyItemValueHistory(list);
                        } else {
                            mChartAdapter.setupEmptyView();
                        }
                    }
                }
            }
        };
        asyncTask.execute(enid, source, start,end);


    }

    /**
     * 根据能源类型 显示子类型
     * @param enid 能源类型
     */
    public void ByIdAllenersou(String enid) {
        // Unlike setEnergyItem, which uses sub-types already held in mAllEnergyList, this method
        // fetches them from the server for the given type id.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                return OkHttpHelp.getInstance().getAllenersou(params);
            }
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if ( CN.checkRespond(EnergyManagementActivity.this, s)) {
                    // Tabs are cleared only once the response passes the check. A failed response
                    // clears them in the last else branch.
                    meterTab.removeAllTabs();
                    EnergyType energyType = new Gson().fromJson(s, EnergyType.class);
                    if ( energyType.getResult() != null ) {
                        List<EnergySoure> list = energyType.getResult().getData();
                        if (list != null && list.size() > 0) {
                            // Copies the list into the shared field. If the list is empty or
                            // missing, the field keeps the previous sub-types while the tabs are
                            // empty.
                            mAllEnergyDetailsList = new ArrayList<>(list);
                            for ( int i = 0; i<list.size(); i ++) {
                                // Adding the first tab to the emptied row selects it. That fires
                                // the meter-tab listener, which loads the chart for that sub-type.
                                meterTab.addTab(meterTab.newTab().setText(list.get(i).getName()));
                            }
                        } else {
                            mChartAdapter.setupEmptyView();
                        }
                    } else {
                        mChartAdapter.setupEmptyView();
                    }
                } else {
                    meterTab.removeAllTabs();
                    mChartAdapter.setupEmptyView();
                }
            }
        }.execute(enid);
    }

    @Override
    protected void setListener() {
        // The download button also has a ButterKnife click binding, and both listeners end in
        // downloadFile.
        btnDownload.setOnClickListener(this);
        btnStartTimes.setOnClickListener(this);
        btnStopTimes.setOnClickListener(this);
        energyTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The tab position indexes mAllEnergyList directly. This relies on setAllEnergy
                // having added the tabs in list order.
                String enid = mAllEnergyList.get(tab.getPosition()).getId();
                ByIdAllenersou(enid);
                tvUnit.setText(mAllEnergyList.get(tab.getPosition()).getUnit());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        meterTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // If no energy tab is selected, the position is -1 and there is no type id to
                // send, so nothing loads.
                if ( energyTab.getSelectedTabPosition() < 0 ) {
                    return;
                }
                String enid = mAllEnergyList.get(energyTab.getSelectedTabPosition()).getId();//获取能源类型id
                // The meter-tab position indexes mAllEnergyDetailsList, which setEnergyItem and
                // ByIdAllenersou both fill in tab order.
                String source = mAllEnergyDetailsList.get(tab.getPosition()).getId();
                initEnergyValue(enid, source);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 matches the launch of AddEnergyActivity from the toolbar button. The
        // chart is reloaded for the enid and source extras it returns, and the tab selection does
        // not change.
        if ( requestCode == 200 && resultCode == RESULT_OK) {
            String enId = data.getStringExtra("enid");
            String source = data.getStringExtra("source");
            initEnergyValue(enId, source);

        }
    }

    //动态下载文件
    @OnClick(R.id.btn_download)
    public void downloadFile() {
        //申明权限
        // Shows the rationale when one is due; the request follows either way.
        MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 2);
        // Request code 2 must match the @PermissionGrant(2) and @PermissionDenied(2) handlers
        // below, and the code the proxy class checks.
        MPermissions.requestPermissions(this, 2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // MPermissions passes the result to the grant or denial handler for this request code,
        // then the default handling runs.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(2)
    public void requestSdcardSuccess() {
        // Sends the date range now shown on the two buttons to the download screen.
        DownloadActivity.navToDownload(this, "能耗管理", "", btnStartTimes.getText().toString(), btnStopTimes.getText().toString());
    }

    @PermissionDenied(2)
    public void requestSdcardFailed() {
        ToastManager.makeToast(this, getString(R.string.refuse_authority));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_download:
                downloadFile();
                break;
            case R.id.btn_start_times:
                // The picker opens on the date now shown on the button.
                popDataPicker = new PopDataPicker(this, btnStartTimes.getText().toString());
                popDataPicker.setPickerCallBack(new PopDataPicker.PickerCallBack() {
                    @Override
                    public void onSelectAndShow(String dataStr) {
                        btnStartTimes.setText("" + dataStr);
                        // After a new start date, the chart reloads only if energy types are
                        // loaded and both rows have a selected tab. This keeps every list index
                        // from being -1.
                        if ( mAllEnergyList != null && mAllEnergyList.size() > 0 ) {
                            if (energyTab.getSelectedTabPosition() == -1 ) {
                                return ;
                            }
                            if ( meterTab.getSelectedTabPosition() == -1 ) {
                                return;
                            }
                            String enid = mAllEnergyList.get(energyTab.getSelectedTabPosition()).getId();
                            String source =  mAllEnergyDetailsList.get(meterTab.getSelectedTabPosition()).getId();
                            initEnergyValue(enid, source);
                        }
                    }
                });
                popDataPicker.showAsDropDown(btnStartTimes);
                break;

            case R.id.btn_stop_times:
                popDataPicker = new PopDataPicker(this, btnStopTimes.getText().toString());
                popDataPicker.setPickerCallBack(new PopDataPicker.PickerCallBack() {
                    @Override
                    public void onSelectAndShow(String dataStr) {
                        // The old text is saved so that a rejected date can be put back.
                        String previous = btnStopTimes.getText().toString();
                        btnStopTimes.setText("" + dataStr);
                        // The chart is cleared before the date is checked, so it stays empty if
                        // the date is rejected.
                        mChartAdapter.setupEmptyView();
                        int data = DateUtils.checkSize(dataStr);
                        // A positive result from DateUtils.checkSize rejects the date and restores
                        // the previous stop date.
                        if ( data > 0 ) {
                            btnStopTimes.setText(previous);
                            ToastManager.makeToast(EnergyManagementActivity.this, "只能选择今天之前时间");
                            return;
                        }
                        //结束日期不能小于开始时间
                        if (!DateUtils.compareDate(btnStartTimes.getText().toString(), btnStopTimes.getText().toString())) {
                            // When compareDate rejects the pair, the stop date falls back to the
                            // current date, not to the previous stop date.
                            btnStopTimes.setText(DateUtils.getCurrentDateStr());
                            ToastManager.makeToast(EnergyManagementActivity.this, "结束时间不能早于起始时间");
                            return;
                        }
                        if ( mAllEnergyList != null && mAllEnergyList.size() > 0 ) {
                            if (energyTab.getSelectedTabPosition() == -1 ) {
                                return ;
                            }
                            if ( meterTab.getSelectedTabPosition() == -1 ) {
                                return;
                            }
                            String enid = mAllEnergyList.get(energyTab.getSelectedTabPosition()).getId();
                            String source =  mAllEnergyDetailsList.get(meterTab.getSelectedTabPosition()).getId();
                            initEnergyValue(enid, source);
                        }
                    }
                });
                popDataPicker.showAsDropDown(btnStopTimes);
                break;
            case R.id.toolbar_right_image:
                // Request code 200 links this launch to the branch in onActivityResult.
                ActivityUtil.navToActivityForResultRight2Left(this, AddEnergyActivity.class, 200);
                break;
        }
    }


    /**
     * 设置值到图标上
     */
    private void setEnergyItemValueHistory(List<FindEnergyChart.ResultBean.EnergyChart> list) {
        mChartAdapter.setupEmptyView();
        mChartAdapter.resetChartView();
        // The bounds start at 0 and 10 on every draw, so the range always covers 0 to 10 and only
        // widens when a value needs more room.
        mMinHeight = 0;
        mMaxHeight = 10;
        List<Double> values = new ArrayList<>();
        for (int j = 0; j < list.size(); j++) {
            // Null readings are left out of values entirely.
            Double value = list.get(j).getValue() == null ? null : list.get(j).getValue().doubleValue();
            if ( value != null ) {
                values.add(value);
            }
            //设置图表指示器
            if ( value != null && mMaxHeight < (value) ) {
                mMaxHeight = (int) ( value + 10 );
            } else if ( value  != null && value  < mMinHeight ) {
                mMinHeight = (int) (value - 1);
            }
        }
        //加载数据
        mChartAdapter.updateChartData(values, mMinHeight, mMaxHeight);
    }

    /**
     * Returns the shared list itself, not a copy. It is null before the first successful load, and
     * a later reload replaces the field, not the list already returned.
     */
    public List<FindEnergy.ResultBean.Energy> getEnergyList() {
        return mAllEnergyList;
    }
}
