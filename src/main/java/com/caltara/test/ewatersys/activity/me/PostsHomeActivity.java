/*
 * Shows the signed-in user's home page. Every onResume reloads the cached profile, sets the
 * unread-message dot and sends a request whose answer the callback parses with Gson to fill the
 * article, following and follower counts. The view fields are bound in initView and released in
 * onDestroy. Each entry row sends clicks to onClick, which opens either its own screen or
 * MyHomePagerActivity with a numeric type. onResume uses the helper without a null check, so it
 * relies on initData having created it.
 */
package com.caltara.test.ewatersys.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.model.myhomepager.MyHomePagerBean;
import com.caltara.test.ewatersys.model.myhomepager.MyHomePagerData;
import com.caltara.test.ewatersys.presenter.MyHomePagerHelp;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.caltara.test.ewatersys.utils.Constants;
import com.caltara.test.ewatersys.utils.MessageHandler;
import com.caltara.test.ewatersys.view.CircleImageView;
import com.google.gson.Gson;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 我的主页（水圈）：头像、昵称、积分，文章/关注/粉丝数和新关注、新粉丝提示，
 * 以及我的文章、关注、粉丝、赞过、评论、收藏、浏览历史、问答和消息的入口。
 */
public class PostsHomeActivity extends BaseAppCompatActivity {

    /**
     * These fields are filled by ButterKnife.bind in initView; setListener and onResume
     * dereference them, so binding has to happen before either runs.
     */
    CircleImageView ivMineHead;
    TextView tvMineName;
    TextView tvMineIntegral;
    TextView tvMineArticle;
    TextView tvMineAttentionNotify;
    TextView tvMineAttention;
    TextView tvMineFansNotify;
    TextView tvMineFans;
    LinearLayout llMineArticle;
    RelativeLayout llMineAttention;
    RelativeLayout llMineFans;
    LinearLayout llMineLike;
    LinearLayout llMineComment;
    LinearLayout llMineCollection;
    LinearLayout llMineBrowsingHistory;
    LinearLayout llMineQaa;
    RelativeLayout llMineNews;
    TextView tvMineNewsNptify;

    private Unbinder unbinder;
    private MyHomePagerHelp myHomePagerHelp;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_posts_home;
    }

    @Override
    protected void initView() {
        // The returned Unbinder is kept so onDestroy can release the view references.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("我的主页");
        myHomePagerHelp = new MyHomePagerHelp(this);
        myHomePagerHelp.setMyHomePagerCallBack(new MyHomePagerHelp.MyHomePagerCallBack() {
            @Override
            public void callBack(String respond) {
                // Gson maps the raw response string; for a null response fromJson returns null,
                // which showHomePage ignores.
                showHomePage(new Gson().fromJson(respond, MyHomePagerBean.class));
            }
        });
    }

    @Override
    protected void setListener() {
        // The activity itself listens for all nine rows, and onClick sorts them out by view id.
        llMineArticle.setOnClickListener(this);
        llMineAttention.setOnClickListener(this);
        llMineFans.setOnClickListener(this);
        llMineLike.setOnClickListener(this);
        llMineComment.setOnClickListener(this);
        llMineCollection.setOnClickListener(this);
        llMineBrowsingHistory.setOnClickListener(this);
        llMineQaa.setOnClickListener(this);
        llMineNews.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the profile from the cache first, so changes saved in other screens show up when
        // the user comes back here.
        MySelfInfo.getInstance().getCache(this);
        tvMineName.setText(MySelfInfo.getInstance().getEnickname() + "");
        tvMineIntegral.setText(MySelfInfo.getInstance().getEintegral() + "");
        // The avatar is loaded only when a portrait address is present, and a failed load shows
        // default_head; with no address the view keeps its current image.
        if (!TextUtils.isEmpty(MySelfInfo.getInstance().getEportrait())) {
            Glide.with(this).load(MySelfInfo.getInstance().getEportrait()).error(R.drawable.default_head).into(ivMineHead);
        }
        // Adds the unread counts of six message kinds; for example, counts 0, 2, 0, 0, 1, 0 sum to
        // 3 and show the dot, while all zeros hide it.
        int news = MessageHandler.getMessageNum(this, Constants.MY_LIKE_COMMENT)
                + MessageHandler.getMessageNum(this, Constants.MY_LIKE_CONTENT)
                + MessageHandler.getMessageNum(this, Constants.MY_LIKE_CONTENT_MESSAGE)
                + MessageHandler.getMessageNum(this, Constants.MY_COMMENT_MESSAGE)
                + MessageHandler.getMessageNum(this, Constants.MY_COLLECTION_MESSAGE)
                + MessageHandler.getMessageNum(this, Constants.MY_REPLY_MESSAGE);
        tvMineNewsNptify.setVisibility(news > 0 ? View.VISIBLE : View.GONE);
        // The request runs on every resume, so the counts refresh after returning from a list
        // screen; the answer arrives through the callback set in initData.
        myHomePagerHelp.findMyHomePage();
    }

    private void showHomePage(MyHomePagerBean bean) {
        // Returns without touching the views when any level of the response is missing or the data
        // list is empty, leaving the previous counts on screen.
        if (bean == null || bean.getResult() == null || bean.getResult().getData() == null || bean.getResult().getData().isEmpty()) {
            return;
        }
        // Only the first entry of the data list is used.
        MyHomePagerData data = bean.getResult().getData().get(0);
        tvMineArticle.setText(String.valueOf(data.getArticleCount()));
        tvMineAttention.setText(String.valueOf(data.getAttentionCount()));
        tvMineFans.setText(String.valueOf(data.getFansCount()));
        // The badges are hidden at zero but still receive the number; for example,
        // newattentionCount 3 shows a badge reading 3, while 0 hides it.
        tvMineAttentionNotify.setVisibility(data.getNewattentionCount() > 0 ? View.VISIBLE : View.GONE);
        tvMineAttentionNotify.setText(String.valueOf(data.getNewattentionCount()));
        tvMineFansNotify.setVisibility(data.getNewfansCount() > 0 ? View.VISIBLE : View.GONE);
        tvMineFansNotify.setText(String.valueOf(data.getNewfansCount()));
    }

    @Override
    public void onClick(View v) {
        // Fans, comments and messages open their own screens, and the other six rows open
        // MyHomePagerActivity with a type number; ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.ll_mine_article:
                navToMyHomePager(4);
                break;
            case R.id.ll_mine_attention:
                navToMyHomePager(5);
                break;
            case R.id.ll_mine_fans:
                ActivityUtil.navToActivity(this, MyFansActivity.class);
                break;
            case R.id.ll_mine_like:
                navToMyHomePager(7);
                break;
            case R.id.ll_mine_comment:
                ActivityUtil.navToActivity(this, MyCommentActivity.class);
                break;
            case R.id.ll_mine_collection:
                navToMyHomePager(9);
                break;
            case R.id.ll_mine_browsing_history:
                navToMyHomePager(10);
                break;
            case R.id.ll_mine_qaa:
                navToMyHomePager(11);
                break;
            case R.id.ll_mine_news:
                ActivityUtil.navToActivity(this, MyNewsActivity.class);
                break;
        }
    }

    /**
     * type 与 MyHomePagerGetTitle 一致：4 文章、5 关注、7 我赞过的、9 我的收藏、10 浏览历史、11 我的问答
     */
    private void navToMyHomePager(int type) {
        // The type travels in the bundle under the key "type"; for example, the browsing-history
        // row passes 10.
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        ActivityUtil.navToActivity(this, MyHomePagerActivity.class, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initView has bound the views.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
