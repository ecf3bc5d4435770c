/*
 * Binds PictureModel items to grid cells, loading each image with Glide and mirroring a checkbox
 * into the item's checked flag. Cells are recycled through a ViewHolder kept in the view tag.
 * Selection lives in the models rather than in the views, so getPicture can collect checked paths
 * from the whole list, including items scrolled off screen.
 */
package com.caltara.test.ewatersys.photo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;

import java.util.ArrayList;
import java.util.List;

public class MultiPictureAdapter extends ArrayAdapter<PictureModel> {

    private Context mContext;
    private List<PictureModel> mDataList;
    private int resourceId;

    /**
     * Holder of the cell being bound; it is overwritten on every getView call and means nothing
     * between calls.
     */
    private ViewHolder viewHolder;

    public MultiPictureAdapter(@NonNull Context context, int resource, @NonNull List<PictureModel> objects) {
        super(context, resource, objects);
        mDataList = objects;
        mContext = context;
        resourceId = resource;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(resourceId, null);
            viewHolder.ivPicture = convertView.findViewById(R.id.iv_picture);
            viewHolder.cbWidget = convertView.findViewById(R.id.cb_widget);
            convertView.setTag(viewHolder);
        }
        PictureModel item = getItem(position);
        // Concatenating with an empty string turns a null path into the text null instead of
        // passing null to Glide.
        Glide.with(mContext).load(item.getPath() + "").into(viewHolder.ivPicture);
        // 复用的视图先解绑旧监听，再同步当前项的选中状态
        viewHolder.cbWidget.setOnCheckedChangeListener(null);
        viewHolder.cbWidget.setChecked(item.getIsChecked());
        viewHolder.cbWidget.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // position is the final parameter of this bind, so the listener writes to the item
                // this cell showed when it was bound; the next bind of the cell replaces the
                // listener.
                mDataList.get(position).setIsChecked(isChecked);
            }
        });
        return convertView;
    }

    /**
     * Returns paths in list order, not in the order the boxes were ticked; the list is empty when
     * nothing is checked.
     */
    public ArrayList<String> getPicture(){
        ArrayList<String> pictureList = new ArrayList<>();
        for (PictureModel item : mDataList) {
            if (item.getIsChecked()) {
                pictureList.add(item.getPath());
            }
        }
        return pictureList;
    }


    public class ViewHolder {
        public ImageView ivPicture;
        public CheckBox cbWidget;
    }
}
