/*
 * Shows a list of Equip records as rows with alternating backgrounds. A coloured circle reflects
 * the integer state, followed by the asset code and a name passed through EmpliseUtils.setEmplise
 * with 10. getView inflates item_property on first use and keeps a ViewHolder in the view's tag
 * for recycled rows. getView needs API 23 because it calls Context.getColor.
 */
package com.caltara.test.ewatersys.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.Equip;
import com.caltara.test.ewatersys.utils.EmpliseUtils;
import com.caltara.test.ewatersys.view.CircleTextView;

import java.util.List;

public class EquipmentAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Equip> mList;
    private Context context;

    public EquipmentAdapter(Context context, List<Equip> mList) {
        this.mInflater = LayoutInflater.from(context);
        this.context =context;
        this.mList = mList;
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

    /**
     * Context.getColor(int) exists only from API 23 (M), hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.item_property,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // With no list set, the inflated row is returned without any data bound.
        if (mList == null){
            return convertView;
        }

        Equip equip = mList.get(position);


        // Striping by position: 0 gets property_bg, 1 gets white, 2 gets property_bg, and so on.
        // Both branches set a colour, so a recycled row never keeps the wrong stripe.
        if (position % 2 == 1){
            viewHolder.llProperty.setBackgroundResource(R.color.white);
        }else {
            viewHolder.llProperty.setBackgroundResource(R.color.property_bg);
        }

        // States 1 to 5 map to colours eq1 to eq5. Any other state leaves the circle colour
        // unchanged, which on a recycled row is the previous row's colour.
        if (equip.getIntstate() == 1) {
            viewHolder.circleImageView.setBackColor(context.getColor(R.color.eq1));
        } else if (equip.getIntstate() == 2) {
            viewHolder.circleImageView.setBackColor(context.getColor(R.color.eq2));
        } else if (equip.getIntstate() == 3) {
            viewHolder.circleImageView.setBackColor(context.getColor(R.color.eq3));
        } else if (equip.getIntstate() == 4) {
            viewHolder.circleImageView.setBackColor(context.getColor(R.color.eq4));
        } else if (equip.getIntstate() == 5) {
            viewHolder.circleImageView.setBackColor(context.getColor(R.color.eq5));
        }
        // Appending "" turns the code into a String whatever type the getter returns.
        viewHolder.tvPropertyNumber.setText(equip.getZcode()+"");
        viewHolder.tvPropertyName.setText(EmpliseUtils.setEmplise(equip.getName(),10)+"");

        return convertView;
    }

    class ViewHolder {
        RelativeLayout llProperty;
        TextView tvPropertyNumber;
        TextView tvPropertyName;
        CircleTextView circleImageView;

        /**
         * Performs the findViewById lookups once per inflated row.
         */
        public ViewHolder(View view) {
            llProperty = (RelativeLayout) view.findViewById(R.id.ll_property);
            tvPropertyNumber = (TextView) view.findViewById(R.id.tv_property_number);
            tvPropertyName = (TextView) view.findViewById(R.id.tv_property_name);
            circleImageView = view.findViewById(R.id.tv_property_color);
        }
    }
}
