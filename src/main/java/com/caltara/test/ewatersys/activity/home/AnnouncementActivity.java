/*
 * Shows announcements in a pull-to-refresh list, 20 per page. initPager fetches the page in
 * pageNo. After each accepted response it either replaces or extends the shared list, depending on
 * isLoadMore, and then moves pageNo to the page after the one returned. onRefresh goes back to
 * page 1 in replace mode. onLoadMore fetches the next page in append mode, or ends paging once
 * pageNo passes pageTotal.
 */
package com.caltara.test.ewatersys.activity.home;

import android.os.AsyncTask;
import android.os.Handler;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.AnnouncementAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.Announcement;
import com.caltara.test.ewatersys.refresh.XListView;
import com.caltara.test.ewatersys.utils.MessageHandler;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：公告
 */
public class AnnouncementActivity extends BaseAppCompatActivity implements XListView.IXListViewListener {


    private XListView mListView;
    /**
     * The next page to request; it starts at 1 and after each load becomes the server's page
     * number plus one.
     */
    private int pageNo = 1;
    private int pageTotal = 1;
    /**
     * False means the next response replaces the list, true means it is appended; only onRefresh
     * sets it back to false.
     */
    private boolean isLoadMore;
    private List<Announcement.ResultBean.ListBean> announcementList;
    private AnnouncementAdapter announcementAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_announcement;
    }

    @Override
    protected void initView() {
        MessageHandler.handlerCallMessage(this, false);
        mListView = (XListView) findViewById(R.id.lv_announcement);
        //控制是否可以加载
        mListView.setPullLoadEnable(true);
    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("公\t\t告");
        announcementList = new ArrayList<>();
        initPager();
    }

    private void initPager() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().callMessage(pageNo,20);
            }

            @Override
            protected void onPostExecute(String result) {
                if (CN.checkRespond(AnnouncementActivity.this, result)) {
                    Gson gson = new Gson();
                    Announcement msg = gson.fromJson(result, Announcement.class);
                    if (msg != null && msg.getResult() != null) {
                        if (!isLoadMore) {
                            announcementList.clear();
                        }
                        // pageTotal and pageNo move only when the response carries a list, so an
                        // empty result requests the same page again.
                        if (msg.getResult().getList() != null) {
                            announcementList.addAll(msg.getResult().getList());
                            pageTotal = msg.getResult().getPageTotal();
                            pageNo = msg.getResult().getPageNo() + 1;
                        }
                        // The adapter is set once, on the first load with at least one item, and
                        // later loads update its data.
                        if (announcementList != null && announcementList.size() > 0) {
                            if (announcementAdapter == null) {
                                announcementAdapter = new AnnouncementAdapter(AnnouncementActivity.this,announcementList);
                                mListView.setAdapter(announcementAdapter);
                            }
                            announcementAdapter.updateData(announcementList);
                        }
                    }
                }
            }
        }.execute();
    }

    @Override
    protected void setListener() {
        mListView.setXListViewListener(this);
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        isLoadMore = false;
        mListView.setFootText("加载更多");
        initPager();
        // Ends the refresh animation after a fixed 2 seconds, whether or not the request has
        // finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.stopRefresh(true);
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // For example, with pageTotal 3, loading page 3 sets pageNo to 4; since 3 < 4, no further
        // request is made and the footer shows the end-of-list text.
        if (pageTotal < pageNo) {
            mListView.stopLoadMore();
            mListView.setFootText("没有更多内容了");
        } else {
            isLoadMore = true;
            initPager();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.stopLoadMore();
                }
            }, 2000);
        }

    }
}
