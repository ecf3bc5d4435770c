/*
 * Shows a filterable, paged list of alarm and event records inside an XScrollView that supports
 * load-more but not pull-to-refresh. Filters come from two date buttons, a keyword field and three
 * spinners, whose positions onItemSelected maps to mType, mLevel and mState; every filter change
 * calls onRefresh, which requests page 1 with a page size of 20. findAffairList fetches on a
 * background thread, and showPage stores the server's page number plus one in pageNo and its page
 * total in pageTotal. isLoadMore decides whether a response replaces mData or extends it.
 */
package com.caltara.test.ewatersys.activity.home;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.CallPoliceAdapter;
import com.caltara.test.ewatersys.adapter.SpinnerAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.CallPolice;
import com.caltara.test.ewatersys.model.CallPoliceModel;
import com.caltara.test.ewatersys.popwindow.DataCheckDialog;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.refresh.XScrollView;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.MessageHandler;
import com.caltara.test.ewatersys.view.ListViewForScrollView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警及事件
 */
public class CallPoliceActivity extends BaseAppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, XScrollView.IXScrollViewListener {
    private XScrollView scrollview;
    private Button btnStartTimes;
    private Button btnStopTimes;
    private EditText etSearch;
    private Button btnSearch;
    private List<CallPoliceModel> mData;
    private Spinner spinnerType;
    private Spinner spinnerGrade;
    private Spinner spinnerStatus;
    private ListViewForScrollView mListView;
    private CallPoliceAdapter mAdapter;
    /**
     * Set by onRefresh and onLoadMore before a request, and read when the response arrives to
     * choose between replacing and appending.
     */
    private boolean isLoadMore;
    /**
     * Next page to request: starts at 1, reset by onRefresh, and set to the server's page plus one
     * by showPage.
     */
    private int pageNo = 1;
    /**
     * Last page total reported by the server; onLoadMore stops once pageNo exceeds it.
     */
    private int pageTotal = 1;
    /**
     * Each filter is -1 for the spinner entries after the named ones, and otherwise holds the code
     * that onItemSelected assigns to the selected position.
     */
    int mType = -1;
    int mLevel = -1;
    int mState = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call_police;
    }

    @Override
    protected void initView() {
        MessageHandler.handlerPollingMessage(this, false);
        scrollview = (XScrollView) findViewById(R.id.scrollview);
        // The form and list live in a separately inflated layout that becomes the scroll view's
        // content, so the view lookups below go through contentView.
        LinearLayout contentView = (LinearLayout) View.inflate(this, R.layout.layout_call_police, null);
        btnStartTimes = (Button) contentView.findViewById(R.id.btn_start_times);
        btnStopTimes = (Button) contentView.findViewById(R.id.btn_stop_times);
        btnSearch = (Button) contentView.findViewById(R.id.btn_search);
        etSearch = (EditText) contentView.findViewById(R.id.et_search);
        spinnerType = (Spinner) contentView.findViewById(R.id.spinner_type);
        spinnerGrade = (Spinner) contentView.findViewById(R.id.spinner_grade);
        spinnerStatus = (Spinner) contentView.findViewById(R.id.spinner_status);
        mListView = (ListViewForScrollView) contentView.findViewById(R.id.grid_call_police);

        //设置上拉下拉
        scrollview.setPullRefreshEnable(false);
        scrollview.setPullLoadEnable(true);
        scrollview.setContentView(contentView);
    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("报警及事件");
        // The default range runs from one month before today up to today, both as strings from
        // DateUtils.
        btnStartTimes.setText(DateUtils.laterMonth(DateUtils.getCurrentDateStr(), -1));
        btnStopTimes.setText(DateUtils.getCurrentDateStr());
        mData = new ArrayList<CallPoliceModel>();
        // The type list ends in two identical entries, and setSelection(size - 1) below picks the
        // last one; onItemSelected maps it, like any position past the named entries, to -1.
        List<String> LTypeatas = new ArrayList<String>();
        LTypeatas.add("工艺类");
        LTypeatas.add("设备类");
        LTypeatas.add("其他");
        LTypeatas.add("全部");
        LTypeatas.add("全部");
        List<String> LGradeatas = new ArrayList<String>();
        LGradeatas.add("警告");
        LGradeatas.add("报警");
        LGradeatas.add("全部");
        LGradeatas.add("全部");
        List<String> LStatusatas = new ArrayList<String>();
        LStatusatas.add("未解除");
        LStatusatas.add("已解除");
        LStatusatas.add("全部");
        LStatusatas.add("全部");
        SpinnerAdapter LTypeDatasAdapter = new SpinnerAdapter<String>(this, R.layout.item_spinner, LTypeatas);
        SpinnerAdapter mLGradeDatasAdapter = new SpinnerAdapter<String>(this, R.layout.item_spinner, LGradeatas);
        SpinnerAdapter mLStatusDatasAdapter = new SpinnerAdapter<String>(this, R.layout.item_spinner, LStatusatas);
        LTypeDatasAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mLGradeDatasAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mLStatusDatasAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerType.setAdapter(LTypeDatasAdapter);
        spinnerType.setSelection(LTypeatas.size() - 1);
        spinnerGrade.setAdapter(mLGradeDatasAdapter);
        spinnerGrade.setSelection(LGradeatas.size() - 1);
        spinnerStatus.setAdapter(mLStatusDatasAdapter);
        spinnerStatus.setSelection(LStatusatas.size() - 1);
        // Initial load with the default dates and the selections made above.
        onRefresh();
    }

    @Override
    protected void setListener() {
        btnStartTimes.setOnClickListener(this);
        btnStopTimes.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        spinnerType.setOnItemSelectedListener(this);
        spinnerGrade.setOnItemSelectedListener(this);
        spinnerStatus.setOnItemSelectedListener(this);
        scrollview.setIXScrollViewListener(this);
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        isLoadMore = false;
        findAffairList(pageNo, 20);
        // The refresh indicator is stopped after 2 seconds whether or not the response has
        // arrived.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollview.stopRefresh(true);
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // For example, a response with page 3 of 3 sets pageNo to 4 and pageTotal to 3; since 3 <
        // 4, the next load-more only shows the no-more-content message.
        if (pageTotal < pageNo) {
            scrollview.stopLoadMore("没有更多内容了");
        } else {
            isLoadMore = true;
            findAffairList(pageNo, 20);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollview.stopLoadMore();
                }
            }, 2000);
        }
    }

    private void findAffairList(int pageNo, int pageSize) {
        // Dates and keyword are read from the views on the UI thread before the task starts; the
        // spinner filter fields are read later, inside doInBackground.
        String start = btnStartTimes.getText().toString();
        String end = btnStopTimes.getText().toString();
        final String keyword = etSearch.getText().toString().trim();

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {

                return OkHttpHelp.getInstance().finAffairList(pageNo, pageSize, start, end, mType, mLevel, mState, keyword);

            }

            @Override
            protected void onPostExecute(String sRespond) {
                if (CN.checkRespond(CallPoliceActivity.this, sRespond)) {
                    CallPolice callPolice = new Gson().fromJson(sRespond, CallPolice.class);
                    showPage(callPolice);
                } else {
                    // A failed refresh empties the list and installs a new adapter; a failed
                    // load-more leaves the current rows in place.
                    if (!isLoadMore) {
                        mData.clear();
                        mAdapter = new CallPoliceAdapter(CallPoliceActivity.this, mData);
                        mListView.setAdapter(mAdapter);
                    }
                }
            }
        }.execute();
    }

    private void showPage(CallPolice callPolice) {
        int curPage = callPolice.getResult().getPageNo();
        int totalPage = callPolice.getResult().getPageTotal();
        // A page number below 1 leaves pageNo and pageTotal unchanged.
        if (curPage >= 1) {
            pageNo = curPage + 1;
        }
        if (curPage >= 1) {
            pageTotal = totalPage;
        }
        // A refresh clears the old rows and stops the refresh indicator; a load-more keeps them
        // and stops the footer.
        if (!isLoadMore) {
            mData.clear();
            scrollview.stopRefresh(true);
        } else {
            scrollview.stopLoadMore();
        }
        List<CallPoliceModel> list = callPolice.getResult().getList();
        if (list != null && list.size() >= 1) {
            for (CallPoliceModel item : list) {
                mData.add(item);
            }
        }
        // The first response creates the adapter; later responses hand mData to the existing one
        // through updateData.
        if (mAdapter == null) {
            mAdapter = new CallPoliceAdapter(this, mData);
            mAdapter.notifyDataSetChanged();
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.updateData(mData);
            mAdapter.notifyDataSetChanged();
            scrollview.scrollBy(0, 0);

        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The handler reads all three spinners no matter which one fired, so every filter field is
        // refreshed together. Type positions 0 to 2 map to 1 to 3; grade and status positions 0
        // and 1 map to 0 and 1; every other position maps to -1. It then reloads page 1.
        switch (spinnerType.getSelectedItemPosition()) {
            case 0:
                mType = 1;
                break;
            case 1:
                mType = 2;
                break;
            case 2:
                mType = 3;
                break;
            case 3:
                mType = -1;
                break;
            default:
                mType = -1;
                break;
        }

        switch (spinnerGrade.getSelectedItemPosition()) {
            case 0:
                mLevel = 0;
                break;
            case 1:
                mLevel = 1;
                break;
            case 2:
                mLevel = -1;
                break;
            default:
                mLevel = -1;
                break;
        }

        switch (spinnerStatus.getSelectedItemPosition()) {
            case 0:
                mState = 0;
                break;
            case 1:
                mState = 1;
                break;
            case 2:
                mState = -1;
                break;
            default:
                mState = -1;
                break;
        }
        onRefresh();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                onRefresh();
                break;
            case R.id.btn_start_times:
                // The picker opens at the button's current date; on selection it writes the new
                // date, runs DataCheckDialog.dataCheck on both buttons, then reloads page 1.
                PopDataPicker startTimes = new PopDataPicker(this, btnStartTimes.getText().toString());
                startTimes.showAsDropDown(btnStartTimes);
                startTimes.setPickerCallBack(new PopDataPicker.PickerCallBack() {
                    @Override
                    public void onSelectAndShow(String dataStr) {
                        btnStartTimes.setText("" + dataStr);
                        DataCheckDialog.dataCheck(context, btnStartTimes, btnStopTimes);
                        onRefresh();
                    }
                });
                break;
            case R.id.btn_stop_times:
                PopDataPicker stopTimes = new PopDataPicker(this, btnStopTimes.getText().toString());
                stopTimes.showAsDropDown(btnStopTimes);
                stopTimes.setPickerCallBack(new PopDataPicker.PickerCallBack() {
                    @Override
                    public void onSelectAndShow(String dataStr) {
                        btnStopTimes.setText("" + dataStr);
                        DataCheckDialog.dataCheck(context, btnStartTimes, btnStopTimes);
                        onRefresh();
                    }
                });
                break;
        }
    }
}
