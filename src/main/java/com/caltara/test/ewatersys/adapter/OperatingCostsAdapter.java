/*
 * Feeds a RecyclerView with operating cost entries. Each row shows a circular percentage view, the
 * cost percentage, the cost amount and a name. The data list is supplied after construction
 * through setOperatingList. An optional listener receives taps on a row's circle area along with
 * that row's position.
 */
package com.caltara.test.ewatersys.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.Operating;
import com.caltara.test.ewatersys.view.CirclePercentView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 运行成本占比adapter
 *
 */

public class OperatingCostsAdapter extends RecyclerView.Adapter<OperatingCostsAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<Operating.ResultBean.DataBean> mList;

    private OnItemClickLitener onItemClickLitener;

    public OperatingCostsAdapter(Context mContext) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Stores the reference without notifying the RecyclerView. Because getItemCount reads this
     * list directly, call it before the adapter is first laid out, or follow it with a notify
     * call.
     */
    public void setOperatingList(List<Operating.ResultBean.DataBean> operatingList) {
        this.mList = operatingList;
    }

    /**
     * 点击事件接口
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * 设置点击事件
     */
    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }

    @Override
    public OperatingCostsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attach set to false gives the row the parent's layout
        // params and leaves attaching to the RecyclerView.
        View view = mInflater.inflate(R.layout.item_operating_costs, parent, false);
        OperatingCostsAdapter.ViewHolder viewHolder = new OperatingCostsAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final OperatingCostsAdapter.ViewHolder holder, final int position) {
        // The cast drops the fraction, and 0 is raised to 1 so the circle is never given 0. For
        // example, 0.4 becomes 0 and then 1, while 37.9 becomes 37.
        int value = (int) mList.get(position).getCostpercent();
        holder.circleView.setPercent(value == 0 ? 1 : value);
        // The label keeps two decimals of the value before truncation, so 37.9 reads "37.90%"
        // while the circle got 37.
        holder.tvAnalyzePercentage.setText(new DecimalFormat("#0.00").format(mList.get(position).getCostpercent()) + "%");
        holder.tvAnalyzeCount.setText(new DecimalFormat("0.00").format(mList.get(position).getCostnum()) + "");
        holder.tvName.setText(mList.get(position).getName());
        // The listener is checked at bind time, so setting it later affects only rows bound after
        // that.
        if (onItemClickLitener != null) {
            holder.llCircleview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickLitener.onItemClick(holder.llCircleview, position);
                }
            });
        }
    }

    /**
     * 获取总数
     */
    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * viewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llCircleview;
        CirclePercentView circleView;
        TextView tvAnalyzePercentage;
        TextView tvAnalyzeCount;
        TextView tvName;



        public ViewHolder(View itemView) {
            super(itemView);
            llCircleview = itemView.findViewById(R.id.ll_circleview);
            circleView = itemView.findViewById(R.id.circleView);
            tvAnalyzePercentage = itemView.findViewById(R.id.tv_analyze_percentage);
            tvAnalyzeCount = itemView.findViewById(R.id.tv_analyze_count);
            tvName = itemView.findViewById(R.id.tv_name);

        }
    }
}
