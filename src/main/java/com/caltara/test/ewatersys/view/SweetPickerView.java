/*
 * A NumberPicker whose value is an index into a string array it shows. refreshByNewDisplayedValues
 * swaps in a new array and range, getContentByCurrValue reads the selected string back, and the
 * scroll-listener setter wraps the platform callback so listeners receive this subclass.
 */
package com.caltara.test.ewatersys.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * 滚轮选择器：显示一组文字，值为所选文字的下标（从0开始）
 */
public class SweetPickerView extends NumberPicker {

    public interface OnScrollListener {
        void onScrollStateChange(SweetPickerView view, int scrollState);
    }

    public SweetPickerView(Context context) {
        super(context);
    }

    public SweetPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SweetPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 换成新的一组文字，原来的值超出新范围时落在最后一项
     */
    public void refreshByNewDisplayedValues(String[] values) {
        // The old array is dropped before the range changes so the picker never indexes it with
        // the new range, e.g. growing from 3 to 10 entries. An empty array gives max -1, which
        // NumberPicker rejects, so values must have at least one entry.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
    }

    /** 当前选中的文字 */
    public String getContentByCurrValue() {
        String[] values = getDisplayedValues();
        if (values == null) {
            return String.valueOf(getValue());
        }
        // Value minus min is the array index; with min 0 as refreshByNewDisplayedValues sets it,
        // value 2 reads values[2]. Without displayed values the raw number is returned as text.
        return values[getValue() - getMinValue()];
    }

    public void setOnScrollListener(final OnScrollListener listener) {
        // A null listener clears the platform one; otherwise each state change is forwarded with
        // this picker in place of the platform's view argument.
        super.setOnScrollListener(listener == null ? null
                : (NumberPicker.OnScrollListener) (view, scrollState) -> listener.onScrollStateChange(SweetPickerView.this, scrollState));
    }
}
