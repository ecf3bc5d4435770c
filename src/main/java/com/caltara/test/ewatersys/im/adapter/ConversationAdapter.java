/*
 * Shows conversations in a list, each row with the conversation's name, its newest message summary
 * and an unread badge. The adapter keeps the same list object that ArrayAdapter holds, so sorting
 * that list in notifyDataSetChanged reorders what getItem returns.
 */
package com.caltara.test.ewatersys.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.im.model.Conversation;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 会话列表适配器：会话名与最新消息
 */
public class ConversationAdapter extends ArrayAdapter<Conversation> {

    private final int resourceId;
    private final List<Conversation> conversations;
    private final Comparator<Conversation> order;

    /**
     * With a non-null order, the list is sorted by it on each notifyDataSetChanged; null keeps the
     * list's own order.
     */
    public ConversationAdapter(Context context, int resource, List<Conversation> objects, Comparator<Conversation> order) {
        super(context, resource, objects);
        resourceId = resource;
        conversations = objects;
        this.order = order;
    }

    @Override
    public void notifyDataSetChanged() {
        // Sorting happens before super so that the list view, when it redraws, reads the items in
        // the new order; the caller's own list is sorted in place.
        if (order != null) Collections.sort(conversations, order);
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
        Conversation conversation = getItem(position);
        ((TextView) view.findViewById(R.id.name)).setText(conversation.getName());
        ((TextView) view.findViewById(R.id.description)).setText(conversation.getLastMessageSummary());
        TextView unread = (TextView) view.findViewById(R.id.unread_num);
        // The badge is hidden at zero: 0 unread gives GONE, and 3 gives a visible "3". Visibility
        // is set on every call, so a recycled row never keeps the previous conversation's badge.
        unread.setVisibility(conversation.getUnreadNum() > 0 ? View.VISIBLE : View.GONE);
        unread.setText(String.valueOf(conversation.getUnreadNum()));
        return view;
    }
}
