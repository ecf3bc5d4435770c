/*
 * Reuses PopMenu's list and popup setup, but passes item clicks, with view, position and id,
 * straight to the caller's listener and never dismisses the popup itself.
 */
package com.caltara.test.ewatersys.popwindow;

import android.content.Context;
import android.widget.AdapterView;

import java.util.List;

/**
 * 下拉选项列表，点击结果交给调用方的AdapterView.OnItemClickListener，由调用方关闭
 */
public class PopWaterSpace extends PopMenu {

    public PopWaterSpace(Context context, List<String> items, AdapterView.OnItemClickListener listener) {
        super(context, items);
        listView.setOnItemClickListener(listener);
    }
}
