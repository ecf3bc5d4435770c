/*
 * Binds a list of equipment data rows to a RecyclerView, with one icon and name per row and one
 * highlighted row. onBindViewHolder picks each icon from three facts about the row: whether the
 * mill is open, whether its alarm flag is set, and whether the alarm level is 2 or 3. The
 * equipment type at equipPosition decides where the icon comes from. When that type's twolist is
 * non-empty, the icon is loaded from the list through Glide; otherwise a built-in mipmap is used.
 * setOperatingList swaps the rows and refreshes, while setEquipPosition and setSelectIndex only
 * store their value and take effect on the next bind.
 */
package com.caltara.test.ewatersys.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.Production;
import com.caltara.test.ewatersys.model.ProdutionEpuipDetails;

import java.util.Collections;
import java.util.List;

public class PumpAdapter extends RecyclerView.Adapter<PumpAdapter.ViewHolder> {
    /**
     * Row position drawn with the highlight background. It starts at 0, so the first row is
     * highlighted until setSelectIndex is called.
     */
    private int selectIndex;
    /**
     * Index into equiptype whose twolist supplies the icons. It must stay within that list's
     * range, which for the two-argument constructor means only 0.
     */
    private int equipPosition = 0;
    private List<ProdutionEpuipDetails.ResultBean.Data> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    private MyItemClickListener mListener;
    /**
     * Only the entry at equipPosition is read during binding.
     */
    private List<Production.ResultBean.Equiptype> equiptype;

