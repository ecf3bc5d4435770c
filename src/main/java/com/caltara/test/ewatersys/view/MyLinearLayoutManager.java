/*
 * A LinearLayoutManager subclass with no added behaviour; its one constructor passes the context,
 * orientation and reverse-layout flag straight to the parent.
 */
package com.caltara.test.ewatersys.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 帖子搜索结果列表的布局管理器
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
