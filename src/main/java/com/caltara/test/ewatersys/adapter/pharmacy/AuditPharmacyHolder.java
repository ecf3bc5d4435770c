/*
 * Holds the views of one audit list row, found once when the holder is built. They are a layout
 * around the top name line, that name, the audit state badge, a second name line, a time line and
 * the clickable row container. AuditPharmacyItemAdapter hides the first layout for some types and
 * puts its click listener on the container.
 */
package com.caltara.test.ewatersys.adapter.pharmacy;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;

class AuditPharmacyHolder extends RecyclerView.ViewHolder{
    LinearLayout auditPhacmaryPdcLl;
    TextView auditPharmacyPdcName;
    TextView auditPharmacyState;
    TextView auditPharmacyName;
    TextView auditPharmacyTime;
    LinearLayout group;
    public AuditPharmacyHolder(@NonNull View itemView) {
        super(itemView);
        auditPhacmaryPdcLl=itemView.findViewById(R.id.audit_pharmacy_pdc_name_ll);
        auditPharmacyPdcName=itemView.findViewById(R.id.audit_pharmacy_pdc_name);
        auditPharmacyState=itemView.findViewById(R.id.audit_pharmacy_state);
        auditPharmacyName=itemView.findViewById(R.id.audit_pharmacy_name);
        auditPharmacyTime=itemView.findViewById(R.id.audit_pharmacy_time);
        group=itemView.findViewById(R.id.audit_pharmacy_group);
    }
}
