/*
 * Logs in as the manager, operator or group account through the app's screens under a per-test
 * server rule and checks the main screen's tabs. These cover the board's figures and alarms, the
 * work badge and overdue prompt, the group board, the work grid by role, banners, announcements,
 * the message centre, and the relogin after a second device's login. Expected numbers are computed
 * from the seed file with dayTotal and openAlarms instead of being written in. Screens.get reaches
 * fragment fields by reflection, and load marks a board's web view as loaded so the board asks for
 * its data.
 */
package com.caltara.test.ewatersys.fragment;

import static com.caltara.test.ewatersys.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.Screens;
import com.caltara.test.ewatersys.activity.MainActivity;
import com.caltara.test.ewatersys.activity.home.AnnouncementActivity;
import com.caltara.test.ewatersys.activity.home.MessageManagerActivity;
import com.caltara.test.ewatersys.activity.home.MyAlarmActivity;
import com.caltara.test.ewatersys.activity.order.MyOrderActivity;
import com.caltara.test.ewatersys.activity.home.ScheduleActivity;
import com.caltara.test.ewatersys.activity.post.EasyWayADDetailsActivity;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.im.module.DialogActivity;
import com.caltara.test.ewatersys.model.CaltaraMessage;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.utils.SPUtils;
import com.caltara.test.ewatersys.utils.SpfsUtils;
import com.caltara.test.ewatersys.activity.home.ProductionMonitoringActivity;
import com.caltara.test.ewatersys.activity.order.OrderDetailsActivity;
import com.caltara.test.ewatersys.utils.JSFormServiceUtils;
import com.github.mikephil.charting.charts.CombinedChart;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


