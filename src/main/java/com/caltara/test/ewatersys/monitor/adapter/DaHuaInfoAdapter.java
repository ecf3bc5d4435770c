/*
 * List adapter showing one row per VideoRecorderInfo: the recorder name above a set of channel
 * labels that is rebuilt on each bind. Tapping a label passes the recorder, that channel's index
 * in its channel list and the tapped view to the goToPlay callback given to the constructor. The
 * adapter itself starts no playback.
 */
package com.caltara.test.ewatersys.monitor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.monitor.modul.VideoRecorderInfo;

import java.util.List;

public class DaHuaInfoAdapter extends BaseAdapter {
    private List<VideoRecorderInfo> daHuaInfoList;
    private Context context;
    /**
     * Reused scratch field that each getView call overwrites, so it only ever holds the row bound
     * most recently.
     */
    private VideoRecorderInfo videoRecorderInfo;
    private goToPlay play;

    public DaHuaInfoAdapter(List<VideoRecorderInfo> daHuaInfoList, Context context, goToPlay play) {
        this.play = play;
        this.context = context;
        this.daHuaInfoList = daHuaInfoList;
    }
    @Override
    public int getCount() {
        return daHuaInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return daHuaInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dahua_video_layout, null);
            viewHolder.name = convertView.findViewById(R.id.dahua_video_text_view);
            viewHolder.dahua_video_list_view = convertView.findViewById(R.id.dahua_video_list_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        videoRecorderInfo = daHuaInfoList.get(position);
        viewHolder.name.setText(videoRecorderInfo.getName());
        // a recycled row still holds the channels of its previous item
        viewHolder.dahua_video_list_view.removeAllViews();
        final List<String> channelList = videoRecorderInfo.getChannels();
        if (channelList != null) {
            for (int i = 0; i < channelList.size(); i++) {
                // Copied into a final local so that each click listener keeps its own channel
                // index.
                final int channelIndex = i;
                View v = LayoutInflater.from(context).inflate(R.layout.dahua_channel_layout, null);
                final TextView textView = v.findViewById(R.id.dahua_channel_text_view);
                // Null or empty channel names get no label in the row, but the index still counts
                // them, so channelIndex stays the position in the full channel list. For example,
                // channels ["A", "", "C"] show two labels, and tapping C reports index 2.
                if (!TextUtils.isEmpty(channelList.get(i)) && !channelList.get(i).equals("")) {
                    textView.setText(channelList.get(i));
                    viewHolder.dahua_video_list_view.addView(v);
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The recorder is looked up by the captured position, not read from
                        // videoRecorderInfo, which by click time points at whichever row was bound
                        // last.
                        play.play(daHuaInfoList.get(position), channelIndex, textView);
                    }
                });
            }
        }
        return convertView;
    }

    class ViewHolder {
        private TextView name;
        private LinearLayout dahua_video_list_view;
    }

    public interface goToPlay {
        void play(VideoRecorderInfo dahuaInfo, int channel, View view);
    }
}
