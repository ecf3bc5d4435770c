/*
 * Full-screen loading dialog, created through Builder, that shows a title and three dot images
 * which shift by one position each second. Builder.create builds the dialog only once per builder,
 * sizes its window to match the parent at the bottom, and blocks outside-touch cancel.
 * Builder.show toggles the dialog between shown and dismissed. onCreate inflates the views and
 * starts LoadingHandler's one-second message chain, onStart restarts it and onStop clears it.
 * Back, from the button or the key, also finishes the owning Activity.
 */
package com.caltara.test.ewatersys.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;

public class LoadingDialog extends Dialog implements View.OnClickListener {
    private Activity mContext;
    private Dialog mDialog;
    private String mTitle;
    private LoadingHandler mHandler;
    private TextView tvTitle;
    private RelativeLayout mActionBar;
    private TextView mActionTitle;
    private ImageView ivPoint1;
    private ImageView ivPoint2;
    private ImageView ivPoint3;

    /**
     * Private, so instances come only from Builder.create.
     */
    private LoadingDialog(Builder builder, int themeResId) {
        super(builder.mContext, themeResId);
        mContext = builder.mContext;
        mTitle = builder.mTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.dialog_loading);
        ivPoint1 = (ImageView) findViewById(R.id.iv_point1);
        ivPoint2 = (ImageView) findViewById(R.id.iv_point2);
        ivPoint3 = (ImageView) findViewById(R.id.iv_point3);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mActionBar = (RelativeLayout) findViewById(R.id.ll_action_bar);
        mActionTitle = (TextView) findViewById(R.id.tv_action_title);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    private void initData() {
        setActionTitle(mTitle);
        mHandler = new LoadingHandler();
        // Starts the chain with obj 3, which sendMessage turns into index 4.
        mHandler.sendMessage(1000, 3, 1000);
    }

    public void setActionTitle(String title) {
    }

    /**
     * tvTitle is assigned in onCreate, so calling this before the dialog is created throws
     * NullPointerException. A null title is shown as "null".
     */
    public void setTitle(String title) {
        tvTitle.setText("" + title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    public static class Builder {
        private LoadingDialog mDialog;
        private Activity mContext;
        private String mTitle;


        public Builder(Activity activity) {
            this.mContext = activity;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        /**
         * Repeated calls return the same cached dialog. Window attributes are set here, before the
         * dialog is first shown.
         */
        public LoadingDialog create() {
            if (this.mDialog == null) {
                this.mDialog = new LoadingDialog(this, R.style.BaseSweetDialog);
                this.mDialog.setCanceledOnTouchOutside(false);
                Window window = this.mDialog.getWindow();
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
                window.setGravity(Gravity.BOTTOM);
            }
            return this.mDialog;
        }

        /**
         * Toggles the dialog: if it is already showing, this call dismisses it instead of showing
         * it again.
         */
        public LoadingDialog show() {
            if (create().isShowing()) {
                mDialog.dismiss();
            } else {
                this.mDialog.show();
            }
            return this.mDialog;
        }
    }

    public class LoadingHandler extends Handler {
        int[] points = {R.drawable.ic_point1, R.drawable.ic_point2, R.drawable.ic_point3};

        /**
         * Removing pending 1000 messages first keeps only one chain alive. Index 4 uses images 1,
         * 2, 0, the next message carries 5 and uses 2, 0, 1, and so on, repeating every three
         * ticks.
         */
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                removeMessages(1000);
                int index = (Integer) msg.obj;
                ivPoint1.setImageResource(points[index % 3]);
                ivPoint2.setImageResource(points[(index + 1) % 3]);
                ivPoint3.setImageResource(points[(index + 2) % 3]);
                mHandler.sendMessage(1000, index, 1000);
            }
        }

        /**
         * Adds 1 to obj before queueing, so each tick carries the next index. It posts through
         * mHandler, the outer field holding this same handler.
         */
        private void sendMessage(int what, int obj, int delayMillis) {
            Message message = new Message();
            message.what = what;
            message.obj = obj + 1;
            mHandler.sendMessageDelayed(message, delayMillis);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears any pending chain and restarts it at index 4, so there is never more than one
        // ticking chain.
        if (mHandler != null) {
            mHandler.removeMessages(1000);
            mHandler.sendMessage(1000, 3, 1000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animation while the dialog is not visible.
        if (mHandler != null) {
            mHandler.removeMessages(1000);
        }
    }

    @Override
    public void onBackPressed() {
        // After the dialog's own back handling, the Activity passed to the Builder is finished as
        // well.
        super.onBackPressed();
        mContext.finish();
    }
}
