/*
 * Lists equipment work orders, one EquipOrderList per row. Each row shows the order and asset
 * codes, the start and end times, the elapsed time and a coloured status badge. getView fills the
 * fields with values or placeholders. The badge's label and colours come from the order's ostate
 * through setTextStyle, which also colours the elapsed-time text. State 4 shows the label passed
 * to the constructor.
 */
package com.caltara.test.ewatersys.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.equipment.EquipOrderList;
import com.caltara.test.ewatersys.utils.DateUtils;

import java.text.ParseException;
import java.util.List;

public class AssetsManagementAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context;
    /**
     * Badge label used for state 4, supplied by the caller.
     */
    private String mRepairsStr;
    /**
     * Order bound last, reassigned on each getView call.
     */
    private EquipOrderList item;
    private List<EquipOrderList > mList;

    public AssetsManagementAdapter(Context context,String repairsStr,List<EquipOrderList> list) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mRepairsStr = repairsStr;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.item_order, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        if (mList == null){
            return convertView;
        }
        item = mList.get(position);

        viewHolder.tvOrderId.setText("工单号：" + item.getOcode());

        if (item.getZcode() != null && !TextUtils.isEmpty(item.getZcode())){
            viewHolder.tvAssetsNumber.setText("资产编号：" +item.getZcode());
        }else {
            viewHolder.tvAssetsNumber.setText("资产编号：----");
        }


        String finishordertime = item.getFinishordertime();
        if (TextUtils.isEmpty(finishordertime)){
            viewHolder.tvOrderCountTimes.setText("00时00分");
        }else {
            // The text is cut just after the first 分, and anything after it is dropped. For
            // example, "3时15分20秒" becomes "3时15分". Text without 分 is shown whole.
            if (finishordertime.contains("分")){
                String substring = finishordertime.substring(0, finishordertime.indexOf("分") + 1);
                viewHolder.tvOrderCountTimes.setText(substring + "");
            }else {
                viewHolder.tvOrderCountTimes.setText(finishordertime + "");
            }
        }

        try {

            // A null or 0 creation time counts as missing: the start shows a placeholder, and the
            // elapsed time set above is replaced by "--:--".
            if (item.getCreatetime() != null && item.getCreatetime() != 0 )
                viewHolder.tvStartTimes.setText("开单时间: "+ DateUtils.long2String(item.getCreatetime(), "yyyy/MM/dd HH:mm"));
            else{
                viewHolder.tvStartTimes.setText("开单时间: "+ "----/--/--");
                viewHolder.tvOrderCountTimes.setText("--:--");

            }
            if (item.getEndtime() != null && item.getEndtime() != 0){
                viewHolder.tvStopTimes.setText("结束时间: "+ DateUtils.long2String(item.getEndtime()
                        , "yyyy/MM/dd HH:mm"));

            }else{
                viewHolder.tvStopTimes.setText("结束时间: "+ "----/--/--");
            }
        } catch (ParseException e) {
            // A ParseException declared by DateUtils.long2String is only logged. The remaining
            // time texts in the try are skipped, but the status badge below is still set.
            e.printStackTrace();
        }
        // Values 1 to 4 each pick their own label, drawable and colour. Any other value, including
        // 0, falls through to the last branch.
        if (item.getOstate() == 1 ){
            setTextStyle(viewHolder.btnOrderStatus, viewHolder.tvOrderCountTimes,
                    "待审核", R.drawable.button_shape_order_status_bg1,
                    R.color.item_order_status_font_color1);
        }else if (item.getOstate() == 2){
            setTextStyle(viewHolder.btnOrderStatus, viewHolder.tvOrderCountTimes,
                    "驳回", R.drawable.button_shape_order_status_bg5,
                    R.color.item_order_status_font_color5);
        }else if (item.getOstate() == 3){
            setTextStyle(viewHolder.btnOrderStatus, viewHolder.tvOrderCountTimes,
                    "待执行", R.drawable.button_shape_order_status_bg2,
                    R.color.item_order_status_font_color2);
        }else if (item.getOstate() == 4){
            setTextStyle(viewHolder.btnOrderStatus, viewHolder.tvOrderCountTimes,
                    mRepairsStr, R.drawable.button_shape_order_status_bg3,
                    R.color.item_order_status_font_color3);
        }else{
            setTextStyle(viewHolder.btnOrderStatus, viewHolder.tvOrderCountTimes,
                    "已完成", R.drawable.button_shape_order_status_bg4,
                    R.color.item_order_status_font_color4);
        }
        return convertView;
    }

    /**
     * Sets the badge's label and background, and gives the badge and the elapsed-time text one
     * colour. The colour id is resolved through the context passed to the constructor.
     */
    private void setTextStyle(TextView tvOrderStatus, TextView tvOrderCountTimes, String typeValues,
                              int StatusColorId, int StatusfontColorId) {
        tvOrderStatus.setText(typeValues);
        tvOrderStatus.setBackgroundResource(StatusColorId);
        tvOrderStatus.setTextColor(context.getResources().getColor(StatusfontColorId));
        tvOrderCountTimes.setTextColor(context.getResources().getColor(StatusfontColorId));
    }

    class ViewHolder{
        TextView tvOrderId;
        TextView tvAssetsNumber;
        TextView tvStartTimes;
        TextView tvStopTimes;
        TextView btnOrderStatus;
        TextView tvOrderCountTimes;

        /**
         * Looks up the six text views once per inflated row. The adapter keeps the holder as the
         * view's tag.
         */
        public ViewHolder(View view){
            tvOrderId = (TextView)view.findViewById(R.id.tv_order_id);
            tvAssetsNumber = (TextView)view.findViewById(R.id.tv_assets_number);
            tvStartTimes = (TextView)view.findViewById(R.id.tv_start_times);
            tvStopTimes = (TextView)view.findViewById(R.id.tv_stop_times);
            btnOrderStatus = (TextView)view.findViewById(R.id.btn_order_status);
            tvOrderCountTimes = (TextView)view.findViewById(R.id.tv_order_count_times);
        }
    }


}
