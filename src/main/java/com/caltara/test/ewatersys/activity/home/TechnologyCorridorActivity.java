/*
 * Lists posts page by page in a pull-to-refresh list, asking FriendsArticleHelp for 20 at a time
 * and receiving replies in onFindArticle. pageNo and pageTotal track paging from each reply, and
 * isLoadMore decides whether showHostPage replaces mPosts or appends to it. Tapping a post opens
 * its details for a result and writes the returned counters back into that post; a successful new
 * post reloads from page 1. While the activity lives, a local broadcast with the action
 * "shareReceive" calls addShareNum on the adapter.
 */
package com.caltara.test.ewatersys.activity.home;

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
import com.caltara.test.ewatersys.activity.post.PostsDetailsActivity;
import com.caltara.test.ewatersys.activity.post.PostsSearchActivity;
import com.caltara.test.ewatersys.activity.post.SendPostsActivity;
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

public class TechnologyCorridorActivity extends BaseAppCompatActivity implements View.OnClickListener, FriendsArticleHelp.FriendsView, AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private Button btnPosting;
    private XListView mListView;

    private PostsAllAdapter mAdapter;
    /**
     * mPosts is the one list shared with the adapter: a refresh clears it, a load-more appends to
     * it, and onActivityResult edits its entries in place.
     */
    private List<ArticleModel.ResultBean.ListBean> mPosts;

    /**
     * pageNo is the next page to request, set to the last received page plus one; pageTotal is the
     * last reported page count.
     */
    private int pageNo=1;
    private int pageTotal=1;
    /**
     * Set by onLoadMore and cleared only by onRefresh; showHostPage appends when it is true and
     * clears the list first when it is false.
     */
    private boolean isLoadMore;
    private FriendsArticleHelp mFriendsHelp;
    /**
     * The list position of the last tapped item, kept so that onActivityResult for request 123 can
     * find the same entry at mPosition-1.
     */
    private int mPosition;
    private ShareReceive mReceive;
    private IntentFilter mFilter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_technology_corridor;
    }

    @Override
    protected void initView() {
        btnPosting = (Button) findViewById(R.id.btn_posting);
        mListView = (XListView) findViewById(R.id.lv_technology_corridor);
        mListView.setPullLoadEnable(true);
    }

    @Override
    protected void initData() {
        getToolRightImage().setImageResource(R.mipmap.shuiquan_nav_search);
        getToolbarTitle().setText("技术长廊");

        registerReceiver();

        mPosts=new ArrayList<ArticleModel.ResultBean.ListBean>();
        mFriendsHelp=new FriendsArticleHelp(this,this);
        mFriendsHelp.findArticle(1,pageNo,20);
    }

    @Override
    protected void setListener() {
        btnPosting.setOnClickListener(this);
        getToolRightImage().setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setXListViewListener(this);
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 and clearing isLoadMore makes the reply replace the list rather than
        // append to it.
        pageNo=1;
        isLoadMore=false;
        mListView.setFootText("加载更多");
        //发送刷新网络请求
        mFriendsHelp.findArticle(1,pageNo,20);
        // The refresh header is stopped after 2000 ms whether or not a reply has come;
        // showHostPage also stops it when a reply succeeds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.stopRefresh(true);
            }
        },2000);
    }

    @Override
    public void onLoadMore() {
        // Example: after page 3 of 3 arrives, pageNo is 4 and pageTotal is 3, so no request is
        // sent and the footer says there is no more content. Before any reply both are 1, so
        // loading is allowed.
        if (pageTotal<pageNo){
            mListView.stopLoadMore();
            mListView.setFootText("没有更多内容了");
        }else {
            //发送网络请求
            isLoadMore=true;
            mFriendsHelp.findArticle(1,pageNo,20);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.stopLoadMore();
                }
            },2000);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of mPosts indices, so position 1 reads mPosts at index 0;
        // the check runs on that shifted index.
        if (Utils.isInvalid(mPosts,position-1))return;
        mPosition=position;
        Bundle bundle=new Bundle();
        bundle.putString("aid",mPosts.get(position-1).getId());
        bundle.putString("title", mPosts.get(position-1).getTitle());
        ActivityUtil.navToActivityForResultRight2Left(this,PostsDetailsActivity.class,123,bundle);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle=new Bundle();
        switch (v.getId()){
            case R.id.btn_posting:
                bundle.putInt("type",1);
                // Request code 200 is matched in onActivityResult, which reloads the list after a
                // successful send.
                ActivityUtil.navToActivityForResultRight2Left(this,SendPostsActivity.class,200,bundle);
                break;
            case R.id.toolbar_right_image:
                bundle.putInt("type",1);
                ActivityUtil.navToActivity(this, PostsSearchActivity.class,bundle);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==200&&resultCode==RESULT_OK){
            onRefresh();
        }
        if (requestCode==123&&resultCode==RESULT_OK){
            if (data!=null){
                // The details screen's extras overwrite the tapped post's like, review, share and
                // collect flags and counts; any missing extra becomes 0.
                ArticleModel.ResultBean.ListBean listBean=mPosts.get(mPosition-1);
                listBean.setIslike(data.getIntExtra("islike",0));
                listBean.setLikenum(data.getIntExtra("likenum",0));
                listBean.setIsreview(data.getIntExtra("isreview",0));
                listBean.setReviewnum(data.getIntExtra("reviewnum",0));
                listBean.setIsshare(data.getIntExtra("isshare",0));
                listBean.setSharenum(data.getIntExtra("sharenum",0));
                listBean.setIscollect(data.getIntExtra("iscollect",0));
                listBean.setCollectnum(data.getIntExtra("collectnum",0));
                mPosts.set(mPosition-1,listBean);
                mAdapter.updateData(mPosts);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFindArticle(int code, ArticleModel articleModel) {
        // Code -1, or a reply without a result or list, leaves mPosts unchanged. On a refresh or
        // the first load the list still gets an adapter over the current mPosts, while a failed
        // load-more leaves its footer to the 2000 ms timer.
        if (code==-1||articleModel.getResult()==null||articleModel.getResult().getList()==null){

            if (!isLoadMore){
                if (mAdapter==null){
                    // When mAdapter is still null, the new adapter is attached but not stored, so
                    // the next successful reply creates mAdapter.
                    mListView.setAdapter(new PostsAllAdapter(this,mPosts));
                }else {
                    mListView.setAdapter(mAdapter);
                }
            }
            return;
        }
        showHostPage(articleModel);

    }
    private void  showHostPage(ArticleModel articleModel){


        // pageNo and pageTotal change only when the reported page is at least 1; for example,
        // curPage 2 with totalPage 5 gives pageNo 3 and pageTotal 5.
        int curPage = articleModel.getResult().getPageNo();
        int totalPage= articleModel.getResult().getPageTotal();
        if (curPage >=1){
            pageNo = curPage +1;
        }
        if (curPage >=1){
            pageTotal=totalPage;
        }
        // A refresh reply replaces the list and stops the header; a load-more reply appends to the
        // list and stops the footer.
        if (!isLoadMore){
            mPosts.clear();
            mListView.stopRefresh(true);
        }else {
            mListView.stopLoadMore();
        }
        List<ArticleModel.ResultBean.ListBean> listBeans= articleModel.getResult().getList();
        if (listBeans!=null&&listBeans.size()>=1){
            for (ArticleModel.ResultBean.ListBean sroucedata : listBeans){

                mPosts.add(sroucedata);
            }
        }

        // The first successful reply creates the adapter over mPosts; later replies pass mPosts in
        // again through updateData.
        if (mAdapter == null) {
            mAdapter = new PostsAllAdapter(this, mPosts);
            mListView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.updateData(mPosts);
            mAdapter.notifyDataSetChanged();
        }

    }
    @Override
    public void onFindArticle(int code, HostPageModel hostPageModel) {

    }

    @Override
    public void onFindCollect(int code, HostPageModel hostPageModel) {

    }
    @Override
    public void onSendArticle(int code) {

    }

    @Override
    public void onUpdatePosts(int code, int position) {

    }

    //转发监听广播
    public class ShareReceive extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            // Only the "shareReceive" action is handled; any other action is ignored.
            switch (action){
                case "shareReceive":
                  if (mAdapter!=null){
                      mAdapter.addShareNum();
                  }
                    break;
            }
        }
    }

    //注册广播
    private void registerReceiver() {
        mReceive=new ShareReceive();
        mFilter = new IntentFilter();
        mFilter.addAction("shareReceive");
        // The receiver is registered with the local broadcast manager, so only in-process
        // broadcasts sent through that manager arrive; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceive, mFilter);
    }

    //注销广播
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceive!=null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceive);
        }
    }
}
