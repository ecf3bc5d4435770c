/*
 * An ordinary ViewPager with no behavior of its own; its two constructors only forward to the
 * superclass, so code and XML can both create it.
 */
package com.caltara.test.ewatersys.monitor.viewutils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 多画面监控分页用的ViewPager
 */
public class MyViewPagerDO extends ViewPager {

    public MyViewPagerDO(Context context) {
        super(context);
    }

    public MyViewPagerDO(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
