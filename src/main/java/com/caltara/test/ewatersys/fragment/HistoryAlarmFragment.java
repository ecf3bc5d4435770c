/*
 * Shows a paged list of past alarms that can be filtered by unit, category, parameter, level and a
 * report date range. onCreateView builds the views and attaches the listeners, then initData
 * starts two background requests. getAlarm fetches the filter tree, which initPopupInfo turns into
 * the selector lists, and setSettingInfo fetches one page of alarms, which initRealData puts into
 * the list. Every filter change, pull-to-refresh or date pick writes the shared filter fields and
 * pageNo, then calls setSettingInfo again, which reads those fields when it sends. Choosing a
 * specific unit needs alarmGradleList, which exists only after the getAlarm response has been
 * handled.
 */
package com.caltara.test.ewatersys.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.HistoryAlarmAdapter;
import com.caltara.test.ewatersys.dialog.LoadingDialog;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.alarm.AlarmInfo;
import com.caltara.test.ewatersys.model.alarm.AlarmPop;
import com.caltara.test.ewatersys.model.alarm.AlarmPopType;
import com.caltara.test.ewatersys.model.alarm.AlarmPopupInfo;
import com.caltara.test.ewatersys.model.alarm.DataList;
import com.caltara.test.ewatersys.model.alarm.NowAlarmResult;
import com.caltara.test.ewatersys.model.alarm.NowAlarmResultInfo;
import com.caltara.test.ewatersys.model.alarm.alarmFormService.AlarmFormServiceType;
import com.caltara.test.ewatersys.model.alarm.alarmFormService.AlarmGradle;
import com.caltara.test.ewatersys.popwindow.DataCheckDialog;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.FastJsonTools;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.AlarmDownloadPopupWindow;
import com.caltara.test.ewatersys.view.AlarmPopupWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click listener. onClick records in tag which selector opened the shared
 * popup, and the popup's selection listener branches on tag to update the matching filter.
 */
public class HistoryAlarmFragment extends Fragment implements View.OnClickListener {

    private View view;


    private LinearLayout linearLayout;

    private TextView spinnerGrade;
    private TextView spinnerType;
    private TextView spinnerStatus;
    private TextView spinnerLlevel;

    private ListView myListView;

    private Button btnStartTimes;
    private Button btnStopTimes;
    private Button btnDownload;

    /**
     * Filter fields sent by setSettingInfo. mid is the selected unit id, empty for all units.
     * classly is 1 when 工艺类 is picked, 2 for any other category and 3 for all, and it stays 0
     * until a selection sets it. paramid is the selected parameter id, empty for all.
     */
    private String mid = "";
    private int classly;
    private String paramid = "";
    /**
     * Starts at 2. Picking a level stores its list position minus one, and picking the 全部 entry
     * stores 4.
     */
    private int level = 2;
    private String reportstart = "";
    private String reportend = "";
    private String solvestart = "";
    private String solveend = "";

    /**
     * The page to request next. It is reset to 1 on every filter change and overwritten in
     * initRealData by the page number the server reports.
     */
    private int pageNo;
    private int pageSize;

    private AlarmPopupWindow alarmPopupWindow;

    private SmartRefreshLayout smartRefreshLayout;

    /**
     * Entries shown in the shared popup. Each list starts with a 全部 entry, so popup position p
     * maps to index p - 1 in the model list built in the same order.
     */
    private List<String> gradeList;
    private List<String> typeList;
    private List<String> statusList;
    private List<String> levelList;


    private LinearLayout llNoPolice;

    /**
     * Which selector opened the popup: 0 unit, 1 category, 2 parameter, 3 level.
     */
    private int tag;
    /**
     * True until the first page response arrives. While it is true, setSettingInfo shows the
     * loading dialog instead of relying on the refresh header and footer.
     */
    private boolean first;

