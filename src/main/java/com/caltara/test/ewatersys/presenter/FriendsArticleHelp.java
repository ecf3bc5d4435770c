/*
 * Runs the friends-feed article actions as one-shot AsyncTasks: sending, searching, liking,
 * reviewing, replying, sharing, collecting, uncollecting and count updates. Each request goes to
 * the OkHttpHelp singleton on a background thread. Its response string comes back in onPostExecute
 * on the UI thread, where CN.checkRespond decides success and Gson may parse it into a model. The
 * result then goes to the FriendsView returned by callBack(), as a code (200 or -1 for send and
 * find, an action number for post updates) plus a list position where one applies. Sharing takes
 * two calls: addShare(...) stores the article id and row, and the later no-argument addShare()
 * reports the share using them.
 */
package com.caltara.test.ewatersys.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.WindowManager;

import com.caltara.test.ewatersys.dialog.InputTextDialog;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.ArticleModel;
import com.caltara.test.ewatersys.model.HostPageModel;
import com.caltara.test.ewatersys.share.OneKeyShare;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.google.gson.Gson;

public class FriendsArticleHelp {

    /**
     * The dialog overload of addReview casts this to Activity, so that path needs an Activity
     * context. Every other method only hands it to CN.checkRespond and ToastManager.
     */
    private Context context;
    /**
     * May be null. callBack() then supplies a listener that ignores every event, so result paths
     * never need their own null check.
     */
    private FriendsView mFriendsView;
    /**
     * This is kept per instance. The id stored by this instance's addShare(...) is the one its
     * no-argument addShare() sends.
     */
    private String mAid = "";
    /**
     * -1 means no share is pending. Like mAid, this is kept per instance.
     */
    private int mPosition = -1;

    public FriendsArticleHelp(Context context, FriendsView friendsView) {
        this.context = context;
        this.mFriendsView = friendsView;
    }


    /**
     * 发送文章
     *
     * @param title
     * @param keyword
     * @param content
     * @param image
     */
    public void sendArticle(final int type, final String title, final String keyword, final String content, final String image) {
        // The request runs in doInBackground, off the UI thread. onPostExecute runs on the UI
        // thread, which is why the toasts and listener calls are placed there.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().sendArticle(type, title, keyword, content, image);
            }

