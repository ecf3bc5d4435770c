/*
 * Backs a list of meter-reading rows, each showing a parameter name, its unit in parentheses and
 * an EditText for a number. An input filter limits what may be typed. Touch and focus listeners
 * record the row being edited in index. A per-row TextWatcher, attached only while its field has
 * focus, parses the text into that row's data item and colors it black or with the alarm color,
 * depending on checkNum's comparison with the item's norm. Callers read the entered values back
 * through getData, which returns the same list the edits write into.
 */
package com.caltara.test.ewatersys.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.watermanager.AddWaterMillsItemBean;

import java.util.List;

public class AddWaterMillsItemAdapter extends BaseAdapter {

    private Context context;
    private List<AddWaterMillsItemBean.AddWaterMillsItemResult.AddWaterMillsItemData> data;
    private LayoutInflater inflater;
    /**
     * Position of the row whose field was last released by a touch or gained focus; -1 until then. Only
     * that row's text is parsed into a number.
     */
    private int index=-1;
    /**
     * Last text processed by afterTextChanged; once it is non-empty, every later change is
     * processed even without a fresh mark from the filter.
     */
    private String newString;
    /**
     * Set to 1000 by the filter when it passes non-empty input, and by afterTextChanged when
     * newString is non-empty; reset to 0 once a change is processed.
     */
    private int newIndex;
    public AddWaterMillsItemAdapter(Context context,List<AddWaterMillsItemBean.AddWaterMillsItemResult.AddWaterMillsItemData> data){
        this.context=context;
        this.data=data;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        AddWaterMillsItemViewHolder holder;
        if(view==null){
            holder=new AddWaterMillsItemViewHolder();
            view=inflater.inflate(R.layout.adapter_add_water_item,null);
            holder.name=view.findViewById(R.id.add_water_mills_name);
            holder.unit=view.findViewById(R.id.add_water_mills_unit);
            holder.num=view.findViewById(R.id.add_water_mills_num);
            holder.textWatcher=new MyTextWater(holder,data);
            view.setTag(holder);
            //给EditText设置位置tag
            holder.num.setTag(position);
            holder.num.setText("");
        }else{
            holder= (AddWaterMillsItemViewHolder) view.getTag();
            //给EditText设置位置tag
            holder.num.setTag(position);
            holder.num.setText("");
        }

        AddWaterMillsItemBean.AddWaterMillsItemResult.AddWaterMillsItemData item=data.get(position);
        holder.name.setText(item.getParamname());
        if(!TextUtils.isEmpty(item.getUnit())){
            // A unit such as "kg" is shown as "(kg)"; a null or empty unit clears the label so a
            // recycled row shows no stale unit.
            holder.unit.setText("("+item.getUnit()+")");
        }else{
            holder.unit.setText("");
        }
        // Returning false leaves the touch to the EditText, so it still takes focus and the
        // cursor.
        holder.num.setOnTouchListener((view1, motionEvent) -> {
            //当手指离开的时候
            if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                index= (int) view1.getTag();
            }
           return false;
        });

