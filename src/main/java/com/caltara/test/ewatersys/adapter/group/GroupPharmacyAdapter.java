/*
 * Shows one pie chart per drug-use record in a RecyclerView. Each bind hands the record to a new
 * MPPieChartAdapter, which fills the chart. It also installs a selection listener that sends the
 * record's nickname and the tapped slice's label, value and unit back to that same
 * MPPieChartAdapter through setOnValueChecked.
 */
package com.caltara.test.ewatersys.adapter.group;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.charts.MPPieChartAdapter;
import com.caltara.test.ewatersys.model.group.DrugUseByEidsInfo;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class GroupPharmacyAdapter extends RecyclerView.Adapter<GroupPharmacyAdapter.GroupPharmacyViewHolder> {

    private Context context;

    /**
     * Rows are read straight from this list as given; getItemCount follows its size, so the caller
     * must notify the adapter after changing it.
     */
    private List<DrugUseByEidsInfo.DrugUseByEidsResult.DrugUseByEidsData> data;

    public GroupPharmacyAdapter(Context context, List<DrugUseByEidsInfo.DrugUseByEidsResult.DrugUseByEidsData> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public GroupPharmacyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_group_pharmacy_item, parent, false);
        return new GroupPharmacyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupPharmacyViewHolder holder, int position) {
        // The chart is only set up when the position is in range and the row has at least one
        // entry. A null or empty list clears the chart and its selection listener.
        if (data.size() > position && data.get(position).getDataList() != null && data.get(position).getDataList().size() > 0) {
            // A fresh chart helper is built on every bind, so the listener below talks to this
            // row's helper and not to one left over from a recycled row.
            MPPieChartAdapter pieChartAdapter = new MPPieChartAdapter(holder.chart, context, true);
            pieChartAdapter.setDrugData(data.get(position));
            // The listener captures position at bind time and reads data.get(position) again on
            // each tap, so it uses whatever entry sits at that index when the tap happens.
            holder.chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    // Type 1 records are labelled in kg and every other type gets the other unit
                    // label. The slice value goes through String.valueOf, so a slice of 12.5f
                    // arrives as "12.5".
                    if (data.get(position).getType() == 1) {
                        // The cast relies on the chart's entries being PieEntry objects, which
                        // carry the slice label.
                        pieChartAdapter.setOnValueChecked(data.get(position).getNickname(), ((PieEntry) e).getLabel(), String.valueOf(e.getY()), "kg");
                    } else {
                        pieChartAdapter.setOnValueChecked(data.get(position).getNickname(), ((PieEntry) e).getLabel(), String.valueOf(e.getY()), "次");
                    }
                }

                @Override
                public void onNothingSelected() {
                    // Clearing the selection keeps the nickname but passes an empty label, value
                    // and unit.
                    pieChartAdapter.setOnValueChecked(data.get(position).getNickname(), "", "", "");
                }
            });
        } else {
            holder.chart.setOnChartValueSelectedListener(null);
            holder.chart.clear();
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class GroupPharmacyViewHolder extends RecyclerView.ViewHolder {

        private PieChart chart;

        public GroupPharmacyViewHolder(View itemView) {
            super(itemView);
            // The holder keeps only the pie chart; all row data arrives through onBindViewHolder.
            chart = itemView.findViewById(R.id.pcv_pharmaceuticals);
        }
    }
}
