package com.caltara.test.ewatersys.activity.order;

import static com.caltara.test.ewatersys.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The work-order jobs (E1–E6, E10), each from the login through the screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    @Before
    public void setUp() throws Exception {
        Screens.setUp();
    }

    @After
    public void tearDown() {
        Screens.tearDown();
    }

    // the order list of the plant's user, opened from the home grid
    private static MyOrderActivity myOrders(String phone, String password) throws Exception {
        tile(logInTo(phone, password, EAST), "我的工单");
        MyOrderActivity orders = follow(MyOrderActivity.class);
        run(500);
        return orders;
    }

    private static ListView list(MyOrderActivity orders) {
        return orders.findViewById(R.id.lv_all_order);
    }

    @Test
    public void myOrdersShowTheTabsOfTheUsersPowersWithTheirListsAndRedDots() throws Exception {
        MyOrderActivity orders = myOrders(MANAGER, "123456");
        TabLayout tabs = orders.findViewById(R.id.tl_top_indicator);
        assertEquals(4, tabs.getTabCount());
        assertEquals(View.VISIBLE, orders.findViewById(R.id.iv_mes_audit).getVisibility());
        assertEquals(View.INVISIBLE, orders.findViewById(R.id.iv_mes_maintain).getVisibility());
        tabs.getTabAt(3).select();
        run(500);
        assertEquals(3, list(orders).getAdapter().getCount());
        assertTrue(shows(orders, "工单号：WX20261210003"));
    }
}
