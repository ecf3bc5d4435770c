/*
 * Binds a list of inflow readings into rows that show a name, a unit, a value and a
 * thermometer-style icon whose height and drawable follow where the reading falls.
 * onBindViewHolder formats the value and passes it to checkThermometerValue. That method
 * classifies the reading against the Rupper/Runder range through rangeErrors and sizes the icon.
 * For readings inside the range, rangeCheck then recolors the icon red or yellow by the C and W
 * bounds. setThermometerDate applies the final visibility and height, reading the shared slideBox
 * field that checkThermometerValue clears for a single row. Taps on a row's frame report its
 * position with type 2.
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

public class WaterMillsAdapter extends RecyclerView.Adapter<WaterMillsAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Rows are read from this list by position. It must not be null, since getItemCount calls
     * size() on it.
     */
    private List<ProductionMonitoring.ResultBean.WaterInflowBean> mList;
    private MyItemClickListener mListener;
    private boolean slideBox = true; // 控制温度计是否显示

    public void setOnItemClickListener(MyItemClickListener myItemClickListener) {
        this.mListener = myItemClickListener;
    }

    public WaterMillsAdapter(Context context, List<ProductionMonitoring.ResultBean.WaterInflowBean> list) {
        this.mContext = context;
        this.mList = list;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference and redraws every row through notifyDataSetChanged.
     */
    public void setOperatingList(List<ProductionMonitoring.ResultBean.WaterInflowBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvUnit;
        TextView tvValue;
        FrameLayout framelayout;
        TextView tvHeight;
        TextView tv_icon;
        /**
         * The value view's default text colors, saved when the holder is built so that a later
         * bind can undo the grey applied to empty rows.
         */
        ColorStateList valueColors;
        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            tv_icon=view.findViewById(R.id.tv_icon);
            tvValue = view.findViewById(R.id.tv_value);
            valueColors = tvValue.getTextColors();
            tvUnit = view.findViewById(R.id.tv_unit);
            tvHeight = view.findViewById(R.id.tv_height);
            framelayout = view.findViewById(R.id.framelayout);
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_water_mills, parent, false);
        WaterMillsAdapter.ViewHolder viewHolder = new WaterMillsAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProductionMonitoring.ResultBean.WaterInflowBean waterBean = mList.get(position);
        holder.tvName.setText(TextUtils.isEmpty(waterBean.getName()) ? "--" : "" + waterBean.getName());
        // The unit is shown only when the value is non-empty; otherwise the row shows "--", so a
        // row with no reading shows no unit.
        holder.tvUnit.setText(TextUtils.isEmpty(waterBean.getValue()) ? "--" : "" + UnitUtils.getShowUnit(mContext, waterBean.getUnitkey()));
        if (waterBean.getValue() != null) {
            // 将value的值转为string类型
            String value = DataFormalUtils.double2Point(waterBean.getValue());
            // Pixel height of the full thermometer, taken from DensityUtil.dip2px for 80; a
            // reading sizes the icon as a fraction of it.
            int height = DensityUtil.dip2px(mContext, 80);
            // For a non-empty value the saved colors are restored first, because a recycled holder
            // may still carry the grey set by an earlier empty bind.
            if (!TextUtils.isEmpty(waterBean.getValue())) {
                // 将上传后的值显示在对应的设备中
                holder.tvValue.setTextColor(holder.valueColors);
                holder.tvValue.setText(value);
                // 取补上小数点后的value值
                double actualValue = DataFormalUtils.doublePoint(value);
                // 调用处理温度计的相关业务
                checkThermometerValue(height, actualValue, waterBean, holder);
            } else {
                holder.tvValue.setText("--");
                holder.tvValue.setTextColor(Color.parseColor("#666666"));
                holder.tv_icon.setVisibility(View.GONE);
            }
        } else {
            // 设备值为空时，将文本显示为--
            holder.tvValue.setText("--");
            holder.tvValue.setTextColor(Color.parseColor("#666666"));
            holder.tv_icon.setVisibility(View.GONE);
        }
        // A new listener is set on every bind. It passes the position captured at bind time, the
        // clicked view and the fixed type 2.
        holder.framelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.OnItemClickListener(position, v, 2);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    // 判断数值是否超出报警上下限
    private boolean caveatErrors(double result, Double caveatUpper, Double caveatUnder) {
        // 判断上限和下限的值是否存在
        if (caveatUpper == null && caveatUnder == null) {
            // Comparisons are strict, so a reading equal to a bound is not flagged, and a missing
            // bound is not checked. With only an upper limit of 50, a reading of 60 is flagged and
            // 10 is not.
            return false;
        } else if (caveatUpper != null && caveatUnder != null) {
            return result > caveatUpper || result < caveatUnder;
        } else if (caveatUpper != null) {
            return result > caveatUpper;
        } else {
            return result < caveatUnder;
        }
    }

    // 处理报警变色的方法
    private boolean alarmErrors(double result, Double alarmUpper, Double wunnder) {
        // 判断上限和下限的值是否存在
        if (alarmUpper == null && wunnder == null) {
            // Applies the same rule as caveatErrors to the W bounds; rangeCheck consults it only
            // when the C bounds are not crossed.
            return false;
        } else if (alarmUpper != null && wunnder != null) {
            return result > alarmUpper || result < wunnder;
        } else if (alarmUpper != null) {
            return result > alarmUpper;
        } else {
            return result < wunnder;
        }
    }

    // 用于处理温度计的方法
    private String rangeErrors(double result, Double upper, Double under) {
        // Returns null when either R bound is missing, which checkThermometerValue treats as a
        // signal to hide the icon.
        if (upper == null) {
            return null;
        } else if (under == null) {
            return null;
        } else if (result < upper && result > under) {
            return "正常";
        } else if (result > upper || result < under) {
            return "非正常";
        } else {
            // Reached only when the reading equals a bound exactly, for example upper 100 and
            // reading 100, so a boundary reading is handled like a missing range.
            return null;
        }
    }

    /**
     * Runs only for readings classified as normal. It replaces the caller's drawable with a red
     * one when the reading is outside the C bounds; otherwise it uses yellow when outside the W
     * bounds, and otherwise keeps the normal drawable. It also rewrites the value text from the
     * double, and its height parameter receives the caller's targetHeight.
     */
    public void rangeCheck(double actualValue, ProductionMonitoring.ResultBean.WaterInflowBean deviceWithKeyBean, ViewHolder holder, FrameLayout.LayoutParams params, double percentage, int height) {
        // 判断是否报警变色和提示
        if (caveatErrors(actualValue, deviceWithKeyBean.getCupper(), deviceWithKeyBean.getCunder())) {
            // 将正确的值显示出来
            holder.tvValue.setText("" + actualValue);
            // Above 0.99 the fuller red variant is used and the icon is sized to the height passed
            // in; below that, only the background changes.
            if (percentage > 0.99) {
                params.height = height;
                holder.tv_icon.setLayoutParams(params);
                holder.tv_icon.setBackgroundResource(R.drawable.red_thermometer1);
            } else {
                holder.tv_icon.setBackgroundResource(R.drawable.red_thermometer);
            }
        } else {
            boolean isError = alarmErrors(actualValue, deviceWithKeyBean.getWupper(), deviceWithKeyBean.getWunder());
            if (isError) {
                // 将正确的值显示出来
                holder.tvValue.setText("" + actualValue);
                if (percentage > 0.99) {
                    params.height = height;
                    holder.tv_icon.setLayoutParams(params);
                    holder.tv_icon.setBackgroundResource(R.drawable.yellow_thermometer1);
                } else {
                    holder.tv_icon.setBackgroundResource(R.drawable.yellow_thermometer);
                }
            }
        }
    }
    // 处理温度计的相关业务
    public void checkThermometerValue(int height, double actualValue, ProductionMonitoring.ResultBean.WaterInflowBean deviceWithKeyBean, ViewHolder holder) {
        // Stays 0 when the range is missing, so setThermometerDate then collapses the icon to zero
        // height as well as hiding it.
        int targetHeight = 0;
        //设置温度计高度
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.tv_icon.getLayoutParams();
        // 判断设备上限值和下限值是否存在，以及上传上来的数值是否在上下限之间
        String upperAndUnder = rangeErrors(actualValue, deviceWithKeyBean.getRupper(), deviceWithKeyBean.getRunder());
        // Inside the range, the percentage below is the reading's position between Runder and
        // Rupper.
        if ("正常".equals(upperAndUnder)) {
            holder.tvValue.setText(String.valueOf(actualValue));
            // 将数值限制在上下限之间
            if (actualValue > deviceWithKeyBean.getRupper()) {
                actualValue = deviceWithKeyBean.getRupper();
            }
            if (actualValue < deviceWithKeyBean.getRunder()) {
                actualValue = deviceWithKeyBean.getRunder();
            }
            // Example: Runder 0, Rupper 100, a reading of 50 and a height of 160 give a percentage
            // of 0.5 and a targetHeight of 80. A reading of 99.5 gives 0.995, which takes the
            // full-icon branch below.
            double percentage = (actualValue - deviceWithKeyBean.getRunder()) / (deviceWithKeyBean.getRupper() - deviceWithKeyBean.getRunder());
            targetHeight = (int) (height * percentage);
            // Near the top, the icon switches to the full drawable and its height is set here; in
            // either case, setThermometerDate applies targetHeight again afterwards.
            if (percentage > 0.99) {
                if (targetHeight > height) {
                    targetHeight = height;
                }
                params.height = targetHeight;
                holder.tv_icon.setLayoutParams(params);
                holder.tv_icon.setBackgroundResource(R.drawable.thermometer4);
            } else {
                holder.tv_icon.setBackgroundResource(R.drawable.thermometer3);
            }
            // Lets the C and W alarm bounds recolor the icon after the base drawable has been
            // chosen.
            rangeCheck(actualValue, deviceWithKeyBean, holder, params,percentage,targetHeight);

        } else if (upperAndUnder == null) {
            // Hides the icon for this row only. The field starts true and is reset to true after
            // the call below, so other rows keep their icon.
            slideBox = false;
            holder.tvValue.setText(String.valueOf(actualValue));

        } else if ("非正常".equals(upperAndUnder)) {
            // 将value显示为ERR
            holder.tvValue.setText("Err");
            // 将数值限制在上下限之间
            if (actualValue > deviceWithKeyBean.getRupper()) {
                actualValue = deviceWithKeyBean.getRupper();
            }
            if (actualValue < deviceWithKeyBean.getRunder()) {
                actualValue = deviceWithKeyBean.getRunder();
            }
            // Outside the range, the value text reads Err. The clamp above pins the reading to a
            // bound, so a low reading gives a percentage of 0 and an empty red icon, while a high
            // reading gives 1 and the full red icon.
            double percentage = (actualValue - deviceWithKeyBean.getRunder()) / (deviceWithKeyBean.getRupper() - deviceWithKeyBean.getRunder());
            targetHeight = (int) (height * percentage);
            if (percentage > 0.99) {
                if (targetHeight > height) {
                    targetHeight = height;
                }
                params.height = targetHeight;
                holder.tv_icon.setLayoutParams(params);
                holder.tv_icon.setBackgroundResource(R.drawable.red_thermometer1);
            } else {
                holder.tv_icon.setBackgroundResource(R.drawable.red_thermometer);
            }
        }
        // Runs for every classification: visibility comes from slideBox, then the icon height is
        // set to targetHeight.
        setThermometerDate(holder.tv_icon, targetHeight, slideBox);
        slideBox = true;
    }

    // 将温度计设备相关信息传入后，在温度计框及小框中展示
    public void setThermometerDate(TextView targetThermometer, int targetHeight, boolean slideBox) {
        // This is the only place the icon is made visible; the empty-value branches of
        // onBindViewHolder hide it directly.
        if (slideBox) {
            targetThermometer.setVisibility(View.VISIBLE);
        } else {
            targetThermometer.setVisibility(View.GONE);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) targetThermometer.getLayoutParams();
        params.height = targetHeight;
        targetThermometer.setLayoutParams(params);
    }
    public interface MyItemClickListener {
        /**
         * This adapter always passes 2 as type.
         */
        void OnItemClickListener(int position, View v, int type);
    }
}
