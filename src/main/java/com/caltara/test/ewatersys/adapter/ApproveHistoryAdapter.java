/*
 * Backs a two-level expandable list of approval history: each group row shows one title from
 * groupStrings and owns exactly one child, a large display-only form of water-quality readings,
 * drug amounts, throughput figures and an approval state. The child form is filled from the single
 * ApproveInfo set through reBuildChildView, not from the map given to the constructor, so every
 * expanded group shows the same data until the next rebuild. Rebuilding stores the info and calls
 * notifyDataSetChanged, which makes the list call getChildView again for visible children. Each
 * child also hosts a nested list of approval records, given a new ApproveRecjectItemAdapter on
 * every bind and kept to one expanded group at a time.
 */
package com.caltara.test.ewatersys.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.approve.ApproveInfo;
import com.caltara.test.ewatersys.model.approve.ApproveRecord;
import com.caltara.test.ewatersys.model.approve.ApproveResult;
import com.caltara.test.ewatersys.view.MyExpandableListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：审批历史信息的adapter.
 */
public class ApproveHistoryAdapter extends BaseExpandableListAdapter {

    /**
     * Replaced with a new instance on each child bind that has approval info; only the most recent
     * one is kept here.
     */
    private ApproveRecjectItemAdapter approveRecjectItemAdapter;
    private LayoutInflater mLayoutInflater;
    private List<String> groupStrings;
    /**
     * Keyed by group position and read only by getChild; child rendering uses approveInfo instead.
     */
    private Map<Integer, ApproveInfo> approveInfoMap;
    private Context context;
    private int position;
    /**
     * Null until reBuildChildView is called; while null, getChildView only hides the
     * approval-level sections and leaves every other text of a recycled row as it was.
     */
    private ApproveInfo approveInfo;
    /**
     * Overwritten with the current result's record list on every child bind that has approval
     * info.
     */
    private List<ApproveRecord> recordInfo;


    /**
     * Both collections are kept by reference, so later changes to them reach the list only after
     * notifyDataSetChanged is called.
     */
    public ApproveHistoryAdapter(Context context, List<String> groupStrings,
                                 Map<Integer, ApproveInfo> approveInfoMap) {
        this.groupStrings = groupStrings;
        this.approveInfoMap = approveInfoMap;
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        // One group per title string; an empty list yields no rows.
        return groupStrings.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the form view, whatever the data holds.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupStrings.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored because there is one child; the result is null when the map has
        // no entry for this group.
        return approveInfoMap.get(groupPosition);
    }


