/*
 * Keeps a short "recently opened modules" list for the home screen. ModulesManager lists each
 * module's ID, label, icon and the Activity class to open. browsModule passes a module to
 * checkModule, which updates the static in-memory list mModules, newest first with at most four
 * entries. When that list changes, it is written as Gson JSON into the "recently_open"
 * SharedPreferences under a key tied to the user's eid. recentlyModules and hasModule read that
 * stored JSON back, and clearModule empties both the memory copy and the stored value.
 */
package com.caltara.test.ewatersys.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.home.ApproveActivity;
import com.caltara.test.ewatersys.activity.home.EnergyManagementActivity;
import com.caltara.test.ewatersys.activity.home.GisActivity;
import com.caltara.test.ewatersys.activity.home.MyAlarmActivity;
import com.caltara.test.ewatersys.activity.home.OperatingCostsActivity;
import com.caltara.test.ewatersys.activity.home.PharmacyActivity;
import com.caltara.test.ewatersys.activity.home.ProductionMonitoringActivity;
import com.caltara.test.ewatersys.activity.home.TechnologyCorridorActivity;
import com.caltara.test.ewatersys.activity.home.WaterManagementActivity;
import com.caltara.test.ewatersys.activity.menu.EquipmentAssetsActivity;
import com.caltara.test.ewatersys.activity.menu.ReportActivity;
import com.caltara.test.ewatersys.activity.order.MyOrderActivity;
import com.caltara.test.ewatersys.activity.post.EasyWayActivity;
import com.caltara.test.ewatersys.activity.post.TalkAboutTheDayActivity;
import com.caltara.test.ewatersys.activity.post.WaterCultureActivity;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.monitor.view.ShowChannelActivity;
import com.caltara.test.ewatersys.pdf.PdfReportActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 最近访问模块管理器
 */

public class RecentlyManager {

/**
 * Computed once, when the class is first initialized, from the eid MySelfInfo holds at that
 * moment. A later change of eid does not change this key unless it is reassigned.
 */
public static String RECENTLY_KEY = "recently_key"+ MySelfInfo.getInstance().getEid();
    /**
     * Static and shared across callers, newest entry at index 0. It is never loaded from
     * preferences, so browsModule writes only what has been added since the list was last null or
     * cleared.
     */
    public static ArrayList<ModulesManager> mModules;
    /**
     * 模块管理
     */

    public enum ModulesManager{
        /**
         * Gson writes enum values by constant name, so these IDs are not part of the stored JSON.
         * The IDs are also not unique: 1011 and 1012 are each used by two constants.
         */
        OPERATION_PRODUCTION(1001, "生产监控", R.mipmap.opration_production, ProductionMonitoringActivity.class),
        OPERATION_WATER(1002, "水质管理", R.mipmap.opration_water, WaterManagementActivity.class),
        OPERATION_MODIFIER(1003, "药剂", R.mipmap.opration_modifier, PharmacyActivity.class),
        OPERATING_COSTS(1004, "运营成本", R.mipmap.opration_cost, OperatingCostsActivity.class),
        OPERATION_POLICE(1005, "报警及事件", R.mipmap.operation_plice, MyAlarmActivity.class),
        ENERGY_MANAGEMENT(1006, "能耗管理", R.mipmap.operation_energy, EnergyManagementActivity.class),
        OPERATION_ASSETS(1007, "资产管理", R.mipmap.zicanguanli, EquipmentAssetsActivity.class),
        OPERATION_MYORDER(1008, "我的工单", R.mipmap.mygongdan, MyOrderActivity.class),
        OPERATION_REPORT(1009, "报告生成", R.mipmap.portrait_analysis_pressed, ReportActivity.class),
        OPERATION_REPORT_PDF(10091, "报告生成", R.mipmap.portrait_analysis_pressed, PdfReportActivity.class),
        OPERATION_GIS(1010, "GIS", R.mipmap.gis, GisActivity.class),
        OPERATION_APPROVE(1011,"水厂运行情况",R.mipmap.water_manager,ApproveActivity.class),
        OPERATING_MOITORING(1012,"实时监控",R.mipmap.moitoring,ShowChannelActivity.class),
        HYDROSPHERE_TECHNOLOGY(1011,"技术长廊",R.mipmap.hydrosphere_technical,TechnologyCorridorActivity.class),
        HYDROSPHERE_WATER(1012,"水文化",R.mipmap.hydrosphere_water,WaterCultureActivity.class),
        HYDROSPHERE_EASY(1013,"易之道",R.mipmap.hydrosphere_easy,EasyWayActivity.class),
        HYDROSPHERE_TALK(1014,"谈天说地",R.mipmap.hydrosphere_talk,TalkAboutTheDayActivity.class);
        private ModulesManager(int id, String name, int icon, Class cls) {
            this.id = id;
            this.icon = icon;
            this.name = name;
            this.classOfA = cls;
        }

        private final int id;
        private final int icon;
        private final String name;
        private final Class classOfA;
        public int getId() {
            return id;
        }

        public int getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public Class getClassOfA() {
            return classOfA;
        }
    }

    private static SharedPreferences getSharedPreferences(Context context){
        // All reads and writes in this class go through this one private preferences file.
        return context.getSharedPreferences("recently_open",Context.MODE_PRIVATE);
    }
    public static ArrayList<ModulesManager> recentlyModules(Context context){
        // Returns null when nothing has ever been stored under the key. Otherwise it returns a new
        // list decoded from JSON, separate from mModules.
        String json = getSharedPreferences(context).getString(RECENTLY_KEY, null);
        if (json != null) {
            return new Gson().fromJson(json, new TypeToken<ArrayList<ModulesManager>>() {
            }.getType());
        }
        return null;
    }

    public static boolean hasModule(Context context){
        // Returns true for any stored string, including the empty string that clearModule writes.
        String json = getSharedPreferences(context).getString(RECENTLY_KEY, null);
        if (json != null) {
            return true;
        }
        else{
            return false;
        }
    }
    /**
     * 浏览一个模块
     * @param module 模块
     */

    public static void browsModule(Context mContext, ModulesManager module) {
        // Writes only when checkModule reports a change. Opening a module that is already in the
        // list neither moves it to the front nor rewrites storage.
        if (checkModule(module)) {
            SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
            // commit() writes synchronously, on the calling thread.
            editor.putString(RECENTLY_KEY, new Gson().toJson(mModules)).commit();
        }
    }
    /**
     * 清空数据
     */
    public static void clearModule(Context mContext){

        if(mModules != null){

            mModules.clear();
        }
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        // An empty string is stored instead of the key being removed, so hasModule still returns
        // true afterwards.
        editor.putString(RECENTLY_KEY, "").commit();


    }



    /**
     * @param module 模块
     * @return 是否成功
     *
     */
    private static boolean checkModule(ModulesManager module) {
        if (module == null) {

            return false;
        }
        if (mModules == null) {

            mModules = new ArrayList<>();
        }
        // Enum identity check. A repeat visit is rejected, and the existing position is kept.
        if (mModules.contains(module)) {

            return false;
        }
        mModules.add(0, module);
        // After the insert at index 0, the list holds at most five entries, because every insert
        // goes through this cap. For example, with [A, B, C, D] plus E the list becomes [E, A, B,
        // C, D]. At i = 4, D is removed, the size drops to 4 and the loop ends.
        for (int i= 0;i<mModules.size();i++){

            if(i>=4){

                mModules.remove(i);

            }
        }
        return true;
    }



}
