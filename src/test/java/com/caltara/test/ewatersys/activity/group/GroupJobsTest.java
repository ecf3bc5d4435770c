package com.caltara.test.ewatersys.activity.group;

import static com.caltara.test.ewatersys.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.MainActivity;
import com.caltara.test.ewatersys.Screens;
import com.caltara.test.ewatersys.fragment.group.PupmingHistoryFragment;
import com.caltara.test.ewatersys.fragment.group.PupmingRealTimeFragment;
import com.caltara.test.ewatersys.utils.JSFormServiceUtils;
import com.caltara.test.ewatersys.utils.SpfsUtils;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The group account's analyses (P1–P7) through the screens against the server stand-in, then their rules. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {
    private static final String GROUP_NAME = "清源水务集团", GROUP_DATA = "http://group100.example";

    @Rule
    public final TestRule stub = Screens.serverPerTest();

    // P1
    @Test
    public void theFlowMonitorShowsTheMemberPlantsFlowsLiveAndTheirTotals() throws Exception {
        IntegratedMonitoringActivity monitor = tile(logInTo(GROUP, "888888", GROUP_NAME), "综合监测",
                IntegratedMonitoringActivity.class);
        JSFormServiceUtils bridge = get(monitor, "jsFormServiceUtils");
        load(bridge.getWebView());
        RecyclerView rows = monitor.findViewById(R.id.rv_integerted_data);
        await("the plants' flows", () -> rows.getAdapter().getItemCount() == 4);
        List<String> tids = get(monitor, "stringList");
        assertEquals(List.of("101.in_flow", "101.out_flow", "102.in_flow", "102.out_flow"), tids);
        await("the day's totals", () -> row(rows, "东湖污水处理厂进水流量") != null
                && !"--.--".equals(((TextView) row(rows, "东湖污水处理厂进水流量").findViewById(R.id.integerated_four)).getText().toString()));

        String tags = fetch(GROUP_DATA + "/api/taglist?tids=" + String.join(",", tids));
        bridge.apiCallback("1", "", new String[] {tags});
        JsonObject west = new Gson().fromJson(tags, JsonObject.class).getAsJsonArray("tags").get(3).getAsJsonObject();
        await("the live outflow of 西江", () -> ((TextView) row(rows, "西江污水处理厂出水流量").findViewById(R.id.integerated_three))
                .getText().toString().equals(String.valueOf(Math.round(west.get("value").getAsDouble() * 100) / 100.0)));
    }

    // P2
    @Test
    public void thePumpStationsShowTheirLiveValuesTheirChartsAndTheirHistoryIn100MinutePages() throws Exception {
        PumpingMonitoringActivity pumps = tile(logInTo(GROUP, "888888", GROUP_NAME), "泵站管理", PumpingMonitoringActivity.class);
        PupmingRealTimeFragment now = fragment(pumps, PupmingRealTimeFragment.class);
        load(((JSFormServiceUtils) get(now, "jsFormServiceUtils")).getWebView());
        RecyclerView stations = now.getView().findViewById(R.id.home_rv);
        await("the pump stations", () -> stations.getAdapter() != null && stations.getAdapter().getItemCount() == 2);
        assertEquals(List.of("S1.level", "S1.flow", "S2.level"), get(now, "stringList"));
        click(row(stations, "城西泵站").findViewById(R.id.home_item_more));
        MonitoringOfPumingActivity station = follow(MonitoringOfPumingActivity.class);
        assertEquals("城西泵站", station.getToolbarTitle().getText().toString());
        back(station, pumps);

        click(pumps, R.id.rb_history_monitoring);
        PupmingHistoryFragment history = fragment(pumps, PupmingHistoryFragment.class);
        ListView times = history.getView().findViewById(R.id.left_container_listview);
        await("100 minutes in 5-minute rows", () -> times.getAdapter() != null && times.getAdapter().getCount() == 20);
        pullUp(history.getView().findViewById(R.id.pulltorefreshview));
        await("the 100 minutes before", () -> times.getAdapter().getCount() == 40);
        tap(history.getView().findViewById(R.id.pipming_name), "城西泵站");
        await("城西泵站's 100 minutes", () -> times.getAdapter().getCount() == 20);
        run(500);
        assertEquals("城西泵站's rows once", 20, times.getAdapter().getCount());
    }

    // P3
    @Test
    public void theDrugAnalysisChartsThePlantsPassedDrugUseAndItsMoneyAndExportsThem() throws Exception {
        GroupPharmacyActivity drugs = tile(group(), "药剂分析", GroupPharmacyActivity.class);
        Chart<?> money = drugs.findViewById(R.id.chart1);
        // 东湖's passed uses: 聚合氯化铝 110 kg at 2.6, 聚丙烯酰胺 12 at 18.5, 乙酸钠 180 at 3.2; 西江 none
        await("the months' drug money", () -> money.getData() != null && money.getData().getDataSetByIndex(0).getEntryCount() == 6);
        float sum = 0;
        for (List<Float> set : points(money)) for (float month : set) sum += month;
        assertEquals(1084f, sum, 0.01f);
        await("the drug cost per m³", () -> points(drugs.findViewById(R.id.lcv_alarm_trend)).size() == 2);
        // 东湖's 1084 元 over a month of its water (10080 m³ a day): about 0.0036 元/m³, not a flat 0 (plotted over 3 600 000)
        float perM3 = 0;
        for (float month : points(drugs.findViewById(R.id.lcv_alarm_trend)).get(0)) perM3 += month;
        assertEquals(0.0036f, perM3 * 3600000, 0.0004f);
        RecyclerView plants = drugs.findViewById(R.id.rv_use_paramacy);
        await("each plant's drugs", () -> plants.getAdapter().getItemCount() == 2);
        assertEquals(Map.of("聚合氯化铝", 110f, "聚丙烯酰胺", 12f, "乙酸钠", 180f), slices(pie(plants, 0)));
        click(drugs, R.id.btn_download);
        assertTrue(export().contains(EAST + "\t" + YearMonth.from(java.time.LocalDate.now().minusDays(12)) + "\t聚合氯化铝\t110.0\t286.0"));
    }

    // P4, and the check: both plants' costs are the sum of their seeded ones, one plant's its own alone
    @Test
    public void theCostAnalysisSumsTheChosenPlantsSeededCostsOverTheMonthsAndExportsThem() throws Exception {
        MainActivity main = group();
        GroupOperationActivity costs = tile(main, "成本分析", GroupOperationActivity.class);
        Chart<?> pie = costs.findViewById(R.id.pcv_pharmaceuticals), months = costs.findViewById(R.id.lcv_cost_trands);
        // 6 months: 东湖 人工 37.8 + 电 24.7 + 药剂 9.3 + 维修 3.8 (万元), 西江 人工 28.4 + 电 12.2
        await("each plant's costs", () -> Map.of(EAST, 756000f, WEST, 406000f).equals(slices(pie)));
        await("the months' costs", () -> points(months).size() == 2 && points(months).get(1).size() == 6);
        // the chart plots a value over 3 600 000 (MPLineChartAdapter)
        assertEquals(List.of(0f, 0f, 0f, 268000f / 3600000, 238000f / 3600000, 250000f / 3600000), points(months).get(0));
        assertEquals(List.of(0f, 0f, 0f, 153000f / 3600000, 157000f / 3600000, 96000f / 3600000), points(months).get(1));
        assertEquals(6, points(costs.findViewById(R.id.lcv_alarm_trend)).get(0).size());
        RecyclerView plants = costs.findViewById(R.id.rv_use_paramacy);
        await("each plant's cost items", () -> plants.getAdapter().getItemCount() == 2);
        click(costs, R.id.btn_download);
        assertTrue(export().contains(WEST + "\t" + YearMonth.now() + "\t人工费\t96000.0"));

        back(costs, main);
        choose(main, WEST);
        costs = tile(main, "成本分析", GroupOperationActivity.class);
        Chart<?> east = costs.findViewById(R.id.pcv_pharmaceuticals);
        await("东湖's costs alone", () -> Map.of(EAST, 756000f).equals(slices(east)));
    }

    // the group account's main screen, its board loaded: the group's plants shown and chosen
    private static MainActivity group() throws Exception {
        MainActivity main = logInTo(GROUP, "888888", GROUP_NAME);
        load(((JSFormServiceUtils) get(main.getSupportFragmentManager().findFragmentByTag("看板"), "jsFormServiceUtils")).getWebView());
        await("the group's plants chosen", () -> "101, 102".equals(SpfsUtils.readString(main, SpfsUtils.GROUP_CHOOSE_FACTORY)));
        return main;
    }

    // P5
    @Test
    public void theAssetAnalysisCountsThePlantsEquipmentByStateRanksTheirAlarmsAndExportsThem() throws Exception {
        GroupAssetsActivity assets = tile(group(), "资产分析", GroupAssetsActivity.class);
        Chart<?> count = assets.findViewById(R.id.lcv_assest_count), alarms = assets.findViewById(R.id.assest_horizontal_bar);
        await("each plant's equipment", () -> Map.of(EAST, 5f, WEST, 1f).equals(slices(count)));
        await("the plants' equipment alarms", () -> List.of(List.of(0f, 3f)).equals(points(alarms)));   // 西江 first
        await("the plants' equipment", () -> List.of(List.of(5f, 1f)).equals(points(assets.findViewById(R.id.rv_use_paramacy))));
        click(assets, R.id.btn_download);
        assertTrue(export().contains(EAST + "\tDH-SB-001\t1号提升泵\t在用\t2\n"));
    }

    // P6
    @Test
    public void thePowerUseAnalysisRanksThePlantsChartsTheirMonthsAndItsCostAndExportsThem() throws Exception {
        GroupEnergyActivity energy = tile(group(), "电耗分析", GroupEnergyActivity.class);
        await("the plants' power use", () -> List.of(List.of(18000f, 110800f)).equals(points(energy.findViewById(R.id.assest_horizontal_bar))));
        Chart<?> months = energy.findViewById(R.id.lc_electricity_consumption), cost = energy.findViewById(R.id.lc_water_price);
        await("the months", () -> points(months).size() == 2 && points(cost).size() == 2);
        // the charts plot a value over 3 600 000 (MPLineChartAdapter)
        assertEquals(List.of(0f, 0f, 0f, 44900f / 3600000, 44100f / 3600000, 21800f / 3600000), points(months).get(0));
        assertEquals(4680f / 3600000, points(cost).get(1).get(5), 0f);   // 6000 kWh at 0.78
        click(energy, R.id.btn_download);
        assertTrue(export().contains(EAST + "\t" + YearMonth.now() + "\t1号鼓风机\t15100.0\t12382.0\n"));
    }

    // P7
    @Test
    public void theAlarmAnalysisCountsThePlantsAlarmsByMonthClassLevelAndUnitAndExportsThem() throws Exception {
        GroupAlarmActivity alarms = tile(group(), "报警分析", GroupAlarmActivity.class);
        // 东湖 has 20 seeded alarms in the last 20 days, 西江 6 (进水泵房, 氧化沟, 出水监测 two each)
        await("each plant's alarms", () -> Map.of(EAST, 20f, WEST, 6f).equals(slices(alarms.findViewById(R.id.pcv_pharmaceuticals))));
        Chart<?> months = alarms.findViewById(R.id.lcv_alarm_trend);
        await("the months' alarms", () -> points(months).size() == 2);
        float west = 0;
        for (float month : points(months).get(1)) west += month * 3600000;   // the chart plots a value over 3 600 000
        assertEquals(6f, west, 0.01f);
        // this month's alarms (level 1) and warnings of 西江, reported 1, 2 and 6 and 2, 3 and 4 days ago
        Chart<?> levels = alarms.findViewById(R.id.lc_mouth_alarm);
        await("this month's levels", () -> points(levels).size() == 2);
        assertEquals(List.of(thisMonth(2, 3, 4), thisMonth(1, 2, 6)), List.of(points(levels).get(0).get(1), points(levels).get(1).get(1)));
        RecyclerView units = alarms.findViewById(R.id.rv_use_paramacy);
        await("each plant's units", () -> units.getAdapter().getItemCount() == 2);
        assertEquals(Map.of("进水泵房", 2f, "氧化沟", 2f, "出水监测", 2f), slices(pie(units, 1)));
        click(alarms, R.id.btn_download);
        assertTrue(export().contains(WEST + "\t" + java.time.LocalDate.now().minusDays(6) + " 16:00\t出水监测\t工艺\t报警\t"));
    }

    private static float thisMonth(int... daysAgo) {
        return java.util.Arrays.stream(daysAgo).filter(d -> YearMonth.from(java.time.LocalDate.now().minusDays(d)).equals(YearMonth.now())).count();
    }

    // (8) the plant choice keeps one plant at least; the months run forward, six at least and twelve at most
    @Test
    public void thePlantChoiceAndTheMonthRangeAreCheckedAsTheScreensCheckThem() throws Exception {
        MainActivity main = group();
        choose(main, WEST);
        choose(main, EAST);
        assertEquals("最少选中1个水厂", toast());
        assertEquals("101", SpfsUtils.readString(main, SpfsUtils.GROUP_CHOOSE_FACTORY));

        GroupOperationActivity costs = tile(main, "成本分析", GroupOperationActivity.class);
        Chart<?> pie = costs.findViewById(R.id.pcv_pharmaceuticals);
        await("东湖's costs", () -> Map.of(EAST, 756000f).equals(slices(pie)));
        pickMonth(costs, R.id.btn_start_times, YearMonth.now().minusMonths(1));
        assertEquals("日期的最小间隔为6个月", toast());
        pickMonth(costs, R.id.btn_start_times, YearMonth.now().minusMonths(14));
        assertEquals(YearMonth.now().minusMonths(2).toString(), ((TextView) costs.findViewById(R.id.btn_stop_times)).getText().toString().replace('/', '-'));
        assertTrue(find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查询范围为12个月") != null);
        // months 14 to 2 ago: 东湖's 人工费 8 months ago and its costs 2 months ago
        await("the costs of the new range", () -> Map.of(EAST, 378000f).equals(slices(pie)));
    }

    // picks the month in the month picker that the button opens
    private static void pickMonth(Activity screen, int button, YearMonth month) throws InterruptedException {
        YearMonth shown = YearMonth.parse(((TextView) screen.findViewById(button)).getText().toString().replace('/', '-'));
        click(screen, button);
        View picker = popup("完成");
        NumberPicker year = picker.findViewById(R.id.year_picker);
        year.setValue(year.getValue() + month.getYear() - shown.getYear());
        ((NumberPicker) picker.findViewById(R.id.month_picker)).setValue(month.getMonthValue() - 1);
        tap(picker, "完成");
    }

    // unchecks the plant in the board's plant choice
    private static void choose(MainActivity main, String without) throws InterruptedException {
        click(tab(main, "看板").findViewById(R.id.ib_legend));
        ListView plants = popup(without).findViewById(R.id.listview_order);
        click(row(plants, without).findViewById(R.id.alarm_item_lin));   // the plant's check box
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        run(200);
    }

    // the pie of the list's row at the position, bound as the list binds it
    @SuppressWarnings("unchecked")
    private static Chart<?> pie(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView.findViewById(R.id.pcv_pharmaceuticals);
    }

    private static Map<String, Float> slices(Chart<?> pie) {
        Map<String, Float> slices = new LinkedHashMap<>();
        if (pie.getData() == null) return slices;
        IDataSet<?> set = pie.getData().getDataSetByIndex(0);
        for (int i = 0; i < set.getEntryCount(); i++) slices.put(((PieEntry) set.getEntryForIndex(i)).getLabel(), set.getEntryForIndex(i).getY());
        return slices;
    }

    // each data set's values
    private static List<List<Float>> points(Chart<?> chart) {
        List<List<Float>> sets = new ArrayList<>();
        for (int d = 0; chart.getData() != null && d < chart.getData().getDataSets().size(); d++) {
            IDataSet<?> set = chart.getData().getDataSetByIndex(d);
            List<Float> values = new ArrayList<>();
            for (int i = 0; i < set.getEntryCount(); i++) values.add(((Entry) set.getEntryForIndex(i)).getY());
            sets.add(values);
        }
        return sets;
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) throws InterruptedException {
        List<T> found = new ArrayList<>();
        await(type.getSimpleName(), () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) found.add(type.cast(f));
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }
}