    @Override
    public long getGroupId(int groupPosition) {
        // Ids equal positions, so with hasStableIds returning true an id names a slot in
        // groupStrings rather than a particular title.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The group position doubles as the child id, which stays unique within a group because
        // each group holds a single child.
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // Reuses the recycled row's holder when there is one, so findViewById runs only once per
        // inflated row.
        GroupViewHolder groupViewHolder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the layout root's layout parameters are not resolved
            // against the list.
            convertView = mLayoutInflater.inflate(R.layout.approve_reject_item, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.approve_reject_name);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The title is rewritten on every call, since a recycled row still carries the previous
        // group's text.
        groupViewHolder.tvTitle.setText(groupStrings.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // View lookups and the one-time styling below run only when a new row is inflated;
        // recycled rows go straight to binding.
        ChildViewHolder childViewHolder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.activity_approve_bottom, null);
            childViewHolder = new ChildViewHolder();

            childViewHolder.approval = (TextView) convertView.findViewById(R.id.approval);
            // Captures the approval label's inflated colors before any bind changes them, so the
            // pending-review branch can restore them on a recycled row last painted red or blue.
            childViewHolder.approvalColors = childViewHolder.approval.getTextColors();
            childViewHolder.data = (TextView) convertView.findViewById(R.id.data);
            childViewHolder.inWater = (TextView) convertView.findViewById(R.id.water);
            childViewHolder.outWater = (TextView) convertView.findViewById(R.id.approve_out_water);
            childViewHolder.mire = (TextView) convertView.findViewById(R.id.mire);

            // The nested list of approval records; its adapter and expand listener are replaced on
            // every bind that has approval info.
            childViewHolder.approve_reject = (MyExpandableListView) convertView.findViewById(
                R.id.approve_reject);
            childViewHolder.approve_level_1 = (RelativeLayout) convertView.findViewById(
                R.id.approve_level_1);
            childViewHolder.approve_level_1_opinion = (EditText) convertView.findViewById(
                R.id.approve_level_1_opinion);
            childViewHolder.approve_level_2 = (RelativeLayout) convertView.findViewById(
                R.id.approve_level_2);
            childViewHolder.approve_level_2_opinion = (EditText) convertView.findViewById(
                R.id.approve_level_2_opinion);
            childViewHolder.approve_level_3 = (RelativeLayout) convertView.findViewById(
                R.id.approve_level_3);
            childViewHolder.approve_level_3_opinion = (EditText) convertView.findViewById(
                R.id.approve_level_3_opinion);
            childViewHolder.approve_reject_and_agress = (LinearLayout) convertView.findViewById(
                R.id.approve_reject_and_agress);

            childViewHolder.approveCodInletOnline = (TextView) convertView.
                findViewById(R.id.approve_cod_inlet_online);
            childViewHolder.approveCodEffluentOnline = (TextView) convertView.
                findViewById(R.id.approve_cod_effluent_online);
            childViewHolder.approveCodInletAssay = (EditText) convertView.
                findViewById(R.id.approve_cod_inlet_assay);
            childViewHolder.approveCodEffluentAssay = (EditText) convertView.
                findViewById(R.id.approve_cod_effluent_assay);

            childViewHolder.approveNhInletOnline = (TextView) convertView.
                findViewById(R.id.approve_nh_inlet_online);
            childViewHolder.approveNhEffluentOnline = (TextView) convertView.
                findViewById(R.id.approve_nh_effluent_online);
            childViewHolder.approveNhInletAssay = (EditText) convertView.
                findViewById(R.id.approve_nh_inlet_assay);
            childViewHolder.approveNhEffluentAssay = (EditText) convertView.
                findViewById(R.id.approve_nh_effluent_assay);

            childViewHolder.approvePhInletOnline = (TextView) convertView.
                findViewById(R.id.approve_ph_inlet_online);
            childViewHolder.approvePhEffluentOnline = (TextView) convertView.
                findViewById(R.id.approve_ph_effluent_online);
            childViewHolder.approvePhInletAssay = (EditText) convertView.
                findViewById(R.id.approve_ph_inlet_assay);
            childViewHolder.approvePhEffluentAssay = (EditText) convertView.
                findViewById(R.id.approve_ph_effluent_assay);

            childViewHolder.approveTpInletOnline = (TextView) convertView.
                findViewById(R.id.approve_tp_inlet_online);
            childViewHolder.approveTpEffluentOnline = (TextView) convertView.
                findViewById(R.id.approve_tp_effluent_online);
            childViewHolder.approveTpInletAssay = (EditText) convertView.
                findViewById(R.id.approve_tp_inlet_assay);
            childViewHolder.approveTpEffluentAssay = (EditText) convertView.
                findViewById(R.id.approve_tp_effluent_assay);

            childViewHolder.approveSsInletOnline = (TextView) convertView.
                findViewById(R.id.approve_ss_inlet_online);
            childViewHolder.approveSsEffluentOnline = (TextView) convertView.
                findViewById(R.id.approve_ss_effluent_online);
            childViewHolder.approveSsInletAssay = (EditText) convertView.
                findViewById(R.id.approve_ss_inlet_assay);
            childViewHolder.approveSsEffluentAssay = (EditText) convertView.
                findViewById(R.id.approve_ss_effluent_assay);

            childViewHolder.approveWaterInletOnline = (TextView) convertView.
                findViewById(R.id.approve_water_inlet_online);
            childViewHolder.approveWaterEffluentOnline = (TextView) convertView.
                findViewById(R.id.approve_water_effluent_online);
            childViewHolder.approveWaterInletAssay = (EditText) convertView.
                findViewById(R.id.approve_water_inlet_assay);
            childViewHolder.approveWaterEffluentAssay = (EditText) convertView.
                findViewById(R.id.approve_water_effluent_assay);

            childViewHolder.approveBodInletAssay = (EditText) convertView.
                findViewById(R.id.approve_bod_inlet_assay);
            childViewHolder.approveBodEffluentAssay = (EditText) convertView.
                findViewById(R.id.approve_bod_effluent_assay);

            childViewHolder.approveTnInletAssay = (EditText) convertView.
                findViewById(R.id.approve_tn_inlet_assay);
            childViewHolder.approveTnEffluentAssay = (EditText) convertView.
                findViewById(R.id.approve_tn_effluent_assay);

            childViewHolder.approveMlssOne = (EditText) convertView.
                findViewById(R.id.approve_mlss_one);
            childViewHolder.approveMlssTwo = (EditText) convertView.
                findViewById(R.id.approve_mlss_two);
            childViewHolder.approveMlssThree = (EditText) convertView.
                findViewById(R.id.approve_mlss_three);
            childViewHolder.approveMlssFour = (EditText) convertView.
                findViewById(R.id.approve_mlss_four);

            childViewHolder.drugOneValue = (EditText) convertView.
                findViewById(R.id.drug_one_value);
            childViewHolder.drugTwoValue = (EditText) convertView.
                findViewById(R.id.drug_two_value);
            childViewHolder.drugThreeValue = (EditText) convertView.
                findViewById(R.id.drug_three_value);
            childViewHolder.drugFourValue = (EditText) convertView.
                findViewById(R.id.drug_four_value);
            childViewHolder.drugFiveValue = (EditText) convertView.
                findViewById(R.id.drug_five_value);
            childViewHolder.drugSixValue = (EditText) convertView.
                findViewById(R.id.drug_six_value);
            childViewHolder.drugSevenValue = (EditText) convertView.
                findViewById(R.id.drug_seven_value);

            // Styles the BOD fields and the first six drug fields once at inflation. Binding later
            // styles all assay and drug fields, the seventh drug field included, so these early
            // calls matter mainly while approveInfo is still null.
            setView(childViewHolder.approveBodInletAssay);
            setView(childViewHolder.approveBodEffluentAssay);

            setView(childViewHolder.drugOneValue);
            setView(childViewHolder.drugTwoValue);
            setView(childViewHolder.drugThreeValue);
            setView(childViewHolder.drugFourValue);
            setView(childViewHolder.drugFiveValue);
            setView(childViewHolder.drugSixValue);


            // Stores the holder on the row so a recycled convertView yields it in the else branch.
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // The final copy lets the expand listener below reach the nested list. The four sections
        // are hidden on every bind, new or recycled, so none stays visible from a previous use of
        // the row.
        final ChildViewHolder holder = childViewHolder;
        //初始化
        holder.approve_level_1.setVisibility(View.GONE);
        holder.approve_level_2.setVisibility(View.GONE);
        holder.approve_level_3.setVisibility(View.GONE);
        holder.approve_reject_and_agress.setVisibility(View.GONE);

        // Everything that fills the form depends on approveInfo; the result and its record list
        // are used without checks, so both must be non-null once approveInfo is set.
        if(approveInfo!=null){
            ApproveResult result = approveInfo.getResult();
            recordInfo = result.getRecord();
            List<Date> recordTimeHistory = new ArrayList<Date>();
            Map<Integer, ApproveRecord> recordHistory = new HashMap<Integer, ApproveRecord>();
            // Builds two parallel views of the records in list order, a map from index to record
            // and a list of creation times. For records [a, b] this gives {0: a, 1: b} and [time
            // of a, time of b], so index i in both refers to the same record.
            for (int i = 0; i < recordInfo.size(); i++) {
                recordHistory.put(i, recordInfo.get(i));
            }
            for (int i = 0; i < recordInfo.size(); i++) {
                recordTimeHistory.add(recordInfo.get(i).getCreatetime());
            }
            // A new nested adapter is built on each bind, so the nested list always shows the
            // current record list.
            approveRecjectItemAdapter = new ApproveRecjectItemAdapter(context, recordTimeHistory,
                                                                      recordHistory);
            holder.approve_reject.setAdapter(approveRecjectItemAdapter);
            // Accordion behaviour: when one record group expands, every other group of the nested
            // list is collapsed. With three groups and group 1 expanded, groups 0 and 2 are
            // collapsed.
            holder.approve_reject.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    // The count is read from the list's adapter at expand time, so it follows
                    // whichever adapter the latest bind attached.
                    int count = holder.approve_reject.getExpandableListAdapter().getGroupCount();
                    for (int i = 0; i < count; i++) {
                        if (groupPosition != i) {
                            holder.approve_reject.collapseGroup(i);
                        }
                    }
                }
            });


            // Measurement fields show the value only when it is neither empty nor the literal
            // "null". Otherwise the field is cleared.
            showOrClear(holder.approveBodInletAssay, result.getAssay_inbod());
            showOrClear(holder.approveBodEffluentAssay, result.getAssay_outbod());
            showOrClear(holder.approveCodInletOnline, result.getOnline_incod());
            showOrClear(holder.approveCodEffluentOnline, result.getOnline_outcod());
            showOrClear(holder.approveCodInletAssay, result.getAssay_incod());
            showOrClear(holder.approveCodEffluentAssay, result.getAssay_outcod());
            showOrClear(holder.approveNhInletOnline, result.getOnline_innhtn());
            showOrClear(holder.approveNhEffluentOnline, result.getOnline_outnhtn());
            showOrClear(holder.approveNhInletAssay, result.getAssay_innhtn());
            showOrClear(holder.approveNhEffluentAssay, result.getAssay_outnhth());
            showOrClear(holder.approvePhInletOnline, result.getOnline_inph());
            showOrClear(holder.approvePhEffluentOnline, result.getOnline_outph());
            showOrClear(holder.approvePhInletAssay, result.getAssay_inph());
            showOrClear(holder.approvePhEffluentAssay, result.getAssay_outph());
            showOrClear(holder.approveTpInletOnline, result.getOnline_intp());
            showOrClear(holder.approveTpEffluentOnline, result.getOnline_outtp());
            showOrClear(holder.approveTpInletAssay, result.getAssay_intp());
            showOrClear(holder.approveTpEffluentAssay, result.getAssay_outtp());
            showOrClear(holder.approveSsInletOnline, result.getOnline_inss());
            showOrClear(holder.approveSsEffluentOnline, result.getOnline_outss());
            showOrClear(holder.approveSsInletAssay, result.getAssay_inss());
            showOrClear(holder.approveSsEffluentAssay, result.getAssay_outss());
            showOrClear(holder.approveWaterInletOnline, result.getOnline_intem());
            showOrClear(holder.approveWaterEffluentOnline, result.getOnline_outtem());
            showOrClear(holder.approveWaterInletAssay, result.getAssay_intem());
            showOrClear(holder.approveWaterEffluentAssay, result.getAssay_outtem());
            showOrClear(holder.approveTnInletAssay, result.getAssay_intn());
            showOrClear(holder.approveTnEffluentAssay, result.getAssay_outtn());
            showOrClear(holder.approveMlssOne, result.getAssay_onemlss());
            showOrClear(holder.approveMlssTwo, result.getAssay_twomlss());
            showOrClear(holder.approveMlssThree, result.getAssay_threemlss());
            showOrClear(holder.approveMlssFour, result.getAssay_fourmlss());

            // Drug fields are always written, so an empty value
            // clears the previous text. A literal "null" is not filtered here and would be shown
            // as is.
            if (!TextUtils.isEmpty(result.getDrug_waterp())) {
                holder.drugOneValue.setText(result.getDrug_waterp());
            } else {
                holder.drugOneValue.setText("");
            }
            if (!TextUtils.isEmpty(result.getDrug_waterc())) {
                holder.drugTwoValue.setText(result.getDrug_waterc());
            } else {
                holder.drugTwoValue.setText("");
            }
            if (!TextUtils.isEmpty(result.getDrug_pammale())) {
                holder.drugThreeValue.setText(result.getDrug_pammale());
            } else {
                holder.drugThreeValue.setText("");
            }
            if (!TextUtils.isEmpty(result.getDrug_pamlunar())) {
                holder.drugFourValue.setText(result.getDrug_pamlunar());
            } else {
                holder.drugFourValue.setText("");
            }
            if (!TextUtils.isEmpty(result.getDrug_hcl())) {
                holder.drugFiveValue.setText(result.getDrug_hcl());
            } else {
                holder.drugFiveValue.setText("");
            }
            if (!TextUtils.isEmpty(result.getDrug_naclo())) {
                holder.drugSixValue.setText(result.getDrug_naclo());
            } else {
                holder.drugSixValue.setText("");
            }
            if (!TextUtils.isEmpty(result.getDrug_nacl())) {
                holder.drugSevenValue.setText(result.getDrug_nacl());
            } else {
                holder.drugSevenValue.setText("");
            }


            // Runs after the values are written: each assay field is made non-focusable,
            // non-clickable, right-aligned and black, so the form reads as display only. Repeating
            // these calls on a recycled row sets the same state each time.
            setView(holder.approveCodInletAssay);
            setView(holder.approveCodEffluentAssay);
            setView(holder.approveNhInletAssay);
            setView(holder.approveNhEffluentAssay);
            setView(holder.approvePhInletAssay);
            setView(holder.approvePhEffluentAssay);
            setView(holder.approveTpInletAssay);
            setView(holder.approveTpEffluentAssay);
            setView(holder.approveSsInletAssay);
            setView(holder.approveSsEffluentAssay);
            setView(holder.approveWaterInletAssay);
            setView(holder.approveWaterEffluentAssay);
            setView(holder.approveBodInletAssay);
            setView(holder.approveBodEffluentAssay);
            setView(holder.approveTnInletAssay);
            setView(holder.approveTnEffluentAssay);
            setView(holder.approveMlssOne);
            setView(holder.approveMlssTwo);
            setView(holder.approveMlssThree);
            setView(holder.approveMlssFour);

            // The seventh drug field is styled only here, not at inflation, so it keeps the
            // layout's own look while approveInfo is null.
            setView(holder.drugOneValue);
            setView(holder.drugTwoValue);
            setView(holder.drugThreeValue);
            setView(holder.drugFourValue);
            setView(holder.drugFiveValue);
            setView(holder.drugSixValue);
            setView(holder.drugSevenValue);

            // State 5 shows 超时 (timed out) in red and state 4 shows 审核结束 (review finished) in
            // blue; the state is compared as a plain number.
            if (5 == result.getState() ) {
                holder.approval.setText("超时");
                holder.approval.setTextColor(Color.RED);

            } else if (4 == result.getState() ) {
                holder.approval.setText("审核结束");
                holder.approval.setTextColor(Color.BLUE);

            } else {
                // Every other state shows "待审核" (pending review) in the text color the view was
                // inflated with.
                holder.approval.setText("待审核");
                // Restoring the captured color list undoes a red or blue left on this row by an
                // earlier bind.
                holder.approval.setTextColor(holder.approvalColors);
            }
            // The collection time is shown as the string the result holds, without formatting.
            holder.data.setText(result.getCollecttime());
            // These three are written when non-null. A null clears the field.
            if (result.getInwater() != null) {
                // The value is shown in its String.valueOf text form.
                holder.inWater.setText(String.valueOf(result.getInwater()));
            } else {
                holder.inWater.setText("");
            }
            if (result.getOutwater() != null) {
                holder.outWater.setText(String.valueOf(result.getOutwater()));
            } else {
                holder.outWater.setText("");
            }
            if (result.getMire() != null) {
                holder.mire.setText(String.valueOf(result.getMire()));
            } else {
                holder.mire.setText("");
            }
        }

        // Returned even when approveInfo is null, in which case only the visibility resets above
        // have been applied.
        return convertView;
    }

    /**
     * The only way to supply child data; the same info then drives every group's child. Call it on
     * the UI thread, since notifyDataSetChanged makes the list rebind its visible rows.
     */
    public void reBuildChildView(ApproveInfo approveInfo) {
        this.approveInfo = approveInfo;
        notifyDataSetChanged();
    }


    /**
     * 设置编辑框不可编辑并且光标不可见
     *
     */
    private void setView(EditText edittext) {
        // Swaps in the borderless background so the field looks like plain text.
        edittext.setBackgroundResource(R.drawable.edittext_no_line);
        // With focus and clicks turned off, the soft keyboard and cursor do not appear, so shown
        // values cannot be edited in place.
        edittext.setFocusable(false);
        edittext.setClickable(false);
        if (TextUtils.isEmpty(edittext.getText().toString())) {
            edittext.setText("");
        }
        // Right-aligns the text and paints it black on every call, overriding whatever color the
        // layout gave the field.
        edittext.setGravity(Gravity.RIGHT);
        edittext.setTextColor(Color.BLACK);

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // All children are selectable, so taps on the form row reach the list's child click
        // handling.
        return true;
    }

    /**
     * Caches every view of the child form so rebinding a recycled row needs no lookups; most
     * measurements have an online pair then an assay pair, inlet before effluent.
     */
    class ChildViewHolder {
        private TextView approval;
        /**
         * The label's inflated color list, restored for every state other than 4 and 5.
         */
        private ColorStateList approvalColors;
        private TextView data;
        private TextView inWater;
        private TextView outWater;
        private TextView mire;


        private TextView approveCodInletOnline;
        private TextView approveCodEffluentOnline;
        private EditText approveCodInletAssay;
        private EditText approveCodEffluentAssay;

        private TextView approveNhInletOnline;
        private TextView approveNhEffluentOnline;
        private EditText approveNhInletAssay;
        private EditText approveNhEffluentAssay;

        private TextView approvePhInletOnline;
        private TextView approvePhEffluentOnline;
        private EditText approvePhInletAssay;
        private EditText approvePhEffluentAssay;

        private TextView approveTpInletOnline;
        private TextView approveTpEffluentOnline;
        private EditText approveTpInletAssay;
        private EditText approveTpEffluentAssay;

        private TextView approveSsInletOnline;
        private TextView approveSsEffluentOnline;
        private EditText approveSsInletAssay;
        private EditText approveSsEffluentAssay;

        private TextView approveWaterInletOnline;
        private TextView approveWaterEffluentOnline;
        private EditText approveWaterInletAssay;
        private EditText approveWaterEffluentAssay;

        private EditText approveBodInletAssay;
        private EditText approveBodEffluentAssay;

        private EditText approveTnInletAssay;
        private EditText approveTnEffluentAssay;

        private EditText approveMlssOne;
        private EditText approveMlssTwo;
        private EditText approveMlssThree;
        private EditText approveMlssFour;

        private EditText drugOneValue;
        private EditText drugTwoValue;
        private EditText drugThreeValue;
        private EditText drugFourValue;
        private EditText drugFiveValue;
        private EditText drugSixValue;
        private EditText drugSevenValue;


        /**
         * The level sections and the reject/agree bar are only ever hidden by this adapter; the
         * opinion fields are not written here.
         */
        private MyExpandableListView approve_reject;
        private RelativeLayout approve_level_1;
        private EditText approve_level_1_opinion;
        private RelativeLayout approve_level_2;
        private EditText approve_level_2_opinion;
        private RelativeLayout approve_level_3;
        private EditText approve_level_3_opinion;
        private LinearLayout approve_reject_and_agress;
    }

    /**
     * Holds the title view of a group row.
     */
    class GroupViewHolder {
        TextView tvTitle;
    }

    /**
     * Shows the value, or clears the field when the value is empty or the literal "null".
     */
    private void showOrClear(TextView field, String value) {
        // For example "3.2" is shown, while null, "" and "null" all leave the field empty, which
        // also clears text left on a recycled row.
        field.setText(stringIsNotEmpty(value) ? value : "");
    }

    /**
     * Returns true as soon as any argument is a real value, meaning neither null, empty nor the
     * literal "null"; with no arguments or only such placeholders it returns false. For ("null",
     * "", "7") it returns true at the third element.
     */
    private boolean stringIsNotEmpty(String... element) {
        for (int i = 0; i < element.length; i++) {
            if (!"null".equals(element[i]) && !TextUtils.isEmpty(element[i])) {
                return true;
            }
        }
        return false;
    }

}
