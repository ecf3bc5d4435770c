package com.caltara.test.ewatersys.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.GenerateModel;

import java.util.List;

/**
 * Grid of menu entries with an optional unread badge. All rows share one layout, chosen by type.
 */
public class ReBuildPowersAdapter extends RecyclerView.Adapter<ReBuildPowersAdapter.MyViewHolder> {
    private Context context;
    private List<GenerateModel> modules;
    private OnRecycleItemCilceListener onRecycleItemCilceListener;

    public void setOnRecycleItemCilceListener(OnRecycleItemCilceListener onRecycleItemCilceListener) {
        this.onRecycleItemCilceListener = onRecycleItemCilceListener;
    }

    /**
     * Picks the layout: 1 is recycle_view_item_two, 3 is recycle_view_item_three, and 2 or any
     * other value is recycle_view_item.
     */
    private int type;

    /**
     * Only holders created after this call get the new layout; call it before the data is shown or
     * rebound.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Every position reports the same view type, so holders built for an earlier type are not
     * reused once the type changes.
     */
    @Override
    public int getItemViewType(int position) {
        return type;
    }

    public ReBuildPowersAdapter(List<GenerateModel> modules, Context context, int type) {
        this.context = context;
        this.modules = modules;
        this.type = type;
    }

    public interface OnRecycleItemCilceListener {
        public void onItemClick(int type);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv;
        private LinearLayout linearLayout;
        private ImageView imageView;
        private TextView homeNotifyNum;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.gridview_textview);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.recycle_ll);
            imageView=(ImageView)itemView.findViewById(R.id.gridview_iamgeview);
            homeNotifyNum = (TextView) itemView.findViewById(R.id.home_notify_num);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Default layout for any type other than 1, 2 or 3.
        View view = LayoutInflater.from(context).inflate(R.layout.recycle_view_item, parent, false);
        if (type == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.recycle_view_item, parent, false);
        } else if (type == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.recycle_view_item_two, parent, false);
        } else if (type == 3) {
            view = LayoutInflater.from(context).inflate(R.layout.recycle_view_item_three, parent, false);
        }
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tv.setText(modules.get(position).getName());
        holder.imageView.setBackgroundResource(modules.get(position).getImageViewId());
        holder.linearLayout.setBackgroundResource(modules.get(position).getBackGround());
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the model's id, not the row position. The listener must be set before a
                // tap.
                onRecycleItemCilceListener.onItemClick(modules.get(position).getId());
            }
        });
        // Counts above 99 are capped: 150 shows "99+", 7 shows "7".
        if (modules.get(position).getNewsNum() > 0) {
            holder.homeNotifyNum.setVisibility(View.VISIBLE);
            if (modules.get(position).getNewsNum() > 99) {
                holder.homeNotifyNum.setText("99+");
            } else {
                holder.homeNotifyNum.setText(String.valueOf(modules.get(position).getNewsNum()));
            }
        }

    }

    @Override
    public int getItemCount() {
        return modules.size();
    }
}
