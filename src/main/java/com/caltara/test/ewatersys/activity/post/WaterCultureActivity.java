/*
 * Shows a paged list of category-2 articles, 20 per page, in a pull-to-refresh XListView, fetched
 * through FriendsArticleHelp. initData registers a local share receiver and requests page 1.
 * onRefresh and onLoadMore issue further requests, and each reply reaches onFindArticle, which
 * passes it to showHostPage to replace or extend mPosts and refresh the adapter. Results from the
 * detail screen (request 123) patch counters on the tapped item, and a successful post (request
 * 200) triggers a refresh. The receiver bumps share counts through the adapter until onDestroy
 * unregisters it.
 */
package com.caltara.test.ewatersys.activity.post;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.PostsAllAdapter;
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
 * 水文化界面
 */
public class WaterCultureActivity extends BaseAppCompatActivity implements View.OnClickListener,
                        FriendsArticleHelp.FriendsView,
                        AdapterView.OnItemClickListener,
                        XListView.IXListViewListener
{
    /**
     * Next page to request; showHostPage sets it to the returned page plus one, so after page 3
     * arrives it becomes 4.
     */
    private int                          pageNo    = 1;
    /**
     * Total pages reported by the last reply; onLoadMore stops once pageNo exceeds it, e.g. total
     * 5 and pageNo 6.
     */
    private int                          pageTotal = 1;
    private XListView                    mListView;
    /**
     * Chooses whether a reply is appended (true) or replaces the list (false), in both
     * showHostPage and the failure branch of onFindArticle.
     */
    private boolean                      isLoadMore;
    /**
     * Raw list position of the tapped row; the matching mPosts index is mPosition - 1.
     */
    private int                          mPosition;
    private List<ArticleModel.ResultBean.ListBean>  mPosts;
    private FriendsArticleHelp          mFriendsHelp;
    private PostsAllAdapter             mAdapter;
    private Button                       btnPosting;
    private IntentFilter                 mFilter;
    private ShareReceive                 mReceive;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_technology_corridor;
    }

    @Override
    protected void initView()
    {
        btnPosting = (Button) findViewById(R.id.btn_posting);
        mListView = (XListView) findViewById(R.id.lv_technology_corridor);
        mListView.setPullLoadEnable(true);
    }

    @Override
    protected void initData()
    {
        getToolRightImage().setImageResource(R.mipmap.shuiquan_nav_search);
        getToolbarTitle().setText("水文化");
        // Registered before any adapter exists, which is why ShareReceive checks mAdapter for
        // null.
        registerReceiver();
        mPosts = new ArrayList<>();
        mFriendsHelp = new FriendsArticleHelp(this,this);
        // The reply arrives asynchronously in onFindArticle with isLoadMore still false, so it
        // fills the list from scratch.
        mFriendsHelp.findArticle(2,pageNo,20);
    }

    @Override
    protected void setListener()
    {
        btnPosting.setOnClickListener(this);
        getToolRightImage().setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setXListViewListener(this);
    }

    @Override
    public void onRefresh()
    {
        // Resetting both fields makes the reply clear mPosts instead of appending to it.
        pageNo=1;
        isLoadMore=false;
        mListView.setFootText("加载更多");
        mFriendsHelp.findArticle(2,pageNo,20);
        // 刷新
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops the indicator after 2000 ms even if no reply has come; a successful reply
                // stops it earlier in showHostPage.
                mListView.stopRefresh(true);
            }
        }, 2000);
    }

    @Override
    public void onLoadMore()
    {
        // Because pageNo already points past the last loaded page, pageTotal < pageNo means every
        // page has been fetched.
        if (pageTotal<pageNo) {
            //没有更多内容了
            mListView.stopLoadMore();
            mListView.setFootText("没有更多内容了");
        } else {
            //载入更多
            isLoadMore=true;
            // isLoadMore is set before the request so the reply is appended rather than replacing
            // the list.
            mFriendsHelp.findArticle(2, pageNo, 20);
            //载入更多
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.stopLoadMore();
                }
            }, 2000);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // List positions run one ahead of mPosts indices (position 1 is mPosts[0]), so the index
        // is checked before use.
        if(Utils.isInvalid(mPosts,position-1)) return;
        mPosition = position;
        Bundle bundle = new Bundle();
        bundle.putString("aid",mPosts.get(position-1).getId());
        bundle.putString("title",mPosts.get(position-1).getTitle());
        // Request code 123 is matched in onActivityResult to update this row's counters.
        ActivityUtil.navToActivityForResultRight2Left(this, PostsDetailsActivity.class,123,bundle);
    }

    @Override
    public void onClick(View v)
    {
        Bundle bundle = new Bundle();
        switch (v.getId())
        {
            case R.id.btn_posting://发表帖子
                bundle.putInt("type",2);
                // Request code 200 makes onActivityResult reload from page 1 when posting returns
                // RESULT_OK.
                ActivityUtil.navToActivityForResultRight2Left(this, SendPostsActivity.class,200,bundle);
                break;

            case R.id.toolbar_right_image://搜索
                bundle.putInt("type",2);
                ActivityUtil.navToActivity(this,PostsSearchActivity.class,bundle);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==200&&resultCode==RESULT_OK) {
            onRefresh();
        }
        if (requestCode==123&&resultCode==RESULT_OK&&data!=null) {
            // Relies on mPosition from the last onItemClick; any extra the detail screen did not
            // send becomes 0.
            ArticleModel.ResultBean.ListBean postModel = mPosts.get(mPosition-1);
            postModel.setIslike(data.getIntExtra("islike",0));
            postModel.setLikenum(data.getIntExtra("likenum",0));
            postModel.setIsreview(data.getIntExtra("isreview",0));
            postModel.setReviewnum(data.getIntExtra("reviewnum",0));
            postModel.setIsshare(data.getIntExtra("isshare",0));
            postModel.setSharenum(data.getIntExtra("sharenum",0));
            postModel.setIscollect(data.getIntExtra("iscollect",0));
            postModel.setCollectnum(data.getIntExtra("collectnum",0));
            mPosts.set(mPosition-1, postModel);
            // The adapter receives the whole list again so the changed row is redrawn.
            mAdapter.updateData(mPosts);
            mAdapter.notifyDataSetChanged();
        }
    }

    /////////////////////////////帖子操作回调///////////////////////

    @Override
    public void onUpdatePosts(int code, int position)
    {

    }

    @Override
    public void onFindCollect(int code, HostPageModel hostPageModel)
    {

    }

    @Override
    public void onSendArticle(int code)
    {

    }

    @Override
    public void onFindArticle(int code, ArticleModel articleModel)
    {
        // On an error code or a reply without a list, a refresh still attaches an adapter (the
        // current one or a new one over mPosts) so the list view is set up; a failed load-more
        // leaves the list untouched.
        if (code==-1||articleModel.getResult()==null||articleModel.getResult().getList()==null) {
            if(!isLoadMore){
                mListView.setAdapter((mAdapter!=null)?mAdapter:new PostsAllAdapter(WaterCultureActivity.this,mPosts));
            }
            return;
        }
        showHostPage(articleModel);
    }

    @Override
    public void onFindArticle(int code, HostPageModel hostPageModel)
    {

    }

    ////////////////////////////数据加载///////////////////////////////////

    private void showHostPage(ArticleModel articleModel)
    {
        int curPage = articleModel.getResult().getPageNo();
        int totalPage = articleModel.getResult().getPageTotal();
        // Paging state changes only for a page number of 1 or more, so a reply with page 0 keeps
        // the old values.
        if(curPage>=1) pageNo=curPage+1;
        if(curPage>=1) pageTotal = totalPage;

        // A refresh clears the old rows before the new page is added and stops the header
        // indicator; a load-more keeps the rows and stops the footer.
        if(!isLoadMore){
            mPosts.clear();
            mListView.stopRefresh(true);
        }else{
            mListView.stopLoadMore();
        }
        List<ArticleModel.ResultBean.ListBean> list = articleModel.getResult().getList();
        if(list!=null&&list.size()>=1){
            for (ArticleModel.ResultBean.ListBean postsModel:list) {
                mPosts.add(postsModel);
            }
        }
        // The first successful reply creates and attaches the adapter; later replies reuse it.
        if(mAdapter==null){
            mAdapter = new PostsAllAdapter(this,mPosts);
            mListView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }else{
            mAdapter.updateData(mPosts);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the in-process "shareReceive" broadcast by asking the adapter to raise its share
     * count.
     */
    public class ShareReceive extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            switch (action)
            {
                case "shareReceive":
                    // A broadcast can arrive before the first successful load, when no adapter
                    // exists yet.
                    if(mAdapter!=null) mAdapter.addShareNum();
                    break;
            }
        }
    }

    private void registerReceiver()
    {
        mReceive = new ShareReceive();
        mFilter = new IntentFilter();
        mFilter.addAction("shareReceive");
        // LocalBroadcastManager delivers only broadcasts sent within this app process.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceive,mFilter);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Undoes the registration from initData so the receiver does not outlive the activity.
        if(mReceive!=null) LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceive);
    }
}
