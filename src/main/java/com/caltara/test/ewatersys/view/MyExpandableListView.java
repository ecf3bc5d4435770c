/*
 * A thin subclass of ExpandableListViewForScrollView that adds no behaviour of its own; each of
 * the three constructors passes its arguments unchanged to the matching parent constructor.
 */
package com.caltara.test.ewatersys.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 审批记录里嵌套的二级列表，同样按完整高度展开
 */
public class MyExpandableListView extends ExpandableListViewForScrollView {

    public MyExpandableListView(Context context) {
        super(context);
    }

    public MyExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
