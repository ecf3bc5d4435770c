/*
 * Shows one water quality record as fifteen read-only fields, along with a month calendar and a
 * sampling-count selector. The fields are EditTexts with their key listeners removed, and this
 * code fills none of them. The calendar is given a fixed set of marked days, and clicks on the
 * arrows are forwarded to its onLeftClick and onRightClick. Tapping a day writes the selected date
 * into the date label, and the download button only shows a success toast.
 */
package com.caltara.test.ewatersys.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.SpinnerAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.caleandar.MonthDateView;
import com.caltara.test.ewatersys.utils.ToastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 水质详情
 */

public class WaterDetailsActivity extends BaseAppCompatActivity implements View.OnClickListener{
    /**
     * Declared as EditText but used only for display, since initView removes their key listeners.
     */
    private EditText tvPh, tvVs, tvConductivity, tvCountHardness, tvExteriorColor, tvCod,
            tvBod, tvVfa, tvNh3n, tvSs, tvMlss, tvMlvss, tvDo, tvThisAlkalinity, tvKmno4;
    private Spinner spnSamplingCount;
    private Button btnDownlode;
    private ImageView iv_left, iv_right;
    private TextView tv_date, tv_week;
    private MonthDateView monthDateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_water_details;
    }

    @Override
    protected void initView() {
        btnDownlode = (Button) findViewById(R.id.btn_download);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        monthDateView = (MonthDateView) findViewById(R.id.monthDateView);
        tv_date = (TextView) findViewById(R.id.date_text);
        tv_week = (TextView) findViewById(R.id.week_text);

        spnSamplingCount = (Spinner) findViewById(R.id.spn_sampling_count);
        tvPh = (EditText) findViewById(R.id.tv_ph);
        tvVs = (EditText) findViewById(R.id.tv_vs);
        tvConductivity = (EditText) findViewById(R.id.tv_conductivity);
        tvCountHardness = (EditText) findViewById(R.id.tv_count_hardness);
        tvExteriorColor = (EditText) findViewById(R.id.tv_guide);
        tvCod = (EditText) findViewById(R.id.tv_cod);
        tvBod = (EditText) findViewById(R.id.tv_bod);
        tvVfa = (EditText) findViewById(R.id.tv_vfa);
        tvNh3n = (EditText) findViewById(R.id.tv_nh3n);
        tvSs = (EditText) findViewById(R.id.tv_ss);
        tvMlss = (EditText) findViewById(R.id.tv_mlss);
        tvMlvss = (EditText) findViewById(R.id.tv_mlvss);
        // Field names and view ids do not match one to one: tvDo is bound to tv_edo,
        // tvExteriorColor to tv_guide and tvThisAlkalinity to tv_basic.
        tvDo = (EditText) findViewById(R.id.tv_edo);
        tvThisAlkalinity = (EditText) findViewById(R.id.tv_basic);
        tvKmno4 = (EditText) findViewById(R.id.tv_kmno4);

        //设置输入数据无法进行编辑
        tvPh.setKeyListener(null);
        tvVs.setKeyListener(null);
        tvConductivity.setKeyListener(null);
        tvCountHardness.setKeyListener(null);
        tvExteriorColor.setKeyListener(null);
        tvCod.setKeyListener(null);
        tvBod.setKeyListener(null);
        tvVfa.setKeyListener(null);
        tvNh3n.setKeyListener(null);
        tvSs.setKeyListener(null);
        tvMlss.setKeyListener(null);
        tvMlvss.setKeyListener(null);
        tvDo.setKeyListener(null);
        tvThisAlkalinity.setKeyListener(null);
        tvKmno4.setKeyListener(null);
    }


    @Override
    protected void initData() {
        getToolbarTitle().setText("水质详情");
        //设置哪几天被标记
        List<Integer> data_list = new ArrayList<>();
        // The marked days are the fixed day numbers 10, 12, 15 and 16, passed to the calendar once
        // here.
        data_list.add(10);
        data_list.add(12);
        data_list.add(15);
        data_list.add(16);
        monthDateView.setDaysHasThingList(data_list);

        //动态生成1-10的条目文字
        List<String> countList = new ArrayList<>();
        // The entries are the strings "1" to "10", so spinner position 0 means a count of 1.
        for (int i=1; i<=10; i++) {
            countList.add("" + i);
        }
        //创建一个数组适配器
        SpinnerAdapter arrAdapter = new SpinnerAdapter<String>
                (this, R.layout.item_spinner, countList);
        //设置下拉样式
        arrAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnSamplingCount.setAdapter(arrAdapter);
        //设置回显值
        spnSamplingCount.setSelection(0, true);
    }

    @Override
    protected void setListener() {
        btnDownlode.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                // The label joins year, month and day with dashes, adding one to getmSelMonth and
                // no zero padding, so a stored month of 2 with day 5 ends in "-3-5".
                tv_date.setText(monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                monthDateView.onLeftClick();
                break;
            case R.id.iv_right:
                monthDateView.onRightClick();
                break;
            case R.id.btn_download:
                // Nothing is downloaded here; the button only shows the toast.
                ToastManager.showShortText(this, "下载数据成功！");
                break;
        }
    }
}
