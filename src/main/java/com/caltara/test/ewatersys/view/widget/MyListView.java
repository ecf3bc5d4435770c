/*
 * A ListViewForScrollView subclass with no behaviour of its own; each of the three constructors
 * forwards its arguments unchanged, so measuring and layout are those of the parent class.
 */
package com.caltara.test.ewatersys.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.caltara.test.ewatersys.view.ListViewForScrollView;

/**
 * 表格左侧的时间列，随右侧内容一起在外层滚动，因此按完整高度展开
 */
public class MyListView extends ListViewForScrollView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
