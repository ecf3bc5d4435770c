/*
 * Feeds an expandable list of inspection-line equipment: each group row shows an equipment name
 * with a pair of radio buttons, and its single child row shows codes, repair cycle, past repair
 * orders and a remark box. Both row builders read and write the shared groups list directly. Radio
 * clicks set an entry's state and isok, the remark box writes its remark, and getModelList later
 * turns every entry into an InspectionModel. mState, editable and typeName decide which controls
 * are visible or enabled; setType refreshes the list itself, while setState only stores the value.
 */
package com.caltara.test.ewatersys.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.menu.EquipmentDetailsActivity;
import com.caltara.test.ewatersys.activity.order.CreateSerciveOrderActivity;
import com.caltara.test.ewatersys.activity.order.OrderDetailsActivity;
import com.caltara.test.ewatersys.adapter.order.XjBindWxAdapter;
import com.caltara.test.ewatersys.model.Equip;
import com.caltara.test.ewatersys.model.InspectionModel;
import com.caltara.test.ewatersys.model.Pollline;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.caltara.test.ewatersys.utils.EmpliseUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class AuditAdapter extends BaseExpandableListAdapter {
    /**
     * Request code used when opening order details from the repair history list, so the result
     * reaches the hosting activity's onActivityResult under 1.
     */
    private final int REFRESH = 1;
    private List<Pollline.PollLineEquipmentLsit> groups;
    /**
     * Reused by getModelList, which clears and refills it on each call, so a list returned earlier
     * is the same object and its contents change when the method runs again.
     */
    private List<InspectionModel> modelList = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Together with mState, decides whether the radio buttons in group rows are enabled.
     */
    private boolean editable;
    /**
     * Passed as the "bindId" extra when a service order is created from a child row.
     */
    private String mOid;
    /**
     * Compared only with 3 and 5: 3 disables the radios and skips the suggestion-area setup in
     * child rows, and 5 shows the recorded isok result read-only.
     */
    private int mState = 0;
    /**
     * Kept as an Activity rather than a plain Context because child rows call
     * startActivityForResult on it.
     */
    private Activity context;
    private OnCheckBoxClickListener onCheckBoxClickListener;
    /**
     * Scratch reference overwritten by every getGroupView and getChildView call, so it holds
     * whichever entry was bound last rather than a per-row value.
     */
    private Pollline.PollLineEquipmentLsit item;
    private Equip equip;
    /**
     * Matched against exact labels; the completed label must carry its leading tab character, as
     * in the "\t" + "已完成" checks below.
     */
    private String typeName;//当前状态名称

    public AuditAdapter(Activity context, List<Pollline.PollLineEquipmentLsit> groups, boolean
            editable, int state, String oid) {
        this.context = context;
        this.groups = groups;
        this.editable = editable;
        this.mState = state;
        mOid = oid;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 提供回调方法
     *
     * @param onCheckBoxClickListener
     */
    public void setOnCheckBoxClickListener(OnCheckBoxClickListener onCheckBoxClickListener) {
        // When a listener is set, radio clicks are forwarded to it and the adapter does not
        // refresh itself.
        this.onCheckBoxClickListener = onCheckBoxClickListener;
    }

    public void setState(int state) {
        // Only stores the value; visible rows keep their old look until something triggers a
        // refresh, unlike setType.
        this.mState = state;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each equipment group has exactly one child, the detail panel built by getChildView.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return equip;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // All group and child ids are 0 and hasStableIds returns false, so rows cannot be tracked
        // by id across data changes.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupHolder holder;
        // Group rows are recycled through the holder kept in the view tag, which is why the
        // properties below are set again on each bind instead of only at creation.
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = inflater.inflate(R.layout.inspection_details, null, false);
            holder.tvEquipmentName = (TextView) convertView.findViewById(R.id.tv_equipment_name);
            holder.rv = (RelativeLayout) convertView.findViewById(R.id.rl_equipment_name);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvHasOrder = (TextView) convertView.findViewById(R.id.tv_has_order);
            holder.ico_enter = (ImageView) convertView.findViewById(R.id.ico_enter);
            holder.radioGroup = (RadioGroup) convertView.findViewById(R.id.radioGroupID);
            holder.femaleGroupID = (RadioButton) convertView.findViewById(R.id.femaleGroupID);
            holder.maleGroupID = (RadioButton) convertView.findViewById(R.id.maleGroupID);
            holder.tvRadioGroupState = (TextView) convertView.findViewById(R.id
                    .tv_radio_group_State);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        if (isExpanded) {
            holder.ico_enter.setRotation(90);
        } else {
            holder.ico_enter.setRotation(0);
        }
        item = groups.get(groupPosition);
        // The "has order" marker appears only for an entry with a non-empty oid while typeName is
        // the tab-prefixed "已完成" label.
        if (item != null && !TextUtils.isEmpty(item.getOid()) && typeName != null && typeName
                .equals("\t" +
                        "已完成")) {
            holder.tvHasOrder.setVisibility(View.VISIBLE);
        } else {
            holder.tvHasOrder.setVisibility(View.GONE);
        }
        holder.tvName.setText(item.getMillsname());
        if (item != null) {
            holder.tvEquipmentName.setText(EmpliseUtils.setEmplise(item.getEquipname(), 10));
        }
        if (typeName != null && typeName.equals("正在维修")) {
        }
        // In that same completed state the radio group is hidden, so no result can be chosen.
        if (typeName != null && typeName.equals("\t" + "已完成")) {
            holder.radioGroup.setVisibility(View.GONE);
        } else {
            holder.radioGroup.setVisibility(View.VISIBLE);
        }
        if (typeName != null && typeName.equals("正在巡检")) {
        }
        // 给RadioGroup设置当前Group的position
        holder.radioGroup.setTag(groupPosition);
        // Radios are enabled only when editable and mState is not 3. The checked button then
        // mirrors the entry's state: 0 checks femaleGroupID, any other non-null value checks
        // maleGroupID, and null clears the check. Since the tag was just set to groupPosition,
        // only the null test leads to clearCheck.
        if (editable && !(mState == 3)) {
            holder.femaleGroupID.setEnabled(true);
            holder.maleGroupID.setEnabled(true);
            if ((int) holder.radioGroup.getTag() == groupPosition && item.getState() != null) {
                // 定位到选中的Group
                if (item.getState() == 0) {
                    holder.radioGroup.check(holder.femaleGroupID.getId());
                } else {
                    holder.radioGroup.check(holder.maleGroupID.getId());
                }
            } else {
                holder.radioGroup.clearCheck();
            }
        } else {
            holder.femaleGroupID.setEnabled(false);
            holder.maleGroupID.setEnabled(false);
        }
        // Applied after the block above, so in mState 5 the checked button follows isok instead of
        // state (0 checks femaleGroupID, anything else maleGroupID) and both buttons end disabled.
        if (mState == 5) {
            if (item.getIsok() == 0) {
                holder.femaleGroupID.setChecked(true);
                holder.maleGroupID.setChecked(false);
                holder.maleGroupID.setEnabled(false);
                holder.femaleGroupID.setEnabled(false);
            } else {
                holder.femaleGroupID.setChecked(false);
                holder.maleGroupID.setChecked(true);
                holder.maleGroupID.setEnabled(false);
                holder.femaleGroupID.setEnabled(false);
            }
        }
        // Marks the entry with 0 in both state and isok; the host then gets onExpandGroup, or,
        // with no listener, the adapter redraws itself.
        holder.femaleGroupID.setOnClickListener(v -> {

            Pollline.PollLineEquipmentLsit linedetail = this.groups.get(groupPosition);
            linedetail.setState(0);
            linedetail.setIsok(0);
            this.groups.set(groupPosition, linedetail);
            if (onCheckBoxClickListener != null) {
                onCheckBoxClickListener.onExpandGroup(groupPosition);
            } else {
                notifyDataSetChanged();
            }
        });
        // Counterpart of the femaleGroupID click: stores 1 in state and isok and reports
        // onCollapseGroup to the listener.
        holder.maleGroupID.setOnClickListener(v -> {
            Pollline.PollLineEquipmentLsit linedetail = this.groups.get(groupPosition);
            linedetail.setState(1);
            linedetail.setIsok(1);
            if (onCheckBoxClickListener != null) {
                onCheckBoxClickListener.onCollapseGroup(groupPosition);
            } else {
                notifyDataSetChanged();
            }
            this.groups.set(groupPosition, linedetail);
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // A new child view and holder are built on every call instead of reusing convertView, so
        // the text watcher and listeners below go onto a fresh view each time and never pile up.
        ChildHolder holder = new ChildHolder();
        View view = inflater.inflate(R.layout.child_item, null, false);
        holder.tvEquipmentZcode = (TextView) view.findViewById(R.id.tv_equipment_zcode);
        holder.tvOrderZcode = (TextView) view.findViewById(R.id.tv_order_zcode);
        holder.tvHistoryEquipmentSuggest = (TextView) view.findViewById(R.id
                .history_equipment_suggest);
        holder.tvEquipmentModelcode = (TextView) view.findViewById(R.id.tv_equipment_modelcode);
        holder.tvEquipmentSite = (TextView) view.findViewById(R.id.tv_equipment_site);
        holder.tvEquipmentRepaircycle = (TextView) view.findViewById(R.id.tv_equipment_repaircycle);
        holder.rlSuggest = (RelativeLayout) view.findViewById(R.id.rl_suggest);
        holder.rlOrderZcode = (RelativeLayout) view.findViewById(R.id.rl_order_zcode);
        holder.etEquipmentSuggest = (EditText) view.findViewById(R.id.tv_equipment_suggest);
        holder.btnCreateEquipmentOrder = (Button) view.findViewById(R.id.btn_create_equipment_order);
        holder.lvWxOrder = (ListViewForScrollView) view.findViewById(R.id.lv_wx_order);
        view.setTag(holder);
        // 给数据添加行为
        if (mState != 3) {
            holder.rlSuggest.setVisibility(View.VISIBLE);
            if (!(mState == 5)) {
                // Outside state 5, the create-order button shows only for an entry whose state is
                // 0, that is, one marked with femaleGroupID.
                if (groups.get(groupPosition).getState() != null && groups.get(groupPosition)
                        .getState() == 0)
                    holder.btnCreateEquipmentOrder.setVisibility(View.VISIBLE);
                else {
                    holder.btnCreateEquipmentOrder.setVisibility(View.GONE);
                }
            } else {
                // 隐藏建议输入框和建单按钮,显示已有的建议
                holder.etEquipmentSuggest.setVisibility(View.GONE);
                holder.tvHistoryEquipmentSuggest.setVisibility(View.VISIBLE);
                // In state 5 the stored remark is shown read-only in place of the input box.
                holder.tvHistoryEquipmentSuggest.setText(groups.get(groupPosition).getRemark());
                holder.btnCreateEquipmentOrder.setVisibility(View.GONE);
            }
        }
        item = groups.get(groupPosition);
        if (item != null) {
            holder.tvEquipmentZcode.setText(item.getZcode());
            holder.tvEquipmentModelcode.setText(item.getModelcode());
            // The cycle is shown with the day unit appended; a repaircycle of 30 displays as
            // "30天".
            holder.tvEquipmentRepaircycle.setText(item.getRepaircycle() + "天");
            // The order code row appears under the same rule as the group marker: non-empty oid
            // and the tab-prefixed completed label.
            if (!TextUtils.isEmpty(item.getOid()) && typeName != null && typeName.equals("\t" +
                    "已完成")) {
                holder.rlOrderZcode.setVisibility(View.VISIBLE);
                holder.tvOrderZcode.setText(item.getOrdercode());

            } else {
                holder.rlOrderZcode.setVisibility(View.GONE);
            }
            List<Pollline.XJcodeInfo> info = item.getHisRepair();
            // Past repair orders are listed only for a non-empty list; a null or empty list leaves
            // the inner ListView without an adapter.
            if (info != null && info.size() > 0) {
                XjBindWxAdapter adapter = new XjBindWxAdapter(context, info);
                holder.lvWxOrder.setAdapter(adapter);
                // 设置ListView点击事件
                holder.lvWxOrder.setOnItemClickListener((listView, itemView, position, id) -> {
                    // Opening a past order passes its id as text, the tab-prefixed completed
                    // label, type 1 and position 0, with REFRESH as the request code.
                    Bundle bundles = new Bundle();
                    // 先根据ID去查详情
                    bundles.putString("oId", info.get(position)
                            .getId() + "");
                    bundles.putString("oStateStr", "\t" + "已完成");
                    bundles.putInt("type", 1);
                    bundles.putInt("position", 0);
                    ActivityUtil.navToActivityForResultRight2Left(context, OrderDetailsActivity
                            .class, REFRESH, bundles);
                });
            }
        }
        // Every edit is copied straight into the entry's remark; cleared text is stored as ""
        // rather than null.
        holder.etEquipmentSuggest.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    groups.get(groupPosition).setRemark(s.toString());
                } else {
                    groups.get(groupPosition).setRemark("");
                }
            }
        });
        // Runs after the watcher is attached, so this call itself fires afterTextChanged and
        // writes the remark back; a null remark shows as empty text and is stored as "".
        holder.etEquipmentSuggest.setText(groups.get(groupPosition).getRemark());
        holder.btnCreateEquipmentOrder.setOnClickListener(v -> {
            // Order creation starts only when isRepair() is true, returning to the activity under
            // request code 446 with the group position in the extras; otherwise a toast reports
            // that the equipment already has a repair order.
            if (groups.get(groupPosition).isRepair()) {
                Intent intent = new Intent(context, CreateSerciveOrderActivity.class);
                intent.putExtra("id", groups.get(groupPosition).getEqid());
                intent.putExtra("bindId", mOid);
                intent.putExtra("position", groupPosition);
                context.startActivityForResult(intent, 446);
            } else {
                ToastManager.makeToast(context, "该设备已有报修工单，请核实");
            }
        });
        // Tapping the equipment code opens its details, looked up by eqid.
        holder.tvEquipmentZcode.setOnClickListener(v -> {
            Intent intent = new Intent(context, EquipmentDetailsActivity.class);
            intent.putExtra("id", groups.get(groupPosition).getEqid());
            context.startActivity(intent);
        });
        // Tapping the order code opens that order's details with type 1 and the review flag set.
        holder.tvOrderZcode.setOnClickListener(v -> {
            Intent intent = new Intent(context, OrderDetailsActivity.class);
            intent.putExtra("oId", groups.get(groupPosition).getOid());
            intent.putExtra("type", 1);
            intent.putExtra("review", true);
            context.startActivity(intent);
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setType(String type) {
        typeName = type;
        // Refreshes so visible rows re-run the label checks in both row builders.
        notifyDataSetChanged();
    }

    /**
     * 定义接口
     */
    public interface OnCheckBoxClickListener {
        public void onExpandGroup(int groupPosition);

        public void onCollapseGroup(int groupPosition);
    }

    class GroupHolder {
        RelativeLayout rv;
        TextView tvEquipmentName, tvName, tvHasOrder, tvRadioGroupState;
        ImageView ico_enter;
        RadioGroup radioGroup;
        RadioButton femaleGroupID, maleGroupID;
    }

    class ChildHolder {
        TextView tvEquipmentZcode, tvOrderZcode, tvEquipmentModelcode, tvEquipmentRepaircycle;
        TextView tvEquipmentSite, tvHistoryEquipmentSuggest;
        EditText etEquipmentSuggest;
        RelativeLayout rlSuggest, rlOrderZcode;
        Button btnCreateEquipmentOrder;
        ListViewForScrollView lvWxOrder;
    }

    /**
     * 获取巡检模型
     *
     * @return
     */
    public List<InspectionModel> getModelList() {
        // Builds one model per group in list order. isok is taken from the entry's state field,
        // which the radios set, not from its isok field; an empty groups list gives an empty
        // result.
        modelList.clear();
        for (int i = 0; i < groups.size(); i++) {
            Pollline.PollLineEquipmentLsit linedetail = this.groups.get(i);
            InspectionModel model = new InspectionModel();
            model.setEquipId(linedetail.getId());
            model.setIsok(linedetail.getState());
            model.setRemark(linedetail.getRemark());
            model.setOid(linedetail.getOid());
            modelList.add(model);
        }
        return modelList;
    }
}
