/*
 * Lists drug operation records, one row per entry. Each row shows the operation type label, a
 * signed quantity and the creation time, plus the mill name in brackets for drug use rows. The
 * dtype value picks the label, the quantity's colour and its sign. Views are inflated once and
 * reused through a holder on the view's tag.
 */
package com.caltara.test.ewatersys.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.DrugOperator;

import java.util.List;

/**
 * 药事管理
 *
 */

public class PharmacyUseAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<DrugOperator.ResultBean.DataBean> mList;
    private DrugOperator.ResultBean.DataBean item;
    private Context context;

    public PharmacyUseAdapter(Context context, List<DrugOperator.ResultBean.DataBean> list) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"SetTextI18n", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_pharmacy_use_details, null);
            viewHolder.tvStorageTimes = convertView.findViewById(R.id.tv_storage_times);
            viewHolder.tvStorageCapacity = convertView.findViewById(R.id.tv_storage_capacity);
            viewHolder.tvDType = convertView.findViewById(R.id.tv_storage_capacity_tile);
            viewHolder.tvMillsName = convertView.findViewById(R.id.tv_millsname);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        item = mList.get(position);

        // Only the first row hides the mills name, and only when its dtype is not 3. Every
        // other row shows it again.
        viewHolder.tvMillsName.setVisibility(View.VISIBLE);
        // The reset to VISIBLE just above is needed because a reused view may come from row 0,
        // where the name was hidden.
        if (position == 0) {
            if (item.getDtype() == 3){

            }else {
                viewHolder.tvMillsName.setVisibility(View.GONE);
            }
        }
        // dtype 1 is a stock count (盘点), 2 a stock-in (入库) and 3 a drug use (用药). Any other value
        // leaves the label, the quantity and its colour as the reused view had them.
        switch (item.getDtype()) {
            case 1:
                viewHolder.tvDType.setText("盘点");
                viewHolder.tvStorageCapacity.setTextColor(context.getResources().getColor(R.color.board_police));
                // A count can go either way, so a negative number keeps its own minus sign and
                // zero or more gets a plus. For example, -3 shows "-3", 5 shows "+5" and 0 shows
                // "+0".
                if (item.getOpecount() < 0) {
                    viewHolder.tvStorageCapacity.setText(item.getOpecount() + "");
                } else {
                    viewHolder.tvStorageCapacity.setText("+" + item.getOpecount() + "");
                }
                break;
            case 2:
                viewHolder.tvDType.setText("入库");
                viewHolder.tvStorageCapacity.setTextColor(context.getResources().getColor(R.color.btn_login_bg));
                // A stock-in always gets a plus prefix, whatever the sign of the count.
                viewHolder.tvStorageCapacity.setText("+" + item.getOpecount() + "");
                break;
            case 3:
                viewHolder.tvDType.setText("用药");
                // An empty or null mill name leaves the bracketed text from whatever row the view
                // showed before.
                if (!TextUtils.isEmpty(item.getMillsname())) {
                    viewHolder.tvMillsName.setText("[" + item.getMillsname() + "]");
                }
                // A drug use always gets a minus prefix, so a count of 4 reads "-4".
                viewHolder.tvStorageCapacity.setText("-" + item.getOpecount());
                viewHolder.tvStorageCapacity.setTextColor(context.getResources().getColor(R.color.type_title));
                break;
            default:
        }
        viewHolder.tvStorageTimes.setText(item.getCreatetime());
        return convertView;
    }

    class ViewHolder {
        TextView tvStorageTimes;
        TextView tvDType;
        TextView tvStorageCapacity;
        TextView tvMillsName;
    }
}
