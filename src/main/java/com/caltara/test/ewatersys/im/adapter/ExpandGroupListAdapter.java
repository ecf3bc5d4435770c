/*
 * Backs an expandable contact list: groups follow the group-name list in its order, and each
 * group's children are the friends the map holds under that name. Group headers are plain
 * TextViews made in code, while child rows use the member-row layout with avatar, name and
 * account. Ids are positions and are not stable, so they follow the current order.
 */
package com.caltara.test.ewatersys.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.im.model.FriendProfile;

import java.util.List;
import java.util.Map;

/**
 * 按好友分组展开的联系人列表
 */
public class ExpandGroupListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<String> groups;
    private final Map<String, List<FriendProfile>> friends;

    /**
     * groups gives the order; friends holds each group's friends by group name, "" being the
     * default group. Both are read live, so later changes show after notifyDataSetChanged.
     */
    public ExpandGroupListAdapter(Context context, List<String> groups, Map<String, List<FriendProfile>> friends) {
        this.context = context;
        this.groups = groups;
        this.friends = friends;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<FriendProfile> list = friends.get(groups.get(groupPosition));
        // A group name with no map entry counts as empty, so its header shows (0) and it has no
        // children.
        return list == null ? 0 : list.size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public FriendProfile getChild(int groupPosition, int childPosition) {
        return friends.get(groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * The group's name and friend count; the default group shows its localized name.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = convertView != null ? (TextView) convertView : new TextView(context);
        // The padding is 12 dp converted to pixels: at density 2.0, pad is 24, which gives 72 px
        // on the left and 24 px on the other sides.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(3 * pad, pad, pad, pad);
        String name = getGroup(groupPosition);
        // An empty name is the default group: with 3 friends it shows the localized default name
        // followed by " (3)", while a named group shows its own name.
        view.setText((TextUtils.isEmpty(name) ? context.getString(R.string.default_group_name) : name)
                + " (" + getChildrenCount(groupPosition) + ")");
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_childmember, parent, false);
        FriendProfile profile = getChild(groupPosition, childPosition);
        ImageView avatar = (ImageView) view.findViewById(R.id.civ_avatar);
        // Both branches set the image, so a reused row shows this friend's avatar or the default
        // head; a null or empty URL gives the default head.
        if (TextUtils.isEmpty(profile.getAvatarUrl())) avatar.setImageResource(R.drawable.default_head);
        else Glide.with(context).load(profile.getAvatarUrl()).into(avatar);
        ((TextView) view.findViewById(R.id.name)).setText(profile.getName());
        ((TextView) view.findViewById(R.id.userId)).setText(profile.getIdentify());
        // The shared row layout carries a choose tag, which this list always hides.
        view.findViewById(R.id.chooseTag).setVisibility(View.GONE);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
