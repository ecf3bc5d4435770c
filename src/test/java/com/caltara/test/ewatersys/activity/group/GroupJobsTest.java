package com.caltara.test.ewatersys.activity.group;

import static com.caltara.test.ewatersys.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.Screens;
import com.caltara.test.ewatersys.fragment.group.PupmingHistoryFragment;
import com.caltara.test.ewatersys.fragment.group.PupmingRealTimeFragment;
import com.caltara.test.ewatersys.utils.JSFormServiceUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
