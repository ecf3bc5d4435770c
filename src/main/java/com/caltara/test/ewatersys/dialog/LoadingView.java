/*
 * LinearLayout that embeds the loading layout and cycles its three dot images every second, using
 * the same message scheme as the dialog. The chain starts at construction, restarts at index 4
 * when the view is attached and is cleared on detach.
 */
package com.caltara.test.ewatersys.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caltara.test.ewatersys.R;

public class LoadingView extends LinearLayout {
    private LoadingHandler mHandler;
    private ImageView ivPoint1;
    private ImageView ivPoint2;
    private ImageView ivPoint3;
    private Context mContext;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        initData();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.dialog_loading, null);
        addView(view);
        ivPoint1 = (ImageView) view.findViewById(R.id.iv_point1);
        ivPoint2 = (ImageView) view.findViewById(R.id.iv_point2);
        ivPoint3 = (ImageView) view.findViewById(R.id.iv_point3);
    }

    /**
     * Queues the first tick before the view is attached to any window.
     */
    private void initData() {
        mHandler = new LoadingHandler();
        mHandler.sendMessage(1000, 3, 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears any pending tick before restarting, so attaching never leaves two chains running.
        mHandler.removeMessages(1000);
        mHandler.sendMessage(1000, 3, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super runs, so no queued tick updates the images after detach.
        mHandler.removeMessages(1000);
        super.onDetachedFromWindow();
    }

    public class LoadingHandler extends Handler {
        int[] points = {R.drawable.ic_point1, R.drawable.ic_point2, R.drawable.ic_point3};

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                // Index n uses images n mod 3, n+1 mod 3 and n+2 mod 3. For example, 4 gives 1, 2,
                // 0. The next message carries n+1.
                removeMessages(1000);
                int index = (Integer) msg.obj;
                ivPoint1.setImageResource(points[index % 3]);
                ivPoint2.setImageResource(points[(index + 1) % 3]);
                ivPoint3.setImageResource(points[(index + 2) % 3]);
                mHandler.sendMessage(1000, index, 1000);
            }
        }

        /**
         * Adds 1 to obj and posts through the outer mHandler, which is this same handler.
         */
        private void sendMessage(int what, int obj, int delayMillis) {
            Message message = new Message();
            message.what = what;
            message.obj = obj + 1;
            mHandler.sendMessageDelayed(message, delayMillis);
        }
    }
}
