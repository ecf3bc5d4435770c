package com.caltara.test.ewatersys.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The logged-in user: role checks from power and type, kept in "user_info" across launches. */
@RunWith(RobolectricTestRunner.class)
public class MySelfInfoTest {

    private static String roles(MySelfInfo me) {
        return (me.isManager() ? "M" : "") + (me.isAudit() ? "A" : "") + (me.isOperate() ? "O" : "") + (me.isVisitor() ? "V" : "");
    }

    @Test
    public void rolesSurviveTheCacheAndAClearedCacheGivesNone() {
        Context context = RuntimeEnvironment.getApplication();
        MySelfInfo me = MySelfInfo.getInstance();
        me.setEpower(1);
        assertEquals("MA", roles(me));
        me.setEpower(2);
        assertEquals("A", roles(me));
        me.setEpower(3);
        me.setEtype(6);
        me.setEtoken("t-1");
        me.setEpassword("secret");
        me.setEintegral("1280");
        me.setEaddress("武汉");
        assertEquals("OV", roles(me));

        // a relaunch reads the cache into the same instance
        me.writeToCache(context);
        me.setEpower(0);
        me.setEtype(0);
        me.setEtoken(null);
        me.setEpassword(null);
        me.setEintegral(null);
        me.setEaddress(null);
        me.getCache(context);
        assertEquals("OV", roles(me));
        assertEquals("t-1", me.getEtoken());
        assertEquals("secret", me.getEpassword());
        assertEquals("1280", me.getEintegral());
        assertEquals("武汉", me.getEaddress());
        // the password is kept once, under its own key
        assertEquals(1, context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getAll().values().stream().filter("secret"::equals).count());

        // logging out: power 0 and type 7 match no role
        me.clearCache(context);
        me.getCache(context);
        assertEquals("", roles(me));
        assertEquals(7, me.getEtype());
        assertEquals("", me.getEusername());
    }
}
