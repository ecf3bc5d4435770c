/*
 * Shows chart tap details as a small popup at the top-left corner of the chart view. Each
 * showWindow overload takes one response type and a tapped index, returns silently when the data
 * or index does not check out, and otherwise fills a Content with a title and text lines, plain or
 * colored to match a chart series, then hands it to show(). show() builds the popup views in code
 * and keeps the one PopupWindow in a field of the shared instance, dismissing a still-open popup
 * before showing the next, so this class keeps at most one on screen.
 */
package com.caltara.test.ewatersys.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltara.test.ewatersys.model.group.CountAffairTotalInfo;
import com.caltara.test.ewatersys.model.group.CountClassInfo;
import com.caltara.test.ewatersys.model.group.CountDrugAndOutInfo;
import com.caltara.test.ewatersys.model.group.CountLevelInfo;
import com.caltara.test.ewatersys.model.group.DrugMoneyByEidsInfo;
import com.caltara.test.ewatersys.model.group.EquipCountDetailInfo;
import com.caltara.test.ewatersys.model.group.EquipEnergyByEqidsInfo;
import com.caltara.test.ewatersys.model.group.EquipEnergyTopByEids;
import com.caltara.test.ewatersys.model.group.FactoryPowerGroupInfo;
import com.caltara.test.ewatersys.model.group.TopEquipByEidsInfo;
import com.caltara.test.ewatersys.model.group.TopEquipEnergyInfo;
import com.caltara.test.ewatersys.utils.Constants;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 图表点选详情：在图表左上角弹出所选位置的数据。
 * 按时间排列的多条折线，每行文字用对应折线的颜色（Constants.MY_COLOR）。
 * 数据还没请求回来（为null）或位置越界时不弹出。
 */
public class MonthlyProductionMonthWindow {
    /**
     * One shared instance, created lazily by getInstance.
     */
    private static MonthlyProductionMonthWindow instance;
    /**
     * The popup last shown; replaced on every show call.
     */
    private PopupWindow popupWindow;

    private MonthlyProductionMonthWindow() {
    }

    /**
     * synchronized so two threads calling at the same time cannot create two instances.
     */
    public static synchronized MonthlyProductionMonthWindow getInstance() {
        if (instance == null) {
            instance = new MonthlyProductionMonthWindow();
        }
        return instance;
    }

    /** 各水厂能耗排行：水厂总能耗及其能耗最高的设备 */
    public void showWindow(Activity context, View anchor, EquipEnergyTopByEids info, int position) {
        if (info == null || info.getResult() == null || !inRange(info.getResult().getData(), position)) {
            return;
        }
        // Title is the factory name; each entry of its energy list follows with its own total.
        EquipEnergyTopByEids.EquipEnergyTopByEidsResult.EquipEnergyTopByEidsData data = info.getResult().getData().get(position);
        Content content = new Content(data.getNickname());
        content.add("总能耗: " + format(data.getEnergyTotal()));
        if (data.getEnergyList() != null) {
            for (EquipEnergyTopByEids.EquipEnergyTopByEidsResult.EquipEnergyTopByEidsData.EquipEnergyTopByEidsList item : data.getEnergyList()) {
                content.add(item.getName() + ": " + format(item.getTotal()));
            }
        }
        show(context, anchor, content);
    }

    /**
     * 按时间的多水厂数据，type决定显示的字段：1 吨水成本，0/3 金额，其余为总量
     */
    public void showWindow(Activity context, View anchor, DrugMoneyByEidsInfo info, int position) {
        if (info == null || info.getResult() == null || !inRange(info.getResult().getDataList(), position)) {
            return;
        }
        // The title is the time label at the same index; it is null, and the title row is left
        // out, when the time list is missing or shorter.
        Content content = new Content(timeAt(info.getResult().getTimeList(), position));
        // Here the outer list is indexed by time point and each inner list holds one value per
        // series; i is the series index and picks its color. Example: position 2 with three
        // factories gives three colored rows taken from the third inner list.
        List<DrugMoneyByEidsInfo.DrugMoneyByEidsResult.DrugMoneyByEidsList> values = info.getResult().getDataList().get(position);
        if (values != null) {
            for (int i = 0; i < values.size(); i++) {
                DrugMoneyByEidsInfo.DrugMoneyByEidsResult.DrugMoneyByEidsList value = values.get(i);
                Object shown;
                if (info.getType() == 1) {
                    shown = value.getWaterprice();
                } else if (info.getType() == 0 || info.getType() == 3) {
                    shown = value.getMoney();
                } else {
                    shown = value.getTotal();
                }
                content.addSeries(i, format(shown));
            }
        }
        show(context, anchor, content);
    }

