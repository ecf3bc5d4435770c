/*
 * Lists posts of type 3 in a pull-to-refresh list with paging. initData and onRefresh ask
 * FriendsArticleHelp for page 1, and onLoadMore asks for pageNo. Results arrive in onFindArticle,
 * and showHostPage merges them into mPosts, which the adapter shows. Tapping a post opens
 * EasyWayDetailsActivity with request code 123. onActivityResult then copies the returned like,
 * review, share and collect counters into that post without reloading the list.
 */
package com.caltara.test.ewatersys.activity.post;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.PostsCaltaRaAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.im.util.Utils;
import com.caltara.test.ewatersys.model.ArticleModel;
import com.caltara.test.ewatersys.model.HostPageModel;
import com.caltara.test.ewatersys.presenter.FriendsArticleHelp;
import com.caltara.test.ewatersys.refresh.XListView;
import com.caltara.test.ewatersys.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 易之道 帖子列表
 */

public class EasyWayActivity extends BaseAppCompatActivity implements FriendsArticleHelp.FriendsView, View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private XListView mListView;
    private PostsCaltaRaAdapter mAdapter;
    private List<ArticleModel.ResultBean.ListBean> mPosts;
    private Button btnPosting;
    private FriendsArticleHelp mFriendsHelp;
    /**
     * pageNo is the next page to request and pageTotal the server's last page count; both start at
     * 1 until a response arrives.
     */
    private int pageNo = 1, pageTotal = 1;
    /**
     * True while the pending request is a load-more. It decides whether results replace mPosts or
     * are appended.
     */
    private boolean isLoadMore;
    /**
     * Raw list row of the opened post; the matching mPosts index is mPosition - 1.
     */
    private int mPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_technology_corridor;
    }

    @Override
    protected void initView() {
        btnPosting = (Button) findViewById(R.id.btn_posting);
        // The posting button from the shared layout is hidden here.
        btnPosting.setVisibility(View.GONE);
        mListView = (XListView) findViewById(R.id.lv_technology_corridor);
        mListView.setPullLoadEnable(true);
    }

    @Override
    protected void initData() {
        getToolRightImage().setImageResource(R.mipmap.shuiquan_nav_search);
        getToolbarTitle().setText("易之道");
        mPosts = new ArrayList<>();
        mFriendsHelp = new FriendsArticleHelp(this, this);
        // Type 3 is the same value this screen passes as "type" to PostsSearchActivity.
        mFriendsHelp.findArticle(3, pageNo, 20);
    }

    @Override
    protected void setListener() {
        getToolRightImage().setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setXListViewListener(this);
    }

    @Override
    public void onFindArticle(int code, HostPageModel hostPageModel) {

    }

    @Override
    public void onSendArticle(int code) {
    }

    @Override
    public void onUpdatePosts(int code, int position) {
    }

    /**
     * On failure, or when the result or its list is missing, a first load or refresh still
     * attaches an adapter over mPosts. That way the list shows its current, possibly empty,
     * content. A failed load-more changes nothing. When code is -1, articleModel is not read at
     * all.
     */
    @Override
    public void onFindArticle(int code, ArticleModel articleModel) {
        if (code == -1 || (articleModel.getResult() == null || articleModel.getResult().getList() == null)) {
            if (!isLoadMore) {
                mListView.setAdapter(mAdapter != null ? mAdapter : new PostsCaltaRaAdapter(this, mPosts));
            }
        } else {
            showHostPage(articleModel);
        }
    }

    @Override
    public void onFindCollect(int code, HostPageModel hostPageModel) {

    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 with isLoadMore false makes showHostPage clear mPosts before adding
        // the new page.
        pageNo = 1;
        isLoadMore = false;
        mListView.setFootText("加载更多");
        mFriendsHelp.findArticle(3, pageNo, 20);
        // Ends the refresh indicator after 2 seconds whatever the response. showHostPage may
        // already have stopped it sooner.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.stopRefresh(true);
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // pageNo is last page + 1, so after page 3 of 3 pageNo is 4 and 3 < 4 ends paging. Before
        // any reply, pageNo 1 and pageTotal 1 still allow a request.
        if (pageTotal < pageNo) {
            mListView.stopLoadMore();
            mListView.setFootText("没有更多内容了");
        } else {
            isLoadMore = true;
            mFriendsHelp.findArticle(3, pageNo, 20);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.stopLoadMore();
                }
            }, 2000);
        }
    }

    /**
     * Called only with a non-null result and list, as checked in onFindArticle.
     */
    private void showHostPage(ArticleModel articleModel) {
        int curPage = articleModel.getResult().getPageNo();
        int totalPage = articleModel.getResult().getPageTotal();
        // A reply for page 2 sets pageNo to 3. A curPage below 1 leaves both counters unchanged,
        // so the same page would be asked for again.
        if (curPage >= 1) {
            pageNo = curPage + 1;
        }
        if (curPage >= 1) {
            pageTotal = totalPage;
        }
        // A refresh or first load replaces the list, and a load-more keeps the old posts and
        // appends.
        if (!isLoadMore) {
            mPosts.clear();
            mListView.stopRefresh(true);
        } else {
            mListView.stopLoadMore();
        }
        List<ArticleModel.ResultBean.ListBean> list = articleModel.getResult().getList();
        if (list != null && list.size() >= 1) {
            for (ArticleModel.ResultBean.ListBean l : list) {
                mPosts.add(l);
            }
        }
        // The adapter is built once over mPosts; later replies hand it the same list through
        // updateData.
        if (mAdapter == null) {
            mAdapter = new PostsCaltaRaAdapter(this, mPosts);
            mListView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.updateData(mPosts);
            mAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List rows are one ahead of mPosts indexes, so the check and the lookups use position -
        // 1.
        if (Utils.isInvalid(mPosts, position - 1)) return;
        mPosition = position;
        Bundle bundle = new Bundle();
        bundle.putString("aid", mPosts.get(position - 1).getId());
        bundle.putString("title", mPosts.get(position - 1).getTitle());
        // Request code 123 is the one onActivityResult checks for the returned counters.
        ActivityUtil.navToActivityForResultRight2Left(this, EasyWayDetailsActivity.class, 123, bundle);
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar search icon is handled; it opens the search screen for type 3 posts.
        if (R.id.toolbar_right_image == v.getId()) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 3);
            ActivityUtil.navToActivity(EasyWayActivity.this, PostsSearchActivity.class, bundle);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //请求码相同并且结果是有返回值的
        if (requestCode == 123 && resultCode == RESULT_OK) {
            if (data != null) {
                // Each counter falls back to 0 when the detail screen did not send it. The post is
                // updated in place at mPosition - 1 and the adapter is told to redraw.
                ArticleModel.ResultBean.ListBean p = mPosts.get(mPosition - 1);
                p.setIslike(data.getIntExtra("islike", 0));
                p.setLikenum(data.getIntExtra("likenum", 0));
                p.setIsreview(data.getIntExtra("isreview", 0));
                p.setReviewnum(data.getIntExtra("reviewnum", 0));
                p.setIsshare(data.getIntExtra("isshare", 0));
                p.setSharenum(data.getIntExtra("sharenum", 0));
                p.setIscollect(data.getIntExtra("iscollect", 0));
                p.setCollectnum(data.getIntExtra("collectnum", 0));
                mPosts.set(mPosition - 1, p);
                mAdapter.updateData(mPosts);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
