/*
 * Copies the amount typed into one drug row's box back into that row's bean in the adapter's list,
 * once AddOperatingDrugItemAdapter attaches it on focus. It acts only when the adapter's newIndex
 * is 1000, set by the input filter on a keystroke or here when newString holds earlier text, and
 * only after some box has been touched. Values above 5000, or above the row's remain, are clamped
 * and reported with a toast. Each handled edit ends with the adapter's OnTextChanged callback.
 */
package com.caltara.test.ewatersys.adapter.pharmacy;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.caltara.test.ewatersys.utils.ToastManager;

import java.util.List;

class MyTextWatcher implements TextWatcher {

    private AddOperatingDrugItemAdapter.AddDrugItemViewHolder mHolder;
    final AddOperatingDrugItemAdapter adapter;

    public MyTextWatcher(AddOperatingDrugItemAdapter adapter, AddOperatingDrugItemAdapter.AddDrugItemViewHolder holder, List list) {
        this.adapter = adapter;
        this.mHolder = holder;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Position of the row this box shows now, read from the tag the adapter refreshes on each
        // bind.
        Integer position = (Integer) (mHolder.opecount).getTag();
        if (!TextUtils.isEmpty(adapter.newString)) {
            adapter.newIndex = 1000;
        }

        // A field holding only ".", "+" or "-" is not a number yet, so it skips this block.
        if (adapter.newIndex == 1000
                && !s.toString().equals(".") && !s.toString().equals("+") && !s.toString().equals("-")) {

            // The flag is cleared first. newString keeps this text, which makes later calls set
            // the flag themselves.
            adapter.newIndex = 0;
            adapter.newString = s.toString();

            if (adapter.index != -1) {

                if (s.length() > 0 && adapter.index == position) {
                    // Anything over 5000 becomes 5000, e.g. typing 6000. The setText runs this
                    // method again with "5000", which then goes through the remain check.
                    if (Double.valueOf(s.toString()) > 5000) {
                        ToastManager.makeToast(adapter.context, "用药量不可大于5000");
                        mHolder.opecount.setText("5000");
                        adapter.myList.get(position).setOpecount(Double.valueOf(5000));
                    } else if (Double.valueOf(s.toString()) > adapter.myList.get(position).getRemain()) {
                        ToastManager.makeToast(adapter.context, "用药量不可大于当前余量");
                        mHolder.opecount.setText(String.valueOf(adapter.myList.get(position).getRemain()));
                        adapter.myList.get(position).setOpecount(adapter.myList.get(position).getRemain());
                    } else {

                        adapter.myList.get(position).setOpecount(Double.valueOf(s.toString()));
                    }
                } else {
                    // An empty box, or an edit in a row other than the one last touched, stores 0
                    // for this row.
                    adapter.myList.get(position).setOpecount(Double.valueOf(0));
                }

                adapter.onTextChanged.changed(adapter.myList);
            }
        }
    }
}