        holder.num.setFilters(new InputFilter[]{new InputFilter() {
            int decimalNumber = 2;      // 记录小数点后面有几位数字
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String sourceContent = source.toString();
                String lastInputContent = dest.toString();// 前一次输入框里面的内容

                // An empty source is a deletion; returning "" lets it through without marking
                // newIndex.
                if (TextUtils.isEmpty(sourceContent)){
                    return "";
                }
                newIndex=1000;
                if (TextUtils.equals(sourceContent,".") && !TextUtils.isEmpty(lastInputContent) && lastInputContent.contains(".")){
                    return "";
                }
                // 当第一位是 '.'时候自动补 '0'
                if (TextUtils.equals(sourceContent,".") && lastInputContent.length()==0){
                    return "0.";
                }
                // 当第一位是 '0'时候自动补 '.'
                if (TextUtils.equals(sourceContent,"0") && lastInputContent.length()==0){
                    return "0.";
                }

                // 当小数点前面有5位整数时，不能继续输入。
                if (lastInputContent.length() > 4 && !lastInputContent.contains(".") && !sourceContent.contains(".")){
                    // With five digits and no dot, only input containing a dot is accepted: after
                    // "12345", "6" is refused but "." gives "12345.".
                    return "";
                }
                // 保证小数点后面最多2位
                if (lastInputContent.contains(".")) {
                    int index = lastInputContent.indexOf(".");
                    // dend is where the insert ends in the old text; for "12.34" the dot is at 2
                    // and dend is 5, and 5 - 2 = 3 ≥ 3 refuses a third decimal, while "12.3" gives
                    // 2 and is accepted.
                    if (dend - index >= decimalNumber + 1) {
                        return "";
                    }
                }
                return null;
            }
        }});

        // While the field lacks focus the watcher is detached, so the setText("") done while
        // binding does not reach the data list.
        holder.num.setOnFocusChangeListener((view12, b) -> {
            if (b){
                index= (int) view12.getTag();
                holder.num.addTextChangedListener(holder.textWatcher);
            }else{
                holder.num.removeTextChangedListener(holder.textWatcher);
            }
        });

        return view;
    }

    public List<AddWaterMillsItemBean.AddWaterMillsItemResult.AddWaterMillsItemData> getData(){

        return data;
    }

    class AddWaterMillsItemViewHolder{
        private TextView name,unit;
        private EditText num;
        private MyTextWater textWatcher;
    }

    /**
     * Reads the row position from the EditText tag at change time, so a recycled row writes into
     * the item it currently shows.
     */
    class MyTextWater implements TextWatcher {
        private List<AddWaterMillsItemBean.AddWaterMillsItemResult.AddWaterMillsItemData> mData;
        private AddWaterMillsItemViewHolder mHolder;

        public MyTextWater(AddWaterMillsItemViewHolder holder,List<AddWaterMillsItemBean.AddWaterMillsItemResult.AddWaterMillsItemData> mData) {
            this.mData =mData;
            this.mHolder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            int position= (int) mHolder.num.getTag();

            if (!TextUtils.isEmpty(newString)){
                newIndex=1000;
            }
            // A text of only ".", "+" or "-", or a change not marked through newIndex, stores null
            // instead of a number.
            if (newIndex==1000 && !editable.toString().equals(".") && !editable.toString().equals("+") && !editable.toString().equals("-")){
                    newIndex=0;
                newString=editable.toString();
                // Only the row recorded in index is parsed; an empty field or another row has its
                // text cleared and its number set to null. Double.valueOf accepts "0." from the
                // filter as 0.0.
                if (editable.length()>0 && index==position){
                    data.get(position).setNum(Double.valueOf(editable.toString()));
                    // With compare "gt" and norm 5.0, 6.2 passes and turns black, while 4.0 gets
                    // the board_police color.
                    if (checkNum(data.get(position).getNum(),data.get(position).getNorm(), data.get(position).getCompare())){
                        mHolder.num.setTextColor(Color.BLACK);
                    }else{
                        mHolder.num.setTextColor(context.getResources().getColor(R.color.board_police));
                    }
                }else{
                    mHolder.num.setText("");
                    data.get(position).setNum(null);
                }
            }else{
                data.get(position).setNum(null);
            }

        }
    }
    /**
     * Applies the operator code in compare to mNum and norm; a null number or an unrecognised code
     * counts as passing.
     */
    private boolean checkNum(Double mNum, double norm, String compare) {
        boolean flag=true;
        if (mNum==null){
            return true;
        }
        if ("eq".equals(compare)){ // 等于
            return mNum == norm;
        }else if ("neq".equals(compare)){//不等于
            return mNum != norm;
        }else if ("gt".equals(compare)){//大于
            return mNum > norm;
        }else if ("egt".equals(compare)){//大于等于
            return mNum >= norm;
        }else if ("lt".equals(compare)){//小于
            return mNum < norm;
        }else if ("elt".equals(compare)){//小于等于
            return mNum <= norm;
        }
        return flag;
    }

}
