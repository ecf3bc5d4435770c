/*
 * Shows a date-range history of approvals as an expandable list, where each group is a string
 * returned by the range query and its children are loaded only when the group is opened. initData
 * sets the range from one month back to today and starts the first request. Picking either date in
 * a popup runs the same request again. Each range result replaces the adapter and empties the
 * shared map of child results, which is keyed by group position and gains an entry as each group
 * is expanded. Only one group stays open at a time, and every expansion sends a new child request.
 */
package com.caltara.test.ewatersys.activity.home;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.ApproveHistoryAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.dialog.LoadingDialog;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.approve.ApproveHistoryInfo;
import com.caltara.test.ewatersys.model.approve.ApproveInfo;
import com.caltara.test.ewatersys.popwindow.DataCheckDialog;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.FastJsonTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApproveHistoryActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private ExpandableListView expandableListView;
    private Button btnStartTimes;
    private Button btnStopTimes;
    private ApproveHistoryAdapter approveHistoryAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Last parsed range response; initHttpData reads the group strings from it.
     */
    private ApproveHistoryInfo approveHistoryInfo;
    private ApproveInfo approveInfo;
    private List<String> groupList;
    /**
     * Child results keyed by group position; this same map instance is handed to the adapter, so
     * entries put here reach it without being passed again.
     */
    private Map<Integer, ApproveInfo> approveInfoMap;
    private String mEndTime;
    private String mStartTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_approve_history;
    }

    @Override
    protected void initView() {
        expandableListView = findViewById(R.id.approve_history_item);
        btnStartTimes = findViewById(R.id.btn_start_times);
        btnStopTimes = findViewById(R.id.btn_stop_times);
    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("历史记录");
        // The start button shows the date one month before today and the stop button shows today;
        // the text of both buttons is read back later as the query range.
        btnStartTimes.setText(DateUtils.laterMonth(DateUtils.getCurrentDateStr(), -1));
        btnStopTimes.setText(DateUtils.getCurrentDateStr());
        loadingDialog = new LoadingDialog.Builder(this).create();
        // The first query uses the same two dates with slashes turned into dashes, the same
        // conversion onClick applies when a date is changed.
        mStartTime = DateUtils.laterMonth(DateUtils.getCurrentDateStr(), -1).replace("/", "-");
        mEndTime = DateUtils.getCurrentDateStr().replace("/", "-");
        initHttp(mStartTime, mEndTime);
        approveInfoMap = new HashMap<>();
    }

    /**
     * 网络获取数据
     */
    private void initHttp(final String startTime, final String endTime) {
        // Runs the range request off the main thread; the loading dialog is dismissed as soon as a
        // reply arrives, before it is checked, so a rejected reply leaves the previous list on
        // screen.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingDialog.show();
                loadingDialog.setTitle(getString(R.string.load));
            }

            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().findApproveHistory(startTime, endTime);
            }

            @Override
            protected void onPostExecute(String respond) {
                loadingDialog.dismiss();
                if (CN.checkRespond(ApproveHistoryActivity.this, respond)) {
                    // The reply is parsed and the list rebuilt through initHttpData only when
                    // CN.checkRespond returns true.
                    approveHistoryInfo = FastJsonTools.createJsonToBean(respond, ApproveHistoryInfo.class);
                    initHttpData();
                }
            }
        }.execute();
    }

    /**
     * 获取二级网络数据
     */
    private void initDate(final String date, final int position) {
        // Loads the children of one expanded group, with date being that group's string and
        // position its index, used as the map key; unlike initHttp, the dialog is dismissed after
        // the adapter update, on both the accepted and the rejected path.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingDialog.show();
                loadingDialog.setTitle(getString(R.string.load));
            }

            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().findApprove(date);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(ApproveHistoryActivity.this, respond)) {
                    approveInfo = FastJsonTools.createJsonToBean(respond, ApproveInfo.class);
                    // Keying by position means a group expanded again overwrites its earlier entry
                    // instead of adding a second one.
                    approveInfoMap.put(position, approveInfo);
                    // The adapter redraws its children from this latest result only.
                    approveHistoryAdapter.reBuildChildView(approveInfo);
                }
                loadingDialog.dismiss();
            }
        }.execute();
    }

    /**
     * 在处理好一级分组列表和二级分组列表后，给UI界面的控件填充数据
     */
    private void initHttpData() {
        // The group strings come straight from the parsed result, and each one is later passed to
        // findApprove as the date of that group.
        groupList = approveHistoryInfo.getResult().getData();
        // Clearing before the new adapter is built drops children fetched for the previous range,
        // since a position in the new list may stand for a different group.
        approveInfoMap.clear();
        approveHistoryAdapter = new ApproveHistoryAdapter(this, groupList, approveInfoMap);
        expandableListView.setAdapter(approveHistoryAdapter);
    }

    @Override
    protected void setListener() {
        btnStartTimes.setOnClickListener(this);
        btnStopTimes.setOnClickListener(this);
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapsing every other group keeps at most one open, so the single result handed
                // to reBuildChildView matches the group that is showing.
                int count = expandableListView.getExpandableListAdapter().getGroupCount();
                for (int j = 0; j < count; j++) {
                    if (groupPosition != j) {
                        expandableListView.collapseGroup(j);
                    }

                }

                // Every expansion sends a new child request, even for a position that is already
                // in the map.
                initDate(groupList.get(groupPosition), groupPosition);
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_times:
                PopDataPicker startTimes = new PopDataPicker(ApproveHistoryActivity.this, btnStartTimes.getText().toString());
                startTimes.showAsDropDown(btnStartTimes);
                startTimes.setPickerCallBack(new PopDataPicker.PickerCallBack() {
                    @Override
                    public void onSelectAndShow(String dataStr) {
                        btnStartTimes.setText(dataStr);
                        // dataCheck gets both buttons after the new start date is set, and the
                        // request below then reads the text of both buttons, so whatever they hold
                        // after that call becomes the range.
                        DataCheckDialog.dataCheck(context, btnStartTimes, btnStopTimes);
                        initHttp(btnStartTimes.getText().toString().replace("/", "-"), btnStopTimes.getText()
                                .toString().replace("/", "-"));
                    }
                });

                break;

            case R.id.btn_stop_times:
                // Same flow as the start button, except the popup opens on the stop button's
                // current text and the picked date goes to that button.
                PopDataPicker stopTimes = new PopDataPicker(ApproveHistoryActivity.this, btnStopTimes.getText().toString());
                stopTimes.showAsDropDown(btnStopTimes);
                stopTimes.setPickerCallBack(new PopDataPicker.PickerCallBack() {

                    @Override
                    public void onSelectAndShow(String dataStr) {
                        btnStopTimes.setText(dataStr);
                        DataCheckDialog.dataCheck(context, btnStartTimes, btnStopTimes);
                        initHttp(btnStartTimes.getText().toString().replace("/", "-"), btnStopTimes.getText()
                                .toString().replace("/", "-"));
                    }
                });
                break;
        }
    }
}
