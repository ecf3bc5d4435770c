// Stand-in for SmartRefreshLayout (no registry serves the library; this one takes both the 1.0 Loadmore and 1.1 LoadMore names).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Shows its content child. Pulling the content down past the header's height (when it cannot
 * scroll up) calls the refresh listener; pulling it up at its end calls the load-more listener.
 * The header or footer stays open until the matching finish call.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    /** How far the content is moved: above 0 pulled down, below 0 pulled up. */
    private int offset;
    private float downY;
    private boolean dragging;
    private boolean pullingDown;
    private final int touchSlop;
    private final int defaultThreshold;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultThreshold = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (this.header != null) removeView(this.header.getView());
        this.header = header;
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (this.footer != null) removeView(this.footer.getView());
        this.footer = footer;
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footer.onStateChanged(noMoreData ? STATE_NO_MORE_DATA : STATE_PULLING);
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Load-more is on while a load-more listener is set. */
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(final OnLoadmoreListener listener) {
        return setOnLoadMoreListener(listener == null ? null : new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                listener.onLoadmore(refreshLayout);
            }
        });
    }

    /** Opens the header and calls the refresh listener as if the user had pulled. */
    public boolean autoRefresh() {
        // The header opens at once and the refresh listener is called before this returns.
        // SmartRefreshLayout animates the header open first and calls the listener afterwards.
        if (refreshing || loading || !enableRefresh) return false;
        startRefresh();
        return true;
    }

    @Override
    public void finishRefresh() {
        if (!refreshing) return;
        refreshing = false;
        // The content jumps straight back to offset 0 with no animation, unlike
        // SmartRefreshLayout, which animates the header closed.
        moveTo(0);
    }

    @Override
    public void finishLoadmore() {
        if (!loading) return;
        loading = false;
        moveTo(0);
    }

    @Override
    public void finishLoadMore() {
        finishLoadmore();
    }

    @Override
    public void finishLoadmoreWithNoMoreData() {
        noMoreData = true;
        if (loading) finishLoadmore();
        else if (footer != null) footer.onStateChanged(STATE_NO_MORE_DATA);
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        finishLoadmoreWithNoMoreData();
    }

    @Override
    public void resetNoMoreData() {
        noMoreData = false;
        if (footer != null && !loading) footer.onStateChanged(STATE_PULLING);
    }

    /**
     * Only a header or footer set through setRefreshHeader or setRefreshFooter is told apart from
     * the content here, so one written as a child in XML is taken for the content if it comes
     * first. SmartRefreshLayout instead finds RefreshHeader and RefreshFooter views among its
     * inflated children.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) {
                return child;
            }
        }
        return null;
    }

    private int threshold(View v) {
        return v != null && v.getMeasuredHeight() > 0 ? v.getMeasuredHeight() : defaultThreshold;
    }

    private void startRefresh() {
        refreshing = true;
        if (header != null) header.onStateChanged(STATE_WORKING);
        moveTo(threshold(header == null ? null : header.getView()));
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        loading = true;
        if (footer != null) footer.onStateChanged(STATE_WORKING);
        moveTo(-threshold(footer == null ? null : footer.getView()));
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        if (!refreshing && header != null) {
            header.onStateChanged(offset >= threshold(header.getView()) ? STATE_RELEASE_TO_START : STATE_PULLING);
        }
        if (!loading && footer != null) {
            footer.onStateChanged(noMoreData ? STATE_NO_MORE_DATA
                    : -offset >= threshold(footer.getView()) ? STATE_RELEASE_TO_START : STATE_PULLING);
        }
        requestLayout();
    }

    private boolean canStartDrag(float dy) {
        if (refreshing || loading || Math.abs(dy) < touchSlop) return false;
        View content = content();
        if (dy > 0) return enableRefresh && (content == null || !content.canScrollVertically(-1));
        return loadMoreListener != null && (content == null || !content.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canStartDrag(ev.getY() - downY)) {
                    dragging = true;
                    pullingDown = ev.getY() > downY;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging) {
                    if (!canStartDrag(dy)) return true;
                    dragging = true;
                    pullingDown = dy > 0;
                }
                // Half the finger's travel, kept on the side the drag started on.
                moveTo(pullingDown ? Math.max(0, (int) dy / 2) : Math.min(0, (int) dy / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset > 0 && offset >= threshold(header == null ? null : header.getView())) {
                        startRefresh();
                    } else if (offset < 0 && !noMoreData && -offset >= threshold(footer == null ? null : footer.getView())) {
                        startLoadMore();
                    } else {
                        moveTo(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        int width = 0;
        int height = 0;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        int childWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (header != null) header.getView().measure(childWidth, childHeight);
        if (footer != null) footer.getView().measure(childWidth, childHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = content();
        if (content != null) {
            content.layout(0, offset, content.getMeasuredWidth(), offset + content.getMeasuredHeight());
        }
        if (header != null) {
            View v = header.getView();
            v.layout(0, offset - v.getMeasuredHeight(), width, offset);
        }
        if (footer != null) {
            View v = footer.getView();
            v.layout(0, height + offset, width, height + offset + v.getMeasuredHeight());
        }
    }
}
