/*
 * Builds an equipment asset screen: a pie chart of equipment counts by state, a horizontal bar
 * chart of started versus stopped units, one tab per equipment type, and a list of equipment for
 * the selected tab or a name search. initData starts the requests; each AsyncTask fetches a JSON
 * string in the background, then on the main thread parses it with Gson, if CN.checkRespond
 * accepts it, and updates views. Tab positions index mEquipTypes and list rows index mEquipments,
 * so both lists must stay aligned with what is shown. The download button opens a popup of
 * equipment by type, and camera permission results arrive through MPermissions.
 */
package com.caltara.test.ewatersys.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chingteach.chartlibrary.model.SliceValue;
import com.chingteach.chartlibrary.view.PieChartView;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.menu.EquipmentDetailsActivity;
import com.caltara.test.ewatersys.adapter.EquipmentAdapter;
import com.caltara.test.ewatersys.base.BaseFragment;
import com.caltara.test.ewatersys.charts.BiscuitsChartAdapter;
import com.caltara.test.ewatersys.charts.HorizontalColumnChartAdapter;
import com.caltara.test.ewatersys.charts.PieChartAdapter;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.Equip;
import com.caltara.test.ewatersys.model.EquipRuncount;
import com.caltara.test.ewatersys.model.Equipment;
import com.caltara.test.ewatersys.model.EquipmentDowmloadInfo;
import com.caltara.test.ewatersys.model.EquipmentStatistics;
import com.caltara.test.ewatersys.model.EquipmentType;
import com.caltara.test.ewatersys.monitor.utils.DialogProgress;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.EquipmentDownloadPopupWindow;
import com.caltara.test.ewatersys.view.ListViewForScrollView;
import com.caltara.test.ewatersys.zxing.ScannerActivity;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.google.gson.Gson;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;

public class AssestInfoFragment extends BaseFragment implements View.OnClickListener, TabLayout.OnTabSelectedListener {
    private PieChartView pieChartView;
    private HorizontalBarChart colunmChart;
    private ScrollView scrollView;
    private EditText etInput;
    /**
     * Taken from the fragment arguments and passed on to the details screen, together with
     * repairId, only when it is non-empty.
     */
    private String repair;
    private String repairId;
    private LinearLayout llNoEquitment;
    private TabLayout mTabLayout;
    private TextView tvEquipmentNum;
    private TextView tvCount;
    private TextView runCount;
    private ListViewForScrollView lvEquipmentName;
    /**
     * Must stay 2: the permission proxy compares request codes against this literal value.
     */
    private static final int REQUECT_CODE = 2;

    private HorizontalColumnChartAdapter mAdapter;
    /**
     * Filled in the same order as the tabs are added, so a tab position is also an index here;
     * stays null until the type request succeeds.
     */
    private List<EquipmentType.ResultBean.DataBean> mEquipTypes;
    /**
     * Backs the rows of lvEquipmentName; replaced by each list reply and never left null once a
     * reply has arrived.
     */
    private List<Equip> mEquipments;
    private Button btnSearch;
    private Button btnDownload;
    private EquipmentAdapter mEquipmentAdapter;
    private BiscuitsChartAdapter biscuitsChartAdapter;
    /**
     * Created once in initView and shown only while the download request runs.
     */
    private DialogProgress dialogProgress;

