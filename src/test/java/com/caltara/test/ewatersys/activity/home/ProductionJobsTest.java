package com.caltara.test.ewatersys.activity.home;

import static com.caltara.test.ewatersys.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.Screens;
import com.caltara.test.ewatersys.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductionJobsTest {
    @Before
    public void setUp() throws Exception {
        Screens.setUp();
    }

    @After
    public void tearDown() {
        Screens.tearDown();
    }

    static void dump(android.view.View v, String indent) {
        String text = v instanceof android.widget.TextView ? ((android.widget.TextView) v).getText().toString() : "";
        if (!text.isEmpty() || v instanceof android.view.ViewGroup) System.out.println(indent + v.getClass().getSimpleName() + " " + text + " shown=" + v.isShown() + " click=" + v.isClickable());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), indent + " ");
    }

    @Test
    public void theMonitor() throws Exception {
        long t0 = System.currentTimeMillis();
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        System.out.println("login ms " + (System.currentTimeMillis() - t0));
        ProductionMonitoringActivity monitor = tile(main, "生产监控", ProductionMonitoringActivity.class);
        TabLayout tabs = monitor.findViewById(R.id.tab_title);
        await("the equipment tab", () -> tabs.getTabCount() == 3);
        com.tencent.smtt.sdk.WebView web = monitor.findViewById(R.id.production_webview);
        System.out.println("URL " + web.getUrl() + " view " + web.getView());
        run(2000);
        System.out.println("toast " + toast());
    }
}
