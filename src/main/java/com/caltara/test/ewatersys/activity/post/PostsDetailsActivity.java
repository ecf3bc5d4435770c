/*
 * Shows one article, chosen by the "aid" intent extra, with its author header, body, optional
 * image, comment list and four counters for likes, comments, shares and collections, and returns
 * the changed counters to the caller when it closes. initData reads the extras and calls
 * initPosts. initPosts fetches the JSON on a background AsyncTask, parses it into mDetails and,
 * when a title is present, calls setPosts to fill every view. The action buttons call
 * FriendsArticleHelp with position -2, and its onUpdatePosts callback changes mDetails and the
 * labels only for that position. finish() copies the flags and counts from mDetails into the
 * result intent, so whatever mDetails holds at that moment is what the caller gets back.
 */
package com.caltara.test.ewatersys.activity.post;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.CommentAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.dialog.LoadingDialog;
import com.caltara.test.ewatersys.dialog.VisitorDialog;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.ArticleModel;
import com.caltara.test.ewatersys.model.HostPageModel;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.model.PostsDetailModel;
import com.caltara.test.ewatersys.presenter.FriendsArticleHelp;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.NetUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.ListViewForScrollView;
import com.google.gson.Gson;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class PostsDetailsActivity extends BaseAppCompatActivity implements View.OnClickListener, FriendsArticleHelp.FriendsView {

    /**
     * Empty until initData finds an "aid" extra; onClick refuses every action while it is still
     * empty.
     */
    private String mId = "";

    private TextView tvPostsTitle, tvPostsContent;
    private ImageView ivPostsPhoto;
    private ListViewForScrollView lvComment;
    private CommentAdapter commentAdapter;
    private List<PostsDetailModel.ResultBean.ReviewListBean> postsList;

    private TextView tvThumbsUp, tvComment, tvShare, tvCollection;

    /**
     * Null until the first response passes CN.checkRespond; a later rejected response leaves the
     * earlier value in place, because it is assigned only on success.
     */
    private PostsDetailModel mDetails;
    /**
     * Created in setPosts, so it exists only after a load has filled the views.
     */
    private FriendsArticleHelp mFriendsHelp;
    private ScrollView scrollView;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_posts_details;
    }

    @Override
    protected void initView() {
        // The content stays hidden until setPosts makes it visible, so the empty layout never
        // shows while loading.
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        scrollView.setVisibility(View.GONE);
        scrollView.smoothScrollTo(0, 20);

        tvPostsTitle = (TextView) findViewById(R.id.tv_posts_title);
        tvPostsContent = (TextView) findViewById(R.id.tv_posts_content);
        ivPostsPhoto = (ImageView) findViewById(R.id.iv_posts_photo);
        lvComment = (ListViewForScrollView) findViewById(R.id.lv_comment);

        tvThumbsUp = (TextView) findViewById(R.id.btn_thumbs_up);
        tvComment = (TextView) findViewById(R.id.btn_comment);
        tvShare = (TextView) findViewById(R.id.btn_share);
        tvCollection = (TextView) findViewById(R.id.btn_collection);

        // Shown as soon as the views exist; initPosts dismisses it when offline or once a response
        // arrives.
        loadingDialog = new LoadingDialog.Builder(this)
                .show();
    }

    @Override
    protected void initData() {
        // Clears the toolbar author header, so the avatar, name and time stay blank until setPosts
        // fills them.
        getUserImageView().setVisibility(View.INVISIBLE);
        getUserNameView().setText("");
        getUserTimeView().setText("");
        showUser(true);

        // A request is started only when the "aid" extra is present; the "title" extra only fills
        // the toolbar until the loaded title replaces it.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("aid")) {
            mId = getIntent().getExtras().getString("aid", "");
            getToolbarTitle().setText(getIntent().getExtras().getString("title", ""));
            // The photo stays hidden unless setPosts finds a non-empty image URL.
            ivPostsPhoto.setVisibility(View.GONE);
            initPosts();
        }
    }

    private void initPosts() {

        // When offline it shows a toast, closes the loading dialog and sends no request.
        if (!NetUtils.isNetConnected(this)) {
            ToastManager.makeToast(this, "网络未连接，请设置网络！");
            loadingDialog.dismiss();
            return;
        }

        // The HTTP call runs in doInBackground, off the main thread; onPostExecute runs back on
        // the main thread, where touching views is allowed.
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().findArticleDetail(mId);
            }

            @Override
            protected void onPostExecute(String respond) {
                // The raw response is parsed only if CN.checkRespond accepts it.
                if (CN.checkRespond(context, respond)) {
                    mDetails = new Gson().fromJson(respond, PostsDetailModel.class);
                }
                // A result with a title counts as a complete article; without one the views stay
                // hidden and only the dialog is closed.
                if (mDetails != null && mDetails.getResult() != null && mDetails.getResult().getTitle() != null) {
                    setPosts();
                }
                loadingDialog.dismiss();
            }
        };
        task.execute();
    }

    /**
     * Fills every view from mDetails and runs again on each reload, so each value is set, not
     * added to.
     */
    private void setPosts() {
        scrollView.setVisibility(View.VISIBLE);
        postsList = new ArrayList<>();
        mFriendsHelp = new FriendsArticleHelp(this, this);

        // Appending "" turns the value into a String before it is passed to setText.
        getUserNameView().setText(mDetails.getResult().getName() + "");
        getToolbarTitle().setText(mDetails.getResult().getTitle() + "");
        getUserImageView().setVisibility(View.VISIBLE);
        // An empty portrait URL falls back to the bundled default image; otherwise Glide loads the
        // URL into the toolbar avatar.
        if (TextUtils.isEmpty(mDetails.getResult().getPortrait())) {
            getUserImageView().setImageResource(R.drawable.default_bg);
        } else {
            Glide.with(PostsDetailsActivity.this).load(mDetails.getResult().getPortrait()).into(getUserImageView());
        }
        try {
            // Only hour and minute of the creation time are shown; if formatting throws
            // ParseException, the trace is printed and the time stays blank.
            getUserTimeView().setText(DateUtils.long2String(mDetails.getResult().getCreatetime(), "HH:mm"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tvPostsTitle.setText(mDetails.getResult().getTitle() + "");
        // The body goes through getClickableHtml before display rather than being set as plain
        // text.
        tvPostsContent.setText(getClickableHtml(mDetails.getResult().getContent() + ""));

        if (!TextUtils.isEmpty(mDetails.getResult().getImage())) {
            ivPostsPhoto.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(mDetails.getResult().getImage())
                    .into(ivPostsPhoto);
        }

        // A new list is built on every load, so a reload after posting a comment replaces the
        // comments instead of appending duplicates.
        postsList = new ArrayList<>();
        commentAdapter = new CommentAdapter(this);
        postsList.addAll(mDetails.getResult().getReviewList());
        commentAdapter.updatePosts(postsList);
        lvComment.setAdapter(commentAdapter);
        commentAdapter.notifyDataSetChanged();

        tvThumbsUp.setText(mDetails.getResult().getLikenum() + "");
        tvComment.setText(mDetails.getResult().getReviewnum() + "");
        tvShare.setText(mDetails.getResult().getSharenum() + "");
        tvCollection.setText(mDetails.getResult().getCollectnum() + "");
        // A flag equal to 1 shows the pressed icon; any other value shows the normal icon. The
        // same rule applies to all four buttons.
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
        // No action is sent until an article is loaded and an id is known; otherwise a retry toast
        // is shown.
        if (mDetails == null || mDetails.getResult() == null || TextUtils.isEmpty(mId)) {
            ToastManager.makeToast(this, "网络加载异常，请稍后重试...");
            return;
        }
        switch (v.getId()) {
            case R.id.btn_thumbs_up:
                // A like is sent only once; when the flag is already 1, the click only shows a
                // toast. Collecting below follows the same rule.
                if (mDetails.getResult().getIslike() != 1) {
                    mFriendsHelp.addLike(this.mId, 1, -2);
                } else {
                    ToastManager.makeToast(this, "您已点赞");
                }
                break;

            case R.id.btn_comment:

                // Visitors get the visitor dialog instead of commenting, except on articles of
                // type 2.
                if (mDetails.getResult().getType() != 2 && MySelfInfo.getInstance().isVisitor()) {
                    VisitorDialog.showVisitor(context);
                    return;
                }
                // The -2 position tags the request as coming from this screen, so onUpdatePosts
                // knows the reply is for this article.
                mFriendsHelp.addReview(this.mId, "", "", -2);
                break;

            case R.id.btn_share:
                if (mDetails.getResult().getType() != 2 && MySelfInfo.getInstance().isVisitor()) {
                    VisitorDialog.showVisitor(context);
                    return;
                }
                // Sharing sends the title, body, image and URL of the loaded article.
                mFriendsHelp.addShare(this.mId, -2, mDetails.getResult().getTitle() + "", mDetails.getResult().getContent(), mDetails.getResult().getImage(), mDetails.getResult().getUrl());
                break;

            case R.id.btn_collection:
                if (mDetails.getResult().getIscollect() != 1) {
                    mFriendsHelp.addCollect(this.mId, -2);
                } else {
                    ToastManager.makeToast(this, "您已收藏");
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void finish() {
        // With nothing loaded, the activity closes without setting a result.
        if (mDetails == null || mDetails.getResult() == null) {
            super.finish();
        } else {
            Intent intent = new Intent();
            // Each flag/count pair is put under its own key, so the list screen can update its row
            // without refetching.
            intent.putExtra("islike", mDetails.getResult().getIslike());
            intent.putExtra("likenum", mDetails.getResult().getLikenum());

            intent.putExtra("isreview", mDetails.getResult().getIsreview());
            intent.putExtra("reviewnum", mDetails.getResult().getReviewnum());

            intent.putExtra("isshare", mDetails.getResult().getIsshare());
            intent.putExtra("sharenum", mDetails.getResult().getSharenum());

            intent.putExtra("iscollect", mDetails.getResult().getIscollect());
            intent.putExtra("collectnum", mDetails.getResult().getCollectnum());

            setResult(Activity.RESULT_OK, intent);
            super.finish();
        }
    }

    /**
     * Puts the icon to the left of the button text. setBounds comes first because
     * setCompoundDrawables uses the drawable's existing bounds, and without them the icon would
     * not show.
     */
    private void setImage(TextView button, int imgId) {
        Drawable drawable = getResources().getDrawable(imgId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  //设置边界
        button.setCompoundDrawables(drawable, null, null, null);
    }


    /**
     * Required by FriendsArticleHelp.FriendsView; this screen does not need this callback. The
     * same holds for the other empty callbacks below.
     */
    @Override
    public void onSendArticle(int code) {

    }

    @Override
    public void onUpdatePosts(int code, int position) {
        // Replies for any other position belong to list screens and are ignored here.
        if (position == -2) {
            switch (code) {
                case 1:
                    mDetails.getResult().setIslike(1);
                    setImage(tvThumbsUp, R.mipmap.home_good_pressed);
                    // A successful like sets the flag and adds one locally, e.g. likenum 5 becomes
                    // 6, with no reload.
                    mDetails.getResult().setLikenum(mDetails.getResult().getLikenum() + 1);
                    tvThumbsUp.setText(mDetails.getResult().getLikenum() + "");
                    break;

                case 2:
                    // After a comment, the count is raised right away and initPosts then reloads
                    // the article, so the comment list and server counts replace the local values.
                    mDetails.getResult().setReviewnum(mDetails.getResult().getReviewnum() + 1);
                    tvComment.setText(mDetails.getResult().getReviewnum() + "");
                    initPosts();
                    break;

                case 3:
                    mDetails.getResult().setSharenum(mDetails.getResult().getSharenum() + 1);
                    tvShare.setText(mDetails.getResult().getSharenum() + "");
                    break;

                case 4:
                    // A successful collect marks the button pressed and raises the count by one,
                    // mirroring the like case.
                    setImage(tvCollection, R.mipmap.home_shoucang_pressed);
                    mDetails.getResult().setIscollect(1);
                    mDetails.getResult().setCollectnum(mDetails.getResult().getCollectnum() + 1);
                    tvCollection.setText(mDetails.getResult().getCollectnum() + "");
                    break;
                default:
                    break;
            }
        }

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
}
