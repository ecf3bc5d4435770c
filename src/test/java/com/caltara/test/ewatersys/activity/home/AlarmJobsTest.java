package com.caltara.test.ewatersys.activity.home;

import static com.caltara.test.ewatersys.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.Screens;
import com.caltara.test.ewatersys.activity.MainActivity;
import com.caltara.test.ewatersys.fragment.HistoryAlarmFragment;
import com.caltara.test.ewatersys.fragment.NowAlarmFragment;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The alarm jobs (D1–D6), each through the app's own screens against the server stand-in, then their rules. */
@RunWith(RobolectricTestRunner.class)
public class AlarmJobsTest {

    @Before
    public void setUp() throws Exception {
        Screens.setUp();
    }

    @After
    public void tearDown() {
        Screens.tearDown();
    }

    @Test
    public void theRealTimeListShowsThePlantsOpenAlarmsByLevelAndUnitPagedAndRefreshed() throws Exception {
        MyAlarmActivity alarms = alarms(logInTo(MANAGER, "123456", EAST));
        NowAlarmFragment now = fragment(alarms, NowAlarmFragment.class);
        ListView list = now.getView().findViewById(R.id.alarm_now_list);
        await("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        list.setSelection(9);
        run(100);
        pull(now.getView().findViewById(R.id.smart_refresh), -800);
        await("the next page", () -> list.getAdapter().getCount() == seeded(x -> open(x, "101")).size());

        click(now.getView().findViewById(R.id.spinner_level));
        tapRow(popup(R.id.listview), "报警");
        List<String> expected = contents(seeded(x -> open(x, "101") && level(x) == 1), "[报警]");
        await("the alarms of level 1", () -> sorted(texts(list, R.id.now_alarm_tv)).equals(expected));

        click(now.getView().findViewById(R.id.spinner_grade));
        tapRow(popup(R.id.listview), "生化池");
        List<String> ofUnit = contents(seeded(x -> open(x, "101") && level(x) == 1 && "m1012".equals(string(x, "mid"))), "[报警]");
        await("the unit's alarms", () -> sorted(texts(list, R.id.now_alarm_tv)).equals(ofUnit));
        pull(now.getView().findViewById(R.id.smart_refresh), 800);
        await("the refreshed list", () -> sorted(texts(list, R.id.now_alarm_tv)).equals(ofUnit));
    }

    // ---- helpers ----
    /** The alarm screen from the Board's alarm link. */
    private static MyAlarmActivity alarms(MainActivity main) throws Exception {
        click(main, R.id.board_water_police);
        return follow(MyAlarmActivity.class);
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

    /** The seeded alarms that the condition takes. */
    private static List<JsonObject> seeded(Predicate<JsonObject> which) {
        String json;
        try {
            json = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement each : new Gson().fromJson(json, JsonObject.class).getAsJsonObject("alarms").getAsJsonArray("list")) {
            if (which.test(each.getAsJsonObject())) list.add(each.getAsJsonObject());
        }
        return list;
    }

    private static boolean open(JsonObject alarm, String plant) {
        return plant.equals(string(alarm, "eid")) && alarm.get("state").getAsInt() == 0;
    }

    private static int level(JsonObject alarm) {
        return alarm.get("level").getAsInt();
    }

    private static String string(JsonObject alarm, String field) {
        return alarm.get(field).getAsString();
    }

    private static List<String> contents(List<JsonObject> alarms, String suffix) {
        List<String> list = new ArrayList<>();
        for (JsonObject alarm : alarms) list.add(string(alarm, "content") + suffix);
        return sorted(list);
    }

    private static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        Collections.sort(copy);
        return copy;
    }
}
