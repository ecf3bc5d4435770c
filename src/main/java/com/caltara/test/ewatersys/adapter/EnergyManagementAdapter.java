/*
 * Adapts a list of AlloperateEnergyData records to energy_item rows in a RecyclerView. One
 * inflater is built from the context at construction. onCreateViewHolder inflates a row and its
 * holder looks up seven text views once. onBindViewHolder then copies one record's fields into
 * them for each position.
 */
package com.caltara.test.ewatersys.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.energy.AlloperateEnergyData;

import java.util.List;

public class EnergyManagementAdapter extends RecyclerView.Adapter<EnergyManagementAdapter.EnergyManagementViewHolder> {

    private List<AlloperateEnergyData> list;
    private LayoutInflater layoutInflater;

    public EnergyManagementAdapter( Context context, List<AlloperateEnergyData> list ) {
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public EnergyManagementViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType ) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving attachment to the RecyclerView.
        View view = layoutInflater.inflate(R.layout.energy_item,parent,false);
        return new EnergyManagementViewHolder(view);
    }

    @Override
    public void onBindViewHolder( @NonNull EnergyManagementViewHolder holder, int position ) {

        AlloperateEnergyData alloperateEnergyData = list.get(position);
        // String.valueOf turns these getter results into text before they reach setText.
        holder.total.setText(String.valueOf(alloperateEnergyData.getTotal()));
        holder.username.setText(alloperateEnergyData.getUsername());
        holder.price.setText(String.valueOf(alloperateEnergyData.getPrice()));
        holder.name.setText(alloperateEnergyData.getName());
        holder.sourcename.setText(alloperateEnergyData.getSname());
        // Value and unit are joined with two spaces, e.g. 12.5 and kWh give "12.5  kWh".
        holder.value.setText(alloperateEnergyData.getValue()+"  "+alloperateEnergyData.getUnit());
        holder.collecttime.setText(alloperateEnergyData.getCollecttime());
    }

    @Override
    public int getItemCount() {
        // The list must not be null; its size is the number of rows bound.
        return list.size();
    }

    class EnergyManagementViewHolder extends RecyclerView.ViewHolder{


        private TextView total;
        private TextView username;
        private TextView price;
        private TextView name;
        private TextView sourcename;
        private TextView value;
        private TextView collecttime;


        /**
         * All view lookups happen here, once per created holder, not on every bind.
         */
        public EnergyManagementViewHolder( View itemView ) {
            super(itemView);
            total = itemView.findViewById(R.id.energy_item_total);
            username = itemView.findViewById(R.id.energy_item_username);
            name = itemView.findViewById(R.id.energy_item_name);
            sourcename = itemView.findViewById(R.id.energy_item_sourcename);
            value = itemView.findViewById(R.id.energy_item_value);
            collecttime = itemView.findViewById(R.id.energy_item_data);
            price = itemView.findViewById(R.id.energy_item_price);

        }
    }
}
