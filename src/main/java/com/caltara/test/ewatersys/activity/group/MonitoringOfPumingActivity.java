/*
 * Shows the parameter list of one pumping station passed in the launching intent, and lets the
 * user switch all rows between live values and a history date range. The toggle drives
 * timeOrSelectorChanged, which marks each row with a time state and, in history mode, stores the
 * start and end dates parsed from the two buttons before redrawing. The date buttons stay disabled
 * until history mode is on. A newly picked date is applied to the rows right away only while the
 * toggle is checked.
 */
package com.caltara.test.ewatersys.activity.group;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.group.MonitoringOfPumpingAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.model.group.PupmingRealTimeInfo;
import com.caltara.test.ewatersys.popwindow.DataCheckDialog;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.ToastManager;

import java.text.ParseException;
import java.util.List;

public class MonitoringOfPumingActivity extends BaseAppCompatActivity implements View.OnClickListener {

    //切换
    private ToggleButton toggleButton;
    private Button btnStartTime;
    private Button btnStopTime;
    private RecyclerView recyclerView;
    /**
     * The same list object as the station's paramList. Rows are changed in place and the adapter
     * reads them directly.
     */
    private List<PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData.PupmingRealTimeList> dataList;
    /**
     * Station taken from the "pupmingRealTimeData" intent extra.
     */
    private PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData pupmingRealTimeData;
    private MonitoringOfPumpingAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_monitoring_of_puming;
    }

    @Override
    protected void initView() {
        toggleButton = (ToggleButton) findViewById(R.id.switch_current);
        btnStartTime = (Button) findViewById(R.id.btn_water_start_times);
        btnStopTime = (Button) findViewById(R.id.btn_water_stop_times);
        recyclerView = (RecyclerView)findViewById(R.id.rv_monitoring_of_pumping);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void initData() {

        // The default range is the week ending today. Dates are shown with dashes because
        // timeOrSelectorChanged parses them as yyyy-MM-dd.
        String currentDate = DateUtils.getCurrentDateStr();
        btnStopTime.setText(currentDate.replaceAll("/", "-"));
        btnStartTime.setText(DateUtils.beforeWeek(currentDate).replaceAll("/", "-"));

        // The dates can't be picked until the toggle turns on history mode.
        btnStartTime.setEnabled(false);
        btnStopTime.setEnabled(false);

        Intent intent = getIntent();
        // Without the extra, adapter and dataList stay null, and the toggle and picked dates never
        // reach any rows.
        if (intent != null){
            pupmingRealTimeData = (PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData) intent.getSerializableExtra("pupmingRealTimeData");

            if (pupmingRealTimeData != null){

                getToolbarTitle().setText(pupmingRealTimeData.getName());

                dataList = pupmingRealTimeData.getParamList();
                if (dataList != null){
                    adapter = new MonitoringOfPumpingAdapter(this,dataList);
                    recyclerView.setAdapter(adapter);
                }
            }
        }
    }

    @Override
    protected void setListener() {
        btnStartTime.setOnClickListener(this);
        btnStopTime.setOnClickListener(this);
        toggleButton.setOnCheckedChangeListener((compoundButton, b) -> {
            timeOrSelectorChanged();
        });
    }

    private void timeOrSelectorChanged() {
        if (dataList == null|| adapter == null){
            return;
        }
        boolean checked = toggleButton.isChecked();
        // timeState 1 marks history mode. Both bounds are parsed from the button text as midnight
        // milliseconds. If the start fails to parse, that row's end bound is not updated either.
        if (checked) {
            btnStartTime.setEnabled(true);
            btnStopTime.setEnabled(true);
            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).setTimeState(1);
                try {
                    dataList.get(i).setHisStFrom(DateUtils.string2Long(btnStartTime.getText().toString(),"yyyy-MM-dd"));
                    dataList.get(i).setHisStTo(DateUtils.string2Long(btnStopTime.getText().toString(),"yyyy-MM-dd"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // timeState 0 returns every row to live mode. The bounds already stored on the rows
            // are left in place.
            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).setTimeState(0);
            }
            btnStartTime.setEnabled(false);
            btnStopTime.setEnabled(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_water_start_times:
                // The picker is seeded with the shown date converted back to slash form.
                PopDataPicker popDataPickerStart = new PopDataPicker(this, false, btnStartTime.getText().toString().replaceAll("-", "/"));
                popDataPickerStart.showAsDropDown(btnStartTime);
                popDataPickerStart.setPickerCallBack(data -> {
                    // A positive checkSize result rejects the pick with a toast and leaves the
                    // button text unchanged.
                    if(DateUtils.checkSize(data) > 0) {
                        //当前时间之后
                        ToastManager.makeToast(MonitoringOfPumingActivity.this, "只能选择今天之前时间");
                        return;
                    }
                    btnStartTime.setText(data.replaceAll("/", "-"));
                    //判断时间选择合理
                    DataCheckDialog.dataCheckStart(MonitoringOfPumingActivity.this, btnStartTime, btnStopTime,1);

                    // In live mode the new date is only shown, and it takes effect when the toggle
                    // is next turned on, because timeOrSelectorChanged reads the button text.
                    if (toggleButton.isChecked()){
                        timeOrSelectorChanged();
                    }
                });

                break;
            case R.id.btn_water_stop_times:
                PopDataPicker popDataPickerEnd = new PopDataPicker(this, false, btnStopTime.getText().toString().replaceAll("-", "/"));
                popDataPickerEnd.showAsDropDown(btnStopTime);
                popDataPickerEnd.setPickerCallBack(data -> {
                    // Same check as for the start date, here applied to the end date.
                    if(DateUtils.checkSize(data) > 0) {
                        //当前时间之后
                        ToastManager.makeToast(MonitoringOfPumingActivity.this, "只能选择今天之前时间");
                        return;
                    }
                    btnStopTime.setText(data.replaceAll("/", "-"));
                    // The range is checked again from the end side before it is re-applied to the
                    // rows.
                    DataCheckDialog.dataCheckEnd(MonitoringOfPumingActivity.this, btnStartTime, btnStopTime,1);

                    if (toggleButton.isChecked()){
                        timeOrSelectorChanged();
                    }
                });
                break;
        }
    }
}
