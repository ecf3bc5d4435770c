/*
 * Checks and unpacks JSON responses from the server, which carry a "code", a "message" and a
 * "result". Each static call builds a new RespondManager around the raw string. A code of 1 counts
 * as success and exposes the "result" text; -100 opens DialogActivity, and other codes show the
 * message as a toast. Toasts and the dialog use the application context, which is read once when
 * the class loads.
 */
package com.caltara.test.ewatersys.http;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.caltara.test.ewatersys.application.CaltaRaApplication;
import com.caltara.test.ewatersys.im.module.DialogActivity;
import com.caltara.test.ewatersys.utils.NetUtils;
import com.caltara.test.ewatersys.utils.ToastManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CN {
    private static final Context mContext;  //app的context
    static {
        // Read when CN is first used, so the application context must be available by then.
        mContext = CaltaRaApplication.getContext();
    }

    public static RespondManager getRespondManager(Context context,String str){
        return new RespondManager(context,str);
    }

    /**
     * 解析返回的json数据
     */
    public static String getResult(Context context,String str) {
        return getRespondManager(context,str).parseRespond();
    }

    /**
     * Returns the key's value as a string, or null when the key is absent or the text is not a
     * JSON object.
     */
    public static String getValue(String json, String key) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.has(key))
                return jsonObj.getString(key);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static boolean checkRespond(Context context,String str) {
        return getRespondManager(context,str).CheckRespond();
    }


    public static  class RespondManager {
        private String mRespondJson;
        private String mResultJson;
        private JSONObject mJSONObj;
        private Context context;


        public RespondManager(Context context,String str) {
            mRespondJson = str;
            this.context = context;
        }

        /**
         * 检测返回的数据时候需要重新登录
         */
        private boolean CheckRespond() {

            // An empty or null response fails without any toast.
            if (TextUtils.isEmpty(mRespondJson)) {
                if (!NetUtils.isNetConnected(mContext)) {
                    return false;
                }
                return false;
            }
            try {
                mJSONObj = new JSONObject(mRespondJson);
                // A missing or non-numeric code throws JSONException, which is caught and gives
                // false.
                if (1 == mJSONObj.getInt("code")) {
                    mResultJson = mJSONObj.getString("result");
                    return true;
                }
                else if (-100 == mJSONObj.getInt("code")) {
                    // Opens the login dialog; the check still fails.
                    return applyToken();
                }
                else if (-1 == mJSONObj.getInt("code")) {
                    showError(mJSONObj.getString("message"));
                    return false;
                }
                else {
                    // Codes other than 1, -100 and -1 also toast the message and then fall through
                    // to false; a missing "message" throws and is caught.
                    showError(mJSONObj.getString("message"));
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            return false;

        }

        /**
         * 解析返回的数据
         */
        public String parseRespond() {
            // Runs the full check, so toasts or the dialog can appear; only code 1 yields the
            // result text.
            if (CheckRespond()) {
                return mResultJson;
            }
            return null;

        }

        private void showError(String msg) {
            // Skips the toast when the message is empty or the literal text "null".
            if (!TextUtils.isEmpty(msg) && !"null".equals(msg)) {
                ToastManager.makeToast(mContext, msg);
            }
        }

        private Boolean applyToken(){
            if (mContext!=null){

                Intent intent = new Intent(mContext, DialogActivity.class);
                // Required because the activity is started from the application context, not from
                // an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
            return false;
        }
    }
}
