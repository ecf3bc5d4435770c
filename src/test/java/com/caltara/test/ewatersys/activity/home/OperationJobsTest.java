/*
 * Drives the operations screens of the app end to end under Robolectric: energy readings,
 * operating costs, reports, GIS, shifts, modelling, daily-report approvals and downloads. Each
 * test logs in as a given account and plant, reaches a screen through its tile or opens it
 * directly, acts on views by id or label, and waits for the expected text. Users of several roles
 * log in one after another within a test, so an approval made by one is seen by the next. Exports
 * are checked through their written content, and private fields are read reflectively where the
 * screens show no view for a value.
 */
package com.caltara.test.ewatersys.activity.home;

import static com.caltara.test.ewatersys.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CalendarView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.Screens;
import com.caltara.test.ewatersys.activity.MainActivity;
import com.caltara.test.ewatersys.activity.me.MeDownLoadActivity;
import com.caltara.test.ewatersys.model.group.DownLoadInfo;
import com.caltara.test.ewatersys.activity.menu.ReportActivity;
import com.caltara.test.ewatersys.activity.menu.ReportGeneractionActivity;
import com.caltara.test.ewatersys.activity.menu.ReportGeneractionNewActivity;
import com.caltara.test.ewatersys.activity.menu.ReportGeneractionNewActivity2;
import com.caltara.test.ewatersys.caleandar.CalendarViewActivity;
import com.caltara.test.ewatersys.map.TrackManager;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.pdf.PdfReportActivity;
import com.caltara.test.ewatersys.utils.SpfsUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Energy, operating costs, reports, approvals, GIS, shifts, modelling and downloads (I1–I5, J1–J8) through the screens. */
@RunWith(RobolectricTestRunner.class)
public class OperationJobsTest {

    /**
     * Every expected figure in the tests below depends on the data this rule supplies for each
     * test, so changing that data means changing these numbers together.
     */
    @Rule
    public final TestRule stub = Screens.serverPerTest();

    /**
     * Covers the list, the chart link, the add-reading form's checks in order, the added row, and
     * how the source choices follow the chosen type.
     */
    @Test
    public void energyListsTheYearsReadingsAndAnAddedOneWithItsTotal() throws Exception {
        NewEnergyManagementActivity energy = module(MANAGER, "123456", EAST, "能耗管理", NewEnergyManagementActivity.class);
        ListView list = energy.findViewById(R.id.energy_rv);
        await("this year's readings", () -> index(list, "办公楼") >= 0 && index(list, "134.4 元") >= 0);
        // The chart page's address is stored in preferences, and the chart WebView is driven by a
        // javascript: call rather than a page load.
        String chart = SpfsUtils.readString(energy, SpfsUtils.ENERGY_MANAGER_ADRESS);
        assertTrue(shadowOf((WebView) energy.findViewById(R.id.energy_cloumn_chart_webview)).getLastLoadedUrl().startsWith("javascript:getBrokendata"));
        assertTrue(fetch(chart).contains("energyManageradress"));
        click(energy, R.id.toolbar_right_image);
        Intent request = started(AddEnergyActivity.class);
        AddEnergyActivity add = open(AddEnergyActivity.class, request);
        click(add, R.id.btn_submit);
        // Type and source are checked before value and price, so this message comes first on an
        // empty form.
        assertEquals("能耗类型和能耗来源不允许为空", toast());
        click(add, R.id.energy_type);
        popupRow("天然气");
        click(add, R.id.energy_source);
        popupRow("污泥干化");
        type(add, R.id.energy_value, "50");
        click(add, R.id.btn_submit);
        // With type, source and value filled, the missing unit price is the next thing refused.
        assertEquals("请输入能耗单价", toast());
        type(add, R.id.energy_price, "3.5");
        // The total updates as the price is typed: 50 × 3.5 = 175.00.
        assertEquals("175.00", ((TextView) add.findViewById(R.id.energy_all_price)).getText().toString());
        click(add, R.id.btn_submit);
        await("the reading saved", add::isFinishing);
        // Hands the form's result back to the energy screen with the request that started it,
        // which makes the list reload.
        result(energy, request, add);
        // The list formats the same figures differently from the form: 175.0 元 and 50.0  m³, with
        // two spaces before the unit.
        await("the added reading", () -> index(list, "175.0 元") >= 0 && index(list, "50.0  m³") >= 0);
        // 自来水 is picked first so that switching to 天然气 really changes the type and reloads the
        // sources.
        click(energy, R.id.energy_type_sp);   // each type offers its own sources
        popupRow("自来水");
        click(energy, R.id.energy_type_sp);
        popupRow("天然气");
        click(energy, R.id.energy_from_sp);
        // 办公楼 is a 自来水 source, so it must not be offered once 天然气 is the type.
        assertNull(find(popup("污泥干化"), "办公楼"));
    }

