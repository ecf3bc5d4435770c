/*
 * Connects the six view fields of GroupAssetsActivity to its layout and releases them again. The
 * one-argument constructor searches the activity's decor view. The two-argument one looks up each
 * id under source and casts it to the field's type, and Utils.findRequiredViewAsType throws when a
 * view is missing, naming the field in its message. unbind clears the stored target first and then
 * every field, so calling it a second time throws IllegalStateException.
 */
package com.caltara.test.ewatersys.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltara.test.ewatersys.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;

public class GroupAssetsActivity_ViewBinding implements Unbinder {
    private GroupAssetsActivity target;

    @UiThread
    public GroupAssetsActivity_ViewBinding(GroupAssetsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GroupAssetsActivity_ViewBinding(GroupAssetsActivity target, View source) {
        this.target = target;

        target.benDownload = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'benDownload'", Button.class);
        target.btnStartTimes = Utils.findRequiredViewAsType(source, R.id.btn_start_times, "field 'btnStartTimes'", Button.class);
        target.btnStopTimes = Utils.findRequiredViewAsType(source, R.id.btn_stop_times, "field 'btnStopTimes'", Button.class);
        target.assestHorizontalBar = Utils.findRequiredViewAsType(source, R.id.assest_horizontal_bar, "field 'assestHorizontalBar'", HorizontalBarChart.class);
        target.lcvAssestCount = Utils.findRequiredViewAsType(source, R.id.lcv_assest_count, "field 'lcvAssestCount'", PieChart.class);
        target.rvUseParamacy = Utils.findRequiredViewAsType(source, R.id.rv_use_paramacy, "field 'rvUseParamacy'", BarChart.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupAssetsActivity target = this.target;
        // The target field serves as the bound flag, and clearing it before the view fields makes
        // a repeated unbind fail at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.benDownload = null;
        target.btnStartTimes = null;
        target.btnStopTimes = null;
        target.assestHorizontalBar = null;
        target.lcvAssestCount = null;
        target.rvUseParamacy = null;
    }
}
