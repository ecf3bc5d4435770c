/*
 * Shows an approval history as an expandable list with one group per entry of the date list, each
 * group having exactly one child. The group at index i reads its date from
 * recordTimeHistory.get(i) and its record from recordHistory.get(i), so the map needs a record
 * under every group index. The group title joins the formatted date with a label for the record's
 * state. The child shows the record's comments and hides the layouts of the two optional ones when
 * they are empty.
 */
package com.caltara.test.ewatersys.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.approve.ApproveRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ApproveRecjectItemAdapter extends BaseExpandableListAdapter {

    private LayoutInflater mLayoutInflater;
    private List<Date> recordTimeHistory;
    private Map<Integer, ApproveRecord> recordHistory;

    public ApproveRecjectItemAdapter(Context context, List<Date> recordTime, Map<Integer, ApproveRecord> record) {
        this.recordTimeHistory = recordTime;
        this.recordHistory = record;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return recordTimeHistory.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // With one child per group, childPosition is always 0, and so is every value getChildId
        // returns.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Group and child both resolve to the same ApproveRecord, looked up by group index. A
        // missing key gives null, and the view methods then call getState or the getters on it.
        return recordHistory.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return recordHistory.get(groupPosition);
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
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.approve_reject_item, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.approve_reject_name);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        if (recordTimeHistory.get(groupPosition) != null && !TextUtils.isEmpty(recordTimeHistory.get(groupPosition).toString()) && !"null".equals(recordTimeHistory.get(groupPosition))) {

            // A new SimpleDateFormat is built on each call and formats in 24-hour time with
            // seconds, using the default locale and time zone.
            String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(recordTimeHistory.get(groupPosition));

            //审核状态（1：操作员待提交，2：驳回，3：完成）

            if (recordHistory.get(groupPosition).getState() == 3) {
                // States 3, 1 and 2 each append their own label after two spaces. Any other state
                // sets no text, so a recycled group view keeps the title it had.
                groupViewHolder.tvTitle.setText(format+"  完成");
            } else if (recordHistory.get(groupPosition).getState() == 1) {
                groupViewHolder.tvTitle.setText(format+"  待提交");
            } else if (recordHistory.get(groupPosition).getState() == 2) {
                groupViewHolder.tvTitle.setText( format+"  驳回");
            }
        }else {
            // Without a usable date, the title is the state-2 label alone, whatever state the
            // record has.
            groupViewHolder.tvTitle.setText("驳回");
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.approve_reject_item_item, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.state = (TextView) convertView.findViewById(R.id.approve_chief_reject_state);
            childViewHolder.stateFc = (TextView) convertView.findViewById(R.id.approve_fc_reject_state);
            childViewHolder.stateCz = (TextView) convertView.findViewById(R.id.approve_reject_state);

            childViewHolder.cfRela = (RelativeLayout) convertView.findViewById(R.id.approve_fc_reject_item );
            childViewHolder.czfRela = (RelativeLayout) convertView.findViewById(R.id.approve_cz_reject_item );
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }


        // Each comment is shown only when it is non-empty and not "null". A missing field clears
        // its text and hides its layout, so a recycled child shows nothing left from before.
        String chief = recordHistory.get(groupPosition).getChief();
        if (!TextUtils.isEmpty(chief) && !"null".equals(chief)) {
            // The chief comment has no layout of its own to hide, so on an empty value only its
            // text is cleared.
            childViewHolder.state.setText(chief);
        } else {
            childViewHolder.state.setText("");
        }

        String fc = recordHistory.get(groupPosition).getFclearlove();
        if (!TextUtils.isEmpty(fc) && !"null".equals(fc)) {
            childViewHolder.cfRela.setVisibility(View.VISIBLE);
            childViewHolder.stateFc.setText(fc);
        } else {
            childViewHolder.cfRela.setVisibility(View.GONE);
            childViewHolder.stateFc.setText("");
        }
        String cz = recordHistory.get(groupPosition).getClearlove();
        if (!TextUtils.isEmpty(cz) && !"null".equals(cz)) {
            childViewHolder.czfRela.setVisibility(View.VISIBLE);
            childViewHolder.stateCz.setText(cz);
        } else {
            childViewHolder.czfRela.setVisibility(View.GONE);
            childViewHolder.stateCz.setText("");
        }
        return convertView;
    }


    class GroupViewHolder{

        TextView tvTitle;
    }


    /**
     * Holds the three comment views and the two layouts that wrap the optional comments.
     */
    class ChildViewHolder {

        TextView state;
        TextView stateFc;
        TextView stateCz;

        RelativeLayout cfRela;
        RelativeLayout czfRela;
    }

}