    /**
     * The last parsed page response. Load-more reads its total count to decide whether another
     * page exists.
     */
    private AlarmInfo alarmInfo;
    private AlarmPopupInfo alarmPopupInfo;
    private List<NowAlarmResultInfo> nowAlarmResultList;


    private HistoryAlarmAdapter historyAlarmAdapter;


    /**
     * The unit tree built by initPopupInfo, in the same order as the gradeList entries after 全部.
     * alarmGradle is the currently selected unit, and alarmFormServiceTypeList holds its category
     * entries.
     */
    private List<AlarmGradle> alarmGradleList;
    private AlarmGradle alarmGradle;
    private List<AlarmFormServiceType> alarmFormServiceTypeList;


    /**
     * Parameter names collected from all units. ForAll is a snapshot of the whole statusList
     * including 全部, ForGy holds names first seen under craft, and ForSe holds names first seen
     * under equipment.
     */
    private List<String> statusListForAll;
    private List<String> statusListForGy;
    private List<String> statusListForSe;

    private List<String> data;
    private LoadingDialog loadingDialog;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and kept in the field, so a later onCreateView returns
        // the same tree. The init methods still run each time, rebuilding the lists and starting
        // both requests again.
        if (view == null) {
            view = inflater.inflate(R.layout.alarm_item_view, null);
        }
        // initView must run first because both later steps use the views it looks up. initData
        // starts the requests after the listeners are attached, so responses and taps find them in
        // place.
        initView();
        initListener();
        initData();
        return view;
    }


    private void initView() {
        linearLayout = (LinearLayout) view.findViewById(R.id.selector_group);
        spinnerGrade = (TextView) view.findViewById(R.id.spinner_grade);
        spinnerType = (TextView) view.findViewById(R.id.spinner_type);
        spinnerStatus = (TextView) view.findViewById(R.id.spinner_status);
        spinnerLlevel = (TextView) view.findViewById(R.id.spinner_level);
        myListView = (ListView) view.findViewById(R.id.alarm_now_list);

        btnStartTimes = (Button) view.findViewById(R.id.btn_start_times);
        btnStopTimes = (Button) view.findViewById(R.id.btn_stop_times);

        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh);

        // One popup instance serves all four selectors. What it shows and how a pick is read
        // depend on the data and tag set in onClick.
        alarmPopupWindow = new AlarmPopupWindow(getActivity());

        // Built once here and used by setSettingInfo only for the first load.
        loadingDialog = new LoadingDialog.Builder(getActivity()).create();
        llNoPolice = (LinearLayout) view.findViewById(R.id.ll_no_police);

        btnDownload = (Button) view.findViewById(R.id.btn_history_alarm_download);
        btnDownload.setVisibility(View.VISIBLE);

    }

    private void initListener() {
        spinnerGrade.setOnClickListener(this);
        spinnerType.setOnClickListener(this);
        spinnerStatus.setOnClickListener(this);
        spinnerLlevel.setOnClickListener(this);
        btnStartTimes.setOnClickListener(this);
        btnStopTimes.setOnClickListener(this);
        btnDownload.setOnClickListener(this);


        // These are local to this setup call, but the selection listener captures them, so their
        // contents persist across selections. dataListListForAll holds parameter entries in the
        // same order as statusList after its leading 全部, which lets a parameter pick resolve its
        // id by position.
        List<AlarmFormServiceType> alarmFormServiceTypeListForAll = new ArrayList<>();
        List<DataList> dataListListForAll = new ArrayList<>();


        alarmPopupWindow.setOnListViewItemSelectoeListener(new AlarmPopupWindow.OnListViewItemSelectoeListener() {
            @Override
            public void onItemSelector(String str, int position) {
                // Any new filter restarts paging from the first page.
                pageNo = 1;


                // Unit picked. The 全部 entry clears the unit, resets category and parameter, and
                // restores the full lists. Any other entry makes the category list this unit's
                // type names and the parameter list this unit's parameters.
                if (tag == 0) {
                    if ("全部".equals(str)) {
                        spinnerGrade.setText("工艺单元");
                        mid = "";
                        //设备工艺类型变成全部
                        spinnerType.setText("类别");
                        typeList.clear();
                        typeList.add("全部");
                        typeList.add("工艺类");
                        typeList.add("设备类");
                        //遥控值变成全部
                        statusList.clear();
                        statusList.addAll(statusListForAll);
                        dataListListForAll.clear();
                        classly = 3;
                        spinnerStatus.setText("参数");
                        paramid = "";
                        setSettingInfo();
                        return;
                    } else {
                        spinnerGrade.setText(str);
                        // The index is offset by one for the leading 全部 entry. Position 3 picks
                        // alarmGradleList index 2, the third unit initPopupInfo added.
                        alarmGradle = alarmGradleList.get(position - 1);
                        mid = alarmGradle.getId();
                        //设备工艺类型变成全部
                        spinnerType.setText("类别");
                        classly = 3;
                        //遥控值变成全部
                        spinnerStatus.setText("参数");
                        paramid = "";


                        typeList.clear();
                        statusList.clear();
                        dataListListForAll.clear();

                        typeList.add("全部");
                        statusList.add("全部");

                        // For each type, typeList gets its name, and statusList and
                        // dataListListForAll get its parameters in matching order. A unit whose
                        // craft type holds A and B and whose equipment type holds C gives
                        // statusList 全部, A, B, C, so a pick at position 3 reads dataListListForAll
                        // index 2, which is C.
                        alarmFormServiceTypeList = alarmGradle.getType();
                        //判断当前是否多个有工艺类型和设备类型
                        alarmFormServiceTypeListForAll.addAll(alarmFormServiceTypeList);
                        if (alarmFormServiceTypeList.size() > 0) {
                            for (int i = 0; i < alarmFormServiceTypeList.size(); i++) {
                                AlarmFormServiceType alarmFormServiceType = alarmFormServiceTypeList.get(i);
                                typeList.add(alarmFormServiceType.getName());
                                List<DataList> dataListList = alarmFormServiceType.getDataList();

                                if (dataListList != null && dataListList.size() > 0) {
                                    dataListListForAll.addAll(dataListList);
                                    for (int j = 0; j < dataListList.size(); j++) {
                                        statusList.add(dataListList.get(j).getParamname());
                                    }
                                }
                            }
                        }
                    }
                } else if (tag == 1) {
                    // Category reset to all. If a unit is chosen (the unit label no longer shows
                    // the 工艺单元 placeholder), the parameter list becomes every parameter of that
                    // unit. Otherwise the global snapshot is restored.
                    if ("全部".equals(str)) {
                        spinnerType.setText("类别");
                        classly = 3;
                        //遥控值变成全部
                        spinnerStatus.setText("参数");
                        paramid = "";
                        statusList.clear();
                        dataListListForAll.clear();
                        if (!"工艺单元".equals(spinnerGrade.getText().toString()) && alarmFormServiceTypeList != null) {
                            statusList.add("全部");
                            for (AlarmFormServiceType type : alarmFormServiceTypeList) {
                                if (type.getDataList() != null) {
                                    dataListListForAll.addAll(type.getDataList());
                                    for (DataList dataItem : type.getDataList()) {
                                        statusList.add(dataItem.getParamname());
                                    }
                                }
                            }
                        } else {
                            statusList.addAll(statusListForAll);
                        }
                        setSettingInfo();
                        return;
                    }

                    // A specific category. Without a unit, the parameter list is filled from the
                    // names first collected under that category across all units.
                    spinnerType.setText(str);
                    //遥控值变成全部
                    spinnerStatus.setText("参数");
                    paramid = "";
                    statusList.clear();
                    statusList.add("全部");
                    if ("工艺类".equals(str)) {
                        classly = 1;
                        statusList.addAll(statusListForGy);
                    } else {
                        classly = 2;
                        statusList.addAll(statusListForSe);
                    }
                    // With a unit chosen, that unit's own types decide the parameters. typeList
                    // for the unit was built as 全部 plus the type names in alarmFormServiceTypeList
                    // order, so position - 1 is the matching type.
                    if (!"工艺单元".equals(spinnerGrade.getText().toString())) {
                        if (alarmFormServiceTypeList != null && alarmFormServiceTypeList.size() > 0) {
                            statusList.clear();
                            statusList.add("全部");
                            AlarmFormServiceType alarmFormServiceType = alarmFormServiceTypeList.get(position - 1);
                            dataListListForAll.clear();
                            List<DataList> dataListList = alarmFormServiceType.getDataList();
                            if (dataListList.size() > 0) {
                                dataListListForAll.addAll(dataListList);
                                for (int i = 0; i < dataListList.size(); i++) {
                                    statusList.add(dataListList.get(i).getParamname());
                                }
                            } else {
                                paramid = "";
                                spinnerStatus.setText("全部");
                            }
                        }
                    }

                } else if (tag == 2) {
                    // Parameter picked. The 全部 entry clears paramid and reloads right away.
                    if ("全部".equals(str)) {
                        spinnerStatus.setText("参数");
                        paramid = "";
                        setSettingInfo();
                        return;
                    }

                    spinnerStatus.setText(str);

                    // When dataListListForAll was filled, its order matches statusList after 全部,
                    // so the id is taken by position. Otherwise statusList came from name-only
                    // lists, so every unit is searched and the first parameter with that name
                    // wins. The request is sent from inside the loops and the method returns.
                    if (dataListListForAll.size() > 0) {
                        paramid = dataListListForAll.get(position - 1).getParamid();

                    } else {
                        for (int i = 0; i < alarmGradleList.size(); i++) {
                            List<AlarmFormServiceType> alarmFormServiceTypeList = alarmGradleList.get(i).getType();
                            for (int j = 0; j < alarmFormServiceTypeList.size(); j++) {
                                AlarmFormServiceType alarmFormServiceType = alarmFormServiceTypeList.get(j);
                                List<DataList> dataListList = alarmFormServiceType.getDataList();
                                for (int k = 0; k < dataListList.size(); k++) {
                                    if (str.equals(dataListList.get(k).getParamname())) {
                                        paramid = dataListList.get(k).getParamid();
                                        setSettingInfo();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                } else if (tag == 3) {

                    if ("全部".equals(str)) {
                        spinnerLlevel.setText("等级");
                        level = 4;
                        setSettingInfo();
                        return;
                    }
                    spinnerLlevel.setText(str);
                    // The level list is 全部 followed by two levels, so picks at positions 1 and 2
                    // store level 0 and 1.
                    level = position - 1;
                }
                // Reached by the branches that don't return early: a specific unit, a specific
                // category, a parameter resolved by position or not found by name, and a specific
                // level.
                setSettingInfo();
            }
        });

        // Pull-to-refresh restarts at page 1. It also clears the no-more-data state, so load-more
        // works again after the list was exhausted.
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNo = 1;
                smartRefreshLayout.resetNoMoreData();
                setSettingInfo();
            }
        });

        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more proceeds only when the last response reported a positive total.
                // Otherwise, or once pageNo reaches the page count, the footer is marked as having
                // no more data. pageNo is increased before the request, and setSettingInfo steps
                // it back if the request fails.
                if (alarmInfo != null && alarmInfo.getResult() != null && alarmInfo.getResult().getTotalCount() > 0) {
                    // The total is divided as a double before ceil. For a total of 25, ceil(2.5) = 3,
                    // so load-more asks for pages 2 and 3. The 10 matches pageSize.
                    if (pageNo < Math.ceil(alarmInfo.getResult().getTotalCount() / 10.0)) {
                        pageNo++;
                        setSettingInfo();
                    } else {
                        smartRefreshLayout.finishLoadmore();
                        smartRefreshLayout.finishLoadmoreWithNoMoreData();
                    }
                } else {
                    smartRefreshLayout.finishLoadmoreWithNoMoreData();
                }
            }
        });


    }

    /**
     * Creates the selector lists and their leading entries. Because the 全部 entries are added
     * first, every model list maps by position minus one.
     */
    private void initData() {
        first = true;
        gradeList = new ArrayList<>();
        typeList = new ArrayList<>();
        statusList = new ArrayList<>();
        levelList = new ArrayList<>();

        statusListForAll = new ArrayList<>();
        statusListForGy = new ArrayList<>();
        statusListForSe = new ArrayList<>();

        gradeList.add("全部");
        typeList.add("全部");
        typeList.add("工艺类");
        typeList.add("设备类");
        statusList.add("全部");
        levelList.add("全部");
        levelList.add("警告");
        levelList.add("报警");

        pageSize = 10;
        pageNo = 1;
        // The default range runs from a week before today to today, as DateUtils formats them.
        // reportstart and reportend are read back from the button texts, so the request matches
        // what is displayed.
        btnStartTimes.setText(DateUtils.beforeWeek(DateUtils.getCurrentDateStr()));
        btnStopTimes.setText(DateUtils.getCurrentDateStr());

        reportstart = btnStartTimes.getText().toString();
        reportend = btnStopTimes.getText().toString();

        // Both requests are started here. The page request does not use the filter tree, so it
        // does not wait for getAlarm's result.
        getAlarm();
        setSettingInfo();
    }

    /**
     * Sends one page request with the filter fields as they stand when doInBackground runs, then
     * passes a valid response to initRealData.
     */
    private void setSettingInfo() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Only the first load shows the blocking dialog. Later loads are driven by the
                // refresh layout, whose header and footer are finished in onPostExecute.
                if (first) {
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                        loadingDialog.setTitle(getString(R.string.load));
                    }
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().getHistoryTimeAlarm(pageNo, pageSize, mid, classly, paramid, level, reportstart, reportend, solvestart, solveend);
            }

            @Override
            protected void onPostExecute(String s) {
                // first is cleared only when the dialog was showing, so this path runs once. Every
                // later response finishes both the refresh and the load-more animation, since
                // either one may have started it.
                if (first && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    first = false;
                } else {
                    smartRefreshLayout.finishLoadmore();
                    smartRefreshLayout.finishRefresh();
                }
                // On a failed response the empty view is shown and a load-more page is rolled
                // back. A failed request for page 3 leaves pageNo at 2, so the next load-more asks
                // for page 3 again.
                if (CN.checkRespond(getActivity(), s)) {
                    alarmInfo = FastJsonTools.createJsonToBean(s, AlarmInfo.class);
                    initRealData();
                } else {
                    llNoPolice.setVisibility(View.VISIBLE);
                    if (pageNo > 1) {
                        pageNo--;
                    }
                }
            }
        }.execute();
    }

    /**
     * Fetches the unit, category and parameter tree behind the selectors. A failed check leaves
     * the selectors with only their default entries.
     */
    private void getAlarm() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().getAlarm();
            }

            @Override
            protected void onPostExecute(String s) {
                if (CN.checkRespond(getActivity(), s)) {
                    alarmPopupInfo = FastJsonTools.createJsonToBean(s, AlarmPopupInfo.class);
                    initPopupInfo();
                }
            }
        }.execute();
    }


    /**
     * Puts one page of results into the list. A missing result clears any rows already shown and
     * shows the empty view.
     */
    private void initRealData() {
        if (alarmInfo == null || alarmInfo.getResult() == null || alarmInfo.getResult().getList() == null) {
            if (historyAlarmAdapter != null) {
                nowAlarmResultList.clear();
                historyAlarmAdapter.notifyDataSetChanged();
            }
            llNoPolice.setVisibility(View.VISIBLE);
            return;
        }
        llNoPolice.setVisibility(View.GONE);
        NowAlarmResult nowAlarmResult = alarmInfo.getResult();
        // The page number comes from the response, so paging follows what the server returned.
        // Page 1 replaces the rows with a new adapter over the response list. Later pages append
        // to nowAlarmResultList, the list the adapter was built with, and notify it.
        pageNo = nowAlarmResult.getPageNo();
        if (pageNo == 1) {
            nowAlarmResultList = nowAlarmResult.getList();
            historyAlarmAdapter = new HistoryAlarmAdapter(getActivity(), nowAlarmResultList);
            myListView.setAdapter(historyAlarmAdapter);
        } else {
            nowAlarmResultList.addAll(nowAlarmResult.getList());
            if (historyAlarmAdapter != null) {
                historyAlarmAdapter.notifyDataSetChanged();
            } else {
                historyAlarmAdapter = new HistoryAlarmAdapter(getActivity(), nowAlarmResultList);
                myListView.setAdapter(historyAlarmAdapter);
            }
        }
    }

    /**
     * Turns the popup response into the selector model. Each unit becomes an AlarmGradle with up
     * to two types, craft with id "1" and then equipment with id "2", each only if present in the
     * response. Its name goes into gradeList in the same order.
     */
    private void initPopupInfo() {
        if (alarmPopupInfo == null || alarmPopupInfo.getResult() == null) {
            return;
        }
        alarmGradleList = new ArrayList<>();
        for (int i = 0; i < alarmPopupInfo.getResult().size(); i++) {
            AlarmPop alarmPop = alarmPopupInfo.getResult().get(i);
            gradeList.add(alarmPop.getName());
            AlarmGradle alarmGradle = new AlarmGradle();
            alarmGradle.setId(alarmPop.getId());
            alarmGradle.setName(alarmPop.getName());

            List<AlarmFormServiceType> alarmFormServiceTypeList = new ArrayList<>();

            AlarmPopType alarmTypeCraft = alarmPop.getCraft();
            if (alarmTypeCraft != null) {
                AlarmFormServiceType alarmFormServiceType = new AlarmFormServiceType();
                alarmFormServiceType.setName(alarmTypeCraft.getName());
                alarmFormServiceType.setId("1");
                if (alarmTypeCraft.getDatalist() != null && alarmTypeCraft.getDatalist().size() > 0) {
                    alarmFormServiceType.setDataList(alarmTypeCraft.getDatalist());

                    for (int k = 0; k < alarmTypeCraft.getDatalist().size(); k++) {
                        // A name is added only if statusList does not already contain it, so names
                        // are unique across units and types. A name first seen under craft never
                        // enters the equipment list.
                        if (!statusList.contains(alarmTypeCraft.getDatalist().get(k).getParamname())) {
                            statusList.add(alarmTypeCraft.getDatalist().get(k).getParamname());
                            statusListForGy.add(alarmTypeCraft.getDatalist().get(k).getParamname());
                        }
                    }
                }
                alarmFormServiceTypeList.add(alarmFormServiceType);
            }

            AlarmPopType alarmTypeEquitp = alarmPop.getEquip();
            if (alarmTypeEquitp != null) {
                AlarmFormServiceType alarmFormServiceType = new AlarmFormServiceType();
                alarmFormServiceType.setName(alarmTypeEquitp.getName());
                alarmFormServiceType.setId("2");
                if (alarmTypeEquitp.getDatalist() != null && alarmTypeEquitp.getDatalist().size() > 0) {
                    alarmFormServiceType.setDataList(alarmTypeEquitp.getDatalist());

                    for (int k = 0; k < alarmTypeEquitp.getDatalist().size(); k++) {
                        if (!statusList.contains(alarmTypeEquitp.getDatalist().get(k).getParamname())) {
                            statusList.add(alarmTypeEquitp.getDatalist().get(k).getParamname());
                            statusListForSe.add(alarmTypeEquitp.getDatalist().get(k).getParamname());
                        }
                    }
                }
                alarmFormServiceTypeList.add(alarmFormServiceType);
            }
            alarmGradle.setType(alarmFormServiceTypeList);
            alarmGradleList.add(alarmGradle);
        }
        // The snapshot is taken after all units are added and includes the leading 全部 entry, so
        // restoring statusList from it brings back the full list.
        statusListForAll.addAll(statusList);
    }


    @Override
    public void onClick(View view) {
        // Each selector stores its list and tag before the popup opens, so the shared selection
        // listener knows which filter a pick belongs to.
        switch (view.getId()) {
            case R.id.spinner_grade:
                data = gradeList;
                tag = 0;
                if (alarmPopupWindow != null) {
                    alarmPopupWindow.showWindow(linearLayout, data);
                }
                break;
            case R.id.spinner_level:
                data = levelList;
                tag = 3;
                if (alarmPopupWindow != null) {
                    alarmPopupWindow.showWindow(linearLayout, data);
                }
                break;
            case R.id.spinner_status:
                data = statusList;
                tag = 2;
                if (alarmPopupWindow != null) {
                    alarmPopupWindow.showWindow(linearLayout, data);
                }
                break;
            case R.id.spinner_type:
                data = typeList;
                tag = 1;
                if (alarmPopupWindow != null) {
                    alarmPopupWindow.showWindow(linearLayout, data);
                }
                break;
            case R.id.btn_history_alarm_download:
                // The download popup opens anchored to the start-date button and receives the
                // dates currently shown on the two buttons.
                AlarmDownloadPopupWindow alarmDownloadPopupWindow = new AlarmDownloadPopupWindow(getActivity());
                alarmDownloadPopupWindow.showWindow(btnStartTimes);
                alarmDownloadPopupWindow.setStartAndTime(btnStartTimes.getText().toString(),btnStopTimes.getText().toString());
                break;
            case R.id.btn_start_times:
                PopDataPicker popDataPicker = new PopDataPicker(getActivity(), btnStartTimes.getText().toString());
                popDataPicker.showAsDropDown(btnStartTimes);
                popDataPicker.setPickerCallBack(dataStr -> {
                    // When checkSize returns a value above zero, a toast is shown and the button
                    // text, the filter fields and the page all stay unchanged.
                    int data = DateUtils.checkSize(dataStr);
                    if (data > 0) {
                        ToastManager.makeToast(getContext(), "只能选择今天之前时间");
                        return;
                    }
                    btnStartTimes.setText(dataStr);
                    // reportstart and reportend are read after this check so the request uses
                    // whatever the buttons show once it returns (it may move the end).
                    DataCheckDialog.dataCheckStart(getContext(),btnStartTimes,btnStopTimes,1);
                    reportstart = btnStartTimes.getText().toString();
                    reportend = btnStopTimes.getText().toString();
                    // Any accepted date change reloads from the first page.
                    pageNo = 1;
                    setSettingInfo();
                });
                break;
            case R.id.btn_stop_times:
                popDataPicker = new PopDataPicker(getActivity(), btnStopTimes.getText().toString());
                popDataPicker.showAsDropDown(btnStopTimes);
                popDataPicker.setPickerCallBack(dataStr -> {
                    // Same rejection rule as the start date. When checkSize returns a value above
                    // zero, nothing changes except the toast.
                    int data = DateUtils.checkSize(dataStr);
                    if (data > 0) {
                        ToastManager.makeToast(getContext(), "只能选择今天之前时间");
                        return;
                    }
                    btnStopTimes.setText(dataStr);
                    // both are read after this check for the same reason (it may move the start).
                    DataCheckDialog.dataCheckEnd(getContext(),btnStartTimes,btnStopTimes,1);
                    reportstart = btnStartTimes.getText().toString();
                    reportend = btnStopTimes.getText().toString();
                    pageNo = 1;
                    setSettingInfo();
                });
                break;
        }
    }
}
