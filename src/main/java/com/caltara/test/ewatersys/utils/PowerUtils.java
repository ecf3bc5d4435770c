/*
 * Turns a list of numeric permission IDs into home-screen tiles and supplies the fixed ID sets
 * used for visitors. chooseBackground walks the IDs in order and appends one GenerateModel (ID,
 * Chinese label, icon) for each one it knows. It reads badge counts from the MySelfInfo singleton
 * for water quality, chemicals, work orders and alarms. The static flag is shared state that makes
 * IDs 7 and 8 produce a single work-order tile. The getVisitor methods return hard-coded ID lists,
 * and reverVisitorHomePower filters a list down to the analysis IDs.
 */
package com.caltara.test.ewatersys.utils;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.GenerateModel;
import com.caltara.test.ewatersys.model.MySelfInfo;

import java.util.ArrayList;
import java.util.List;

public class PowerUtils {

    /**
     * Set to true at the start of each chooseBackground call and to false once a 7 or 8 has been
     * seen. It is static rather than local, so it is only reliable within one call.
     */
    private static boolean first;
     /**
 *
 * @param nameId  : 权限ID
 */

    public static List<GenerateModel> chooseBackground(List<Integer> nameId) {

        // Output order follows input order, and duplicates give duplicate tiles except for 7/8.
        // For example, [2, 7, 8, 21] gives water quality, one work-order tile and chemical
        // analysis. A null list throws NullPointerException at size().
        first = true;
        List<GenerateModel> generateModels = new ArrayList<>();
        for (int i = 0; i < nameId.size(); i++) {
            // The switch unboxes each Integer, so a null element throws NullPointerException. IDs
            // with no case, such as 11, 12, 14 or anything above 25, add nothing.
            switch (nameId.get(i)) {

                case -1:                                                                //GIS
                    GenerateModel gis = new GenerateModel(-1, "GIS", R.mipmap.gis);
                    generateModels.add(gis);
                    break;
                case 0:                                                                //运营管理
                    GenerateModel optimization = new GenerateModel(0, "运营管理", R.mipmap.intelligent_optimization_pressed);
                    generateModels.add(optimization);
                    break;
                case 1:                                                                //生产监控
                    GenerateModel generate = new GenerateModel(1, "生产监控", R.mipmap.opration_production);
                    generateModels.add(generate);
                    break;

                case 2:                                                                 //水质管理
                    GenerateModel water = new GenerateModel(2, "水质管理", R.mipmap.opration_water);
                    // The badge count is read once, when the list is built, so later changes in
                    // MySelfInfo need a new call to show.
                    water.setNewsNum(MySelfInfo.getInstance().getWater());
                    generateModels.add(water);
                    break;
                case 3:                                                                //药剂管理
                    GenerateModel pharmacy = new GenerateModel(3, "药剂管理", R.mipmap.opration_modifier);
                    pharmacy.setNewsNum(MySelfInfo.getInstance().getDrug());
                    generateModels.add(pharmacy);
                    break;

                case 4:                                                               //资产管理
                    GenerateModel assets = new GenerateModel(4, "资产管理", R.mipmap.zicanguanli);
                    generateModels.add(assets);
                    break;

                case 5:                                                                //能耗管理
                    GenerateModel energy = new GenerateModel(5, "能耗管理", R.mipmap.operation_energy);
                    generateModels.add(energy);
                    break;

                case 6:                                                                //运营成本
                    GenerateModel operation = new GenerateModel(6, "运营成本", R.mipmap.yunying_yunxingchengben);
                    generateModels.add(operation);
                    break;

                case 7:
                case 8:

                    // 7 和 8 只生成一个“我的工单”
                    if(first){
                        // The tile always carries ID 7, even when the first ID seen was 8. Callers
                        // therefore never see 8 in the output.
                        GenerateModel order = new GenerateModel(7, "我的工单", R.mipmap.mygongdan);
                        order.setNewsNum(MySelfInfo.getInstance().getOrder());
                        generateModels.add(order);

                    }
                    // Cleared on both 7 and 8, so any later 7 or 8 in the same list is skipped.
                    // For example, [8, 7] yields one tile with ID 7.
                    first = false;
                    break;
                case 9:                                                                 //报告生成

                    GenerateModel report = new GenerateModel(9, "报告生成", R.mipmap.portrait_analysis_pressed);
                    generateModels.add(report);
                    break;

                case 10:                                                                //报警及事件

                    GenerateModel callPolice = new GenerateModel(10, "报警及事件", R.mipmap.operation_plice);
                    callPolice.setNewsNum(MySelfInfo.getInstance().getAffair());
                    generateModels.add(callPolice);
                    break;
                case 13:                     //水厂运行情况
                    GenerateModel  approve = new GenerateModel(13,"水厂运行情况", R.mipmap.water_manager);
                    generateModels.add(approve);
                    break;
                case 15:                      //建模
                    GenerateModel  modeling = new GenerateModel(15,"建模", R.mipmap.jianmo);
                    generateModels.add(modeling);
                    break;

                case 16:                //视频监控
                    GenerateModel  monitor = new GenerateModel(16,"视频监控", R.mipmap.moitoring);
                    generateModels.add(monitor);
                    break;

                case 17:               //排班表
                    GenerateModel  schedule = new GenerateModel(17,"排班表", R.mipmap.schedule);
                    generateModels.add(schedule);
                    break;

                case 18:               //综合监测
                    GenerateModel  integrated = new GenerateModel(18,"综合监测", R.mipmap.integrated);
                    generateModels.add(integrated);
                    break;

                case 19:               //泵站管理
                    GenerateModel  pupming = new GenerateModel(19,"泵站管理", R.mipmap.pumping);
                    generateModels.add(pupming);
                    break;

                case 20:               //管网管理
                    GenerateModel  pipline = new GenerateModel(20,"管网管理", R.mipmap.pipline);
                    generateModels.add(pipline);
                    break;

                //上面为操作标签，下面为分析标签

                case 21:                   //药剂分析
                    GenerateModel groupPharamacy =new GenerateModel(21,"药剂分析",R.mipmap.group_pharmacy);
                    generateModels.add(groupPharamacy);
                    break;

                case 22:                   //成本分析
                    GenerateModel groupOperation =new GenerateModel(22,"成本分析",R.mipmap.group_operation);
                    generateModels.add(groupOperation);
                    break;

                case 23:                   //资产分析
                    GenerateModel groupAssets =new GenerateModel(23,"资产分析",R.mipmap.group_assets);
                    generateModels.add(groupAssets);
                    break;

                case 24:                   //电耗分析
                    GenerateModel groupEnergy =new GenerateModel(24,"电耗分析",R.mipmap.group_energy);
                    generateModels.add(groupEnergy);
                    break;

                case 25:                   //报警分析
                    GenerateModel groupPolice =new GenerateModel(25,"报警分析",R.mipmap.group_police);
                    generateModels.add(groupPolice);
                    break;



            }

        }

        // Returns an empty list, never null, when no ID matches.
        return generateModels;
    }
 /**
 * 访客可以显示的操作标签
 * */


