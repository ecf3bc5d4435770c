/*
 * Fills a list with one text row per Pollline.XJcodeInfo, showing its code. getView reuses
 * convertView and its tagged holder when one is given, and sets the text on every call, so each
 * row shows only the entry at its position.
 */
package com.caltara.test.ewatersys.adapter.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.Pollline;

import java.util.List;

/**
 * Description : 巡检编码列表
 */

public class XjBindWxAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference; the count and items are read from it each time the list asks for them.
     */
    private List<Pollline.XJcodeInfo> hisRepair;

    public XjBindWxAdapter(Context context, List<Pollline.XJcodeInfo> hisRepair) {
        this.context = context;
        this.hisRepair = hisRepair;
    }

    @Override
    public int getCount() {
        return hisRepair.size();
    }

    @Override
    public Object getItem(int position) {
        return hisRepair.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final XjBindWxHolderView holderView;
        if (convertView == null) {
            holderView = new XjBindWxHolderView();
            // With a null parent, the tv_for_lv root's layout parameters are not applied when
            // inflating.
            convertView = LayoutInflater.from(context).inflate(R.layout.tv_for_lv, null);
            holderView.tv = (TextView) convertView.findViewById(R.id.tv_equipment_xj);
            convertView.setTag(holderView);
        } else {
            holderView = (XjBindWxHolderView) convertView.getTag();
        }
        Pollline.XJcodeInfo data = hisRepair.get(position);
        // A null code and an empty code are treated alike and both give an empty row.
        if (!TextUtils.isEmpty(data.getCode())) {
            holderView.tv.setText(data.getCode());
        } else {
            // clear text left over from a recycled row
            holderView.tv.setText("");
        }
        return convertView;
    }

    class XjBindWxHolderView {
        private TextView tv;
    }

}
