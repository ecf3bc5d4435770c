/*
 * Issues the question-and-answer feed requests through the OkHttpHelp singleton in one-shot
 * AsyncTasks: article lists, praise, collection, comments, replies, questions, deletions, history
 * and share reports. Results go to up to three optional listeners set through setters. Each
 * response is checked on the UI thread with CN.checkRespond. List queries are parsed with Gson
 * into HydrosphereBaseBean, and only its FindArticleBean result is forwarded, with null standing
 * for failure or no result. Sharing takes two steps: addShare stores the article id in MySelfInfo
 * and writes it to cache before opening the share sheet, and shareArticleSucc or
 * shareWXArticleSucc later read that id back to report the share.
 */
package com.caltara.test.ewatersys.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.model.hydrosphere.FindArticleBean;
import com.caltara.test.ewatersys.model.hydrosphere.HydrosphereBaseBean;
import com.caltara.test.ewatersys.share.OneKeyShare;
import com.caltara.test.ewatersys.wxapi.BaseUiListener;
import com.google.gson.Gson;

import java.util.List;

/**
 * 水圈的助手
 */

public class HydrosphereHelp {

    /**
     * Used for response checks and, in shareArticleSucc, to reach LocalBroadcastManager.
     */
    private Context context;
    /**
     * All three listeners are optional. Every result path checks for null before calling one, so
     * an unset listener simply drops that event.
     */
    private HydrosphereArticleCallBack hydrosphereArticleCallBack;
    private HydrosphereAddQuestionCallBack hydrosphereAddQuestionCallBack;
    private HydrosphereDdelRestoreOrCommentCallBack hydrosphereDdelRestoreOrCommentCallBack;

    public HydrosphereHelp(Context context) {
        this.context = context;
    }

    /**
     * 设置水圈文章回调
     *
     * @param hydrosphereArticleCallBack 回调
     */
    public void setHydrosphereArticleCallBack(HydrosphereArticleCallBack hydrosphereArticleCallBack) {
        this.hydrosphereArticleCallBack = hydrosphereArticleCallBack;
    }

    /**
     * 设置提问回调
     *
     * @param hydrosphereAddQuestionCallBack 回调
     */
    public void setHydrosphereAddQuestionCallBack(HydrosphereAddQuestionCallBack hydrosphereAddQuestionCallBack) {
        this.hydrosphereAddQuestionCallBack = hydrosphereAddQuestionCallBack;
    }


    public void setHydrosphereDdelRestoreOrCommentCallBack(HydrosphereDdelRestoreOrCommentCallBack hydrosphereDdelRestoreOrCommentCallBack) {
        this.hydrosphereDdelRestoreOrCommentCallBack = hydrosphereDdelRestoreOrCommentCallBack;
    }