    /**
     * Without equipment types, one type with no icons stands in, so every row gets the built-in
     * icons.
     */
    public PumpAdapter(Context context, List<ProdutionEpuipDetails.ResultBean.Data> list) {
        this.equiptype = Collections.singletonList(new Production.ResultBean.Equiptype());
        this.mContext = context;
        this.mList = list;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The equiptype list is kept as given and indexed by equipPosition on every bind, so it must
     * hold at least equipPosition + 1 entries.
     */
    public PumpAdapter(Context context, List<ProdutionEpuipDetails.ResultBean.Data> list,List<Production.ResultBean.Equiptype> equiptype) {
        this.equiptype=equiptype;
        this.mContext = context;
        this.mList = list;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(MyItemClickListener myItemClickListener){
        mListener = myItemClickListener;
    }

    /**
     * Stores the type index without refreshing, so visible rows switch icons only after the caller
     * triggers a rebind.
     */
    public void setEquipPosition(int position) {
        this.equipPosition = position;
    }

    /**
     * Replaces the row list and redraws every row; the new list's size becomes the item count.
     */
    public void setOperatingList(List<ProdutionEpuipDetails.ResultBean.Data> parms) {// 运行中
        mList = parms;
        notifyDataSetChanged();
    }

    /**
     * The first argument is the adapter position of the tapped row, not a data id.
     */
    public interface MyItemClickListener {
        void OnItemClickListener(int id, View view);
    }

    @Override
    public PumpAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row keeps its layout params and
        // RecyclerView adds it itself.
        View view = mInflater.inflate(R.layout.item_equip_mills, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final PumpAdapter.ViewHolder holder, final int position) {
        // twolist slots: a running pump uses 0 (no alarm or any other level), 1 (level 2) and 2
        // (level 3). A stopped pump uses 3 (no alarm or any other level), 4 (level 2) and 5 (level 3).
        ProdutionEpuipDetails.ResultBean.Data data = mList.get(position);
        // A null open flag skips both branches below and goes to the last else, which draws the
        // same icons as a stopped pump.
        if (data.getMillIsOpen() != null) {
            if (data.getMillIsOpen()) {
                // A null alarm flag counts as no alarm, so the row shows its plain running icon.
                if (data.getParamIsPerAlarm() != null && data.getParamIsPerAlarm()) {
                    if (3 == data.getParamAlarmLevel()) {

                        // Any non-empty twolist switches the icon to Glide. For example, a running
                        // row with alarm level 3 loads slot 2, while a null or empty list falls
                        // back to pump_open_red.
                        if (equiptype.get(equipPosition).getTwolist() != null && equiptype.get(equipPosition).getTwolist().size() > 0) {
                            Glide.with(mContext).load(equiptype.get(equipPosition).getTwolist().get(2))
                                    .into(holder.ivIcon);
                        } else {
                            holder.ivIcon.setImageResource(R.mipmap.pump_open_red);
                        }
                    } else if (2 == data.getParamAlarmLevel()) {

                        if (equiptype.get(equipPosition).getTwolist() != null && equiptype.get(equipPosition).getTwolist().size() > 0) {
                            Glide.with(mContext).load(equiptype.get(equipPosition).getTwolist().get(1))
                                    .into(holder.ivIcon);
                        } else {
                            holder.ivIcon.setImageResource(R.mipmap.pump_open_yellow);
                        }
                    } else {

                        // An alarm flag with any level other than 2 or 3, for example 1, gets the
                        // same slot 0 or pump_open as a quiet running pump.
                        if (equiptype.get(equipPosition).getTwolist() != null && equiptype.get(equipPosition).getTwolist().size() > 0) {
                            Glide.with(mContext).load(equiptype.get(equipPosition).getTwolist().get(0))
                                    .into(holder.ivIcon);
                        } else {
                            holder.ivIcon.setImageResource(R.mipmap.pump_open);
                        }
                    }
                } else  {

                    // A running pump with no alarm flag gets slot 0, or pump_open without a
                    // twolist.
                    if (equiptype.get(equipPosition).getTwolist() != null && equiptype.get(equipPosition).getTwolist().size() > 0) {
                        Glide.with(mContext).load(equiptype.get(equipPosition).getTwolist().get(0))
                                .into(holder.ivIcon);
                    } else {
                        holder.ivIcon.setImageResource(R.mipmap.pump_open);
                    }
                }
            } else {
                // Stopped pump: no alarm and any level other than 2 or 3 use slot 3 or pump_close.
                if (data.getParamIsPerAlarm() != null && data.getParamIsPerAlarm()) {
                    if (3 == data.getParamAlarmLevel()) {

                        if (equiptype.get(equipPosition).getTwolist() != null && equiptype.get(equipPosition).getTwolist().size() > 0) {
                            Glide.with(mContext).load(equiptype.get(equipPosition).getTwolist().get(5))
                                    .into(holder.ivIcon);
                        } else {
                            holder.ivIcon.setImageResource(R.mipmap.pump_close_red);
                        }
                    } else if (2 == data.getParamAlarmLevel()) {

                        // For example, a stopped row with alarm level 2 loads slot 4, or
                        // pump_close_yellow without a twolist.
                        if (equiptype.get(equipPosition).getTwolist() != null && equiptype.get(equipPosition).getTwolist().size() > 0) {
                            Glide.with(mContext).load(equiptype.get(equipPosition).getTwolist().get(4))
                                    .into(holder.ivIcon);
                        } else {
                            holder.ivIcon.setImageResource(R.mipmap.pump_close_yellow);
                        }
                    } else {

                        if (equiptype.get(equipPosition).getTwolist() != null && equiptype.get(equipPosition).getTwolist().size() > 0) {
                            Glide.with(mContext).load(equiptype.get(equipPosition).getTwolist().get(3))
                                    .into(holder.ivIcon);
                        } else {
                            holder.ivIcon.setImageResource(R.mipmap.pump_close);
                        }
                    }
                } else {

                    if (equiptype.get(equipPosition).getTwolist() != null && equiptype.get(equipPosition).getTwolist().size() > 0) {
                        Glide.with(mContext).load(equiptype.get(equipPosition).getTwolist().get(3))
                                .into(holder.ivIcon);
                    } else {
                        holder.ivIcon.setImageResource(R.mipmap.pump_close);
                    }
                }
            }
        } else {
            // Same choice as the stopped branch: level 3 gives slot 5 or pump_close_red, level 2
            // gives slot 4 or pump_close_yellow, and anything else gives slot 3 or pump_close.
            if (data.getParamIsPerAlarm() != null && data.getParamIsPerAlarm()) {
                if (3 == data.getParamAlarmLevel()) {

                    if (equiptype.get(equipPosition).getTwolist() != null && equiptype.get(equipPosition).getTwolist().size() > 0) {
                        Glide.with(mContext).load(equiptype.get(equipPosition).getTwolist().get(5))
                                .into(holder.ivIcon);
                    } else {
                        holder.ivIcon.setImageResource(R.mipmap.pump_close_red);
                    }
                } else if (2 == data.getParamAlarmLevel()) {

                    if (equiptype.get(equipPosition).getTwolist() != null && equiptype.get(equipPosition).getTwolist().size() > 0) {
                        Glide.with(mContext).load(equiptype.get(equipPosition).getTwolist().get(4))
                                .into(holder.ivIcon);
                    } else {
                        holder.ivIcon.setImageResource(R.mipmap.pump_close_yellow);
                    }
                } else {

                    if (equiptype.get(equipPosition).getTwolist() != null && equiptype.get(equipPosition).getTwolist().size() > 0) {
                        Glide.with(mContext).load(equiptype.get(equipPosition).getTwolist().get(3))
                                .into(holder.ivIcon);
                    } else {
                        holder.ivIcon.setImageResource(R.mipmap.pump_close);
                    }
                }
            } else {

                if (equiptype.get(equipPosition).getTwolist() != null && equiptype.get(equipPosition).getTwolist().size() > 0) {
                    Glide.with(mContext).load(equiptype.get(equipPosition).getTwolist().get(3))
                            .into(holder.ivIcon);
                } else {
                    holder.ivIcon.setImageResource(R.mipmap.pump_close);
                }
            }
        }
        // Both branches set a background, so a recycled holder never keeps the highlight of the
        // row it showed before.
        if (selectIndex == position) {
            // 选中
            holder.linearLayout.setBackgroundResource(R.color.content_font_color2);
        } else {
            // 未选中
            holder.linearLayout.setBackgroundColor(Color.WHITE);
        }
        // Null or empty names show as "--".
        holder.tvValue.setText(TextUtils.isEmpty(data.getName()) ? "--" : data.getName());
        // A new listener on every bind ties the tap to this position. mListener is called without
        // a null check, so setOnItemClickListener must run before the first tap.
        holder.ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.OnItemClickListener(position,holder.ivIcon);
            }
        });
    }

    /**
     * Looks up the icon, name and background container once per holder, so binding only sets their
     * content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvValue;
        LinearLayout linearLayout;

        public ViewHolder(View view) {
            super(view);
            ivIcon = (ImageView) view.findViewById(R.id.iv_pump_icon);
            tvValue = (TextView) view.findViewById(R.id.tv_pump_value);
            linearLayout = (LinearLayout) view.findViewById(R.id.line);
        }
    }

    @Override
    public int getItemCount() {
        // mList is read directly, so it must not be null while the adapter is attached.
        return mList.size();
    }


    /**
     * Stores the highlighted position only; the background change shows after the caller refreshes
     * the list.
     */
    public void setSelectIndex(int select) {
        this.selectIndex = select;
    }
}
