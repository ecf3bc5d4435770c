/*
 * Shows fans fetched through MyHomePagerHelp.findMyFans in two RecyclerViews, split into newFans
 * and oldFans by each entry's isIsnew flag. The page supports paged loading, pull-to-refresh and a
 * per-row attention toggle. initData creates the helper, requests page 1 and attaches adapters
 * over the two lists. setListener uses those objects, so it has to run after initData. The one
 * response callback sorts every page into the two lists and sets the header and empty-view
 * visibility. Attention toggles flip the local flag and call addAttention, while refresh clears
 * both lists and load-more compares pageNo with totalCount/10.
 */
package com.caltara.test.ewatersys.activity.me;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.myhomepager.MyFansAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.model.myhomepager.MyFansBean;
import com.caltara.test.ewatersys.model.myhomepager.MyFansData;
import com.caltara.test.ewatersys.presenter.MyHomePagerHelp;
import com.caltara.test.ewatersys.utils.Constants;
import com.caltara.test.ewatersys.utils.MessageHandler;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/*
 * 我的粉丝
 */
public class MyFansActivity extends BaseAppCompatActivity {

    private RecyclerView myNewFansList;
    private RecyclerView myOldFansList;
    private SmartRefreshLayout smartRefreshLayout;
    private TextView myOldFans;
    private TextView myNewFans;
    private MyHomePagerHelp myHomePagerHelp;
    /**
     * Latest parsed response. Load-more reads its total count, and a failed check leaves the
     * previous value in place.
     */
    private MyFansBean myFansBean;
    private MyFansAdapter myNewFansAdapter;
    private MyFansAdapter myOldFansAdapter;
    /**
     * Page last requested, starting at 1. Refresh resets it and load-more increments it.
     */
    private int pageNo = 1;
    /**
     * The two lists are backed by separate adapters. Entries go into one or the other depending on
     * isIsnew.
     */
    private List<MyFansData> newFans;
    private List<MyFansData> oldFans;
    private LinearLayout llNoFans;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_fans;
    }

    @Override
    protected void initView() {
        // Clears the stored count for MY_ATTENTION_MESSAGE as soon as the screen opens.
        MessageHandler.setMessageNumToZero(this, Constants.MY_ATTENTION_MESSAGE);

        myNewFansList = (RecyclerView) findViewById(R.id.rv_my_new_fans_list);
        myOldFansList = (RecyclerView) findViewById(R.id.rv_my_old_fans_list);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.my_fans_refresh);
        myOldFans = (TextView) findViewById(R.id.my_fans_old);
        myNewFans = (TextView) findViewById(R.id.my_fans_new);
        llNoFans = (LinearLayout) findViewById(R.id.ll_no_fans);

        newFans = new ArrayList<>();
        oldFans = new ArrayList<>();

        LinearLayoutManager newFansLayoutManager = new LinearLayoutManager(context);
        myNewFansList.setLayoutManager(newFansLayoutManager);
        newFansLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myNewFansList.setItemAnimator(new DefaultItemAnimator());

        LinearLayoutManager oldFansLayoutManager = new LinearLayoutManager(context);
        myOldFansList.setLayoutManager(oldFansLayoutManager);
        oldFansLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myOldFansList.setItemAnimator(new DefaultItemAnimator());

        MessageHandler.setMessageNumToZero(this, Constants.MY_ATTENTION_MESSAGE);

    }


    @Override
    protected void initData() {
        getToolbarTitle().setText("粉丝");
        myHomePagerHelp = new MyHomePagerHelp(this);
        // The page-1 request is issued before the adapters below are created. Its result is
        // handled by the callback registered in setListener.
        myHomePagerHelp.findMyFans(pageNo);

        myNewFansAdapter = new MyFansAdapter(this, newFans);
        myOldFansAdapter = new MyFansAdapter(this, oldFans);

        myNewFansList.setAdapter(myNewFansAdapter);
        myOldFansList.setAdapter(myOldFansAdapter);
    }

    @Override
    protected void setListener() {
        myHomePagerHelp.setMyHomePagerCallBack(new MyHomePagerHelp.MyHomePagerCallBack() {
            @Override
            public void callBack(String respond) {
                // When CN.checkRespond rejects the response, the else branch below shows the
                // no-fans view and hides the list container, even if earlier pages were loaded.
                if (CN.checkRespond(context, respond)) {
                    myFansBean = new Gson().fromJson(respond, MyFansBean.class);

                    if (myFansBean != null && myFansBean.getResult() != null && myFansBean.getResult().getList() != null) {

                        List<MyFansData> myFansDataList = myFansBean.getResult().getList();

                        for (int i = 0; i < myFansDataList.size(); i++) {
                            MyFansData myFansData = myFansDataList.get(i);
                            if (myFansData.isIsnew()) {

                                // Inserting at index 0 reverses order within a page and puts later
                                // pages above earlier ones. For example, new fans A and B on page
                                // 1 become [B, A], and C on page 2 gives [C, B, A].
                                newFans.add(0, myFansData);
                            } else {

                                // Earlier fans are prepended in the same way as new ones.
                                oldFans.add(0, myFansData);
                            }

                        }

                        myNewFansAdapter.notifyDataSetChanged();
                        myOldFansAdapter.notifyDataSetChanged();
                        // Each header is shown when its list has items and hidden when it is empty.
                        if (oldFans.size() <= 0) {//历史没有就隐藏
                            myOldFans.setVisibility(View.GONE);
                        } else {
                            myOldFans.setVisibility(View.VISIBLE);
                        }

                        if (newFans.size() <= 0) {//最新没有就隐藏
                            myNewFans.setVisibility(View.GONE);
                        } else {
                            myNewFans.setVisibility(View.VISIBLE);
                        }

                        // The list container is shown again here after a previous empty state had
                        // hidden it.
                        if (oldFans.size() > 0 || newFans.size() > 0) {
                            llNoFans.setVisibility(View.GONE);
                            smartRefreshLayout.setVisibility(View.VISIBLE);
                        }


                    } else {

                        // A missing result or list changes only empty sections, so previously
                        // loaded rows stay visible.
                        if (oldFans.size() <= 0) {//历史没有就隐藏
                            myOldFans.setVisibility(View.GONE);
                        }

                        if (newFans.size() <= 0) {//最新没有就隐藏
                            myNewFans.setVisibility(View.GONE);
                        }

                        // The placeholder replaces the list only when both sections are empty.
                        if (oldFans.size() <= 0 && newFans.size() <= 0) {//最新和历史都没有就显示没有粉丝
                            llNoFans.setVisibility(View.VISIBLE);
                            smartRefreshLayout.setVisibility(View.GONE);
                        }

                    }
                } else {

                    llNoFans.setVisibility(View.VISIBLE);
                    smartRefreshLayout.setVisibility(View.GONE);
                }
                // Indicators are finished after every outcome, including a rejected response.
                smartRefreshLayout.finishLoadmore();
                smartRefreshLayout.finishRefresh();
            }
        });

        myNewFansAdapter.setOnAttentionCheckedChangeListener(new MyFansAdapter.OnAttentionCheckedChangeListener() {
            @Override
            public void onCheckChange(int position) {
                // The bounds check skips positions that no longer exist, for example after a
                // refresh cleared the list.
                if (newFans.size() > position) {
                    MyFansData myFansData = newFans.get(position);

                    // When the fan is already followed, addAttention is called with 1 and the flag
                    // is set to false. Otherwise it is called with 0 and the flag is set to true.
                    // The local flag flips without waiting for the request's result.
                    if (myFansData.isIsattention()) {
                        myHomePagerHelp.addAttention(myFansData.getId(), 1);
                        myFansData.setIsattention(false);
                    } else {
                        myHomePagerHelp.addAttention(myFansData.getId(), 0);
                        myFansData.setIsattention(true);
                    }


                    // RecyclerView throws if an item is notified while it is computing layout. In
                    // that case the row is not rebound here.
                    if (!myNewFansList.isComputingLayout()) {
                        myNewFansAdapter.notifyItemChanged(position);
                    }
                }
            }
        });

        // Same toggle logic as for new fans, applied to the earlier-fans list and its adapter.
        myOldFansAdapter.setOnAttentionCheckedChangeListener(new MyFansAdapter.OnAttentionCheckedChangeListener() {
            @Override
            public void onCheckChange(int position) {
                if (oldFans.size() > position) {
                    MyFansData myFansData = oldFans.get(position);

                    if (myFansData.isIsattention()) {
                        myHomePagerHelp.addAttention(myFansData.getId(), 1);
                        myFansData.setIsattention(false);
                    } else {
                        myHomePagerHelp.addAttention(myFansData.getId(), 0);
                        myFansData.setIsattention(true);
                    }

                    if (!myOldFansList.isComputingLayout()) {
                        myOldFansAdapter.notifyItemChanged(position);
                    }
                }
            }
        });

        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNo = 1;
                // Both lists are cleared and notified before page 1 is requested, so stale rows
                // are not kept.
                newFans.clear();
                oldFans.clear();
                myNewFansAdapter.notifyDataSetChanged();
                myOldFansAdapter.notifyDataSetChanged();
                myHomePagerHelp.findMyFans(pageNo);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

                if (myFansBean != null && myFansBean.getResult() != null && myFansBean.getResult().getTotalCount() > 0) {
                    // Assumes 10 items per page. For example, totalCount 10 gives ceil(1.0)=1, so
                    // with pageNo 1 no further request is made and the footer reports no more
                    // data.
                    if (pageNo < Math.ceil(myFansBean.getResult().getTotalCount() / 10.0)) {
                        pageNo++;
                        myHomePagerHelp.findMyFans(pageNo);
                    } else {
                        smartRefreshLayout.finishLoadmore();
                        smartRefreshLayout.finishLoadmoreWithNoMoreData();
                    }
                } else {
                    // Reached before any response has been parsed or when the total count is 0.
                    smartRefreshLayout.finishLoadmoreWithNoMoreData();
                }

            }
        });
    }
}
