/*
 * Shows energy equipment types as selectable name tabs. It keeps a typed reference to the same
 * list it passes to the base adapter, so nameAt can read each type's name.
 */
package com.caltara.test.ewatersys.adapter.group;

import android.content.Context;

import com.caltara.test.ewatersys.model.group.EnergyEquipTypeInfo;

import java.util.List;

/**
 * 能耗设备类型，单选；多选的设备列表见EnergyEquipTypeByIdsAdapter
 */
public class EnergyEquipTypeAdapter extends ProductionEquipmentItemAdapter {
    private List<EnergyEquipTypeInfo.EnergyEquipTypeResult.EnergyEquipTypeData> data;

    public EnergyEquipTypeAdapter(Context context, List<EnergyEquipTypeInfo.EnergyEquipTypeResult.EnergyEquipTypeData> data) {
        super(context, data);
        this.data = data;
        // 默认选中第一个类型，与页面自动加载第一个类型的设备一致
        setSelectorPosition(0);
    }

    /**
     * Reads the name field instead of the base adapter's toString of the element.
     */
    @Override
    protected String nameAt(int position) {
        return data.get(position).getName();
    }
}
