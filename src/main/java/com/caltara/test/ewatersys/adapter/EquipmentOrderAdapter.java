/*
 * Fills order rows in one of two modes chosen by the title string passed in. When it equals
 * "正在巡检", a row shows the route, the order code and the actual start and end times. Otherwise it
 * shows the order number, the asset number and the creation and finish times. The duration text is
 * trimmed, and the order state picks a label, background and colour through setTextStyle.
 * setTextStyle also colours the duration.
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
import com.caltara.test.ewatersys.model.EquipmentOrders;
import com.caltara.test.ewatersys.utils.DateUtils;

import java.text.ParseException;
import java.util.List;

public class EquipmentOrderAdapter extends BaseAdapter {
    private List<EquipmentOrders.ResultBean.DataBean> mList;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Title string: it selects the mode in getView and becomes the status label for state 4.
     */
    private String mRepairsStr;
    /**
     * Holds only the row currently being bound; getView overwrites it on every call.
     */
    private EquipmentOrders.ResultBean.DataBean item;

    public EquipmentOrderAdapter(Context context, String repairsString, List<EquipmentOrders.ResultBean.DataBean> list) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mRepairsStr = repairsString;
        this.mList = list;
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
    public View getView( int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.item_order,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (mList == null){
            return convertView;
        }

        /* 根据标题（目录）状态，动态设置相应Item*/
        item = mList.get(position);
        // An empty title or any other text selects the order mode.
        if (TextUtils.isEmpty(mRepairsStr) || !mRepairsStr.equals("正在巡检")) {
            viewHolder.tvOrderId.setText("工单号：" + item.getOrdercode());
            // A null or empty asset code shows the dashed placeholder.
            if (item.getZcode() == null || TextUtils.isEmpty(item.getZcode())) {
                viewHolder.tvAssetsNumber.setText("资产编号：----");
            } else {
                viewHolder.tvAssetsNumber.setText("资产编号：" + item.getZcode());
            }
        } else {
            // A missing route name leaves only the prefix.
            viewHolder.tvOrderId.setText("巡检路线：" +(!TextUtils.isEmpty(item.getLinename())?item.getLinename():""));

            if (TextUtils.isEmpty(item.getOrdercode())){
                viewHolder.tvAssetsNumber.setText("工单编号：----");
            }else {
                viewHolder.tvAssetsNumber.setText("工单编号："+item.getOrdercode());
            }
        }

        // Duration text is cut just after the first "分", e.g. "2时15分30秒" becomes "2时15分". Text
        // without "分" is shown unchanged, and empty text shows "00时00分".
        String finishTime = item.getUsetime();
        if (TextUtils.isEmpty(finishTime)){
            viewHolder.tvOrderCountTimes.setText("00时00分");
        }else {
            if (finishTime.contains("分")){
                finishTime = finishTime.substring(0, finishTime.indexOf("分") + 1);
            }
            viewHolder.tvOrderCountTimes.setText(""+finishTime);
        }

        try {
            if (!TextUtils.isEmpty(mRepairsStr) && mRepairsStr.equals("正在巡检")) {
                // long2String formats with "yyyy/MM/dd HH:mm" and declares ParseException. If it
                // is thrown, the catch below only prints it, and any time label not yet set keeps
                // its earlier text.
                viewHolder.tvStartTimes.setText("实际开始时间: "+DateUtils.long2String(item.getStarttime(),"yyyy/MM/dd HH:mm"));
                viewHolder.tvStopTimes.setText("实际结束时间: "+DateUtils.long2String(item.getEndtime(),"yyyy/MM/dd HH:mm"));

            }else {
                // A creation time of 0 shows placeholders and overrides the duration set above
                // with "--:--", so this step must come after the duration code.
                if (item.getCreatetime() == 0){
                    viewHolder.tvStartTimes.setText("开单时间: ----/--/--");
                    viewHolder.tvOrderCountTimes.setText("--:--");
                }else {
                    viewHolder.tvStartTimes.setText("开单时间: "+
                            DateUtils.long2String(item.getCreatetime(), "yyyy/MM/dd HH:mm"));
                }

                // A finish time not after the creation time, including 0, is treated as
                // unfinished, e.g. created 1000 with finish 0 gives the placeholder.
                if (item.getFinishtime() <= item.getCreatetime()){
                    viewHolder.tvStopTimes.setText("结束时间: ----/--/--");
                }else {
                    viewHolder.tvStopTimes.setText("结束时间: "+
                            DateUtils.long2String(item.getFinishtime(), "yyyy/MM/dd HH:mm"));
                }

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // States 1 to 4 get their own label and colours, and any other value is shown as
        // completed. State 4 shows the title string itself as its label.
        if (item.getState() == 1){
            setTextStyle(viewHolder.btnOrderStatus,viewHolder.tvOrderCountTimes,"待审核",R.drawable.button_shape_order_status_bg1,R.color.item_order_status_font_color1);
        }else if (item.getState() == 2){
            setTextStyle(viewHolder.btnOrderStatus,viewHolder.tvOrderCountTimes,"驳回",R.drawable.button_shape_order_status_bg5,R.color.item_order_status_font_color5);
        } else if (item.getState() == 3){
            setTextStyle(viewHolder.btnOrderStatus,viewHolder.tvOrderCountTimes,"已下发",R.drawable.button_shape_order_status_bg2,R.color.item_order_status_font_color2);
        }else if (item.getState() == 4){
            setTextStyle(viewHolder.btnOrderStatus,viewHolder.tvOrderCountTimes,mRepairsStr,R.drawable.button_shape_order_status_bg3,R.color.item_order_status_font_color3);
        }else {
            setTextStyle(viewHolder.btnOrderStatus,viewHolder.tvOrderCountTimes,"已完成",R.drawable.button_shape_order_status_bg4,R.color.item_order_status_font_color4);
        }
        return convertView;

    }

    class ViewHolder {
        TextView
                tvOrderId,
                tvAssetsNumber,
                tvStartTimes,
                tvStopTimes,
                btnOrderStatus,
                tvOrderCountTimes;
        public ViewHolder(View view) {
            tvOrderId = view.findViewById(R.id.tv_order_id);
            tvAssetsNumber = view.findViewById(R.id.tv_assets_number);
            tvStartTimes = view.findViewById(R.id.tv_start_times);
            tvStopTimes = view.findViewById(R.id.tv_stop_times);
            btnOrderStatus = view.findViewById(R.id.btn_order_status);
            tvOrderCountTimes = view.findViewById(R.id.tv_order_count_times);
        }
    }

    /**
     * Sets the status text, background and colour, and gives the duration the same colour, so both
     * reflect the state. Resources.getColor resolves the colour resource id into a colour value.
     */
    private void setTextStyle(TextView statusView,TextView durationView, String strStatus, int backgroundResId, int colorResId){
        statusView.setText(strStatus);
        statusView.setBackgroundResource(backgroundResId);
        statusView.setTextColor(context.getResources().getColor(colorResId));
        durationView.setTextColor(context.getResources().getColor(colorResId));
    }

}
