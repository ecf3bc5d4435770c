/*
 * Binds equipment work orders to list rows, and shows inspection-route orders (type 2) differently
 * from other orders. getView fills each recycled row through a ViewHolder kept in the view's tag,
 * in this order: identifiers, elapsed time, start and end times, a status badge styled by state,
 * then the delete icon and the transfer link. The orderName given by the screen changes some
 * labels and the transfer behaviour. A DeleteOrder callback, if one is set, receives taps on the
 * close icon of orders in the editing state.
 */
package com.caltara.test.ewatersys.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.order.OrderDetailsActivity;
import com.caltara.test.ewatersys.model.EquipmentServiceOrder;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.view.TransferOrderPopupWindow;

import java.text.ParseException;
import java.util.List;

/**
 * <p>
 * Description：设备运维，设备巡检的adapter
 */
public class EquipmentOrderAdapter1 extends BaseAdapter {
    private Context context;
    /**
     * Name of the list being shown. It is compared against fixed labels to pick the state 4 badge
     * text, to decide whether the state 3 branch manages the transfer link, and to choose the type
     * extra sent when transferring.
     */
    private String orderName;
    private LayoutInflater mInflater;
    /**
     * Held by reference, so getCount and getView read the caller's list directly, and later
     * changes to it show after notifyDataSetChanged.
     */
    private List<EquipmentServiceOrder.ResultBean.EquipmentService> mList;

    /**
     * Optional callback for the close icon; while it is null, taps on the icon do nothing.
     */
    public DeleteOrder deleteOrder;


    public EquipmentOrderAdapter1(Context context, List<EquipmentServiceOrder.ResultBean.EquipmentService> mList, String orderName) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mList = mList;
        this.orderName = orderName;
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
        // The position doubles as the id, so ids follow list order rather than the orders
        // themselves.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Child views are looked up only for a newly inflated row; a recycled row reuses the
        // holder stored in its tag, so each field below has to be set again for the new order.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_order, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final EquipmentServiceOrder.ResultBean.EquipmentService item = mList.get(position);

        // Type 2 rows show the route name and order code; other rows show the asset code and order
        // number, with dashes when a value is missing.
        if (item.getType() == 2) {
            viewHolder.tvOrderId.setText("巡检路线：" + (!TextUtils.isEmpty(item.getLineName()) ? item.getLineName() : ""));

            if (TextUtils.isEmpty(item.getOrdercode())) {
                viewHolder.tvAssetsNumber.setText("工单编号：----");
            } else {
                viewHolder.tvAssetsNumber.setText("工单编号：" + item.getOrdercode());
            }

        } else {
            if (!TextUtils.isEmpty(item.getZcode())) {
                viewHolder.tvOrderId.setText("资产编号：" + item.getZcode());
            } else {
                viewHolder.tvOrderId.setText("资产编号：-----");
            }
            if (item.getOrdercode() != null && !TextUtils.isEmpty(item.getOrdercode())) {
                viewHolder.tvAssetsNumber.setText("工单号：" + item.getOrdercode());
            } else {
                viewHolder.tvAssetsNumber.setText("工单号：-----");
            }
        }

        // Elapsed time is cut just after the first 分, so "2时15分30秒" becomes "2时15分", and an empty
        // value shows 00时00分. The time block and the state 7 check below can overwrite this text.
        String finishTime = item.getUsetime();
        if (TextUtils.isEmpty(finishTime)) {
            viewHolder.tvOrderCountTimes.setText("00时00分");
        } else {
            if (finishTime.contains("分")) {
                finishTime = finishTime.substring(0, finishTime.indexOf("分") + 1);
            }
            viewHolder.tvOrderCountTimes.setText(finishTime + "");
        }


