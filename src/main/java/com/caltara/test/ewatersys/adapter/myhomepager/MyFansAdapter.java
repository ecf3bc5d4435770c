/*
 * Lists MyFansData entries in a RecyclerView, showing each follower's head image, name, title and
 * a follow check box. The check box state and label are taken from isIsattention on every bind, so
 * the entry holds the follow state, and this adapter never changes it. Taps on the row's
 * btn_my_fans_gp layout only report the position to OnAttentionCheckedChangeListener. A new follow
 * state appears only after the entry is updated and the row is rebound.
 */
package com.caltara.test.ewatersys.adapter.myhomepager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.myhomepager.MyFansData;
import com.caltara.test.ewatersys.view.CircleImageView;

import java.util.List;

/**
 * Description : 我的粉丝
 */

public class MyFansAdapter extends RecyclerView.Adapter<MyFansAdapter.MyFansViewHolder> {

    private Context context;
    private List<MyFansData> myFansList;

    /**
     * Must be set before any row is tapped, since the click handler calls it directly.
     */
    private OnAttentionCheckedChangeListener onAttentionCheckedChangeListener;

    public MyFansAdapter(Context context, List<MyFansData> myFansList) {
        this.context = context;
        this.myFansList = myFansList;
    }

    public void setOnAttentionCheckedChangeListener(OnAttentionCheckedChangeListener onAttentionCheckedChangeListener) {
        this.onAttentionCheckedChangeListener = onAttentionCheckedChangeListener;
    }

    @NonNull
    @Override
    public MyFansViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_my_fans_view, parent, false);
        return new MyFansViewHolder(view);
    }


    /**
     * The lint warning about keeping the position parameter is suppressed; the click listener
     * captures the index as of this bind.
     */
    @Override
    public void onBindViewHolder(@NonNull MyFansViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        MyFansData myFansData = myFansList.get(position);

        // Both branches set the checked state and the label, because a recycled holder may still
        // show the previous entry's state.
        if (myFansData.isIsattention()) {
            holder.cbLike.setChecked(true);
            holder.cbLike.setText("相互关注");
        } else {
            holder.cbLike.setChecked(false);
            holder.cbLike.setText("+ 关注");
        }

        Glide.with(context)
                .load(myFansData.getUserhead())
                .error(R.drawable.default_head)
                .into(holder.ivHeader);
        // A null or empty title becomes an empty string, so no text from a recycled row is left
        // behind.
        holder.tvAuto.setText(TextUtils.isEmpty(myFansData.getTitle()) ? "" : myFansData.getTitle());
        // The name is set as given, with no fallback for null.
        holder.tvName.setText(myFansData.getUsername());

        // The tap target is the surrounding layout rather than the check box, so touching the
        // box's area reports the position through this listener.
        holder.click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAttentionCheckedChangeListener.onCheckChange(position);

            }
        });

    }

    @Override
    public int getItemCount() {
        return myFansList.size();
    }

    class MyFansViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView ivHeader;
        private TextView tvName;
        private TextView tvAuto;
        private CheckBox cbLike;
        private LinearLayout click;


        public MyFansViewHolder(View itemView) {
            super(itemView);
            ivHeader = itemView.findViewById(R.id.iv_my_fans_head);
            tvName = itemView.findViewById(R.id.tv_my_fans_name);
            tvAuto = itemView.findViewById(R.id.tv_my_fans_auto);
            cbLike = itemView.findViewById(R.id.btn_my_fans);
            click = itemView.findViewById(R.id.btn_my_fans_gp);

        }
    }

    public interface OnAttentionCheckedChangeListener {
        void onCheckChange(int position);
    }
}
