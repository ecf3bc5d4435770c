/*
 * Robolectric tests that log in through the app's screens, open the production monitoring and
 * water quality tiles, act on them with taps, clicks and date picks, and check what the screens
 * show, export, broadcast or send to their chart pages. Screens change asynchronously, so most
 * checks poll with await until a condition holds. Expected figures are recomputed from the seed
 * file through hours, hour and sum, or fetched from the same addresses the app uses. Exports are
 * checked by reading back the file the download screen saves. Private fields are read by name
 * through reflection.
 */
package com.caltara.test.ewatersys.activity.home;

import static com.caltara.test.ewatersys.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.Screens;
import com.caltara.test.ewatersys.activity.MainActivity;
import com.caltara.test.ewatersys.activity.group.ProductionEquipmentItemActivity;
import com.caltara.test.ewatersys.activity.group.ProductionItemActivity;
import com.caltara.test.ewatersys.activity.produce.ProdutionWater;
import com.caltara.test.ewatersys.caleandar.MonthDateView;
import com.caltara.test.ewatersys.activity.produce.bean.WebSocketBackPost;
import com.caltara.test.ewatersys.dialog.DownloadActivity;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.model.ProductionMonitoring;
import com.caltara.test.ewatersys.model.WaterSupervise;
import com.caltara.test.ewatersys.service.WaterTimerService;
import com.caltara.test.ewatersys.utils.JSFormServiceUtils;
import com.caltara.test.ewatersys.utils.SpfsUtils;
import com.caltara.test.ewatersys.utils.WebSocketUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import org.java_websocket.handshake.ServerHandshake;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** Production monitoring and water quality (C1–C5, H1–H5) through the screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProductionJobsTest {
    /**
     * Base address of the east plant's data API; C3 fetches the live tag values from it, and the
     * monitor page's address must carry its host.
     */
    private static final String EAST_DATA = "http://plant101.example";
    /**
     * Date form used in the monitor's date panels and in each exported row's leading timestamp,
     * for example a day written as year/month/day with two-digit month and day.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy/MM/dd");

    @Rule
    public final TestRule stub = Screens.serverPerTest();

    // C1
    @Test
    public void theMonitorShowsTheUnitsAllowedItsPageAndExportsEachTab() throws Exception {
        ProductionMonitoringActivity monitor = monitor();
        String page = load(monitor.findViewById(R.id.production_webview));
        // The page must carry the plant's address and the logged-in user's token, so both are
        // checked together and the page text is printed if either is missing.
        assertTrue(page, page.contains("monitoraddress") && page.contains("plant=://plant101.example")
                && page.contains("token=" + MySelfInfo.getInstance().getEtoken()));

        click(monitor, R.id.total_switch_current);   // the totals by date
        // dates chosen on the totals' own panel, not the water panel's (today's)
        LocalDate from = LocalDate.now().minusMonths(1).withDayOfMonth(1), to = from.plusDays(1);
        pick(monitor.getWindow().getDecorView(), R.id.btn_start_times, from);
        pick(monitor.getWindow().getDecorView(), R.id.btn_stop_times, to);
        String water = ((TextView) monitor.findViewById(R.id.btn_water_start_times)).getText() + " "
                + ((TextView) monitor.findViewById(R.id.btn_water_stop_times)).getText();
        assertFalse(water, water.contains(day(from)) || water.contains(day(to)));
        // Expected layout: a header row, hourly rows from the start day at 00:00 through the stop
        // day at 23:00, then a final totals row.
        List<String> totals = export(monitor, "生产监控进出水量");
        assertEquals("时间\t进水流量\t出水流量", totals.get(0));
        assertTrue(totals.get(totals.size() - 1).startsWith("合计\t"));
        assertTrue(totals.get(1), totals.get(1).startsWith(day(from) + " 00:00\t"));
        for (String row : totals.subList(1, totals.size() - 1)) {
            assertTrue(row, row.startsWith(day(from) + " ") || row.startsWith(day(to) + " "));
        }
        // The row just before the totals is the last hour of the stop day, so the range is closed
        // on the stop day.
        assertTrue(totals.get(totals.size() - 2), totals.get(totals.size() - 2).startsWith(day(to) + " 23:00\t"));

        tap(monitor, "水质监控");
        click(monitor, R.id.switch_current);
        assertTrue(export(monitor, "生产监控水质").get(0).contains("进水流量\t进水pH\t进水COD"));

        // The tab helper waits until the tab's page has loaded before its switch is clicked.
        tab(monitor, "设备监控", "productionEquipment");   // its switch answers once the tab's page has loaded
        click(monitor, R.id.switch_current1);
        assertTrue(export(monitor, "生产监控设备").get(0).contains("运行状态\t功率"));
    }

    // C2
    @Test
    public void theTotalsAreTheSumsOfTheSeededHoursAndFeedTheCharts() throws Exception {
        ProductionMonitoringActivity monitor = monitor();
        Object total = get(monitor, "productionTotal");
        // The figures field stays null until the figures are set, so await polls it; field is used
        // because a lambda cannot throw the checked reflection exception.
        await("the in/out figures", () -> field(total, "mProduct") != null);
        ProductionMonitoring.ResultBean figures = ((ProductionMonitoring) field(total, "mProduct")).getResult();
        // Totals are sums over every seeded hour, while the pH shown is the latest hour alone
        // (hour with 0 hours ago); the 0.001 tolerance absorbs rounding in the string-to-double
        // parse.
        assertEquals(sum("101.in_flow"), Double.parseDouble(figures.getInTotal().getValue()), 0.001);
        assertEquals(sum("101.out_flow"), Double.parseDouble(figures.getOutTotal().getValue()), 0.001);
        assertEquals(hour("101.in_ph", 0), Double.parseDouble(figures.getInPH().getValue()), 0.001);

        WebView in = monitor.findViewById(R.id.total_inwater);
        // The chart's script call must name the inflow tag first and ask for live data; after the
        // switch it must ask for history instead.
        assertTrue(loaded(in), loaded(in).startsWith("javascript:loadView({tags:[{tid:\"101.in_flow\"")
                && loaded(in).contains("realtime:true"));
        click(monitor, R.id.total_switch_current);
        assertTrue(loaded(in), loaded(in).contains("realtime:false"));
    }

    // C3
    @Test
    public void theWaterTableShowsTheUnitsTheirHistoryAndLiveValues() throws Exception {
        ProductionMonitoringActivity monitor = monitor();
        ProdutionWater water = tab(monitor, "水质监控", "produtionWater");
        JSFormServiceUtils bridge = get(water, "jsFormServiceUtils");
        RecyclerView units = monitor.findViewById(R.id.rv_production_water);
        // Three units are expected for the east plant's seed.
        await("the units", () -> units.getAdapter() != null && units.getAdapter().getItemCount() == 3);

        // live values: the page answers dataApi.taglist for the subscribed tags
        List<String> cids = get(water, "stringList");
        // Asks the data API for the same tags the water tab subscribed to, joined with commas, and
        // feeds the answer to the bridge as the page's reply to the taglist call.
        String tags = fetch(EAST_DATA + "/api/taglist?tids=" + String.join(",", cids));
        Locale locale = Locale.getDefault();
        // String.valueOf always prints a point, so under a decimal-comma default locale the await
        // passes only if the screen shows the pH with a point; the finally block restores the
        // locale for later code.
        Locale.setDefault(Locale.GERMANY);   // a decimal comma
        try {
            bridge.apiCallback("1", "", new String[] {tags});
            TextView inPh = monitor.findViewById(R.id.tv_in_ph_value);
            await("the live inflow pH", () -> inPh.getText().toString().contains(String.valueOf(hour("101.in_ph", 0))));
        } finally {
            Locale.setDefault(locale);
        }

        // the WebSocket's tag_book
        WebSocketUtils socket = get(monitor, "webSocketUtils");
        AtomicReference<WebSocketBackPost> post = new AtomicReference<>();
        // Posts records only byte messages, so only a decoded tag post ends the wait.
        socket.setWebSocketCallBack(new Posts(post));
        // The subscription is sent again on each poll until a post arrives, since the first send
        // may come before the socket is open.
        await("the subscribed tag's value", () -> {
            socket.sendMessage("101.out_cod");
            return post.get() != null;
        });
        assertEquals("101.out_cod", post.get().getTagkey());
        assertEquals(hour("101.out_cod", 0), post.get().getValue(), 0.001);
        // After returning to the screen, a single send must be answered; unlike the loop above, it
        // is not repeated.
        back(monitor);   // the user leaves the screen and comes back: the socket answers the first ask
        post.set(null);
        socket.sendMessage("101.out_cod");
        await("the tag's value again", () -> post.get() != null);

        // the history table, then a unit's parameters
        click(monitor, R.id.switch_current);
        // The history rows must show the inflow's latest seeded hour to two decimals; the default
        // locale is the restored one here.
        await("the history rows", () -> shows(monitor, String.format("%.2f", hour("101.in_flow", 0))));
        // a picked start, then stop: the rows run from the start day to the stop day
        LocalDate from = LocalDate.now().minusDays(5), to = from.plusDays(1);
        pick(monitor.getWindow().getDecorView(), R.id.btn_water_start_times, from);
        pick(monitor.getWindow().getDecorView(), R.id.btn_water_stop_times, to);
        // The rows end with the start day and the first row is no later than midnight of the stop
        // day. ISO dates compare as text, so compareTo orders them; for example, a first row at
        // the stop day's 00:00 gives 0 and passes.
        await("the picked days' rows", () -> {
            @SuppressWarnings("unchecked") List<String> rows = (List<String>) field(water, "datelist");
            return rows != null && !rows.isEmpty() && rows.get(rows.size() - 1).startsWith(from.toString())
                    && rows.get(0).compareTo(to + " 00:00") <= 0;
        });
        click(monitor, R.id.switch_current);   // back to the live units, whose rows open a unit's parameters
        // Position 0 is the first unit, whose title is checked on the parameter screen.
        click(units.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.home_item_more));
        ProductionItemActivity item = follow(ProductionItemActivity.class);
        assertEquals("粗格栅及进水泵房", ((TextView) item.findViewById(R.id.total_bar_title)).getText().toString());
        WebView chart = item.findViewById(R.id.wb_production_item);
        load(chart);
        assertTrue(loaded(chart), loaded(chart).contains("101.in_flow"));
        tap(item.findViewById(R.id.rv_param), "进水pH");
        // The chart wraps a platform WebView; reporting the page as finished through its shadow
        // client stands for the reload that draws the newly tapped parameter.
        android.webkit.WebView page = (android.webkit.WebView) chart.getView();   // the page loads again: the picked one is drawn
        org.robolectric.Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        assertTrue(loaded(chart), loaded(chart).contains("101.in_ph"));
    }

    // C4
    @Test
    public void theEquipmentTabShowsRunStateAndParametersOfEachPiece() throws Exception {
        ProductionMonitoringActivity monitor = monitor();
        tab(monitor, "设备监控", "productionEquipment");
        await("the pumps", () -> shows(monitor, "1#进水泵"));
        ((TabLayout) monitor.findViewById(R.id.tab_equipment_type)).getTabAt(1).select();   // 风机
        // Selecting tab 1 must replace the pumps with blowers, not add to them.
        await("the blowers", () -> shows(monitor, "1#鼓风机") && !shows(monitor, "1#进水泵"));
        RecyclerView rows = monitor.findViewById(R.id.rv_production_water_two);
        click(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.home_item_more));
        ProductionEquipmentItemActivity item = follow(ProductionEquipmentItemActivity.class);
        await("the blower's parameters", () -> shows(item, "出口压力"));
        // each of the asset area's types: none of the stirrers is monitored; 西江's pump
        back(item, monitor);
        ((TabLayout) monitor.findViewById(R.id.tab_equipment_type)).getTabAt(2).select();   // 搅拌器
        // The east plant's tab 2 lists nothing because none of its stirrers is monitored.
        await("no stirrers", () -> rows.getAdapter().getItemCount() == 0);
        // A second login, to the west plant, checks that the equipment list follows the plant
        // logged into.
        ProductionMonitoringActivity west = tile(logInTo(MANAGER, "123456", WEST), "生产监控", ProductionMonitoringActivity.class);
        await("the equipment tab", () -> ((TabLayout) west.findViewById(R.id.tab_title)).getTabCount() == 3);
        tab(west, "设备监控", "productionEquipment");
        await("西江's pump", () -> shows(west, "1#进水提升泵"));
    }

    // C5
    @Test
    public void thePollerBroadcastsTheValuesOfItsGroup() throws Exception {
        AtomicReference<WaterSupervise> values = new AtomicReference<>();
        // Keeps the values from the most recent broadcast on the monitoring action; a later
        // broadcast overwrites an earlier one.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                values.set((WaterSupervise) intent.getSerializableExtra("waterSupervise"));
            }
        }, new IntentFilter("com.caltara.test.ewatersys.production.monitoring"));
        // The service is started with the flags extra set to 3.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WaterTimerService.class).putExtra("flags", "3");
        ServiceController<WaterTimerService> service = Robolectric.buildService(WaterTimerService.class, start).create().startCommand(0, 1);
        await("the polled values", () -> values.get() != null);
        // A null intent, as the system passes when it restarts a service; the test fails if this
        // call throws. The service is destroyed before the values are checked.
        service.get().onStartCommand(null, 0, 2);   // restarted by the system, with no intent
        service.destroy();
        // Each broadcast value equals its tag's latest seeded hour.
        assertEquals(hour("101.in_cod", 0), values.get().getInCod(), 0.001);
        assertEquals(hour("101.out_nh3n", 0), values.get().getOutNh3n(), 0.001);
    }

    // H1
    @Test
    public void theWaterOverviewShowsThePointsTheirParametersAndChart() throws Exception {
        WaterManagementActivity water = water(MANAGER, "123456");
        View chart = water.findViewById(R.id.water_manager_web_view);
        // the page the screen opens with (by now the view may show the chart's script call)
        String page = fetch(SpfsUtils.readString(water, SpfsUtils.QUALTY_MANAGER_ADRESS));
        assertTrue(page, page.contains("qualtyManageradress"));
        TabLayout points = water.findViewById(R.id.tab_all_mills);
        TabLayout params = water.findViewById(R.id.tab_mills_item);
        // Three sampling points and two parameters are expected from the seed; the second
        // parameter tab is checked by name.
        await("the sampling points", () -> points.getTabCount() == 3 && params.getTabCount() == 2);
        assertEquals("氨氮", params.getTabAt(1).getText().toString());
        // The notify icon becomes visible when a sample is waiting for audit.
        await("a sample waiting for audit", () -> water.findViewById(R.id.iv_water_notify).getVisibility() == View.VISIBLE);
        assertTrue(loaded(chart), loaded(chart).startsWith("javascript:getBrokenData("));
    }

    // H2, H4: the operator enters a sample, the manager passes it, the overview's chart shows it
    @Test
    public void aSampleEnteredByTheOperatorIsAuditedByTheManagerAndShowsInTheOverview() throws Exception {
        AddWaterActivity add = addWater(OPERATOR, "654321", "出水口");
        ListView rows = add.findViewById(R.id.add_water_mills_item);
        // Row 0 is COD and row 1 is 氨氮, in the order the form lists the point's parameters.
        value(rows.getChildAt(0), "30");     // COD
        value(rows.getChildAt(1), "2.5");    // 氨氮
        click(add, R.id.btn_download);
        // Success means the confirmation toast was shown and the form closed itself.
        await("the sample sent", () -> "数据提交成功！".equals(toast()) && add.isFinishing());

        WaterManagementActivity water = water(MANAGER, "123456");
        AuditPharmacyActivity audits = audits(water);
        await("the new sample", () -> shows(audits, "工艺单元: 出水口"));
        tap(audits, "工艺单元: 出水口");   // the newest first
        AuditDetailsActivity details = follow(AuditDetailsActivity.class);
        // The entered 30 is expected back as 30.0, so it must be stored as a number.
        await("its values", () -> shows(details, "30.0") && shows(details, "2.5"));
        click(details, R.id.audit_details_ok);
        await("the audit sent", () -> "提交成功".equals(toast()) && details.isFinishing());

        // the chart page gets the dates, the parameter and the token, and asks for the values
        ((TabLayout) water.findViewById(R.id.tab_all_mills)).getTabAt(2).select();   // 出水口
        // Waits until the script call carries the parameter id "4" as an argument, which means the
        // chart switched to the new point's COD.
        await("its parameters", () -> loaded(water.findViewById(R.id.water_manager_web_view)).contains(",\"4\",\""));   // COD
        String call = loaded(water.findViewById(R.id.water_manager_web_view));
        // The text between the first '(' and the last ')' is wrapped in brackets and parsed as a
        // JSON array; for example, a call with arguments "a","b","4","t" yields start a, end b, id
        // 4 and token t.
        JsonArray args = new Gson().fromJson("[" + call.substring(call.indexOf('(') + 1, call.lastIndexOf(')')) + "]", JsonArray.class);
        // The data address is the saved page address with index.html replaced by getBrokenData;
        // the passed sample's value must appear in its answer.
        String data = fetch(SpfsUtils.readString(water, SpfsUtils.QUALTY_MANAGER_ADRESS).replace("index.html", "getBrokenData")
                + "?start=" + args.get(0).getAsString() + "&end=" + args.get(1).getAsString() + "&id=" + args.get(2).getAsString()
                + "&token=" + args.get(3).getAsString());
        assertTrue(data, data.contains("\"value\":30.0"));
    }

    // H3
    @Test
    public void theDetailCalendarPagesThroughTheMonths() throws Exception {
        WaterManagementActivity water = water(MANAGER, "123456");
        click(water, R.id.btn_data_details);
        WaterDetailsActivity details = follow(WaterDetailsActivity.class);
        MonthDateView calendar = details.findViewById(R.id.monthDateView);
        int month = calendar.getmSelMonth();
        click(details, R.id.iv_right);
        // The expected month wraps after 11 back to 0; for example, 11 becomes (11 + 1) % 12 = 0.
        assertEquals((month + 1) % 12, calendar.getmSelMonth());
    }

    // H5
    @Test
    public void theWaterExportTakesOneParameterOrAll() throws Exception {
        WaterManagementActivity water = water(MANAGER, "123456");
        await("the parameters", () -> ((TabLayout) water.findViewById(R.id.tab_mills_item)).getTabCount() == 2);
        List<String> one = waterExport(water, "当前水质参数");
        List<String> all = waterExport(water, "所有水质参数");
        assertEquals("采样点\t采样时间\t参数\t数值\t单位", all.get(0));
        // The export of all parameters has more rows than the export of the current one.
        assertTrue(all.size() > one.size());
        // Each data row of the single-parameter export belongs to the first sampling point or
        // carries COD in its parameter column.
        for (String row : one.subList(1, one.size())) assertTrue(row, row.startsWith("粗格栅及进水泵房\t") || row.contains("\tCOD\t"));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void aSampleWithNoValueIsRefused() throws Exception {
        // No value is typed into any row before submitting.
        AddWaterActivity add = addWater(OPERATOR, "654321", "生化池");
        click(add, R.id.btn_download);
        await("the refusal", () -> "请输入化验数据".equals(toast()));
        // The form must stay open after the refusal.
        assertTrue(!add.isFinishing());
    }

    @Test
    public void aRejectNeedsAReasonAndGoesToTheHistoryWithIt() throws Exception {
        WaterManagementActivity water = water(MANAGER, "123456");
        AuditPharmacyActivity audits = audits(water);
        await("the waiting sample", () -> shows(audits, "工艺单元: 出水口"));
        tap(audits, "工艺单元: 出水口");
        AuditDetailsActivity details = follow(AuditDetailsActivity.class);
        // The first reject has no reason and must be refused; the second, with a reason typed in,
        // goes through.
        click(details, R.id.audit_details_no);
        await("the refusal", () -> "请填写驳回原因".equals(toast()));
        type(details, R.id.et_audit_details_reason, "COD超标，请复测");
        click(details, R.id.audit_details_no);
        await("the reject sent", details::isFinishing);

        // The history list opens from the same audit list and must show the rejected sample.
        tap(audits, "历史");
        AuditPharmacyActivity history = follow(AuditPharmacyActivity.class);
        await("the rejected sample", () -> shows(history, "驳回"));
        tap(history, "工艺单元: 出水口");   // the newest audited
        AuditDetailsActivity done = follow(AuditDetailsActivity.class);
        // The reason typed at the reject must come back unchanged on the audited sample's detail.
        assertEquals("COD超标，请复测", ((TextView) done.findViewById(R.id.et_audit_details_reason)).getText().toString());
    }

    // ---- helpers ----

    private static ProductionMonitoringActivity monitor() throws Exception {
        // Logs in as the manager to the east plant; the monitor is returned only after its three
        // tabs exist, since the tab helper taps them by name.
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        ProductionMonitoringActivity monitor = tile(main, "生产监控", ProductionMonitoringActivity.class);
        TabLayout tabs = monitor.findViewById(R.id.tab_title);
        await("the equipment tab", () -> tabs.getTabCount() == 3);
        return monitor;
    }

    // taps the monitor's tab; returns its page once the hidden apiWebView page it waits for has loaded
    private static <T> T tab(ProductionMonitoringActivity monitor, String tab, String page) throws Exception {
        // Taps the tab, reads the named page field from the monitor, then loads its bridge's
        // hidden page and asserts that it is the apiWebView page; T is whatever type the caller
        // assigns, unchecked.
        tap(monitor, tab);
        T shown = get(monitor, page);
        JSFormServiceUtils bridge = get(shown, "jsFormServiceUtils");
        assertTrue(load(bridge.getWebView()).contains("/apiWebView/index.html"));
        return shown;
    }

    private static WaterManagementActivity water(String phone, String password) throws Exception {
        return tile(logInTo(phone, password, EAST), "水质管理", WaterManagementActivity.class);
    }

    // the water audit list from the overview's title menu, once the overview knows the user may audit
    private static AuditPharmacyActivity audits(WaterManagementActivity water) throws Exception {
        // Waits until the overview's audit-right field is true; only then does its title menu
        // offer the audit row.
        await("the audit right", () -> (Boolean) field(water, "haveAudit"));
        click(water, R.id.rl_water_title);
        popupRow("水质审核");
        return follow(AuditPharmacyActivity.class);
    }

    // the sample form from the overview's title menu, with the point chosen and its parameters listed
    private static AddWaterActivity addWater(String phone, String password, String point) throws Exception {
        WaterManagementActivity water = water(phone, password);
        click(water, R.id.rl_water_title);
        popupRow("水质化验");
        AddWaterActivity add = follow(AddWaterActivity.class);
        // The sampling field gets its click listener only once the points are known, so clicking
        // earlier would do nothing.
        await("the sampling points", () -> add.findViewById(R.id.tv_sampling).hasOnClickListeners());
        click(add, R.id.tv_sampling);
        popupRow(point);
        ListView rows = add.findViewById(R.id.add_water_mills_item);
        // The parameter rows exist only after a point is picked, so value is called on rows that
        // are already laid out.
        await("the parameters", () -> rows.getChildCount() > 0);
        return add;
    }

    // a finger on the row's field, then the value typed
    private static void value(View row, String value) {
        // The row's field is touched, pressed and focused before the text is set, as a finger
        // would do.
        EditText field = row.findViewById(R.id.add_water_mills_num);
        long now = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        field.requestFocus();
        field.setText(value);
    }

    private static List<String> waterExport(WaterManagementActivity water, String which) throws Exception {
        click(water, R.id.btn_download);
        // The dialog's row text chooses between the current parameter and all parameters.
        click(ShadowDialog.getLatestDialog(), which);
        return download("水质管理");
    }

    private static String day(LocalDate date) {
        return date.format(DAY);
    }

    // taps download on the monitor; returns the rows of the file the download screen saves
    private static List<String> export(ProductionMonitoringActivity monitor, String title) throws Exception {
        click(monitor, R.id.btn_download);
        return download(title);
    }

    // the rows of the file the download screen saves
    private static List<String> download(String title) throws Exception {
        DownloadActivity download = follow(DownloadActivity.class);
        TextView progress = download.findViewById(R.id.tv_download_progress);
        // The progress text begins with 下载完成： followed by the saved file's path.
        await("the download", () -> progress.getText().toString().startsWith("下载完成："));
        assertTrue(((TextView) download.findViewById(R.id.tv_download_name)).getText().toString().startsWith(title));
        // Drops the five-character prefix 下载完成： to leave the path; the file is read as UTF-8
        // lines.
        return Files.readAllLines(Paths.get(progress.getText().toString().substring(5)), StandardCharsets.UTF_8);
    }

    /**
     * Reads a field by name and turns the checked reflection exception into an AssertionError, so
     * it can be called inside await's lambdas.
     */
    private static Object field(Object owner, String name) {
        try {
            return get(owner, name);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    // a tag's seeded hourly values
    private static JsonArray hours(String cid) throws Exception {
        // Reads stubs/server/seed.json, relative to the working directory, on every call.
        JsonObject seed = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8), JsonObject.class);
        // Looks through every plant under production and returns the hours of the first tag whose
        // cid matches; an unknown cid fails the test.
        for (JsonElement plant : seed.getAsJsonObject("production").entrySet().stream().map(e -> e.getValue()).toArray(JsonElement[]::new)) {
            for (JsonElement tag : tags(plant.getAsJsonObject())) {
                if (cid.equals(tag.getAsJsonObject().get("cid").getAsString())) return tag.getAsJsonObject().getAsJsonArray("hours");
            }
        }
        throw new AssertionError("no tag " + cid);
    }

    /**
     * Flattens a plant's tags in order: each unit's params, then each piece of equipment's
     * runparam followed by its paramlist.
     */
    private static JsonArray tags(JsonObject plant) {
        JsonArray tags = new JsonArray();
        for (JsonElement unit : plant.getAsJsonArray("units")) tags.addAll(unit.getAsJsonObject().getAsJsonArray("params"));
        for (JsonElement equip : plant.getAsJsonArray("equipment")) {
            tags.add(equip.getAsJsonObject().get("runparam"));
            tags.addAll(equip.getAsJsonObject().getAsJsonArray("paramlist"));
        }
        return tags;
    }

    // the value seeded for the hour that many hours ago
    private static double hour(String cid, int ago) {
        try {
            // Index 23 is 0 hours ago, so each tag's hours need at least 24 values with the latest
            // last; for example, 2 hours ago reads index 21.
            return hours(cid).get(23 - ago).getAsDouble();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Adds up every seeded hour of the tag, the figure the monitor's totals are compared with.
     */
    private static double sum(String cid) throws Exception {
        double sum = 0;
        for (JsonElement value : hours(cid)) sum += value.getAsDouble();
        return sum;
    }

    /**
     * A socket callback that ignores opening, text, closing and errors and keeps only the latest
     * decoded post in the shared reference.
     */
    private static final class Posts implements WebSocketUtils.WebSocketCallBack {
        private final AtomicReference<WebSocketBackPost> post;

        Posts(AtomicReference<WebSocketBackPost> post) {
            this.post = post;
        }

        @Override
        public void open(ServerHandshake handshakedata) {
        }

        @Override
        public void onStringMessage(String message) {
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }

        @Override
        public void onByteMessage(WebSocketBackPost post) {
            // Overwrites any earlier post, so the test sees the newest answer.
            this.post.set(post);
        }
    }
}
