/*
 * Loads one post by the id passed as "aid" and shows its text, image, author, time, comments and
 * like, review, share and collect counters. initPosts fetches the detail on a background thread
 * and parses it on the main thread. setPosts then builds the page and creates the
 * FriendsArticleHelp that the action buttons use. Button taps call that helper with position -2,
 * and its onUpdatePosts callback updates the local counters and icons. finish hands the final
 * counters back to the list screen as RESULT_OK.
 */
package com.caltara.test.ewatersys.activity.post;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.CommentAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.ArticleModel;
import com.caltara.test.ewatersys.model.HostPageModel;
import com.caltara.test.ewatersys.model.PostsDetailModel;
import com.caltara.test.ewatersys.presenter.FriendsArticleHelp;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.ListViewForScrollView;
import com.google.gson.Gson;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 易之道的帖子详情页面
 */

public class EasyWayDetailsActivity extends BaseAppCompatActivity implements View.OnClickListener, FriendsArticleHelp.FriendsView {
    /**
     * tvThumbsUp, tvComment, tvShare and tvCollection are the four action buttons, each showing a
     * count with an icon on its left.
     */
    private TextView tvPostsTimes, tvPostsName, tvPostsTitle,
            tvPostsContent1, tvPostsContent2, tvPostsContent3,
            tvThumbsUp, tvComment, tvShare, tvCollection;
    private ImageView ivPostsImage1, ivPostsImage2;
    private ListViewForScrollView lvComment;

