/*
 * Turns a module id into navigation. onClicModul, the OnModulClickListener callback, switches on
 * the id and opens the matching screen with ActivityUtil.navToActivityRight2Left from the context
 * given at construction. Most ids first check MySelfInfo.isVisitor and show a no-permission toast
 * to visitors instead of opening anything; ids 1 and 16 to 25 open without that check. Bundles are
 * stored by setters and read at click time, so a setter must run before the click that needs it.
 * Ids that have no case do nothing.
 */
package com.caltara.test.ewatersys.utils;

import android.content.Context;
import android.os.Bundle;

import com.caltara.test.ewatersys.activity.group.GroupAlarmActivity;
import com.caltara.test.ewatersys.activity.group.GroupAssetsActivity;
import com.caltara.test.ewatersys.activity.group.GroupEnergyActivity;
import com.caltara.test.ewatersys.activity.group.GroupOperationActivity;
import com.caltara.test.ewatersys.activity.group.GroupPharmacyActivity;
import com.caltara.test.ewatersys.activity.group.IntegratedMonitoringActivity;
import com.caltara.test.ewatersys.activity.group.PumpingMonitoringActivity;
import com.caltara.test.ewatersys.activity.home.ApproveActivity;
import com.caltara.test.ewatersys.activity.home.GisActivity;
import com.caltara.test.ewatersys.activity.home.ModelingActivity;
import com.caltara.test.ewatersys.activity.home.MyAlarmActivity;
import com.caltara.test.ewatersys.activity.home.NewEnergyManagementActivity;
import com.caltara.test.ewatersys.activity.home.OperatingCostsActivity;
import com.caltara.test.ewatersys.activity.home.PharmacyActivity;
import com.caltara.test.ewatersys.activity.home.ProductionMonitoringActivity;
import com.caltara.test.ewatersys.activity.home.ScheduleActivity;
import com.caltara.test.ewatersys.activity.home.WaterManagementActivity;
import com.caltara.test.ewatersys.activity.menu.EquipmentAssetsActivity;
import com.caltara.test.ewatersys.activity.menu.ReportActivity;
import com.caltara.test.ewatersys.activity.order.MyOrderActivity;
import com.caltara.test.ewatersys.http.APIUtils;
import com.caltara.test.ewatersys.listener.OnModulClickListener;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.monitor.view.ShowChannelActivity;
import com.caltara.test.ewatersys.pdf.PdfReportActivity;

public class ModelClickUtils implements OnModulClickListener {

    /**
     * Used for every navigation and toast, and held for the object's lifetime.
     */
    private Context context;
    /**
     * Each bundle starts null and is replaced by its setter; a click uses whatever value is
     * current when it happens.
     */
    private Bundle operationalSupervisionBundle;
    private Bundle orderBundle;
    private Bundle waterBundle;
    private Bundle energyManagementBundle;
    private Bundle pharmacyBundle;
    private Bundle approveBundle;

    /**
     * Keeps the context as given; every later click uses it both to start activities and to show
     * toasts.
     */
    public ModelClickUtils(Context context) {
        this.context = context;
    }

    public void setOperationalSupervisionBundle(Bundle operationalSupervisionBundle) {
        this.operationalSupervisionBundle = operationalSupervisionBundle;
    }

    /**
     * Must be set to a non-null bundle before id 7 or 8 is clicked, or those clicks show a
     * data-error toast.
     */
    public void setOrderBundle(Bundle orderBundle) {
        this.orderBundle = orderBundle;
    }

    /**
     * Passed to WaterManagementActivity for id 2 exactly as set, with no null check.
     */
    public void setWaterBundle(Bundle waterBundle) {
        this.waterBundle = waterBundle;
    }

    public void setEnergyManagementBundle(Bundle energyManagementBundle) {
        this.energyManagementBundle = energyManagementBundle;
    }

    public void setPharmacyBundle(Bundle pharmacyBundle) {
        this.pharmacyBundle = pharmacyBundle;
    }

    public void setApproveBundle(Bundle approveBundle) {
        this.approveBundle = approveBundle;
    }

