/*
 * Shows a group's alarm history for a date range in a paged list, filtered by a row of selectable
 * sites, with pull-to-refresh and load-more. On creation it sets the range to the week before
 * today through today and fetches the group's factory list. Only when that request finishes does
 * it send the first alarm query. Every alarm query goes through setSettingInfo, which reads the
 * shared fields mid, pageNo, reportstart and reportend. Site chips, the "all" label, both date
 * pickers, refresh and load-more each change some of those fields and then call it. A page-1
 * response replaces the list and its adapter, while later pages are appended to the same list.
 */
package com.caltara.test.ewatersys.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.GroupHistoryAlarmAdapter;
import com.caltara.test.ewatersys.adapter.GroupNowAlarmAllAdapter;
import com.caltara.test.ewatersys.dialog.LoadingDialog;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.group.FactoryInGroupInfo;
import com.caltara.test.ewatersys.model.group.GroupGetAffairInfo;
import com.caltara.test.ewatersys.popwindow.DataCheckDialog;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.GsonUtil;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

public class GroupHistoryAlarmFragment extends Fragment implements View.OnClickListener {
    private LinearLayout linearLayout;
    private View view;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private GroupNowAlarmAllAdapter nowAlarmAllAdapter;
    private TextView all;
    private List<FactoryInGroupInfo.FactoryInGroupData> factoryDataList;
    private Button btnStartTimes;
    private Button btnStopTimes;
    /**
     * The site filter sent with each query: "all" for every site, otherwise the eid of the chosen
     * chip, which may also be "pump" or "network".
     */
    private String mid = "";
    /**
     * Holds the text shown on the start button. Its hyphens are turned into slashes only when the
     * request is built.
     */
    private String reportstart = "";
    private String reportend = "";
    private LoadingDialog loadingDialog;
    private GroupGetAffairInfo alarmInfo;
    private List<GroupGetAffairInfo.GroupGetAffairResult.GroupGetAffairList> nowAlarmResultList;
    private ListView myListView;
    private GroupHistoryAlarmAdapter historyAlarmAdapter;
    /**
     * One-based page index. After each successful non-empty response it is overwritten with the
     * page number the server reports.
     */
    private int pageNo;
    private LinearLayout llNoPolice;
    /**
     * While true, a request shows the loading dialog instead of relying on the refresh layout's
     * animations.
     */
    private boolean first;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept for the fragment's lifetime, but the init methods below run on
        // every call. Each recreation therefore resets the filter to "all" and page 1 and fetches
        // again.
        if (view == null) {
            view = inflater.inflate(R.layout.now_alarm_item_view, null);
        }
        initView();
        initListener();
        initData();
        return view;
    }

    private void initView() {
        linearLayout = view.findViewById(R.id.history_alarm_time_selector);
        recyclerView = view.findViewById(R.id.now_alarm_item);
        myListView = view.findViewById(R.id.alarm_now_list);
        btnStartTimes = view.findViewById(R.id.btn_start_times);
        btnStopTimes = view.findViewById(R.id.btn_stop_times);
        smartRefreshLayout = view.findViewById(R.id.smart_refresh);
        all = view.findViewById(R.id.now_alarm_all);
        llNoPolice = view.findViewById(R.id.ll_no_police);
        loadingDialog = new LoadingDialog.Builder(getActivity()).create();
        linearLayout.setVisibility(View.VISIBLE);
    }

    private void initListener() {
        btnStartTimes.setOnClickListener(this);
        btnStopTimes.setOnClickListener(this);
        all.setOnClickListener(this);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            // A refresh restarts at page 1, so its response replaces the list instead of being
            // appended.
            pageNo = 1;
            setSettingInfo();
        });
        smartRefreshLayout.setOnLoadmoreListener(refreshlayout -> {
            // Load-more asks for the next page only while pages remain. For example, a totalCount
            // of 25 gives ceil(2.5) = 3 pages, so requests stop once pageNo is 3. With no parsed
            // result or a count of 0, the footer goes straight to no-more-data.
            if (alarmInfo != null && alarmInfo.getResult() != null && alarmInfo.getResult().getTotalCount() > 0) {
                // 10 items per page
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

        });
    }

    private void initData() {
        first = true;
        mid = "all";
        pageNo = 1;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The site chips scroll as one horizontal row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The start date is one week before today. Both report fields are then read back from the
        // buttons, so the values sent always match the text shown.
        btnStartTimes.setText(DateUtils.beforeWeek(DateUtils.getCurrentDateStr()));
        btnStopTimes.setText(DateUtils.getCurrentDateStr());
        reportstart = btnStartTimes.getText().toString();
        reportend = btnStopTimes.getText().toString();
        // The first alarm query is not started here; getFactoryByGroup starts it once the factory
        // request returns.
        getFactoryByGroup();
    }

    private void setSettingInfo() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (first)
                    if (loadingDialog != null && !loadingDialog.isShowing())
                        loadingDialog.show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                // The second argument is always 1. The date fields are sent with slashes in place
                // of hyphens.
                return OkHttpHelp.getInstance().groupGetAffair(pageNo, 1, mid, reportstart.replaceAll("-", "/"), reportend.replaceAll("-", "/"));
            }

            @Override
            protected void onPostExecute(String respond) {
                // The first response dismisses the dialog; later ones end whichever refresh or
                // load-more animation is active. first is cleared only in this branch, so if the
                // dialog was not showing, the next request tries to show it again.
                if (first && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    first = false;
                } else {
                    smartRefreshLayout.finishLoadmore();
                    smartRefreshLayout.finishRefresh();
                }
                // When checkRespond fails, any rows already shown are cleared and the empty-state
                // view appears.
                if (CN.checkRespond(getActivity(), respond)) {
                    // The parsed result stays in alarmInfo because the load-more listener reads
                    // its totalCount.
                    alarmInfo = GsonUtil.changeGsonToBean(respond, GroupGetAffairInfo.class);
                    initRealData();
                } else {
                    if (nowAlarmResultList != null && historyAlarmAdapter != null) {
                        nowAlarmResultList.clear();
                        historyAlarmAdapter.notifyDataSetChanged();
                    }
                    llNoPolice.setVisibility(View.VISIBLE);
                }
            }
        }.execute();
    }

    /*获取集团下的厂列表*/
    private void getFactoryByGroup() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().getFactoryByGroup();
            }

            @Override
            protected void onPostExecute(String s) {
                if (CN.checkRespond(getActivity(), s)) {
                    alarmPopupInfo = new Gson().fromJson(s, FactoryInGroupInfo.class);
                    if(alarmPopupInfo.getResult()!=null&&alarmPopupInfo.getResult().getData()!=null){
                        // The pump and network entries are inserted into the server's own list,
                        // and initMillsData wraps that same list in the chip adapter.
                        addFactoryItem(alarmPopupInfo.getResult().getData());
                        initMillsData();
                    }
                    else{
                        // Builds an empty result so alarmPopupInfo is never left null.
                        // initMillsData is not called here, so factoryDataList stays unset.
                        alarmPopupInfo=new FactoryInGroupInfo();
                        FactoryInGroupInfo.FactoryInGroupResult result=new FactoryInGroupInfo.FactoryInGroupResult();
                        List<FactoryInGroupInfo.FactoryInGroupData> groupData=new ArrayList<>();
                        result.setData(groupData);
                        alarmPopupInfo.setResult(result);
                        addFactoryItem(groupData);
                    }

                }
                // The alarm query runs whether or not the factory request passed checkRespond.
                setSettingInfo();
            }
        }.execute();
    }

    /* 在列表前加入泵站和管网两项 */
    private void addFactoryItem(List<FactoryInGroupInfo.FactoryInGroupData> factoryInGroupInfo) {
        // Network is inserted at index 0 first and pump second, so the final order is pump,
        // network, then the group's factories.
        FactoryInGroupInfo.FactoryInGroupData dataPump = new FactoryInGroupInfo.FactoryInGroupData();
        dataPump.setEnickname("泵站");
        dataPump.setEid("pump");
        FactoryInGroupInfo.FactoryInGroupData dataNetwork = new FactoryInGroupInfo.FactoryInGroupData();
        dataNetwork.setEnickname("管网");
        dataNetwork.setEid("network");
        factoryInGroupInfo.add(0, dataNetwork);
        factoryInGroupInfo.add(0, dataPump);
    }

    private FactoryInGroupInfo alarmPopupInfo;

    /**
     * Index of the highlighted chip. It starts at 0, so the first chip click clears the flag on
     * the pump entry.
     */
    private int pos;

    private void initMillsData() {
        if (alarmPopupInfo == null || alarmPopupInfo.getResult() == null || alarmPopupInfo.getResult().getData() == null)
            return;
        factoryDataList = alarmPopupInfo.getResult().getData();
        nowAlarmAllAdapter = new GroupNowAlarmAllAdapter(getActivity(), factoryDataList);
        recyclerView.setAdapter(nowAlarmAllAdapter);
        nowAlarmAllAdapter.setOnItemClickListener(position -> {
            // The old chip's flag is cleared before the new one is set, so at most one chip is
            // marked. A repeat click on the same chip just sets it again.
            factoryDataList.get(pos).setExist(false);
            pos = position;
            factoryDataList.get(position).setExist(true);
            nowAlarmAllAdapter.notifyDataSetChanged();
            mid = factoryDataList.get(position).getEid();
            pageNo = 1;
            setSettingInfo();
            // Picking a specific site dims the "all" label; clicking "all" later restores its
            // selected color.
            all.setTextColor(getResources().getColor(R.color.police_font_title_color1));
        });
    }

    private void initRealData() {
        // An empty or missing list clears the shown rows and reveals the empty-state view only if
        // an adapter already exists. If the very first response is empty, neither happens.
        if (alarmInfo == null || alarmInfo.getResult() == null || alarmInfo.getResult().getList() == null || alarmInfo.getResult().getList().size() == 0) {
            if (historyAlarmAdapter != null) {
                nowAlarmResultList.clear();
                historyAlarmAdapter.notifyDataSetChanged();
                llNoPolice.setVisibility(View.VISIBLE);
            }
            return;
        } else {
            llNoPolice.setVisibility(View.GONE);
            GroupGetAffairInfo.GroupGetAffairResult result = alarmInfo.getResult();
            pageNo = result.getPageNo();
            if (pageNo == 1) {
                // On page 1 the server's list becomes the backing list, and a new adapter replaces
                // the old one.
                nowAlarmResultList = result.getList();
                historyAlarmAdapter = new GroupHistoryAlarmAdapter(getActivity(), nowAlarmResultList);
                myListView.setAdapter(historyAlarmAdapter);
            } else {
                // Later pages are appended to the list from page 1, so the adapter shows all rows
                // loaded so far. If no adapter exists yet, one is created over that list.
                nowAlarmResultList.addAll(result.getList());
                if (historyAlarmAdapter != null) {
                    historyAlarmAdapter.notifyDataSetChanged();
                } else {
                    historyAlarmAdapter = new GroupHistoryAlarmAdapter(getActivity(), nowAlarmResultList);
                    myListView.setAdapter(historyAlarmAdapter);
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.now_alarm_all:
                if (factoryDataList != null) {
                    if (factoryDataList.size() > 0 && factoryDataList.size() > pos - 1 && nowAlarmAllAdapter != null) {
                        // Removes the chip highlight at pos so that only the "all" label looks
                        // selected.
                        factoryDataList.get(pos).setExist(false);
                        nowAlarmAllAdapter.notifyDataSetChanged();
                    }
                }
                // Clicking "all" resets the filter and restarts at page 1 with the current date
                // range.
                mid = "all";
                pageNo = 1;
                setSettingInfo();
                all.setTextColor(getResources().getColor(R.color.tab_select_t));
                break;
            case R.id.btn_start_times:
                final PopDataPicker startTimes = new PopDataPicker(getActivity(), btnStartTimes.getText().toString());
                startTimes.showAsDropDown(btnStartTimes);
                startTimes.setPickerCallBack(dataStr -> {
                    // A positive checkSize result rejects the pick with a toast. The button,
                    // fields and list then stay unchanged.
                    int data = DateUtils.checkSize(dataStr);
                    if (data > 0) {
                        ToastManager.makeToast(getActivity(), "只能选择今天之前时间");
                        return;
                    }
                    btnStartTimes.setText(dataStr);
                    // The button text is set before dataCheck runs, and reportstart is read after
                    // it, so any change dataCheck makes to the start button is included in the
                    // query.
                    DataCheckDialog.dataCheck(getContext(),btnStartTimes,btnStopTimes);
                    reportstart = btnStartTimes.getText().toString();
                    DataCheckDialog.dataCheckStart(getActivity(),btnStartTimes,btnStopTimes,1);
                    // dataCheckStart may move the end, so the end is read from its button again.
                    reportend = btnStopTimes.getText().toString();
                    pageNo = 1;
                    setSettingInfo();
                });
                break;
            case R.id.btn_stop_times:
                final PopDataPicker stopTimes = new PopDataPicker(getActivity(), btnStopTimes.getText().toString());
                stopTimes.showAsDropDown(btnStopTimes);
                stopTimes.setPickerCallBack(dataStr -> {
                    int data = DateUtils.checkSize(dataStr);
                    if (data > 0) {
                        ToastManager.makeToast(getActivity(), "只能选择今天之前时间");
                        return;
                    }
                    btnStopTimes.setText(dataStr);
                    // dataCheckEnd gets both buttons with the end already updated. The query then
                    // uses whatever both buttons show afterward.
                    DataCheckDialog.dataCheckEnd(getContext(),btnStartTimes,btnStopTimes,1);
                    // dataCheckEnd may move the start, so both are read from their buttons.
                    reportstart = btnStartTimes.getText().toString();
                    reportend = btnStopTimes.getText().toString();
                    pageNo = 1;
                    setSettingInfo();
                });
                break;
        }
    }
}
