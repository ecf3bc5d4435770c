/*
 * Shows a list of equipment groups, each with a name, a more icon and a nested three-column grid
 * of its parameters drawn by ProductionEquipmentItemValueAdapter. Each bind builds a fresh grid
 * adapter for its row and stores it in valueAdapter, which setDataChanged uses only as a sign that
 * some row has been bound. Taps on the more icon report the row position to the listener set
 * through setOnItemClickListener.
 */
package com.caltara.test.ewatersys.adapter.group;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.group.PupmingRealTimeInfo;

import java.util.List;

public class ProducEquipmentItemAdapter extends RecyclerView.Adapter<ProducEquipmentItemAdapter.MyHolder> {


    private List<PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData> data;
    private Context context;

    private OnItemClickListener onItemClickListener;
    /**
     * Holds the grid adapter of the most recently bound row, not one adapter per row.
     */
    private ProductionEquipmentItemValueAdapter valueAdapter;


    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ProducEquipmentItemAdapter(Context context, List<PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        // The ID comes from the group name's hashCode, so groups with the same name get the same
        // ID and a null name throws. RecyclerView uses these IDs only when stable IDs are turned
        // on.
        return data.get(position).getName().hashCode();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.pupming_real_time_item, parent, false);
        final MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        holder.name.setText(data.get(position).getName());
        // setOnItemClickListener must be called before the icon can be tapped, because the
        // listener is called without a null check. The position passed is the one captured at bind
        // time.
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onClick(position);
            }
        });

        // A new grid adapter and layout manager replace the ones held by a recycled holder on
        // every bind, so the grid shows this row's parameter list.
        valueAdapter = new ProductionEquipmentItemValueAdapter(context, data.get(position).getParamlist());
        GridLayoutManager mgr = new GridLayoutManager(context, 3);
        holder.recyclerView.setLayoutManager(mgr);
        holder.recyclerView.setAdapter(valueAdapter);
        // With zero durations and no change animations, the grid redraws values in place without
        // flashing when rows refresh.
        holder.recyclerView.getItemAnimator().setAddDuration(0);
        holder.recyclerView.getItemAnimator().setChangeDuration(0);
        holder.recyclerView.getItemAnimator().setMoveDuration(0);
        holder.recyclerView.getItemAnimator().setRemoveDuration(0);

        ((SimpleItemAnimator) holder.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // A fixed size and no nested scrolling let the inner grid lay out inside the outer list
        // and leave all scrolling to the outer list.
        holder.recyclerView.setHasFixedSize(true);
        holder.recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * This does nothing until at least one row has been bound. Otherwise it replaces the contents
     * of the list given to the constructor. Every row may now hold a new group, so every row is
     * rebound and its grid gets the new parameters, not only the row at positioin.
     */
    public void setDataChanged(List<PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData> data, int positioin) {
        // The new list is copied into this.data, so passing this.data itself would clear it before
        // the copy and leave the adapter empty.
        if (valueAdapter != null) {
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();

        }
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private ImageView more;
        private RecyclerView recyclerView;


        public MyHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.home_item_name);
            more = itemView.findViewById(R.id.home_item_more);
            recyclerView = itemView.findViewById(R.id.home_item_value);
            // The first bind replaces this grid manager; until then it gives the inner list a
            // layout.
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
            recyclerView.setLayoutManager(gridLayoutManager);

        }
    }
}
