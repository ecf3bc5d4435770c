/*
 * Wraps each personal-homepage request from OkHttpHelp in a one-shot AsyncTask: the blocking HTTP
 * call runs in doInBackground off the UI thread, and onPostExecute hands the raw response string
 * back on the UI thread. Callers register listeners through the two setters before starting a
 * request. The single MyHomePagerCallBack field is shared by every homepage and list query, so
 * each result goes to whichever listener is set when that request finishes. Most methods first
 * pass the response through CN.checkRespond with the stored context, and addAttention reports only
 * success, with no payload, through its own listener.
 */
package com.caltara.test.ewatersys.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;

public class MyHomePagerHelp {

    /**
     * Passed to CN.checkRespond in the result handlers; each running AsyncTask holds this helper,
     * and so this context, until it finishes.
     */
    private Context context;
    /**
     * Shared by all list and homepage queries; replacing it while a request is running sends that
     * request's result to the new listener.
     */
    private MyHomePagerCallBack myHomePagerCallBack;
    private MyHomePagerAddAttentionCallBack addAttentionCallBack;

    public interface MyHomePagerCallBack {
        /**
         * Receives the raw response string; findMyComment and findPraiseHis pass null when
         * CN.checkRespond rejects the response.
         */
        void callBack(String respond);
    }

    public interface MyHomePagerAddAttentionCallBack{
        /**
         * Signals only that the follow request passed CN.checkRespond; no response data is handed
         * over.
         */
        void addAttention();
    }

    public MyHomePagerHelp(Context context) {
        this.context = context;
    }

    public void setMyHomePagerCallBack(MyHomePagerCallBack myHomePagerCallBack) {
        this.myHomePagerCallBack = myHomePagerCallBack;
    }

    public void setAddAttentionCallBack(MyHomePagerAddAttentionCallBack addAttentionCallBack){
        this.addAttentionCallBack = addAttentionCallBack;
    }

    /**
     * 查找个人主页信息
     */
    public void findMyHomePage() {
        // A new AsyncTask is built per call because an AsyncTask instance can be executed only
        // once; execute() queues it on the platform's default serial executor, so these requests
        // run one after another.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().findMyHomePage();
            }

            @Override
            protected void onPostExecute(String respond) {
                // The listener is called only if CN.checkRespond accepts the response; otherwise
                // the caller gets no notification at all.
                if (CN.checkRespond(context, respond)) {
                    myHomePagerCallBack.callBack(respond);
                }
            }
        }.execute();
    }

    /**
     * 查找我的粉丝列表
     */
    public void findMyFans(final int pageNo) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().findMyFans(pageNo);
            }

            @Override
            protected void onPostExecute(String respond) {
                // The fans result skips CN.checkRespond, so the listener receives the response
                // exactly as the request returned it.
                myHomePagerCallBack.callBack(respond);
            }
        }.execute();
    }

    /**
     * 添加或删除关注
     */
    public void addAttention(final String uid, final int ADD_OR_DELETE){
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().addAttention(uid,ADD_OR_DELETE);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(context,respond)){
                    // The attention listener is optional; with none set, an accepted result is
                    // simply dropped.
                    if (addAttentionCallBack != null){
                        addAttentionCallBack.addAttention();
                    }
                }
            }
        }.execute();
    }

    /**
     * 我的评论列表
     */
    public void findMyComment(final int pageNo) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().findMyComment(pageNo);
            }

            @Override
            protected void onPostExecute(String respond) {
                // An accepted response goes to the listener, while a rejected one is reported as
                // callBack(null), letting the caller tell a failure apart from a page of data.
                if (CN.checkRespond(context, respond)) {
                    if (myHomePagerCallBack != null) {
                        myHomePagerCallBack.callBack(respond);
                    }
                }else{
                    myHomePagerCallBack.callBack(null);
                }
            }
        }.execute();
    }

    /**
     * 查找赞赏列表
     */
    public void findPraiseHis(final int pageNo) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().findPraiseHis(pageNo);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(context,respond)){
                    if (myHomePagerCallBack != null){
                        myHomePagerCallBack.callBack(respond);
                    }
                }else{
                    myHomePagerCallBack.callBack(null);
                }
            }
        }.execute();
    }

    /**
     * 查找收藏列表
     */
    public void findCollectHis(final int pageNo) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().findCollectHis(pageNo);
            }

            @Override
            protected void onPostExecute(String respond) {
                // Here the listener receives the response string in both branches, so a rejected
                // response arrives as text rather than null.
                if (CN.checkRespond(context,respond)){
                    if (myHomePagerCallBack != null){
                        myHomePagerCallBack.callBack(respond);
                    }
                }else{
                    myHomePagerCallBack.callBack(respond);
                }
            }
        }.execute();
    }

    /**
     * 查找评论历史
     */
    public void findCommentHis(final int pageNo){
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().findCommentHis(pageNo);
            }

            @Override
            protected void onPostExecute(String respond) {
                // No CN.checkRespond here: whatever the request returns goes straight to the
                // listener when one is set.
                if (myHomePagerCallBack != null){
                    myHomePagerCallBack.callBack(respond);
                }
            }
        }.execute();
    }
}
