/*
 * Gives a ScrollView the same pull-to-refresh and load-more gestures as XListView, and reuses its
 * PullHeader and PullFooter. A single vertical LinearLayout child holds the header, a FrameLayout
 * for the caller's content, and the footer; setContentView swaps only the content. The top is
 * detected with scrollY == 0 and the bottom with canScrollVertically(1), and pull-to-refresh can
 * be switched off. The flags and the caller's stopRefresh/stopLoadMore calls work as in XListView.
 */
package com.caltara.test.ewatersys.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.Date;

/**
 * 下拉刷新、上拉加载更多的ScrollView，内容通过setContentView放入下拉头和加载脚之间。
 * 在顶部下拉超过头部高度后松手触发onRefresh，滚到底部继续上拉或点击底部文字触发onLoadMore。
 */
public class XScrollView extends ScrollView {
    private static final float OFFSET_RADIO = 1.8f;

    private final XListView.PullHeader header;
    private final XListView.PullFooter footer;
    private final FrameLayout contentLayout;
    private IXScrollViewListener listener;
    /**
     * Pull-to-refresh is on by default; load-more is off until setPullLoadEnable(true).
     */
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    /**
     * -1 means no gesture is being tracked; a MOVE without its DOWN uses itself as the baseline.
     */
    private float lastY = -1;
    private float pullUpDistance;

    public interface IXScrollViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XScrollView(Context context) {
        this(context, null);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the single child to at least the viewport height when the content is short.
        setFillViewport(true);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        header = new XListView.PullHeader(context);
        footer = new XListView.PullFooter(context);
        contentLayout = new FrameLayout(context);
        layout.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(footer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A ScrollView takes only one direct child, which is why header, content and footer share
        // one wrapping layout.
        addView(layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setOnClickListener(v -> startLoadMore());
        footer.setVisible(false);
    }

    public void setContentView(View content) {
        // Any earlier content is removed first, so only one content view is inside at a time.
        contentLayout.removeAllViews();
        contentLayout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setIXScrollViewListener(IXScrollViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // Disabling collapses the header at once, without animation; the refreshing flag is left
        // as it is.
        if (!enable) {
            header.setVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footer.setVisible(enable);
    }

    /**
     * @param updateTime 为true时把当前时间记为最近一次刷新时间
     */
    public void stopRefresh(boolean updateTime) {
        if (updateTime) {
            header.setRefreshTime(new Date());
        }
        refreshing = false;
        header.setState(XListView.PullHeader.STATE_NORMAL);
        header.animateTo(0);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setLoading(false);
    }

    /** 结束加载并更换底部文字，例如“没有更多内容了” */
    public void stopLoadMore(String footText) {
        // The text is set before stopLoadMore, so setLoading(false) shows it right away. Calling
        // setNormalText alone while loading only stores the text.
        footer.setNormalText(footText);
        stopLoadMore();
    }

    private void startLoadMore() {
        // A running refresh blocks load-more, and repeated triggers while loading are ignored.
        if (!pullLoadEnable || loading || refreshing) {
            return;
        }
        loading = true;
        footer.setLoading(true);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pullUpDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                // Positive when the finger moves down; the header opens by deltaY / 1.8, for
                // example 18 px for a 32.4 px move.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Only at scroll position 0, and only when the header is already open or the
                // finger moves down. Returning true stops the ScrollView from scrolling while the
                // header resizes.
                if (pullRefreshEnable && !refreshing && getScrollY() == 0
                        && (header.getVisibleHeight() > 0 || deltaY > 0)) {
                    header.setVisibleHeight((int) (header.getVisibleHeight() + deltaY / OFFSET_RADIO));
                    header.setState(header.getVisibleHeight() > header.getRefreshHeight()
                            ? XListView.PullHeader.STATE_READY : XListView.PullHeader.STATE_NORMAL);
                    return true;
                }
                // canScrollVertically(1) is false at the bottom, and also when the content is
                // shorter than the view. So on a short page any upward pull counts.
                if (!canScrollVertically(1) && deltaY < 0) {
                    pullUpDistance -= deltaY;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (header.getVisibleHeight() > 0) {
                    // pullRefreshEnable is checked again here, so an open header springs back
                    // without refreshing when refresh is off.
                    if (pullRefreshEnable && !refreshing && header.getVisibleHeight() > header.getRefreshHeight()) {
                        refreshing = true;
                        header.setState(XListView.PullHeader.STATE_REFRESHING);
                        header.animateTo(header.getRefreshHeight());
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        header.animateTo(refreshing ? header.getRefreshHeight() : 0);
                    }
                } else if (pullUpDistance > footer.getLoadDistance() && !canScrollVertically(1)) {
                    startLoadMore();
                }
                pullUpDistance = 0;
                break;
            default:
                break;
        }
        // Unconsumed moves and every UP or CANCEL still reach super, which handles scrolling and
        // flinging.
        return super.onTouchEvent(ev);
    }
}
