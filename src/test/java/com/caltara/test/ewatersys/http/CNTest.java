/*
 * Tests how CN reads the server's {code, message, result} envelope under Robolectric. getResult
 * returns the result text, and checkRespond returns true, only for code 1. Other codes toast the
 * message unless it is empty or null, and code -100 starts DialogActivity instead of toasting. The
 * second test reaches CN's stored context by reflection to watch that start through the
 * instrumentation that records it.
 */
package com.caltara.test.ewatersys.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Context;
import android.content.ContextWrapper;

import com.caltara.test.ewatersys.im.module.DialogActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The server envelope {code, message, result}: every screen's request goes through CN. */
@RunWith(RobolectricTestRunner.class)
public class CNTest {

    /**
     * CN keeps the application context of the test that first loaded it (one per process in the app),
     * so its activity starts are recorded by that context's instrumentation.
     */
    private static Instrumentation instrumentationOfCN() throws ReflectiveOperationException {
        Context context = (Context) readField(CN.class, null, "mContext");
        Context base = ((ContextWrapper) context).getBaseContext();
        // mMainThread is read from the base context reached by unwrapping one ContextWrapper
        // level, so the cast fails if CN's context is not a ContextWrapper.
        return ((ActivityThread) readField(base.getClass(), base, "mMainThread")).getInstrumentation();
    }

    private static Object readField(Class<?> type, Object owner, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        // setAccessible lets get read private fields, and the owner is null for static fields such
        // as CN's mContext.
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void onlyCodeOneYieldsTheResult() {
        Context context = RuntimeEnvironment.getApplication();
        // The result member comes back as JSON text, here the object {"data":[1]}.
        assertEquals("{\"data\":[1]}", CN.getResult(context, "{\"code\":1,\"message\":\"\",\"result\":{\"data\":[1]}}"));
        // An empty array result still counts as success, since only the code decides.
        assertTrue(CN.checkRespond(context, "{\"code\":1,\"message\":\"\",\"result\":[]}"));
        assertNull(CN.getResult(context, "{\"code\":0,\"message\":\"\",\"result\":{}}"));
        // a plain JSON file such as the unit dictionary, bad JSON, or no reply at all: silently null
        assertNull(CN.getResult(context, "{\"flow\":{}}"));
        // A reply that is not an envelope, or not JSON at all, yields null without a toast.
        assertNull(CN.getResult(context, "<html>502</html>"));
        assertFalse(CN.checkRespond(context, null));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void failuresToastTheMessageAndMinus100AsksToLogInAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(CN.getResult(context, "{\"code\":-1,\"message\":\"用户名或密码错误\"}"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(CN.checkRespond(context, "{\"code\":3,\"message\":\"参数错误\"}"));
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        CN.checkRespond(context, "{\"code\":3,\"message\":\"\"}");
        CN.checkRespond(context, "{\"code\":3,\"message\":null}");
        // The empty and null messages add no toast, so the count stays at the two real messages.
        assertEquals(2, ShadowToast.shownToastCount());

        // The monitor blocks, so the DialogActivity start is counted as a hit but not launched.
        Instrumentation.ActivityMonitor relogin = instrumentationOfCN().addMonitor(DialogActivity.class.getName(), null, true);
        assertFalse(CN.checkRespond(context, "{\"code\":-100,\"message\":\"\",\"result\":null}"));
        assertEquals(1, relogin.getHits());
        // Code -100 leaves the toast count unchanged, so it shows no toast.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