    public static   List<Integer> getVisitorPower(){
     // Operation-tile IDs shown to visitors, in display order. Each call builds a new mutable
     // list.
     List<Integer> integerList  = new ArrayList<>();

     integerList.add(1);             //生产监控
     integerList.add(2);             //水质管理
     integerList.add(3);             //药剂
     integerList.add(7);             //我的工单
     integerList.add(10);             //报警事件

     return integerList;
 }

    /**
     * 访客可以显示的分析标签
     * */


    public static   List<Integer> getVisitorHomePower(){
     List<Integer>  integerList  = new ArrayList<>();
     // Analysis IDs for visitors, in the order 6, 5, 9, 4. This is the same order that
     // reverVisitorHomePower imposes.
     integerList.add(6);             //运营成本
     integerList.add(5);             //能耗
     integerList.add(9);             //报告生成
     integerList.add(4);             //资产

     return integerList;
 }

    /**
     * 重新装换权限
     * */



    public static List<Integer> reverVisitorHomePower(List<Integer> integerList){


        // Keeps only the IDs 6, 5, 9 and 4 that appear in the input, always in that fixed order
        // and each at most once. For example, [4, 9, 9, 1] gives [9, 4]. Null or empty input gives
        // an empty list.
        List<Integer> list  =  new ArrayList<>();
        if(integerList != null && integerList.size()>0){
            if(integerList.contains(6))
                list.add(6);
            if(integerList.contains(5))
                list.add(5);
            if(integerList.contains(9))
                list.add(9);
            if(integerList.contains(4))
                list.add(4);
        }
        return list;
    }

    /**
     * 访客可以显示的其他标签
     * */



    public static   List<Integer> getVisitorOtherPower(){
     // The remaining visitor tiles: GIS (-1) and modeling (15).
     List<Integer>  integerList  = new ArrayList<>();
     integerList.add(-1);             //GIS
     integerList.add(15);             //建模
     return integerList;
 }

}
