/*
 * Compound view that inflates the pop_dynamic_value layout and adds it as its only child, keeping
 * references to its three text views. All three constructors chain to the three-argument one, so
 * initView runs once however the view is created, and the stored context is set before inflation
 * uses it.
 */
package com.caltara.test.ewatersys.popwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;

public class ChartDynamicValue extends LinearLayout {

    private TextView tvUpdateDay;
    private TextView tvUpdateTime;
    private TextView tvUpdateCount;
    private Context context;

    public ChartDynamicValue(Context context) {
        this(context,null);
    }

    public ChartDynamicValue(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ChartDynamicValue(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView(){
        // Inflated with a null parent and then added, so the layout root's own layout params are
        // not resolved against this container.
        View contentView = View.inflate(context, R.layout.pop_dynamic_value,null);
        tvUpdateDay = (TextView) contentView.findViewById(R.id.tv_update_day);
        tvUpdateTime = (TextView) contentView.findViewById(R.id.tv_update_time);
        tvUpdateCount = (TextView) contentView.findViewById(R.id.tv_update_count);
        addView(contentView);
    }
}
