/*
 * Shows a list of strings as a white, focusable popup below an anchor, and takes the anchor's
 * current width each time it is shown. Touching outside dismisses it. The public constructor
 * reports a click to a PopMenuItemListener as the popup plus the row position. Subclasses call the
 * protected constructor and attach their own click handling to listView.
 */
package com.caltara.test.ewatersys.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.caltara.test.ewatersys.R;

import java.util.List;

/**
 * 下拉选项列表，宽度与锚点控件一致
 */
public class PopMenu extends PopupWindow {
    /**
     * Protected so subclasses can set their own item-click listener on the same list.
     */
    protected final ListView listView;

    public PopMenu(Context context, List<String> items, final PopMenuItemListener listener) {
        this(context, items);
        // The list has no header rows, so position indexes items directly. A null listener makes
        // clicks do nothing, and the popup is not dismissed here.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onItemClick(PopMenu.this, position);
            }
        });
    }

    protected PopMenu(Context context, List<String> items) {
        super(context);
        listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.spinner_tv, items));
        setContentView(listView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The width is read on each call, so the anchor must already be laid out; an anchor not
        // yet measured gives 0.
        setWidth(anchor.getWidth());
        super.showAsDropDown(anchor);
    }
}
