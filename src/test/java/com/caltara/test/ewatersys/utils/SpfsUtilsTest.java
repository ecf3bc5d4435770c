/*
 * Under Robolectric, writes preferences through SpfsUtils.write with int, String and boolean
 * values and reads them back with the typed reads. It checks the defaults for unset keys (0, null,
 * false), that an int is readable as text and a numeric string as an int, and that clear brings
 * the int read back to 0.
 */
package com.caltara.test.ewatersys.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Power ids are stored as int (HomeFragment) or as text (plant choice) and read back with readInt by the module screens. */
@RunWith(RobolectricTestRunner.class)
public class SpfsUtilsTest {

    @Test
    public void typedReadsAgreeWhicheverWayAValueWasWritten() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0, SpfsUtils.readInt(context, SpfsUtils.HAVE_WATER_POWER));
        assertNull(SpfsUtils.readString(context, SpfsUtils.TOKEN));
        assertFalse(SpfsUtils.readBoolean(context, SpfsUtils.LOGIN_BOX_HAVE_CHECK));

        SpfsUtils.write(context, SpfsUtils.HAVE_WATER_POWER, 3);
        SpfsUtils.write(context, SpfsUtils.HAVE_PHARMACY_POWER, "2");
        SpfsUtils.write(context, SpfsUtils.LOGIN_BOX_HAVE_CHECK, true);
        assertEquals(3, SpfsUtils.readInt(context, SpfsUtils.HAVE_WATER_POWER));
        // The int 3 written above comes back as "3", so readString must handle an int-typed value.
        assertEquals("3", SpfsUtils.readString(context, SpfsUtils.HAVE_WATER_POWER));
        assertEquals(2, SpfsUtils.readInt(context, SpfsUtils.HAVE_PHARMACY_POWER));
        assertTrue(SpfsUtils.readBoolean(context, SpfsUtils.LOGIN_BOX_HAVE_CHECK));

        SpfsUtils.clear(context);
        assertEquals(0, SpfsUtils.readInt(context, SpfsUtils.HAVE_WATER_POWER));
    }
}