/** The main screen's jobs (B1–B7) and the re-login dialog's OK, through the screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")   // tall enough for every grid row
public class MainScreenJobsTest {

    /**
     * A fresh server for each test, so a session or plant switch does not reach the next test.
     */
    @Rule
    public final TestRule stub = Screens.serverPerTest();

    @Test
    public void theModulePagesAreRegisteredAndServedWithTheTokenAndPlant() throws Exception {
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        // Polls until the login has stored the monitoring page's address in preferences.
        await("the page registry", () -> SpfsUtils.readString(main, SpfsUtils.MONITIR_ADRESS) != null);
        // The fetched page must echo the current session token and the plant's host, which shows
        // both are sent with the request.
        String html = fetch(SpfsUtils.readString(main, SpfsUtils.MONITIR_ADRESS));
        assertTrue(html, html.contains("/monitoraddress/index.html</h1><p>token=" + MySelfInfo.getInstance().getEtoken()
                + " plant=://plant101.example"));
    }

    @Test
    public void theBoardShowsThePlantsFlowsFromItsTagsAndItsOpenAlarmsWhichItOpens() throws Exception {
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        // The board fragment is found by its tab title, used as its tag.
        BoardFragment board = (BoardFragment) main.getSupportFragmentManager().findFragmentByTag("看板");
        JSFormServiceUtils bridge = get(board, "jsFormServiceUtils");
        // load runs the web view's page-loaded path; without it the board would not ask for its
        // card tags.
        load(bridge.getWebView());   // the apiWebView page has loaded: the board asks for its cards
        Map<Integer, String> water = get(board, "waterMap");
        // Key 0 of waterMap holds the inflow card's tag id once the board has asked; the wait
        // makes sure it is set before it is used below.
        await("the cards' tags", () -> water.get(0) != null);
        // the page answers dataApi.taglist for the cards' tags, as the stand-in computes them for the East plant
        List<String> cids = get(board, "stringList");
        // The tag ids the board collected are joined into one request, and the reply is passed to
        // the bridge's callback as the page would pass it.
        String tags = fetch("http://plant101.example/api/taglist?tids=" + String.join(",", cids));
        bridge.apiCallback("1", "", new String[] {tags});
        // The expected inflow is the value of the tag whose tid matches key 0; if no tag matches,
        // it stays 0.
        double inflow = 0;
        for (JsonElement tag : JsonParser.parseString(tags).getAsJsonObject().getAsJsonArray("tags")) {
            if (water.get(0).equals(tag.getAsJsonObject().get("tid").getAsString())) inflow = tag.getAsJsonObject().get("value").getAsDouble();
        }
        TextView in = main.findViewById(R.id.board_in_water);
        double shown = inflow;
        // The text must equal String.valueOf of the double, so a value of 1250 shows as "1250.0".
        await("the inflow", () -> String.valueOf(shown).equals(in.getText().toString()));
        // Every tag gets the alert level with no value after it, after which the inflow text must
        // turn the board's orange colour.
        JsonObject warned = JsonParser.parseString(tags).getAsJsonObject();   // a warning level with no value after it
        for (JsonElement tag : warned.getAsJsonArray("tags")) tag.getAsJsonObject().addProperty("alertNow", "wupper");
        bridge.apiCallback("1", "", new String[] {warned.toString()});
        assertEquals(main.getResources().getColor(R.color.board_orage), in.getCurrentTextColor());
        assertFalse("the group board's charts on a plant's board", main.findViewById(R.id.lcv_alarm_trend).isShown());

        TextView alarms = main.findViewById(R.id.board_water_police);
        // Only class 1 alarms of plant 101 are counted for this figure.
        String open = String.valueOf(openAlarms("101", 1));
        await("the open process alarms", () -> open.equals(alarms.getText().toString()));
        click(alarms);
        started(MyAlarmActivity.class);
        click(main, R.id.board_btn);
        started(ProductionMonitoringActivity.class);
    }

    @Test
    public void theBadgeCountsWhatWaitsAndTheOverduePromptOpensTheOrder() throws Exception {
        MainActivity main = logInTo(OPERATOR, "654321", EAST);
        // The overdue prompt's text is found by searching the dialog's decor view.
        await("the overdue prompt", () -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您有超时未完成工单，请前往查看!") != null);
        click(ShadowDialog.getLatestDialog(), "前往");
        // Order 6001 is the one past its planned end, so going there opens its details.
        assertEquals("6001", started(OrderDetailsActivity.class).getStringExtra("oId"));   // past its planned end

        // The counts come straight from the server with the operator's session, to compare with
        // what the badge shows.
        JSONObject counts = new JSONObject(OkHttpHelp.getInstance().findManageCount()).getJSONObject("result")
                .getJSONArray("data").getJSONObject(0);
        // The affair count must equal all of plant 101's open alarms in the seed, of every class.
        assertEquals(openAlarms("101", 0), counts.getInt("affair"));
        // The badge shows the sum of the four counts; for example, 3, 1, 0 and 2 show as "6".
        int waiting = counts.getInt("affair") + counts.getInt("order") + counts.getInt("drug") + counts.getInt("water");
        TextView badge = main.findViewById(R.id.main_work);
        await("the work badge", () -> String.valueOf(waiting).equals(badge.getText().toString()));
    }

    @Test
    public void theGroupBoardShowsItsPlantsFiguresAndAPlantsMonthlyProduction() throws Exception {
        MainActivity main = logInTo(GROUP, "888888", "清源水务集团");
        BoardFragment board = (BoardFragment) main.getSupportFragmentManager().findFragmentByTag("看板");
        TextView intake = main.findViewById(R.id.tv_cumulative_intake);
        // The group's intake is the sum of both plants' daily inflow totals, shown as a double's
        // text.
        String inflow = String.valueOf(dayTotal("101.in_flow") + dayTotal("102.in_flow"));
        await("the day's inflow of both plants", () -> inflow.equals(intake.getText().toString()));
        ListView alarms = main.findViewById(R.id.lvfc_real_time_alarm);
        // Class 0 takes every class, so the list must hold all open alarms of both plants.
        int open = openAlarms("101", 0) + openAlarms("102", 0);
        await("the plants' open alarms", () -> alarms.getAdapter().getCount() == open);
        assertFalse("a plant's wave on the group board", main.findViewById(R.id.board_wave).isShown());

        load(((JSFormServiceUtils) get(board, "jsFormServiceUtils")).getWebView());   // the apiWebView page has loaded
        RecyclerView legend = main.findViewById(R.id.rv_legend);
        // row finds a legend row by plant name; both rows must appear before the chart is read.
        await("both member plants", () -> row(legend, EAST) != null && row(legend, WEST) != null);
        CombinedChart production = main.findViewById(R.id.clcv_monthly_production);
        // Two entries in the first bar set, one per member plant, show the month's data has
        // arrived.
        await("the month's production", () -> production.getData().getBarData() != null
                && production.getData().getBarData().getDataSetByIndex(0).getEntryCount() == 2);
        // A tap at 95% of the width and half the height lands on the second of the two bars.
        tapAt(production, 0.95f, 0.5f);   // the West plant's bar, the second of two
        View window = popup(WEST);
        // The capacity shown is 8000 per day times the days of the current month; a 30-day month
        // gives 240000.
        int days = YearMonth.now().lengthOfMonth();
        assertTrue(find(window, "处理能力: " + 8000 * days) != null);
    }

    @Test
    public void theGroupFiguresCoverTheEidsSentAndAMonthUntilNow() throws Exception {
        logInTo(GROUP, "888888", "清源水务集团");
        OkHttpHelp server = OkHttpHelp.getInstance();
        // Asking for plant 102 alone must return one row whose ypower is that plant's daily inflow
        // total.
        JSONArray west = new JSONObject(server.getFactoryPowerGroup(List.of("102"))).getJSONObject("result").getJSONArray("data");
        assertEquals(1, west.length());
        assertEquals(dayTotal("102.in_flow"), west.getJSONObject(0).getDouble("ypower"), 0);
        // Last month is complete and next month has no data yet, so next month's total must be 0.
        YearMonth last = YearMonth.now().minusMonths(1), next = YearMonth.now().plusMonths(1);
        JSONObject month = new JSONObject(server.getCountDrugAndOut(List.of("101"), last.toString()))
                .getJSONObject("result").getJSONArray("data").getJSONObject(0);
        // the seeded day repeats over the month (a clock change adds or drops an hour)
        assertEquals(dayTotal("101.out_flow") * last.lengthOfMonth(), month.getDouble("total"), 500);
        assertEquals(0, new JSONObject(server.getCountDrugAndOut(List.of("101"), next.toString()))
                .getJSONObject("result").getJSONArray("data").getJSONObject(0).getDouble("total"), 0);
        // An unreadable month such as a 13th month is refused with code -1.
        assertEquals(-1, code(server.getCountDrugAndOut(List.of("101"), "2026/13")));
    }

    // the sum of the tag's hourly values of the day in the seed
    private static double dayTotal(String cid) throws Exception {
        // Sums every hour of every tag with that cid across all sites and units; a cid that is not
        // in the seed gives 0.
        double total = 0;
        // The relative path is resolved against the working directory the tests run in.
        try (Reader seed = new FileReader("stubs/server/seed.json", StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> site : JsonParser.parseReader(seed).getAsJsonObject().getAsJsonObject("production").entrySet()) {
                for (JsonElement unit : site.getValue().getAsJsonObject().getAsJsonArray("units")) {
                    for (JsonElement tag : unit.getAsJsonObject().getAsJsonArray("params")) {
                        if (!cid.equals(tag.getAsJsonObject().get("cid").getAsString())) continue;
                        for (JsonElement hour : tag.getAsJsonObject().getAsJsonArray("hours")) total += hour.getAsDouble();
                    }
                }
            }
        }
        return total;
    }

    // the plant's unresolved alarms in the seed, of the class (0: all)
    private static int openAlarms(String plant, int classly) throws Exception {
        // Counts alarms with the plant's eid and state 0; classly 0 takes every class, any other
        // value takes only that class.
        int open = 0;
        try (Reader seed = new FileReader("stubs/server/seed.json", StandardCharsets.UTF_8)) {
            for (JsonElement alarm : JsonParser.parseReader(seed).getAsJsonObject().getAsJsonObject("alarms").getAsJsonArray("list")) {
                JsonObject a = alarm.getAsJsonObject();
                if (plant.equals(a.get("eid").getAsString()) && a.get("state").getAsInt() == 0
                        && (classly == 0 || a.get("classly").getAsInt() == classly)) open++;
            }
        }
        return open;
    }

    @Test
    public void theWorkGridShowsTheTilesOfTheRolesAndTheScheduleOnlyToAnAuditor() throws Exception {
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        tab(main, "工作");
        // The schedule tile appearing means the grid has loaded for the manager's roles.
        await("the schedule tile", () -> shows(main, "排班表"));
        for (String tile : new String[] {"生产监控", "水质管理", "药剂管理", "报警及事件", "视频监控", "资产管理", "能耗管理", "运营成本", "GIS"}) {
            assertTrue(tile, shows(main, tile));
        }
        tap(main, "排班表");
        started(ScheduleActivity.class);

        // Logging in as the operator in the same test replaces the session, and the grid is
        // rebuilt for the operator's role.
        MainActivity operator = logInTo(OPERATOR, "654321", EAST);
        tab(operator, "工作");
        await("the operator's tiles", () -> shows(operator, "报警及事件"));
        assertFalse(shows(operator, "排班表"));
        assertFalse(shows(operator, "资产管理"));
    }

    @Test
    public void aBannerOpensItsDetails() throws Exception {
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        tab(main, "工作");
        ViewPager banners = main.findViewById(R.id.vp);
        // Waits for the adapter and at least one page before any tap.
        await("the banners", () -> banners.getAdapter() != null && banners.getChildCount() > 0);
        // the banners rotate: the first one's page is tapped
        List<ImageView> pages = get(main.getSupportFragmentManager().findFragmentByTag("工作"), "imageViews");
        banners.setCurrentItem(0);
        click(pages.get(0));
        EasyWayADDetailsActivity details = follow(EasyWayADDetailsActivity.class);
        assertTrue(shows(details, "----安全生产月"));
        assertTrue(shows(details, "六月是安全生产月，请各厂做好设备巡检。"));
    }

    @Test
    public void theAnnouncementsListThePlantsNoticesAndReadingThemClearsTheirDot() throws Exception {
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        // The new-message check reports an unread notice before the list is opened and none after
        // it.
        assertEquals("1", newMessage().getHavenotice());
        tab(main, "我的");
        click(main, R.id.rl_announcement);
        AnnouncementActivity announcements = follow(AnnouncementActivity.class);
        await("the notices", () -> shows(announcements, "停电检修通知"));
        assertTrue(shows(announcements, "药剂入库"));
        // A notice of the other plant must not appear in this plant's list.
        assertFalse(shows(announcements, "西江厂例会"));
        assertNull(newMessage().getHavenotice());
    }

    @Test
    public void aPlantSwitchLightsTheBellForUnreadNoticesAndTheMessageCentreOpensThem() throws Exception {
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        tab(main, "工作");
        View bell = main.findViewById(R.id.iv_notify_status);
        // The bell is hidden by hand, so only the plant switch can make it visible again.
        bell.setVisibility(View.GONE);
        tab(main, "看板");
        // The plant switch is opened by tapping the board title's view with that text.
        tap(main.findViewById(R.id.board_tilte), "切换");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView plants = dialog.findViewById(R.id.list_factory);
        // Two plants in the list show the dialog has loaded them before a row is clicked.
        await("the plants", () -> plants.getAdapter() != null && plants.getAdapter().getCount() == 2);
        clickRow(plants, WEST);
        await("the switch", () -> WEST.equals(MySelfInfo.getInstance().getCompanyname()));
        tab(main, "工作");
        // Switching to the west plant, which has unread notices, makes the bell visible again.
        await("the bell's dot", () -> bell.getVisibility() == View.VISIBLE);

        click(main, R.id.ry_notify);
        MessageManagerActivity centre = follow(MessageManagerActivity.class);
        assertTrue(centre.findViewById(R.id.ry_approve).isShown());
        click(centre, R.id.ry_alarm);
        started(MyAlarmActivity.class);
        // the west plant (isfactory 2) keeps no orders: the centre hides their row
        assertFalse(centre.findViewById(R.id.ry_my_order).isShown());
        click(centre, R.id.ry_announcement);
        AnnouncementActivity announcements = follow(AnnouncementActivity.class);
        await("the west plant's notice", () -> shows(announcements, "西江厂例会"));
    }

    @Test
    public void theMessageCentreHidesTheRowsTheUsersAuthorityLacks() throws Exception {
        MainActivity main = logInTo(OPERATOR, "654321", EAST);
        tab(main, "工作");
        await("the tiles", () -> shows(main, "报警及事件"));
        // the last alarm at 08:30 and no friend message: each row shows its own time
        SPUtils.put(main, "LastPollingMessage", LocalDate.now().atTime(8, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        SPUtils.put(main, "LastFriendMessage", -1L);
        click(main, R.id.ry_notify);
        MessageManagerActivity centre = follow(MessageManagerActivity.class);
        assertEquals("08:30", ((TextView) centre.findViewById(R.id.tv_message_times)).getText().toString());
        assertEquals("--:--", ((TextView) centre.findViewById(R.id.tv_friends_times)).getText().toString());
        // The operator's authority has no approvals, so that row is hidden while the alarm and
        // order rows stay.
        assertFalse(centre.findViewById(R.id.ry_approve).isShown());
        assertTrue(centre.findViewById(R.id.ry_alarm).isShown());
        click(centre, R.id.ry_my_order);
        started(MyOrderActivity.class);
    }

    @Test
    public void theMeTabShowsCityLevelAndPoints() throws Exception {
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        tab(main, "我的");
        assertEquals("武汉", ((TextView) main.findViewById(R.id.tv_location_icon)).getText().toString());
        assertEquals("5", ((TextView) main.findViewById(R.id.tv_grade)).getText().toString());
        assertEquals("1280", ((TextView) main.findViewById(R.id.tv_jifen)).getText().toString());
    }

    @Test
    public void aSecondDevicesLoginEndsTheFirstSessionAndOkTakesItBack() throws Exception {
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        // the same account on another device: the portal login, then the plant choice with that device's push token
        String other = new JSONObject(OkHttpHelp.getInstance().loginAppForNewVersion("otherdevice01", MANAGER, "123456"))
                .getJSONObject("result").getString("token");
        // The other device then chooses plant 101 with its own push token; code 1 means the server
        // accepted the choice.
        assertEquals(1, code(OkHttpHelp.getInstance().selectFactory("101", other, "other-device", "0,0")));

        tab(main, "工作");
        // The next tab switch meets the ended session and opens the relogin dialog.
        DialogActivity dialog = follow(DialogActivity.class);
        click(dialog, R.id.btnOk);
        await("the dialog closes on the main screen", dialog::isFinishing);
        // OK logs this device back in: the other device's token is then refused with -100, and
        // this device's calls answer with code 1.
        assertEquals(-100, code(OkHttpHelp.getInstance().loginAppUserToken(other)));
        assertEquals(1, code(OkHttpHelp.getInstance().callMessage(1, 20)));
    }

    /**
     * Fetches the new-message state, requires code 1, and maps the result object onto
     * CaltaraMessage.
     */
    private static CaltaraMessage newMessage() throws Exception {
        String reply = OkHttpHelp.getInstance().getNewMassage();
        assertEquals(1, code(reply));
        return new Gson().fromJson(new JSONObject(reply).getJSONObject("result").toString(), CaltaraMessage.class);
    }
}
