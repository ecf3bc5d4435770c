/*
 * Lists drug rows, each showing a name, the remaining amount with its unit and an amount box, and
 * writes what the user types back into the row's bean in the shared list. A touch on a box stores
 * that row's position in index. The input filter sets newIndex to 1000 on each non-empty keystroke
 * it lets through. A MyTextWatcher, attached only while the box has focus, reads index, newIndex
 * and newString, clamps the value, stores it and calls the OnTextChanged callback with the whole
 * list.
 */
package com.caltara.test.ewatersys.adapter.pharmacy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.pharmacy.FindDrugByMidBean;

import java.util.List;

public class AddOperatingDrugItemAdapter extends BaseAdapter {

    /**
     * Views of one row, kept in the row view's tag so a recycled row skips the lookups; opecount's
     * own tag holds the list position the row currently shows.
     */
    class AddDrugItemViewHolder {
        private TextView name;
        private TextView remain;
        EditText opecount;
        private LinearLayout group;
        // 当前挂在编辑框上的监听器, 失去焦点时移除
        MyTextWatcher textWatcher;
    }

    Context context;
    List<FindDrugByMidBean.FindDrugByMidResult> myList;
    private LayoutInflater layoutInflater;

    /**
     * The watcher calls this with the whole list after each edit it handles, with no null check,
     * so it has to be set before the user can type.
     */
    OnTextChanged onTextChanged;

    public interface OnTextChanged {
        void changed(List<FindDrugByMidBean.FindDrugByMidResult> myList);
    }

    public void setOnTextChanged(OnTextChanged onTextChanged) {
        this.onTextChanged = onTextChanged;
    }

    /**
     * Position of the last box touched, -1 until the first touch; the watcher changes no amounts
     * while it is -1.
     */
    int index = -1;
    /**
     * Set to 1000 by the input filter, and by the watcher when newString is non-empty; the watcher
     * puts it back to 0 once it handles an edit.
     */
    int newIndex = 0;
    String newString = "";

    public AddOperatingDrugItemAdapter(Context context, List<FindDrugByMidBean.FindDrugByMidResult> list) {
        this.context = context;
        this.myList = list;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return myList.size();
    }

    private void setIndex(Integer index) {
        this.index = index;
    }

    @Override
    public Object getItem(int position) {
        return myList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AddDrugItemViewHolder holder;
        if (convertView == null) {
            holder = new AddDrugItemViewHolder();
            convertView = layoutInflater.inflate(R.layout.addopearating_drug_group_view, null);
            holder.name = convertView.findViewById(R.id.drug_name);
            holder.group = convertView.findViewById(R.id.ll_addopearating_drug);
            holder.opecount = convertView.findViewById(R.id.ed_actual_margin);
            // The tag is written again on every bind (see also the reuse branch) because the touch
            // listener and the watcher read the position from it, and a recycled view shows a
            // different row.
            holder.opecount.setTag(position);
            holder.remain = convertView.findViewById(R.id.drug_remain);
            holder.opecount.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        index = (int) v.getTag();
                    }
                    // Returning false lets the box still take focus and place the cursor after the
                    // position is recorded.
                    return false;
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (AddDrugItemViewHolder) convertView.getTag();
            holder.opecount.setTag(position);
        }
        final FindDrugByMidBean.FindDrugByMidResult item = myList.get(position);

        // Shows this row's stored amount, or nothing for none or 0, in place of the row this view
        // showed before.
        holder.opecount.setText(item.getOpecount() == null || item.getOpecount() == 0.0 ? "" : String.valueOf(item.getOpecount()));
        // The filter is replaced on each bind and keeps at most two decimals. On "12.3" a digit
        // typed at the end has dend 4 and the dot at 2, so 4 - 2 = 2 and it is taken. On "12.34",
        // dend 5 gives 3 and it is refused. Only dend is checked, so digits before the dot are not
        // limited.
        holder.opecount.setFilters(new InputFilter[]{new InputFilter() {
            int decimalNumber = 2;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                //source 就是新键入的内容  dest 就是原来的内容

                String sourceContent = source.toString();
                String lastInputContent = dest.toString();
                // An empty source is a deletion; returning "" lets it go through and leaves
                // newIndex unchanged.
                if (TextUtils.isEmpty(sourceContent)) {
                    return "";
                }

                newIndex = 1000;

                if (sourceContent.equals(".") && !TextUtils.isEmpty(lastInputContent) && lastInputContent.contains(".")) {
                    return "";
                }
                // A "." or a "0" typed into an empty box becomes "0.", so the box never starts
                // with a lone zero such as "07".
                if (sourceContent.equals(".") && lastInputContent.length() == 0) {
                    return "0.";
                }
                if (sourceContent.equals("0") && lastInputContent.length() == 0) {
                    return "0.";
                }
                if (lastInputContent.contains(".")) {
                    //保留2位数的操作
                    int index = lastInputContent.indexOf(".");
                    if (dend - index >= decimalNumber + 1) {
                        return "";                        //如果大于保留的位数   就不让输入了
                    }
                }

                return null;              //返回null表示接受输入的字符
            }
        }});
        holder.name.setText(item.getName());
        // The amount and the unit are separated by two spaces.
        holder.remain.setText(item.getRemain() + "  " + item.getUnit());

        /**
         * 判断编辑框是否可用
         */
        if (item.getRemain() <= 0) {
            // A row with remain of 0 or less gets a disabled box with the gray background.
            holder.opecount.setEnabled(false);
            holder.opecount.setBackground(context.getResources().getDrawable(R.drawable.btn_selecter_times_shape_gray_bg));
        } else {
            holder.opecount.setEnabled(true);
            holder.opecount.setBackground(context.getResources().getDrawable(R.drawable.btn_selecter_times_shape_bg));
        }
        // 给editext 添加监听事件
        final AddDrugItemViewHolder finalHolder = holder;
        // The watcher exists only while the box has focus. Because of that, the setText earlier in
        // this method, run on a recycled or rebound view, triggers no watcher and cannot write one
        // row's text into another row's bean. A fresh watcher replaces the removed one each time
        // focus returns.
        holder.opecount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    finalHolder.textWatcher = new MyTextWatcher(AddOperatingDrugItemAdapter.this, finalHolder, myList);
                    finalHolder.opecount.addTextChangedListener(finalHolder.textWatcher);
                } else {
                    finalHolder.opecount.removeTextChangedListener(finalHolder.textWatcher);
                }
            }
        });

        return convertView;
    }

    public List<FindDrugByMidBean.FindDrugByMidResult> getList() {
        return this.myList;
    }

    /***
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Scales by screen density, e.g. 10 dp gives 20 px at a density of 2.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }
}