    /** 各水厂报警排行：报警总数及报警最多的设备 */
    public void showWindow(Activity context, View anchor, TopEquipByEidsInfo info, int position) {
        if (info == null || info.getResult() == null || !inRange(info.getResult().getData(), position)) {
            return;
        }
        TopEquipByEidsInfo.TopEquipByEidsResult.TopEquipByEidsData data = info.getResult().getData().get(position);
        Content content = new Content(data.getNickname());
        content.add("报警总数: " + format(data.getAlarmTotal()));
        if (data.getTop5Equip() != null) {
            for (TopEquipByEidsInfo.TopEquipByEidsResult.TopEquipByEidsData.TopEquipByEidsEquip equip : data.getTop5Equip()) {
                content.add(equip.getName() + ": " + format(equip.getAlarmCount()));
            }
        }
        show(context, anchor, content);
    }

    /** 水厂设备数量按状态 */
    public void showWindow(Activity context, View anchor, EquipCountDetailInfo info, int position) {
        if (info == null || info.getResult() == null || !inRange(info.getResult().getData(), position)) {
            return;
        }
        EquipCountDetailInfo.EquipCountDetailResult.EquipCountDetailData data = info.getResult().getData().get(position);
        Content content = new Content(data.getNickname());
        // These counts are concatenated directly rather than passed through format().
        content.add("设备总数: " + data.getTotal());
        content.add("在用: " + data.getUse());
        content.add("未用: " + data.getNouse());
        content.add("备用: " + data.getSpare());
        content.add("流转: " + data.getFlow());
        content.add("报废: " + data.getScrap());
        show(context, anchor, content);
    }

    /** 水厂报警按类别 */
    public void showWindow(Activity context, View anchor, CountClassInfo info, int position) {
        if (info == null || info.getResult() == null || !inRange(info.getResult().getData(), position)) {
            return;
        }
        CountClassInfo.CountClassResult.CountClassData data = info.getResult().getData().get(position);
        Content content = new Content(data.getNickname());
        content.add("工艺类: " + data.getWaterCount());
        content.add("设备类: " + data.getEquipCount());
        show(context, anchor, content);
    }

    /** 水厂报警按等级 */
    public void showWindow(Activity context, View anchor, CountLevelInfo info, int position) {
        if (info == null || info.getResult() == null || !inRange(info.getResult().getData(), position)) {
            return;
        }
        CountLevelInfo.CountLevelResult.CountLevelData data = info.getResult().getData().get(position);
        Content content = new Content(data.getNickname());
        content.add("警告: " + data.getAlertCount());
        content.add("报警: " + data.getAlarmCount());
        show(context, anchor, content);
    }

