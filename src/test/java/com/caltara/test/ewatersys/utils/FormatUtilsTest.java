/*
 * Checks the display rules with fixed inputs: DataFormalUtils must round readings to two decimals,
 * DataUtils.formatBigNum must turn 1.2345678E7 into plain digits, RegularUtils.phoneRegular must
 * accept an eleven-digit number starting with 1 and reject shorter, 2-led, lettered and null
 * input, and EmpliseUtils.setEmplise must cut names past a length.
 */
package com.caltara.test.ewatersys.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** How readings and amounts are shown, and the phone-number check of every login and sign-up form. */
public class FormatUtilsTest {

    @Test
    public void readingsShowTwoDecimalsAndAmountsNoExponent() {
        assertEquals("7.00", DataFormalUtils.double2Point("7"));
        assertEquals("0.33", DataFormalUtils.double2Point(1 / 3.0));
        assertEquals("1234567.89", DataFormalUtils.double2Point(1234567.891));
        assertEquals(12.35, DataFormalUtils.Double2Point(12.349f), 0);
        assertEquals(0.33, DataFormalUtils.doublePoint(DataFormalUtils.double2Point("0.333")), 0);
        assertEquals("12345678", DataUtils.formatBigNum(String.valueOf(1.2345678E7)));
    }

    @Test
    public void phoneNumbersAndLongNames() {
        assertTrue(RegularUtils.phoneRegular("13812345678"));
        assertFalse(RegularUtils.phoneRegular("1381234567"));
        assertFalse(RegularUtils.phoneRegular("23812345678"));
        assertFalse(RegularUtils.phoneRegular("1381234567a"));
        assertFalse(RegularUtils.phoneRegular(null));
        // Seven characters against a limit of six keep the first six and gain "..."; exactly six
        // come back unchanged on the next line.
        assertEquals("一二三四五六...", EmpliseUtils.setEmplise("一二三四五六七", 6));
        assertEquals("一二三四五六", EmpliseUtils.setEmplise("一二三四五六", 6));
    }
}