    @Override
    protected View initView(LayoutInflater inflater) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_assest_info, null);
        pieChartView = (PieChartView) view.findViewById(R.id.assets_pie);
        colunmChart = (HorizontalBarChart) view.findViewById(R.id.chart);
        scrollView = (ScrollView) view.findViewById(R.id.tools_scrlllview);
        etInput = (EditText) view.findViewById(R.id.et_input);
        llNoEquitment = (LinearLayout) view.findViewById(R.id.ll_no_equitment);
        mTabLayout = (TabLayout) view.findViewById(R.id.tl_pharmacy_indicator);
        tvEquipmentNum = (TextView) view.findViewById(R.id.tv_number);
        tvCount = (TextView) view.findViewById(R.id.equip_count);
        lvEquipmentName = (ListViewForScrollView) view.findViewById(R.id.lv_equipment_name);
        // A transparent indicator hides the underline under the selected tab, and scrollable mode
        // lets many type tabs fit in one row.
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.transparent));
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        btnSearch = (Button) view.findViewById(R.id.btn_search);
        runCount = (TextView) view.findViewById(R.id.run_count);
        btnDownload = (Button) view.findViewById(R.id.btn_equipment_assets_download);
        dialogProgress = new DialogProgress(getActivity());
        return view;
    }

    @Override
    protected void initData() {
        // Arguments are optional; without them repair and repairId stay null and item clicks send
        // no repair data.
        if (getArguments() != null) {
            repair = getArguments().getString("repair");
            repairId = getArguments().getString("id");
        }
        // Each request replies later on the main thread, after initData has returned, so the chart
        // adapters created by the next two calls already exist when the statistics and run-count
        // replies arrive.
        initEquipmentType();
        initPieChartView();
        initColumnChartView();
        initStatistics();
        equipRuncount();
    }

    @Override
    protected void setListener() {
        mTabLayout.addOnTabSelectedListener(this);
        btnSearch.setOnClickListener(this);
        btnDownload.setOnClickListener(this);
        lvEquipmentName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundles = new Bundle();
                // position indexes mEquipments because the current adapter was built from that
                // same list.
                bundles.putSerializable("equipment", mEquipments.get(position));
                // Needs a selected tab; its position maps into mEquipTypes because tab i was added
                // at index i.
                bundles.putString("equipType", mEquipTypes.get(mTabLayout.getSelectedTabPosition()).getName() + "");
                // Repair data is forwarded only when the screen was opened with a non-empty repair
                // argument.
                if (repair != null && !TextUtils.isEmpty(repair)) {
                    bundles.putSerializable("repair", repair);
                    bundles.putSerializable("id", repairId);
                }
                ActivityUtil.navToActivity(getActivity(), EquipmentDetailsActivity.class, bundles);
            }
        });
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void processClick(View v) {

    }


    private void initColumnChartView() {
        mAdapter = new HorizontalColumnChartAdapter(colunmChart);
    }

    public void initPieChartView() {
        biscuitsChartAdapter = new BiscuitsChartAdapter(pieChartView, PieChartAdapter.ViewType.DEFAULT, PieChartAdapter.DataType.DEFAULT);
        // The empty view and default data keep a placeholder chart visible until statistics
        // arrive, and they stay if the total is zero.
        biscuitsChartAdapter.setupEmptyView();
        biscuitsChartAdapter.setDefaultPieChartData();
    }

    public void setChartViewData(EquipmentStatistics.ResultBean resultBean) {
        // Only states with a positive count get a slice, each with a fixed color; for example
        // appliuse 3, flow 0, inuse 5, notuse 0 and scrap 2 give three slices of 3, 5 and 2.
        List<SliceValue> sliceValueList = new ArrayList<SliceValue>();
        if (resultBean.getAppliuse() > 0) {
            sliceValueList.add(new SliceValue(resultBean.getAppliuse(), Color.parseColor("#acd598")));
        }
        if (resultBean.getFlow() > 0) {
            sliceValueList.add(new SliceValue(resultBean.getFlow(), Color.parseColor("#f19ec2")));
        }
        if (resultBean.getInuse() > 0) {
            sliceValueList.add(new SliceValue(resultBean.getInuse(), Color.parseColor("#3e90ce")));
        }
        if (resultBean.getNotuse() > 0) {
            sliceValueList.add(new SliceValue(resultBean.getNotuse(), Color.parseColor("#7ecef4")));
        }
        if (resultBean.getScrap() > 0) {
            sliceValueList.add(new SliceValue(resultBean.getScrap(), Color.parseColor("#b5b5b5")));
        }
        tvCount.setText("设备总数" + resultBean.getTotal() + "台");
        // With a total of zero or below, the chart keeps its default data instead of receiving the
        // slice list.
        if (resultBean.getTotal() > 0) {
            biscuitsChartAdapter.updateCharData(sliceValueList);
        }
    }

    private void initEquipmentType() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                return OkHttpHelp.getInstance().findEquipmentType();
            }

            @Override
            protected void onPostExecute(String respond) {
                // On a failed check mEquipTypes keeps its earlier value, null on first load, so
                // the empty layout is shown below.
                if (CN.checkRespond(getActivity(), respond)) {
                    EquipmentType equipType = new Gson().fromJson(respond, EquipmentType.class);
                    if (equipType != null && equipType.getResult() != null && equipType.getResult().getData() != null) {
                        mEquipTypes = equipType.getResult().getData();
                        for (int i = 0; i < mEquipTypes.size(); i++) {
                            // TabLayout selects the first tab added to an empty layout, which
                            // calls onTabSelected and so loads that type's equipment if this
                            // fragment is already registered as the listener.
                            mTabLayout.addTab(mTabLayout.newTab().setText(mEquipTypes.get(i).getName() + ""), i);
                        }
                    }
                }
                // Switches between the empty-state layout and the scroll view depending on whether
                // any type arrived.
                if (mEquipTypes != null && mEquipTypes.size() > 0) {
                    llNoEquitment.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                } else {
                    llNoEquitment.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                }

            }
        }.execute();
    }

    private void initEquipment(final String id) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                return OkHttpHelp.getInstance().findEquipmentById(id);
            }

            @Override
            protected void onPostExecute(String respond) {
                // Reset before parsing so a failed response check leaves an empty list rather than
                // the previous results.
                mEquipments = new ArrayList<>();
                if (CN.checkRespond(getActivity(), respond)) {
                    Equipment equipment = new Gson().fromJson(respond, Equipment.class);
                    if (equipment != null && equipment.getResult() != null) {
                        // getData may be null; the else branch below replaces a null or empty list
                        // with a new empty one.
                        mEquipments = equipment.getResult().getData();

                    }
                }
                if (mEquipments != null && mEquipments.size() > 0) {
                    // A new adapter is built for each reply; for example four items set the count
                    // text to 4, a tab character and 台.
                    mEquipmentAdapter = new EquipmentAdapter(getActivity(), mEquipments);
                    lvEquipmentName.setAdapter(mEquipmentAdapter);
                    tvEquipmentNum.setText(mEquipments.size() + "\t台");
                } else {
                    // Keeps mEquipments non-null so item clicks and the count text work with zero
                    // rows; the count then shows 0.
                    mEquipments = new ArrayList<>();
                    mEquipmentAdapter = new EquipmentAdapter(getActivity(), mEquipments);
                    lvEquipmentName.setAdapter(mEquipmentAdapter);
                    tvEquipmentNum.setText(mEquipments.size() + "\t台");

                }
            }
        }.execute();
    }

    /**
     * Same flow as initEquipment, but matches on name. mEquipments is emptied when the reply
     * comes, so the rows shown meanwhile still open their pieces.
     */
    private void findEquipmentByName(final String name) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                return OkHttpHelp.getInstance().findEquipmentByName(name);

            }

            @Override
            protected void onPostExecute(String respond) {
                // As in initEquipment, reset first so a failed check shows zero rows.
                mEquipments = new ArrayList<>();
                if (CN.checkRespond(getActivity(), respond)) {
                    Equipment equipment = new Gson().fromJson(respond, Equipment.class);
                    if (equipment != null && equipment.getResult() != null) {
                        mEquipments = equipment.getResult().getData();
                    }
                }
                // Same branching as initEquipment: the results or an empty list, with the count
                // text set either way.
                if (mEquipments != null && mEquipments.size() > 0) {
                    mEquipmentAdapter = new EquipmentAdapter(getActivity(), mEquipments);
                    lvEquipmentName.setAdapter(mEquipmentAdapter);
                    tvEquipmentNum.setText(mEquipments.size() + "\t台");
                } else {
                    mEquipments = new ArrayList<>();
                    mEquipmentAdapter = new EquipmentAdapter(getActivity(), mEquipments);
                    lvEquipmentName.setAdapter(mEquipmentAdapter);
                    tvEquipmentNum.setText(mEquipments.size() + "\t台");

                }
            }
        }.execute();
    }

    /**
     * Returns true as soon as any char falls outside the ranges accepted by isEmojiCharacter; for
     * example "ab" returns false, a string holding char 0x1 returns true, and an empty string
     * returns false.
     */
    public boolean containsEmoji(String source) {
        int len = source.length();

        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);

            if (!isEmojiCharacter(codePoint)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts 0x0, tab, line feed, carriage return and the ranges 0x20–0xD7FF and 0xE000–0xFFFD;
     * surrogate values 0xD800–0xDFFF match no range, so each half of a surrogate pair, as used for
     * characters above 0xFFFF such as most emoji, is rejected.
     */
    private boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                // An empty query stops here with a prompt instead of sending a request.
                if (TextUtils.isEmpty(etInput.getText().toString())) {
                    ToastManager.makeToast(getActivity(), "请输入搜索关键字");
                    return;
                }
                // True means the text holds a character outside the accepted ranges, and the
                // search is refused.
                boolean emoji = containsEmoji(etInput.getText().toString());
                if (emoji) {
                    ToastManager.makeToast(getActivity(), "请输入合法的字符");
                } else {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard only when an input method is active, then searches with
                    // the same text.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0); // 强制隐藏键盘
                    }
                    findEquipmentByName(etInput.getText().toString());
                }
                break;
            case R.id.btn_equipment_assets_download:
                getEqByEtype();
                break;
        }
    }

    public void getEqByEtype() {
        new AsyncTask<String, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialogProgress.show();
            }

            @Override
            protected String doInBackground(String... params) {
                return OkHttpHelp.getInstance().getEqByEtype();
            }

            @Override
            protected void onPostExecute(String respond) {
                super.onPostExecute(respond);
                // Dismissed before the response check so the progress dialog closes on failure as
                // well as on success.
                dialogProgress.dismiss();
                if (CN.checkRespond(getActivity(), respond)) {
                    EquipmentDowmloadInfo downloadInfo = new Gson().fromJson(respond, EquipmentDowmloadInfo.class);
                    // The popup receives the parsed download data and is anchored to the scroll
                    // view.
                    EquipmentDownloadPopupWindow equipmentDownloadPopupWindow = new EquipmentDownloadPopupWindow(getActivity(), downloadInfo);
                    equipmentDownloadPopupWindow.showWindow(scrollView);
                }
            }
        }.execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions dispatches through the permission proxy, so code 2 ends in
        // requestCameraSuccess or requestCameraFailed and other codes reach neither.
        MPermissions.onRequestPermissionsResult(AssestInfoFragment.this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs when the camera permission for REQUECT_CODE is granted and opens the scanner screen.
     */
    @PermissionGrant(REQUECT_CODE)
    public void requestCameraSuccess() {
        ActivityUtil.navToActivity(getActivity(),ScannerActivity.class);
    }

    @PermissionDenied(REQUECT_CODE)
    public void requestCameraFailed() {
        ToastManager.makeToast(getActivity(), getString(R.string.refuse_authority));
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab position indexes mEquipTypes; the id is made a string by concatenation and used
        // to load that type's list, replacing the current rows.
        initEquipment("" + mEquipTypes.get(tab.getPosition()).getId());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Requests counts by state; an accepted reply with a result fills the pie chart and the total
     * text through setChartViewData.
     */
    public void initStatistics() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPostExecute(String respond) {
                super.onPostExecute(respond);
                if (CN.checkRespond(getActivity(), respond)) {
                    EquipmentStatistics equipmentStatistics = new Gson().fromJson(respond, EquipmentStatistics.class);
                    // A missing result leaves the placeholder chart and the total text unchanged.
                    if (equipmentStatistics.getResult() != null) {
                        setChartViewData(equipmentStatistics.getResult());
                    }
                }
            }

            @Override
            protected String doInBackground(String... params) {
                return OkHttpHelp.getInstance().equipCountBystate();
            }
        }.execute();
    }

    /**
     * Requests running totals and draws two bars, started count first and stopped count second.
     */
    public void equipRuncount() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPostExecute(String respond) {
                super.onPostExecute(respond);
                if (CN.checkRespond(getActivity(), respond)) {
                    EquipRuncount equipRuncount = new Gson().fromJson(respond, EquipRuncount.class);
                    if (equipRuncount.getResult() != null) {
                        runCount.setText("设备运行总台数:" + equipRuncount.getResult().getTotal() + "台");
                        List<Float> dataSource = new ArrayList<>();
                        // Counts are cut to int and then widened to float; for example startcount
                        // 12 and stopcount 3 give the data 12.0 and 3.0.
                        dataSource.add(Float.valueOf(equipRuncount.getResult().getStartcount().intValue()));
                        dataSource.add(Float.valueOf(equipRuncount.getResult().getStopcount().intValue()));
                        mAdapter.updataChartData(dataSource);
                        // invalidate makes the bar chart redraw with the new data.
                        colunmChart.invalidate();
                    }
                }
            }

            @Override
            protected String doInBackground(String... params) {
                return OkHttpHelp.getInstance().equipRuncount();
            }
        }.execute();
    }

}
