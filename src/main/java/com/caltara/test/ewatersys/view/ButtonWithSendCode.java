/*
 * A Button that requests an SMS verification code for a phone number and then counts down before
 * it can be pressed again. Each public entry point checks the number with RegularUtils first.
 * Invalid input only shows a toast, and nothing is sent. Valid input starts the request on an
 * AsyncTask and, at the same moment, a 60-second countdown that disables the button. The server's
 * reply goes to CN.checkRespond. The countdown runs whether the request succeeds or fails.
 */
package com.caltara.test.ewatersys.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.utils.RegularUtils;
import com.caltara.test.ewatersys.utils.ToastManager;

public class ButtonWithSendCode extends Button {
    private View mWithView;

    /**
     * Callers multiply these by 1000, giving 60000 ms in total and 990 ms ticks.
     */
    private long MAX_SECONDS = 60;
    private long INTERVAL_SECONDS = 1;
    private String defaultString = "获取验证码";
    /**
     * Prefix placed before the seconds in the countdown text; it is empty, so only the number and
     * "s" are shown.
     */
    private String tmpString = "";
    private Context mContext;
    /**
     * Chooses the endpoint in getCheckCode. It is set only by getAuthcode and never reset, so
     * after one getAuthcode call, later sendCode calls also use the authcode request.
     */
    private String type = null;

    public ButtonWithSendCode(Context context) {
        super(context);
        mContext = getContext();
    }

    public ButtonWithSendCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = getContext();
    }

    public ButtonWithSendCode(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = getContext();
    }


    public void sendCode(String phone) {
        if (RegularUtils.phoneRegular(phone)) {
            getCheckCode(phone);
            // The countdown starts as soon as the request is queued, without waiting for the
            // reply.
            new ButtonCountDownTimer(MAX_SECONDS * 1000, INTERVAL_SECONDS * 1000 - 10).start();
        } else {
            ToastManager.makeToast(getContext(), "请输入有效手机号码");
        }
    }

    /**
     * 电站登录   发送 验证码
     *
     * @param phone
     * @param veriKey
     */
    public void sendCodeLoginPlant(String phone, String veriKey) {
        if (RegularUtils.phoneRegular(phone)) {
            getCheckCodeLoginPlant(phone, veriKey);
            new ButtonCountDownTimer(MAX_SECONDS * 1000, INTERVAL_SECONDS * 1000 - 10).start();
        } else {
            ToastManager.makeToast(getContext(), "请输入有效手机号码");
        }
    }

    /**
     * Same flow as sendCode, but it first stores type, which switches getCheckCode to the authcode
     * request.
     */
    public void getAuthcode(String phone, String type) {
        this.type = type;
        if (RegularUtils.phoneRegular(phone)) {
            getCheckCode(phone);
            new ButtonCountDownTimer(MAX_SECONDS * 1000, INTERVAL_SECONDS * 1000 - 10).start();
        } else {
            ToastManager.makeToast(getContext(), "请输入有效手机号码");
        }
    }

    /**
     * Disables the button on every tick and re-enables it with the default text on finish.
     * Starting a second timer while one runs leaves both updating the text.
     */
    private class ButtonCountDownTimer extends CountDownTimer {
        public ButtonCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long time) {

            ButtonWithSendCode.this.setEnabled(false);
            ButtonWithSendCode.this.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            // Adding 15 ms before integer division rounds a little upward. The first tick, at
            // about 60000 ms left, shows 60s, and a tick at 59005 ms shows 59s instead of 59.
            ButtonWithSendCode.this.setText(tmpString + (time + 15) / 1000 + "s");
        }

        @Override
        public void onFinish() {

            ButtonWithSendCode.this.setEnabled(true);
            ButtonWithSendCode.this.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            ButtonWithSendCode.this.setText(defaultString);

        }
    }


    /**
     * Runs the network call off the main thread and reports the raw response string back on the
     * main thread.
     */
    private void getCheckCode(String phone) {
        AsyncTask<Void, Void, String> taskCheckCode = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {
                if (type == null) {
                    return OkHttpHelp.getInstance().getCheckCode(phone);
                } else {
                    return OkHttpHelp.getInstance().getAuthcode(phone);
                }

            }

            @Override
            protected void onPostExecute(String result) {
                CN.checkRespond(mContext, result);
            }
        };
        taskCheckCode.execute();
    }

    /**
     * 电站登录  获取 验证码
     *
     * @param phone
     * @param veriKey
     */
    private void getCheckCodeLoginPlant(String phone, String veriKey) {
        AsyncTask<Void, Void, String> taskCheckCode = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {
                // Sends the phone together with veriKey to the plant-login verification endpoint;
                // type is not consulted here.
                return OkHttpHelp.getInstance().getVeriCode(veriKey, phone);
            }

            @Override
            protected void onPostExecute(String result) {
                CN.checkRespond(mContext, result);
            }
        };
        taskCheckCode.execute();
    }
}