    private CommentAdapter commentAdapter;
    private List<PostsDetailModel.ResultBean.ReviewListBean> postsList;
    /**
     * The parsed server reply; it stays null until the first accepted response.
     */
    private PostsDetailModel mDetails;
    /**
     * Created in setPosts, so it exists only after a post has been shown.
     */
    private FriendsArticleHelp mFriendsHelp;
    private String mId;
    private int mPosition;
    private ScrollView scrollView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_easy_way_details;
    }

    @Override
    protected void initView() {
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        // The whole page stays hidden until setPosts has content to show.
        scrollView.setVisibility(View.GONE);
        scrollView.smoothScrollTo(0, 20);

        tvPostsTimes = (TextView) findViewById(R.id.tv_posts_times);
        tvPostsName = (TextView) findViewById(R.id.tv_posts_name);
        tvPostsTitle = (TextView) findViewById(R.id.tv_posts_title);
        tvPostsContent1 = (TextView) findViewById(R.id.tv_posts_content);
        tvPostsContent2 = (TextView) findViewById(R.id.tv_posts_content2);
        tvPostsContent3 = (TextView) findViewById(R.id.tv_posts_content3);
        ivPostsImage1 = (ImageView) findViewById(R.id.tv_posts_image);
        ivPostsImage2 = (ImageView) findViewById(R.id.tv_posts_image2);
        lvComment = (ListViewForScrollView) findViewById(R.id.lv_comment);
        tvThumbsUp = (TextView) findViewById(R.id.btn_thumbs_up);
        tvComment = (TextView) findViewById(R.id.btn_comment);
        tvShare = (TextView) findViewById(R.id.btn_share);
        tvCollection = (TextView) findViewById(R.id.btn_collection);
    }

    @Override
    protected void initData() {
        // Without an "aid" extra nothing is fetched and the page stays hidden. The toolbar first
        // shows the passed title until the server title replaces it.
        if (getIntent() != null
                && getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("aid")) {
            mId = getIntent().getExtras().getString("aid", "");
            ivPostsImage1.setVisibility(View.GONE);
            getToolbarTitle().setText(getIntent().getExtras().getString("title", ""));
            initPosts();
        }
    }

    /**
     * The network call runs in doInBackground, and onPostExecute parses and updates views on the
     * main thread. It is also rerun after a comment to reload the comment list.
     */
    private void initPosts() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().findArticleDetail(mId);
            }

            @Override
            protected void onPostExecute(String respond) {
                // A reply is parsed only when CN.checkRespond accepts it, so a rejected reload
                // leaves the previous mDetails in place.
                if (CN.checkRespond(context, respond)) {
                    mDetails = new Gson().fromJson(respond, PostsDetailModel.class);
                }
                // A reply without a title is treated as empty and the page is not built.
                if (mDetails != null && mDetails.getResult() != null && mDetails.getResult().getTitle() != null) {
                    setPosts();
                }
            }
        }.execute();
    }

    /**
     * Rebuilds the page from mDetails each time, replacing the comment adapter and resetting every
     * counter and icon from the server values.
     */
    private void setPosts() {
        scrollView.setVisibility(View.VISIBLE);
        postsList = new ArrayList<>();
        mFriendsHelp = new FriendsArticleHelp(this, this);
        getToolbarTitle().setText("" + mDetails.getResult().getTitle());
        tvPostsTitle.setText("----" + mDetails.getResult().getTitle());
        tvPostsContent1.setText("" + mDetails.getResult().getContent());

        if (!TextUtils.isEmpty(mDetails.getResult().getImage())) {
            ivPostsImage1.setVisibility(View.VISIBLE);
            Glide.with(this).load(mDetails.getResult().getImage()).into(ivPostsImage1);
        }
        try {
            tvPostsTimes.setText("" + DateUtils.long2String(mDetails.getResult().getCreatetime(), "yyyy-MM-dd HH:mm"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tvPostsName.setText("" + mDetails.getResult().getName());
        postsList = new ArrayList<>();
        commentAdapter = new CommentAdapter(this);
        postsList.addAll(mDetails.getResult().getReviewList());
        commentAdapter.updatePosts(postsList);
        lvComment.setAdapter(commentAdapter);
        commentAdapter.notifyDataSetChanged();
        tvThumbsUp.setText("" + mDetails.getResult().getLikenum());
        tvComment.setText("" + mDetails.getResult().getReviewnum());
        tvShare.setText("" + mDetails.getResult().getSharenum());
        tvCollection.setText("" + mDetails.getResult().getCollectnum());
        // A flag of 1 selects the pressed icon; any other value shows the normal one.
        if (1 == mDetails.getResult().getIslike()) {
            setImage(tvThumbsUp, R.mipmap.home_good_pressed);
        } else {
            setImage(tvThumbsUp, R.mipmap.home_good);
        }
        if (1 == mDetails.getResult().getIsreview()) {
            setImage(tvComment, R.mipmap.home_pinglun_pressed);
        } else {
            setImage(tvComment, R.mipmap.home_comment);
        }
        if (1 == mDetails.getResult().getIsshare()) {
            setImage(tvShare, R.mipmap.home_share_pressed);
        } else {
            setImage(tvShare, R.mipmap.home_share);
        }
        if (1 == mDetails.getResult().getIscollect()) {
            setImage(tvCollection, R.mipmap.home_shoucang_pressed);
        } else {
            setImage(tvCollection, R.mipmap.home_collect);
        }
    }

    @Override
    protected void setListener() {
        tvThumbsUp.setOnClickListener(this);
        tvComment.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvCollection.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps before a valid post has loaded only show a retry message.
        if (mDetails == null || mDetails.getResult() == null || TextUtils.isEmpty(mId)) {
            ToastManager.makeToast(this, "网络加载异常，请稍后重试...");
            return;
        }
        switch (v.getId()) {
            case R.id.btn_thumbs_up:
                if (mDetails.getResult().getIslike() != 1) {
                    // The -2 position is the marker that onUpdatePosts uses to recognise replies
                    // for this detail screen.
                    mFriendsHelp.addLike(mId, 1, -2);
                } else {
                    ToastManager.makeToast(this, "您已点赞");
                }
                break;
            case R.id.btn_comment:
                // Empty text and reply target are passed to addReview.
                mFriendsHelp.addReview(mId, "", "", -2);
                break;
            case R.id.btn_share:
                mFriendsHelp.addShare(mId, -2, mDetails.getResult().getTitle() + "", mDetails.getResult().getContent(), mDetails.getResult().getImage(), mDetails.getResult().getUrl());
                break;
            case R.id.btn_collection:
                if (mDetails.getResult().getIscollect() != 1) {
                    mFriendsHelp.addCollect(mId, -2);
                } else {
                    ToastManager.makeToast(this, "您已收藏");
                }
                break;
        }
    }

    /**
     * Sends the current flags and counters back for onActivityResult in EasyWayActivity. If no
     * post loaded, the screen closes without a result.
     */
    @Override
    public void finish() {
        if (mDetails != null && mDetails.getResult() != null) {
            Intent intent = new Intent();
            intent.putExtra("islike", mDetails.getResult().getIslike());
            intent.putExtra("likenum", mDetails.getResult().getLikenum());
            intent.putExtra("isreview", mDetails.getResult().getIsreview());
            intent.putExtra("reviewnum", mDetails.getResult().getReviewnum());
            intent.putExtra("isshare", mDetails.getResult().getIsshare());
            intent.putExtra("sharenum", mDetails.getResult().getSharenum());
            intent.putExtra("iscollect", mDetails.getResult().getIscollect());
            intent.putExtra("collectnum", mDetails.getResult().getCollectnum());
            setResult(RESULT_OK, intent);
            super.finish();
        } else {
            super.finish();
        }
    }

    /**
     * setCompoundDrawables draws nothing for a drawable without bounds, so its intrinsic minimum
     * size is set first.
     */
    private void setImage(TextView button,int imgId){
        Drawable tu = getResources().getDrawable(imgId);
        tu.setBounds(0, 0, tu.getMinimumWidth(), tu.getMinimumHeight());
        button.setCompoundDrawables(tu, null, null, null);
    }

    @Override
    public void onFindArticle(int code, ArticleModel articleModel) {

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

    /**
     * Codes 1 to 4 are like, review, share and collect as sent from onClick. Like and collect also
     * set their flag so a second tap only shows a toast.
     */
    @Override
    public void onUpdatePosts(int code, int position) {
        if (position == -2) {
            switch (code) {
                case 1:
                    mDetails.getResult().setIslike(1);
                    setImage(tvThumbsUp,R.mipmap.home_good_pressed);
                    mDetails.getResult().setLikenum(mDetails.getResult().getLikenum() + 1);
                    tvThumbsUp.setText("" + mDetails.getResult().getLikenum());
                    break;
                case 2:
                    // The local count rises at once, then initPosts reloads the post. If that
                    // reload is accepted, setPosts overwrites the count with the server's value
                    // and shows the new comment.
                    mDetails.getResult().setReviewnum(mDetails.getResult().getReviewnum() + 1);
                    tvComment.setText("" + mDetails.getResult().getReviewnum());
                    initPosts();
                    break;
                case 3:
                    mDetails.getResult().setSharenum(mDetails.getResult().getSharenum() + 1);
                    tvShare.setText("" + mDetails.getResult().getSharenum());
                    break;
                case 4:
                    setImage(tvCollection,R.mipmap.home_shoucang_pressed);
                    mDetails.getResult().setIscollect(1);
                    mDetails.getResult().setCollectnum(mDetails.getResult().getCollectnum() + 1);
                    tvCollection.setText("" + mDetails.getResult().getCollectnum());
                    break;
            }
        }
    }
}