    @Override
    public void onClicModul(int id) {
        switch (id) {
            case -1:
                // The same gate recurs below: a visitor gets the no-permission toast and no screen
                // opens.
                if (!MySelfInfo.getInstance().isVisitor()) {
                    ActivityUtil.navToActivityRight2Left(context, GisActivity.class);
                } else {
                    // After the toast the switch exits without navigating.
                    ToastManager.showShortText(context, "您没有此权限");
                }
                break;
            case 1:
                ActivityUtil.navToActivityRight2Left(context, ProductionMonitoringActivity.class);
                break;
            case 2:
                if (!MySelfInfo.getInstance().isVisitor()) {
                    ActivityUtil.navToActivityRight2Left(context, WaterManagementActivity.class, waterBundle);
                } else {
                    ToastManager.showShortText(context, "您没有此权限");
                }
                break;
            case 3:
                if (!MySelfInfo.getInstance().isVisitor()) {
                    ActivityUtil.navToActivityRight2Left(context, PharmacyActivity.class);
                } else {
                    ToastManager.showShortText(context, "您没有此权限");
                }
                break;
            case 4:
                if (!MySelfInfo.getInstance().isVisitor()) {
                    ActivityUtil.navToActivityRight2Left(context, EquipmentAssetsActivity.class);
                } else {
                    ToastManager.showShortText(context, "您没有此权限");
                }
                break;
            case 5:
                if (!MySelfInfo.getInstance().isVisitor()) {
                    ActivityUtil.navToActivityRight2Left(context, NewEnergyManagementActivity.class);
                } else {
                    ToastManager.showShortText(context, "您没有此权限");
                }
                break;
            case 6:
                if (!MySelfInfo.getInstance().isVisitor()) {
                    ActivityUtil.navToActivityRight2Left(context, OperatingCostsActivity.class);
                } else {
                    ToastManager.showShortText(context, "您没有此权限");
                }
                break;
            // Ids 7 and 8 share one branch: a non-visitor reaches MyOrderActivity only when
            // orderBundle has been set, and otherwise sees the data-error toast.
            case 7:
            case 8:
                if (!MySelfInfo.getInstance().isVisitor()) {
                    if (orderBundle != null) {
                        ActivityUtil.navToActivityRight2Left(context, MyOrderActivity.class, orderBundle);
                    } else {
                        // Shown when orderBundle is null; no screen opens.
                        ToastManager.showShortText(context, "数据出错");
                    }
                } else {
                    ToastManager.showShortText(context, "您没有此权限");
                }
                break;
            case 9:
                // When APIUtils.info reports isfactory 2, PdfReportActivity opens for everyone,
                // visitors included; any other value falls back to the gated ReportActivity.
                if (APIUtils.info.getIsfactory() == 2) {
                    ActivityUtil.navToActivityRight2Left(context, PdfReportActivity.class);
                } else {
                    if (!MySelfInfo.getInstance().isVisitor()) {
                        ActivityUtil.navToActivityRight2Left(context, ReportActivity.class);

                    } else {
                        ToastManager.showShortText(context, "您没有此权限");
                    }
                }
                break;
            case 10:
                if (!MySelfInfo.getInstance().isVisitor()) {
                    // A new bundle with type "1" is built on each click and passed to
                    // MyAlarmActivity.
                    Bundle alarmBundle = new Bundle();
                    alarmBundle.putString("type", "1");
                    ActivityUtil.navToActivityRight2Left(context, MyAlarmActivity.class, alarmBundle);
                } else {
                    ToastManager.showShortText(context, "您没有此权限");
                }
                break;
            // 待我审批
            case 13:
                if (!MySelfInfo.getInstance().isVisitor()) {
                    ActivityUtil.navToActivityRight2Left(context, ApproveActivity.class);
                } else {
                    ToastManager.showShortText(context, "您没有此权限");
                }
                break;
            // 工艺模拟
            case 15:
                if (!MySelfInfo.getInstance().isVisitor()) {
                    ActivityUtil.navToActivityRight2Left(context, ModelingActivity.class);
                } else {
                    ToastManager.showShortText(context, "您没有此权限");
                }
                break;
            // Ids 16 to 25 open their screens without any visitor check.
            case 16:
                ActivityUtil.navToActivityRight2Left(context, ShowChannelActivity.class);
                break;
            // 人员调度
            case 17:
                ActivityUtil.navToActivityRight2Left(context, ScheduleActivity.class);
                break;
            // 一体化监测
            case 18:
                ActivityUtil.navToActivityRight2Left(context, IntegratedMonitoringActivity.class);
                break;
            // 泵站监测
            case 19:
                // Ids 19 and 20 open the same PumpingMonitoringActivity and differ only in the
                // type extra: "0" for 19 and "1" for 20.
                Bundle pumpingBundle = new Bundle();
                pumpingBundle.putString("type", "0");
                ActivityUtil.navToActivityRight2Left(context, PumpingMonitoringActivity.class, pumpingBundle);
                break;
            // 管网监测
            case 20:
                Bundle pipelineBundle = new Bundle();
                pipelineBundle.putString("type", "1");
                ActivityUtil.navToActivityRight2Left(context, PumpingMonitoringActivity.class, pipelineBundle);
                break;
            case 21:
                // Ids 21 to 25 each open one group screen with no extras: pharmacy, operation,
                // assets, energy and alarm, in that order.
                ActivityUtil.navToActivityRight2Left(context, GroupPharmacyActivity.class);
                break;
            case 22:
                ActivityUtil.navToActivityRight2Left(context, GroupOperationActivity.class);
                break;
            case 23:
                ActivityUtil.navToActivityRight2Left(context, GroupAssetsActivity.class);
                break;
            case 24:
                ActivityUtil.navToActivityRight2Left(context, GroupEnergyActivity.class);
                break;
            case 25:
                ActivityUtil.navToActivityRight2Left(context, GroupAlarmActivity.class);
                break;
        }
    }
}