        // A zero timestamp means not set and shows dashes. Type 2 orders in state 4 or 5 show
        // actual times, other type 2 orders show planned times, and all other types show the
        // creation time as the planned start.
        try {
            if (item.getType() == 2) {
                // Hidden here first; the state 3 branch further down can make it visible again for
                // type 2.
                viewHolder.tvItemOrderToOther.setVisibility(View.GONE);

                if (item.getState() == 4 || item.getState() == 5) {
                    //如果正在巡检或已完成，显示实际的开始和结束时间
                    if (item.getStarttime() == 0) {
                        viewHolder.tvStartTimes.setText("实际开始时间: ----/--/--");
                        viewHolder.tvOrderCountTimes.setText("--:--");
                    } else {
                        viewHolder.tvStartTimes.setText("实际开始时间: " + DateUtils.long2String(item.getStarttime(), "yyyy/MM/dd HH:mm"));
                    }

                    if (item.getFinishtime() == 0) {
                        viewHolder.tvStopTimes.setText("实际结束时间: ----/--/--");
                    } else {
                        viewHolder.tvStopTimes.setText("实际结束时间: " + DateUtils.long2String(item.getFinishtime(), "yyyy/MM/dd HH:mm"));
                    }
                } else {
                    //否则显示计划的开始和结束时间
                    if (item.getPlanstarttime() == 0) {
                        viewHolder.tvStartTimes.setText("计划开始时间: ----/--/--");
                        viewHolder.tvOrderCountTimes.setText("--:--");
                    } else {
                        viewHolder.tvStartTimes.setText("计划开始时间: " + DateUtils.long2String(item.getPlanstarttime(), "yyyy/MM/dd HH:mm"));
                    }
                    if (item.getPlanendtime() == 0) {
                        viewHolder.tvStopTimes.setText("计划结束时间: ----/--/--");
                    } else {
                        viewHolder.tvStopTimes.setText("计划结束时间: " + DateUtils.long2String(item.getPlanendtime(), "yyyy/MM/dd HH:mm"));
                    }
                }

            } else {
                if (item.getCreatetime() == 0) {
                    viewHolder.tvStartTimes.setText("计划开始时间: ----/--/--");
                    viewHolder.tvOrderCountTimes.setText("--:--");
                } else {
                    viewHolder.tvStartTimes.setText("计划开始时间: " + DateUtils.long2String(item.getCreatetime(), "yyyy/MM/dd HH:mm"));

                }

                // The finish time is shown only when it is later than the creation time, so a zero
                // or earlier finish time shows dashes.
                if (item.getFinishtime() <= item.getCreatetime()) {
                    viewHolder.tvStopTimes.setText("计划结束时间: ----/--/--");
                } else {
                    viewHolder.tvStopTimes.setText("计划结束时间: " + DateUtils.long2String(item.getFinishtime(), "yyyy/MM/dd HH:mm"));
                }
            }

        } catch (ParseException e) {
            // long2String declares ParseException; on failure the trace is printed and binding
            // carries on with the state styling.
            e.printStackTrace();
        }


        // Each state gets its badge text from getTypeName, plus a background and a colour that
        // setTextStyle also applies to the elapsed-time text. State 6 and any unlisted state share
        // one style, and only state 3 can show the transfer link.
        if (item.getState() == 1) {
            setTextStyle(viewHolder.btnOrderStatus, viewHolder.tvOrderCountTimes, getTypeName(item.getState()), R.drawable.button_shape_order_status_bg1, R.color.item_order_status_font_color1);
            viewHolder.tvItemOrderToOther.setVisibility(View.GONE);
        } else if (item.getState() == 2) {
            setTextStyle(viewHolder.btnOrderStatus, viewHolder.tvOrderCountTimes, getTypeName(item.getState()), R.drawable.button_shape_order_status_bg5, R.color.item_order_status_font_color5);
            viewHolder.tvItemOrderToOther.setVisibility(View.GONE);
        } else if (item.getState() == 3) {
            setTextStyle(viewHolder.btnOrderStatus, viewHolder.tvOrderCountTimes, getTypeName(item.getState()), R.drawable.button_shape_order_status_bg5, R.color.item_order_status_font_color5);
            // The link is managed here only when the list is not named 报修工单; in that case it is
            // shown for types 1 and 2 and hidden for other types.
            if (!"报修工单".equals(orderName)) {
                if (item.getType() == 1 || item.getType() == 2) {
                    //转派
                    viewHolder.tvItemOrderToOther.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvItemOrderToOther.setVisibility(View.GONE);
                }
            }
        } else if (item.getState() == 4) {
            setTextStyle(viewHolder.btnOrderStatus, viewHolder.tvOrderCountTimes, getTypeName(item.getState()), R.drawable.button_shape_order_status_bg3, R.color.item_order_status_font_color3);
            viewHolder.tvItemOrderToOther.setVisibility(View.GONE);
        } else if (item.getState() == 5) {
            //已完成
            setTextStyle(viewHolder.btnOrderStatus, viewHolder.tvOrderCountTimes, getTypeName(item.getState()), R.drawable.button_shape_order_status_bg4, R.color.item_order_status_font_color4);
            viewHolder.tvItemOrderToOther.setVisibility(View.GONE);
        } else if (item.getState() == 6) {
            setTextStyle(viewHolder.btnOrderStatus, viewHolder.tvOrderCountTimes, getTypeName(item.getState()), R.drawable.button_shape_order_status_bg2, R.color.item_order_status_font_color2);
            viewHolder.tvItemOrderToOther.setVisibility(View.GONE);
        } else {
            setTextStyle(viewHolder.btnOrderStatus, viewHolder.tvOrderCountTimes, getTypeName(item.getState()), R.drawable.button_shape_order_status_bg2, R.color.item_order_status_font_color2);
            viewHolder.tvItemOrderToOther.setVisibility(View.GONE);
        }

