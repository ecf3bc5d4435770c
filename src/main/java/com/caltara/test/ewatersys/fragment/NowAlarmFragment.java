/*
 * Shows a paged list of real-time alarms that can be narrowed by four pickers: process unit,
 * category, parameter and level. Each picker opens the shared popup window. The popup's selection
 * callback updates mid, paramid, classly and level, resets pageNo to 1 and calls setSettingInfo,
 * which fetches that page in the background and passes the response to initRealData. initRealData
 * either replaces the list or appends to it. getAlarm loads the unit, category and parameter tree
 * once, and initPopupInfo turns that tree into the picker lists. Pull-to-refresh goes back to page
 * 1, and load-more moves forward ten alarms per page until the reported total is reached.
 */
package com.caltara.test.ewatersys.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.NowAlarmAdapter;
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
import com.caltara.test.ewatersys.utils.FastJsonTools;
import com.caltara.test.ewatersys.view.AlarmPopupWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class NowAlarmFragment extends Fragment implements View.OnClickListener {

    private View view;
    private TextView spinnerGrade;
    private TextView spinnerType;
    private TextView spinnerStatus;
    private TextView spinnerLlevel;
    private LinearLayout linearLayout;
    private AlarmPopupInfo alarmPopupInfo;
    /**
     * gradeList, typeList, statusList and levelList are the live contents of the four pickers.
     * statusListForAll, statusListForGy and statusListForSe are filled once from getAlarm and are
     * copied back into statusList when a filter is reset.
     */
    private List<String> gradeList, typeList, statusList, statusListForAll, statusListForGy, statusListForSe, levelList;
    private List<DataList> dataListListForAll;
    private List<String> data;

    /**
     * Types of the most recently chosen unit. Choosing 全部 for the unit does not clear this list,
     * so the category branch also checks the unit label text before using it.
     */
    private List<AlarmFormServiceType> alarmFormServiceTypeList;
    private AlarmPopupWindow alarmPopupWindow;
    /**
     * Set by onClick to 0 to 3 for the picker that opened the popup, so the selection callback
     * knows which filter the chosen entry belongs to. onClick must therefore run before each
     * selection.
     */
    private int tag;

    private String mid = "";//工艺单元ID
    private String paramid = "";//参数ID

    /**
     * One-based page number sent to the server. initRealData overwrites it with the page number
     * the response reports.
     */
    private int pageNo;
    private SmartRefreshLayout smartRefreshLayout;
    private ListView listView;
    private LoadingDialog loadingDialog;//加载时的弹出框
    private boolean first;//Whether to enter for the first time
    private List<NowAlarmResultInfo> nowAlarmResultList;
    private AlarmInfo alarmInfo;
    private NowAlarmAdapter adapter;
    private LinearLayout llNoPolice;
    /**
     * Category code sent with the query: 3 for all categories, 1 for 工艺类, 2 for any other category
     * name, 0 when the chosen unit has no categories.
     */
    private int classly;
    private List<AlarmFormServiceType> alarmFormServiceTypeListForAll;
    private AlarmGradle alarmGradle;
    /**
     * Null until getAlarm succeeds. Its order matches gradeList after the leading 全部 entry, which
     * is what position - 1 relies on.
     */
    private List<AlarmGradle> alarmGradleList;
    /**
     * Passed unchanged to getRealTimeAlarm. Picking a level stores its list position minus one,
     * and picking 全部 stores 4.
     */
    private int level = 2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation, but the init calls below still run
        // every time. Each re-creation therefore rebuilds the lists, the dialog and the popup, and
        // requests both the picker data and the alarms again.
        if (view == null) {
            view = inflater.inflate(R.layout.alarm_item_view, null);
        }
        // initView must come first because the listeners attach to the views and popup it finds.
        // initData comes last because its requests' callbacks write into those views and into
        // lists that the listener reads.
        initView();
        initListener();
        initData();
        return view;
    }

    private void initView() {
        view.findViewById(R.id.include_times).setVisibility(View.GONE);
        linearLayout = (LinearLayout) view.findViewById(R.id.selector_group);
        spinnerGrade = (TextView) view.findViewById(R.id.spinner_grade);
        spinnerType = (TextView) view.findViewById(R.id.spinner_type);
        spinnerStatus = (TextView) view.findViewById(R.id.spinner_status);
        spinnerLlevel = (TextView) view.findViewById(R.id.spinner_level);

        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh);
        listView = (ListView) view.findViewById(R.id.alarm_now_list);
        llNoPolice = (LinearLayout) view.findViewById(R.id.ll_no_police);
        // The loading dialog and the popup are built from the hosting activity, so this needs the
        // fragment to be attached.
        loadingDialog = new LoadingDialog.Builder(getActivity()).create();
        alarmPopupWindow = new AlarmPopupWindow(getActivity());
    }

    private void initListener() {
        spinnerGrade.setOnClickListener(this);
        spinnerType.setOnClickListener(this);
        spinnerStatus.setOnClickListener(this);
        spinnerLlevel.setOnClickListener(this);

        alarmFormServiceTypeListForAll = new ArrayList<>();
        dataListListForAll = new ArrayList<>();
        alarmPopupWindow.setOnListViewItemSelectoeListener(new AlarmPopupWindow.OnListViewItemSelectoeListener() {
            // str is the chosen display text and position is its index in the list that onClick
            // handed to the popup, so index 0 is always the 全部 entry.
            @Override
            public void onItemSelector(String str, int position) {
                // Any filter change restarts at the first page, so initRealData replaces the list
                // instead of appending to it.
                pageNo = 1;
                if (tag == 0) {     //工艺单元
                    // Clearing the unit restores the default labels, the three fixed categories
                    // and every known parameter, then queries with no unit or parameter.
                    if ("全部".equals(str)) {
                        spinnerGrade.setText("工艺单元");
                        mid = "";
                        spinnerType.setText("类别");
                        typeList.clear();
                        typeList.add("全部");
                        typeList.add("工艺类");
                        typeList.add("设备类");
                        statusList.clear();
                        statusList.addAll(statusListForAll);
                        classly = 3;
                        spinnerStatus.setText("参数");
                        paramid = "";
                        setSettingInfo();
                        return;
                    } else {
                        spinnerGrade.setText(str);
                        // position - 1 skips the leading 全部 entry. For example, the second unit
                        // sits at position 2 and is read from alarmGradleList index 1.
                        alarmGradle = alarmGradleList.get(position - 1);
                        mid = alarmGradle.getId();
                        spinnerType.setText("类别");
                        classly = 3;
                        spinnerStatus.setText("参数");
                        paramid = "";
                        typeList.clear();
                        statusList.clear();
                        typeList.add("全部");
                        statusList.add("全部");
                        alarmFormServiceTypeList = alarmGradle.getType();
                        alarmFormServiceTypeListForAll.addAll(alarmFormServiceTypeList);
                        // The category picker becomes 全部 plus this unit's category names, and the
                        // parameter picker becomes 全部 plus the parameter names of all those
                        // categories.
                        if (alarmFormServiceTypeList.size() > 0) {
                            for (int i = 0; i < alarmFormServiceTypeList.size(); i++) {
                                AlarmFormServiceType alarmFormServiceType = alarmFormServiceTypeList.get(i);
                                typeList.add(alarmFormServiceType.getName());
                                List<DataList> dataListList = alarmFormServiceType.getDataList();
                                if (dataListList != null && dataListList.size() > 0) {
                                    for (int j = 0; j < dataListList.size(); j++) {
                                        statusList.add(dataListList.get(j).getParamname());
                                    }
                                } else {
                                    // A category without parameters still adds its name, but the
                                    // parameter label shows 全部 and no parameter is sent.
                                    paramid = "";
                                    spinnerStatus.setText("全部");
                                }
                            }
                        } else {
                            // A unit with no categories queries with classly 0 and shows 全部 in
                            // both dependent pickers.
                            classly = 0;
                            spinnerType.setText("全部");
                            paramid = "";
                            spinnerStatus.setText("全部");
                        }
                    }
                } else if (tag == 1) {  //类别
                    if ("全部".equals(str)) {
                        spinnerType.setText("类别");
                        classly = 3;
                        spinnerStatus.setText("参数");
                        paramid = "";
                        statusList.clear();
                        // The unit label still reading 工艺单元 is how the code tells that no unit is
                        // chosen. In that case every known parameter is offered, and otherwise
                        // only the parameters of the chosen unit's categories.
                        if (!"工艺单元".equals(spinnerGrade.getText().toString()) && alarmFormServiceTypeList != null) {
                            statusList.add("全部");
                            for (AlarmFormServiceType type : alarmFormServiceTypeList) {
                                if (type.getDataList() != null) {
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
                    } else {
                        spinnerType.setText(str);
                        paramid = "";
                        statusList.clear();
                        statusList.add("全部");
                        // Without a chosen unit, the parameter list is the global set for the
                        // chosen category. A category name other than 工艺类 is treated as equipment.
                        if ("工艺类".equals(str)) {
                            classly = 1;
                            statusList.addAll(statusListForGy);
                        } else {
                            classly = 2;
                            statusList.addAll(statusListForSe);
                        }
                        //选择工艺参数
                        if (!"工艺单元".equals(spinnerGrade.getText().toString())) {
                            // With a unit chosen, typeList was built from alarmFormServiceTypeList
                            // in the same order, so position - 1 picks the matching category. For
                            // example, position 1 gives index 0, the unit's first category.
                            if (alarmFormServiceTypeList != null && alarmFormServiceTypeList.size() > 0) {
                                statusList.clear();
                                statusList.add("全部");
                                List<DataList> dataListList = alarmFormServiceTypeList.get(position - 1).getDataList();
                                if (dataListList.size() > 0) {
                                    for (int i = 0; i < dataListList.size(); i++) {
                                        statusList.add(dataListList.get(i).getParamname());
                                    }
                                } else {
                                    paramid = "";
                                    spinnerStatus.setText("全部");
                                }
                            }
                        }
                    }
                } else if (tag == 2) {  //参数
                    if ("全部".equals(str)) {
                        spinnerStatus.setText("参数");
                        paramid = "";
                        setSettingInfo();
                        return;
                    } else {
                        spinnerStatus.setText(str);
                        // A non-empty dataListListForAll is indexed directly by position minus
                        // one. Otherwise the parameter is looked up by its display name.
                        if (dataListListForAll.size() > 0) {
                            paramid = dataListListForAll.get(position - 1).getParamid();
                        } else {
                            // Looks the parameter up by display name in the selected unit (in all
                            // units when none is selected), and the first match wins. If nothing
                            // matches, paramid keeps its old value and the query at the end of the
                            // listener still runs.
                            for (int i = 0; i < alarmGradleList.size(); i++) {
                                AlarmGradle alarmGradle = alarmGradleList.get(i);
                                // An empty or null mid means no unit is chosen, so every unit is
                                // searched.
                                if (mid != null && !"".equals(mid) && !mid.equals(alarmGradle.getId())) {
                                    continue;
                                }
                                List<AlarmFormServiceType> alarmFormServiceTypeList1 = alarmGradle.getType();
                                for (int j = 0; j < alarmFormServiceTypeList1.size(); j++) {
                                    List<DataList> dataListList = alarmFormServiceTypeList1.get(j).getDataList();
                                    for (int h = 0; h < dataListList.size(); h++) {
                                        if (str.equals(dataListList.get(h).getParamname())) {
                                            paramid = dataListList.get(h).getParamid();
                                            setSettingInfo();
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (tag == 3) {
                    if ("全部".equals(str)) {
                        spinnerLlevel.setText("等级");
                        // 全部 clears the level filter by sending 4.
                        level = 4;
                        setSettingInfo();
                        return;
                    } else {
                        spinnerLlevel.setText(str);
                        // levelList is 全部, 警告, 报警, so 警告 at position 1 sends level 0 and 报警 at
                        // position 2 sends level 1.
                        level = position - 1;
                    }
                }
                // Reached for unit and category changes, for a chosen level, and for a parameter
                // lookup that found no match. Those paths all query with the updated filters.
                setSettingInfo();
            }
        });

        // 下拉刷新、上拉加载
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts from page 1. resetNoMoreData re-enables load-more after an
                // earlier finishLoadmoreWithNoMoreData.
                pageNo = 1;
                smartRefreshLayout.resetNoMoreData();
                setSettingInfo();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // When no result or a zero total has been received yet, there is nothing to page
                // through, so load-more is closed right away.
                if (alarmInfo != null && alarmInfo.getResult() != null
                        && alarmInfo.getResult().getTotalCount() > 0) {
                    // The total is divided as a double before ceil. For 25 alarms ceil(2.5) = 3,
                    // so pages 2 and 3 can be requested, and loading stops once pageNo is 3.
                    if (pageNo < Math.ceil(alarmInfo.getResult().getTotalCount() / 10.0)) {
                        pageNo++;
                        setSettingInfo();
                    } else {
                        // The last page is already shown, so the footer is stopped and marked as
                        // having no more data.
                        smartRefreshLayout.finishLoadmore();
                        smartRefreshLayout.finishLoadmoreWithNoMoreData();
                    }
                } else
                    smartRefreshLayout.finishLoadmoreWithNoMoreData();
            }
        });
    }

    private void initData() {
        gradeList = new ArrayList<>();
        typeList = new ArrayList<>();
        statusList = new ArrayList<>();
        levelList = new ArrayList<>();

        statusListForGy = new ArrayList<>();
        statusListForSe = new ArrayList<>();
        statusListForAll = new ArrayList<>();
        // first makes the first query show the blocking loading dialog. Later queries end the
        // refresh or load-more indicators instead.
        pageNo = 1;
        first = true;
        gradeList.add("全部");
        typeList.add("全部");
        typeList.add("工艺类");
        typeList.add("设备类");
        statusList.add("全部");
        levelList.add("全部");
        levelList.add("警告");
        levelList.add("报警");
        // Both requests run in parallel. Until getAlarm answers, the pickers hold only their 全部
        // entries and alarmGradleList stays null, while the first alarm query runs with empty mid
        // and paramid.
        getAlarm();
        setSettingInfo();
    }

    private void setSettingInfo() {
        // The background request reads mid, paramid, pageNo, classly and level when it runs, so it
        // uses the filter values current at that moment.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                //判断是进入fragment 才显示
                if (first) {
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                        loadingDialog.setTitle(getString(R.string.load));
                    }
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                // Runs off the main thread. The returned string goes to onPostExecute, which runs
                // on the main thread and may update the views.
                return OkHttpHelp.getInstance().getRealTimeAlarm(mid, paramid, pageNo, classly, level);
            }

            @Override
            protected void onPostExecute(String s) {
                // Only the first query's dialog is dismissed. After that, both refresh and
                // load-more are finished, since either one may have started this query.
                if (first) {
                    first = false;
                    loadingDialog.dismiss();
                } else {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadmore();
                }
                // If CN.checkRespond rejects the response, any rows already shown are cleared and
                // the empty-state view is displayed.
                if (CN.checkRespond(getActivity(), s)) {
                    alarmInfo = FastJsonTools.createJsonToBean(s, AlarmInfo.class);
                    initRealData();
                } else {
                    if (nowAlarmResultList != null && adapter != null) {
                        nowAlarmResultList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    llNoPolice.setVisibility(View.VISIBLE);
                }
            }
        }.execute();
    }

    private void getAlarm() {
        // Fetches the unit and parameter tree once per onCreateView. If CN.checkRespond rejects
        // the response, initPopupInfo is skipped and the pickers keep only their initial entries.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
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

    private void initRealData() {
        if (alarmInfo != null && alarmInfo.getResult() != null && alarmInfo.getResult().getList() != null) {
            llNoPolice.setVisibility(View.GONE);
            NowAlarmResult result = alarmInfo.getResult();
            // The server's page number, not the one requested, decides whether the rows replace or
            // extend the list.
            pageNo = result.getPageNo();
            // Page 1 gets a new adapter over the response's own list, and later pages append to
            // that same list object.
            if (pageNo == 1) {
                nowAlarmResultList = result.getList();
                adapter = new NowAlarmAdapter(getActivity(), nowAlarmResultList);
                listView.setAdapter(adapter);
            } else {
                nowAlarmResultList.addAll(result.getList());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new NowAlarmAdapter(getActivity(), nowAlarmResultList);
                    listView.setAdapter(adapter);
                }
            }
        } else {
            // A missing result or list clears the rows that were shown and switches to the
            // empty-state view.
            if (adapter != null) {
                nowAlarmResultList.clear();
                adapter.notifyDataSetChanged();
            }
            llNoPolice.setVisibility(View.VISIBLE);
        }
    }

    private void initPopupInfo() {
        if (alarmPopupInfo != null && alarmPopupInfo.getResult() != null) {
            // Builds one AlarmGradle per unit, in response order, with up to two categories: craft
            // with id "1" and equip with id "2". At the end, statusListForAll is a snapshot of
            // statusList: the initial 全部 followed by every distinct parameter name.
            alarmGradleList = new ArrayList<>();
            for (int i = 0; i < alarmPopupInfo.getResult().size(); i++) {
                AlarmPop result = alarmPopupInfo.getResult().get(i);
                gradeList.add(result.getName());
                AlarmGradle gradle = new AlarmGradle();
                gradle.setId(result.getId());
                gradle.setName(result.getName());
                List<AlarmFormServiceType> formServiceTypes = new ArrayList<>();
                AlarmPopType craft = result.getCraft();
                if (craft != null) {
                    AlarmFormServiceType formServiceType = new AlarmFormServiceType();
                    formServiceType.setName(craft.getName());
                    // A craft category is added even when it has no parameters. In that case its
                    // data list is not set, which the unit branch of the selection callback checks
                    // for null.
                    formServiceType.setId("1");
                    if (craft.getDatalist() != null && craft.getDatalist().size() > 0) {
                        formServiceType.setDataList(craft.getDatalist());
                        for (int j = 0; j < craft.getDatalist().size(); j++) {
                            // Names are de-duplicated across all units and both categories. A name
                            // goes into statusListForGy or statusListForSe only where it is first
                            // seen, so a name already met under craft is not added to
                            // statusListForSe.
                            if (!statusList.contains(craft.getDatalist().get(j).getParamname())) {
                                statusList.add(craft.getDatalist().get(j).getParamname());
                                statusListForGy.add(craft.getDatalist().get(j).getParamname());
                            }
                        }
                    }
                    formServiceTypes.add(formServiceType);
                }
                AlarmPopType equip = result.getEquip();
                if (equip != null) {
                    AlarmFormServiceType formServiceType = new AlarmFormServiceType();
                    formServiceType.setName(equip.getName());
                    formServiceType.setId("2");
                    if (equip.getDatalist() != null && equip.getDatalist().size() > 0) {
                        formServiceType.setDataList(equip.getDatalist());
                        for (int j = 0; j < equip.getDatalist().size(); j++) {
                            if (!statusList.contains(equip.getDatalist().get(j).getParamname())) {
                                statusList.add(equip.getDatalist().get(j).getParamname());
                                statusListForSe.add(equip.getDatalist().get(j).getParamname());
                            }
                        }
                    }
                    formServiceTypes.add(formServiceType);
                }
                gradle.setType(formServiceTypes);
                alarmGradleList.add(gradle);
            }
            //全部参数
            statusListForAll.addAll(statusList);
        }
    }

    @Override
    public void onClick(View view) {
        // Pairs the tapped picker's list with its tag before the popup opens. The popup receives
        // the list object itself, which the selection callback keeps editing.
        switch (view.getId()) {
            case R.id.spinner_grade:
                data = gradeList;
                tag = 0;
                break;
            case R.id.spinner_type:
                data = typeList;
                tag = 1;
                break;
            case R.id.spinner_status:
                data = statusList;
                tag = 2;
                break;
            case R.id.spinner_level:
                data = levelList;
                tag = 3;
                break;
        }
        // A click on any other view id leaves data and tag from the previous click, so the popup
        // shows that earlier list again.
        if (alarmPopupWindow != null)
            alarmPopupWindow.showWindow(linearLayout, data);
    }

}
