/*
 * Shows the history of pump station parameters as a table, with a left column of time labels and a
 * right grid holding one column per parameter of the selected station. On creation it fetches
 * every station with its parameters, fills a horizontal row of station chips, builds the column
 * header for the selected station and requests history for a 100-minute window ending at the
 * picked date and time. The history response becomes a matrix of display strings, which
 * initTableView adds as rows. A footer load moves the window 100 minutes further back and appends
 * rows. Picking a station, date or time rebuilds the header and starts again from the first
 * window.
 */
package com.caltara.test.ewatersys.fragment.group;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.GroupNowAlarmAllAdapter;
import com.caltara.test.ewatersys.adapter.group.PupmingHistoryTimeListAdapter;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.group.FactoryInGroupInfo;
import com.caltara.test.ewatersys.model.group.HistoryPupmingToPlantInfo;
import com.caltara.test.ewatersys.model.group.HomeMoreTRDataInfo;
import com.caltara.test.ewatersys.model.group.HomeMoreTRInfo;
import com.caltara.test.ewatersys.model.group.HomeMoreTResultInfo;
import com.caltara.test.ewatersys.model.group.PupmingRealTimeInfo;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.utils.DataFormalUtils;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.GsonUtil;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.utils.UnitUtils;
import com.caltara.test.ewatersys.view.widget.MyListView;
import com.caltara.test.ewatersys.view.widget.SyncHorizontalScrollView;
import com.caltara.test.ewatersys.view.widget.pullrefresh.AbPullToRefreshView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PupmingHistoryFragment extends Fragment implements View.OnClickListener {
    private AbPullToRefreshView pulltorefreshview;
    private MyListView leftListView;
    private Button btnTime, btnDate;
    private LinearLayout rightBottonGp, right_title_container;
    private SyncHorizontalScrollView titleHorScv, contentHorScv;
    private TextView tvTimeTitle;
    /**
     * type is read from the arguments in initData and sent when fetching the station list; date
     * and time mirror the two picker buttons and are joined to form the end of the first window.
     */
    private String date, time, type = "0";
    private PopDataPicker popDataPicker;
    /**
     * Start of the current history window in epoch milliseconds. A footer load uses it as the next
     * end, so it carries the paging position from one request to the next.
     */
    private long toDate;
    /**
     * End of the current history window in epoch milliseconds.
     */
    private Long finallytime;
    private PupmingHistoryTimeListAdapter homeMoreTimeListAdapter;
    private PupmingRealTimeInfo homeMoreInfo;
    private Context mContext;
    /**
     * Index of the selected station in stationItems and in the response data list. It starts at 0,
     * so the first station is shown until a chip is clicked.
     */
    private int pos;
    private RecyclerView rvPupmingName;
    private List<FactoryInGroupInfo.FactoryInGroupData> stationItems;
    private GroupNowAlarmAllAdapter nowAlarmAllAdapter;
    /**
     * Parameter tids of the selected station in header order. The same order is used for the
     * request and for every table column, which keeps header labels and cells aligned.
     */
    private List<String> cidsList;
    /**
     * Maps each parameter tid to its metadata; cell formatting uses it to tell on/off parameters
     * (type 0) from numeric ones.
     */
    private Map<String, PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData.PupmingRealTimeList> mCidInfoMap;
    /**
     * List behind the left time adapter. Null means the next history result creates a new adapter
     * instead of appending to the old one.
     */
    private List<String> datelist;


    /**
     * Kept across onCreateView calls so a later call reuses the inflated root, although the setup
     * below runs again each time.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_pipming_history, null);
        }
        // initView must run first, because initData and setListener use the views and lists it
        // assigns.
        initView();
        initData();
        setListener();
        return view;
    }

    private void initView() {

        pulltorefreshview = view.findViewById(R.id.pulltorefreshview);
        pulltorefreshview.setPullRefreshEnable(false);
        leftListView = view.findViewById(R.id.left_container_listview);
        rightBottonGp = view.findViewById(R.id.home_more_right_bottom_gp);
        right_title_container = view.findViewById(R.id.right_title_container);
        titleHorScv = view.findViewById(R.id.title_horsv);
        contentHorScv = view.findViewById(R.id.content_horsv);
        btnTime = view.findViewById(R.id.home_more_mis_btn);
        btnDate = view.findViewById(R.id.home_more_time_btn);
        tvTimeTitle = view.findViewById(R.id.tv_table_title_left);
        // Each scroll view is given the other, so scrolling the header moves the value grid
        // sideways, and the other way round.
        titleHorScv.setScrollView(contentHorScv);
        contentHorScv.setScrollView(titleHorScv);
        mContext = getActivity();
        cidsList = new ArrayList<>();
        mCidInfoMap = new HashMap<>();

        rvPupmingName = view.findViewById(R.id.pipming_name);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvPupmingName.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPupmingName.setItemAnimator(new DefaultItemAnimator());
        stationItems = new ArrayList<>();
        nowAlarmAllAdapter = new GroupNowAlarmAllAdapter(getActivity(), stationItems);
        rvPupmingName.setAdapter(nowAlarmAllAdapter);
        // Clicking a chip moves the selected mark from the old pos to the clicked position, then
        // redraws the header and table for that station.
        nowAlarmAllAdapter.setOnItemClickListener((position) -> {
            cidsList.clear();
            List<PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData> pupmingRealTimeData = homeMoreInfo.getResult().getData();
            if (pupmingRealTimeData != null && pupmingRealTimeData.size() > position - 1) {
                List<PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData.PupmingRealTimeList> paramList = pupmingRealTimeData.get(position).getParamList();
                if (paramList != null) {
                    for (int i = 0; i < paramList.size(); i++) {
                        cidsList.add(paramList.get(i).getTid());
                    }
                }
            }
            stationItems.get(pos).setExist(false);
            pos = position;
            stationItems.get(position).setExist(true);
            nowAlarmAllAdapter.notifyDataSetChanged();
            // addViewForLin clears cidsList and rebuilds it from the new pos, so the columns
            // follow the selected station.
            addViewForLin();
        });


    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing argument keeps the default "0".
            type = bundle.getString("type", "0");
        }
        // The handler of this background task runs on the main thread only after onCreateView
        // returns, so date and time below are already set when it asks for history.
        getListhead();
        btnTime.setText(DateUtils.currentTime());
        btnDate.setText(DateUtils.getNowYearAndMonthAndDay());

        date = btnDate.getText().toString();
        time = btnTime.getText().toString();
    }

    protected void setListener() {
        btnDate.setOnClickListener(this);
        btnTime.setOnClickListener(this);
        // Pull-down refresh is turned off in initView; only the footer load is used, and it pages
        // further back in time.
        pulltorefreshview.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

            public void onFooterLoad(AbPullToRefreshView view) {
                getParamsHistory(1);
            }
        });
    }

    /**
     * Fetches all stations and their parameters for type in the background. An accepted response
     * is stored in homeMoreInfo, then the chips are added and the table for the selected station
     * is built, in that order.
     */
    private void getListhead() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().getAllNetWorkAndParm(type);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(getActivity(), respond)) {
                    homeMoreInfo = new GsonUtil().changeGsonToBean(respond, PupmingRealTimeInfo.class);
                    addTitle();
                    addViewForLin();
                }
            }
        }.execute();

    }

    /**
     * Adds one chip per station, named from the station data, and registers every parameter of
     * every station in mCidInfoMap by tid, so whichever station is later selected can be
     * formatted. When at least one chip exists, the one at pos is marked selected.
     */
    private void addTitle() {
        if (homeMoreInfo != null && homeMoreInfo.getResult() != null && homeMoreInfo.getResult().getData() != null && homeMoreInfo.getResult().getData().size() > 0) {
            tvTimeTitle.setVisibility(View.VISIBLE);
            List<PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData> dataInfos = homeMoreInfo.getResult().getData();
            for (int i = 0; i < dataInfos.size(); i++) {
                FactoryInGroupInfo.FactoryInGroupData factory = new FactoryInGroupInfo.FactoryInGroupData();
                factory.setEnickname(dataInfos.get(i).getName());
                stationItems.add(factory);
                nowAlarmAllAdapter.notifyDataSetChanged();
                List<PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData.PupmingRealTimeList> paramlist = dataInfos.get(i).getParamList();
                for (int k = 0; k < paramlist.size(); k++) {
                    mCidInfoMap.put(paramlist.get(k).getTid(), paramlist.get(k));
                }
            }
        }
        if (stationItems.size() > 0) {
            stationItems.get(pos).setExist(true);
            nowAlarmAllAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Clears the header, the grid and datelist, then adds one header label per parameter of the
     * station at pos while collecting their tids into cidsList. History is requested only when the
     * station data is non-empty; otherwise the table stays empty.
     */
    private void addViewForLin() {


        right_title_container.removeAllViews();
        // With datelist null, the next result replaces the left time list instead of adding to the
        // previous station's rows.
        datelist = null;
        rightBottonGp.removeAllViews();
        cidsList.clear();
        if (homeMoreInfo != null && homeMoreInfo.getResult() != null && homeMoreInfo.getResult().getData() != null && homeMoreInfo.getResult().getData().size() > 0) {
            List<PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData> dataInfos = homeMoreInfo.getResult().getData();

            View viewGroup = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_more_element, null);
            LinearLayout group = viewGroup.findViewById(R.id.home_more_item_ele_gp);
            if (dataInfos.get(pos).getParamList() != null) {
                List<PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData.PupmingRealTimeList> paramlist = dataInfos.get(pos).getParamList();
                for (int k = 0; k < paramlist.size(); k++) {
                    mCidInfoMap.put(paramlist.get(k).getTid(), paramlist.get(k));
                    cidsList.add(paramlist.get(k).getTid());

                    TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.adapter_home_more_time, null).findViewById(R.id.adapter_home_more_time);

                    // The label is the parameter name alone when the unit key is empty or resolves
                    // to an empty unit; otherwise the unit follows in parentheses, so name Flow
                    // with unit m3/h shows as Flow(m3/h).
                    if (TextUtils.isEmpty(paramlist.get(k).getUnitkey()) || TextUtils.isEmpty(UnitUtils.getShowUnit(getActivity(), paramlist.get(k).getUnitkey()))) {
                        textView.setText(paramlist.get(k).getName());
                    } else {
                        textView.setText(paramlist.get(k).getName() + "(" + UnitUtils.getShowUnit(getActivity(), paramlist.get(k).getUnitkey()) + ")");
                    }
                    // At most six ems on one line, cut with an ellipsis, keeps header columns
                    // narrow.
                    textView.setMaxEms(6);
                    textView.setMaxLines(1);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    // The TextView is taken from inside an inflated layout, so it can still have
                    // that layout as parent; detaching it avoids the exception addView throws for
                    // a child that already has a parent.
                    ViewGroup viewGroup1 = ((ViewGroup) textView.getParent());
                    if (viewGroup1 != null) {
                        viewGroup1.removeView(textView);
                    }
                    group.addView(textView);
                }
            }
            right_title_container.addView(viewGroup);

            getParamsHistory(0);
        }

    }

    /**
     * Requests five-minute history for all tids in cidsList and converts it into table rows. tag 0
     * starts a new window ending at the picked date and time; tag 1 is a footer load that
     * continues backwards from the previous window.
     */
    private void getParamsHistory(int tag) {

        if (tag == 1) {
            // The old start becomes the new end, and the start moves 50 * 60 * 2000 = 6,000,000
            // ms, that is 100 minutes, earlier. A window of 10:00 to 11:40 is followed by 08:20 to
            // 10:00.
            finallytime = toDate;
            toDate = finallytime - 50 * 60 * 2000;
        } else {
            // The end is parsed from the date and time strings with the pattern yyyy/MM/dd HH:mm.
            finallytime = DateUtils.getStringToDate(date + "  " + time, "yyyy/MM/dd HH:mm");

            try {
                // When DateUtils.checkTimeBoolean returns true for the end time, a toast is shown
                // and no request is sent, so the table stays as addViewForLin cleared it.
                if (DateUtils.checkTimeBoolean(DateUtils.long2String(finallytime, "yyyy/MM/dd HH:mm"))) {
                    ToastManager.makeToast(getActivity(), "只能选择之前的时间");
                    return;
                }
                toDate = finallytime - 50 * 60 * 2000;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        HistoryPupmingToPlantInfo info = new HistoryPupmingToPlantInfo();
        info.setUnit("minute5");
        info.setFeature("staRange");
        // Tids are joined with commas in cidsList order, for example a,b,c.
        info.setTid(GsonUtil.join(cidsList, ","));
        info.setStFrom(toDate);
        info.setStTo(finallytime);
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().getParamsHistory(getActivity(), new GsonUtil().createGsonString(info));
            }

            @Override
            protected void onPostExecute(String respond) {
                // On a footer load the footer spinner is stopped first, whether the result
                // succeeds or fails.
                if (tag == 1) {
                    pulltorefreshview.onFooterLoadFinish();
                }
                // An empty response clears the time list and shows an error toast; rows already in
                // the grid are left in place.
                if (TextUtils.isEmpty(respond)) {
                    if (datelist != null && homeMoreTimeListAdapter != null) {
                        datelist.clear();
                        homeMoreTimeListAdapter.notifyDataSetChanged();
                    }
                    ToastManager.makeToast(getActivity(), "数据异常");
                    return;
                }
                String result = "";
                try {
                    JSONObject mJSONObj = new JSONObject(respond);
                    // A non-zero code counts as failure: the time list is cleared and the message
                    // from the response is shown.
                    if (mJSONObj.getInt("code") != 0) {
                        if (datelist != null && homeMoreTimeListAdapter != null) {
                            datelist.clear();
                            homeMoreTimeListAdapter.notifyDataSetChanged();
                        }
                        ToastManager.makeToast(getActivity(), mJSONObj.getString("message"));
                        return;
                    }

                    result = mJSONObj.getString("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //转化数据
                Map<String, Map<String, List<Map<String, Double>>>> valueMap = GsonUtil.changeGsonToMaps(result);

                // The result is read as a map from tid to an object whose points list holds maps
                // with st (time), state, square and sqLen. A null or empty map only clears the
                // time list.
                if (valueMap != null && valueMap.size() > 0) {
                    homeMoreTRInfo = new HomeMoreTRInfo();
                    HomeMoreTResultInfo homeMoreTResultInfo = new HomeMoreTResultInfo();
                    HomeMoreTRDataInfo homeMoreTRDataInfo = new HomeMoreTRDataInfo();
                    List<String> dataLsit = new ArrayList<>();
                    List<List<String>> resultList = new ArrayList<>();
                    // The time column is built only from the points of the first parameter that
                    // has data. Every other
                    // parameter is read by the same index, so all of them are expected to share
                    // the same point order.
                    Map<String, List<Map<String, Double>>> firstCidData = null;
                    for (String cid : cidsList) {
                        if (valueMap.get(cid) != null) {
                            firstCidData = valueMap.get(cid);
                            break;
                        }
                    }
                    // When no tid has data, the point list is empty, so no rows are built and
                    // initTableView adds nothing.
                    List<Map<String, Double>> homeMoreFromPlantPointList = firstCidData != null ? firstCidData.get("points") : new ArrayList<>();
                    for (int i = 0; i < homeMoreFromPlantPointList.size(); i++) {
                        try {
                            // Each point's st is formatted as yyyy-MM-dd HH:mm; a point whose
                            // formatting throws gets no label.
                            dataLsit.add(DateUtils.long2String(Long.valueOf(homeMoreFromPlantPointList.get(i).get("st").longValue()), "yyyy-MM-dd HH:mm"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // The labels here and the rows at the end are both reversed, so row i still
                    // matches label i.
                    Collections.reverse(dataLsit);
                    homeMoreTRDataInfo.setDatelist(dataLsit);



                    //按参数整理数据点
                    Map<String, List<Map<String, Double>>> valueMapSort = new HashMap<>();
                    // Every tid gets an entry, an empty list when it has no data, so each column
                    // has a list to index into.
                    for (int i = 0; i < cidsList.size(); i++) {
                        String cid = cidsList.get(i);
                        if (cid != null && valueMap.get(cid) != null) {
                            valueMapSort.put(cid, valueMap.get(cid).get("points"));
                        } else {
                            List<Map<String, Double>> map = new ArrayList<>();
                            valueMapSort.put(cid, map);
                        }
                    }

                    // Builds one row per time label and one cell per tid, taking the point at the
                    // same index in that tid's list; a missing point gives "-".
                    for (int vertical = 0; vertical < dataLsit.size(); vertical++) {
                        List<String> stringList = new ArrayList<>();
                        for (int horizontal = 0; horizontal < cidsList.size(); horizontal++) {

                            if (cidsList.get(horizontal) != null && valueMapSort.get(cidsList.get(horizontal)) != null && valueMapSort.get(cidsList.get(horizontal)).size() > vertical) {
                                Map<String, Double> stringDoubleMap = valueMapSort.get(cidsList.get(horizontal)).get(vertical);

                                // A point is shown only when its state is strictly between 0 and
                                // 63 and sqLen is positive; otherwise the cell is "-".
                                if (stringDoubleMap != null && stringDoubleMap.get("state") != null && (stringDoubleMap.get("state") > 0.0 && stringDoubleMap.get("state") < 63.0) && stringDoubleMap.get("sqLen") > 0) {
                                    Double square = stringDoubleMap.get("square");
                                    if (square == null) {
                                        square = 0.0;
                                    }
                                    // The cell value is the average square / sqLen. For example,
                                    // square 120.0 over sqLen 4 gives 30.0, which is then
                                    // formatted by DataFormalUtils.double2Point.
                                    String value = DataFormalUtils.double2Point(square / stringDoubleMap.get("sqLen"));
                                    double mFirstValue = square / stringDoubleMap.get("sqLen");
                                    long mFinalVlue = Math.round(mFirstValue);
                                    if (mCidInfoMap != null && mCidInfoMap.containsKey(cidsList.get(horizontal))) {
                                        PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData.PupmingRealTimeList homeMoreParamlistInfo = mCidInfoMap.get(cidsList.get(horizontal));
                                        // For a type 0 parameter the average is rounded and
                                        // compared with its onoff value. Square 3.0 over sqLen 3
                                        // rounds to 1, so with onoff 1 the cell shows the start
                                        // text, and any other value shows the stop text. Other
                                        // types keep the number.
                                        if (homeMoreParamlistInfo.getType() == 0) {

                                            if (homeMoreParamlistInfo.getOnoff() == mFinalVlue) {
                                                value = "启动";
                                                stringList.add(value);
                                            } else {
                                                value = "停止";
                                                stringList.add(value);
                                            }
                                        } else {
                                            stringList.add(value);
                                        }
                                    } else {
                                        stringList.add(value);
                                    }
                                } else {
                                    stringList.add("-");
                                }
                            } else {
                                stringList.add("-");
                            }
                        }
                        resultList.add(stringList);
                    }
                    Collections.reverse(resultList);
                    homeMoreTRDataInfo.setResultList(resultList);
                    homeMoreTResultInfo.setData(homeMoreTRDataInfo);
                    homeMoreTRInfo.setResult(homeMoreTResultInfo);
                    // homeMoreTRInfo is assigned above, before this call reads it.
                    initTableView();

                } else {
                    if (datelist != null && homeMoreTimeListAdapter != null) {
                        datelist.clear();
                        homeMoreTimeListAdapter.notifyDataSetChanged();
                    }
                }
            }

        }.execute();
    }

    /**
     * Last converted history page; getParamsHistory writes it and initTableView reads it.
     */
    private HomeMoreTRInfo homeMoreTRInfo;

    /**
     * Adds one page of rows. The first page after addViewForLin becomes datelist with a new
     * adapter. Later footer pages are appended to datelist, and their rows go below the existing
     * ones in rightBottonGp, so time labels and value rows stay in step.
     */
    public void initTableView() {
        HomeMoreTRDataInfo dataInfo = homeMoreTRInfo.getResult().getData();

        if (dataInfo.getDatelist() != null && dataInfo.getDatelist().size() > 0) {
            if (datelist == null) {
                datelist = dataInfo.getDatelist();
                homeMoreTimeListAdapter = new PupmingHistoryTimeListAdapter(mContext, datelist);
                leftListView.setAdapter(homeMoreTimeListAdapter);
            } else {
                datelist.addAll(dataInfo.getDatelist());
                homeMoreTimeListAdapter.notifyDataSetChanged();
            }

        }
        if (dataInfo.getResultList() != null && dataInfo.getResultList().size() > 0) {

            // Rows are built per time label and read resultList at the same index;
            // getParamsHistory builds both lists with the same length.
            for (int i = 0; i < dataInfo.getDatelist().size(); i++) {
                LinearLayout linearLayout = new LinearLayout(getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayout.setLayoutParams(layoutParams);
                linearLayout.setBackgroundColor(getResources().getColor(R.color.white));
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                for (int k = 0; k < dataInfo.getResultList().get(i).size(); k++) {
                    // Null cells are skipped rather than drawn, so such a row has fewer cells than
                    // the header has labels.
                    if (dataInfo.getResultList().get(i) != null && dataInfo.getResultList().get(i).get(k) != null) {
                        TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.adapter_home_more_time, null).findViewById(R.id.adapter_home_more_time);
                        textView.setText(dataInfo.getResultList().get(i).get(k));

                        ViewGroup viewGroup1 = ((ViewGroup) textView.getParent());
                        if (viewGroup1 != null) {
                            viewGroup1.removeView(textView);
                        }
                        linearLayout.addView(textView);
                    }
                }
                rightBottonGp.addView(linearLayout);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_more_mis_btn:
                // The time picker starts from the current button text. A time for which
                // checkTimeBoolean returns true, together with the current date, is refused with a
                // toast.
                popDataPicker = new PopDataPicker(getActivity(), true, btnTime.getText().toString(), true);
                popDataPicker.showAsDropDown(btnTime);
                popDataPicker.setPickerCallBack(new PopDataPicker.PickerCallBack() {
                    @Override
                    public void onSelectAndShow(String dataStr) {
                        if (DateUtils.checkTimeBoolean(btnDate.getText().toString() + " " + dataStr)) {
                            ToastManager.makeToast(getActivity(), "只能选择之前时间");
                            return;
                        }
                        btnTime.setText(dataStr);
                        time = dataStr;
                        // An accepted time is stored, and the header and table are rebuilt, which
                        // starts again from the first window.
                        addViewForLin();
                    }
                });
                break;
            case R.id.home_more_time_btn:
                popDataPicker = new PopDataPicker(getActivity(), btnDate.getText().toString());
                popDataPicker.setPickerCallBack(new PopDataPicker.PickerCallBack() {
                    @Override
                    public void onSelectAndShow(String dataStr) {
                        // A date for which DateUtils.checkSize returns above zero is refused with
                        // a toast; otherwise it is stored and the table is rebuilt the same way.
                        int data = DateUtils.checkSize(dataStr);
                        if (data > 0) {
                            ToastManager.makeToast(getActivity(), "只能选择今天之前时间");
                            return;
                        }
                        btnDate.setText(dataStr);
                        date = dataStr;
                        addViewForLin();
                    }
                });
                popDataPicker.showAsDropDown(btnDate);
                break;
        }
    }


}