    @Test
    public void energyExportsTheShownReadings() throws Exception {
        NewEnergyManagementActivity energy = module(MANAGER, "123456", EAST, "能耗管理", NewEnergyManagementActivity.class);
        await("the readings", () -> index(energy.findViewById(R.id.energy_rv), "办公楼") >= 0);
        click(energy, R.id.energy_download_btn);
        String file = export();
        // Export rows are tab-separated as type, source, amount, unit, unit price and total, and
        // 42.0 × 3.2 = 134.4.
        assertTrue(file.contains("自来水\t办公楼\t42.0\tm³\t3.2\t134.4") && file.contains("1号提升泵"));
    }

    @Test
    public void operatingCostsShareTheMonthsTotalAndExportIt() throws Exception {
        OperatingCostsActivity costs = module(MANAGER, "123456", EAST, "运营成本", OperatingCostsActivity.class);
        TextView total = costs.findViewById(R.id.tv_count_costs);
        // The month's cost total is given in units of 10,000 yuan.
        await("the total", () -> "总成本：75.6万元".contentEquals(total.getText()));
        RecyclerView items = costs.findViewById(R.id.recycle_view_costs);
        // Each item's share is its cost over the total: 37.80 / 75.6 = 50.00%.
        assertTrue(find(row(items, "人工费"), "50.00%") != null && find(row(items, "人工费"), "37.80") != null);
        assertTrue(fetch(SpfsUtils.readString(costs, SpfsUtils.OPER_MANAGER_ADRESS)).contains("operManageradress"));
        click(costs, R.id.btn_start_times);   // from this month on
        View picker = popup("完成");
        NumberPicker year = picker.findViewById(R.id.year_picker);
        // Moves the year picker forward by the years between five months ago and now, which is 0
        // or 1. For example, in March, five months back falls in the previous October, so the
        // picker moves on by one year.
        year.setValue(year.getValue() + LocalDate.now().getYear() - YearMonth.now().minusMonths(5).getYear());
        ((NumberPicker) picker.findViewById(R.id.month_picker)).setValue(LocalDate.now().getMonthValue() - 1);
        tap(picker, "完成");
        // Starting from this month leaves a total of 25.0 instead of 75.6.
        await("this month's total", () -> "总成本：25.0万元".contentEquals(total.getText()));
        // 8.2 / 25.0 = 32.80%, and the export checked below carries the same 8.2 for 电费.
        assertTrue(find(row(items, "电费"), "32.80%") != null);
        shadowOf(costs.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE", true);   // denied once: asked again
        click(costs, R.id.btn_download);
        assertTrue(export().contains("\t电费\t8.2"));
    }

    /**
     * Checks the older energy screen's two tab rows, the chart height for today's figure, the
     * height after adding a reading, and its export.
     */
    @Test
    public void theOldEnergyScreenChartsASourcesDaysAndExportsThem() throws Exception {
        logInTo(MANAGER, "123456", EAST);
        // The screen is opened directly after logging in.
        EnergyManagementActivity energy = open(EnergyManagementActivity.class);   // nothing reaches it
        TabLayout types = energy.findViewById(R.id.tl_energy_indicator), meters = energy.findViewById(R.id.tl_meter_indicator);
        // Three type tabs, with the first type's metered equipment listed first.
        await("the types and the equipment metered", () -> types.getTabCount() == 3 && meters.getTabCount() > 0
                && "1号提升泵".contentEquals(meters.getTabAt(0).getText()));
        // Tab 1 is the water type, whose two sources begin with 办公楼.
        types.getTabAt(1).select();
        await("the water sources", () -> meters.getTabCount() == 2 && "办公楼".contentEquals(meters.getTabAt(0).getText()));
        // The chart's top height is the day's total plus 10: 42 m³ gives 52.
        await("today's 42 m³ on the chart", () -> maxHeight(energy) == 52f);
        // a reading added today joins today's
        click(energy, R.id.toolbar_right_image);
        Intent request = started(AddEnergyActivity.class);
        AddEnergyActivity add = open(AddEnergyActivity.class, request);
        click(add, R.id.energy_type);
        popupRow("自来水");
        click(add, R.id.energy_source);
        popupRow("办公楼");
        type(add, R.id.energy_value, "20");
        type(add, R.id.energy_price, "3.2");
        click(add, R.id.btn_submit);
        await("the reading saved", add::isFinishing);
        result(energy, request, add);
        // 42 + 20 = 62 m³ for today, so the height becomes 72.
        await("today's 62 m³ on the chart", () -> maxHeight(energy) == 72f);
        click(energy, R.id.btn_download);
        String file = export();
        // The file is passed as the assertion message so that a failure shows what was exported.
        assertTrue(file, file.contains("自来水\t加药间\t18.5"));
    }

    /**
     * Reads the chart's private mMaxHeight and rethrows a failed reflective read as an
     * AssertionError, so the await conditions can call it without handling a checked exception.
     */
    private static float maxHeight(EnergyManagementActivity energy) {
        try {
            return get(energy, "mMaxHeight");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theWestPlantsMonthlyPdfReportIsFetchedAndShown() throws Exception {
        PdfReportActivity report = module(MANAGER, "123456", WEST, "报告生成", PdfReportActivity.class);
        // YearMonth prints as yyyy-MM, and the button shows yyyy/MM, hence the replace below.
        String month = YearMonth.now().minusMonths(1).toString();
        await("the newest report's month", () -> month.replace('-', '/').contentEquals(((TextView) report.findViewById(R.id.btn_start_times)).getText()));
        // The viewer's copy of the report is written under external storage, so its non-zero
        // length shows that the fetch finished.
        File pdf = new File(Environment.getExternalStorageDirectory(), "007/pdf.pdf");
        await("the PDF fetched for the viewer", () -> pdf.length() > 0);
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.UTF_8);
        // The bytes are read as UTF-8 text only to find the header and the plain strings written
        // in the report.
        assertTrue(text, text.startsWith("%PDF-1.4") && text.contains("Plant 102 monthly report " + month) && text.contains("cost total: 15.7"));
    }

    @Test
    public void otherPlantsOpenTheReportPage() throws Exception {
        // For the east plant, the same tile opens a web page instead of the PDF screen.
        ReportActivity report = module(MANAGER, "123456", EAST, "报告生成", ReportActivity.class);
        String page = fetch(loaded(report.findViewById(R.id.web_page_view)));
        // The page is fetched from the address the WebView loaded, and it must carry the logged-in
        // user's token.
        assertTrue(page, page.contains("reportadress") && page.contains("token=" + MySelfInfo.getInstance().getEtoken()));
    }

    @Test
    public void theReportScreenNothingReachesShowsAUnitsWeekAndExportsIt() throws Exception {
        logInTo(MANAGER, "123456", EAST);
        // This screen is opened directly rather than through a tile.
        ReportGeneractionNewActivity report = open(ReportGeneractionNewActivity.class);
        TextView cod = report.findViewById(R.id.tv_in_water_cod_content);
        await("the 调节池's last seven days", () -> "平均进水COD浓度：310.00mg/L".contentEquals(cod.getText()));
        // Both averages cover the first unit's last seven days.
        assertEquals("COD处理效率平均值：82.50%", ((TextView) report.findViewById(R.id.tv_cod_treatment_effeciency)).getText().toString());
        ((TabLayout) report.findViewById(R.id.tl_water_indicator)).getTabAt(1).select();
        // Tab 1 has no figures, so the screen shows -- in place of a value.
        await("no figures of 厌氧塔A", () -> "平均进水COD浓度： -- mg/L".contentEquals(cod.getText()));
        ((TabLayout) report.findViewById(R.id.tl_water_indicator)).getTabAt(7).select();
        // Tab 7's evaporation figure is shown in this separate view.
        TextView evaporation = report.findViewById(R.id.tv_expand_handler_dimiss2);
        await("the 蒸发浓缩's", () -> "蒸发效率平均值：80.00%".contentEquals(evaporation.getText()));
        click(report, R.id.btn_posting);
        String pdf = export();
        // The exported PDF carries the same averages as the screen, plus the day's COD figure.
        assertTrue(pdf, pdf.startsWith("%PDF-1.4") && pdf.contains("Plant 101 report") && pdf.contains("avg_COD=82.5 day_COD=85.0")
                && pdf.contains("avg_evapora=80.0"));
    }

    @Test
    public void theSecondReportScreenShowsTheDaysEfficiency() throws Exception {
        logInTo(MANAGER, "123456", EAST);
        ReportGeneractionNewActivity2 report = open(ReportGeneractionNewActivity2.class);   // nothing reaches it
        TextView cod = report.findViewById(R.id.tv_cod_treatment_effeciency);
        // The figures are yesterday's for 调节池, and the average and the day's efficiency are equal
        // here.
        await("yesterday's 调节池", () -> "COD处理效率平均值分别：85.0%当日处理效率：85.0%".contentEquals(cod.getText()));
    }

    @Test
    public void theOldReportScreenTakesItsDatesFromTheCalendar() throws Exception {
        logInTo(MANAGER, "123456", EAST);
        ReportGeneractionActivity report = open(ReportGeneractionActivity.class);   // nothing reaches it
        click(report, R.id.btn_start_times);
        Intent request = started(CalendarViewActivity.class);
        CalendarViewActivity calendar = open(CalendarViewActivity.class, request);
        CalendarView days = calendar.findViewById(R.id.calendar_view);
        // The CalendarView keeps its listener on an internal delegate, so it is read through two
        // reflective steps to call it as a tap would.
        CalendarView.OnDateChangeListener picked = get(get(days, "mDelegate"), "mOnDateChangeListener");
        // Months are zero-based here, so index 10 with day 5 is shown as 11 and 05 in the text
        // checked below.
        picked.onSelectedDayChange(days, 2026, 10, 5);   // as the calendar reports a tapped day
        result(report, request, calendar);
        assertEquals("2026/11/05", ((TextView) report.findViewById(R.id.btn_start_times)).getText().toString());
    }

    @Test
    public void gisListsThePlantsByPinyinAndShowsAMarkersFigures() throws Exception {
        GisActivity gis = module(MANAGER, "123456", EAST, "GIS", GisActivity.class);
        ListView plants = gis.findViewById(R.id.lv_water_plant);
        // The east plant sorts before the west one by pinyin, not by position in the data.
        await("the plants", () -> index(plants, EAST) == 0 && index(plants, WEST) == 1);
        // The card's address and COD views are private fields, read reflectively.
        TextView address = get(gis, "tvAddress"), cod = get(gis, "tvCod");
        await("my plant's card", () -> "地址：武汉市洪山区东湖路88号".contentEquals(address.getText()));
        assertEquals("31.90", cod.getText().toString());
        // Picking a plant in the list moves the map marker and refills the card.
        clickRow(plants, WEST);
        // The map's overlays are read reflectively, and the first overlay is taken as the picked
        // plant's marker.
        List<Overlay> markers = get(TrackManager.getInstance().getBDMap(), "overlays");
        assertEquals("23.16,113.27", ((Marker) markers.get(0)).getPosition().latitude + "," + ((Marker) markers.get(0)).getPosition().longitude);
        assertEquals("地址：广州市白云区西江路16号", address.getText().toString());
        assertEquals("34.50", cod.getText().toString());
        // A value the plant lacks is shown as a space and two dashes.
        assertEquals(" --", ((TextView) get(gis, "tvNh3n")).getText().toString());
    }

    @Test
    public void theScheduleShowsTodaysShiftOfEachTeam() throws Exception {
        // Each team's shift for today sits in its own TextView, so each one is checked separately.
        ScheduleActivity schedule = module(MANAGER, "123456", EAST, "排班表", ScheduleActivity.class);
        await("today's shifts", () -> "休息".contentEquals(((TextView) schedule.findViewById(R.id.tv_schudule_one)).getText()));
        assertEquals("白班", ((TextView) schedule.findViewById(R.id.tv_schudule_two)).getText().toString());
        assertEquals("大夜", ((TextView) schedule.findViewById(R.id.tv_schudule_four)).getText().toString());
    }

    @Test
    public void modellingOpensItsPageWithTheToken() throws Exception {
        ModelingActivity modelling = module(MANAGER, "123456", EAST, "建模", ModelingActivity.class);
        String page = fetch(loaded(modelling.findViewById(R.id.web_page_view)));
        // The same check as the report page: the page address and the user's token in the loaded
        // URL.
        assertTrue(page, page.contains("modeladress") && page.contains("token=" + MySelfInfo.getInstance().getEtoken()));
    }

    /**
     * Walks one daily report through its roles in turn: role 0 submits, role 1 approves, role 3
     * only views it, and role 2 completes it.
     */
    @Test
    public void theDailyReportIsSubmittedWithItsAssaysThenApprovedByRolesOneAndTwoAndViewedByRoleThree() throws Exception {
        ApproveActivity submit = module(MANAGER, "123456", EAST, "水厂运行情况", ApproveActivity.class);   // role 0
        TextView state = submit.findViewById(R.id.approval);
        // 待审核 means waiting to be submitted. After submission it becomes 审核中, and after the last
        // approval 已完成.
        await("today's report to submit", () -> "待审核".contentEquals(state.getText()));
        // The online inlet COD is filled in, and the submitter adds the lab value beside it.
        assertEquals("290.0", ((TextView) submit.findViewById(R.id.approve_cod_inlet_online)).getText().toString());
        type(submit, R.id.approve_cod_inlet_assay, "288");
        agree(submit, R.id.approve_level_3_opinion, "出水达标");
        // The toast is checked together with the state, since either can change first.
        await("submitted, with the next role to approve", () -> "审核中".contentEquals(state.getText()) && "请求成功".equals(toast()));
        // The entered lab value must survive the reload after submitting.
        assertEquals("288", ((TextView) submit.findViewById(R.id.approve_cod_inlet_assay)).getText().toString());
        click(submit, R.id.approve_agress_btn);   // the submitter's turn is over
        click(ShadowDialog.getLatestDialog(), "确定");
        await("refused", () -> "请求失败".equals(toast()));

        ApproveActivity first = module("13800138004", "111111", EAST, "水厂运行情况", ApproveActivity.class);   // role 1
        await("the submitted report", () -> "出水达标".contentEquals(((TextView) first.findViewById(R.id.approve_level_3_opinion)).getText()));
        agree(first, R.id.approve_level_2_opinion, "同意上报");
        await("approved", () -> "请求成功".equals(toast()));

        // Role 3 reaches the report through the message centre rather than the tile.
        MainActivity main = logInTo("13800138006", "333333", EAST);   // role 3, through the message centre
        tab(main, "工作");
        await("the tiles", () -> shows(main, "水厂运行情况"));
        click(main, R.id.ry_notify);
        click(follow(MessageManagerActivity.class), R.id.ry_approve);
        ApproveActivity view = follow(ApproveActivity.class);
        await("the first approval", () -> "同意上报".contentEquals(((TextView) view.findViewById(R.id.approve_level_2_opinion)).getText()));
        assertEquals("审核中", ((TextView) view.findViewById(R.id.approval)).getText().toString());
        // Role 3 gets no approve or reject buttons, only the view.
        assertEquals(View.GONE, view.findViewById(R.id.approve_reject_and_agress).getVisibility());

        ApproveActivity last = module("13800138005", "222222", EAST, "水厂运行情况", ApproveActivity.class);   // role 2
        // Role 2's section appears only once role 1 has approved.
        await("its turn", () -> last.findViewById(R.id.approve_level_1).isShown()
                && "审核中".contentEquals(((TextView) last.findViewById(R.id.approval)).getText()));
        agree(last, R.id.approve_level_1_opinion, "同意");
        await("done", () -> "已完成".contentEquals(((TextView) last.findViewById(R.id.approval)).getText()));
    }

    // enters the role's opinion and confirms the approval
    private static void agree(ApproveActivity screen, int opinion, String text) throws InterruptedException {
        type(screen, opinion, text);
        click(screen, R.id.approve_agress_btn);
        click(ShadowDialog.getLatestDialog(), "确定");
    }

    /**
     * Checks that rejecting is refused out of turn, and that a rejection by role 1 reopens the
     * report for a new submission.
     */
    @Test
    public void aReportRejectedInItsTurnGoesBackToTheSubmitter() throws Exception {
        ApproveActivity submit = module(MANAGER, "123456", EAST, "水厂运行情况", ApproveActivity.class);
        await("today's report", () -> "待审核".contentEquals(((TextView) submit.findViewById(R.id.approval)).getText()));
        agree(submit, R.id.approve_level_3_opinion, "出水达标");
        await("submitted", () -> "请求成功".equals(toast()));
        ApproveActivity last = module("13800138005", "222222", EAST, "水厂运行情况", ApproveActivity.class);   // role 2
        await("the submitted report", () -> "审核中".contentEquals(((TextView) last.findViewById(R.id.approval)).getText()));
        click(last, R.id.approve_reject_btn);
        assertEquals("暂无驳回权限", toast());   // role 1 has not approved yet
        ApproveActivity first = module("13800138004", "111111", EAST, "水厂运行情况", ApproveActivity.class);   // role 1
        TextView state = first.findViewById(R.id.approval);
        await("the submitted report", () -> "审核中".contentEquals(state.getText()));
        type(first, R.id.approve_level_2_opinion, "COD化验复测");
        click(first, R.id.approve_reject_btn);
        // A rejection is confirmed with 是, unlike approval's 确定.
        click(ShadowDialog.getLatestDialog(), "是");
        await("back to be submitted again", () -> "待审核".contentEquals(state.getText()));
        // The submitter logs in again and finds the report back at 待审核, ready to resubmit.
        ApproveActivity again = module(MANAGER, "123456", EAST, "水厂运行情况", ApproveActivity.class);
        await("a new round", () -> "待审核".contentEquals(((TextView) again.findViewById(R.id.approval)).getText()));
        agree(again, R.id.approve_level_3_opinion, "复测达标");
        await("submitted again", () -> "审核中".contentEquals(((TextView) again.findViewById(R.id.approval)).getText()));
    }

    @Test
    public void approvalHistoryListsTheDaysAndOpensADaysReport() throws Exception {
        ApproveActivity approve = module(MANAGER, "123456", EAST, "水厂运行情况", ApproveActivity.class);
        tap(approve, "历史记录");
        ApproveHistoryActivity history = follow(ApproveHistoryActivity.class);
        ExpandableListView days = history.findViewById(R.id.approve_history_item);
        String yesterday = LocalDate.now().minusDays(1).toString();
        // The adapter is set only once the history has loaded, so its null check comes before
        // counting the two day groups.
        await("the days", () -> days.getExpandableListAdapter() != null && days.getExpandableListAdapter().getGroupCount() == 2);
        // Group 1 is yesterday, as an ISO date string.
        assertEquals(yesterday, days.getExpandableListAdapter().getGroup(1));
        days.expandGroup(1);
        // The child view is built straight from the adapter after expanding, and 30.2 is one of
        // that day's figures.
        await("yesterday's report", () -> find(days.getExpandableListAdapter().getChildView(1, 0, true, null, days), "30.2") != null);
    }

    @Test
    public void anExportRunsThroughTheDownloadServiceAndListsUnderDownloads() throws Exception {
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        tab(main, "我的");
        click(main, R.id.rl_down_load);
        // The downloads screen is opened before the export, so it is already open to show the
        // service's progress as the export runs.
        MeDownLoadActivity downloads = follow(MeDownLoadActivity.class);
        tile(main, "运营成本");
        click(follow(OperatingCostsActivity.class), R.id.btn_download);
        assertTrue(export().contains("人工费"));
        // The screen's private list of downloads is read reflectively. Its first item's first file
        // is the export just made.
        List<DownLoadInfo> running = get(downloads, "downLoadInfoList");
        assertEquals(100, running.get(0).getItemInfos().get(0).getProgress());   // the service's progress, shown as it ran
        // Reopening the screen rebuilds it from the saved downloads instead of the running ones.
        tab(main, "我的");
        click(main, R.id.rl_down_load);
        MeDownLoadActivity listed = follow(MeDownLoadActivity.class);
        ListView days = listed.findViewById(R.id.lv_down_load_item);
        // Each day is a row holding its own list of files, found under the same id inside the row.
        View today = row(days, LocalDate.now().toString());   // the day's row on the screen, and its file's
        ListView files = today.findViewById(R.id.lv_down_load_item);
        View file = row(files, "运营成本" + EAST + ".xlsx");
        assertTrue(file != null);
        click(file.findViewById(R.id.down_load_item_group));
        Intent open = shadowOf(listed).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Files are opened through the app's FileProvider as a content URI, not as a file path.
        assertTrue(open.getData().toString(), open.getData().toString().startsWith("content://com.caltara.test.ewatersys.fileprovider/"));
    }
}
