/*
 * A TextView that shows a reading and shifts its text right with left padding proportional to
 * value/max, pulling back near the right edge so the text stays inside. setValue(String) parses
 * the text and uses a scale of 14. Values above max show "Err" pinned at the right end.
 */
package com.caltara.test.ewatersys.test;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.caltara.test.ewatersys.utils.DataFormalUtils;
import com.caltara.test.ewatersys.utils.DensityUtil;

/**
 * PH检测View
 */

public class PHTextView extends TextView {

    public PHTextView(Context context) {
        this(context,null);
    }

    public PHTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PHTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


    }

    public void  setValue(int max,double value){
        // Before measurement this is 0, which gives 0 padding.
        int width = getMeasuredWidth();


        // A zero max would divide by zero below, so the call does nothing.
        if(max==0){
            return;
        }
        double new_value = 0;
        float value_width;
        // Above max, the view shows "Err" with the position pinned to max, which is the right
        // edge.
        if(value>max){
            new_value = value;
            value = max;
            value_width = getPaint().measureText("Err");
        }else {
            // This measures the text currently shown, which is the previous value, not the one
            // about to be set.
            value_width = getPaint().measureText(getText().toString());
        }
        // Example: width 600, max 14, value 7 gives 300 px of padding.
        int space = (int) (width*value/max);
        int maxWidth = (int) (space + value_width);
        // Past 80% of the width the padding is cut by 16 dp, and a further 18 dp if the text would
        // overrun; both cuts can apply.
        if(space>=width*0.8){
            space = space-DensityUtil.dip2px(getContext(),16);
        }
        if(maxWidth>=width){
            space = space-DensityUtil.dip2px(getContext(),18);
        }
        setPadding(space,0,0,0);

        // new_value is positive only when value was above a positive max, so it marks the "Err"
        // case.
        if (new_value > 0){
            setText("Err");
        }else {
            setText(DataFormalUtils.double2Point(value)+"");
        }
    }

    public void  setValue(String str){
        double value = 0;
        try {
            // A null or non-numeric string is swallowed, so value stays 0 and the text moves to
            // the left edge.
            value = Double.valueOf(str);
        }catch (Exception e){

        }

        setValue(14,value);
    }
}
