// Stand-in for SmartRefreshLayout's ClassicsFooter (no registry serves the library).
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** A one-line text footer: 上拉加载更多 / 释放立即加载 / 正在加载... / 没有更多数据了. */
public class ClassicsFooter extends TextView implements RefreshFooter {

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    /**
     * Only a centred line of text. SmartRefreshLayout's ClassicsFooter also shows an arrow and a
     * progress icon beside it.
     */
    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        onStateChanged(RefreshLayout.STATE_PULLING);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(int state) {
        switch (state) {
            case RefreshLayout.STATE_RELEASE_TO_START:
                setText("释放立即加载");
                break;
            case RefreshLayout.STATE_WORKING:
                setText("正在加载...");
                break;
            case RefreshLayout.STATE_NO_MORE_DATA:
                setText("没有更多数据了");
                break;
            default:
                setText("上拉加载更多");
                break;
        }
    }
}
