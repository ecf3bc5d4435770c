/*
 * Shows one hydrosphere article, fetched by the integer id passed in the launching intent, in one
 * of two layouts. Types other than 3 show counter buttons and a WebView page; type 3 shows a
 * question-and-answer block with text, pictures and a follow toggle. initData registers a local
 * share broadcast receiver and calls findArticleById. Its AsyncTask fetches JSON off the main
 * thread, then on the main thread parses it into result, picks the layout and rebuilds the comment
 * adapter. Like, collect and share clicks update result and the labels at once and pass the change
 * to HydrosphereHelp, while comment callbacks trigger a full refetch; finish returns the final
 * counts and flags to the caller.
 */
package com.caltara.test.ewatersys.activity.home;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.hydrosphere.HydrosphereContentAdapter;
import com.caltara.test.ewatersys.adapter.hydrosphere.QaaPictureAdapter;
import com.caltara.test.ewatersys.application.CaltaRaApplication;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.dialog.InputTextDialog;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.hydrosphere.FindArticleBean;
import com.caltara.test.ewatersys.model.hydrosphere.FindArticleBeanList;
import com.caltara.test.ewatersys.model.hydrosphere.HydrosphereCommentList;
import com.caltara.test.ewatersys.model.hydrosphere.HydrosphereContentBean;
import com.caltara.test.ewatersys.presenter.HydrosphereHelp;
import com.caltara.test.ewatersys.presenter.MyHomePagerHelp;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.CircleImageView;
import com.caltara.test.ewatersys.wxapi.BaseUiListener;
import com.caltara.test.ewatersys.wxapi.MyQQShare;
import com.google.gson.Gson;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

