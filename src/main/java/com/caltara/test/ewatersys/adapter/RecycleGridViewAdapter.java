/*
 * Shows GenerateModel entries as RecyclerView tiles, each with a title, an image and a tile
 * background taken from the model. A tap on a tile reports the model's own id, not its position,
 * to the listener set through setOnItemClickListener.
 */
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

public class RecycleGridViewAdapter extends RecyclerView.Adapter<RecycleGridViewAdapter.ViewHolder> {
    private Context context;
    private List<GenerateModel> imageList;
    private OnItemClickListener onItemClickListener;

    public RecycleGridViewAdapter(List<GenerateModel> imageList, Context context) {
        this.context = context;
        this.imageList = imageList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewHolder viewHolder = new
                ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.recycle_view_item, parent, false));
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvTitle.setText(imageList.get(position).getName());
        // The image goes in as the view's background, not its source drawable, so it stretches to
        // the view's bounds.
        holder.imageView.setBackgroundResource(imageList.get(position).getImageViewId());
        holder.item.setBackgroundResource(imageList.get(position).getBackGround());
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so it must be set before the first
                // tap. The id comes from the model: a tile at position 2 whose model id is 7
                // reports 7.
                onItemClickListener.onItemClick(imageList.get(position).getId());
            }
        });

    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView imageView;
        LinearLayout item;


        /**
         * Finds the three views once per holder; onBindViewHolder only fills them.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.tvTitle = (TextView) itemView.findViewById(R.id.gridview_textview);
            this.imageView = (ImageView) itemView.findViewById(R.id.gridview_iamgeview);
            this.item = (LinearLayout) itemView.findViewById(R.id.recycle_ll);


        }
    }

    @Override
    public int getItemCount() {
        // imageList is read directly and must not be null.
        return imageList.size();
    }


    public interface OnItemClickListener {
        public void onItemClick(int id);
    }
}
