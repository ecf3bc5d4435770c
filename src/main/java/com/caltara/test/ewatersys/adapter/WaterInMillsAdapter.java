/*
 * Binds a list of inflow readings to a RecyclerView, and each card shows a name, unit, value and a
 * thermometer bar. When a value is present, checkThermometerValue compares it with the item's R
 * range and sizes the bar by where the value falls in that range. It then recolors the bar through
 * alarmErrors for the W limits and caveatErrors for the C limits, while out-of-range values show
 * Err with a red bar clamped to the nearest end. setThermometerDate applies the final height and
 * visibility using the shared display flag, which checkThermometerValue clears for one call and
 * then restores to true. Taps on a card go to the listener set with setOnItemClickListener.
 */
package com.caltara.test.ewatersys.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.ProductionMonitoring;
import com.caltara.test.ewatersys.utils.DataFormalUtils;
import com.caltara.test.ewatersys.utils.DensityUtil;
import com.caltara.test.ewatersys.utils.UnitUtils;

import java.util.List;

public class WaterInMillsAdapter extends RecyclerView.Adapter<WaterInMillsAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The listener type is borrowed from WaterMillsAdapter; it must be set before any card is
     * tapped, since the click handler calls it without a null check.
     */
    private WaterMillsAdapter.MyItemClickListener mListener;
    private List<ProductionMonitoring.ResultBean.WaterInflowBean> mList;
    /**
     * Turned off only for the length of one checkThermometerValue call when no range applies, then
     * set back to true.
     */
    private boolean display=true;

    public WaterInMillsAdapter(Context mContext, List<ProductionMonitoring.ResultBean.WaterInflowBean> parms) {
        this.mContext = mContext;
        mList = parms;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(WaterMillsAdapter.MyItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Swaps in a new list and redraws every card.
     */
    public void setOperatingList(List<ProductionMonitoring.ResultBean.WaterInflowBean> parms) {
        mList = parms;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_water_mills,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ProductionMonitoring.ResultBean.WaterInflowBean item = mList.get(position);
        // Missing names show '--', and the unit is looked up from the unit key only when a value
        // exists.
        holder.tvName.setText(TextUtils.isEmpty(item.getName()) ? "--" : "" + item.getName());
        holder.tvUnit.setText(TextUtils.isEmpty(item.getValue())?"--":""+ UnitUtils.getShowUnit(mContext, item.getUnitkey()));
        // Null and empty values both end up as gray dashes with the thermometer hidden.
        if (item.getValue() == null) {
            holder.tvValue.setText("--");
            holder.tvValue.setTextColor(Color.parseColor("#666666"));
            holder.tvIcon.setVisibility(View.GONE);
        } else {
            //根据报警信息，显示相应的温度计高度
            String value = DataFormalUtils.double2Point(item.getValue());
            // totalHeight is the full bar height, which checkThermometerValue scales by the
            // value's share of the range.
            int totalHeight = DensityUtil.dip2px(mContext, 80);
            if (TextUtils.isEmpty(item.getValue())) {
                holder.tvValue.setText("--");
                holder.tvValue.setTextColor(Color.parseColor("#666666"));
                holder.tvIcon.setVisibility(View.GONE);
            } else {
                holder.tvValue.setText(DataFormalUtils.double2Point(item.getValue()));
                // Restore the layout's original text color saved in the holder, since a recycled
                // card may still carry the gray used for dashes.
                holder.tvValue.setTextColor(holder.valueColors);
                double measureValue = DataFormalUtils.doublePoint(value);
                checkThermometerValue(totalHeight, measureValue, item, holder);
            }
        }
        // The position is captured at bind time, and the third argument 1 is passed to the
        // listener unchanged.
        holder.framelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.OnItemClickListener(position, v, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    //严重错误
    private boolean caveatErrors(double in, Double upper, Double under) {
        // Returns true only when in lies strictly beyond a non-null bound, and a value equal to a
        // bound is not an error. With upper 10 and under null, 12 gives true and 10 gives false.
        if (upper == null && under == null) {//没有警告提示
            return false;
        } else if (upper != null && under != null) {//有上下限警告提示
            if (in > upper || in < under) {
                return true;
            }
            return false;
        } else if (upper != null) {//只有上限提示
            if (in > upper) {
                return true;
            }
            return false;
        }//只有下限提示
        if (in < under) {
            return true;
        }
        return false;
    }

    //轻微错误
    private boolean alarmErrors(double in, Double upper, Double under) {
        // Same test as caveatErrors, applied here to the W limits.
        if (upper == null && under == null) {//没有警告提示
            return false;
        } else if (upper != null && under != null) {//有上下限警告提示
            if (in > upper || in < under) {
                return true;
            }
            return false;
        } else if (upper != null) {//只有上限提示
            if (in > upper) {
                return true;
            }
            return false;
        }//只有下限提示
        if (in < under) {
            return true;
        }
        return false;
    }

    //范围
    private String rangeErrors(double in, Double upper, Double under) {
        // Returns null when either bound is missing, when in sits exactly on a bound, or when in
        // is NaN, since every comparison is then false. With under 0 and upper 50, 20 gives 正常, 60
        // gives 非正常 and 50 gives null.
        if (upper == null) {
            return null;
        }
        if (under == null) {
            return null;
        }
        if (in < upper && in > under) {
            return "正常";
        } else if (in > upper || in < under) {
            return "非正常";
        }
        return null;
    }

    public void checkThermometerValue(int totalHeight, double value, ProductionMonitoring.ResultBean.WaterInflowBean item, ViewHolder holder) {
        // residueHeight stays 0 unless a branch computes it, so a hidden bar also gets zero
        // height.
        int residueHeight = 0;
        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) holder.tvIcon.getLayoutParams(); //取控件tv当前的布局参数
        String rangeState = rangeErrors(value, item.getRupper(), item.getRunder());
        boolean outOfLimits;
        // Inside the range, the bar height is the value's share of the range times totalHeight.
        // With under 0, upper 50, value 20 and totalHeight 240, percent is 0.4 and the height is
        // 96.
        if ("正常".equals(rangeState)) {
            holder.tvValue.setText(String.valueOf(value));
            double percent = (value - item.getRunder()) / (item.getRupper() - item.getRunder());
            residueHeight = (int) (totalHeight * percent);
            holder.tvIcon.setLayoutParams(linearParams);
            holder.tvIcon.setBackgroundResource(R.drawable.thermometer3);
            // Yellow for the W limits is applied first and red for the C limits second, so a value
            // past both ends up red.
            outOfLimits = alarmErrors(value, item.getWupper(), item.getWunder());
            if (outOfLimits) {
                holder.tvValue.setText(value + "");
                holder.tvIcon.setBackgroundResource(R.drawable.yellow_thermometer);
            }
            outOfLimits = caveatErrors(value, item.getCupper(), item.getCunder());
            if (outOfLimits) {
                holder.tvIcon.setBackgroundResource(R.drawable.red_thermometer1);
            }
        } else if (rangeState == null) {  //无范围值或数值在边界上，不显示温度计
            // Hides the bar for this call only; the flag is reset right after setThermometerDate.
            display=false;
            holder.tvValue.setText(String.valueOf(value));
        } else if ("非正常".equals(rangeState)) {   //红色
            holder.tvValue.setText("Err");
            // Clamp the value to the range, so the bar fills completely when above it and is empty
            // when below; after clamping, percent is exactly 1 or 0.
            if (value > item.getRupper()) {
                value = item.getRupper();
            }
            if (value < item.getRunder()) {
                value = item.getRunder();
            }
            double percent = (value - item.getRunder()) / (item.getRupper() - item.getRunder());
            residueHeight = (int) (totalHeight * percent);//用总高度乘以百分比就是温度计里红色部分的高度
            if (percent > 0.99) {//接近满刻度时限制高度并换用满格图标
                if (residueHeight > totalHeight) {
                    residueHeight = totalHeight;
                }
                linearParams.height = residueHeight;
                holder.tvIcon.setLayoutParams(linearParams);
                holder.tvIcon.setBackgroundResource(R.drawable.red_thermometer1);
            } else {
                holder.tvIcon.setBackgroundResource(R.drawable.red_thermometer);
            }
        }
        // The height set here overrides any earlier layout change, so every branch ends with the
        // bar at residueHeight.
        setThermometerDate(holder.tvIcon, residueHeight, display);
        // Restore the default so the next card bound shows its bar.
        display=true;
    }

    //判断上下限
    public void rangeCheck(double value, ProductionMonitoring.ResultBean.InflowParmsBean item, ViewHolder holder, FrameLayout.LayoutParams linearParams, double percent, int dy) {
        // The C limits take priority: when they are exceeded the W check is skipped and the full
        // red icon is used. Otherwise, exceeding the W limits gives a yellow icon, the full one
        // when percent is above 0.99.
        boolean outOfLimits = caveatErrors(value, item.getCupper(), item.getCunder());
        if (outOfLimits) {
            holder.tvIcon.setBackgroundResource(R.drawable.red_thermometer1);
        } else {
            outOfLimits = alarmErrors(value, item.getWupper(), item.getWunder());
            if (outOfLimits) {
                holder.tvValue.setText(value + "");
                if (percent > 0.99) {
                    holder.tvIcon.setBackgroundResource(R.drawable.yellow_thermometer1);
                } else {
                    holder.tvIcon.setBackgroundResource(R.drawable.yellow_thermometer);
                }
            }
        }
    }

    //设置温度计的剩余高度
    public void setThermometerDate(TextView textView, int dy, boolean display) {
        // dy replaces the bar's height whether or not the bar is shown.
        if (display) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) textView.getLayoutParams(); //取控件tv当前的布局参数
        linearParams.height = dy;
        textView.setLayoutParams(linearParams);
    }

    /**
     * Looks up a card's views once at creation. valueColors keeps tvValue's text colors from the
     * inflated layout, so binding can restore them after showing gray dashes.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvIcon;
        TextView tvValue;
        TextView tvUnit;
        TextView tvHeight;
        FrameLayout framelayout;
        ColorStateList valueColors;

        public ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvIcon = (TextView) view.findViewById(R.id.tv_icon);
            tvValue = (TextView) view.findViewById(R.id.tv_value);
            valueColors = tvValue.getTextColors();
            tvUnit = (TextView) view.findViewById(R.id.tv_unit);
            tvHeight = (TextView) view.findViewById(R.id.tv_height);
            framelayout = (FrameLayout) view.findViewById(R.id.framelayout);
        }
    }
}
