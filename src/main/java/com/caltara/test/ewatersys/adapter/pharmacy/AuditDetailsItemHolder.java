/*
 * Holds the four text columns of one audit detail row, looked up once when the holder is built, so
 * AuditDetailsItemAdapter can fill and recolor them on each bind without searching the row's views
 * again.
 */
package com.caltara.test.ewatersys.adapter.pharmacy;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;

class AuditDetailsItemHolder extends RecyclerView.ViewHolder{
    TextView tvAuditDetailsItemOne;
    TextView tvAuditDetailsItemTwo;
    TextView tvAuditDetailsItemThree;
    TextView tvAuditDetailsItemFour;
    public AuditDetailsItemHolder(@NonNull View itemView) {
        super(itemView);

        tvAuditDetailsItemOne=itemView.findViewById(R.id.audit_details_item_one_tv);
        tvAuditDetailsItemTwo=itemView.findViewById(R.id.audit_details_item_two_tv);
        tvAuditDetailsItemThree=itemView.findViewById(R.id.audit_details_item_three_tv);
        tvAuditDetailsItemFour=itemView.findViewById(R.id.audit_details_item_four_tv);
    }
}
