/*
 * Shows a group's current alarms in a paged list that can be filtered by one factory or source
 * picked from a horizontal selector. On creation it fetches the group's factories, puts two fixed
 * entries (eid "pump" and "network") at the front of the selector, and then loads the first alarm
 * page. The fields pageNo, mid, first and pos are shared by the request tasks, the refresh
 * listeners and the click handlers. Each request reads pageNo and mid, and initRealData either
 * replaces or extends the list depending on the page the server reports.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.GroupNowAlarmAdapter;
import com.caltara.test.ewatersys.adapter.GroupNowAlarmAllAdapter;
import com.caltara.test.ewatersys.dialog.LoadingDialog;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.group.FactoryInGroupInfo;
import com.caltara.test.ewatersys.model.group.GroupGetAffairInfo;
import com.caltara.test.ewatersys.utils.GsonUtil;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class GroupNowAlarmFragment extends Fragment implements View.OnClickListener{
    private View view;
    private RecyclerView recyclerView;
    private GroupGetAffairInfo groupGetAffairInfo;
    /**
     * The list the alarm adapter is bound to; on later pages results are appended to it in place.
     */
    private List<GroupGetAffairInfo.GroupGetAffairResult.GroupGetAffairList> nowAlarmResultList;
    private ListView listView;
    private GroupNowAlarmAdapter adapter;
    /**
     * 1-based number of the last alarm page requested or loaded, sent with every alarm request.
     */
    private int pageNo;
    private TextView all;
    private LoadingDialog loadingDialog;
    /**
     * True until the first alarm response arrives, so only that request shows the loading dialog.
     */
    private boolean first;
    private FactoryInGroupInfo alarmPopupInfo;
    private List<String> data;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Filter sent with the alarm request: either "all" or the eid of the selected selector entry.
     */
    private String mid;
    /**
     * Index in factoryDataList of the highlighted selector entry; it starts at 0 and is updated on
     * each selector click.
     */
    private int pos, tag;
    private List<FactoryInGroupInfo.FactoryInGroupData> factoryDataList;
    private GroupNowAlarmAllAdapter nowAlarmAllAdapter;
    private LinearLayout llNoPolice;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and kept, but the init methods below run on every call.
        if (view == null) {
            view = inflater.inflate(R.layout.now_alarm_item_view, null);
        }
        initView();
        initListener();
        initData();
        return view;
    }


    private void initView() {
        recyclerView = view.findViewById(R.id.now_alarm_item);
        all = view.findViewById(R.id.now_alarm_all);
        smartRefreshLayout = view.findViewById(R.id.smart_refresh);
        listView = view.findViewById(R.id.alarm_now_list);
        llNoPolice = view.findViewById(R.id.ll_no_police);
        loadingDialog = new LoadingDialog.Builder(getActivity()).create();
    }

    private void initListener() {
        all.setOnClickListener(this);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh reloads from the first page for the current mid.
                pageNo = 1;
                setSettingInfo();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener((refreshlayout)->{
           // For example, totalCount 25 gives ceil(2.5) = 3 pages, so load-more runs for pageNo 1
           // and 2, and at pageNo 3 it reports no more data.
           if (groupGetAffairInfo != null && groupGetAffairInfo.getResult() != null && groupGetAffairInfo.getResult().getTotalCount() > 0) {
                    // 10 items per page
                    if (pageNo < Math.ceil(groupGetAffairInfo.getResult().getTotalCount() / 10.0)) {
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
        pageNo = 1;
        mid = "all";
        first = true;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The alarm list is loaded from inside the factory request's callback, so the factory list
        // is requested first.
        getFactoryByGroup();
    }


    private void setSettingInfo() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Later requests rely on the refresh layout's own indicators, which are finished
                // in onPostExecute.
                if (first && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }

            }

            @Override
            protected String doInBackground(Void... params) {
                // pageNo and mid are read on the background thread when the task runs, not when it
                // is created.
                return OkHttpHelp.getInstance().groupGetAffair(pageNo, 0, mid, "", "");
            }

            @Override
            protected void onPostExecute(String respond) {
                // An answer that comes after the screen was left changes nothing.
                if (!isAdded()) return;
                if (first) {
                    first = false;
                    loadingDialog.dismiss();
                } else {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadmore();
                }
                // The response is only parsed when it passes CN.checkRespond; otherwise the page
                // number or the list state is rolled back below.
                if (CN.checkRespond(getActivity(), respond)) {
                    groupGetAffairInfo = GsonUtil.changeGsonToBean(respond, GroupGetAffairInfo.class);
                    initRealData();
                } else if (pageNo > 1) {
                    // A failed load-more keeps the alarms shown and steps back to their last page,
                    // so the next load-more asks for the same page again.
                    pageNo--;
                } else {
                    // On a failed first page the shown alarms are cleared.
                    if (nowAlarmResultList != null && adapter != null) {
                        nowAlarmResultList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    llNoPolice.setVisibility(View.VISIBLE);
                }
            }
        }.execute();
    }

    private void getFactoryByGroup() {
        new AsyncTask<Void,Void,String>(){

            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().getFactoryByGroup();
            }

            @Override
            protected void onPostExecute(String s) {
                // Skipped once the fragment is detached, because getActivity() and the views would
                // no longer be usable.
                if (!isAdded()) return;
                if (CN.checkRespond(getActivity(), s)) {
                    alarmPopupInfo = new Gson().fromJson(s, FactoryInGroupInfo.class);
                    // If the result or its data is missing, a fresh result holding only the two
                    // fixed entries is stored, but no selector adapter is attached in this branch.
                    if (alarmPopupInfo.getResult() == null || alarmPopupInfo.getResult().getData() == null) {
                        alarmPopupInfo = new FactoryInGroupInfo();
                        FactoryInGroupInfo.FactoryInGroupResult result = new FactoryInGroupInfo.FactoryInGroupResult();
                        List<FactoryInGroupInfo.FactoryInGroupData> factoryDataList = new ArrayList<>();
                        result.setData(factoryDataList);
                        alarmPopupInfo.setResult(result);
                        addFactoryItem(factoryDataList);
                    } else {
                        addFactoryItem(alarmPopupInfo.getResult().getData());
                        initMillsData();
                    }
                }
                // Runs whether or not the factory request succeeded, so alarms still load with mid
                // "all" when it fails.
                setSettingInfo();
            }
        }.execute();
    }

    /**
     * Prepends the two fixed entries to the given list in place. Because both are inserted at
     * index 0, network first and then pump, the order becomes pump, network, and then the server's
     * factories.
     */
    private void addFactoryItem(List<FactoryInGroupInfo.FactoryInGroupData> factoryInGroupInfo) {
        FactoryInGroupInfo.FactoryInGroupData dataPump = new FactoryInGroupInfo.FactoryInGroupData();
        dataPump.setEnickname("泵站");
        dataPump.setEid("pump");
        FactoryInGroupInfo.FactoryInGroupData dataNetwork = new FactoryInGroupInfo.FactoryInGroupData();
        dataNetwork.setEnickname("管网");
        dataNetwork.setEid("network");
        factoryInGroupInfo.add(0, dataNetwork);
        factoryInGroupInfo.add(0, dataPump);
    }

    private void initMillsData() {
        // factoryDataList takes the same list instance the adapter holds, so the setExist changes
        // made in the click handlers show up after notifyDataSetChanged.
        if (alarmPopupInfo != null&&alarmPopupInfo.getResult()!=null&&alarmPopupInfo.getResult().getData()!=null) {
            factoryDataList = alarmPopupInfo.getResult().getData();
            nowAlarmAllAdapter = new GroupNowAlarmAllAdapter(getActivity(), factoryDataList);
            recyclerView.setAdapter(nowAlarmAllAdapter);
            nowAlarmAllAdapter.setOnItemClickListener((position)->{

                // Clears the highlight on the previously selected index before marking the clicked
                // one; on the first click pos is 0.
                factoryDataList.get(pos).setExist(false);
                pos = position;
                factoryDataList.get(position).setExist(true);
                nowAlarmAllAdapter.notifyDataSetChanged();

                // Switching the filter resets paging to page 1, so initRealData replaces the list
                // instead of appending to it.
                mid = factoryDataList.get(position).getEid();
                pageNo = 1;
                setSettingInfo();
                all.setTextColor(getResources().getColor(R.color.police_font_title_color1));
            });
        }
    }


    private void initRealData() {
        if (groupGetAffairInfo != null&&groupGetAffairInfo.getResult()!=null&&groupGetAffairInfo.getResult().getList()!=null&&groupGetAffairInfo.getResult().getList().size()!=0) {
            llNoPolice.setVisibility(View.GONE);
            GroupGetAffairInfo.GroupGetAffairResult result = groupGetAffairInfo.getResult();
            // The page number reported by the server overrides the local pageNo, and it decides
            // whether the list is replaced or extended.
            pageNo = result.getPageNo();
            if (pageNo == 1) {
                nowAlarmResultList = result.getList();
                adapter = new GroupNowAlarmAdapter(getActivity(), nowAlarmResultList);
                listView.setAdapter(adapter);
            } else {
                // A page above 1 is appended to the list already bound to the adapter; the adapter
                // is only created here if none exists yet.
                nowAlarmResultList.addAll(result.getList());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new GroupNowAlarmAdapter(getActivity(), nowAlarmResultList);
                    listView.setAdapter(adapter);
                }
            }
        } else {
            // An empty or missing result clears the list and shows the no-alarm view only when an
            // adapter already exists, while the toast is shown in every case.
            if (adapter != null) {
                nowAlarmResultList.clear();
                adapter.notifyDataSetChanged();
                llNoPolice.setVisibility(View.VISIBLE);
            }
            ToastManager.showShortText(getActivity(), "暂无数据");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.now_alarm_all) {
            // Clears the highlight on the current selector entry before the filter goes back to
            // "all".
            if (factoryDataList != null && factoryDataList.size() > 0 && factoryDataList.size() > pos - 1) {
                if (nowAlarmAllAdapter != null) {
                    factoryDataList.get(pos).setExist(false);
                    nowAlarmAllAdapter.notifyDataSetChanged();
                }
            }
            // Returning to "all" restarts at page 1 and marks the all label with tab_select_t,
            // which is the opposite of the selector click handler.
            mid = "all";
            pageNo =1;
            setSettingInfo();
            all.setTextColor(getResources().getColor(R.color.tab_select_t));
        }

    }
}
