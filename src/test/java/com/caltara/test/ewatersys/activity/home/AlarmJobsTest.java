/*
 * Robolectric tests of the alarm screens for a plant manager and the group account, run against
 * the per-test server rule, plus direct HTTP calls for the server's rules. Expectations are
 * derived from the seed file itself through seeded(), which filters its alarm list, and are turned
 * into sorted lists of alarm texts by contents(), so list order never matters. The seed gives
 * times relative to today as "-3d 08:15"; days() and minutes() turn these into numbers for
 * filtering by date and computing durations. Screens are driven by taps and pulls, and each check
 * waits with await for the asynchronous loads.
 */
package com.caltara.test.ewatersys.activity.home;

import static com.caltara.test.ewatersys.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.Screens;
import com.caltara.test.ewatersys.activity.MainActivity;
import com.caltara.test.ewatersys.dialog.DownloadActivity;
import com.caltara.test.ewatersys.fragment.GroupHistoryAlarmFragment;
import com.caltara.test.ewatersys.fragment.GroupNowAlarmFragment;
import com.caltara.test.ewatersys.fragment.HistoryAlarmFragment;
import com.caltara.test.ewatersys.fragment.NowAlarmFragment;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.alarm.AlarmInfo;
import com.caltara.test.ewatersys.model.alarm.AlarmSettingToService;
import com.caltara.test.ewatersys.model.alarm.AlarmType;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The alarm jobs (D1–D6), each through the app's own screens against the server stand-in, then their rules. */
@RunWith(RobolectricTestRunner.class)
public class AlarmJobsTest {
    /**
     * Declared in this class, this GROUP takes precedence over any GROUP from the Screens wildcard
     * import.
     */
    private static final String GROUP = "13800138003", GROUP_NAME = "清源水务集团";

    /**
     * As a JUnit rule, this server setup wraps every test method separately.
     */
    @Rule
    public final TestRule stub = Screens.serverPerTest();