    /** 按时间的设备能耗，每台设备一条折线 */
    public void showWindow(Activity context, View anchor, EquipEnergyByEqidsInfo info, int position) {
        // Only the series list is required here; the index is checked per series below, since each
        // series holds its own values by time.
        if (info == null || info.getResult() == null || info.getResult().getDataList() == null) {
            return;
        }
        Content content = new Content(timeAt(info.getResult().getTimeList(), position));
        List<EquipEnergyByEqidsInfo.EquipEnergyByEqidsResult.EquipEnergyByEqidsData> dataList = info.getResult().getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            List<Float> energyList = dataList.get(i).getEnergyList();
            // A series with no value at this point is skipped, but i still advances, so later rows
            // keep the color of their own line; e.g. if series 0 lacks a value, series 1 still
            // gets the second palette color.
            if (inRange(energyList, position)) {
                content.addSeries(i, format(energyList.get(position)));
            }
        }
        show(context, anchor, content);
    }

    /** 设备能耗排行 */
    public void showWindow(Activity context, View anchor, TopEquipEnergyInfo info, int position) {
        if (info == null || info.getResult() == null || !inRange(info.getResult().getData(), position)) {
            return;
        }
        TopEquipEnergyInfo.TopEquipEnergyInfoResult.TopEquipEnergyData data = info.getResult().getData().get(position);
        Content content = new Content(data.getEquipname());
        content.add("能耗: " + format(data.getEnergyTotal()));
        show(context, anchor, content);
    }

    /** 月度生产：处理量与处理能力，position不使用 */
    public void showWindow(Activity context, View anchor, CountDrugAndOutInfo.CountDrugAndOutInfoData data, int position) {
        // No list or index to check: the caller passes the already selected record.
        if (data == null) {
            return;
        }
        Content content = new Content(data.getNickname());
        if (data.getFindtime() != null) {
            content.add(data.getFindtime());
        }
        content.add("处理量: " + format(data.getTotal()));
        content.add("处理能力: " + format(data.getMpower()));
        show(context, anchor, content);
    }

    /** 按时间的报警趋势，dataList每个元素是一条折线 */
    public void showWindow(Activity context, View anchor, CountAffairTotalInfo.CountAffairTotalResult result, int position) {
        if (result == null || result.getDataList() == null) {
            return;
        }
        // Same layout as the energy-by-equipment case: the outer list is the series, each inner
        // list is indexed by time.
        Content content = new Content(timeAt(result.getTimeList(), position));
        for (int i = 0; i < result.getDataList().size(); i++) {
            List<Integer> series = result.getDataList().get(i);
            if (inRange(series, position)) {
                content.addSeries(i, format(series.get(position)));
            }
        }
        show(context, anchor, content);
    }

    /** 处理能力：设计规模、实际处理量及负荷率 */
    public void showWindow(Activity context, View anchor, List<FactoryPowerGroupInfo.FactoryPowerGroupResult.FactoryPowerGroupDataList> dataLists, int position) {
        if (!inRange(dataLists, position)) {
            return;
        }
        FactoryPowerGroupInfo.FactoryPowerGroupResult.FactoryPowerGroupDataList data = dataLists.get(position);
        Content content = new Content(data.getNickname());
        content.add("设计规模: " + format(data.getPower()));
        content.add("实际处理量: " + format(data.getYpower()));
        // The load rate is shown only when the design capacity is non-zero, which avoids dividing
        // by zero. Multiplying by 100.0 first keeps the division in floating point; capacity 50000
        // and actual 40000 give 80 and the line reads 80%.
        if (data.getPower() != 0) {
            content.add("负荷率: " + format(100.0 * data.getYpower() / data.getPower()) + "%");
        }
        show(context, anchor, content);
    }

    /**
     * Besides the bounds, rejects a null element at the index, so callers can read the element's
     * fields right after get(position).
     */
    private static boolean inRange(List<?> list, int position) {
        return list != null && position >= 0 && position < list.size() && list.get(position) != null;
    }

    /**
     * Returns null instead of throwing when the list is missing or the index falls outside it.
     */
    private static String timeAt(List<String> timeList, int position) {
        return timeList != null && position >= 0 && position < timeList.size() ? timeList.get(position) : null;
    }

    /**
     * Null shows as --; numbers get at most two decimals and no grouping, e.g. 3.14159 becomes
     * 3.14, 2.0 becomes 2, 0.5 stays 0.5; anything else goes through String.valueOf.
     */
    private static String format(Object value) {
        if (value == null) {
            return "--";
        }
        if (value instanceof Number) {
            return new DecimalFormat("#0.##").format(value);
        }
        return String.valueOf(value);
    }

    private void show(Activity context, View anchor, Content content) {
        // Closing the previous popup first keeps windows from stacking when the user taps several
        // chart points.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (10 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // Alpha 230 of 255 leaves the white card slightly see-through over the chart; the grey
        // border is density pixels cast to int, about 1dp.
        background.setColor(Color.argb(230, 255, 255, 255));
        background.setStroke((int) density, Color.LTGRAY);
        background.setCornerRadius(4 * density);
        layout.setBackground(background);
        if (content.title != null) {
            TextView title = createText(context, content.title, Color.BLACK);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            layout.addView(title);
        }
        for (int i = 0; i < content.lines.size(); i++) {
            // 0 marks a plain line drawn dark grey; any other entry is read as a color resource
            // id.
            int colorRes = content.colors.get(i);
            int color = colorRes != 0 ? context.getResources().getColor(colorRes) : Color.DKGRAY;
            layout.addView(createText(context, content.lines.get(i), color));
        }
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches and focus together let the popup close when the user taps elsewhere or
        // presses back.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // On older Android versions a PopupWindow needs a background drawable for outside touches
        // to dismiss it; an empty GradientDrawable adds nothing visible.
        popupWindow.setBackgroundDrawable(new GradientDrawable());
        int[] location = new int[2];
        // The anchor's top-left in window coordinates, shifted by the 10dp padding; at density 3
        // an anchor at (0, 200) puts the popup at (30, 230).
        anchor.getLocationInWindow(location);
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, location[0] + padding, location[1] + padding);
    }

    private static TextView createText(Activity context, String text, int color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        return textView;
    }

    /** 弹窗内容：标题和若干行文字，折线数据行带颜色资源 */
    private static class Content {
        final String title;
        /**
         * lines and colors are parallel lists: each add pushes one entry to both, so index i in
         * each describes the same row.
         */
        final List<String> lines = new ArrayList<>();
        final List<Integer> colors = new ArrayList<>();

        Content(String title) {
            this.title = title;
        }

        void add(String line) {
            lines.add(line);
            colors.add(0);
        }

        void addSeries(int index, String line) {
            lines.add("● " + line);
            // The series index wraps around the palette, so with n entries in MY_COLOR series n
            // reuses the first one.
            colors.add(Constants.MY_COLOR[index % Constants.MY_COLOR.length]);
        }
    }
}
