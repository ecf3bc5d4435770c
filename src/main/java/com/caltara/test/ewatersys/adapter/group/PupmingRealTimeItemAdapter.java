/*
 * Shows a vertical list of named groups, each row holding a three-column grid of parameter cells
 * filled by PupmingRealTimeItemValueAdapter. Each bind builds a new child adapter from that row's
 * parameter list. A tap on the row's more icon reports the row's position to the listener set
 * through setOnItemClickListener. setDataChanged swaps in new contents in place and refreshes
 * every row, but only after at least one bind has stored a child adapter.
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

public class PupmingRealTimeItemAdapter extends RecyclerView.Adapter<PupmingRealTimeItemAdapter.MyHolder> {

    private List<PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData> data;

    private Context context;

    /**
     * Child adapter of the most recently bound row; each bind overwrites it, and setDataChanged
     * uses it only as a sign that binding has happened.
     */
    private PupmingRealTimeItemValueAdapter valueAdapter;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PupmingRealTimeItemAdapter(Context context, List<PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        // The id is the hash of the row's name, so two rows with the same name get the same id.
        return data.get(position).getName().hashCode();
     }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.pupming_real_time_item, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {

        holder.name.setText(data.get(position).getName());
        // position is captured when the row is bound, so the listener receives the index the row
        // had at that bind.
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onClick(position);
            }
        });

        // A fresh child adapter per bind means a recycled row never keeps the previous row's
        // cells.
        valueAdapter = new PupmingRealTimeItemValueAdapter(context, data.get(position).getParamList());
        // Replaces the three-column manager set in MyHolder's constructor with a new three-column
        // one each time the row binds.
        GridLayoutManager mgr = new GridLayoutManager(context, 3);
        holder.recyclerView.setLayoutManager(mgr);
        holder.recyclerView.setAdapter(valueAdapter);

        // Zero durations and no change animations make cell updates redraw at once instead of
        // fading or sliding when data refreshes.
        holder.recyclerView.getItemAnimator().setAddDuration(0);
        holder.recyclerView.getItemAnimator().setChangeDuration(0);
        holder.recyclerView.getItemAnimator().setMoveDuration(0);
        holder.recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) holder.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        holder.recyclerView.setHasFixedSize(true);
        // With nested scrolling off, the grid does not scroll on its own and drags go to the outer
        // list.
        holder.recyclerView.setNestedScrollingEnabled(false);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Does nothing until at least one row has been bound. The passed items replace this adapter's
     * list contents in place, so every row is rebound and its grid gets the new list, not only
     * the row at positioin.
     */
    public void setDataChanged(List<PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData> data, int positioin) {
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
            name = (TextView) itemView.findViewById(R.id.home_item_name);
            more = (ImageView) itemView.findViewById(R.id.home_item_more);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.home_item_value);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
            recyclerView.setLayoutManager(gridLayoutManager);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

}