        // State 7 orders, the ones being edited, get a close icon, and a tap on it passes this
        // row's position and order type to the DeleteOrder callback.
        if (item.getState() == 7) {//正在编辑
            viewHolder.iv_colse.setVisibility(View.VISIBLE);
            viewHolder.iv_colse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (deleteOrder != null) {
                        deleteOrder.delete(position, item.getType());
                    }
                }
            });
        } else {
            viewHolder.iv_colse.setVisibility(View.GONE);
        }

        // This runs after the time and state styling, so state 7 rows show 00时00分 whatever was set
        // above.
        if (item.getState() == 7) {
            viewHolder.tvOrderCountTimes.setText("00时00分");
        }


        //点击转派
        viewHolder.tvItemOrderToOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap creates a new popup anchored at the transfer link. Choosing an item in
                // it opens the order details screen for this row's order, flagged for review as a
                // transfer.
                final TransferOrderPopupWindow popupWindow = new TransferOrderPopupWindow(context);
                popupWindow.showWindow(viewHolder.tvItemOrderToOther);
                popupWindow.setOnListViewItemSelectoeListener(new TransferOrderPopupWindow.OnListViewItemSelectoeListener() {
                    @Override
                    public void onItemSelector() {
                        //进入到工单详情界面
                        Intent intent = new Intent(context, OrderDetailsActivity.class);
                        intent.putExtra("oId", item.getOid());

                        // The type extra is 2 for the 正在巡检 list and 1 for the 正在维修 list, and it is
                        // left out for any other list name.
                        if ("正在巡检".equals(orderName)) {
                            intent.putExtra("type", 2);
                        } else if ("正在维修".equals(orderName)) {
                            intent.putExtra("type", 1);
                        }
                        intent.putExtra("oStateStr", orderName);
                        intent.putExtra("review", true);
                        intent.putExtra("orderType", "转派");
                        context.startActivity(intent);

                    }
                });
            }
        });

        return convertView;
    }


    /**
     * Caches a row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    class ViewHolder {
        TextView tvOrderId;
        TextView tvAssetsNumber;
        TextView tvStartTimes;
        TextView tvStopTimes;
        TextView btnOrderStatus;
        TextView tvOrderCountTimes;
        ImageView iv_colse;
        TextView tvItemOrderToOther;

        public ViewHolder(View view) {
            tvOrderId = (TextView) view.findViewById(R.id.tv_order_id);
            tvAssetsNumber = (TextView) view.findViewById(R.id.tv_assets_number);
            tvStartTimes = (TextView) view.findViewById(R.id.tv_start_times);
            tvStopTimes = (TextView) view.findViewById(R.id.tv_stop_times);
            btnOrderStatus = (TextView) view.findViewById(R.id.btn_order_status);
            tvOrderCountTimes = (TextView) view.findViewById(R.id.tv_order_count_times);
            iv_colse = (ImageView) view.findViewById(R.id.iv_colse);
            tvItemOrderToOther = (TextView) view.findViewById(R.id.item_order_to_other);
        }
    }


    /**
     * Sets the badge text and background, then gives both the badge and the second text view the
     * colour from resource colorId.
     */
    private void setTextStyle(TextView btnTextView, TextView textView, String typeValues, int bgId, int colorId) {
        btnTextView.setText(typeValues);
        btnTextView.setBackgroundResource(bgId);
        btnTextView.setTextColor(context.getResources().getColor(colorId));
        textView.setTextColor(context.getResources().getColor(colorId));
    }

    /**
     * Maps a state code to its label. State 4 reads 正在维修 only when orderName is exactly that, and
     * 正在巡检 otherwise; codes outside 1 to 7 return an empty string.
     */
    public String getTypeName(int oType) {
        String typeValues = "";
        switch (oType) {
            case 1://待审核
                typeValues = "待审核";
                break;
            case 2://驳回
                typeValues = "驳回";
                break;
            case 3://待执行
                typeValues = "待执行";
                break;
            case 4://正在维修/正在巡检/
                if (orderName != null && orderName.equals("正在维修")) {
                    typeValues = "正在维修";
                } else {
                    typeValues = "正在巡检";
                }
                break;
            case 5://已完成
                typeValues = "已完成";
                break;
            case 6://未分派
                typeValues = "未分派";
                break;
            case 7://正在编辑
                typeValues = "正在编辑";
                break;

        }
        return typeValues;
    }

    /**
     * 删除数据的接口
     */
    public interface DeleteOrder {
        /**
         * Receives the tapped row's position and the order's type; the adapter itself does not
         * change its list when delete is called.
         */
        public void delete(int postion, int type);
    }

    /**
     * Registers the delete callback and replaces any earlier one; passing null makes later taps on
     * the close icon do nothing.
     */
    public void setDeteleOrder(DeleteOrder deleteOrder) {
        this.deleteOrder = deleteOrder;
    }
}
