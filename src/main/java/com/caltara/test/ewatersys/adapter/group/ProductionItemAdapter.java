/*
 * Shows the parameter names of real-time pumping data as tabs. It keeps a typed copy of the list
 * reference so nameAt can read each entry's name.
 */
package com.caltara.test.ewatersys.adapter.group;

import android.content.Context;

import com.caltara.test.ewatersys.model.group.PupmingRealTimeInfo;

import java.util.List;

/**
 * 一排参数名称，选中的参数高亮
 */
public class ProductionItemAdapter extends ProductionEquipmentItemAdapter {
    private List<PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData.PupmingRealTimeList> data;

    public ProductionItemAdapter(Context context, List<PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData.PupmingRealTimeList> data) {
        super(context, data);
        this.data = data;
    }

    /**
     * Uses the entry's name in place of the base toString text.
     */
    @Override
    protected String nameAt(int position) {
        return data.get(position).getName();
    }
}
