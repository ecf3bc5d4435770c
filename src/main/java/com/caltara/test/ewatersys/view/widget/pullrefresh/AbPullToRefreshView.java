/*
 * A vertical LinearLayout that keeps its first inflated child as the content, appends a footer
 * text after it, and moves itself with scrollTo to follow a finger. onInterceptTouchEvent measures
 * a drag from ACTION_DOWN and takes it over once it passes the touch slop, upward with the content
 * at its end and a load listener set, or downward with the content at its top and pulling down
 * enabled. onTouchEvent then scrolls by half the finger's travel. On release it either holds the
 * footer open, sets the loading flag and calls the listener, or snaps back to 0.
 * onFooterLoadFinish clears the flag and scrolls back.
 */
package com.caltara.test.ewatersys.view.widget.pullrefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 上拉加载容器：包住一个可滚动的内容（布局里的子视图），内容滚到底后继续上拉，
 * 底部露出“上拉加载更多”，拉够高度松手时回调onFooterLoad，加载完后调用onFooterLoadFinish收起。
 * 关闭下拉（setPullRefreshEnable(false)）后，在顶部下拉不会拖动内容。
 */
public class AbPullToRefreshView extends LinearLayout {
    /**
     * Divisor between finger travel and scroll: a 100 px move scrolls the layout 50 px.
     */
    private static final float OFFSET_RADIO = 2f;

    private final TextView footerView;
    /**
     * Footer height in pixels (50dp, e.g. 150 at density 3); also the scroll needed to load and
     * half the largest scroll either way.
     */
    private final int footerHeight;
    private final int touchSlop;
    private View contentView;
    private OnFooterLoadListener onFooterLoadListener;
    private boolean pullRefreshEnable = true;
    /**
     * True from a release that loads until onFooterLoadFinish; while set, onInterceptTouchEvent
     * leaves every drag to the content.
     */
    private boolean loading;
    /**
     * Y of the last ACTION_DOWN, against which the drag is measured for the slop.
     */
    private float downY;
    /**
     * Y of the previous handled event, so each move scrolls only by the step since then.
     */
    private float lastY;

    public interface OnFooterLoadListener {
        void onFooterLoad(AbPullToRefreshView view);
    }

    public AbPullToRefreshView(Context context) {
        this(context, null);
    }

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footerHeight = (int) (50 * getResources().getDisplayMetrics().density);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        footerView.setTextColor(Color.GRAY);
        footerView.setText("上拉加载更多");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Only the first child is checked for its scroll ends; with no child both end checks
            // answer true.
            contentView = getChildAt(0);
        }
        // 脚放在内容下方、容器之外，上拉时通过整体滚动露出来
        addView(footerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight));
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener onFooterLoadListener) {
        this.onFooterLoadListener = onFooterLoadListener;
    }

    /** 加载完成，收起底部 */
    public void onFooterLoadFinish() {
        loading = false;
        footerView.setText("上拉加载更多");
        // Scrolling back to 0 hides the footer again, since it lies below the layout's own bottom.
        scrollTo(0, 0);
    }

    private boolean contentAtBottom() {
        // canScrollVertically(1) false means nothing more below; a missing content view counts as
        // being at both ends.
        return contentView == null || !contentView.canScrollVertically(1);
    }

    private boolean contentAtTop() {
        return contentView == null || !contentView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // While loading, or until the finger has moved touchSlop pixels from the down
                // point, events stay with the child.
                if (loading || Math.abs(dy) < touchSlop) {
                    break;
                }
                // A negative dy is a finger moving up. Upward drags are taken only at the
                // content's end with a listener set; downward ones only at the top with pulling
                // down enabled.
                if ((dy < 0 && contentAtBottom() && onFooterLoadListener != null)
                        || (dy > 0 && contentAtTop() && pullRefreshEnable)) {
                    // lastY restarts here so onTouchEvent measures from the point of interception
                    // and the slop distance does not show as a jump.
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                lastY = event.getY();
                // An upward finger gives negative dy, which raises the scroll: at scroll 0 a 40 px
                // upward move gives 0 - (-40)/2 = 20. With a 150 px footer the clamp below keeps
                // it in -300..300, or 0..300 with pulling down off.
                int scroll = (int) (getScrollY() - dy / OFFSET_RADIO);
                // 下拉只在允许时拖动；上拉最多露出两倍脚高度
                scroll = Math.max(pullRefreshEnable ? -footerHeight * 2 : 0, Math.min(footerHeight * 2, scroll));
                scrollTo(0, scroll);
                // The text flips once the footer is fully shown, that is once the scroll reaches
                // footerHeight.
                footerView.setText(scroll >= footerHeight ? "松开加载更多" : "上拉加载更多");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release loads only with the footer fully shown and a listener set, e.g. scroll
                // at least 150 for a 150 px footer; a downward pull is negative and always snaps
                // back.
                if (getScrollY() >= footerHeight && onFooterLoadListener != null) {
                    loading = true;
                    footerView.setText("正在加载...");
                    // The scroll is set to exactly one footer height so the footer stays in view
                    // while the listener loads.
                    scrollTo(0, footerHeight);
                    // The flag and text are set before the call, so the listener may call
                    // onFooterLoadFinish at once.
                    onFooterLoadListener.onFooterLoad(this);
                } else {
                    scrollTo(0, 0);
                }
                return true;
            default:
                // Other actions, ACTION_DOWN included, are consumed so the gesture's later events
                // keep arriving here.
                return true;
        }
    }
}
