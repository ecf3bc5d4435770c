/*
 * Searches articles by the keyword typed into the toolbar, pages the results into a RecyclerView,
 * and keeps each row's like, comment, share and collect state in step with the detail screen. The
 * search button and pull-to-refresh both reset pageNo to 1, clear list and call
 * hydrosphereFindArticle; load-more asks for the next page while pages remain. Every page arrives
 * through HydrosphereArticleCallBack.callBack, which appends it to list, ends the refresh and
 * load-more animations and switches between the results and the no-result view. Opening a row
 * stores mPosition and starts HydrosphereContentActivity with request code 123, and
 * onActivityResult writes the returned counts back into that row.
 */
package com.caltara.test.ewatersys.activity.post;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.home.HydrosphereContentActivity;
import com.caltara.test.ewatersys.adapter.hydrosphere.HydrosphereItemAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.model.hydrosphere.FindArticleBean;
import com.caltara.test.ewatersys.model.hydrosphere.FindArticleBeanList;
import com.caltara.test.ewatersys.monitor.utils.DialogProgress;
import com.caltara.test.ewatersys.presenter.HydrosphereHelp;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.MyLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class PostsSearchActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private HydrosphereItemAdapter hydrosphereItemAdapter;
    /**
     * One-based number of the last page requested; reset to 1 by a new search or a refresh.
     */
    private int pageNo = 1;
    /**
     * Rows shown by the adapter; this class only changes them in place and then calls
     * notifyDataSetChanged.
     */
    private List<FindArticleBeanList> list;
    private HydrosphereHelp hydrosphereHelp;
    private TextView btnPosting;
    /**
     * Latest page response; its total count decides whether load-more may ask for another page.
     */
    private FindArticleBean findArticle;
    //搜索框输入内容
    private String content;
    private DialogProgress dialogProgress;
    private LinearLayout llNoSearch;
    private int mPosition;//点击item的下标，用来逻辑处理收藏点赞评论后的数据更新

    @Override
    protected int getLayoutId() {
        return R.layout.activity_posts_search;
    }


    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.lv_technology_corridor);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.search_smart_refresh);
        llNoSearch = (LinearLayout) findViewById(R.id.ll_no_search);
        // Vertical, non-reversed list layout.
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this, LinearLayout.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        btnPosting = (TextView) findViewById(R.id.btn_posting);
        list = new ArrayList<>();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initData() {
        getToolCenterSearch().setHint("请输入搜索内容");
        getToolRightImage().setImageResource(R.mipmap.shuiquan_nav_search);

        hydrosphereHelp = new HydrosphereHelp(this);
        // The adapter is given list when it is built, so the rows it shows are the ones this class
        // appends and clears.
        hydrosphereItemAdapter = new HydrosphereItemAdapter(this, 2, list);
        recyclerView.setAdapter(hydrosphereItemAdapter);
        dialogProgress = new DialogProgress(this);

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void setListener() {
        getToolRightImage().setOnClickListener(this);
        hydrosphereHelp.setHydrosphereArticleCallBack(new HydrosphereHelp.HydrosphereArticleCallBack() {
            @Override
            public void callBack(FindArticleBean findArticleBean) {
                // The response is stored before the emptiness check, so load-more uses the newest
                // total count even when the page is empty.
                PostsSearchActivity.this.findArticle = findArticleBean;
                // Both animations are ended, because either a refresh or a load-more may have
                // started the request.
                smartRefreshLayout.finishLoadmore();
                smartRefreshLayout.finishRefresh();
                if (findArticleBean != null && findArticleBean.getList() != null && findArticleBean.getList().size() > 0) {
                    list.addAll(findArticleBean.getList());
                    if (list.size() > 0) {
                        hydrosphereItemAdapter.notifyDataSetChanged();
                        recyclerView.setVisibility(View.VISIBLE);
                        // When there are results, the posting button and the no-result view are
                        // hidden.
                        btnPosting.setVisibility(View.GONE);
                        llNoSearch.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        llNoSearch.setVisibility(View.VISIBLE);
                    }

                } else {
                    // A null or empty page hides the list and shows the no-result view when no
                    // earlier results are listed.
                    if (list.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        llNoSearch.setVisibility(View.VISIBLE);
                    }
                }
                // The progress dialog is closed on every reply, whether or not it had rows.
                dialogProgress.dismiss();

            }

            @Override
            public void checkLike() {
                dialogProgress.dismiss();
                hydrosphereItemAdapter.notifyDataSetChanged();
            }

            @Override
            public void addComment(int position) {
                dialogProgress.show();
                // Adds one to the row's review count, e.g. 4 becomes 5, and redraws it.
                list.get(position).setReviewcount(list.get(position).getReviewcount()+1);
                hydrosphereItemAdapter.notifyDataSetChanged();
            }

            @Override
            public void addRestore(int position) {
            }
        });
        hydrosphereItemAdapter.setOnItemClickListener(new HydrosphereItemAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                Bundle bundle = new Bundle();
                // Only the article id is passed on; mPosition records which row to update when the
                // screen returns.
                bundle.putInt("id", list.get(position).getId());
                mPosition = position;
                ActivityUtil.navToActivityForResultRight2Left(PostsSearchActivity.this, HydrosphereContentActivity.class, 123, bundle);
            }
        });

        hydrosphereItemAdapter.setOnCoulmnsAndAdvisoryItemClickListener(new HydrosphereItemAdapter.OnCoulmnsAndAdvisoryItemClickListener() {
            @Override
            public void OnLikeClick(int position, boolean check) {
                dialogProgress.show();
                if (check) {
                    // The checkbox state is sent as 1 when checked and 0 when unchecked, with the
                    // same first argument in both cases.
                    hydrosphereHelp.clickPraise(1, list.get(position).getId(), 1);
                } else {
                    hydrosphereHelp.clickPraise(1, list.get(position).getId(), 0);
                }
            }

            @Override
            public void OnCommentClick(int position) {
                // A comment click opens the same detail screen as a row click, so onActivityResult
                // handles both.
                Intent intentHydrsphere = new Intent(PostsSearchActivity.this, HydrosphereContentActivity.class);
                intentHydrsphere.putExtra("id", list.get(position).getId());
                // Uses the same request code 123, so mPosition is remembered here too.
                mPosition = position;
                startActivityForResult(intentHydrsphere,123);
            }

            @Override
            public void OnShareClick(int position) {

            }

            @Override
            public void OnCollectionClick(int position, boolean check) {
                dialogProgress.show();
                if (check) {
                    // Collecting follows the same 1/0 rule as liking.
                    hydrosphereHelp.clickCollection(list.get(position).getId(), 1);
                } else {
                    hydrosphereHelp.clickCollection(list.get(position).getId(), 0);
                }

            }


        });

        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh starts over from page one with the current keyword and an emptied
                // list, so no old rows mix with the new ones.
                pageNo = 1;
                list.clear();
                hydrosphereItemAdapter.notifyDataSetChanged();
                dialogProgress.show();
                hydrosphereHelp.hydrosphereFindArticle(pageNo, 0,content);
            }
        });

        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page count is derived as a size of 10 per page, e.g. total 25 gives
                // ceil(2.5) = 3 pages, so pages 2 and 3 load and the fourth attempt reports no
                // more data.
                if (findArticle != null && findArticle.getTotalCount() > 0) {
                    if (pageNo < Math.ceil(findArticle.getTotalCount() / 10.0)) {
                        pageNo++;
                        dialogProgress.show();
                        hydrosphereHelp.hydrosphereFindArticle(pageNo, 0,content);
                    } else {
                        smartRefreshLayout.finishLoadmore();
                        smartRefreshLayout.finishLoadmoreWithNoMoreData();
                    }
                } else {
                    // With no response yet or a zero total, there is nothing more to load.
                    smartRefreshLayout.finishLoadmoreWithNoMoreData();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_right_image:
                // The typed text is saved in content so refresh and load-more reuse the same
                // keyword; text that is blank after trimming only shows a toast.
                content = getToolCenterSearch().getText().toString() + "";
                if (TextUtils.isEmpty(content.trim())) {
                    ToastManager.makeToast(PostsSearchActivity.this, "搜索内容不能为空");
                    return;
                }
                dialogProgress.show();
                pageNo = 1;
                list.clear();
                hydrosphereItemAdapter.notifyDataSetChanged();
                // The literal 1 matches the pageNo reset two lines above.
                hydrosphereHelp.hydrosphereFindArticle(1, 0,content);
                break;
        }
    }

    /**
     * Hides the soft keyboard from the search field's window, but only if the input method reports
     * it is active.
     */
    private void handleSoft() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getToolCenterSearch().getWindowToken(), 0);
        }

    }

    //退出活动隐藏软键盘
    @Override
    protected void onPause() {
        handleSoft();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the detail screen launched with code 123 and carrying data
        // updates a row.
        if (requestCode == 123 && resultCode == RESULT_OK && data != null) {
            // mPosition must still point to the row that was opened; it is set by the row and
            // comment clicks right before the launch.
            FindArticleBeanList islistBean = list.get(mPosition);
            // Missing extras fall back to false or 0, so a result without a key resets that field.
            islistBean.setIslike(data.getBooleanExtra("islike",false));
            islistBean.setLikecount(data.getIntExtra("likenum",0));

            islistBean.setReviewcount(data.getIntExtra("reviewnum",0));

            islistBean.setSharecount(data.getIntExtra("sharenum",0));

            islistBean.setIscollect(data.getBooleanExtra("iscollect",false));
            islistBean.setCollectcount(data.getIntExtra("collectnum",0));
            // The same object is stored back at its index before the adapter redraws.
            list.set(mPosition,islistBean);
            hydrosphereItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
