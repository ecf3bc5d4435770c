// Stand-in for the Tencent IM demo's TemplateTitle (a demo module no registry serves): a title bar with a title and an optional text and image action on the right.
package com.tencent.qcloud.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TemplateTitle extends LinearLayout {
    private final TextView title;
    private final TextView moreText;
    private final ImageView moreImg;

    public TemplateTitle(Context context) {
        this(context, null);
    }

    /**
     * android:text in the layout gives the initial title, the app's attribute moreText the text action's text.
     */
    public TemplateTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        title = new TextView(context);
        title.setTextSize(18);
        title.setPadding(pad, pad, pad, pad);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        moreText = new TextView(context);
        moreText.setPadding(pad, pad, pad, pad);
        moreText.setVisibility(GONE);
        addView(moreText);
        moreImg = new ImageView(context);
        moreImg.setImageResource(android.R.drawable.ic_menu_add);
        moreImg.setPadding(pad, 0, pad, 0);
        moreImg.setVisibility(GONE);
        addView(moreImg);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        title.setText(a.getText(0));
        a.recycle();
        a = context.obtainStyledAttributes(attrs, new int[]{getResources().getIdentifier("moreText", "attr", context.getPackageName())});
        moreText.setText(a.getText(0));
        a.recycle();
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setMoreTextContext(String text) {
        moreText.setText(text);
        moreText.setVisibility(VISIBLE);
    }

    public void setMoreTextAction(View.OnClickListener listener) {
        moreText.setOnClickListener(listener);
        moreText.setVisibility(VISIBLE);
    }

    public void setMoreImgAction(View.OnClickListener listener) {
        moreImg.setOnClickListener(listener);
        moreImg.setVisibility(VISIBLE);
    }
}
