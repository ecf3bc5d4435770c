/*
 * Binds ApproveData rows to a list. Each row shows a name, two read-only readings and two assay
 * fields, and only row 0's assay fields accept typing. getView fills or clears each view from the
 * model and locks an assay field that already has a model value. On rows other than 0 it hides the
 * cursor and turns off clicks on both fields. Row 0's text watchers parse each edit into rinMap or
 * routMap, keyed by the holder's position, then pass both maps to the MyData listener. The focus
 * and touch listeners show the cursor on touch and reset the text colour when a field loses focus.
 */
package com.caltara.test.ewatersys.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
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
import com.caltara.test.ewatersys.model.approve.ApproveData;

import java.util.HashMap;
import java.util.List;

/**
 * One adapter instance is the focus and touch listener for both assay fields of row 0, and its
 * callbacks tell the fields apart by view id.
 */
public class ApproveItemAdapter extends BaseAdapter implements View.OnFocusChangeListener,View.OnTouchListener {
    /**
     * Holder of the view bound last. It is overwritten on every getView call, which is why the
     * watchers capture a local copy instead of reading this field.
     */
    private ApproveItemViewHolder approveItemViewHolder;
    private LayoutInflater layoutInflater;
    private List<ApproveData>itemList;
    /**
     * Inlet assay values by row position: the parsed double, or -1.0 after the field is emptied.
     * This same map instance is passed to the listener on every report, so its entries add up
     * across calls.
     */
    private HashMap<Integer, Double> rinMap;
    /**
     * Outlet assay values by row position, kept with the same rules as rinMap.
     */
    private HashMap<Integer, Double> routMap;
    private int position;
    /**
     * Must be set through setMyDataListener before the first text change reaches a watcher,
     * because the watchers call it directly.
     */
    private MyData myData;

    public void setMyDataListener(MyData myData) {
        this.myData = myData;
    }

    /**
     * Both start true. canSetDate is cleared by row 0's first numeric inlet value and canSetDate2
     * by its first outlet value; nothing in this class sets them back to true.
     */
    private boolean canSetDate;
    private boolean canSetDate2;

