/*
 * Binds audit detail rows into four text columns, choosing the fields by type. Types 1 and 3 show
 * a drug's name, used amount, standard amount and remaining amount. Any other type shows a
 * parameter's name, current value, ideal value and a yes/no overproof mark. Null values show as
 * "--". Columns two and four turn red to flag an excess, and their starting colors are saved from
 * the first inflated row so a recycled row can return to them.
 */
package com.caltara.test.ewatersys.adapter.pharmacy;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.pharmacy.GetDetailByIdInfo;

import java.util.List;

public class AuditDetailsItemAdapter extends RecyclerView.Adapter<AuditDetailsItemHolder> {

    private Context context;
    private List<GetDetailByIdInfo.GetDetailByIdResultInfo.GetDetailByIdDataInfo> data;
    /**
     * Picks the column set in onBindViewHolder: 1 and 3 give the drug columns, and every other
     * value gives the parameter columns.
     */
    private int type;
    /**
     * Text colors of columns two and four as the layout first sets them, used to undo the red on
     * recycled rows.
     */
    private ColorStateList defaultTwoColors;
    private ColorStateList defaultFourColors;

    public AuditDetailsItemAdapter(Context context, List<GetDetailByIdInfo.GetDetailByIdResultInfo.GetDetailByIdDataInfo> data, int type) {
        this.context = context;
        this.data = data;
        this.type = type;

    }


    @NonNull
    @Override
    public AuditDetailsItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_audit_details_item, viewGroup, false);
        AuditDetailsItemHolder auditDetailsItemHolder = new AuditDetailsItemHolder(view);
        // Captured only from the first holder, before any bind has recolored it, so the saved
        // colors are the layout's own.
        if (defaultTwoColors == null) {
            defaultTwoColors = auditDetailsItemHolder.tvAuditDetailsItemTwo.getTextColors();
            defaultFourColors = auditDetailsItemHolder.tvAuditDetailsItemFour.getTextColors();
        }
        return auditDetailsItemHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AuditDetailsItemHolder auditDetailsItemHolder, int position) {
        if (type == 1 || type == 3) {

            //名称
            if (!TextUtils.isEmpty(data.get(position).getName())) {
                auditDetailsItemHolder.tvAuditDetailsItemOne.setText(data.get(position).getName());
            }

            //用药量
            if (data.get(position).getOpercount() == null) {
                auditDetailsItemHolder.tvAuditDetailsItemTwo.setText("--");
            } else {
                auditDetailsItemHolder.tvAuditDetailsItemTwo.setText(String.valueOf(data.get(position).getOpercount()));
            }

            //标准用量
            if (data.get(position).getNextexpend() == null) {
                auditDetailsItemHolder.tvAuditDetailsItemThree.setText("--");
            } else {
                auditDetailsItemHolder.tvAuditDetailsItemThree.setText(String.valueOf(data.get(position).getNextexpend()));
            }

            //用量超标
            if (data.get(position).getOpercount() != null && data.get(position).getNextexpend() != null && data.get(position).getOpercount() > data.get(position).getNextexpend()) {
                // Red only when both amounts are present and the used amount exceeds the standard,
                // e.g. 12.5 against 10. Equal amounts, or a missing value, take the saved default
                // color.
                auditDetailsItemHolder.tvAuditDetailsItemTwo.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                auditDetailsItemHolder.tvAuditDetailsItemTwo.setTextColor(defaultTwoColors);
            }

            //余量
            if (data.get(position).getRemain() == null) {
                auditDetailsItemHolder.tvAuditDetailsItemFour.setText("--");
            } else {
                auditDetailsItemHolder.tvAuditDetailsItemFour.setText(String.valueOf(data.get(position).getRemain()));
            }
        } else {
            //字段名称
            if (data.get(position).getParamname() == null) {
                auditDetailsItemHolder.tvAuditDetailsItemOne.setText("--");
            } else {
                auditDetailsItemHolder.tvAuditDetailsItemOne.setText(data.get(position).getParamname());
            }

            //当前值
            if (data.get(position).getVal() == null) {
                auditDetailsItemHolder.tvAuditDetailsItemTwo.setText("--");
            } else {
                auditDetailsItemHolder.tvAuditDetailsItemTwo.setText(String.valueOf(data.get(position).getVal()));
            }

            //理想值
            if (data.get(position).getNorm() == null) {
                auditDetailsItemHolder.tvAuditDetailsItemThree.setText("--");
            } else {
                auditDetailsItemHolder.tvAuditDetailsItemThree.setText(String.valueOf(data.get(position).getNorm()));
            }

            //是否超标
            if (data.get(position).isOverproof()) {
                // An overproof row shows both the mark and the current value in red. Otherwise
                // both return to their saved colors, which a recycled row that was red needs.
                auditDetailsItemHolder.tvAuditDetailsItemFour.setText("是");
                auditDetailsItemHolder.tvAuditDetailsItemFour.setTextColor(context.getResources().getColor(R.color.red));
                auditDetailsItemHolder.tvAuditDetailsItemTwo.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                auditDetailsItemHolder.tvAuditDetailsItemFour.setText("否");
                auditDetailsItemHolder.tvAuditDetailsItemFour.setTextColor(defaultFourColors);
                auditDetailsItemHolder.tvAuditDetailsItemTwo.setTextColor(defaultTwoColors);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The rows come straight from the list passed in, so a change to that list shows only
        // after the adapter is notified.
        return data.size();
    }
}
