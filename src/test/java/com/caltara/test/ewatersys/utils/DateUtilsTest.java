package com.caltara.test.ewatersys.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The date rules the pickers, range checks and list times rest on ("yyyy/MM/dd" dates, "HH:mm" times). */
public class DateUtilsTest {

    /** Group analysis pages: compareMonth(start, end, 5) must hold for a six-month range, and their default range must pass it. */
    @Test
    public void rangeChecksOfThePickers() {
        // calendar months only, across the year end; five months apart is the minimum
        assertTrue(DateUtils.compareMonth("2018/10/31", "2019/03/01", 5));
        assertFalse(DateUtils.compareMonth("2019/01/01", "2019/05/31", 5));
        String end = "2019/08/31";
        String start = DateUtils.laterMonth(end, -5);
        assertTrue(DateUtils.compareMonth(start, end, 5));
        assertTrue(DateUtils.compareMonth2(start, end, 5));
        // compareMonth2 counts to the day
        assertFalse(DateUtils.compareMonth2("2019/01/15", "2019/06/14", 5));
        assertTrue(DateUtils.compareMonth2("2019/01/15", "2019/06/15", 5));
        // DataCheckDialog.dataCheck: more than three months is cut back, exactly three is allowed
        assertFalse(DateUtils.compareMonth("2019/01/15", "2019/04/15"));
        assertTrue(DateUtils.compareMonth("2019/01/15", "2019/04/16"));
        // the end may equal the start but not precede it
        assertTrue(DateUtils.compareDate("2019/03/01", "2019/03/01"));
        assertFalse(DateUtils.compareDate("2019/03/02", "2019/03/01"));
        assertTrue(DateUtils.compareDateMonth("2019/03/31", "2019/03/01"));
        assertFalse(DateUtils.compareDateMonth("2019/04/01", "2019/03/31"));
    }

    @Test
    public void dateArithmetic() {
        assertEquals("2019/02/28", DateUtils.laterMonth("2019/01/31", 1));
        assertEquals("2020/02/29", DateUtils.laterMonth("2020/03/31", -1));
        assertEquals("2019/01/01", DateUtils.laterDay("2018/12/31", 1));
        assertEquals("2019/02/24", DateUtils.beforeWeek("2019/03/03"));
        assertEquals("00:05", DateUtils.laterMinute("23:50", 15));
        assertEquals("2019/06/01 00:10:00", DateUtils.laterMinuteInYear("2019/05/31 23:40:00", 30));
    }

    /** Server times are milliseconds; lists show them with long2String and requests send string2Long of picked dates. */
    @Test
    public void conversionsRoundTrip() throws Exception {
        String shown = "2019-06-01 08:30:05";
        long millis = DateUtils.string2Long(shown, "yyyy-MM-dd HH:mm:ss");
        assertEquals(shown, DateUtils.long2String(millis, "yyyy-MM-dd HH:mm:ss"));
        assertEquals(millis, DateUtils.String3Long("2019/06/01 08:30:05"));
        assertTrue(DateUtils.compareMinute("2019/06/01 08:00:00", "2019/06/01 08:30:01", 30));
        assertFalse(DateUtils.compareMinute("2019/06/01 08:00:00", "2019/06/01 08:30:00", 30));
    }

    /** Pickers refuse dates after today (checkSize > 0); time pickers compare "HH:mm". */
    @Test
    public void comparisonsWithToday() {
        String today = DateUtils.getCurrentDateStr();
        assertEquals(0, DateUtils.checkSize(today));
        assertTrue(DateUtils.checkSize(DateUtils.laterDay(today, 1)) > 0);
        assertTrue(DateUtils.checkSize(DateUtils.beforeDay()) < 0);
        assertTrue(DateUtils.checkTime("09:00", "08:59") > 0);
        assertTrue(DateUtils.checkTime("08:59", "09:00") < 0);
    }
}
