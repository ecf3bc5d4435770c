/*
 * Shows a water-plant dashboard in one of two layouts, chosen on each resume by isGroup: a group
 * layout with charts that compare several factories, or a single-factory layout with inflow and
 * outflow figures, alarm counts and a list of effluent or inflow indicators. Live readings reach
 * the fragment through JSFormServiceUtils. When its page finishes loading, the fragment requests
 * the indicators (getInAndOut) or the group's factories and their parameters (getOutParam),
 * collects their tids in stringList and asks for current values. The API callback copies those
 * values onto rows and subscribes to a "tid_" event for each tid, and each pushed event then
 * updates one row through setJSData or setGroupJSData. In single-factory mode a Timer also polls
 * alarm counts, and onPause cancels the polling and the tid subscriptions. A Boolean EventBus
 * event rebuilds the whole screen after the user switches factory.
 */
package com.caltara.test.ewatersys.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.MainActivity;
import com.caltara.test.ewatersys.activity.home.MyAlarmActivity;
import com.caltara.test.ewatersys.adapter.BoardWaterAdapter;
import com.caltara.test.ewatersys.adapter.EffuentQualityItemAdapter;
import com.caltara.test.ewatersys.adapter.GroupLegendItemAdapter;
import com.caltara.test.ewatersys.adapter.RealTimeAlarmAdapter;
import com.caltara.test.ewatersys.charts.CombinedChartAdapter;
import com.caltara.test.ewatersys.charts.MPHorizontalBarChartAdapter;
import com.caltara.test.ewatersys.charts.MPLineChartAdapter;
import com.caltara.test.ewatersys.charts.MPPieChartAdapter;
import com.caltara.test.ewatersys.dialog.LoadingDialog;
import com.caltara.test.ewatersys.dialog.SelectFactoryDialog;
import com.caltara.test.ewatersys.http.APIUtils;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.JSApiCallBackInfo;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.model.Role;
import com.caltara.test.ewatersys.model.board.BoardAffairInfo;
import com.caltara.test.ewatersys.model.board.BoardCardInfo;
import com.caltara.test.ewatersys.model.board.BoardCardResult;
import com.caltara.test.ewatersys.model.board.BoardCardResultValue;
import com.caltara.test.ewatersys.model.group.AllAlarmByGroupInfo;
import com.caltara.test.ewatersys.model.group.CountAffairTotalInfo;
import com.caltara.test.ewatersys.model.group.CountDrugAndOutInfo;
import com.caltara.test.ewatersys.model.group.FactoryInGroupInfo;
import com.caltara.test.ewatersys.model.group.FactoryPowerGroupInfo;
import com.caltara.test.ewatersys.model.group.OutParamInfo;
import com.caltara.test.ewatersys.model.group.RealtimeEffuentToWebViewInfo;
import com.caltara.test.ewatersys.model.group.TotalDrugCountInfo;
import com.caltara.test.ewatersys.model.group.TotalInWaterInfo;
import com.caltara.test.ewatersys.monitor.view.WaveProgressView;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.utils.DataFormalUtils;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.JSFormServiceUtils;
import com.caltara.test.ewatersys.utils.ModelClickUtils;
import com.caltara.test.ewatersys.utils.SpfsUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.GroupFactoryWindow;
import com.caltara.test.ewatersys.view.ListViewForScrollView;
import com.caltara.test.ewatersys.view.MonthlyProductionMonthWindow;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.tencent.qcloud.ui.TemplateTitle;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * 综合看板
 */
public class BoardFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {


    /**
     * Views bound by ButterKnife in onCreateView. They are usable only between that bind and the
     * unbind in onDestroyView, which is why callbacks that arrive late check isVisible before
     * touching them.
     */
    @BindView(R.id.board_tilte)
    TemplateTitle boardTilte;
    @BindView(R.id.board_in_water)
    TextView boardInWater;
    @BindView(R.id.board_out_water)
    TextView boardOutWater;
    @BindView(R.id.board_water_police)
    TextView boardWaterPolice;
    @BindView(R.id.board_equipment_police)
    TextView boardEquipmentPolice;
    @BindView(R.id.board_wave)
    WaveProgressView boardWave;
    @BindView(R.id.board_left_cb)
    CheckBox boardLeftCb;
    @BindView(R.id.board_right_cb)
    CheckBox boardRightCb;
    @BindView(R.id.board_btn)
    Button boardBtn;
    @BindView(R.id.board_water_rv)
    RecyclerView boardWaterRv;
    /**
     * WebView in the group layout that shows the realtime outflow chart page. getOutParam loads
     * the page and setDataForWebView passes it the tags once the load finishes.
     */
    @BindView(R.id.lcv_realtime_effuent)
    WebView webViewForRealtimeEffuent;
    /**
     * Backing list of rvAdapter. It holds the rows of either effluentParms or inflowParms,
     * depending on which checkbox is checked, and setJSData writes into it by the same index, so
     * its order must stay the same as the selected source list.
     */
    private List<BoardCardResultValue> data;
    private BoardWaterAdapter rvAdapter;
    /**
     * Effluent and inflow indicator rows from findInAndOut, each with a PH row appended when the
     * server sends one. The JS callbacks change values in these rows in place, matching on cid.
     */
    private List<BoardCardResultValue> effluentParms;
    private List<BoardCardResultValue> inflowParms;
    /**
     * cids of the effluent and inflow rows in server order, null cids included. initData recreates
     * both lists.
     */
    private List<String> effluentParmsList, inflowParmsList;
    /**
     * Key 0 holds the tid of the inflow-volume reading and key 1 the tid of the outflow-volume
     * reading. Readings with either tid go to boardInWater or boardOutWater instead of a list row.
     */
    private Map<Integer, String> waterMap;
    /**
     * Alarm-count polling: thread only schedules task on timer, and the task calls getBoardAffair.
     * onPause and onEvent cancel all three and set them to null.
     */
    private Timer timer;
    private TimerTask task;
    private Thread thread;
    private LoadingDialog loadingDialog;
    private ModelClickUtils modelClickUtils;
    /**
     * Server time from the latest API callback. A tag whose st lags it by more than 30000, in the
     * same unit as st, counts as stale and shows "--".
     */
    private long serverSt;
    /**
     * Tags from the latest API callback. The event callback uses them to fill in or remember
     * rangeInfo for each tid.
     */
    private List<JSApiCallBackInfo.Tags> mTags;
    Unbinder unbinder;
    /**
     * Kept across onCreateView calls so the layout is inflated only once. Each new view creation
     * binds the same inflated tree again.
     */
    private View view;
    /**
     * Created anew by setJsFormServiceUtilsData and set to null in onPause. The branches below
     * that use it check for null first.
     */
    private JSFormServiceUtils jsFormServiceUtils;


    /**
     * Inflates the layout on the first call, binds the views, registers for EventBus events and
     * sets up the title bar. Its "切换" action opens the factory selector for users who are not
     * visitors.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = View.inflate(getContext(), R.layout.fragment_board, null);
        }
        // Binding runs on every call because onDestroyView unbinds the views.
        unbinder = ButterKnife.bind(this, view);
        // Registration is guarded so that a second onCreateView on the same instance does not
        // register the fragment twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Passed to SelectFactoryDialog, so the dialog can show progress while it works.
        loadingDialog = new LoadingDialog.Builder(getActivity())
                .create();
        modelClickUtils = new ModelClickUtils(getActivity());
        // A null company name becomes an empty title. onEvent applies the same rule after a
        // factory switch.
        boardTilte.setTitleText(MySelfInfo.getInstance().getCompanyname() == null ? "" : MySelfInfo.getInstance().getCompanyname());
        boardTilte.setMoreTextContext("切换");
        boardTilte.setMoreTextAction(v -> {
            // Visitors get the authority toast and no selector dialog.
            if (MySelfInfo.getInstance().isVisitor() == true) {
                ToastManager.makeToast(getActivity(), getString(R.string.authority));
                return;
            }
            SelectFactoryDialog dialog = new SelectFactoryDialog(getActivity(), loadingDialog, MySelfInfo.getInstance().getEusername(), null, MySelfInfo.getInstance().getCompanyname());
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        });
        return view;
    }

    /**
     * Rebuilds the views, listeners and data on every resume. isGroup both picks the branch and
     * shows the matching layout.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isGroup()) {
            groupInitView();
            groupInitData();
            groupsetListener();
        } else {
            initView();
            setListener();
            // The single-factory data setup is annotated for API 19, so on older devices only the
            // static view and the listeners are set up.
            if (Build.VERSION.SDK_INT >= 19)
                initData();
        }


    }


    /**
     * Returns false without touching either layout while the fragment is not visible, so callbacks
     * that arrive then take the single-factory branch. When visible, etype 7 shows the group
     * layout and hides the factory layout, and any other value does the reverse.
     */
    private boolean isGroup() {
        if (!isVisible()) {
            return false;
        }
        if (MySelfInfo.getInstance().getEtype() == 7) {
            llGroupView.setVisibility(View.VISIBLE);
            rlFactoryView.setVisibility(View.GONE);
            return true;
        } else {
            llGroupView.setVisibility(View.GONE);
            rlFactoryView.setVisibility(View.VISIBLE);
            return false;
        }
    }

