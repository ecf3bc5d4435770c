/*
 * Reports one item fewer than the list holds, so the dropdown leaves out the final hint entry
 * while the spinner can still select it.
 */
package com.caltara.test.ewatersys.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 下拉框适配器：列表最后一项只作为默认显示的提示（如“请选择”“全部”），不出现在下拉选项里。
 * 调用方把提示放在末尾，并用setSelection(size - 1)选中它。
 */
public class SpinnerAdapter<T> extends ArrayAdapter<T> {

    public SpinnerAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // An empty list stays at 0 rather than -1, and three entries report 2.
        return count > 0 ? count - 1 : count;
    }
}
