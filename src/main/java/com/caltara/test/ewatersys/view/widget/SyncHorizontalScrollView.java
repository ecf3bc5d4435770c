/*
 * A HorizontalScrollView that copies its horizontal offset onto one other view given through
 * setScrollView. Each scroll change moves that view to the same x while keeping its own y.
 */
package com.caltara.test.ewatersys.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动时带动另一个视图同步滚动（表头与表格内容）
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
    /**
     * The view that follows this one's x offset; while it is null no syncing happens.
     */
    private View mView;

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollView(View view) {
        mView = view;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // 两个视图互相联动时，位置相同就不再回传，避免来回触发
        if (mView != null && mView.getScrollX() != l) {
            // Only x is copied: scrolling here to 300 moves the other view to x 300 at whatever y
            // it already has.
            mView.scrollTo(l, mView.getScrollY());
        }
    }
}
