/*
 * Shows announcements in a list, each row giving the creation time as month and day, then the
 * title and the content. Rows are recycled through a ViewHolder kept in the view's tag. updateData
 * swaps in a new list and calls notifyDataSetChanged, so the list view asks again for the count
 * and each row.
 */
package com.caltara.test.ewatersys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.Announcement;
import com.caltara.test.ewatersys.utils.DateUtils;

import java.text.ParseException;
import java.util.List;

public class AnnouncementAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<Announcement.ResultBean.ListBean> mList;
    private Context context;

    public AnnouncementAdapter(Context context, List<Announcement.ResultBean.ListBean> list) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mList = list;
    }
    /**
     * Replaces the list reference, so later changes the caller makes to the passed list also show
     * up on the next redraw.
     */
    public  void updateData(List<Announcement.ResultBean.ListBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_announcement, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //得到当前的对象
        if(mList == null){
            // With no list, the inflated or reused row is returned without any text being bound.
            return convertView;
        }
        Announcement.ResultBean.ListBean currentItem = mList.get(i);


        try {
            // createtime is formatted with the pattern "MM-dd", a two-digit month, a dash and a
            // two-digit day. If a ParseException is thrown, the trace is printed and the time view
            // keeps whatever text it had, which on a recycled row is the earlier row's time.
            String s = DateUtils.long2String(currentItem.getCreatetime(), "MM-dd");
            viewHolder.tvAnnouncementTimes.setText(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        viewHolder.tvAnnouncementTitle.setText(currentItem.getTitle());
        viewHolder.tvAnnouncementContent.setText(currentItem.getContent());

        return convertView;
    }

    /**
     * The three views are looked up once, when the row is inflated, and kept in the row's tag for
     * reuse.
     */
    class ViewHolder {
        TextView tvAnnouncementTimes;
        TextView tvAnnouncementTitle;
        TextView tvAnnouncementContent;

        public ViewHolder(View view) {
            tvAnnouncementTimes = view.findViewById(R.id.tv_announcement_times);
            tvAnnouncementTitle = view.findViewById(R.id.tv_announcement_title);
            tvAnnouncementContent = view.findViewById(R.id.tv_announcement_content);
        }
    }
}
