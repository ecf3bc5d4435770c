/*
 * Shows equipment-stop records in the platform's one-line list row, where ArrayAdapter fills each
 * row with the item's toString text.
 */
package com.caltara.test.ewatersys.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.caltara.test.ewatersys.model.AssetManagement;

import java.util.List;

/**
 * 设备停机记录列表（EquipmentDetailsActivity只声明了字段，尚未使用）
 */
public class EquipmentStopAdapter extends ArrayAdapter<AssetManagement.ResultBean.EquipopStop> {

    public EquipmentStopAdapter(Context context, List<AssetManagement.ResultBean.EquipopStop> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }
}