    public ApproveItemAdapter(Context context, List<ApproveData> itemList, int position) {
        this.itemList = itemList;
        this.position = position;
        layoutInflater = LayoutInflater.from(context);
        rinMap = new HashMap<>();
        routMap = new HashMap<>();
        canSetDate = true;
        canSetDate2 = true;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }
    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A holder is made once per inflated view and stored as its tag, so findViewById runs only
        // for new views.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.approve_item_layout, null);
            approveItemViewHolder = new ApproveItemViewHolder();
            approveItemViewHolder.tvName = (TextView) convertView.findViewById(R.id.approve_item_name);
            approveItemViewHolder.inWater = (TextView) convertView.findViewById(R.id.approve_inlet_online);
            approveItemViewHolder.outWater = (TextView) convertView.findViewById(R.id.approve_effluent_online);
            approveItemViewHolder.inWaterOnline = (EditText) convertView.findViewById(R.id.approve_inlet_assay);
            approveItemViewHolder.outWaterOnline = (EditText) convertView.findViewById(R.id.approve_effluent_assay);
            convertView.setTag(approveItemViewHolder);
        } else {
            approveItemViewHolder = (ApproveItemViewHolder) convertView.getTag();
        }
        // A recycled view takes the row it now shows.
        approveItemViewHolder.position = position;
        // The literal string "null" is treated like an empty value. When a check fails, the view
        // is cleared, so a recycled view keeps no text of the row it showed before.
        if (!TextUtils.isEmpty(itemList.get(approveItemViewHolder.position).getName()) && !"null".equals(itemList.get(approveItemViewHolder.position).getName())) {
            String name = itemList.get(approveItemViewHolder.position).getName();
            approveItemViewHolder.tvName.setText(name);
        } else {
            approveItemViewHolder.tvName.setText("");
        }

        if(!TextUtils.isEmpty(itemList.get(approveItemViewHolder.position).getIn()) && !"null".equals(itemList.get(approveItemViewHolder.position).getIn())){
            String in = itemList.get(approveItemViewHolder.position).getIn();
            approveItemViewHolder.inWater.setText(in);
        } else {
            approveItemViewHolder.inWater.setText("");
        }

        if(!TextUtils.isEmpty(itemList.get(approveItemViewHolder.position).getRout()) && !"null".equals(itemList.get(approveItemViewHolder.position).getRout())){
            String rout = itemList.get(approveItemViewHolder.position).getRout();
            approveItemViewHolder.outWater.setText(rout);
        } else {
            approveItemViewHolder.outWater.setText("");
        }

        // A value from the model locks the field: the cursor is hidden and clicks are turned off.
        // Without one, a field that was locked or belongs to another row is emptied and unlocked
        // (rows other than 0 are locked again below); text typed into row 0's open field stays.
        if(!TextUtils.isEmpty(itemList.get(approveItemViewHolder.position).getOut()) && !"null".equals(itemList.get(approveItemViewHolder.position).getOut())){
            String out = itemList.get(approveItemViewHolder.position).getOut();
            // If a watcher from an earlier row-0 bind is still attached, this setText fires it, so
            // the model value is also stored and reported. Watchers are swapped only further down.
            approveItemViewHolder.outWaterOnline.setText(out);
            approveItemViewHolder.outWaterOnline.setCursorVisible(false);
            approveItemViewHolder.outWaterOnline.setClickable(false);
        } else if (approveItemViewHolder.position != 0 || !approveItemViewHolder.outWaterOnline.isClickable()) {
            approveItemViewHolder.outWaterOnline.setText("");
            approveItemViewHolder.outWaterOnline.setCursorVisible(true);
            approveItemViewHolder.outWaterOnline.setClickable(true);
        }

        if(!TextUtils.isEmpty(itemList.get(approveItemViewHolder.position).getRin()) && !"null".equals(itemList.get(approveItemViewHolder.position).getRin())){
            String rin = itemList.get(approveItemViewHolder.position).getRin();
            approveItemViewHolder.inWaterOnline.setText(rin);
            approveItemViewHolder.inWaterOnline.setCursorVisible(false);
            approveItemViewHolder.inWaterOnline.setClickable(false);
        } else if (approveItemViewHolder.position != 0 || !approveItemViewHolder.inWaterOnline.isClickable()) {
            approveItemViewHolder.inWaterOnline.setText("");
            approveItemViewHolder.inWaterOnline.setCursorVisible(true);
            approveItemViewHolder.inWaterOnline.setClickable(true);
        }

        // clearFocus below drops any focus a recycled field still holds from its last bind, so
        // editing restarts from a touch.
        if (approveItemViewHolder.position == 0) {
            // The watchers keep the holder of their row; each bind replaces the ones added before.
            final ApproveItemViewHolder holder = approveItemViewHolder;
            approveItemViewHolder.inWaterOnline.setOnFocusChangeListener(this);
            approveItemViewHolder.outWaterOnline.setOnFocusChangeListener(this);
            approveItemViewHolder.inWaterOnline.setOnTouchListener(this);
            approveItemViewHolder.outWaterOnline.setOnTouchListener(this);
            approveItemViewHolder.inWaterOnline.clearFocus();
            approveItemViewHolder.outWaterOnline.clearFocus();
            holder.inWaterOnline.removeTextChangedListener(holder.inWatcher);
            holder.inWaterOnline.addTextChangedListener(holder.inWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Text must parse as a double, e.g. "12.5" becomes 12.5. Text that is not a
                    // number yet, such as a lone "-" or ".", leaves the stored value as it was.
                    if (!TextUtils.isEmpty(s.toString()) && !"null".equals(s.toString())) {
                        try {
                            // Both branches store the same parsed value. The first runs only on
                            // row 0's first number and also clears canSetDate.
                            if (holder.position == 0 && canSetDate) {
                                canSetDate = false;
                                rinMap.put(holder.position, Double.valueOf(s.toString()));
                            } else if (!TextUtils.isEmpty(s.toString())) {
                                rinMap.put(holder.position, Double.valueOf(s.toString()));
                            }
                        } catch (NumberFormatException e) {
                            // Unparsable text returns before the listener call, so nothing is
                            // reported for that keystroke.
                            return;
                        }

                        myData.getData(rinMap,routMap);

                    } else {
                        // Empty or "null" text stores -1.0 as the cleared marker. For example,
                        // deleting the last digit in row 0 puts -1.0 under key 0 and then reports
                        // both maps.
                        rinMap.put(holder.position, -1.0);
                        myData.getData(rinMap,routMap);
                    }
                }
            });

            holder.outWaterOnline.removeTextChangedListener(holder.outWatcher);
            holder.outWaterOnline.addTextChangedListener(holder.outWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    if(!"null".equals(s.toString()) && !TextUtils.isEmpty(s.toString())){

                        // Every outlet value is stored and reported, as the inlet's is; text that
                        // is not a number yet, such as a lone "-" or ".", leaves the stored value.
                        if (holder.position == 0 && canSetDate2) {

                            canSetDate2 = false;
                        }
                        try {
                            // Double.valueOf also accepts forms such as "1e3", which is stored as
                            // 1000.0.
                            routMap.put(holder.position,Double.valueOf(s.toString()));
                            myData.getData(rinMap,routMap);
                        } catch (NumberFormatException e) {
                            return;
                        }
                    }else{

                        // An emptied outlet field stores -1.0 for its row and reports, just as the
                        // inlet watcher does.
                        routMap.put(holder.position,-1.0);
                        myData.getData(rinMap,routMap);

                    }


                }
            });

        } else {
            approveItemViewHolder.inWaterOnline.setCursorVisible(false);
            approveItemViewHolder.outWaterOnline.setCursorVisible(false);
            approveItemViewHolder.inWaterOnline.setClickable(false);
            approveItemViewHolder.outWaterOnline.setClickable(false);
        }
        return convertView;
    }


    /**
     * Losing focus resets the assay text of the field that lost it to black.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (!hasFocus) {
            switch (v.getId()) {

                case R.id.approve_inlet_assay:
                    ((EditText) v).setTextColor(Color.BLACK);
                break;

                case R.id.approve_effluent_assay:
                    ((EditText) v).setTextColor(Color.BLACK);
                    break;
            }

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN is handled. Returning false lets the EditText's own touch handling run
        // as well.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.approve_effluent_assay:
                    ((EditText) v).setCursorVisible(true);
                    v.requestFocus();
                    break;

                case R.id.approve_inlet_assay:
                    ((EditText) v).setCursorVisible(true);
                    v.requestFocus();
                    break;
            }
        }
        return false;
    }


    /**
     * Caches a row's child views, the row it currently shows, and the two watchers attached to its
     * fields, so the next bind can remove them.
     */
    private class ApproveItemViewHolder{
        private TextView tvName;
        private TextView inWater;
        private TextView outWater;
        private EditText inWaterOnline;
        private EditText outWaterOnline;
        /**
         * Updated on every bind. The watchers read it when the text changes, so they key the maps
         * by the row the view shows at that moment.
         */
        private int position;
        private TextWatcher inWatcher;
        private TextWatcher outWatcher;
    }

    /**
     * Callback that receives the adapter's own rinMap and routMap, not copies, after each stored
     * change.
     */
    public interface MyData{
        void getData(HashMap<Integer, Double> rinMap, HashMap<Integer, Double> routMap);
    }

}
