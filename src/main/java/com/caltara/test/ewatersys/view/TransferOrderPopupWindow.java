/*
 * A popup with a single text item that, when tapped, calls the registered listener if one is set
 * and then dismisses itself. showWindow builds the item anew on each call, sets it as the content
 * at wrap-content size on a white background, and shows it below the anchor view.
 */
package com.caltara.test.ewatersys.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 工单列表里的“转派”选项，点击后回调并关闭
 */
public class TransferOrderPopupWindow extends PopupWindow {
    private Context context;
    private OnListViewItemSelectoeListener onListViewItemSelectoeListener;

    public interface OnListViewItemSelectoeListener {
        void onItemSelector();
    }

    public TransferOrderPopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnListViewItemSelectoeListener(OnListViewItemSelectoeListener onListViewItemSelectoeListener) {
        this.onListViewItemSelectoeListener = onListViewItemSelectoeListener;
    }

    public void showWindow(View anchor) {
        // 12dp in pixels from the screen density; at density 2.0 this is 24 px of padding on each
        // side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView item = new TextView(context);
        item.setText("转派");
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        item.setTextColor(Color.DKGRAY);
        item.setGravity(Gravity.CENTER);
        item.setPadding(padding, padding, padding, padding);
        // 监听可能在弹出之后才设置，点击时再取
        item.setOnClickListener(v -> {
            if (onListViewItemSelectoeListener != null) {
                onListViewItemSelectoeListener.onItemSelector();
            }
            // Dismissal follows the callback, so the popup closes whether or not a listener was
            // set.
            dismiss();
        });
        setContentView(item);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // A background drawable with outside-touchable and focusable set lets a tap outside the
        // popup or the back key close it.
        setOutsideTouchable(true);
        setFocusable(true);
        showAsDropDown(anchor);
    }
}
