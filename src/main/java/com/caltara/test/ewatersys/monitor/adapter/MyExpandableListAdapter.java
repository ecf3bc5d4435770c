/*
 * Supplies an expandable list whose groups are the names in groupList and whose children come from
 * the matching entry of childList. The two lists are indexed in parallel, so childList entry i
 * belongs to group i. Group rows are inflated or reused, and their text gets a click listener that
 * passes the group position to the goToPlay callback. Child rows show the channel name.
 */
package com.caltara.test.ewatersys.monitor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.monitor.modul.ChannelInfo;

import java.util.List;

/**
 * 录像机及其通道：组为录像机名称，点击组名回调play；子项为通道名称
 */
public class MyExpandableListAdapter extends BaseExpandableListAdapter {
    private List<String> groupList;
    private List<List<ChannelInfo>> childList;
    private Context context;
    /**
     * Callback supplied by the caller. Every click on a group title goes through it with that
     * group's position.
     */
    private goToPlay play;

    public interface goToPlay {
        void play(int groupPosition);
    }

    public MyExpandableListAdapter(List<String> groupList, List<List<ChannelInfo>> childList, Context context, goToPlay play) {
        this.groupList = groupList;
        this.childList = childList;
        this.context = context;
        this.play = play;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Guards against a null or short childList and against null entries, so a group without
        // channels shows no children instead of throwing. For example, with three groups and only
        // two child lists, group 2 reports 0.
        if (childList == null || groupPosition >= childList.size() || childList.get(groupPosition) == null) {
            return 0;
        }
        return childList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, this has no null or range check. It relies on the positions
        // staying within what getChildrenCount reported.
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are just positions, which matches hasStableIds returning false.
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

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dahua_video_layout, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.dahua_video_text_view);
        name.setText(groupList.get(groupPosition));
        // The listener is set again on every bind, so a reused row calls back with its current
        // group position rather than the one it showed before.
        name.setOnClickListener(v -> play.play(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dahua_channel_layout, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.dahua_channel_text_view);
        // a channel not named on the channel screen goes by its number
        String channel = childList.get(groupPosition).get(childPosition).getName();
        // childPosition is zero-based, so the first unnamed channel shows as 通道1 and the third as
        // 通道3.
        name.setText(TextUtils.isEmpty(channel) ? "通道" + (childPosition + 1) : channel);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
