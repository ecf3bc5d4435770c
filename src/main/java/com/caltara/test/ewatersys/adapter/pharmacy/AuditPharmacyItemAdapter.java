/*
 * Binds the audit list, where type picks the content. Types 2 and 4 hide the top line and show a
 * unit name and collection time. Other types read dtype to show either a unit with its drug names
 * joined, or a single drug with its operation kind, plus a formatted creation time. Each row then
 * gets its audit state badge, and a tap on the row reports its position to the listener.
 */
package com.caltara.test.ewatersys.adapter.pharmacy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.pharmacy.GetAllAuditUseInfo;
import com.caltara.test.ewatersys.utils.DateUtils;

import java.text.ParseException;
import java.util.List;

public class AuditPharmacyItemAdapter extends RecyclerView.Adapter<AuditPharmacyHolder> {
    private Context context;
    private List<GetAllAuditUseInfo.GetAllAuditUseResultInfo.GetAllAuditUseDataInfo> data;
    private int type;

    public AuditPharmacyItemAdapter(Context context, List<GetAllAuditUseInfo.GetAllAuditUseResultInfo.GetAllAuditUseDataInfo> data, int type) {
        this.type = type;
        this.data = data;
        this.context = context;

    }

    /**
     * Optional; taps are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;
    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public AuditPharmacyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_audit_pharmacy_item_view, viewGroup, false);
        AuditPharmacyHolder auditPharmacyHolder = new AuditPharmacyHolder(view);
        return auditPharmacyHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull AuditPharmacyHolder auditPharmacyHolder, final int position) {
        if (type == 2 || type == 4) {
            auditPharmacyHolder.auditPhacmaryPdcLl.setVisibility(View.GONE);
            // Collecttime is shown as the bean returns it, while the other types format createtime
            // below.
            auditPharmacyHolder.auditPharmacyName.setText("工艺单元: " + data.get(position).getName());
            auditPharmacyHolder.auditPharmacyTime.setText("时间: " + data.get(position).getCollecttime());
        } else {
            if (data.get(position).getDtype() == 0) {
                auditPharmacyHolder.auditPharmacyPdcName.setText("工艺单元: " + data.get(position).getName());
                StringBuilder drugNameStr = new StringBuilder();
                List<String> dataNameList = data.get(position).getNameList();
                // Names are joined with commas and no spaces, e.g. ["A","B","C"] gives "A,B,C"; a
                // null or empty list leaves only the label.
                if (dataNameList != null && dataNameList.size() > 0) {
                    for (int i = 0; i < dataNameList.size(); i++) {
                        drugNameStr.append(dataNameList.get(i));
                        if (i < dataNameList.size() - 1) {
                            drugNameStr.append(",");
                        }
                    }
                }
                auditPharmacyHolder.auditPharmacyName.setText("药剂名称: " + drugNameStr.toString());
            } else {
                auditPharmacyHolder.auditPharmacyPdcName.setText( "药剂名称: " + data.get(position).getName());
                // A dtype of 1 is shown as a stock count, and any dtype other than 0 or 1 is shown
                // as stock-in.
                if (data.get(position).getDtype() == 1) {
                    auditPharmacyHolder.auditPharmacyName.setText("操作类型: 盘点");
                } else {
                    auditPharmacyHolder.auditPharmacyName.setText("操作类型: 入库");
                }
            }
            try {
                // Formatted as year-month-day with 24-hour time. A ParseException only prints its
                // trace and leaves the line's earlier text in place.
                auditPharmacyHolder.auditPharmacyTime.setText("时间: "+ DateUtils.long2String(data.get(position).getCreatetime(),"yyyy-MM-dd HH:mm:ss"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // 审核状态 1-驳回 2-已审核
        int state = data.get(position).getState();
        // Only states 1 and 2 set the badge text and background.
        if (state == 1) {
            auditPharmacyHolder.auditPharmacyState.setText("驳回");
            auditPharmacyHolder.auditPharmacyState.setBackground(context.getResources().getDrawable(R.drawable.audit_pharmacy_red_shape));
        } else if (state == 2) {
            auditPharmacyHolder.auditPharmacyState.setText("已审核");
            auditPharmacyHolder.auditPharmacyState.setBackground(context.getResources().getDrawable(R.drawable.audit_pharmacy_gray_shape));
        }
        //item点击事件
        auditPharmacyHolder.group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Reports the position captured at this bind; each bind sets a new listener on
                    // the row.
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
