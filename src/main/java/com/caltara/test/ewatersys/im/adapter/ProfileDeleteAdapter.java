/*
 * Shows group members as list rows with avatar, name, identify and a selection mark that follows
 * each GroupMemberProfile's isSelected flag. Rows are reused through a ViewHolder stored in the
 * row's tag. Every field is rebound on each getView call, so a redraw always reflects the member's
 * current selection state.
 */
package com.caltara.test.ewatersys.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.im.model.GroupMemberProfile;
import com.tencent.qcloud.ui.CircleImageView;

import java.util.List;

public class ProfileDeleteAdapter extends ArrayAdapter<GroupMemberProfile> {
    private int resourceId;
    private ViewHolder viewHolder;
    private View view;
    /**
     * Passed to Glide when avatars are loaded in getView.
     */
    private Context context;

    public ProfileDeleteAdapter(Context context, int resource,
                                List<GroupMemberProfile> objects) {
        super(context, resource, objects);
        this.context = context;
        resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row brings its ViewHolder from the tag, so view lookups happen only when a
        // row is first inflated.
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }else {
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (CircleImageView)view.findViewById(R.id.civ_avatar);
            viewHolder.name = (TextView)view.findViewById(R.id.name);
            viewHolder.userId = view.findViewById(R.id.userId);
            viewHolder.chooseTag = view.findViewById(R.id.chooseTag);
            view.setTag(viewHolder);
        }
        final GroupMemberProfile data = getItem(position);
        // The avatar is only loaded when the member has a non-empty URL; otherwise the image is cleared.
        if (!TextUtils.isEmpty(data.getAvatarUrl())) Glide.with(context).load(data.getAvatarUrl()).into(viewHolder.avatar);
        else Glide.with(context).load((String) null).into(viewHolder.avatar);
        viewHolder.name.setText(data.getName());
        viewHolder.userId.setText(data.getIdentify());
        // Both views are forced visible on every bind, whatever their visibility in the item
        // layout.
        viewHolder.userId.setVisibility(View.VISIBLE);
        viewHolder.chooseTag.setVisibility(View.VISIBLE);
        // The mark is recomputed from the data on every bind, so toggling isSelected and redrawing
        // is enough to update it.
        viewHolder.chooseTag.setImageResource(data.isSelected() ? R.drawable.selected : R.drawable.unselected);
        return view;
    }


    public class ViewHolder{
        public ImageView avatar;
        public TextView name;
        public TextView userId;
        public ImageView chooseTag;
    }
}
