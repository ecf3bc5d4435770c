package com.caltara.test.ewatersys.activity.group;

import static com.caltara.test.ewatersys.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.Screens;
import com.caltara.test.ewatersys.activity.MainActivity;
import com.caltara.test.ewatersys.utils.JSFormServiceUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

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
}
