/*
 * Connects GroupEnergyActivity's view fields to the views with matching ids, and later clears
 * them. The one-argument constructor searches the activity's decor view, while the two-argument
 * one searches any given root. Each lookup fails if the id is missing or has another type, and
 * names the field in its message. unbind may run only once: it clears the stored target first, and
 * a second call throws IllegalStateException.
 */
package com.caltara.test.ewatersys.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltara.test.ewatersys.R;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

public class GroupEnergyActivity_ViewBinding implements Unbinder{
    private GroupEnergyActivity target;

    @UiThread
    public GroupEnergyActivity_ViewBinding(GroupEnergyActivity target) {
        // Uses the window's whole view tree as the search root.
        this(target, target.getWindow().getDecorView() );
    }

    @UiThread
    public GroupEnergyActivity_ViewBinding(GroupEnergyActivity target, View source) {
        this.target = target;

        target.benDownload = Utils.findRequiredViewAsType(source,R.id.btn_download, "field 'benDownload'", Button.class);
        target.btnStartTimes = Utils.findRequiredViewAsType( source, R.id.btn_start_times, "field 'btnStartTimes'", Button.class);
        target.btnStopTimes = Utils.findRequiredViewAsType( source, R.id.btn_stop_times, "field 'btnStopTimes'", Button.class);
        target.assestHorizontalBar=Utils.findRequiredViewAsType( source, R.id.assest_horizontal_bar, "field 'assestHorizontalBar'", HorizontalBarChart.class );
        target.lcElectricityConsumption=Utils.findRequiredViewAsType( source, R.id.lc_electricity_consumption, "field 'lcElectricityConsumption'", LineChart.class );
        target.lcWaterPrice= Utils.findRequiredViewAsType( source, R.id.lc_water_price,"field 'lcWaterPrice'", LineChart.class );
        target.lcvAssestCount = Utils.findRequiredViewAsType( source, R.id.lcv_assest_count, "field 'lcvAssestCount'", PieChart.class );
    }

    @CallSuper
    @Override
    public void unbind() {
        GroupEnergyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields is what makes a repeated unbind fail at the check
        // above.
        this.target = null;
        target.benDownload=null;
        target.btnStartTimes=null;
        target.btnStopTimes=null;
        target.assestHorizontalBar=null;
        target.lcElectricityConsumption=null;
        target.lcWaterPrice=null;
        target.lcvAssestCount=null;
    }
}
