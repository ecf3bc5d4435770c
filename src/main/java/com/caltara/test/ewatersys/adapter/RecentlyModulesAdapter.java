/*
 * Lists recently used modules, each row showing the module's icon and name. Tapping a row first
 * hands the module to RecentlyManager.browsModule, then opens the module's activity with a
 * right-to-left transition through ActivityUtil. When ORDER is non-empty, the activity also
 * receives a Bundle carrying ORDER and the service and inspection names given to the constructor;
 * otherwise it opens without extras. Rows are recycled through a holder kept in each view's tag.
 */
package com.caltara.test.ewatersys.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.caltara.test.ewatersys.utils.RecentlyManager;

import java.util.ArrayList;

public class RecentlyModulesAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<RecentlyManager.ModulesManager> mModules;
    private LayoutInflater mInflater;
    /**
     * Decides whether a tapped module gets the extra Bundle: null or empty means it opens without
     * extras.
     */
    private String ORDER;
    private String SERVICE_AUTHOR_NAME;// 运维人员名称
    private String INSPECTION_AUTHOR_NAME;// 监察人员名称

    public RecentlyModulesAdapter(Context c, ArrayList<RecentlyManager.ModulesManager> modules, String ORDER, String SERVICE_AUTHOR_NAME, String INSPECTION_AUTHOR_NAME) {
        this.mContext = c;
        this.mModules = modules;
        this.mInflater = LayoutInflater.from(mContext);
        this.ORDER = ORDER;
        this.SERVICE_AUTHOR_NAME = SERVICE_AUTHOR_NAME;
        this.INSPECTION_AUTHOR_NAME = INSPECTION_AUTHOR_NAME;
    }

    @Override
    public int getCount() {
        return mModules.size();
    }

    @Override
    public Object getItem(int position) {
        return mModules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The row root is kept as item so the click listener covers the whole row.
            convertView = viewHolder.item = mInflater.inflate(R.layout.item_recently_modules, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_recently_icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_recently_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (mModules == null) {
            return convertView;
        }
        viewHolder.icon.setImageResource(mModules.get(position).getIcon());
        viewHolder.name.setText(mModules.get(position).getName());
        // Set on every getView call so a recycled row opens the module now at its position, not
        // the one it held before.
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // browsModule runs before navigation on every tap, whichever branch follows.
                RecentlyManager.browsModule(mContext, mModules.get(position));
                if (ORDER != null && !TextUtils.isEmpty(ORDER)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("INSPECTION_AUTHOR_NAME", INSPECTION_AUTHOR_NAME);
                    bundle.putString("SERVICE_AUTHOR_NAME", SERVICE_AUTHOR_NAME);
                    // Bundle keys match the field names, and both author names are put even when
                    // null.
                    bundle.putString("ORDER", ORDER);
                    ActivityUtil.navToActivityRight2Left(mContext, mModules.get(position).getClassOfA(), bundle);
                } else {
                    ActivityUtil.navToActivityRight2Left(mContext, mModules.get(position).getClassOfA());
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        public View item;
        public ImageView icon;
        public TextView name;
    }
}
