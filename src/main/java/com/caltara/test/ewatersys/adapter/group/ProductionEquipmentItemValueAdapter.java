/*
 * Renders one cell per parameter in an equipment grid, with its name, value and unit. Type 1
 * parameters show a number that may be shortened, replaced by an error marker when outside the run
 * limits, and colored by alarm level. Type 0 parameters show one of two state labels. A null value
 * shows a dash placeholder, and a null list shows an empty grid.
 */
package com.caltara.test.ewatersys.adapter.group;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.group.PupmingRealTimeInfo;
import com.caltara.test.ewatersys.utils.DataFormalUtils;
import com.caltara.test.ewatersys.utils.UnitUtils;

import java.util.List;

public class ProductionEquipmentItemValueAdapter extends RecyclerView.Adapter<ProductionEquipmentItemValueAdapter.MyHolder> {

    private List<PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData.PupmingRealTimeList> data;
    private Context context;

    public ProductionEquipmentItemValueAdapter(Context context, List<PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData.PupmingRealTimeList> data) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.pupimg_real_time_item_value, parent, false);
        MyHolder holder = new MyHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        holder.name.setText(data.get(position).getName());
        PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData.PupmingRealTimeList millsParamDataListInfo = data.get(position);

        // A null value skips both type branches. A type other than 0 or 1 with a value leaves the
        // cell's value text unchanged.
        if (millsParamDataListInfo.getValue() != null) {
            if (millsParamDataListInfo.getType() == 1) {
                Double value = millsParamDataListInfo.getValue();
                if (value != null) {
                    // Values above 9999 or below -9999 drop their fraction through longValue, so
                    // 12345.67 shows "12345" and -10000.9 shows "-10000". Smaller values go
                    // through double2Point.
                    if (value > 9999 || value < -9999) {
                        //处理超过五位数的数值
                        String strValue = String.valueOf(value.longValue());
                        holder.value.setText(strValue);
                    } else {
                        holder.value.setText(DataFormalUtils.double2Point(value));
                    }
                }

                // The unit view is hidden when there is no unit key; otherwise UnitUtils turns the
                // key into display text.
                if (!TextUtils.isEmpty(millsParamDataListInfo.getUnitkey())) {
                    holder.unit.setVisibility(View.VISIBLE);
                    holder.unit.setText(UnitUtils.getShowUnit(context, millsParamDataListInfo.getUnitkey()));
                } else {
                    holder.unit.setVisibility(View.GONE);
                }
                // A value above getRunpper or below getRundder replaces the number written above
                // with "Err" and blanks the unit. For example, with a getRunpper of 100, a value
                // of 120 shows "Err".
                if (millsParamDataListInfo.getRunpper() != null && millsParamDataListInfo.getValue() > millsParamDataListInfo.getRunpper()) {
                    holder.value.setText("Err");
                    holder.unit.setText("");
                }
                if (millsParamDataListInfo.getRundder() != null && millsParamDataListInfo.getValue() < millsParamDataListInfo.getRundder()) {
                    holder.value.setText("Err");
                    holder.unit.setText("");
                }
                //设置数据字体颜色
                String policeLevel = millsParamDataListInfo.getLevel();

                //设置数据异常值
                if (!TextUtils.isEmpty(policeLevel)) {
                    // Levels are matched by substring. rupper, runder, cupper and cunder share the
                    // alarm color, wupper and wunder use orange, and anything else uses the normal
                    // color.
                    if (policeLevel.contains("rupper") || policeLevel.contains("runder")
                            || policeLevel.contains("cupper") || policeLevel.contains("cunder")) {
                        holder.value.setTextColor(context.getResources().getColor(R.color.board_police));
                    } else if (policeLevel.contains("wupper") || policeLevel.contains("wunder")) {
                        holder.value.setTextColor(context.getResources().getColor(R.color.board_orage));
                    } else {
                        holder.value.setTextColor(context.getResources().getColor(R.color.content_font_color));
                    }
                } else {
                    holder.value.setTextColor(context.getResources().getColor(R.color.content_font_color));
                }
            } else if (millsParamDataListInfo.getType() == 0) {
                // Type 0 compares the value with getOnoff(). A match shows the first state label
                // in the selected-tab color; anything else shows the second label in grey.
                if (millsParamDataListInfo.getValue() == millsParamDataListInfo.getOnoff()) {
                    holder.value.setText("启动");
                    holder.value.setTextColor(context.getResources().getColor(R.color.tab_select_t));
                } else {
                    holder.value.setText("停止");
                    holder.value.setTextColor(context.getResources().getColor(R.color.grey));
                }
            }
        } else {
            // A missing value shows "--" in the normal color, so an alarm color from a recycled
            // cell does not carry over.
            holder.value.setText("--");
            holder.value.setTextColor(context.getResources().getColor(R.color.content_font_color));

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called for it.
        if (data == null) {
            return 0;
        }
        return data.size();
    }


    class MyHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView value;
        private TextView unit;

        public MyHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            value = itemView.findViewById(R.id.value);
            unit = itemView.findViewById(R.id.unit);
        }
    }
}
