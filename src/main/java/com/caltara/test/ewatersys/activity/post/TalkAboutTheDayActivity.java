/*
 * Shows a paged list of type-4 posts with pull-to-refresh and load-more. FriendsArticleHelp
 * fetches pages of 20 and reports back through onFindArticle, which passes usable results to
 * showHostPage. That method advances pageNo, records pageTotal, and either replaces or extends
 * mPosts depending on isLoadMore. Opening a post saves its list position, so the counts returned
 * from the detail screen can be written back into that row; a successful post from the send screen
 * triggers a refresh. A local broadcast receiver raises the adapter's share count; it is
 * registered in initData and unregistered in onDestroy.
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
 * @描述: 谈天说地
 */

public class TalkAboutTheDayActivity extends BaseAppCompatActivity
        implements View.OnClickListener, FriendsArticleHelp.FriendsView, AdapterView.OnItemClickListener,
        XListView.IXListViewListener {
    private Button btnPosting;//发布帖子
    private XListView mListView;
    private List<ArticleModel.ResultBean.ListBean> mPosts;
    private PostsAllAdapter mAdapter;
    private FriendsArticleHelp mFriendsHelp;
    /**
     * Set true by onLoadMore and false by onRefresh; showHostPage uses it to choose between
     * appending to the list and replacing it.
     */
    private boolean isLoadMore;
    /**
     * Page to request next: after page curPage is shown it becomes curPage + 1.
     */
    private int pageNo = 1;//页码默认为1
    private int pageTotal = 1;//总页码数据
    /**
     * Raw list position of the opened row, one more than its index in mPosts.
     */
    private int mPosition;
    private IntentFilter mFilter;
    private ShareReceive mReceive;

    public class ShareReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the shareReceive action is handled; any other action is ignored.
            switch (action) {
                case "shareReceive":    //收到转发消息
                    if (mAdapter != null) {
                        mAdapter.addShareNum();
                    }
                    break;
            }
        }
    }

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
        getToolbarTitle().setText("谈天说地");

        // The receiver is registered before the first page is requested.
        registerReceiver();

        mPosts = new ArrayList<>();
        mFriendsHelp = new FriendsArticleHelp(this, this);
        //加载数据
        mFriendsHelp.findArticle(4, pageNo, 20);
    }


    @Override
    protected void setListener() {
        btnPosting.setOnClickListener(this);
        getToolRightImage().setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setXListViewListener(this);
    }

    @Override
    public void onRefresh() {//刷新重置
        // Resets to page 1 and clears isLoadMore so the next result replaces the list. The
        // 2-second delayed stopRefresh ends the indicator even if no result arrives.
        pageNo = 1;
        isLoadMore = false;
        mListView.setFootText("加载更多");
        mFriendsHelp.findArticle(4, pageNo, 20);
        //延时结束刷新
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.stopRefresh(true);
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // pageNo already points one past the last loaded page. Example: with pageTotal 3 and page
        // 3 loaded, pageNo is 4, so loading stops and the footer shows the no-more-content text.
        if (pageTotal < pageNo) {
            mListView.stopLoadMore();
            mListView.setFootText("没有更多内容了");
        } else {
            isLoadMore = true;
            mFriendsHelp.findArticle(4, pageNo, 20);
            //延时结束加载
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.stopLoadMore();
                }
            }, 2000);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of mPosts indices, so position 1 maps to mPosts[0];
        // positions that Utils.isInvalid rejects are ignored.
        if (Utils.isInvalid(mPosts, position - 1)) {
            return;
        }
        mPosition = position;

        Bundle bundle = new Bundle();
        bundle.putString("aid", mPosts.get(position - 1).getId());
        bundle.putString("title", mPosts.get(position - 1).getTitle());
        // Request code 123 links the detail screen's result back to the position saved above.
        ActivityUtil.navToActivityForResultRight2Left(this, PostsDetailsActivity.class, 123, bundle);
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.toolbar_right_image://搜索
                bundle.putInt("type", 4);
                ActivityUtil.navToActivity(this, PostsSearchActivity.class, bundle);
                break;
            case R.id.btn_posting://发布帖子
                bundle.putInt("type", 4);
                // Request code 200 makes a successful post refresh the list in onActivityResult.
                ActivityUtil.navToActivityForResultRight2Left(this, SendPostsActivity.class, 200,
                        bundle);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == RESULT_OK) {
            onRefresh();
        }

        if (requestCode == 123 && resultCode == RESULT_OK && data != null) {
            // Each counter comes from the result extras, with 0 when an extra is missing, and
            // overwrites the row at mPosition - 1.
            ArticleModel.ResultBean.ListBean listBean = mPosts.get(mPosition - 1);
            listBean.setIslike(data.getIntExtra("islike", 0));
            listBean.setLikenum(data.getIntExtra("likenum", 0));
            listBean.setIsreview(data.getIntExtra("isreview", 0));
            listBean.setReviewnum(data.getIntExtra("reviewnum", 0));
            listBean.setIsshare(data.getIntExtra("isshare", 0));
            listBean.setSharenum(data.getIntExtra("sharenum", 0));
            listBean.setIscollect(data.getIntExtra("iscollect", 0));
            listBean.setCollectnum(data.getIntExtra("collectnum", 0));

            mPosts.set(mPosition - 1, listBean);


            mAdapter.updateData(mPosts);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSendArticle(int code) {

    }

    @Override
    public void onFindArticle(int code, ArticleModel articleModel) {
        // On code -1 or an empty result, an adapter is only set when this was not a load-more; a
        // failed load-more leaves the list unchanged.
        if (code == -1 || articleModel.getResult() == null || articleModel.getResult().getList() == null) {
            if (!isLoadMore) {
                mListView.setAdapter(mAdapter != null ? mAdapter : new PostsAllAdapter(this, mPosts));
            }
        } else {
            showHostPage(articleModel);
        }
    }

    @Override
    public void onFindArticle(int code, HostPageModel hostPageModel) {

    }

    @Override
    public void onFindCollect(int code, HostPageModel hostPageModel) {

    }

    @Override
    public void onUpdatePosts(int code, int position) {

    }

    private void showHostPage(ArticleModel articleModel) {
        //获取列表的数据
        int curPage = articleModel.getResult().getPageNo();
        int totalPage = articleModel.getResult().getPageTotal();//总的页数
        //加载完成之后显示下一页的数据
        if (curPage >= 1) {
            pageNo = curPage + 1;
        }
        if (curPage >= 1) {
            pageTotal = totalPage;
        }

        // A refresh or first load clears the old rows before adding the new page; a load-more
        // keeps them and appends.
        if (!isLoadMore) {
            mPosts.clear();
            mListView.stopRefresh(true);
        } else {
            mListView.stopLoadMore();
        }
        List<ArticleModel.ResultBean.ListBean> listBeans = articleModel.getResult().getList();
        if (listBeans != null && listBeans.size() >= 1) {
            for (ArticleModel.ResultBean.ListBean listBean : listBeans) {
                mPosts.add(listBean);
            }
        }

        // The adapter is built on the first successful result and reused for later pages.
        if (mAdapter == null) {
            mAdapter = new PostsAllAdapter(this, mPosts);
            mListView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.updateData(mPosts);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void registerReceiver() {
        mReceive = new ShareReceive();
        mFilter = new IntentFilter();
        mFilter.addAction("shareReceive");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceive, mFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceive != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceive);
        }
    }

}