    @Test
    public void theRealTimeListShowsThePlantsOpenAlarmsByLevelAndUnitPagedAndRefreshed() throws Exception {
        MyAlarmActivity alarms = alarms(logInTo(MANAGER, "123456", EAST));
        NowAlarmFragment now = fragment(alarms, NowAlarmFragment.class);
        ListView list = now.getView().findViewById(R.id.alarm_now_list);
        // The first page holds 10 rows; a pull-up must bring all of 东湖's remaining unresolved
        // alarms.
        await("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        pullUp(now.getView().findViewById(R.id.smart_refresh));
        await("the next page", () -> list.getAdapter().getCount() == seeded(x -> unresolved(x, "101")).size());

        click(now.getView().findViewById(R.id.spinner_level));
        clickRow(popup(R.id.listview), "报警");
        // Level 1 is shown as "[报警]" after the alarm's content, so the expected texts are the
        // contents with that tag.
        List<String> expected = contents(seeded(x -> unresolved(x, "101") && level(x) == 1), "[报警]");
        await("the alarms of level 1", () -> sorted(texts(list, R.id.now_alarm_tv)).equals(expected));

        click(now.getView().findViewById(R.id.spinner_grade));
        clickRow(popup(R.id.listview), "生化池");
        // The unit picked as 生化池 is the seed's mid m1012; both filters apply together.
        List<String> ofUnit = contents(seeded(x -> unresolved(x, "101") && level(x) == 1
                && "m1012".equals(string(x, "mid"))), "[报警]");
        await("the unit's alarms", () -> sorted(texts(list, R.id.now_alarm_tv)).equals(ofUnit));
        // A pull-down refresh must keep the chosen level and unit, so the list is the same
        // afterwards.
        drag(now.getView().findViewById(R.id.smart_refresh), 800);
        await("the refreshed list", () -> sorted(texts(list, R.id.now_alarm_tv)).equals(ofUnit));
    }

    @Test
    public void theHistoryShowsTheLastWeeksAlarmsOfALevelWithTheirDurations() throws Exception {
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        tap(main, "工作");
        await("the message centre's link", () -> main.findViewById(R.id.ry_notify).isClickable());
        click(main, R.id.ry_notify);
        click(follow(MessageManagerActivity.class), R.id.ry_alarm);    // the message centre
        MyAlarmActivity alarms = follow(MyAlarmActivity.class);
        click(alarms, R.id.alarm_history);
        HistoryAlarmFragment history = fragment(alarms, HistoryAlarmFragment.class);
        ListView list = history.getView().findViewById(R.id.alarm_now_list);
        click(history.getView().findViewById(R.id.spinner_level));
        clickRow(popup(R.id.listview), "警告");
        // Warnings are level 0; the week is any report time from 0 to 7 days ago.
        List<JsonObject> week = seeded(x -> "101".equals(string(x, "eid")) && level(x) == 0 && days(string(x, "reporttime")) <= 7);
        await("the week's warnings", () -> causes(list, R.id.history_alarm_tv).equals(contents(week, "")));
        for (JsonObject alarm : week) {
            // Unresolved alarms have a JSON null solve time and show no duration, so they are
            // skipped.
            if (alarm.get("solvetime").isJsonNull()) continue;
            // Durations come from the seed's relative times: "-3d 08:15" reported and "-3d 10:45"
            // solved give (−3825 − (−4320 + 495... )) = 150 minutes, shown as "[2.5小时]".
            double hours = (minutes(string(alarm, "solvetime")) - minutes(string(alarm, "reporttime"))) / 60.0;
            String text = String.format("%s[警告][%.1f小时]", string(alarm, "content"), hours);
            assertTrue(text, texts(list, R.id.history_alarm_tv).contains(text));
        }
        // an end two days ago, then a start after it: the check moves the end to the start, and the list is that day's
        pick(history.getView(), R.id.btn_stop_times, LocalDate.now().minusDays(2));
        pick(history.getView(), R.id.btn_start_times, LocalDate.now().minusDays(1));
        // Only the warnings reported exactly one day ago must remain.
        List<JsonObject> yesterday = seeded(x -> "101".equals(string(x, "eid")) && level(x) == 0 && days(string(x, "reporttime")) == 1);
        await("yesterday's warnings", () -> causes(list, R.id.history_alarm_tv).equals(contents(yesterday, "")));
    }

    @Test
    public void theHistoryExportHoldsTheRowsOfTheShownDates() throws Exception {
        MyAlarmActivity alarms = alarms(logInTo(MANAGER, "123456", EAST));
        click(alarms, R.id.alarm_history);
        HistoryAlarmFragment history = fragment(alarms, HistoryAlarmFragment.class);
        click(history.getView().findViewById(R.id.btn_history_alarm_download));
        click(popup(R.id.alarm_download_ok));
        DownloadActivity download = follow(DownloadActivity.class);
        TextView progress = download.findViewById(R.id.tv_download_progress);
        // The progress text becomes "下载完成：" followed by the file's path; the prefix is five
        // characters, which substring(5) drops.
        await("the file", () -> progress.getText().toString().startsWith("下载完成："));
        List<String> rows = Files.readAllLines(Paths.get(progress.getText().toString().substring(5)));
        List<JsonObject> week = seeded(x -> "101".equals(string(x, "eid")) && days(string(x, "reporttime")) <= 7);
        // One header row plus one row per alarm of the last seven days, of every level.
        assertEquals(week.size() + 1, rows.size());
        assertTrue(rows.get(0).startsWith("工艺单元\t参数"));
        // A solved warning is exported with its level, a third column of 3, its state and, last,
        // its duration in hours.
        assertTrue(rows.stream().anyMatch(row -> row.contains("粗格栅电机过载跳闸\t警告\t3\t已解决") && row.endsWith("\t2.5小时")));
        // 打开 hands the file to a viewer of its kind
        click(download, R.id.btn_download_open);
        // The exported file is an .xlsx workbook, so the viewer intent must carry that MIME type.
        assertEquals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", shadowOf(download).getNextStartedActivity().getType());
    }

    @Test
    public void keyAlarmParametersAreStoredAndShownWhenTheSettingsOpenAgain() throws Exception {
        MyAlarmActivity alarms = alarms(logInTo(MANAGER, "123456", EAST));
        // Only the manager's alarm screen offers 设置 in its toolbar; the group test checks it is
        // absent there.
        assertEquals("设置", alarms.getRightTextView().getText().toString());
        click(alarms, R.id.toolbar_right_button);
        AlarmSettingActivity settings = follow(AlarmSettingActivity.class);
        ListView units = settings.findViewById(R.id.alarm_settiing_first);
        // The settings list the plant's four units; 生化池 starts checked and 二沉池 unchecked.
        await("the units", () -> units.getAdapter() != null && units.getAdapter().getCount() == 4);
        assertTrue(checked(units, "生化池"));
        assertFalse(checked(units, "二沉池"));
        // Choosing 二沉池 and then the 工艺类 category fills the third list with that unit's process
        // parameters, where 泥位 is ticked.
        clickRow(units, "二沉池");
        clickRow(settings.findViewById(R.id.alarm_settiing_second), "工艺类");
        ListView params = settings.findViewById(R.id.alarm_settiing_third);
        click(row(params, "泥位").findViewById(R.id.alarm_item_lin));
        click(settings, R.id.alram_setting_commit);
        // The screen closes itself after a successful save, so waiting for isFinishing waits for
        // the answer.
        await("saved", settings::isFinishing);
        assertEquals("设置成功", toast());

        click(alarms, R.id.toolbar_right_button);
        AlarmSettingActivity again = follow(AlarmSettingActivity.class);
        ListView shown = again.findViewById(R.id.alarm_settiing_first);
        await("the units", () -> shown.getAdapter() != null && shown.getAdapter().getCount() == 4);
        // Reopening must show the stored choice: both units ticked and 泥位 ticked under 二沉池's 工艺类.
        assertTrue(checked(shown, "生化池") && checked(shown, "二沉池"));
        clickRow(shown, "二沉池");
        clickRow(again.findViewById(R.id.alarm_settiing_second), "工艺类");
        assertTrue(checked(again.findViewById(R.id.alarm_settiing_third), "泥位"));
    }

    @Test
    public void theGroupSeesTheOpenAlarmsOfItsPlantsByPlantAndTheWeeksHistory() throws Exception {
        MainActivity main = logInTo(GROUP, "888888", GROUP_NAME);
        click(main, R.id.group_to_alarm);
        MyAlarmActivity alarms = follow(MyAlarmActivity.class);
        assertNotEquals("设置", alarms.getRightTextView().getText().toString());
        GroupNowAlarmFragment now = fragment(alarms, GroupNowAlarmFragment.class);
        ListView list = now.getView().findViewById(R.id.alarm_now_list);
        await("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        // a load-more that fails keeps the first page; the next one brings the second
        String address = System.getProperty("ewatersys.server");
        System.setProperty("ewatersys.server", "http://localhost:1");
        pullUp(now.getView().findViewById(R.id.smart_refresh));
        run(1000);
        System.setProperty("ewatersys.server", address);
        assertEquals(10, list.getAdapter().getCount());
        pullUp(now.getView().findViewById(R.id.smart_refresh));
        int open = seeded(x -> unresolved(x, "101") || unresolved(x, "102")).size();
        // The second page is 20 rows, or fewer if the two plants have fewer open alarms in all.
        await("the second page", () -> list.getAdapter().getCount() == Math.min(20, open));
        await("the plant chips", () -> find(now.getView(), WEST) != null);
        click(find(now.getView(), WEST));
        // Tapping the 西江 chip narrows the list to plant 102's open alarms.
        await("the West plant's open alarms",
                () -> causes(list, R.id.now_alarm_tv).equals(contents(seeded(x -> unresolved(x, "102")), "")));

        click(alarms, R.id.alarm_history);
        GroupHistoryAlarmFragment history = fragment(alarms, GroupHistoryAlarmFragment.class);
        ListView past = history.getView().findViewById(R.id.alarm_now_list);
        List<String> week = contents(seeded(x -> days(string(x, "reporttime")) <= 7), "");
        await("the week's first page", () -> past.getAdapter() != null && past.getAdapter().getCount() == 10);
        // The first history page is checked as a subset, since it holds only 10 of the week's
        // alarms.
        assertTrue(week.containsAll(causes(past, R.id.history_alarm_tv)));

        // left while its first loads still run: their answers find the screen gone and change nothing
        PausedExecutorService held = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(held);
        MyAlarmActivity left = open(MyAlarmActivity.class, new Intent(main, MyAlarmActivity.class));
        left.finish();
        end(left);
        // The default executor is restored before the held tasks run, so later tests are not
        // affected.
        ShadowPausedAsyncTask.overrideExecutor(null);
        held.runAll();
        // Passing means nothing threw when the held answers reached the finished screen.
        run(2000);
    }

    @Test
    public void theOldAlarmListShowsTheLastMonthsAlarmsAndFindsByKeyword() throws Exception {
        logInTo(MANAGER, "123456", EAST);
        CallPoliceActivity police = open(CallPoliceActivity.class);
        ListView list = police.findViewById(R.id.grid_call_police);
        // The old list must show every seeded alarm of plant 101.
        int month = seeded(x -> "101".equals(string(x, "eid"))).size();
        await("the month's alarms", () -> texts(list, R.id.tv_call_police_content).size() == month);
        type(police, R.id.et_search, "出水");
        click(police, R.id.btn_search);
        // The keyword is searched in the content, the unit name and the parameter name together.
        List<String> found = contents(seeded(x -> "101".equals(string(x, "eid"))
                && (string(x, "content") + string(x, "millsname") + string(x, "paramname")).contains("出水")), "");
        await("the alarms about 出水", () -> sorted(texts(list, R.id.tv_call_police_content)).equals(found));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void theHistoryTakesTheSolveRangeAndRefusesAReversedRange() throws Exception {
        logInTo(MANAGER, "123456", EAST);
        // Dates go to the server as "yyyy/MM/dd", the form the screens send.
        String twoDaysAgo = day(2), today = day(0);
        // The last two arguments set the solve range to the single day two days ago; its total
        // must equal the seeded alarms of 101 solved that day.
        AlarmInfo solved = new Gson().fromJson(OkHttpHelp.getInstance().getHistoryTimeAlarm(1, 50, "", 3, "", 4, "", "",
                twoDaysAgo, twoDaysAgo), AlarmInfo.class);
        List<JsonObject> expected = seeded(x -> "101".equals(string(x, "eid")) && !x.get("solvetime").isJsonNull()
                && days(string(x, "solvetime")) == 2);
        assertEquals(expected.size(), solved.getResult().getTotalCount());
        // Here the report range runs from today back to two days ago, which the server refuses
        // with code -1 and a message.
        String reversed = OkHttpHelp.getInstance().getHistoryTimeAlarm(1, 10, "", 3, "", 4, today, twoDaysAgo, "", "");
        assertEquals(-1, code(reversed));
        assertTrue(reversed.contains("结束时间不能早于起始时间"));
    }

    @Test
    public void filtersAndSettingsRefuseUnitsAndParametersThatThePlantLacks() throws Exception {
        logInTo(MANAGER, "123456", EAST);
        OkHttpHelp http = OkHttpHelp.getInstance();
        // m1021 belongs to 西江, so 东湖's real-time filter refuses it; p10201 is likewise not one of
        // 东湖's parameters.
        assertTrue(http.getRealTimeAlarm("m1021", "", 1, 3, 4).contains("没有该工艺单元"));   // the West plant's unit
        assertTrue(http.getRealTimeAlarm("", "p10201", 1, 3, 4).contains("没有该参数"));
        // With both a foreign unit and a foreign parameter, the unit error is the one reported.
        assertTrue(http.setAlarmSetting(setting("m1021", "p10201")).contains("没有该工艺单元"));
        assertTrue(http.setAlarmSetting(setting("m1013", "p10105")).contains("没有该参数"));   // a parameter of 生化池
        // A parameter that belongs to m1013 is accepted with code 1.
        assertEquals(1, code(http.setAlarmSetting(setting("m1013", "p10109"))));
    }

    // ---- helpers ----
    /** The alarm screen from the Board's alarm link. */
    private static MyAlarmActivity alarms(MainActivity main) throws Exception {
        // The board's alarm link opens the alarm screen, taken from the started intent.
        click(main, R.id.board_water_police);
        return follow(MyAlarmActivity.class);
    }

    /**
     * Polls until a fragment of the type has its view, then returns the first one; the list is
     * needed because the lambda cannot assign a local.
     */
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

    /** The unit's process parameter as the only key parameter of the plant. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<AlarmSettingToService> setting(String unit, String param) {
        AlarmType craft = new AlarmType();
        craft.setExist(true);
        // The raw cast lets a list of id strings go into setDatalist whatever element type it
        // declares.
        craft.setDatalist((List) Collections.singletonList(param));    // ids, as the settings screen sends them
        AlarmSettingToService setting = new AlarmSettingToService();
        // The setting's id is the unit's id, and its craft list holds the one parameter.
        setting.setId(unit);
        setting.setCraft(craft);
        return Collections.singletonList(setting);
    }

    /** The row's check mark is the checked one. */
    private static boolean checked(ListView list, String text) {
        ImageView mark = row(list, text).findViewById(R.id.item_cb);
        // The mark counts as checked only if its background was created from R.drawable.checked.
        return shadowOf(mark.getBackground()).getCreatedFromResId() == R.drawable.checked;
    }

    /** The alarm texts of the rows without their level and duration tags, sorted. */
    private static List<String> causes(ListView list, int id) {
        List<String> causes = new ArrayList<>();
        // Cuts each text at its first '[', dropping tags such as "[报警]" and "[2.5小时]"; a text
        // without '[' would throw.
        for (String text : texts(list, id)) causes.add(text.substring(0, text.indexOf('[')));
        return sorted(causes);
    }

    // the date n days ago, as the screens send it
    private static String day(int n) {
        // For example, today minus two days formatted as "yyyy/MM/dd".
        return LocalDate.now().minusDays(n).format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
    }

    // a seeded time "-3d 08:15": how many days ago, and minutes from today's start
    private static int days(String seeded) {
        // Takes the digits between the leading '-' and 'd': "-3d 08:15" gives 3.
        return Integer.parseInt(seeded.substring(1, seeded.indexOf('d')));
    }

    private static int minutes(String seeded) {
        String[] clock = seeded.substring(seeded.indexOf(' ') + 1).split(":");
        // Minutes relative to today's start: "-3d 08:15" gives −3 × 1440 + 8 × 60 + 15 = −3825, so
        // two such times subtract to their distance.
        return -days(seeded) * 1440 + Integer.parseInt(clock[0]) * 60 + Integer.parseInt(clock[1]);
    }

    /** The seeded alarms that the condition takes. */
    private static List<JsonObject> seeded(Predicate<JsonObject> which) {
        String json;
        try {
            // The seed is read from a path relative to the working directory, fresh on every call.
            json = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<JsonObject> list = new ArrayList<>();
        // The alarms sit under "alarms" → "list"; each one the predicate accepts is kept, in seed
        // order.
        for (JsonElement each : new Gson().fromJson(json, JsonObject.class).getAsJsonObject("alarms").getAsJsonArray("list")) {
            if (which.test(each.getAsJsonObject())) list.add(each.getAsJsonObject());
        }
        return list;
    }

    private static boolean unresolved(JsonObject alarm, String plant) {
        // An alarm is open when its state is 0 and its eid is the plant's id.
        return plant.equals(string(alarm, "eid")) && alarm.get("state").getAsInt() == 0;
    }

    private static int level(JsonObject alarm) {
        return alarm.get("level").getAsInt();
    }

    private static String string(JsonObject alarm, String field) {
        // getAsString throws on a JSON null, so callers check fields such as solvetime for null
        // first.
        return alarm.get(field).getAsString();
    }

    private static List<String> contents(List<JsonObject> alarms, String suffix) {
        List<String> list = new ArrayList<>();
        // The suffix is the tag the screen appends, such as "[报警]", or empty for comparison with
        // causes().
        for (JsonObject alarm : alarms) list.add(string(alarm, "content") + suffix);
        return sorted(list);
    }

    private static List<String> sorted(List<String> list) {
        // Sorts a copy, so the caller's list is left as it was.
        List<String> copy = new ArrayList<>(list);
        Collections.sort(copy);
        return copy;
    }
}
