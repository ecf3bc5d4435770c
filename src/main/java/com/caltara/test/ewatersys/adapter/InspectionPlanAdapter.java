/*
 * Lists the inspection route work orders of a plan, one recycled row per order. getView takes the
 * cached ViewHolder and puts in placeholders for empty route name, code and used hours. It formats
 * start and end through formatTime and maps the numeric state through getStateName. A zero time
 * and a formatting failure show the same dashed placeholder, so every row binds.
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
import com.caltara.test.ewatersys.model.Pollline;
import com.caltara.test.ewatersys.utils.DateUtils;

import java.text.ParseException;
import java.util.List;

/**
 * 巡检计划下的巡检路线工单：路线名称、工单号、开始结束时间、用时和状态
 */
public class InspectionPlanAdapter extends BaseAdapter {
    /**
     * Minute precision with slashes, the same shape as the dashed placeholder formatTime returns
     * for a missing time.
     */
    private static final String TIME_FORMAT = "yyyy/MM/dd HH:mm";
    private List<Pollline> list;
    private LayoutInflater inflater;

    public InspectionPlanAdapter(Context context, List<Pollline> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Pollline item = list.get(position);
        // An empty or null route name leaves just the prefix, while an empty code shows four
        // dashes after its prefix.
        holder.tvOrderId.setText("巡检路线：" + (TextUtils.isEmpty(item.getLinename()) ? "" : item.getLinename()));
        holder.tvAssetsNumber.setText("工单编号：" + (TextUtils.isEmpty(item.getCode()) ? "----" : item.getCode()));
        holder.tvStartTimes.setText("开始时间: " + formatTime(item.getStarttime()));
        holder.tvStopTimes.setText("结束时间: " + formatTime(item.getEndtime()));
        // With no used hours the text falls back to zero hours zero minutes.
        holder.tvOrderCountTimes.setText(TextUtils.isEmpty(item.getUseHour()) ? "00时00分" : item.getUseHour());
        holder.btnOrderStatus.setText(getStateName(item.getState()));
        return convertView;
    }

    /** 0表示没有时间 */
    private String formatTime(long time) {
        // A ParseException from DateUtils.long2String is printed and gives the same placeholder as
        // a zero time.
        if (time == 0) {
            return "----/--/--";
        }
        try {
            return DateUtils.long2String(time, TIME_FORMAT);
        } catch (ParseException e) {
            e.printStackTrace();
            return "----/--/--";
        }
    }

    /**
     * States 1 to 4 have their own labels, and every other value, including 0 and negatives, is
     * shown as completed.
     */
    private String getStateName(int state) {
        switch (state) {
            case 1:
                return "待审核";
            case 2:
                return "驳回";
            case 3:
                return "已下发";
            case 4:
                return "正在巡检";
            default:
                return "已完成";
        }
    }

    /**
     * The constructor finds all six views once, so getView only reads these fields.
     */
    class ViewHolder {
        TextView tvOrderId, tvAssetsNumber, tvStartTimes, tvStopTimes, btnOrderStatus, tvOrderCountTimes;

        ViewHolder(View view) {
            tvOrderId = view.findViewById(R.id.tv_order_id);
            tvAssetsNumber = view.findViewById(R.id.tv_assets_number);
            tvStartTimes = view.findViewById(R.id.tv_start_times);
            tvStopTimes = view.findViewById(R.id.tv_stop_times);
            btnOrderStatus = view.findViewById(R.id.btn_order_status);
            tvOrderCountTimes = view.findViewById(R.id.tv_order_count_times);
        }
    }
}
