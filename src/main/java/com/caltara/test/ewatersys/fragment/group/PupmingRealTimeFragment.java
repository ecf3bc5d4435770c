/*
 * Shows a list of real-time rows fetched over HTTP, then updates their values live from messages
 * sent through a JavaScript bridge hosted in a WebView. Each onResume finds the RecyclerView,
 * creates the bridge with its two listeners, and configures the list. When the bridge page
 * finishes loading, an AsyncTask fetches the list for the current type. On success it builds the
 * adapter and collects every param tid into stringList. The API callback applies returned tag
 * values and subscribes to one "tid_" event per collected tid, and each event updates matching
 * params and redraws their row. onPause cancels the fetch and drops the model and adapter, which
 * stops further updates.
 */
package com.caltara.test.ewatersys.fragment.group;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.group.MonitoringOfPumingActivity;
import com.caltara.test.ewatersys.adapter.group.PupmingRealTimeItemAdapter;
import com.caltara.test.ewatersys.dialog.LoadingDialog;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.JSApiCallBackInfo;
import com.caltara.test.ewatersys.model.group.PupmingRealTimeInfo;
import com.caltara.test.ewatersys.utils.JSFormServiceUtils;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

public class PupmingRealTimeFragment extends Fragment  implements View.OnClickListener {
    private View  view;
    private List<String> data ;
    private LoadingDialog loadingDialog;
    private RecyclerView recyclerView;
    private MyAsyncTask myAsyncTask;
    private JSFormServiceUtils jsFormServiceUtils;
    private PupmingRealTimeInfo  pupmingRealTimeInfo;
    private PupmingRealTimeItemAdapter pupmingRealTimeItemAdapter;
    /**
     * Tids from the last successful load, in row then param order. The API callback reads it to
     * choose which events to subscribe to.
     */
    private List<String> stringList = new ArrayList<>();

