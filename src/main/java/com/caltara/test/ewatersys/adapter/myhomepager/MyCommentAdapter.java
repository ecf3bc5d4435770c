/*
 * Shows a list of MyCommentData entries in a RecyclerView, one adapter_my_comment_view row per
 * entry. onCreateViewHolder inflates a row and its holder looks up the child views once;
 * onBindViewHolder then fills them from the entry at that position. A null user name, comment,
 * author or article title shows as "--", and Glide loads the head image, falling back to the logo.
 * Taps and long taps on the row's outer layout go to the two listeners with the bound position, so
 * both listeners must be set before the user can touch a row.
 */
package com.caltara.test.ewatersys.adapter.myhomepager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.myhomepager.MyCommentData;
import com.caltara.test.ewatersys.view.CircleImageView;

import java.util.List;

/**
 * Description : 我的评论
 */

public class MyCommentAdapter extends RecyclerView.Adapter<MyCommentAdapter.MyCommentViewHolder> {

    private Context context;

    /**
     * Kept by reference, not copied, and getItemCount reads its current size, so changes to this
     * list appear once the adapter is notified of them.
     */
    private List<MyCommentData> list;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public  interface  OnItemClickListener
    {
        void click(int position);
    }


    public interface OnItemLongClickListener{
        void longClick(int position);
    }

    private OnItemLongClickListener onItemLongClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public MyCommentAdapter(Context context, List<MyCommentData> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyCommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_my_comment_view, parent, false);
        return new MyCommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyCommentViewHolder holder, final int position) {
        MyCommentData data = list.get(position);

        Glide.with(context).load(data.getUserhead()).error(R.mipmap.logo).into(holder.ivCommentHeader);
        holder.tvCommentName.setText(data.getUsername() != null ? data.getUsername() : "--");
        // Unlike the other text fields, the time string is passed through with no "--" fallback.
        holder.tvCommentTime.setText(data.getCreatetimeStr());
        holder.tvCommentContent.setText(data.getCommentcontent() != null ? data.getCommentcontent() : "--");
        holder.tvLikeName.setText(data.getAuthor() != null ? data.getAuthor() : "--");
        holder.tvLikeTitle.setText(data.getArticletitle() != null ? data.getArticletitle() : "--");
        // The position is fixed when the row is bound, so after inserts or removals the adapter
        // must be notified and the row rebound before clicks report the new index.
        holder.llGp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.click(position);
            }
        });
        holder.llGp.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClickListener.longClick(position);
                // Returning true consumes the long press, so the row's ordinary click listener
                // does not also fire for the same gesture.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's child views so that a recycled row is rebound without calling findViewById
     * again.
     */
    class MyCommentViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView ivCommentHeader;

        private TextView tvCommentName;

        private TextView tvCommentTime;

        private TextView tvCommentContent;

        private TextView tvLikeName;

        private TextView tvLikeTitle;

        private LinearLayout llGp;

        public MyCommentViewHolder(View itemView) {
            super(itemView);
            ivCommentHeader = itemView.findViewById(R.id.my_comment_header);
            tvCommentName = itemView.findViewById(R.id.my_comment_name);
            tvCommentTime = itemView.findViewById(R.id.my_comment_time);
            tvCommentContent = itemView.findViewById(R.id.my_comment_content);
            tvLikeName = itemView.findViewById(R.id.my_comment_like_name);
            tvLikeTitle = itemView.findViewById(R.id.my_comment_like_title);
            llGp = itemView.findViewById(R.id.my_news_adapter_gp);
        }
    }
}
