/*
 * Fills a ListView with energy cost records, one row per AlloperateEnergyData, showing the total,
 * user name, labelled name, source name, value with unit, collection time and price. Rows are
 * recycled through a holder kept on the view's tag, so each inflated view is searched for its text
 * fields only once. Every field is written again on each bind.
 */
package com.caltara.test.ewatersys.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.energy.AlloperateEnergyData;
import com.caltara.test.ewatersys.utils.DataUtils;

import java.util.List;

public class NewEnergyManagementAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;

    private List<AlloperateEnergyData> list;

    /**
     * getCount and getView read the list directly, so it must not be null. The adapter keeps the
     * reference it is given, so changes to that list appear only after the list view is told to
     * refresh.
     */
    public NewEnergyManagementAdapter(Context context, List<AlloperateEnergyData> list) {
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        EnergyManagementViewHolder viewHolder;
        if (view == null) {
            viewHolder = new EnergyManagementViewHolder();
            view = layoutInflater.inflate(R.layout.energy_item,null);
            viewHolder.total = view.findViewById(R.id.energy_item_total);
            viewHolder.username = view.findViewById(R.id.energy_item_username);
            viewHolder.name = (TextView)view.findViewById(R.id.energy_item_name);
            viewHolder.sourcename = view.findViewById(R.id.energy_item_sourcename);
            viewHolder.value = view.findViewById(R.id.energy_item_value);
            viewHolder.collecttime = view.findViewById(R.id.energy_item_data);
            viewHolder.price = view.findViewById(R.id.energy_item_price);
            view.setTag(viewHolder);
        } else {
            viewHolder = (EnergyManagementViewHolder) view.getTag();
        }
        AlloperateEnergyData alloperateEnergyData = list.get(i);
        // Total and price are only formatted when present. For a null value the TextView is
        // cleared.
        if (alloperateEnergyData.getTotal() != null) {
            // The total is turned into a string and passed through DataUtils.formatBigNum before
            // the currency unit is appended. The price below is shown without that formatting.
            viewHolder.total.setText(DataUtils.formatBigNum(String.valueOf(alloperateEnergyData.getTotal())) + " 元");
        } else {
            // Clearing is needed because the view may come from an earlier row and would otherwise
            // keep that row's amount.
            viewHolder.total.setText("");
        }
        viewHolder.username.setText(alloperateEnergyData.getUsername());
        if (alloperateEnergyData.getPrice() != null) {
            viewHolder.price.setText(alloperateEnergyData.getPrice() + " 元");
        } else {
            viewHolder.price.setText("");
        }

        viewHolder.name.setText(alloperateEnergyData.getName() + ": ");
        viewHolder.sourcename.setText(alloperateEnergyData.getSname());
        // Value and unit are joined with two spaces, so a value of 12.5 with unit "t" reads "12.5
        // t".
        viewHolder.value.setText(alloperateEnergyData.getValue() + "  " + alloperateEnergyData.getUnit());
        viewHolder.collecttime.setText(alloperateEnergyData.getCollecttime());

        return view;
    }

    class EnergyManagementViewHolder {
        private TextView total;
        private TextView username;
        private TextView name;
        private TextView sourcename;
        private TextView value;
        private TextView collecttime;
        private TextView price;
    }
}
