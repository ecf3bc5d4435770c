/*
 * Checks UnitUtils.getShowUnit against the JSON stored under SpfsUtils.SHOW_UNIT_TWO. The key
 * "flow_m3h" is expected to reach group "flow", then "units", then "m3h", then "sign". The result
 * is "" when nothing is stored or a level is missing.
 */
package com.caltara.test.ewatersys.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Unit labels next to live values come from the unit dictionary Splash stores; a key is "group_unit". */
@RunWith(RobolectricTestRunner.class)
public class UnitUtilsTest {

    @Test
    public void labelsComeFromTheStoredDictionaryOrAreEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", UnitUtils.getShowUnit(context, "flow_m3h"));

        SpfsUtils.write(context, SpfsUtils.SHOW_UNIT_TWO,
                "{\"flow\":{\"units\":{\"m3h\":{\"sign\":\"m³/h\"}}}}");
        assertEquals("m³/h", UnitUtils.getShowUnit(context, "flow_m3h"));
        assertEquals("", UnitUtils.getShowUnit(context, "flow_kwh"));
        // "energy" is not a group in the stored JSON, so the lookup misses at the group level; the
        // line above misses at the unit level instead.
        assertEquals("", UnitUtils.getShowUnit(context, "energy_kwh"));
        assertEquals("", UnitUtils.getShowUnit(context, ""));
    }
}
