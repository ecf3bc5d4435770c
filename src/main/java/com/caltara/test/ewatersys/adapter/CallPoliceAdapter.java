/*
 * Binds alarm rows for a ListView from one of two sources, chosen by the constructor: a list of
 * CallPoliceModel or a list of EquipAffairList. getCount, getItem and getView all use mList
 * whenever it is non-null and otherwise fall back to mEquipList. Each row shows a solved or
 * unsolved label, a left bar colored by level, a name, a cause and a report time, plus a solve
 * time when the alarm is solved. Rows are recycled through a ViewHolder stored in the view's tag.
 * updateData only swaps the reference, so the caller must call notifyDataSetChanged afterwards.
 */
package com.caltara.test.ewatersys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.CallPoliceModel;
import com.caltara.test.ewatersys.model.equipment.EquipAffairList;
import com.caltara.test.ewatersys.utils.DateUtils;

import java.text.ParseException;
import java.util.List;

public class CallPoliceAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Each constructor fills only one of these two lists and leaves the other null. Because mList
     * takes priority, a later updateData call on an equipment adapter switches it to police rows.
     */
    private List<CallPoliceModel> mList;
    private List<EquipAffairList> mEquipList;
    private Context context;
    /**
     * Scratch fields that hold the item being bound, overwritten on every getView call.
     */
    private CallPoliceModel item;
    private EquipAffairList equipItem;


    public CallPoliceAdapter(Context context, List<CallPoliceModel> mList) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mList = mList;
    }

    /**
     * Separated from the first constructor only by parameter order, so callers must pass the list
     * first to get equipment rows.
     */
    public CallPoliceAdapter(List<EquipAffairList> mList, Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mEquipList = mList;
    }

    /**
     * Passing null here makes the adapter fall back to mEquipList.
     */
    public void updateData(List<CallPoliceModel> mList) {
        this.mList = mList;
    }

    /**
     * 返回数据项总数
     */
    @Override
    public int getCount() {
        return mList == null ? mEquipList.size() : mList.size();
    }

    /**
     * 返回对应索引的数据项
     */
    @Override
    public Object getItem(int position) {
        return mList == null ? mEquipList.get(position) : mList.get(position);
    }

    /***
     * 返回对应索引的数据项的ID
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable when the list changes.
        return position;
    }

    /***
     * 绘制一个数据项视图
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A fresh row is inflated only when there is nothing to recycle; its ViewHolder is cached
        // in the tag so later binds skip the view lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_call_police, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // With no data at all the inflated row is returned unbound.
        if (mList == null && mEquipList == null) return convertView;
        if (mList != null) {
            item = mList.get(position);
            // State 0 means unsolved: the unsolved label is shown, and the solved label and finish
            // time are hidden. Any other state shows the solved label and the solve time.
            if (item.getState() == 0) {
                viewHolder.tvCallPoliceSolved.setVisibility(View.GONE);
                viewHolder.tvCallPoliceUnsolved.setVisibility(View.VISIBLE);
                viewHolder.tvCallPoliceSolved.setText("未解除");
                viewHolder.tvCallPoliceFinishTimes.setVisibility(View.GONE);
            } else {
                viewHolder.tvCallPoliceUnsolved.setVisibility(View.GONE);
                viewHolder.tvCallPoliceSolved.setVisibility(View.VISIBLE);
                viewHolder.tvCallPoliceSolved.setText("已解除");
                viewHolder.tvCallPoliceFinishTimes.setVisibility(View.VISIBLE);
                // On a ParseException the stack trace is only printed, so a recycled row keeps its
                // previous finish-time text.
                try {
                    viewHolder.tvCallPoliceFinishTimes.setText("解决时间：\t\t" + DateUtils.long2String(item.getSolvetime(), "yyyy/MM/dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Level 0 paints the left bar with police_undone_bg, and every other level uses
            // police_finish_bg.
            if (item.getLevel() == 0) {
                viewHolder.widgetLeftView.setBackgroundResource(R.color.police_undone_bg);
            } else {
                viewHolder.widgetLeftView.setBackgroundResource(R.color.police_finish_bg);
            }

            // Appending "" turns a null name or cause into the literal text "null" instead of
            // throwing.
            viewHolder.tvCallPoliceName.setText(item.getMillsname() + "");
            viewHolder.tvCallPoliceContent.setText(item.getCause() + "");
            try {
                viewHolder.tvCallPoliceTimes.setText("报警时间：\t\t" + DateUtils.long2String(item.getReporttime(), "yyyy/MM/dd HH:mm:ss"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // The equipment branch mirrors the police branch, but it reads getName for the title
            // and blanks the time labels when the times are null.
            equipItem = mEquipList.get(position);
            if (equipItem.getState() == 0) {
                viewHolder.tvCallPoliceSolved.setVisibility(View.GONE);
                viewHolder.tvCallPoliceUnsolved.setVisibility(View.VISIBLE);
                viewHolder.tvCallPoliceSolved.setText("未解除");
                viewHolder.tvCallPoliceFinishTimes.setVisibility(View.GONE);
            } else {
                viewHolder.tvCallPoliceUnsolved.setVisibility(View.GONE);
                viewHolder.tvCallPoliceSolved.setVisibility(View.VISIBLE);
                viewHolder.tvCallPoliceSolved.setText("已解除");
                viewHolder.tvCallPoliceFinishTimes.setVisibility(View.VISIBLE);
                try {
                    // A null solve time clears the label, so it does not keep the recycled row's text.
                    if (equipItem.getSolvetime() != null) {
                        viewHolder.tvCallPoliceFinishTimes.setText("解决时间：\t\t"
                                + DateUtils.long2String(equipItem.getSolvetime(), "yyyy/MM/dd HH:mm:ss"));
                    } else {
                        viewHolder.tvCallPoliceFinishTimes.setText("");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    viewHolder.tvCallPoliceFinishTimes.setText("");
                }
            }
            if (equipItem.getLevel() == 0) {
                viewHolder.widgetLeftView.setBackgroundResource(R.color.police_undone_bg);
            } else {
                viewHolder.widgetLeftView.setBackgroundResource(R.color.police_finish_bg);
            }
            viewHolder.tvCallPoliceName.setText(equipItem.getName() + "");
            viewHolder.tvCallPoliceContent.setText(equipItem.getCause() + "");
            try {
                viewHolder.tvCallPoliceTimes.setText("报警时间：\t\t" + DateUtils.long2String(equipItem.getReporttime(), "yyyy/MM/dd HH:mm:ss"));
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                viewHolder.tvCallPoliceTimes.setText("");
            }
        }
        return convertView;
    }

    /**
     * 设置两个文本的样式
     *
     * @param textView1   显示状态文字的控件
     * @param textView2   只设置文字颜色的控件
     * @param typeValues  状态文字
     * @param statusColor 背景资源
     * @param countColor  文字颜色资源
     */
    private void setTextStyle(TextView textView1, TextView textView2, String typeValues, int statusColor, int countColor) {
        textView1.setBackgroundResource(statusColor);
        textView1.setTextColor(context.getResources().getColor(countColor));
        textView1.setText(typeValues);
        textView2.setTextColor(context.getResources().getColor(countColor));
    }

    /**
     * Holds the seven views of item_call_police so that findViewById runs once per inflated row,
     * not once per bind.
     */
    class ViewHolder {
        TextView tvCallPoliceName;
        TextView tvCallPoliceSolved;
        TextView tvCallPoliceUnsolved;
        TextView tvCallPoliceContent;
        TextView tvCallPoliceTimes;
        TextView tvCallPoliceFinishTimes;
        View widgetLeftView;

        public ViewHolder(View view) {
            tvCallPoliceName = view.findViewById(R.id.tv_call_police_name);
            tvCallPoliceSolved = view.findViewById(R.id.tv_call_police_solved);
            tvCallPoliceUnsolved = view.findViewById(R.id.tv_call_police_unsolved);
            tvCallPoliceContent = view.findViewById(R.id.tv_call_police_content);
            tvCallPoliceTimes = view.findViewById(R.id.tv_call_police_times);
            tvCallPoliceFinishTimes = view.findViewById(R.id.tv_call_police_finish_times);
            widgetLeftView = view.findViewById(R.id.widget_left_view);
        }

    }
}
