/*
 * Reuses the base tab adapter unchanged with plain strings, whose text comes from the default
 * nameAt.
 */
package com.caltara.test.ewatersys.adapter.group;

import android.content.Context;

import java.util.List;

/**
 * 生产设备历史数据的分组标题，与ProductionEquipmentItemAdapter相同的名称标签
 */
public class ProducHistoryTitleAdapter extends ProductionEquipmentItemAdapter {

    public ProducHistoryTitleAdapter(Context context, List<String> data) {
        super(context, data);
    }
}