    /**
     * Sent as the request parameter; stays "0" when the fragment has no arguments or no "type"
     * key.
     */
    private String type="0";
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field, so a later onCreateView on the same instance
        // returns the existing view instead of inflating again.
        if(view ==null){
            view = inflater.inflate(R.layout.fragment_pipming_real_time, null);
        }
        Bundle bundle = getArguments();
        if (bundle != null){
            type = bundle.getString("type","0");
        }
        return view;
    }

    /**
     * Must run before initData, which configures this RecyclerView.
     */
    private void initView(){
        recyclerView = view.findViewById(R.id.home_rv);
    }


    private void setListener(){
        // A new bridge and new listeners are created on every onResume.
        jsFormServiceUtils = new JSFormServiceUtils(getActivity());
        jsFormServiceUtils.setApiCallbackListener((code, errJsonStr, paramJsonStrs) -> {
            // A missing or empty payload is ignored; only the first string is parsed.
            if (paramJsonStrs == null || paramJsonStrs.length == 0) return;
            String json = paramJsonStrs[0];
            JSApiCallBackInfo  jsApiCallBackInfo = new Gson().fromJson(json, JSApiCallBackInfo.class);
            if (jsApiCallBackInfo == null || jsApiCallBackInfo.getTags()== null) return;
            List<JSApiCallBackInfo.Tags> tags = jsApiCallBackInfo.getTags();
            // Tag values are applied and event subscriptions are made on the UI thread.
            getActivity().runOnUiThread(() -> {
                for (int i = 0; i < tags.size(); i++) {
                        String cid = tags.get(i).getTid();
                    // An empty tid skips only that tag. Later tags are still applied and the
                    // "tid_" subscriptions below still run.
                    if (TextUtils.isEmpty(cid)) continue;
                    JSApiCallBackInfo.Tags  tagsValue = tags.get(i);
                    setWebviewCallBack(cid,tagsValue);
                }
                // Event names are "tid_" plus the tid; the event listener strips this prefix
                // again. For example, tid "A12" subscribes to "tid_A12", which maps back to "A12".
                for (int s = 0; s < stringList.size(); s++) {
                    jsFormServiceUtils.eventBook("tid_"+stringList.get(s));
                }
            });

        });


        jsFormServiceUtils.setEventBookbackListener((eventName, infoJsonStr, paramJsonStrs) -> {
            if (paramJsonStrs == null || paramJsonStrs.length == 0) return;
            String json = paramJsonStrs[0];
            // Unlike the API callback, each event carries a single Tags object rather than a list.
            JSApiCallBackInfo.Tags  jsApiCallBackInfo = new Gson().fromJson(json, JSApiCallBackInfo.Tags.class);
            getActivity().runOnUiThread(() -> {
                // replace removes every "tid_" occurrence in the name, not only the leading one.
                String name = eventName.replace("tid_","");
                setWebviewCallBack(name,jsApiCallBackInfo);
            });
        });

        // Keeps every navigation inside this WebView instead of handing it to another app.
        jsFormServiceUtils.getWebView().setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            // The list fetch starts only from here, so no data is requested until the bridge page
            // has loaded. Each finished page load starts a new task.
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                //加载完毕---
                getMillsParam();

            }
        });
    }

    private void initData(){
        loadingDialog = new LoadingDialog.Builder(getActivity()).create();
        data = new ArrayList<>();

        LinearLayoutManager linearLayoutManager =  new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A fresh animator replaces the default one, so the zero durations and the later flag are
        // applied to it.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (myAsyncTask != null){
            // After cancellation AsyncTask does not call onPostExecute, so no adapter is built for
            // a paused fragment.
            myAsyncTask.cancel(true);
            myAsyncTask = null;
        }
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        // With the model null, setWebviewCallBack ignores incoming values. With the adapter null,
        // no row is notified.
        if (pupmingRealTimeInfo != null){
            pupmingRealTimeInfo = null;
        }
        if (pupmingRealTimeItemAdapter != null){
            pupmingRealTimeItemAdapter = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initView();
        setListener();
        initData();

    }



    @Override
    public void onClick(View v) {

    }

    private void getMillsParam(){
        myAsyncTask = new MyAsyncTask();
        myAsyncTask.execute();
    }

    /**
     * Shows the loading dialog, fetches on a background thread, then builds the list on the UI
     * thread.
     */
    class MyAsyncTask extends AsyncTask <Void,Void,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (loadingDialog != null && !loadingDialog.isShowing()){
                loadingDialog.show();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            // A blocking network call, made off the UI thread.
            return  OkHttpHelp.getInstance().getAllNetWorkAndParm(type);
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        protected void onPostExecute(String result) {
            // The dialog is closed before the response is checked, so it also closes on failure.
            loadingDialog.dismiss();
            if(CN.checkRespond(getActivity(),result)) {//请求成功
                pupmingRealTimeInfo = new Gson().fromJson(result, PupmingRealTimeInfo.class);
                if (pupmingRealTimeInfo != null && pupmingRealTimeInfo.getResult() != null&& pupmingRealTimeInfo.getResult().getData() != null){
                    List<PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData> dataInfos = pupmingRealTimeInfo.getResult().getData();
                    pupmingRealTimeItemAdapter = new PupmingRealTimeItemAdapter(getActivity(), pupmingRealTimeInfo.getResult().getData());
                    // Cleared first so that a repeated load does not duplicate tids. Null tids are
                    // added as they are.
                    stringList.clear();
                    for (int i = 0; i < dataInfos.size(); i++) {
                        if (dataInfos.get(i) != null && dataInfos.get(i).getParamList() != null) {
                            for (int k = 0; k < dataInfos.get(i).getParamList().size(); k++) {
                                String cid = dataInfos.get(i).getParamList().get(k).getTid();
                                stringList.add(cid);
                            }
                        }
                    }
                    jsFormServiceUtils.getData(stringList, data -> {

                    });
                    // Stable ids must be set before setAdapter, because RecyclerView rejects the
                    // change once the adapter has observers.
                    pupmingRealTimeItemAdapter.setHasStableIds(true);
                    recyclerView.setAdapter(pupmingRealTimeItemAdapter);
                    // A row tap opens the detail activity, passing that row's data item as the
                    // "pupmingRealTimeData" extra.
                    pupmingRealTimeItemAdapter.setOnItemClickListener(position -> {
                        if (pupmingRealTimeInfo != null && pupmingRealTimeInfo.getResult() != null&& pupmingRealTimeInfo.getResult().getData() != null) {
                            Intent intent = new Intent(getActivity(), MonitoringOfPumingActivity.class);
                            intent.putExtra("pupmingRealTimeData",pupmingRealTimeInfo.getResult().getData().get(position));
                            startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    /**
     * Scans every row and every param for the given tid. Each match gets the new value, alert
     * level and any range bounds present, and its row is redrawn. A tid found in rows 1 and 4
     * updates and notifies both rows.
     */
    private void setWebviewCallBack(String cid,JSApiCallBackInfo.Tags post){
        // Updates are skipped while the fragment is hidden or before a list has loaded.
        if (isVisible() && pupmingRealTimeInfo != null && pupmingRealTimeInfo.getResult() != null && pupmingRealTimeInfo.getResult().getData() != null ){
            for (int i = 0; i < pupmingRealTimeInfo.getResult().getData().size(); i++) {
                if (pupmingRealTimeInfo.getResult().getData().get(i) == null|| pupmingRealTimeInfo.getResult().getData().get(i).getParamList() == null){
                    continue;
                }
                for (int k = 0; k < pupmingRealTimeInfo.getResult().getData().get(i).getParamList().size(); k++) {
                    String  myCid = pupmingRealTimeInfo.getResult().getData().get(i).getParamList().get(k).getTid();
                    if (cid.equals(myCid)){
                        PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData.PupmingRealTimeList millsParamDataInfo = pupmingRealTimeInfo.getResult().getData().get(i).getParamList().get(k);
                        millsParamDataInfo.setValue((double) post.getValue());
                        millsParamDataInfo.setLevel(post.getAlertNow());
                        // Each bound is overwritten only when the message supplies it; otherwise
                        // the previous bound is kept.
                        if (post.getRangeInfo() != null){
                            if (post.getRangeInfo().getRupper() != null){
                                millsParamDataInfo.setRunpper((double) post.getRangeInfo().getRupper());
                            }
                            if (post.getRangeInfo().getRunder() != null){
                                millsParamDataInfo.setRundder((double) post.getRangeInfo().getRunder());
                            }
                        }
                        final int finalI = i;
                        if (isVisible()) {
                            // The adapter is checked again inside the posted task, since onPause
                            // may have cleared it before the task runs.
                            getActivity().runOnUiThread(() -> {
                                if (pupmingRealTimeItemAdapter != null) {
                                    pupmingRealTimeItemAdapter.notifyItemChanged(finalI);
                                }
                            });
                        }
                    }
                }
            }
        }
    }
}
