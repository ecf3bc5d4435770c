// Stand-in for the Tencent IM demo's LineControllerView (a demo module no registry serves): a settings row with a label, a value and, once a check listener is set, a switch.
package com.tencent.qcloud.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

public class LineControllerView extends LinearLayout {
    private final TextView content;
    private final Switch switchView;
    private String originalContent = "";
    private String newContent = "";

    public LineControllerView(Context context) {
        this(context, null);
    }

    /**
     * android:text in the layout gives the label.
     */
    public LineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        TextView name = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        name.setText(a.getText(0));
        a.recycle();
        addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        content = new TextView(context);
        addView(content);
        switchView = new Switch(context);
        switchView.setVisibility(GONE);
        addView(switchView);
    }

    public void setContent(String text) {
        originalContent = text == null ? "" : text;
        show();
    }

    /**
     * The value shown: the new content once one is set, otherwise the content.
     */
    public String getContent() {
        return TextUtils.isEmpty(newContent) ? originalContent : newContent;
    }

    /**
     * A changed value that replaces the content on screen.
     */
    public void setNewContent(String text) {
        newContent = text == null ? "" : text;
        show();
    }

    public String getNewContent() {
        return newContent;
    }

    public void setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener);
        switchView.setVisibility(VISIBLE);
    }

    private void show() {
        content.setText(getContent());
    }
}