public class HydrosphereContentActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @BindView(R.id.btn_thumbs_up)
    TextView btnThumbsUp;
    @BindView(R.id.btn_comment)
    TextView btnComment;
    @BindView(R.id.btn_share)
    TextView btnShare;
    @BindView(R.id.btn_collection)
    TextView btnCollection;
    @BindView(R.id.hydroshpere_content_qaa_content)
    TextView hydroshpereContentQaaContent;
    @BindView(R.id.hydroshpere_content_qaa_like)
    CheckBox hydroshpereContentQaaLike;
    @BindView(R.id.hydrosphere_content_qaa_reply)
    Button hydrosphereContentQaaRealy;
    @BindView(R.id.hydrosphere_content_qaa_report)
    Button hydrosphereContentQaaReport;
    @BindView(R.id.hydrosphere_content_qaa_head)
    CircleImageView hydrosphereContentQaaHead;
    /**
     * Bound to a different view id than the CheckBox above; this view is the like counter of the
     * question-and-answer layout, and its left icon shows the like state.
     */
    @BindView(R.id.hydrosphere_content_qaa_like)
    TextView hydrosphereContentQaaLike;


    @BindView(R.id.hydroshpere_content_column)
    RecyclerView hydroshpereContentColumn;
    @BindView(R.id.hydroshpere_content_content)
    WebView hydroshpereContentContent;
    @BindView(R.id.hydrosphere_content_qaa_group)
    LinearLayout qaaGroup;


    private HydrosphereHelp hydrosphereHelp;

    /**
     * Backing list shared with HydrosphereContentAdapter; it is cleared before each refetch so
     * that addAll in onPostExecute does not append duplicate comments.
     */
    private List<HydrosphereCommentList> comment;
    private HydrosphereContentAdapter adapter;

    /**
     * True until refreshLikeAndCollect first runs, so the WebView or question-and-answer content
     * is set up once per activity, even when a comment refetch reloads the article.
     */
    private boolean first;
    /**
     * Article type from the last response: 1, 2 and 3 pick the toolbar title, and 3 alone selects
     * the question-and-answer layout.
     */
    private int type;
    /**
     * Null until the first successful fetch and set back to null in finish; onClick, the share
     * receiver and finish all check it before use.
     */
    private FindArticleBeanList result;
    @BindView(R.id.hydroshpere_content_column_group)
    LinearLayout contentGroup;
    @BindView(R.id.hydroshpere_content_qaa)
    LinearLayout hydroshpereContentQaa;
    @BindView(R.id.hydroshpere_content_qaa_title)
    TextView hydroshpereContentQaaTitle;
    @BindView(R.id.hydroshpere_content_qaa_time)
    TextView hydroshpereContentQaaTime;
    @BindView(R.id.hydroshpere_content_qaa_name)
    TextView hydroshpereContentQaaName;
    @BindView(R.id.hydroshpere_content_qaa_image)
    GridView hydroshpereContentQaaImage;
    @BindView(R.id.hydrosphere_content_sc)
    ScrollView hydroshpereContentSc;


    private MyHomePagerHelp myHomePagerHelp;

    /**
     * Article id read from the intent extra "id"; it stays 0 when the extra is missing, and then
     * nothing is fetched.
     */
    private int id;

    /**
     * Holds the latest fetch task so a new request or onDestroy can cancel it; a cancelled
     * AsyncTask does not run onPostExecute, so stale results never reach the views.
     */
    private AsyncTask asyncTask;
    private HydrosphereContentBean hydrosphereContentBean;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_hydrosphere_content;
    }

    @Override
    protected void initView() {
        // Vertical linear list for the comments; the adapter itself is attached only after each
        // fetch completes.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        hydroshpereContentColumn.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        hydroshpereContentColumn.setItemAnimator(new DefaultItemAnimator());

        comment = new ArrayList<>();
        myHomePagerHelp = new MyHomePagerHelp(this);

        first = true;
    }

    @Override
    protected void initData() {
        //分享成功通知
        shareSuccess();
        hydrosphereHelp = new HydrosphereHelp(this);
        Intent intent = getIntent();
        // The default -1 marks a missing id: no request is made, result stays null, and every
        // button except report is ignored.
        if (intent.getIntExtra("id", -1) != -1) {
            id = intent.getIntExtra("id", -1);
            findArticleById();
        }
    }

    @Override
    protected void setListener() {
        btnThumbsUp.setOnClickListener(this);
        btnComment.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnCollection.setOnClickListener(this);
        hydrosphereContentQaaLike.setOnClickListener(this);
        hydrosphereContentQaaRealy.setOnClickListener(this);
        hydrosphereContentQaaReport.setOnClickListener(this);
        // addComment and addRestore both discard the current comments and adapter and reload the
        // whole article, so the new comment and the updated counts come from the server rather
        // than being patched in locally.
        hydrosphereArticleCallBack = new HydrosphereHelp.HydrosphereArticleCallBack() {
            @Override
            public void callBack(FindArticleBean findArticleBean) {
            }

            @Override
            public void checkLike() {
            }

            @Override
            public void addComment(int position) {
                comment.clear();
                adapter = null;
                findArticleById();
            }

            @Override
            public void addRestore(int position) {
                comment.clear();
                adapter = null;
                findArticleById();
            }
        };
        // The same callback object is also handed to each new HydrosphereContentAdapter, so adding
        // a comment from the bottom bar or from inside the list ends in the same refetch.
        hydrosphereHelp.setHydrosphereArticleCallBack(hydrosphereArticleCallBack);

    }

    private HydrosphereHelp.HydrosphereArticleCallBack hydrosphereArticleCallBack;

    @SuppressLint("StaticFieldLeak")
    public void findArticleById() {

        // cancel(false) does not interrupt a request already in doInBackground, but it stops its
        // onPostExecute, so only the newest request updates the screen.
        if (asyncTask != null) asyncTask.cancel(false);
        asyncTask = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().findArticleById(id);
            }

            @SuppressLint("SetTextI18n")
            @Override
            protected void onPostExecute(String respond) {
                // CN.checkRespond decides whether the response is usable; when it returns false
                // nothing is parsed and the screen keeps its previous state.
                if (CN.checkRespond(HydrosphereContentActivity.this, respond)) {
                    Gson gson = new Gson();
                    hydrosphereContentBean = gson.fromJson(respond, HydrosphereContentBean.class);
                    if (hydrosphereContentBean != null && hydrosphereContentBean.getResult() != null) {
                        result = hydrosphereContentBean.getResult();
                        type = result.getType();

                        // Types 1, 2 and 3 get their own toolbar title; any other type leaves the
                        // title as it was but still goes through the non-question layout below.
                        if (type == 1) {
                            getToolbarTitle().setText("专栏详情");
                        } else if (type == 2) {
                            getToolbarTitle().setText("资讯详情");
                        } else if (type == 3) {
                            getToolbarTitle().setText("问答详情");
                        }

                        // Type 3 hides the column group and shows the question-and-answer group
                        // with like and reply counts; all other types fill the bottom bar counters
                        // via setView.
                        if (type == 3) {
                            contentGroup.setVisibility(View.GONE);
                            qaaGroup.setVisibility(View.VISIBLE);
                            hydrosphereContentQaaLike.setText(String.valueOf(result.getLikecount()));
                            hydrosphereContentQaaRealy.setText("回复  " + result.getReviewcount());
                            refreshLikeAndCollect();
                        } else {
                            setView();
                        }

                        comment.addAll(result.getComment());

                        // A new adapter is built on every successful fetch instead of notifying
                        // the old one, matching the callbacks that set adapter to null before
                        // refetching.
                        adapter = new HydrosphereContentAdapter(HydrosphereContentActivity.this, comment);
                        adapter.setHydrosphereArticleCallBack(hydrosphereArticleCallBack);
                        hydroshpereContentColumn.setAdapter(adapter);
                    }
                }
            }
        }.execute();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setView() {
        // Copies the four counters from result into the bottom bar, then refreshLikeAndCollect
        // sets their icons and, on the first load, the page content.
        btnThumbsUp.setText(String.valueOf(result.getLikecount()));
        btnComment.setText(String.valueOf(result.getReviewcount()));
        btnShare.setText(String.valueOf(result.getSharecount()));
        btnCollection.setText(String.valueOf(result.getCollectcount()));
        refreshLikeAndCollect();
    }

    @Override
    public void onClick(View v) {
        // Until an article has loaded, only the report button responds, since every other branch
        // reads result.
        if (result == null && v.getId() != R.id.hydrosphere_content_qaa_report) return;
        switch (v.getId()) {
            case R.id.btn_thumbs_up:
                // Like toggles are applied locally at once: for example, a liked article with 10
                // likes sends clickPraise with 0, shows 9 and clears islike, while an unliked one
                // sends 1 and shows 11.
                if (result.isIslike()) {
                    hydrosphereHelp.clickPraise(1, result.getId(), 0);
                    result.setLikecount(result.getLikecount() - 1);
                    btnThumbsUp.setText(String.valueOf(result.getLikecount()));
                    result.setIslike(false);
                } else {
                    hydrosphereHelp.clickPraise(1, result.getId(), 1);
                    result.setLikecount(result.getLikecount() + 1);
                    btnThumbsUp.setText(String.valueOf(result.getLikecount()));
                    result.setIslike(true);
                }
                refreshLikeAndCollect();
                break;
            case R.id.btn_comment:
                // The dialog sends the entered text with the article id through HydrosphereHelp;
                // the new comment appears only after the addComment callback triggers a refetch.
                InputTextDialog inputMsgDialog = new InputTextDialog(this, "评论", new InputTextDialog.InputView() {
                    @Override
                    public void InputView(String inputText) {
                        hydrosphereHelp.addComment(result.getId(), inputText,0);
                    }
                });
                WindowManager windowManager = getWindowManager();
                // The dialog window is widened to the full display width before show, so the input
                // bar spans the screen.
                WindowManager.LayoutParams params = inputMsgDialog.getWindow().getAttributes();
                params.width = windowManager.getDefaultDisplay().getWidth();
                inputMsgDialog.getWindow().setAttributes(params);
                inputMsgDialog.setCancelable(true);
                inputMsgDialog.show();
                break;
            case R.id.btn_share:
                // Keeps the share listener in a field so onActivityResult can forward a QQ share
                // result to it; the count itself is raised only when a share-success broadcast
                // arrives.
                baseUiListener = BaseUiListener.getInstance();
                baseUiListener.init(this);
                hydrosphereHelp.addShare(this,result.getId(),""+result.getTitle(),
                        result.getTitle(),result.getFirstimg(),result.getH5adress());
                break;
            case R.id.btn_collection:
                // Same optimistic toggle as the like button: clickCollection gets 0 to remove and
                // 1 to add, and the count moves by one to match.
                if (result.getIscollect()) {
                    hydrosphereHelp.clickCollection(result.getId(), 0);
                    result.setCollectcount(result.getCollectcount() - 1);
                    btnCollection.setText(String.valueOf(result.getCollectcount()));
                    result.setIscollect(false);
                } else {
                    hydrosphereHelp.clickCollection(result.getId(), 1);
                    result.setCollectcount(result.getCollectcount() + 1);
                    btnCollection.setText(String.valueOf(result.getCollectcount()));
                    result.setIscollect(true);
                }
                refreshLikeAndCollect();
                break;
            // Like toggle for the question-and-answer layout, updating that layout's counter label
            // instead of the bottom bar button.
            case R.id.hydrosphere_content_qaa_like:
                if (result.isIslike()) {
                    hydrosphereHelp.clickPraise(1, result.getId(), 0);
                    result.setLikecount(result.getLikecount() - 1);
                    result.setIslike(false);
                    btnThumbsUp.setText(String.valueOf(result.getLikecount()));
                    hydrosphereContentQaaLike.setText(String.valueOf(result.getLikecount()));
                } else {
                    hydrosphereHelp.clickPraise(1, result.getId(), 1);
                    result.setLikecount(result.getLikecount() + 1);
                    result.setIslike(true);
                    hydrosphereContentQaaLike.setText(String.valueOf(result.getLikecount()));
                }
                refreshLikeAndCollect();
                break;
            case R.id.hydrosphere_content_qaa_reply:
                InputTextDialog inputMsgDialog1 = new InputTextDialog(this, "请输入", new InputTextDialog.InputView() {
                    @Override
                    public void InputView(String inputText) {
                        hydrosphereHelp.addComment(result.getId(), inputText,0);
                    }
                });
                WindowManager windowManager1 = getWindowManager();
                WindowManager.LayoutParams params1 = inputMsgDialog1.getWindow().getAttributes();
                params1.width = windowManager1.getDefaultDisplay().getWidth();
                inputMsgDialog1.getWindow().setAttributes(params1);
                inputMsgDialog1.setCancelable(true);
                inputMsgDialog1.show();
                break;
            case R.id.hydrosphere_content_qaa_report:
                // Reporting only shows a confirmation toast; no request is made and result is not
                // needed.
                ToastManager.makeToast(this, "举报成功");
                break;
        }
    }

    /**
     * Updates icons from result.islike and result.iscollect on every call, and on its first call
     * also loads the article body. For types other than 3 both the like and collect buttons get
     * icons; for type 3 only the like counter does.
     */
    private void refreshLikeAndCollect() {

        if (type != 3) {
            if (result.isIslike()) {
                setImage(btnThumbsUp, R.mipmap.home_good_pressed);
            } else {
                setImage(btnThumbsUp, R.mipmap.home_good);
            }
            if (result.getIscollect()) {
                setImage(btnCollection, R.mipmap.home_shoucang_pressed);
            } else {
                setImage(btnCollection, R.mipmap.home_collect);
            }
        } else {
            if (result.isIslike())
                setImage(hydrosphereContentQaaLike, R.mipmap.home_good_pressed);
            else
                setImage(hydrosphereContentQaaLike, R.mipmap.home_good);
        }

        if (first) {
            first = false;
            if (type != 3) {
                hydroshpereContentContent.setVisibility(View.VISIBLE);
                // The token is appended with "&", so the article address is used as if it already
                // carries a query string; JavaScript, no caching and zoom are set right after
                // loadUrl.
                hydroshpereContentContent.loadUrl(result.getH5adress() + "&token=" + CaltaRaApplication.getInstance().getEtoken());
                WebSettings webSettings = hydroshpereContentContent.getSettings();
                webSettings.setJavaScriptEnabled(true);
                hydroshpereContentContent.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Once the page finishes loading, the outer ScrollView jumps back to the
                        // top; the null check covers the scroll view field being unset when the
                        // page finishes.
                        if (hydroshpereContentSc != null)
                            hydroshpereContentSc.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                webSettings.setSupportZoom(true);
                webSettings.setBuiltInZoomControls(true);
            } else {
                hydroshpereContentQaa.setVisibility(View.VISIBLE);
                hydroshpereContentQaaTitle.setText(result.getTitle());
                hydroshpereContentQaaName.setText(result.getUsername());
                hydroshpereContentQaaTime.setText(result.getCreatetimeStr());
                Glide.with(this).load(result.getUserhead()).error(R.drawable.default_head).into(hydrosphereContentQaaHead);
                hydroshpereContentQaaContent.setText(result.getContent());
                // With no picture URLs the grid is hidden; otherwise tapping a picture opens
                // ImageMagnificationActivity with the whole URL list and the tapped position, so
                // the viewer can page through all of them.
                final List<String> urlList = result.getAllimg();
                if (urlList != null && urlList.size() > 0) {
                    QaaPictureAdapter adapter = new QaaPictureAdapter(this, urlList);
                    hydroshpereContentQaaImage.setAdapter(adapter);
                    adapter.setOnPictrueClickListener(position -> {
                        Intent intent = new Intent(HydrosphereContentActivity.this, ImageMagnificationActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArray("imageList", urlList.toArray(new String[0]));
                        bundle.putInt("position", position);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
                    });
                } else {
                    hydroshpereContentQaaImage.setVisibility(View.GONE);
                }
                // isatten 0 hides the follow toggle; 2 starts it checked with the followed label,
                // and any other value starts it unchecked.
                if (result.getIsatten() == 0) {
                    hydroshpereContentQaaLike.setVisibility(View.GONE);
                } else {
                    if (2 == result.getIsatten()) {
                        hydroshpereContentQaaLike.setChecked(true);
                        hydroshpereContentQaaLike.setText("已关注");
                    } else {
                        hydroshpereContentQaaLike.setChecked(false);
                    }
                    // The listener is attached after the initial setChecked, so the starting state
                    // does not send a follow request; later checks call addAttention with 0 and
                    // unchecks with 1.
                    hydroshpereContentQaaLike.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        if (isChecked) {
                            myHomePagerHelp.addAttention(result.getUid(), 0);
                            hydroshpereContentQaaLike.setText("已关注");
                        } else {
                            myHomePagerHelp.addAttention(result.getUid(), 1);
                            hydroshpereContentQaaLike.setText("关注");
                        }

                    });
                }
            }
        }


    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so they are set to its minimum
     * size first; the icon is placed left of the text and replaces any earlier left icon.
     */
    private void setImage(TextView button, int img_id) {
        Drawable drawable1 = context.getResources().getDrawable(img_id);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        button.setCompoundDrawables(drawable1, null, null, null);
    }

    private BaseUiListener baseUiListener;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for the QQ share request code are forwarded to the Tencent SDK, and only
        // while a share started here is pending; the listener is cleared after any result.
        if (baseUiListener != null && requestCode == MyQQShare.REQUEST_QQ_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, baseUiListener);
        }
        baseUiListener = null;
    }


    private SendAuthReceive mAuthReceive;

    private void shareSuccess() {
        mAuthReceive = new SendAuthReceive();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(SendAuthReceive.SHARE_SUCCESS);
        mFilter.addAction(SendAuthReceive.QQ_SHARE_SUCCESS);
        LocalBroadcastManager.getInstance(this).registerReceiver(mAuthReceive, mFilter);
    }

    //分享广播
    public class SendAuthReceive extends BroadcastReceiver {

        public static final String SHARE_SUCCESS = "shareSuccess";
        public static final String QQ_SHARE_SUCCESS = "QQShareSuccess";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both action strings are registered in shareSuccess; the first needs both the button
            // and result before counting, while the QQ one counts whenever result exists and
            // updates the button only if bound.
            switch (intent.getAction()) {
                case SHARE_SUCCESS:
                    if (btnShare != null && result != null) {
                        result.setSharecount(result.getSharecount() + 1);
                        btnShare.setText(String.valueOf(result.getSharecount()));
                    }
                    break;
                case QQ_SHARE_SUCCESS:
                    if (result != null) {
                        result.setSharecount(result.getSharecount() + 1);
                        if (btnShare != null)
                            btnShare.setText(String.valueOf(result.getSharecount()));
                    }
                    break;
            }
        }
    }

    @Override
    public void finish() {
        // Without a loaded article no result is set for the caller; the share receiver is still
        // unregistered before closing.
        if (result == null) {
            if (mAuthReceive != null) LocalBroadcastManager.getInstance(this).unregisterReceiver(mAuthReceive);
            super.finish();
            return;
        }
        // The caller gets the final like, review, share and collect counts plus the like and
        // collect flags, so its list can match this screen without reloading.
        Intent intent = new Intent();
        //将该专栏的状态与专栏数量传回上一个页面
        intent.putExtra("islike", result.isIslike());
        intent.putExtra("likenum", result.getLikecount());
        intent.putExtra("reviewnum", result.getReviewcount());
        intent.putExtra("sharenum", result.getSharecount());
        intent.putExtra("iscollect", result.getIscollect());
        intent.putExtra("collectnum", result.getCollectcount());
        setResult(RESULT_OK, intent);
        // Clearing result after setResult makes the share receiver and onClick ignore anything
        // that arrives while the activity closes.
        result = null;
        if (mAuthReceive != null) LocalBroadcastManager.getInstance(this).unregisterReceiver(mAuthReceive);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending fetch so onPostExecute does not touch views of a destroyed activity.
        if (asyncTask != null) asyncTask.cancel(false);
    }
}
