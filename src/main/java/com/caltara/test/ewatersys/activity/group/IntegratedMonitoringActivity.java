/*
 * Fetches a group's monitoring rows and keeps them current from two sources. When the
 * JSFormServiceUtils web view finishes loading a page, findGroupMonitor refills the shared data
 * list behind the adapter and rebuilds stringList with each row's flow tid. Values pushed from the
 * web side arrive through the API and event-book listeners, and setWebviewCallBack writes them
 * onto matching rows. Separately, a Timer started in initData calls getParamsHistory every 3
 * seconds to compute each row's total since midnight. onDestroy stops the timer, its task and the
 * thread that scheduled them.
 */
package com.caltara.test.ewatersys.activity.group;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.group.IntegeratedMonitoringAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.JSApiCallBackInfo;
import com.caltara.test.ewatersys.model.group.HistoryPupmingToPlantInfo;
import com.caltara.test.ewatersys.model.group.IntegratedMonitoringInfo;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.GsonUtil;
import com.caltara.test.ewatersys.utils.JSFormServiceUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流量监测模块
 */

public class IntegratedMonitoringActivity extends BaseAppCompatActivity {

    //RecyclerView
    private RecyclerView rvData;
    //定时器
    private Timer timer;
    /**
     * Repeating poll task, created on the helper thread; kept so onDestroy can cancel it.
     */
    private TimerTask task;
    /**
     * Helper thread that schedules the task; onDestroy passes it to destroyThread.
     */
    private Thread thread;
    /**
     * Flow tids of the current rows, in row order. findGroupMonitor rewrites it and the timer
     * thread joins it, so both do so while holding its lock.
     */
    private List<String> stringList;
    private JSFormServiceUtils jsFormServiceUtils;
    private IntegratedMonitoringInfo integratedMonitoringInfo;
    /**
     * Rows shown by the adapter. The same list instance is cleared and refilled in place because
     * the adapter was built around it.
     */
    private List<IntegratedMonitoringInfo.IntegratedMonitoringResult.IntegratedMonitoringData> data;
    private IntegeratedMonitoringAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_integrated_monitoring;
    }

    @Override
    protected void initView() {
        rvData = (RecyclerView)findViewById(R.id.rv_integerted_data);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvData.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        data = new ArrayList<>();
        // The adapter keeps this list instance, so later clear and addAll calls change what it
        // shows once it is notified.
        adapter = new IntegeratedMonitoringAdapter(this,data);
        rvData.setAdapter(adapter);

    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("综合监测");
        // getParamsHistory returns early while this list is still null.
        stringList = new ArrayList<>();
        //开始定时获取历史数据
        timer = new Timer();
        runOnUiThread(new TimerTask() {
            @Override
            public void run() {
                // The Runnable given to runOnUiThread only starts this helper thread, which
                // creates the task. The task then runs on the Timer's own thread. The two null
                // checks skip scheduling if onDestroy has already cleared timer.
                thread = new Thread(() -> {
                    if (timer != null) {
                        task = new TimerTask() {
                            @Override
                            public void run() {
                                //获取当天历史数据
                                getParamsHistory();
                            }
                        };
                        if (timer != null) {
                            // A delay of 0 means the first poll can run before findGroupMonitor
                            // has filled stringList, while the list is still empty.
                            timer.schedule(task, 0, 3000);
                        }
                    }
                });
                thread.start();
            }
        });
    }



    //设置监听
    @Override
    protected void setListener() {
        jsFormServiceUtils = new JSFormServiceUtils(this);
        // paramJsonStrs[0] is parsed as an object with a tags array, and each tag is applied on
        // the UI thread. Afterwards every current tid is subscribed under the name "tid_" plus the
        // tid, which is the name form the event-book listener strips.
        jsFormServiceUtils.setApiCallbackListener((count, errJsonStr, paramJsonStrs) -> {
            if (paramJsonStrs != null && paramJsonStrs.length != 0) {
                String respon = paramJsonStrs[0];
                JSApiCallBackInfo info = new Gson().fromJson(respon, JSApiCallBackInfo.class);
                if (info != null && info.getTags() != null) {
                    final List<JSApiCallBackInfo.Tags> tags = info.getTags();
                    runOnUiThread(() -> {
                        for (int j = 0; j < tags.size(); j++) {
                            String cids = tags.get(j).getTid();
                            // A null or empty tid is skipped; the remaining tags and the
                            // eventBook refresh below still run.
                            if (cids == null || TextUtils.isEmpty(cids)) {
                                continue;
                            } else {
                                JSApiCallBackInfo.Tags post = tags.get(j);
                                setWebviewCallBack(cids, post);
                            }
                        }
                        //刷新
                        for (int i = 0; i < stringList.size(); i++) {
                            jsFormServiceUtils.eventBook("tid_" + stringList.get(i));
                        }
                    });
                }
            }

        });
        // Each pushed event is named "tid_" plus a tid, and its first param is parsed as a single
        // tag. The prefix is removed so the name can be matched against row flow tids.
        jsFormServiceUtils.setEventBookbackListener((eventName, infoJsonStr, paramJsonStrs) -> {
            if (paramJsonStrs != null && paramJsonStrs.length != 0) {
                String respon = paramJsonStrs[0];
                JSApiCallBackInfo.Tags info = new Gson().fromJson(respon, JSApiCallBackInfo.Tags.class);
                runOnUiThread(() -> {
                    setWebviewCallBack(eventName.replace("tid_", ""), info);
                });
            }

        });
        // Links are opened inside the same web view instead of being handed elsewhere.
        jsFormServiceUtils.getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);// 载入页面
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Every finished page load, including links followed through
                // shouldOverrideUrlLoading, triggers a fresh fetch of the rows.
                findGroupMonitor();
            }

        });
    }

    @SuppressLint("StaticFieldLeak")
    private void findGroupMonitor(){
        new AsyncTask<Void,Void,String>(){
            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().findGroupMonitor();
            }

            @Override
            @TargetApi(Build.VERSION_CODES.KITKAT)
            protected void onPostExecute(String respond) {
                // The list is emptied before the response is checked, so a failed or unparsable
                // response leaves no rows in it.
                data.clear();

                if (CN.checkRespond(IntegratedMonitoringActivity.this,respond)){
                    integratedMonitoringInfo = new GsonUtil().changeGsonToBean(respond,IntegratedMonitoringInfo.class);

                    if (integratedMonitoringInfo != null && integratedMonitoringInfo.getResult() != null){
                        List<IntegratedMonitoringInfo.IntegratedMonitoringResult.IntegratedMonitoringData> mData = integratedMonitoringInfo.getResult().getData();
                        if (mData != null) {
                            data.addAll(mData);
                        }

                        if (mData != null && mData.size() > 0){
                            // Locked because getParamsHistory joins this list on the timer thread.
                            synchronized (stringList) {
                                stringList.clear();
                                for (int i = 0; i < mData.size();i++){
                                    stringList.add(mData.get(i).getFlowTid());
                                }
                            }

                            // The callback passed here is empty, so nothing is read back from this
                            // call.
                            jsFormServiceUtils.getData(stringList, data -> {

                            });
                        }
                    }
                }
            }
        }.execute();
    }

    //综合检测用电量
    @SuppressLint("StaticFieldLeak")
    private void getParamsHistory(){
        // 未获取平台数据
        if (stringList == null) {
            return;
        }

        HistoryPupmingToPlantInfo info = new HistoryPupmingToPlantInfo();
        info.setFeature("staAt");
        synchronized (stringList) {
            // The tids are sent as a single comma-separated string in row order.
            info.setTid(GsonUtil.join(stringList, ","));
        }

        try {
            // stFrom is today's 00:00:00 in milliseconds, parsed from a yyyy/MM/dd date. If
            // parsing fails, stFrom is left unset and the request is still sent.
            info.setStFrom(DateUtils.string2Long(DateUtils.getNowYearAndMonthAndDay() + " 00:00:00", "yyyy/MM/dd HH:mm:ss"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        info.setStTo(0);

        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().getParamsHistory(IntegratedMonitoringActivity.this, new GsonUtil().createGsonString(info));
            }

            @Override
            protected void onPostExecute(String respond) {
                if (TextUtils.isEmpty(respond)) {
                    return;
                }

                // A non-zero code shows the server's message and stops. A JSONException leaves
                // result as an empty string, which is still passed on to changeGsonToMaps.
                String result = "";
                try {
                    JSONObject mJSONObj = new JSONObject(respond);
                    int code = mJSONObj.getInt("code");
                    if (code != 0) {
                        ToastManager.makeToast(IntegratedMonitoringActivity.this, mJSONObj.getString("message"));
                        return;
                    }
                    result = mJSONObj.getString("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //获取数据
                Map<String, Map<String, List<Map<String, Double>>>> valueMap = new GsonUtil().changeGsonToMaps(result);
                if (valueMap != null && valueMap.size()>0){
                    Map<String, List<Map<String, Double>>> valueMapSort = new HashMap<>();
                    // Rekeys the points lists by the tids in stringList. Tids missing from the
                    // response map to null.
                    for (int i = 0; i < stringList.size(); i++) {
                        String cid = stringList.get(i);
                        // Takes the "points" list for each tid; a tid without an entry maps to null.
                        valueMapSort.put(cid, valueMap.get(cid) == null ? null : valueMap.get(cid).get("points"));
                    }

                    for (int i = 0; i < data.size(); i++) {

                        IntegratedMonitoringInfo.IntegratedMonitoringResult.IntegratedMonitoringData monitoringData = data.get(i);
                        // Rows without points are skipped; later rows are still updated.
                        if (valueMapSort.get(monitoringData.getFlowTid())==null || valueMapSort.get(monitoringData.getFlowTid()).isEmpty()){
                            continue;
                        }

                        //取出第一个元素
                        Map<String, Double> stringDoubleMap = valueMapSort.get(monitoringData.getFlowTid()).get(0);
                        if (stringDoubleMap.get("sqLen") != null && stringDoubleMap.get("sqLen")>0){
                            Double square = stringDoubleMap.get("square");
                            if (square == null){
                                square = 0.0;
                            }
                            // The rounded mean square/sqLen is scaled by the hours elapsed since
                            // midnight. For example, square 120 and sqLen 4 give 30. At 06:30 the
                            // elapsed time is 23,400,000 ms, or 6.5 h, so totalValue becomes 195.
                            Double firstValue = square/stringDoubleMap.get("sqLen");
                            long finalVlue = Math.round(firstValue);

                            long beginTime = 0;
                            try {
                                beginTime = DateUtils.string2Long(DateUtils.getCurrentDateStr() + " 00:00:00", "yyyy/MM/dd HH:mm:ss");
                                long endTime = DateUtils.string2Long(DateUtils.getCurrentDateStr() + " " + DateUtils.currentTime3(), "yyyy/MM/dd HH:mm:ss");

                                // Millisecond difference converted to fractional hours in float.
                                float costhouds = endTime - beginTime;
                                float costHour = costhouds / (60 * 60 * 1000);
                                monitoringData.setTotalValue(finalVlue*costHour);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    // One full redraw after all rows are updated. It is skipped when the result
                    // map is null or empty.
                    adapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    /**
     * Applies one tag to every row whose flow tid equals tids, duplicates included, storing the
     * tag's value and current alert level. Each changed row is redrawn by position on the UI
     * thread. The method does nothing when there are no rows.
     */
    private void setWebviewCallBack(String tids, JSApiCallBackInfo.Tags post) {
        if (data==null||data.size()==0)return;
        for (int i=0;i<data.size();i++){
            IntegratedMonitoringInfo.IntegratedMonitoringResult.IntegratedMonitoringData integratedMonitoringData = data.get(i);
            String flowTid = integratedMonitoringData.getFlowTid();
            if (tids.equals(flowTid)) {
                integratedMonitoringData.setFlowValue(post.getValue());
                integratedMonitoringData.setFlowLevel(post.getAlertNow());

                int finalI = i;
                runOnUiThread(() -> {
                    if (adapter != null) {
                        adapter.notifyItemChanged(finalI);
                    }
                });
            }
        }

    }

    //销毁
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the task and timer stops further getParamsHistory polls once the activity is
        // gone.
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
    }

    private void destroyThread() {
        try {
            // Only a thread still in the RUNNABLE state is interrupted. Thread.sleep pauses the
            // thread running onDestroy, not the helper. In every case the reference is cleared in
            // finally.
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

}