            @Override
            protected void onPostExecute(String respond) {
                // Both outcomes reach the listener, 200 on success and -1 otherwise, so a caller
                // waiting on onSendArticle hears back once the task finishes.
                if (CN.checkRespond(context, respond)) {
                    ToastManager.showShortText(context, "文章发送成功！");
                    callBack().onSendArticle(200);
                } else {
                    ToastManager.showShortText(context, "文章发送失败！");
                    callBack().onSendArticle(-1);
                }
            }
        }.execute();
    }

    /**
     * 查找文章
     *
     * @param pageNo
     * @param pageSize
     */
    public void findArticle(final int pageNo, final int pageSize) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().findArticle(pageNo, pageSize);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(context, respond)) {
                    // This overload parses a HostPageModel, so it answers through
                    // onFindArticle(int, HostPageModel). The other two findArticle overloads parse
                    // ArticleModel and reach the other onFindArticle.
                    HostPageModel model = new Gson().fromJson(respond, HostPageModel.class);
                    callBack().onFindArticle(200, model);
                } else {
                    // On failure a freshly constructed empty model is passed, so the listener is
                    // handed code -1 with a non-null object rather than null.
                    callBack().onFindArticle(-1, new HostPageModel());
                }
            }
        }.execute();
    }

    /**
     * type picks the endpoint: 5 goes to findArticlePush, 6 to findArticleHot, and any other value
     * is sent to the typed findArticle. For example, type 6 with pageNo 2 and pageSize 10 asks the
     * hot list for its second page of 10.
     */
    public void findArticle(final int type, final int pageNo, final int pageSize) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                if (type == 5) {
                    return OkHttpHelp.getInstance().findArticlePush(pageNo, pageSize);
                } else if (type == 6) {
                    return OkHttpHelp.getInstance().findArticleHot(pageNo, pageSize);
                } else {
                    return OkHttpHelp.getInstance().findArticle(type, pageNo, pageSize);
                }
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(context, respond)) {
                    ArticleModel model = new Gson().fromJson(respond, ArticleModel.class);
                    callBack().onFindArticle(200, model);
                } else {
                    callBack().onFindArticle(-1, new ArticleModel());
                }
            }
        }.execute();
    }

    /**
     * 按关键词查询文章
     *
     * @param type
     * @param pageNo
     * @param keyword
     */
    public void findArticle(final int type, final String keyword, final int pageNo, final int pageSize) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Types 5 and 6 get no special endpoint here; the type goes straight to the
                // keyword query, and parsing and callbacks follow the type-only overload.
                return OkHttpHelp.getInstance().findArticle(type, keyword, pageNo, pageSize);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(context, respond)) {
                    ArticleModel model = new Gson().fromJson(respond, ArticleModel.class);
                    callBack().onFindArticle(200, model);
                } else {
                    callBack().onFindArticle(-1, new ArticleModel());
                }
            }
        }.execute();
    }

    /**
     * 点赞
     *
     * @param aid
     * @param type
     * @param position
     */
    public void addLike(final String aid, final int type, final int position) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().addLike(aid, type);
            }

            @Override
            protected void onPostExecute(String respond) {
                // Only success is reported. On failure this method shows no toast of its own and
                // calls no listener, so the UI must not wait for a reply. Code 1 in onUpdatePosts
                // marks a like.
                if (CN.checkRespond(context, respond)) {
                    ToastManager.showShortText(context, "点赞成功！");
                    callBack().onUpdatePosts(1, position);
                }
            }
        }.execute();
    }

    /**
     * 评论
     *
     * @param aid
     * @param hint
     * @param content
     * @param position
     */
    public void addReview(final String aid, String hint, final String content, final int position) {
        // The text typed into the dialog is what the three-argument addReview sends, together with
        // the same aid and position.
        InputTextDialog inputMsgDialog = new InputTextDialog(context, hint, new InputTextDialog.InputView() {
            @Override
            public void InputView(String inputText) {
                addReview(aid, inputText, position);
            }
        });
        // A context that is not an Activity throws ClassCastException here, before the dialog is
        // shown.
        WindowManager windowManager = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams lp = inputMsgDialog.getWindow().getAttributes();
        // Stretches the dialog to the full display width. The changed attributes only take effect
        // once they are set back on the window on the next line.
        lp.width = windowManager.getDefaultDisplay().getWidth();// 设置宽度
        inputMsgDialog.getWindow().setAttributes(lp);
        inputMsgDialog.setCancelable(true);
        inputMsgDialog.show();
    }

    public void addReview(final String aid, final String content, final int position) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().addReview(aid, content);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(context, respond)) {
                    ToastManager.showShortText(context, "评论成功！");
                    // Code 2 marks a review. As with likes, a failed review calls no listener.
                    callBack().onUpdatePosts(2, position);
                }
            }
        }.execute();
    }

    /**
     * 回复
     *
     * @param rid
     * @param userid
     * @param content
     */
    public void addRevert(final String rid, final String userid, final String content) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().addRevert(rid, userid, content);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(context, respond)) {
                    ToastManager.showShortText(context, "回复成功！");
                    // A reply reports through onSendArticle(200) rather than onUpdatePosts, so no
                    // row position comes back. Failure is not reported.
                    callBack().onSendArticle(200);
                }
            }
        }.execute();
    }

    /**
     * 分享
     *
     * @param aid
     * @param position
     * @param title
     * @param content
     * @param image
     * @param url
     */
    public void addShare(String aid, int position, String title, String content, String image, String url) {
        // Stored before the share sheet opens so the later no-argument addShare() knows which
        // article and row were shared. A second call before that report overwrites both values.
        mAid = aid;
        mPosition = position;
        new OneKeyShare.Builder(context)
                .setTitle(title)
                .setUrl(url)
                .setDescription(content)
                .setThumbUrl(image)
                .show();
    }

    /**
     * 分享成功
     */
    public void addShare() {
        // Returns early when no share is pending (position -1) or the id is null or empty. Because
        // onPostExecute sets mAid to null, a repeat call after a finished report sends nothing
        // until addShare(...) stores a new id.
        if (mPosition == -1 || TextUtils.isEmpty(mAid)) return;
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // mAid is read here, on the background thread when the task runs, not captured
                // when the task was created.
                return OkHttpHelp.getInstance().addShare(mAid);
            }

            @Override
            protected void onPostExecute(String respond) {
                // Cleared whether or not the server accepted the share. mPosition keeps its value
                // and is what the callback receives.
                mAid = null;
                if (CN.checkRespond(context, respond)) {
                    ToastManager.showShortText(context, "文章分享成功！");
                    // Code 3 marks a share.
                    callBack().onUpdatePosts(3, mPosition);
                }
            }
        }.execute();
    }

    /**
     * 收藏
     *
     * @param aid
     * @param position
     */
    public void addCollect(final String aid, final int position) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().addCollect(aid);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(context, respond)) {
                    ToastManager.showShortText(context, "文章收藏成功！");
                    // Code 4 marks a collect. Failure calls no listener.
                    callBack().onUpdatePosts(4, position);
                }
            }
        }.execute();
    }


    /**
     * 取消收藏
     *
     * @param aid
     */
    public void cancelEnshrine(final String aid, final int position) {
        // The callback receives the argument, not the position stored by addShare.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                // The task declares String params, but execute() passes none; the id comes from
                // the captured aid.
                return OkHttpHelp.getInstance().cancel(aid);
            }

            @Override
            protected void onPostExecute(String respond) {
                super.onPostExecute(respond);
                if (CN.checkRespond(context, respond)) {
                    ToastManager.showShortText(context, "取消收藏成功！");
                    // Code 5 marks a cancelled collect, sent together with the caller's position.
                    callBack().onUpdatePosts(5, position);
                }
            }
        }.execute();
    }

    /**
     * 查找用户收藏的文章
     *
     * @param pageNo
     * @param pageSize
     */
    public void findCollect(final int pageNo, final int pageSize) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().findCollect(pageNo, pageSize);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(context, respond)) {
                    HostPageModel model = new Gson().fromJson(respond, HostPageModel.class);
                    // Collected articles use their own callback, onFindCollect, with 200 and the
                    // parsed model, or -1 and an empty model.
                    callBack().onFindCollect(200, model);
                } else {
                    callBack().onFindCollect(-1, new HostPageModel());
                }
            }
        }.execute();
    }

    /**
     * 更新数字
     *
     * @param aid      文章id
     * @param type     哪个按钮
     * @param position 那一条
     */
    public void updatePosts(final String aid, final int type, final int position) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().updateNum(aid, type);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(context, respond)) {
                    // The caller's type is passed back unchanged as the first onUpdatePosts
                    // argument. For example, updatePosts(aid, 2, 7) ends in onUpdatePosts(2, 7)
                    // once the server accepts it.
                    callBack().onUpdatePosts(type, position);
                }
            }
        }.execute();
    }

    public FriendsView callBack() {
        // A new no-op listener is built on each call while mFriendsView is null, so results are
        // dropped instead of throwing NullPointerException.
        return mFriendsView != null ? mFriendsView : new FriendsView() {
            @Override
            public void onSendArticle(int code) {
            }

            @Override
            public void onUpdatePosts(int code, int position) {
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
        };
    }

    /**
     * Every method is invoked from onPostExecute, so always on the UI thread.
     */
    public interface FriendsView {
        void onSendArticle(int code);

        /**
         * type is the action code: 1 like, 2 review, 3 share, 4 collect, 5 cancelled collect, or
         * whatever type was given to updatePosts.
         */
        void onUpdatePosts(int type, int position);

        void onFindArticle(int code, ArticleModel articleModel);

        void onFindArticle(int code, HostPageModel hostPageModel);

        void onFindCollect(int code, HostPageModel hostPageModel);
    }

}
