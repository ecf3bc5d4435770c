/*
 * Shows at most maxNum pharmacy entries, 8 unless the constructor is given another cap, with each
 * name passed through EmpliseUtils.setEmplise with 6. When the list reaches the cap, the last slot
 * is labelled 更多 instead of showing a name.
 */
package com.caltara.test.ewatersys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.Pharmacy;
import com.caltara.test.ewatersys.utils.EmpliseUtils;

import java.util.List;

public class PharmacyTypeAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private List<Pharmacy.ResultBean.DataBean> mList;
    private Pharmacy.ResultBean.DataBean item;
    private int maxNum = 8;

    private int chickTemp = -1;

    public PharmacyTypeAdapter(Context context, List<Pharmacy.ResultBean.DataBean> list, int maxNum) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        mList = list;
        this.maxNum = maxNum;
    }

    public PharmacyTypeAdapter(Context context, List<Pharmacy.ResultBean.DataBean> list) {
        // Delegates to the main constructor with the default cap of 8.
        this(context, list, 8);
    }

    public void setSelection(int position) {
        chickTemp = position;
    }

    @Override
    public int getCount() {
        // Caps the count at maxNum. With maxNum 8, a list of 12 gives 8 and a list of 5 gives 5.
        if (mList == null) {
            return 0;
        } else if (mList.size() >= maxNum) {
            return maxNum;
        } else {
            return mList.size();
        }

    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_pharmacy, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null list or null entry returns the view without binding, so a recycled view keeps the
        // previous row's text.
        if (mList == null) {
            return convertView;
        } else if (mList.get(position) == null) {
            return convertView;
        }
        item = mList.get(position);
        viewHolder.ivPharmacyName.setTextColor(context.getResources().getColor(R.color.btn_login_bg));
        viewHolder.ivPharmacyName.setTextColor(context.getResources().getColor(R.color.item_order_start_font_color_normal));
        // Only position maxNum - 1 gets the 更多 label, and that position exists only when the list
        // has at least maxNum entries. With maxNum 8, positions 0 to 6 show names and 7 shows 更多,
        // while a list of 5 shows five names.
        if (position < (maxNum - 1)) {
            viewHolder.ivPharmacyName.setText("" + EmpliseUtils.setEmplise(item.getName(),6));
        } else {
            viewHolder.ivPharmacyName.setText("更多");
        }

        return convertView;
    }

    class ViewHolder {
        ImageView ivPharmacyStatus;
        TextView ivPharmacyName;

        public ViewHolder(View view) {
            ivPharmacyStatus = view.findViewById(R.id.iv_pharmacy_status);
            ivPharmacyName = view.findViewById(R.id.iv_pharmacy_name);
        }
    }
}