    /**
     * 1，初始化数值和color；
     */
    private void initView() {
        // Fixed wave appearance values, then a refresh of the stored page addresses from the
        // server.
        boardWave.setCurrentProgress(50);
        boardWave.setWaveColor("#004aa5");
        boardWave.setmWaveSpeed(45);
        boardWave.setWave(70, 200);
        boardWave.setWaveTwo(70, 200);
        boardWave.setWaveThree(70, 200);
        getH5Url();
    }

    /**
     * Undoes what onResume started. Each tid in stringList is unsubscribed with the same "tid_"
     * prefix used when it was booked, and the helper is dropped. In single-factory mode the timer
     * task, the timer and the scheduling thread are stopped first.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isGroup()) {
            if (stringList != null && stringList.size() > 0) {
                int size = stringList.size();
                for (int j = 0; j < size; j++) {
                    jsFormServiceUtils.eventCancel("tid_" + stringList.get(j));
                }
            }
            if (jsFormServiceUtils != null) {
                jsFormServiceUtils = null;
            }
        } else {
            // The task is cancelled before the timer, and both fields are set to null so that a
            // scheduling thread that is still running sees a null timer and schedules nothing.
            if (task != null) {
                task.cancel();
                task = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (thread != null) {
                destroyThread();
            }

            // The cancel loop runs before the helper is set to null, because it calls eventCancel
            // on that helper.
            if (stringList != null && stringList.size() > 0) {
                int size = stringList.size();
                for (int j = 0; j < size; j++) {
                    jsFormServiceUtils.eventCancel("tid_" + stringList.get(j));

                }
            }
            if (jsFormServiceUtils != null) {
                jsFormServiceUtils = null;
            }
        }


    }

    /**
     * Fetches the address configuration in the background and stores thirteen addresses in shared
     * preferences under SpfsUtils keys. Other screens can then read them.
     */
    public void getH5Url() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                String model = OkHttpHelp.getInstance().getModeladress();//获取链接
                return model;
            }

            protected void onPostExecute(String getResult) {
                super.onPostExecute(getResult);
                // CN.getResult extracts the payload from the raw reply. A null payload leaves
                // every stored address as it was.
                if (CN.getResult(getActivity(), getResult) == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(CN.getResult(getActivity(), getResult));
                    // getString throws JSONException when a key is missing. Addresses written
                    // before that key stay updated and the rest keep their old values.
                    SpfsUtils.write(getActivity(), SpfsUtils.MODEL_ADRESS, jsonObject.getString("modeladress"));
                    SpfsUtils.write(getActivity(), SpfsUtils.REPORT_ADRESS, jsonObject.getString("reportadress"));
                    SpfsUtils.write(getActivity(), SpfsUtils.IN_WATER_ADRESS, jsonObject.getString("inwateradress"));
                    SpfsUtils.write(getActivity(), SpfsUtils.OUT_WATER_ADRESS, jsonObject.getString("outwateradress"));
                    SpfsUtils.write(getActivity(), SpfsUtils.QUALITY_WATER_ADRESS, jsonObject.getString("qualitywateradress"));
                    SpfsUtils.write(getActivity(), SpfsUtils.EQUIP_WATER_ADRESS, jsonObject.getString("equipwateradress"));
                    SpfsUtils.write(getActivity(), SpfsUtils.WATER_PRICE_ADRESS, jsonObject.getString("waterpriceadress"));
                    SpfsUtils.write(getActivity(), SpfsUtils.REMAIN_AND_USED_ADRESS, jsonObject.getString("remainAndUsedadress"));
                    SpfsUtils.write(getActivity(), SpfsUtils.QUALTY_MANAGER_ADRESS, jsonObject.getString("qualtyManageradress"));
                    SpfsUtils.write(getActivity(), SpfsUtils.ENERGY_MANAGER_ADRESS, jsonObject.getString("energyManageradress"));
                    SpfsUtils.write(getActivity(), SpfsUtils.OPER_MANAGER_ADRESS, jsonObject.getString("operManageradress"));
                    SpfsUtils.write(getActivity(), SpfsUtils.MONITIR_ADRESS, jsonObject.getString("monitoraddress"));
                    SpfsUtils.write(getActivity(), SpfsUtils.ASSET_URL, jsonObject.getString("asset_h5address"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }.execute();
    }

    /**
     * Stops the scheduling thread. When it is still RUNNABLE, the calling thread sleeps 500 ms and
     * then interrupts it. The field is set to null in finally, whatever the outcome.
     */
    private void destroyThread() {
        try {
            if (null != thread && Thread.State.RUNNABLE == thread.getState()) {
                try {
                    Thread.sleep(500);
                    thread.interrupt();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            thread = null;
        }
    }

    /**
     * 2，绑定监听
     */
    private void setListener() {
        // Both checkboxes go to onCheckedChanged, and the button and the alarm-count text go to
        // onClick.
        boardLeftCb.setOnCheckedChangeListener(this);
        boardRightCb.setOnCheckedChangeListener(this);
        boardBtn.setOnClickListener(this);
        boardWaterPolice.setOnClickListener(this);
    }

    /**
     * 3，初始化相关数据
     */
    @SuppressLint({"UseSparseArrays", "SetJavaScriptEnabled"})
    @RequiresApi(api = 19)
    private void initData() {
        // Every call replaces the collections with new empty ones, so rows from an earlier factory
        // are dropped before the new indicator list arrives.
        waterMap = new HashMap<>();
        effluentParms = new ArrayList<>();//出水指标
        inflowParms = new ArrayList<>();//进水指标
        effluentParmsList = new ArrayList<>();//出水指标集合
        inflowParmsList = new ArrayList<>();//进水指标集合
        data = new ArrayList<>();

        // The list uses a vertical linear layout, and its size does not change with the adapter
        // contents.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        boardWaterRv.setLayoutManager(layoutManager);
        boardWaterRv.setHasFixedSize(true);
        // Placeholders stay shown until the first inflow or outflow reading arrives.
        boardInWater.setText("--.--");
        boardOutWater.setText("--.--");

        // The timer is created before the thread starts, so the thread's null check sees it unless
        // onPause has already cancelled it.
        timer = new Timer();

        // The thread only schedules the task and then ends. The polling itself runs on the Timer's
        // own thread.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (timer != null) {
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            getBoardAffair();
                        }
                    };
                    if (timer != null && task != null) {
                        // Checked again because onPause or onEvent may set the fields to null
                        // between the two checks. The first poll runs after 3000 ms and then every
                        // 5000 ms.
                        timer.schedule(task, 3000, 5000);
                    }
                }
            }
        });
        thread.start();
        // Wires up the JS helper. Its page-finished hook is what later starts getInAndOut in this
        // mode.
        setJsFormServiceUtilsData();


    }

    /**
     * Creates a new JS helper and attaches three hooks. The API callback receives a batch of tag
     * values, the event callback receives a pushed update for one tid, and the WebViewClient
     * starts the data requests once the helper's page has finished loading.
     */
    private void setJsFormServiceUtilsData() {
        jsFormServiceUtils = new JSFormServiceUtils(getActivity());
        // Only the first JSON parameter is read. serverSt is updated before the tags check, so a
        // reply without tags still moves the staleness reference forward.
        jsFormServiceUtils.setApiCallbackListener((count, errJsonStr, paramJsonStrs) -> {
            if (paramJsonStrs == null || paramJsonStrs.length == 0) {
                return;
            }
            String json = paramJsonStrs[0];
            Gson gson = new Gson();
            JSApiCallBackInfo jsApiCallBackInfo = gson.fromJson(json, JSApiCallBackInfo.class);
            if (jsApiCallBackInfo == null) {
                return;
            }
            serverSt = jsApiCallBackInfo.getServerSt();
            if (jsApiCallBackInfo.getTags() == null) {
                return;
            }
            mTags = jsApiCallBackInfo.getTags();
            // Views are changed only on the main thread, so the rest is posted there.
            getActivity().runOnUiThread(() -> {
                // Single-factory pass. Each tag is copied onto the first matching effluent row and
                // the first matching inflow row, and then the inflow or outflow text is updated if
                // the tag's tid is in waterMap.
                if (isGroup() == false) {
                    for (int i = 0; i < mTags.size(); i++) {
                        String cid = mTags.get(i).getTid();
                        // An empty tid ends the whole posted block. Later tags, the list refresh
                        // and the subscription loop below are all skipped for this reply.
                        if (TextUtils.isEmpty(cid)) {
                            return;
                        }
                        JSApiCallBackInfo.Tags tagsValue = mTags.get(i);
                        if (effluentParms == null) {
                            return;
                        }
                        // Only the first row with a matching cid is updated, because of the break.
                        // A cid present in both lists updates one row in each list.
                        for (int g = 0; g < effluentParms.size(); g++) {
                            if (cid.equals(effluentParms.get(g).getCid())) {
                                BoardCardResultValue value = effluentParms.get(g);
                                setValue(value, tagsValue);
                                effluentParms.set(g, value);
                                break;
                            }
                        }
                        for (int h = 0; h < inflowParms.size(); h++) {
                            if (cid.equals(inflowParms.get(h).getCid())) {
                                BoardCardResultValue value = inflowParms.get(h);
                                setValue(value, tagsValue);
                                inflowParms.set(h, value);
                                break;
                            }
                        }
                        // A fragment that is not visible stops here, which also skips the
                        // subscription loop at the end.
                        if (isVisible() == false) {
                            return;
                        }
                        // The whole alertNow string is compared, not its level before a comma.
                        // runder or rupper show "Err" in the police colour, cupper or cunder show
                        // the value in the police colour, wupper or wunder use the orange colour,
                        // and anything else uses the normal colour. For example, a tag of 12.5
                        // with alertNow "wupper" shows "12.5" in orange.
                        if (!TextUtils.isEmpty(waterMap.get(0)) && waterMap.get(0).equals(cid)) {
                            String real = String.valueOf(tagsValue.getValue());
                            //报警
                            if ("runder".equals(tagsValue.getAlertNow()) || "rupper".equals(tagsValue.getAlertNow())) {
                                boardInWater.setText("Err");
                                boardInWater.setTextColor(getActivity().getResources().getColor(R.color.board_police));
                            } else if ("cupper".equals(tagsValue.getAlertNow()) || "cunder".equals(tagsValue.getAlertNow())) {
                                boardInWater.setText(real);
                                boardInWater.setTextColor(getActivity().getResources().getColor(R.color.board_police));
                            } else if ("wupper".equals(tagsValue.getAlertNow()) || "wunder".equals(tagsValue.getAlertNow())) {
                                boardInWater.setText(real);
                                boardInWater.setTextColor(getActivity().getResources().getColor(R.color.board_orage));
                            } else {
                                boardInWater.setText(real);
                                boardInWater.setTextColor(getActivity().getResources().getColor(R.color.txt_out_water_bg));
                            }

                        } else if (!TextUtils.isEmpty(waterMap.get(1)) && waterMap.get(1).equals(cid)) {
                            //不是进水才判断
                            String value = String.valueOf(tagsValue.getValue());
                            if ("runder".equals(tagsValue.getAlertNow()) || "rupper".equals(tagsValue.getAlertNow())) {
                                boardOutWater.setText("Err");
                                boardOutWater.setTextColor(getActivity().getResources().getColor(R.color.board_police));
                            } else if ("cupper".equals(tagsValue.getAlertNow()) || "cunder".equals(tagsValue.getAlertNow())) {
                                boardOutWater.setText(value);
                                boardOutWater.setTextColor(getActivity().getResources().getColor(R.color.board_police));
                            } else if ("wupper".equals(tagsValue.getAlertNow()) || "wunder".equals(tagsValue.getAlertNow())) {
                                boardOutWater.setText(value);
                                boardOutWater.setTextColor(getActivity().getResources().getColor(R.color.board_orage));
                            } else {
                                boardOutWater.setText(value);
                                boardOutWater.setTextColor(getActivity().getResources().getColor(R.color.txt_out_water_bg));
                            }
                        }
                    }
                    // One full refresh after all tags, because rows were changed in place without
                    // per-item notifications.
                    rvAdapter.notifyDataSetChanged();
                } else {
                    // Group pass. Every parameter row with this tid, in every factory, gets the
                    // tag's alarm state and value, because there is no break, and null factories
                    // or parameter lists are skipped.
                    for (int i = 0; i < mTags.size(); i++) {
                        String cid = mTags.get(i).getTid();
                        if (TextUtils.isEmpty(cid)) {
                            return;
                        }
                        JSApiCallBackInfo.Tags tagsValue = mTags.get(i);
                        if (outParamInfoDataLists == null) {
                            return;
                        }
                        for (int g = 0; g < outParamInfoDataLists.size(); g++) {
                            OutParamInfo.OutParamInfoResult.OutParamInfoDataList outParamInfoData = outParamInfoDataLists.get(g);
                            if (outParamInfoData == null || outParamInfoData.getParamList() == null) {
                                continue;
                            }
                            List<OutParamInfo.OutParamInfoResult.OutParamInfoParamListInfo> paramList = outParamInfoData.getParamList();
                            for (int h = 0; h < paramList.size(); h++) {
                                if (cid.equals(paramList.get(h).getTid())) {
                                    paramList.get(h).setAlertNow(tagsValue.getAlertNow());
                                    paramList.get(h).setNum(Double.valueOf(tagsValue.getValue()));

                                }
                            }
                        }
                        // When the fragment is not visible, only this tag's adapter refresh is
                        // skipped, and the loop goes on with the next tag.
                        if (isVisible() == false) {
                            continue;
                        }
                        effuentQualityItemAdapter.notifyDataSetChanged();

                    }

                }
                // After the values are applied, each tid in stringList is booked as an event named
                // "tid_" plus the tid. This is the same name onPause cancels and the event
                // callback strips.
                int size;
                size = stringList.size();
                for (int j = 0; j < size; j++) {

                    jsFormServiceUtils.eventBook("tid_" + stringList.get(j));
                }


            });
        });
        // Receives one pushed tag. The event name minus "tid_" gives the tid, so "tid_7" refers to
        // tid "7".
        jsFormServiceUtils.setEventBookbackListener((eventName, infoJsonStr, paramJsonStrs) -> {

            if (paramJsonStrs == null || paramJsonStrs.length == 0) {
                return;
            }
            String json = paramJsonStrs[0];
            Gson gson = new Gson();
            JSApiCallBackInfo.Tags tags = gson.fromJson(json, JSApiCallBackInfo.Tags.class);
            // Range info is carried between pushes. A push without rangeInfo borrows it from the
            // mTags entry with the same tid, and a push that has one stores it into that entry for
            // later pushes.
            if (tags.getRangeInfo() == null) {
                for (int i = 0; i < mTags.size(); i++) {
                    if (eventName.replace("tid_", "").equals(mTags.get(i).getTid())) {
                        tags.setRangeInfo(mTags.get(i).getRangeInfo());
                        break;
                    }
                }
            } else {
                for (int i = 0; i < mTags.size(); i++) {
                    if (eventName.replace("tid_", "").equals(mTags.get(i).getTid())) {
                        mTags.get(i).setRangeInfo(tags.getRangeInfo());
                        break;
                    }
                }
            }

            // Applied on the main thread, by setJSData in single-factory mode or setGroupJSData in
            // group mode.
            getActivity().runOnUiThread(() -> {
                if (isGroup() == false) {
                    setJSData(eventName.replace("tid_", ""), tags);
                } else {
                    setGroupJSData(eventName.replace("tid_", ""), tags);
                }

            });


        });

        // Links open inside the helper's own WebView. When its page finishes, the fragment starts
        // loading data for the current mode.
        jsFormServiceUtils.getWebView().setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String s) {
                webView.loadUrl(s);//使用当前WebView处理跳转
                return true;//true表示此事件在此处被处理，不需要再广播
            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
                super.onPageFinished(webView, s);
                if (isGroup() == false) {
                    getInAndOut();
                } else {
                    // A null selection means the group's factories have not been loaded yet, so
                    // they are fetched first. Otherwise the saved selection is used to load the
                    // charts again.
                    if (myChooseFactoryList == null) {
                        getFactoryByGroup();
                    } else {
                        getDataAfterGetCid();
                    }

                }

            }
        });
    }

    /**
     * The alarm level in alertNow: the text before its first comma, or all of it when it has
     * none. Null stays null.
     */
    private static String policeLevel(String alertNow) {
        return alertNow == null || !alertNow.contains(",") ? alertNow : alertNow.substring(0, alertNow.indexOf(","));
    }

    /**
     * Copies range, state and tid from the tag onto the card row and formats the value with
     * double2Point. rangeInfo is read without a null check, so it must be present. A non-empty
     * alertNow is stored up to its first comma, if any; for example "a,b" is stored as "a".
     */
    public void setValue(BoardCardResultValue value, JSApiCallBackInfo.Tags tagsValue) {
        // An empty or null alertNow leaves the row's earlier alarm level in place.
        if (!TextUtils.isEmpty(tagsValue.getAlertNow())) {
            value.setAlertNow(policeLevel(tagsValue.getAlertNow()));
        }
        value.setCunder(tagsValue.getRangeInfo().getCunder());
        value.setCupper(tagsValue.getRangeInfo().getCupper());
        value.setRunder(tagsValue.getRangeInfo().getRunder());
        value.setRupper(tagsValue.getRangeInfo().getRupper());
        value.setWunder(tagsValue.getRangeInfo().getWunder());
        value.setWupper(tagsValue.getRangeInfo().getWupper());
        value.setSt(tagsValue.getSt());
        value.setState(tagsValue.getState());
        value.setTid(tagsValue.getTid());
        value.setValue(String.valueOf(DataFormalUtils.double2Point(tagsValue.getValue())));
    }

    /**
     * Applies one pushed tag in single-factory mode. It updates the inflow or outflow text when
     * the tid is in waterMap, then any effluent or inflow row with that cid, mirroring the change
     * into the visible list.
     */
    private void setJSData(String cid, JSApiCallBackInfo.Tags tags) {
        String value = DataFormalUtils.double2Point(tags.getValue());
        // For example, with serverSt 100000 and st 65000 the gap is 35000, which is more than
        // 30000, so "--" is shown. With st 80000 the gap is 20000, so the formatted value is
        // shown.
        if (serverSt - tags.getSt() > 30000) {
            value = "--";
        }
        // Inflow text. A state below 127 with an alarm level colours the value: r and c levels use
        // the police colour, w levels use orange, and anything else uses the normal colour. A
        // state of 127 or more still shows the value, in the normal colour.
        if (waterMap != null && cid.equals(waterMap.get(0)) && isVisible()) {
            if (tags.getState() < 127) {
                if (TextUtils.isEmpty(tags.getAlertNow()) == false) {
                    String policeLevel = policeLevel(tags.getAlertNow());
                    if (policeLevel != null) {
                        // Here only the level before the first comma is compared, so "cupper,x"
                        // counts as cupper. Unlike the API callback, r levels show the value here,
                        // not "Err".
                        if ("rupper".equals(policeLevel) || "runder".equals(policeLevel) || "cupper".equals(policeLevel) || "cunder".equals(policeLevel)) {
                            boardInWater.setText(value);
                            boardInWater.setTextColor(getActivity().getResources().getColor(R.color.board_police));
                        } else if ("wupper".equals(policeLevel) || "wunder".equals(policeLevel)) {
                            boardInWater.setText(value);
                            boardInWater.setTextColor(getActivity().getResources().getColor(R.color.board_orage));
                        } else {
                            boardInWater.setText(value);
                            boardInWater.setTextColor(getActivity().getResources().getColor(R.color.txt_out_water_bg));
                        }
                    } else {
                        boardInWater.setText(value);
                        boardInWater.setTextColor(getActivity().getResources().getColor(R.color.txt_out_water_bg));
                    }
                } else {
                    boardInWater.setText(value);
                    boardInWater.setTextColor(getActivity().getResources().getColor(R.color.txt_out_water_bg));
                }
            } else {
                boardInWater.setText(value);
                boardInWater.setTextColor(getActivity().getResources().getColor(R.color.txt_out_water_bg));
            }

        }
        // Outflow text, with the same colour rules as the inflow text.
        if (waterMap != null && cid.equals(waterMap.get(1)) && isVisible()) {
            if (tags.getState() < 127) {
                if (TextUtils.isEmpty(tags.getAlertNow()) == false) {
                    String policeLevel = policeLevel(tags.getAlertNow());
                    if (policeLevel != null) {
                        if ("rupper".equals(policeLevel) || "runder".equals(policeLevel) || "cupper".equals(policeLevel) || "cunder".equals(policeLevel)) {
                            boardOutWater.setText(value);
                            boardOutWater.setTextColor(getActivity().getResources().getColor(R.color.board_police));
                        } else if ("wupper".equals(policeLevel) || "wunder".equals(policeLevel)) {
                            boardOutWater.setText(value);
                            boardOutWater.setTextColor(getActivity().getResources().getColor(R.color.board_orage));
                        } else {
                            boardOutWater.setText(value);
                            boardOutWater.setTextColor(getActivity().getResources().getColor(R.color.txt_out_water_bg));
                        }
                    } else {
                        boardOutWater.setText(value);
                        boardOutWater.setTextColor(getActivity().getResources().getColor(R.color.txt_out_water_bg));
                    }
                } else {
                    boardOutWater.setText(value);
                    boardOutWater.setTextColor(getActivity().getResources().getColor(R.color.txt_out_water_bg));
                }
            } else {
                // For the outflow text, a state of 127 or more shows "--" whatever the value's
                // age.
                boardOutWater.setText("--");
                boardOutWater.setTextColor(getActivity().getResources().getColor(R.color.txt_out_water_bg));
            }


        }

        // For each effluent row with this cid and a state below 127, a value above rupper or below
        // runder shows "Err", or "--" when stale. A null bound is not checked. For example, with
        // rupper 9, the value 9.4 gives "Err" and 8.7 gives the formatted value.
        if (effluentParms != null) {
            for (int i = 0; i < effluentParms.size(); i++) {

                if (cid.equals(effluentParms.get(i).getCid())) {
                    if (tags.getState() < 127) {
                        if (effluentParms != null && tags.getRangeInfo() != null) {
                            if ((tags.getRangeInfo().getRupper() != null && tags.getValue() > tags.getRangeInfo().getRupper()) || (tags.getRangeInfo().getRunder() != null && tags.getValue() < tags.getRangeInfo().getRunder())) {
                                effluentParms.get(i).setValue("Err");
                                if (serverSt - tags.getSt() > 30000) {
                                    effluentParms.get(i).setValue("--");
                                }


                            } else {
                                effluentParms.get(i).setValue(value);
                            }
                        } else {
                            effluentParms.get(i).setValue(value);
                        }
                        // The row keeps the level before the first comma of alertNow, and a null
                        // alertNow gives a null level.
                        effluentParms.get(i).setPoliceLevel(policeLevel(tags.getAlertNow()));
                    } else {
                        // A state of 127 or more shows the fixed placeholder text, or "--" when
                        // stale, and resets the level to "normal".
                        effluentParms.get(i).setValue("暂无");
                        if (serverSt - tags.getSt() > 30000) {
                            effluentParms.get(i).setValue("--");
                        }

                        effluentParms.get(i).setPoliceLevel("normal");
                    }
                    // Copied into data at the same index only while the effluent list is shown,
                    // and just that row is redrawn. This depends on data having the same order as
                    // effluentParms.
                    if (isVisible() && boardLeftCb.isChecked()) {
                        data.set(i, effluentParms.get(i));
                        rvAdapter.notifyItemChanged(i);

                    }
                }
            }
        }
        // Inflow rows follow the same rules as effluent rows and are mirrored only while the right
        // checkbox is checked.
        if (inflowParms != null) {

            for (int i = 0; i < inflowParms.size(); i++) {
                if (cid.equals(inflowParms.get(i).getCid())) {
                    if (tags.getState() < 127) {
                        if (inflowParms != null && tags.getRangeInfo() != null) {
                            if ((tags.getRangeInfo().getRupper() != null && tags.getValue() > tags.getRangeInfo().getRupper()) || (tags.getRangeInfo().getRunder() != null && tags.getValue() < tags.getRangeInfo().getRunder())) {
                                inflowParms.get(i).setValue("Err");

                                if (serverSt - tags.getSt() > 30000) {
                                    inflowParms.get(i).setValue("--");
                                }

                            }else {
                                inflowParms.get(i).setValue(value);
                            }
                        } else {
                            inflowParms.get(i).setValue(value);
                        }
                        inflowParms.get(i).setPoliceLevel(policeLevel(tags.getAlertNow()));
                    } else {
                        inflowParms.get(i).setValue("暂无");

                        if (serverSt - tags.getSt() > 30000) {
                            inflowParms.get(i).setValue("--");
                        }

                        inflowParms.get(i).setPoliceLevel("normal");
                    }
                    if (isVisible() && boardRightCb.isChecked()) {
                        data.set(i, inflowParms.get(i));
                        rvAdapter.notifyItemChanged(i);

                    }
                }
            }
        }
    }

    /**
     * Posted on EventBus, for example after a factory switch, and handled on the main thread. The
     * title always refreshes. A true value in single-factory mode stops polling, resets the counts
     * and placeholders and rebuilds everything, while a true value in group mode rebuilds the
     * group layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @TargetApi(19)
    @RequiresApi(api = 19)
    public void onEvent(Boolean update) {
        boardTilte.setTitleText(MySelfInfo.getInstance().getCompanyname() == null ? "" : MySelfInfo.getInstance().getCompanyname());
        if (update && !isGroup()) {
            // Polling stops before initData creates a new timer, so two tasks never poll at the
            // same time.
            if (task != null) {
                task.cancel();
                task = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (thread != null) {
                destroyThread();
            }
            if (data != null) {
                data.clear();
            }
            if (rvAdapter != null) {
                rvAdapter.notifyDataSetChanged();
            }
            // The old factory's figures are cleared at once instead of staying until the new
            // readings arrive.
            boardInWater.setText("--.--");
            boardOutWater.setText("--.--");
            boardWaterPolice.setText("暂无");
            boardWaterPolice.setClickable(false);
            boardEquipmentPolice.setText("暂无");
            getH5Url();
            initView();
            initData();
            setListener();
            // The host activity is told to refresh its own notification state. A detached fragment
            // skips this.
            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity != null) {
                mainActivity.setMainNotify();
            }
        } else if (update) {
            groupInitView();
            groupInitData();
            groupsetListener();

        }
    }

    /**
     * 获取报警条目
     */
    private void getBoardAffair() {
        // Polls the water and equipment alarm counts and runs on the Timer's schedule. A count of
        // zero shows the placeholder text in the normal colour, and any other count shows the
        // number in the police colour, so 3 water alarms show "3".
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().getBoardAffair();
            }

            protected void onPostExecute(String getResult) {

                // A failed check leaves both counts as they were.
                if (CN.checkRespond(getActivity(), getResult) == false) {
                    return;
                }
                Gson gson = new Gson();
                BoardAffairInfo affairInfo = gson.fromJson(getResult, BoardAffairInfo.class);
                if (affairInfo.getResult() == null) {

                    return;
                }
                if (affairInfo.getResult().getWaterAffair() != 0) {
                    // A fragment that is not visible stops here, and this also skips the equipment
                    // count below.
                    if (isVisible() == false) {
                        return;
                    }
                    boardWaterPolice.setText(affairInfo.getResult().getWaterAffair() + "");
                    // The water count can be tapped only while alarms exist, so onClick opens the
                    // alarm screen only in that case.
                    boardWaterPolice.setClickable(true);
                    boardWaterPolice.setTextColor(getActivity().getResources().getColor(R.color.board_police));
                } else {
                    if (isVisible() == false) {
                        return;
                    }
                    boardWaterPolice.setText("暂无");
                    boardWaterPolice.setClickable(false);
                    boardWaterPolice.setTextColor(getActivity().getResources().getColor(R.color.content_font_color));
                }
                if (affairInfo.getResult().getEquipAffair() != 0) {
                    if (isVisible() == false) {
                        return;
                    }
                    boardEquipmentPolice.setText(affairInfo.getResult().getEquipAffair() + "");
                    boardEquipmentPolice.setTextColor(getActivity().getResources().getColor(R.color.board_police));
                } else {
                    if (isVisible() == false) {
                        return;
                    }
                    boardEquipmentPolice.setText("暂无");
                    boardEquipmentPolice.setTextColor(getActivity().getResources().getColor(R.color.content_font_color));
                }

            }

        }.execute();
    }


    /**
     * 获取板卡所需指标
     */
    private void getInAndOut() {

        // Loads the board's indicators, fills the effluent and inflow lists and waterMap, collects
        // every tid to watch in stringList and requests their current values.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().findInAndOut();
            }

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            protected void onPostExecute(String getResult) {
                // Cleared before the reply check, so a failed request leaves nothing to subscribe
                // to or cancel.
                stringList.clear();
                if (CN.checkRespond(getActivity(), getResult) == false) {
                    return;
                }
                Gson gson = new Gson();
                BoardCardInfo cardInfo;
                cardInfo = gson.fromJson(getResult, BoardCardInfo.class);
                if (cardInfo != null && cardInfo.getResult() != null) {
                    BoardCardResult result = cardInfo.getResult();
                    if (result.getEffluentParms() != null) {//出水指标
                        // The list object from the server replaces the one created in initData, so
                        // the outPH row below is appended to the server's list.
                        effluentParms = result.getEffluentParms();
                        for (int i = 0; i < result.getEffluentParms().size(); i++) {
                            effluentParmsList.add(result.getEffluentParms().get(i).getCid());
                            // Rows with a null cid stay in the list but are not watched.
                            if (result.getEffluentParms().get(i).getCid() != null) {
                                stringList.add(result.getEffluentParms().get(i).getCid());
                            }
                        }

                    }
                    if (result.getOutPH() != null) {//出水PH
                        BoardCardResultValue outPH = new BoardCardResultValue();
                        outPH.setName("PH");
                        outPH.setCid(result.getOutPH().getCid());
                        // Appended as an extra row named "PH", and its cid is watched like the
                        // others.
                        effluentParms.add(outPH);
                        effluentParmsList.add(result.getOutPH().getCid());
                        stringList.add(result.getOutPH().getCid());
                    }
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                    // The visible list starts with the effluent rows.
                    data.clear();
                    data.addAll(effluentParms);
                    // A new adapter is created for each reply.
                    rvAdapter = new BoardWaterAdapter(data, getActivity());
                    if (boardWaterRv != null) {
                        boardWaterRv.setAdapter(rvAdapter);
                        // Checking the left box runs onCheckedChanged only if the state actually
                        // changes. data already holds the effluent rows, so the list is correct
                        // either way.
                        boardLeftCb.setChecked(true);
                    }
                    if (result.getInflowParms() != null) {//进水指标
                        inflowParms = result.getInflowParms();
                        for (int i = 0; i < result.getInflowParms().size(); i++) {
                            inflowParmsList.add(result.getInflowParms().get(i).getCid());
                            if (result.getInflowParms().get(i).getCid() != null) {
                                stringList.add(result.getInflowParms().get(i).getCid());
                            }
                        }

                    }
                    if (result.getInPH() != null) {//进水PH
                        BoardCardResultValue inPH = new BoardCardResultValue();
                        inPH.setName("PH");
                        // The row is added before its cid is set. It is the same object, so the
                        // cid is there by the time the row is read.
                        inflowParms.add(inPH);
                        inPH.setCid(result.getInPH().getCid());
                        inflowParmsList.add(result.getInPH().getCid());
                        stringList.add(result.getInPH().getCid());
                    }
                    if (result.getWaterInflow() != null && result.getWaterInflow().getCid() != null) {//进水量
                        stringList.add(result.getWaterInflow().getCid());
                        // Volume readings go to waterMap and are watched, but get no list row.
                        waterMap.put(0, result.getWaterInflow().getCid());
                    }
                    if (result.getWaterYield() != null && result.getWaterYield().getCid() != null) {//出水量
                        stringList.add(result.getWaterYield().getCid());
                        waterMap.put(1, result.getWaterYield().getCid());
                    }
                }
                // The helper is null after onPause, so a reply that arrives after the pause
                // requests nothing.
                if (Build.VERSION.SDK_INT < 19 || jsFormServiceUtils == null) {
                    return;
                }
                // The callback passed here ignores its data. In this fragment, row values change
                // only through the listeners registered in setJsFormServiceUtilsData.
                jsFormServiceUtils.getData(stringList, data -> {});


            }

        }.execute();

    }

    /**
     * The two checkboxes act like radio buttons. Checking one loads its list into data, unchecks
     * the other and disables itself so it cannot be unchecked directly. For example, checking the
     * right box shows the inflow rows, unchecks and enables the left box and disables the right
     * box.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.board_left_cb:
                if (boardLeftCb.isChecked()) {
                    // Before the first reply there is no adapter, so only the checkbox states
                    // change.
                    if (rvAdapter != null) {
                        data.clear();
                        data.addAll(effluentParms);
                        rvAdapter.notifyDataSetChanged();
                    }
                    boardRightCb.setChecked(false);
                    boardLeftCb.setEnabled(false);
                    boardRightCb.setEnabled(true);
                }
                break;
            case R.id.board_right_cb:
                // The unchecking callback that setChecked(false) triggers on the other box fails
                // this check and does nothing.
                if (boardRightCb.isChecked()) {
                    if (rvAdapter != null) {
                        data.clear();
                        data.addAll(inflowParms);
                        rvAdapter.notifyDataSetChanged();
                    }
                    boardLeftCb.setChecked(false);
                    boardRightCb.setEnabled(false);
                    boardLeftCb.setEnabled(true);
                }
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.board_btn:
                // Opens module 1 through ModelClickUtils.
                modelClickUtils.onClicModul(1);
                break;
            case R.id.board_water_police://报警
                // The alarm screen opens only if the user has a role whose power id is 10. The
                // search stops at the first such role, so the screen opens at most once.
                if (APIUtils.info != null) {
                    List<Role> list = APIUtils.info.getRoleResultList();
                    if (list == null) {
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        Role role = list.get(i);
                        if (role.getPower().getId() == 10) {
                            Intent intent = new Intent(getActivity(), MyAlarmActivity.class);
                            startActivity(intent);
                            break;
                        }
                    }
                }
                break;
            // The group layout's alarm link opens the alarm screen without a role check.
            case R.id.group_to_alarm://报警
                Intent intent = new Intent(getActivity(), MyAlarmActivity.class);
                startActivity(intent);
                break;
            case R.id.ib_legend:
                // Without any factory in the group, a toast is shown and no window opens.
                if (inGroupInfo == null || inGroupInfo.getResult() == null || inGroupInfo.getResult().getData() == null || inGroupInfo.getResult().getData().size() <= 0) {
                    ToastManager.makeToast(getActivity(), "该集团下没有水厂");
                    return;
                }
                groupFactoryWindow.showWindow(ibLegend, inGroupInfo.getResult().getData());
                break;
            case R.id.monthly_production_month:
                // The picker starts at the shown month, with dashes turned into slashes and "/01"
                // appended.
                PopDataPicker pop = new PopDataPicker(getActivity(), true, tvMonthlyProductionMonth.getText().toString().replace("-", "/") + "/01");
                pop.showAsDropDown(tvMonthlyProductionMonth);
                pop.setPickerCallBack(dataStr -> {
                    // A positive result from checkSize means the picked date is after the current
                    // month, so it is rejected and the shown month stays.
                    int data = DateUtils.checkSize(dataStr);
                    if (data > 0) {
                        ToastManager.makeToast(getActivity(), "只能选择本月及其之前时间");
                        return;
                    }
                    // Drops the last three characters, the same length as the "/01" added when the
                    // picker opened, and turns slashes back into dashes, the form
                    // getCountDrugAndOut sends.
                    tvMonthlyProductionMonth.setText("" + dataStr.substring(0, dataStr.length() - 3).replace("/", "-"));
                    getCountDrugAndOut();
                });
                break;
        }
    }

    /**
     * Group-layout state. Chart adapters and data lists are rebuilt in groupInitData, and the
     * results of the latest requests are kept for the chart tap popups.
     */
    private RealTimeAlarmAdapter realTimeAlarmAdapter;
    private CombinedChartAdapter combinedChartAdapter;
    @BindView(R.id.ib_legend)
    ImageButton ibLegend;
    private GroupFactoryWindow groupFactoryWindow;
    private FactoryInGroupInfo inGroupInfo;
    private GroupLegendItemAdapter groupLegendItemAdapter;
    /**
     * Factories whose data the group charts show, at most 10 as chosen in getFactoryByGroup. Their
     * eids are sent with each of the four chart requests, and null means the factory list has not
     * been loaded yet.
     */
    private List<FactoryInGroupInfo.FactoryInGroupData> myChooseFactoryList;
    private MPHorizontalBarChartAdapter mpHorizontalBarChartAdapter;
    private MPLineChartAdapter mpLineChartAdapter;
    @Nullable
    @BindView(R.id.lvfc_real_time_alarm)
    ListViewForScrollView lvfcRealTimeAlarm;
    @BindView(R.id.tv_cumulative_intake)
    TextView tvCumulativeIntake;
    @BindView(R.id.tv_cumulative_amount)
    TextView tvCumulativemount;
    private EffuentQualityItemAdapter effuentQualityItemAdapter;
    /**
     * tids currently watched, filled by getInAndOut in single-factory mode and by getOutParam in
     * group mode. It is cleared and refilled but never replaced, so it is never null.
     */
    private List<String> stringList = new ArrayList<>();
    private List<OutParamInfo.OutParamInfoResult.OutParamInfoDataList> outParamInfoDataLists;

    @BindView(R.id.monthly_production_month)
    TextView tvMonthlyProductionMonth;
    @Nullable
    @BindView(R.id.group_to_alarm)
    TextView tvGroupToAlarm;
    /**
     * Given to CombinedChartAdapter when it is built. getCountDrugAndOut clears and refills these
     * same objects instead of replacing them.
     */
    private List<Double> lineData;
    private List<Double> chartData;
    private MPPieChartAdapter mpPieChartAdapter;//药剂进出占比饼状图
    private List<TotalDrugCountInfo.TotalDrugCountResult.TotalDrugCountDataList> totalDrugCountDataLists;//饼状图数据列表
    private List<CountDrugAndOutInfo.CountDrugAndOutInfoData> countDrugAndOutInfoData;
    private List<String> xName;
    private List<FactoryPowerGroupInfo.FactoryPowerGroupResult.FactoryPowerGroupDataList> factoryPowerGroupDataLists;

    /**
     * Ten colour resources, one for each position up to the limit of 10 chosen factories, shared
     * by the legend, the line chart and the combined chart.
     */
    private int[] colorList = {R.color.group_one, R.color.group_two,
            R.color.group_three, R.color.group_four,
            R.color.group_five, R.color.group_six,
            R.color.group_seven, R.color.group_eight,
            R.color.group_nine, R.color.group_ten};
    @Nullable
    @BindView(R.id.lv_effent_data)
    ListViewForScrollView lvEffentData;
    @BindView(R.id.group_view)
    LinearLayout llGroupView;
    @BindView(R.id.factory_view)
    RelativeLayout rlFactoryView;
    @BindView(R.id.lcv_alarm_trend)
    LineChart lcvAlarmTrend;
    @BindView(R.id.hb_processing_capability)
    HorizontalBarChart hbProcessingCapability;
    @BindView(R.id.pcv_pharmaceuticals)
    PieChart pcvPharmaceuticals;
    @BindView(R.id.clcv_monthly_production)
    CombinedChart clcvMonthlyProduction;
    @BindView(R.id.rv_legend)
    RecyclerView rvLegend;
    /**
     * Latest alarm-trend result, kept so that a tap on the trend chart can show the details for
     * that point.
     */
    private CountAffairTotalInfo.CountAffairTotalResult countAffairTotalResult;
    /**
     * Ten line colours for the realtime chart page, picked by the factory's position in
     * outParamInfoDataLists.
     */
    private String[] myColor = new String[]{"#fff24a", "#ffdc98", "#a8cd4c", "#55c041", "#4eccfc", "#ccabd8", "#4f6ff8", "#7d5cf8", "#fa897b", "#e44fa7"};

    private void groupInitView() {
        // The legend shows five factories per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        rvLegend.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvLegend.setItemAnimator(new DefaultItemAnimator());
        Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.my_fount);
        tvCumulativeIntake.setTypeface(typeface);
        tvCumulativemount.setTypeface(typeface);
        groupFactoryWindow = new GroupFactoryWindow(getActivity());
        String time = DateUtils.getCurrentDateStr() + "";
        // The month label starts at the current month. The date string loses its last three
        // characters and its slashes become dashes, the same form onClick writes.
        tvMonthlyProductionMonth.setText(time.substring(0, time.length() - 3).replace("/", "-") + "");


        // The realtime chart page needs JavaScript and DOM storage. With caching off, every load
        // fetches the page again.
        WebSettings webSettings = webViewForRealtimeEffuent.getSettings();

        webSettings.setDomStorageEnabled(true);
        // 缓存模式如下：
        // LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
        // LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
        // LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
        // LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 开启javascript
        webSettings.setJavaScriptEnabled(true);
        // 支持屏幕缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
    }

    /**
     * Builds new lists and chart adapters on every resume, sets up the JS helper (its
     * page-finished hook loads the factory list or the charts) and starts the three requests that
     * take no factory ids.
     */
    private void groupInitData() {
        xName = new ArrayList<>();
        lineData = new ArrayList<>();
        chartData = new ArrayList<>();
        // The combined chart gets the colour list and the three series lists that
        // getCountDrugAndOut fills.
        combinedChartAdapter = new CombinedChartAdapter(getActivity(), clcvMonthlyProduction, colorList, xName, lineData, chartData);

        allAlarmByGroupData = new ArrayList<>();
        realTimeAlarmAdapter = new RealTimeAlarmAdapter(getActivity(), allAlarmByGroupData);
        lvfcRealTimeAlarm.setAdapter(realTimeAlarmAdapter);

        mpLineChartAdapter = new MPLineChartAdapter(getActivity(), lcvAlarmTrend);
        mpHorizontalBarChartAdapter = new MPHorizontalBarChartAdapter(getActivity(), hbProcessingCapability);
        mpPieChartAdapter = new MPPieChartAdapter(pcvPharmaceuticals, getActivity());
        outParamInfoDataLists = new ArrayList<>();
        effuentQualityItemAdapter = new EffuentQualityItemAdapter(getActivity(), outParamInfoDataLists);
        lvEffentData.setAdapter(effuentQualityItemAdapter);


        // Must run before the requests below, because the helper's page-finished hook starts the
        // requests for the chosen factories.
        setJsFormServiceUtilsData();
        //set data
        totalInWater();
        totalDrugCountByEid();
        getAllAlarmBygroup();

    }

    /**
     * Hooks up the legend window, the month picker, the alarm link, the chart taps and the
     * realtime chart page.
     */
    private void groupsetListener() {
        ibLegend.setOnClickListener(this);
        tvMonthlyProductionMonth.setOnClickListener(this);
        tvGroupToAlarm.setOnClickListener(this);
        // A new selection replaces the chosen factories, is saved as a comma-separated eid string
        // and reloads the four factory charts. For example, eids e1 and e2 are stored as "e1, e2".
        // Nothing happens until getFactoryByGroup has built the legend adapter.
        groupFactoryWindow.setGroupFactoryDataChangeListener(data -> {
            if (groupLegendItemAdapter == null) {
                return;
            }
            myChooseFactoryList.clear();
            myChooseFactoryList.addAll(data);
            List<String> eids = new ArrayList<>();
            for (FactoryInGroupInfo.FactoryInGroupData item : myChooseFactoryList) {
                eids.add(item.getEid());
            }
            SpfsUtils.write(getActivity(), SpfsUtils.GROUP_CHOOSE_FACTORY,
                    Arrays.toString(eids.toArray()).replace("[", "").replace("]", ""));
            groupLegendItemAdapter.notifyDataSetChanged();
            getDataAfterGetCid();
        });
        // The tapped bar index picks that entry of the latest production data for the popup.
        combinedChartAdapter.setOnItemClickListener(index -> {
            MonthlyProductionMonthWindow monthlyProductionMonthWindow = MonthlyProductionMonthWindow.getInstance();
            monthlyProductionMonthWindow.
                    showWindow(getActivity(), clcvMonthlyProduction, countDrugAndOutInfoData.get(index), 0);
        });
        // The x value of the tapped point, as an int, is passed as the index into the alarm-trend
        // result.
        lcvAlarmTrend.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                MonthlyProductionMonthWindow monthlyProductionMonthWindow = MonthlyProductionMonthWindow.getInstance();
                monthlyProductionMonthWindow.
                        showWindow(getActivity(), lcvAlarmTrend, countAffairTotalResult, (int) e.getX());
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // The tapped bar's x value is turned into a list index as (x - 5) / 20 with integer
        // division, so x = 45 gives 2 and x = 25 gives 1.
        hbProcessingCapability.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                MonthlyProductionMonthWindow monthlyProductionMonthWindow = MonthlyProductionMonthWindow.getInstance();
                monthlyProductionMonthWindow.
                        showWindow(getActivity(), hbProcessingCapability, factoryPowerGroupDataLists, (int) (e.getX() - 5) / 20);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        webViewForRealtimeEffuent.setWebChromeClient(new WebChromeClient());
        // Links stay inside the chart WebView. When the page finishes loading, the current
        // parameter list is pushed into it.
        webViewForRealtimeEffuent.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int errCode, String description, String failingUrl) {
                super.onReceivedError(webView, errCode, description, failingUrl);
                // Both error callbacks leave handling to the base class.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }

            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, com.tencent.smtt.export.external.interfaces.WebResourceRequest request, com.tencent.smtt.export.external.interfaces.WebResourceError error) {
                super.onReceivedError(webView, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String s) {
                webView.loadUrl(s);//使用当前WebView处理跳转
                return true;//true表示此事件在此处被处理，不需要再广播
            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
                super.onPageFinished(webView, s);
                // The list is null before groupInitData has run, so no tags are sent then.
                if (outParamInfoDataLists == null) {
                    return;
                }
                setDataForWebView();
            }
        });

    }

    /**
     * Builds the realtime chart settings (no legend, realtime on, realtimeSec 60) with one line
     * per factory and passes them as JSON to the page's loadView function.
     */
    private void setDataForWebView() {
        RealtimeEffuentToWebViewInfo realtimeEffuentToWebViewInfo = new RealtimeEffuentToWebViewInfo();
        realtimeEffuentToWebViewInfo.setShowLegend(false);
        realtimeEffuentToWebViewInfo.setRealtime(true);
        realtimeEffuentToWebViewInfo.setRealtimeSec(60);

        List<RealtimeEffuentToWebViewInfo.RealtimeEffuentToWebViewTags> tags = new ArrayList<>();
        for (int i = 0; i < outParamInfoDataLists.size(); i++) {
            OutParamInfo.OutParamInfoResult.OutParamInfoDataList mData = outParamInfoDataLists.get(i);
            RealtimeEffuentToWebViewInfo.RealtimeEffuentToWebViewTags myInfo = new RealtimeEffuentToWebViewInfo.RealtimeEffuentToWebViewTags();
            // A factory with no parameters adds no line, and its colour position is left unused.
            if (mData == null || mData.getParamList() == null || mData.getParamList().size() <= 0) {
                continue;
            }
            List<OutParamInfo.OutParamInfoResult.OutParamInfoParamListInfo> paramList = mData.getParamList();
            for (int j = 0; j < paramList.size(); j++) {
                OutParamInfo.OutParamInfoResult.OutParamInfoParamListInfo infoParamListInfo = paramList.get(j);
                // Only the first parameter named "出水量" that has a tid becomes a line. Its colour
                // comes from the factory's position, so the second factory uses myColor[1].
                if (infoParamListInfo != null && infoParamListInfo.getName().equals("出水量") && infoParamListInfo.getTid()!=null) {
                    myInfo.setTid(infoParamListInfo.getTid());
                    myInfo.setShowName(mData.getNickname());
                    myInfo.setColor(myColor[i]);
                    myInfo.setGradualChange(false);
                    myInfo.setShowLimit(false);
                    tags.add(myInfo);
                    break;
                }
            }
        }
        realtimeEffuentToWebViewInfo.setTags(tags);
        Gson gson = new Gson();
        String toWebViewData = gson.toJson(realtimeEffuentToWebViewInfo);
        // The JSON is placed directly as the argument of the loadView call.
        webViewForRealtimeEffuent.loadUrl(String.format("javascript:loadView(%1$s)", toWebViewData));
    }

    /**
     * Reloads the four charts that depend on the chosen factories. Each request returns early when
     * no factory is chosen.
     */
    private void getDataAfterGetCid() {
        getCountDrugAndOut();
        countAffairTotal();
        getFactoryPowerGroup();
        getOutParam();


    }

    /**
     * Applies one pushed tag in group mode. Every parameter row with this tid gets the alarm level
     * before the first comma, or "" when alertNow is null, and the value, or null when stale. For
     * example, a tag 40000 behind serverSt sets num to null.
     */
    private void setGroupJSData(String cid, JSApiCallBackInfo.Tags tags) {
        if (outParamInfoDataLists == null) {
            return;
        }
        Float value = tags.getValue();
        if (serverSt - tags.getSt() > 30000) {
            value = null;
        }

        // A fragment that is not visible keeps its old values, and so do tags with a state of 127
        // or more.
        if (isVisible() == false) {
            return;
        }
        if (tags.getState() < 127) {
            String policeLevel = "";
            if (tags.getAlertNow() != null) {
                policeLevel = policeLevel(tags.getAlertNow());
            }
            for (int i = 0; i < outParamInfoDataLists.size(); i++) {
                OutParamInfo.OutParamInfoResult.OutParamInfoDataList outParamInfoData = outParamInfoDataLists.get(i);
                if (outParamInfoData == null || outParamInfoData.getParamList() == null) {
                    continue;
                }
                List<OutParamInfo.OutParamInfoResult.OutParamInfoParamListInfo> paramList = outParamInfoData.getParamList();
                for (int j = 0; j < paramList.size(); j++) {
                    if (cid.equals(paramList.get(j).getTid())) {
                        paramList.get(j).setAlertNow(policeLevel);
                        if (value != null) {
                            paramList.get(j).setNum(Double.valueOf(value));
                        } else {
                            paramList.get(j).setNum(null);
                        }

                    }
                }

            }
            effuentQualityItemAdapter.notifyDataSetChanged();


        }
    }


    /**
     * Loads the group's factories, selects at most the first 10, saves their eids, builds the
     * legend and then loads the four factory charts.
     */
    private void getFactoryByGroup() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().getFactoryByGroup();
            }

            @Override
            protected void onPostExecute(String getResult) {
                // On failure an existing legend is replaced by an empty one, and the selection
                // stays null, so the next finished page load asks for the factories again.
                if (CN.checkRespond(getActivity(), getResult) == false) {
                    if (groupLegendItemAdapter != null) {
                        List<FactoryInGroupInfo.FactoryInGroupData> data = new ArrayList<>();
                        groupLegendItemAdapter = new GroupLegendItemAdapter(getActivity(), data, colorList);
                        rvLegend.setAdapter(groupLegendItemAdapter);
                    }
                    return;
                }
                Gson gson = new Gson();
                inGroupInfo = gson.fromJson(getResult, FactoryInGroupInfo.class);
                if (inGroupInfo.getResult() == null || inGroupInfo.getResult().getData() == null) {
                    if (groupLegendItemAdapter != null) {
                        List<FactoryInGroupInfo.FactoryInGroupData> data = new ArrayList<>();
                        groupLegendItemAdapter = new GroupLegendItemAdapter(getActivity(), data, colorList);
                        rvLegend.setAdapter(groupLegendItemAdapter);
                    }
                    return;
                }
                myChooseFactoryList = new ArrayList<>();

                List<FactoryInGroupInfo.FactoryInGroupData> list = inGroupInfo.getResult().getData();
                // With 14 factories, for example, only the first 10 are selected, matching the ten
                // legend colours.
                if (list.size() < 10) {
                    myChooseFactoryList.addAll(list);
                } else {
                    for (int i = 0; i < 10; i++) {
                        myChooseFactoryList.add(list.get(i));
                    }
                }
                List<String> eids = new ArrayList<>();
                for (FactoryInGroupInfo.FactoryInGroupData item : myChooseFactoryList) {
                    eids.add(item.getEid());
                }
                // The saved string is the eid list without brackets, such as "e1, e2".
                SpfsUtils.write(getActivity(), SpfsUtils.GROUP_CHOOSE_FACTORY,
                        Arrays.toString(eids.toArray()).replace("[", "").replace("]", ""));
                groupLegendItemAdapter = new GroupLegendItemAdapter(getActivity(), myChooseFactoryList, colorList);
                rvLegend.setAdapter(groupLegendItemAdapter);
                getDataAfterGetCid();


            }

        }.execute();

    }


    /**
     * 获取总处理量和总出水量
     */
    private void totalInWater() {
        // Takes no factory ids, so the totals do not change with the legend selection.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().totalInWater();
            }

            // A failed request shows "---"; a missing total shows "--"; a null result leaves the
            // previous figures. A reply that comes after the view has gone (another tab) is dropped.
            protected void onPostExecute(String getResult) {
                if (isVisible() == false) {
                    return;
                }
                if (CN.checkRespond(getActivity(), getResult) == false) {
                    tvCumulativeIntake.setText("---");
                    tvCumulativemount.setText("---");
                    return;
                }
                Gson gson = new Gson();
                TotalInWaterInfo totalInWaterInfo;
                totalInWaterInfo = gson.fromJson(getResult, TotalInWaterInfo.class);
                TotalInWaterInfo.TotalInWaterResult result = totalInWaterInfo.getResult();
                if (result == null) {
                    return;
                }
                tvCumulativeIntake.setText(result.getTotalIn() == null ? "--" : result.getTotalIn() + "");
                tvCumulativemount.setText(result.getTotalOut() == null ? "--" : result.getTotalOut() + "");

            }

        }.execute();

    }

    /**
     * 获取所选月份各水厂的产水量与药剂数据
     */
    private void getCountDrugAndOut() {
        // The month and the eids are read on the calling thread before the task starts, so the
        // request uses the values from the moment of the call.
        List<String> eids = new ArrayList<>();
        String time = tvMonthlyProductionMonth.getText().toString();

        if (myChooseFactoryList == null || myChooseFactoryList.size() <= 0) {
            return;
        }
        for (FactoryInGroupInfo.FactoryInGroupData item : myChooseFactoryList) {
            eids.add(item.getEid());
        }
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().getCountDrugAndOut(eids, time);
            }

            protected void onPostExecute(String getResult) {
                // The chart and its series are emptied before the reply is checked, so a failure
                // leaves an empty chart instead of the previous month's data.
                combinedChartAdapter.setEmpatyView();
                xName.clear();
                lineData.clear();
                chartData.clear();
                if (CN.checkRespond(getActivity(), getResult) == false) {
                    combinedChartAdapter.setEmpatyView();
                    return;
                }
                Gson gson = new Gson();
                CountDrugAndOutInfo info = gson.fromJson(getResult, CountDrugAndOutInfo.class);
                if (info == null || info.getResult() == null || info.getResult().getData() == null) {
                    combinedChartAdapter.setEmpatyView();
                    return;
                }
                countDrugAndOutInfoData = info.getResult().getData();
                // Null entries are skipped. Each remaining factory adds one x label, one line
                // value (total) and one bar value (mpower).
                for (int i = 0; i < countDrugAndOutInfoData.size(); i++) {
                    CountDrugAndOutInfo.CountDrugAndOutInfoData data = countDrugAndOutInfoData.get(i);
                    if (data == null) {
                        continue;
                    }
                    xName.add(data.getNickname());
                    lineData.add(data.getTotal());
                    chartData.add(data.getMpower());
                }
                combinedChartAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

    /**
     * Shared with RealTimeAlarmAdapter, so it is cleared and refilled in place.
     */
    private List<AllAlarmByGroupInfo.AllAlarmByGroupData> allAlarmByGroupData;

    /**
     * 获取实时报警
     */
    private void getAllAlarmBygroup() {

        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().getAllAlarmBygroup();
            }

            protected void onPostExecute(String getResult) {
                // Cleared first, so a failed reply shows an empty alarm list.
                allAlarmByGroupData.clear();
                if (CN.checkRespond(getActivity(), getResult) == false) {
                    realTimeAlarmAdapter.notifyDataSetChanged();
                    return;
                }
                Gson gson = new Gson();
                AllAlarmByGroupInfo allAlarmByGroupInfo = gson.fromJson(getResult, AllAlarmByGroupInfo.class);
                if (allAlarmByGroupInfo == null || allAlarmByGroupInfo.getResult() == null || allAlarmByGroupInfo.getResult().getData() == null) {
                    realTimeAlarmAdapter.notifyDataSetChanged();
                    return;
                }
                allAlarmByGroupData.addAll(allAlarmByGroupInfo.getResult().getData());
                realTimeAlarmAdapter.notifyDataSetChanged();
            }

        }.execute();
    }

    /**
     * 获取报警趋势
     */
    private void countAffairTotal() {

        // Failed or empty replies leave the trend chart as it was.
        List<String> eids = new ArrayList<>();

        if (myChooseFactoryList == null || myChooseFactoryList.size() <= 0) {
            return;
        }
        for (FactoryInGroupInfo.FactoryInGroupData item : myChooseFactoryList) {
            eids.add(item.getEid());
        }

        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().countAffairTotal(eids);
            }

            protected void onPostExecute(String getResult) {

                if (CN.checkRespond(getActivity(), getResult) == false) {
                    return;
                }
                Gson gson = new Gson();
                CountAffairTotalInfo countAffairTotalInfo = gson.fromJson(getResult, CountAffairTotalInfo.class);

                if (countAffairTotalInfo == null) {
                    return;
                }
                // Stored before the data list is checked, so the tap popup reads this result even
                // when the chart was not redrawn.
                countAffairTotalResult = countAffairTotalInfo.getResult();
                if (countAffairTotalResult == null || countAffairTotalResult.getDataList() == null) {
                    return;
                }
                mpLineChartAdapter.setData(countAffairTotalResult.getDataList(), colorList, countAffairTotalResult.getTimeList());
            }

        }.execute();
    }

    /**
     * 获取处理能力条形图
     */
    private void getFactoryPowerGroup() {

        // Failed replies show the bar chart's empty view. The stored list is what a bar tap
        // indexes into.
        List<String> eids = new ArrayList<>();

        if (myChooseFactoryList == null || myChooseFactoryList.size() <= 0) {
            return;
        }
        for (FactoryInGroupInfo.FactoryInGroupData item : myChooseFactoryList) {
            eids.add(item.getEid());
        }

        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().getFactoryPowerGroup(eids);
            }

            protected void onPostExecute(String getResult) {
                if (CN.checkRespond(getActivity(), getResult) == false) {
                    mpHorizontalBarChartAdapter.setEmptyView();
                    return;
                }
                Gson gson = new Gson();
                FactoryPowerGroupInfo factoryPowerGroupInfo = gson.fromJson(getResult, FactoryPowerGroupInfo.class);

                if (factoryPowerGroupInfo == null || factoryPowerGroupInfo.getResult() == null) {
                    mpHorizontalBarChartAdapter.setEmptyView();
                    return;
                }
                factoryPowerGroupDataLists = factoryPowerGroupInfo.getResult().getData();
                mpHorizontalBarChartAdapter.setData(factoryPowerGroupDataLists);
            }

        }.execute();
    }

    /**
     * 获取实时出水口的高频指标和低频指标
     */
    private void getOutParam() {


        // Without chosen factories nothing is requested, and the watched tids stay as they were.
        List<String> eids = new ArrayList<>();

        if (myChooseFactoryList == null || myChooseFactoryList.size() <= 0) {
            return;
        }
        for (FactoryInGroupInfo.FactoryInGroupData item : myChooseFactoryList) {
            eids.add(item.getEid());
        }

        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().getOutParam(eids);
            }

            // Both lists are cleared and refilled from the response; stringList gets every param
            // tid of every factory. Subscription starts only while the fragment is visible on API
            // 19+. The chart page reloads even after a failure, and its finished load then feeds
            // the tags. A reply that comes after the view has gone (another tab) is dropped.
            protected void onPostExecute(String getResult) {
                if (isVisible() == false) {
                    return;
                }
                outParamInfoDataLists.clear();
                stringList.clear();
                if (CN.checkRespond(getActivity(), getResult)) {
                    Gson gson = new Gson();
                    OutParamInfo info = gson.fromJson(getResult, OutParamInfo.class);
                    if (info != null && info.getResult() != null && info.getResult().getData() != null
                            && info.getResult().getData().size() > 0 && info.getResult().getData().get(0) != null) {
                        // Data is taken only when the list is non-empty and its first factory is
                        // non-null. Every tid of every parameter is then added to stringList,
                        // including null tids.
                        outParamInfoDataLists.addAll(info.getResult().getData());
                        for (int i = 0; i < outParamInfoDataLists.size(); i++) {
                            OutParamInfo.OutParamInfoResult.OutParamInfoDataList outParamInfoData = outParamInfoDataLists.get(i);
                            if (outParamInfoData == null || outParamInfoData.getParamList() == null) {
                                continue;
                            }
                            List<OutParamInfo.OutParamInfoResult.OutParamInfoParamListInfo> paramList = outParamInfoData.getParamList();
                            for (int j = 0; j < paramList.size(); j++) {
                                stringList.add(paramList.get(j).getTid());
                            }
                        }
                        if (isVisible() == false) {
                            return;
                        }
                        if (Build.VERSION.SDK_INT >= 19 && jsFormServiceUtils != null) {
                            jsFormServiceUtils.getData(stringList, data -> {});
                        }
                    }
                }
                // The chart page loads after every reply that reaches this point, even with no
                // data, and its finished load then calls setDataForWebView with the list just
                // built.
                webViewForRealtimeEffuent.loadUrl("https://charts.example/static/dataIframeTest.html");
                effuentQualityItemAdapter.notifyDataSetChanged();
            }

        }.execute();
    }

    /**
     * 获取药剂统计饼状图数据
     */
    private void totalDrugCountByEid() {
        // Takes no factory ids. A failed or empty reply leaves the pie chart as it was.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().totalDrugCountByEid();
            }

            protected void onPostExecute(String getResult) {
                if (CN.checkRespond(getActivity(), getResult) == false) {
                    return;
                }
                Gson gson = new Gson();
                TotalDrugCountInfo info = gson.fromJson(getResult, TotalDrugCountInfo.class);

                if (info == null || info.getResult() == null) {
                    return;
                }

                totalDrugCountDataLists = info.getResult().getData();
                mpPieChartAdapter.setData(totalDrugCountDataLists);
            }

        }.execute();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