    /**
     * Each outcome reaches callBack: the parsed result on success, or null when the response fails
     * the check or parses to no result. A listener should treat null as "nothing to show".
     */
    public void hydrosphereFindArticle(final int pageNo, final int type, final String keyword) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().hydrosphereFindArticle(pageNo, type, keyword);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(context, respond)) {
                    HydrosphereBaseBean hydrosphereBaseBean = new Gson().fromJson(respond, HydrosphereBaseBean.class);
                    // Gson returns null for an empty body, and the result field may be absent from
                    // the JSON, so both checks are needed before getResult() is used.
                    if (hydrosphereBaseBean != null && hydrosphereBaseBean.getResult() != null) {
                        FindArticleBean findArticleBean = hydrosphereBaseBean.getResult();
                        if (hydrosphereArticleCallBack != null) {
                            hydrosphereArticleCallBack.callBack(findArticleBean);
                        }
                    } else {
                        if (hydrosphereArticleCallBack != null) {
                            hydrosphereArticleCallBack.callBack(null);
                        }
                    }
                } else {
                    if (hydrosphereArticleCallBack != null) {
                        hydrosphereArticleCallBack.callBack(null);
                    }
                }
            }
        }.execute();
    }

    /**
     * @param type
     * @param id   文章id
     * @param cmd  操作
     */
    public void clickPraise(final int type, final int id, final int cmd) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // On success only checkLike() is called, carrying no id or cmd. clickCollection
                // uses the same callback, so the listener cannot tell which of the two finished.
                return OkHttpHelp.getInstance().clickPraise(type, id, cmd);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(context, respond) && hydrosphereArticleCallBack != null) {
                    hydrosphereArticleCallBack.checkLike();
                }
            }
        }.execute();
    }


    public void clickCollection(final int id, final int cmd) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().clickCollection(id, cmd);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(context, respond) && hydrosphereArticleCallBack != null) {
                    hydrosphereArticleCallBack.checkLike();
                }
            }
        }.execute();
    }

    public void addComment(final int id, final String content, final int position) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // position is carried through the task only to be handed back to
                // addComment(position) on success. A failure calls no listener.
                return OkHttpHelp.getInstance().addComment(id, content);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(context, respond) && hydrosphereArticleCallBack != null) {
                    hydrosphereArticleCallBack.addComment(position);
                }
            }
        }.execute();
    }


    public void addRestore(final String id, final String buid, final String content, final int position) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Unlike addComment, the ids here are strings. position comes back through
                // addRestore(position), and only on success.
                return OkHttpHelp.getInstance().addRestore(id, buid, content);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(context, respond) && hydrosphereArticleCallBack != null) {
                    hydrosphereArticleCallBack.addRestore(position);
                }
            }
        }.execute();
    }

    /**
     * 提问
     *
     * @param title
     * @param content
     * @param images
     */
    public void addQuestion(final String title, final String content, final List<String> images) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // The images list is read in the background task, so the caller should not change
                // it until the request has been sent.
                return OkHttpHelp.getInstance().addQuestion(title, content, images);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(context, respond)) {
                    if (CN.checkRespond(context, respond) && hydrosphereAddQuestionCallBack != null) {
                        // hydrosphereAddQuestionCallBack is optional.
                        // It is invoked here only if it has been set.
                        hydrosphereAddQuestionCallBack.callBack();
                    }
                }
            }
        }.execute();
    }

    /**
     * 删除回答和留言
     *
     * @param id   回答或者留言id
     * @param type
     */
    public void delRestoreOrComment(final int id, final int type, final int position) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // position is echoed back through the delete listener so the caller can find the
                // affected row. Failure is not reported.
                return OkHttpHelp.getInstance().delRestoreOrComment(id, type);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(context, respond)) {
                    if (CN.checkRespond(context, respond) && hydrosphereDdelRestoreOrCommentCallBack != null) {
                        hydrosphereDdelRestoreOrCommentCallBack.callBack(position);
                    }
                }
            }
        }.execute();
    }


    /**
     * 对应账号下的，浏览记录
     *
     * @param id
     */
    public void addHisRcord(final int id) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().addHisRecord(id);
            }

            @Override
            protected void onPostExecute(String respond) {
                // The response only goes through CN.checkRespond; nothing else is done with it,
                // and no listener is called.
                CN.checkRespond(context, respond);
            }
        }.execute();
    }

    /**
     * 我相关的文章
     *
     * @param pageNo
     * @param type
     */
    public void findMyArticle(final int pageNo, final int type) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Follows the same parse path as hydrosphereFindArticle and reports through the
                // same article listener, so both queries share one callBack(FindArticleBean).
                return OkHttpHelp.getInstance().findMyArticle(pageNo, type);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(context, respond)) {
                    if (CN.checkRespond(context, respond)) {
                        HydrosphereBaseBean hydrosphereBaseBean = new Gson().fromJson(respond, HydrosphereBaseBean.class);
                        if (hydrosphereBaseBean != null && hydrosphereBaseBean.getResult() != null) {
                            FindArticleBean findArticleBean = hydrosphereBaseBean.getResult();
                            if (hydrosphereArticleCallBack != null) {
                                hydrosphereArticleCallBack.callBack(findArticleBean);
                            }
                        } else {
                            if (hydrosphereArticleCallBack != null) {
                                hydrosphereArticleCallBack.callBack(null);
                            }
                        }
                    }
                } else {
                    if (hydrosphereArticleCallBack != null) {
                        hydrosphereArticleCallBack.callBack(null);
                    }
                }
            }
        }.execute();
    }

    /**
     * 删除我的提问
     *
     * @param id
     */
    public void deleteMyQuestion(final int id) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().deleteMyQuestion(id);
            }

            @Override
            protected void onPostExecute(String respond) {
                // As with the history record, only CN.checkRespond sees the result.
                CN.checkRespond(context, respond);
            }
        }.execute();
    }


    public void shareArticleSucc() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // The article id comes from MySelfInfo, where addShare stored it, so addShare must
                // run first for the right article to be reported.
                return OkHttpHelp.getInstance().shareArticleSucc(MySelfInfo.getInstance().getId());
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(context, respond)) {
                    Intent intent = new Intent();
                    // Success is announced as a local broadcast with the QQ_SHARE_SUCCESS action.
                    // Only receivers registered with LocalBroadcastManager in this process get it.
                    intent.setAction(BaseUiListener.QQ_SHARE_SUCCESS);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        }.execute();
    }

    public void shareWXArticleSucc() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().shareArticleSucc(MySelfInfo.getInstance().getId());
            }

            @Override
            protected void onPostExecute(String respond) {
                // Sends the same share report as shareArticleSucc but broadcasts nothing on
                // success.
                CN.checkRespond(context, respond);
            }
        }.execute();
    }


    /**
     * Uses the context argument, not the field, for both the cache write and the share sheet.
     */
    public void addShare(Context context, int aid, String title, String content, String image, String url) {
        // 设置已分享数据
        MySelfInfo.getInstance().setId(aid);
        // Stored before the share sheet opens, so shareArticleSucc or shareWXArticleSucc called
        // after the share read this article's id.
        MySelfInfo.getInstance().writeToCache(context);

        new OneKeyShare.Builder(context)
                .setTitle(title)
                .setUrl(url)
                .setId(aid)
                .setDescription(content)
                .setThumbUrl(image)
                .show();
    }


    /**
     * Every method is called from onPostExecute on the UI thread. callBack(null) means the list
     * query failed or returned no result.
     */
    public interface HydrosphereArticleCallBack {
        void callBack(FindArticleBean findArticleBean);

        void checkLike();

        void addComment(int position);

        void addRestore(int position);
    }

    /**
     * 提问回调
     */
    public interface HydrosphereAddQuestionCallBack {
        void callBack();
    }

    /**
     * 评论删除回调
     */
    public interface HydrosphereDdelRestoreOrCommentCallBack {
        void callBack(int position);
    }
}
