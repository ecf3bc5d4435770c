/*
 * Fills one grid cell per parameter with its name and a value rendered by type. Type 1 is numeric:
 * the number is formatted, and a unit label appears when a unit key exists. Out-of-range readings
 * become "Err", and the value's color follows the alarm level text. Type 0 is a switch state,
 * shown as start or stop by comparing the value with the on value. A null value shows "--"
 * whatever the type.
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

import java.math.BigDecimal;
import java.util.List;

public class PupmingRealTimeItemValueAdapter extends RecyclerView.Adapter<PupmingRealTimeItemValueAdapter.MyHolder> {

    private List<PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData.PupmingRealTimeList> data;
    private Context context;

    public PupmingRealTimeItemValueAdapter(Context context, List<PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData.PupmingRealTimeList> data) {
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
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {

        // The name is set before the null check, so it appears even when the value is missing.
        holder.name.setText(data.get(position).getName());
        PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData.PupmingRealTimeList millsParamDataListInfo = data.get(position);
        if (millsParamDataListInfo.getValue() != null) {

            if (millsParamDataListInfo.getType() == 1) {
                Double value = millsParamDataListInfo.getValue();
                if (value != null) {
                    // outside +/-9999 only the integer part is shown
                    if ((value > 9999.0) || (value < -9999.0)) {
                        // toBigInteger truncates toward zero, so -12345.9 shows as "-12345", not
                        // "-12346".
                        String strValue = BigDecimal.valueOf(value).toBigInteger().toString();
                        // Drops the fraction, e.g. 12345.67 gives "12345".
                        holder.value.setText(strValue);
                    } else {
                        // Values from -9999 to 9999 inclusive go through
                        // DataFormalUtils.double2Point instead.
                        holder.value.setText(DataFormalUtils.double2Point(value.doubleValue()));
                    }
                }
                // A non-empty unit key is turned into display text by UnitUtils; otherwise the
                // unit view is hidden entirely.
                if (!TextUtils.isEmpty(millsParamDataListInfo.getUnitkey())) {
                    holder.unit.setText(UnitUtils.getShowUnit(context, millsParamDataListInfo.getUnitkey()));
                    holder.unit.setVisibility(View.VISIBLE);
                } else {
                    holder.unit.setVisibility(View.GONE);
                }
                // Range limits override the formatted number: with runpper 100 and value 120 the
                // cell shows "Err" and an empty unit. Each limit is checked only when present, and
                // the lower one only if the upper did not trigger.
                if (millsParamDataListInfo.getRunpper() != null && millsParamDataListInfo.getValue() > millsParamDataListInfo.getRunpper()) {
                    holder.value.setText("Err");
                    holder.unit.setText("");
                } else if (millsParamDataListInfo.getRundder() != null && millsParamDataListInfo.getValue() < millsParamDataListInfo.getRundder()) {
                    holder.value.setText("Err");
                    holder.unit.setText("");
                }

                // Coloring runs after the Err check, so an "Err" text still takes the level's
                // color.
                String policeLevel = millsParamDataListInfo.getLevel();
                if (!TextUtils.isEmpty(policeLevel)) {
                    // Substring tests run in order, so a level containing both "rupper" and
                    // "wupper" gets board_police. Any other non-empty level falls back to the
                    // normal font color.
                    if ((policeLevel.contains("rupper")) || (policeLevel.contains("runder")) || (policeLevel.contains("cupper")) || (policeLevel.contains("cunder"))) {
                        holder.value.setTextColor(context.getResources().getColor(R.color.board_police));
                    } else if ((policeLevel.contains("wupper")) || (policeLevel.contains("wunder"))) {
                        holder.value.setTextColor(context.getResources().getColor(R.color.board_orage));
                    } else {
                        holder.value.setTextColor(context.getResources().getColor(R.color.content_font_color));
                    }
                } else {
                    holder.value.setTextColor(context.getResources().getColor(R.color.content_font_color));
                }

            } else if (millsParamDataListInfo.getType() == 0) {
                // The reading counts as running only when it equals getOnoff() exactly, showing
                // "启动" (start). Any other value, for example 0 when the on value is 1, shows "停止"
                // (stop) in grey.
                if (millsParamDataListInfo.getValue().doubleValue() == millsParamDataListInfo.getOnoff()) {
                    holder.value.setText("启动");
                    holder.value.setTextColor(context.getResources().getColor(R.color.tab_select_t));
                } else {
                    holder.value.setText("停止");
                    holder.value.setTextColor(context.getResources().getColor(R.color.grey));
                }
            }
        } else {
            holder.value.setText("--");
            holder.value.setTextColor(context.getResources().getColor(R.color.content_font_color));
        }
    }

    @Override
    public int getItemCount() {
        // A null parameter list yields an empty grid instead of a NullPointerException.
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
            name = (TextView) itemView.findViewById(R.id.name);
            value = (TextView) itemView.findViewById(R.id.value);
            unit = (TextView) itemView.findViewById(R.id.unit);
        }
    }
}
