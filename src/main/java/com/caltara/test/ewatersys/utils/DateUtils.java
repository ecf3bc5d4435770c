package com.caltara.test.ewatersys.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具。Dates are "yyyy/MM/dd" (the date picker's format), times "HH:mm", unless a method
 * takes its pattern as a parameter.
 */
public class DateUtils {

    private static final String DATE = "yyyy/MM/dd";
    private static final String TIME = "HH:mm";
    private static final String SECOND = "yyyy/MM/dd HH:mm:ss";

    public static String long2String(long time, String formatType) throws ParseException {
        return format(new Date(time), formatType);
    }

    public static long string2Long(String time, String formatType) throws ParseException {
        return string2Date(time, formatType).getTime();
    }

    public static Date string2Date(String time, String formatType) throws ParseException {
        return new SimpleDateFormat(formatType).parse(time);
    }

    /**
     * "yyyy/MM/dd HH:mm:ss" to milliseconds.
     */
    public static long String3Long(String time) {
        return parse(time, SECOND).getTime();
    }

    /**
     * Milliseconds of the text; 0 when it does not match the pattern.
     */
    public static long getStringToDate(String time, String formatType) {
        try {
            return string2Long(time, formatType);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 当前时间的秒数(Unix 时间戳)
     */
    public static long getUnixStamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Seconds since 1970 as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getDate(int seconds) {
        return format(new Date(seconds * 1000L), "yyyy-MM-dd HH:mm:ss");
    }

    public static String getCurrentDateStr() {
        return format(new Date(), DATE);
    }

    public static String getNowYearAndMonthAndDay() {
        return format(new Date(), DATE);
    }

    public static String getCurrentSecondStr() {
        return format(new Date(), SECOND);
    }

    public static String getNowYear() {
        return format(new Date(), "yyyy");
    }

    public static String getNowYearAndMonth() {
        return format(new Date(), "yyyy/MM");
    }

    /**
     * "HH:mm"
     */
    public static String currentTime() {
        return format(new Date(), TIME);
    }

    /**
     * "HH:mm:ss"
     */
    public static String currentTime3() {
        return format(new Date(), "HH:mm:ss");
    }

    /**
     * 昨天
     */
    public static String beforeDay() {
        return laterDay(getCurrentDateStr(), -1);
    }

    /**
     * 七天前
     */
    public static String beforeDay7() {
        return laterDay(getCurrentDateStr(), -7);
    }

    /**
     * The day before the given date.
     */
    public static String beforeDayStr(String date) {
        return laterDay(date, -1);
    }

    /**
     * A week before the given date.
     */
    public static String beforeWeek(String date) {
        return laterDay(date, -7);
    }

    /**
     * "yyyy/MM" of the month the given number of months before the current one.
     */
    public static String getMonthBefourThisMonth(int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -months);
        return format(calendar.getTime(), "yyyy/MM");
    }

    /**
     * Date moved by days; negative goes back.
     */
    public static String laterDay(String date, int days) {
        return add(date, DATE, Calendar.DATE, days);
    }

    /**
     * Date moved by months; negative goes back. 31 January plus one month gives the last day of
     * February.
     */
    public static String laterMonth(String date, int months) {
        return add(date, DATE, Calendar.MONTH, months);
    }

    /**
     * "HH:mm" moved by minutes, wrapping around midnight.
     */
    public static String laterMinute(String time, int minutes) {
        return add(time, TIME, Calendar.MINUTE, minutes);
    }

    /**
     * "yyyy/MM/dd HH:mm:ss" moved by minutes.
     */
    public static String laterMinuteInYear(String time, int minutes) {
        return add(time, SECOND, Calendar.MINUTE, minutes);
    }

    /**
     * Milliseconds of "yyyy/MM/dd HH:mm:ss" moved back by years.
     */
    public static long beforeYear(String time, int years) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(string2Date(time, SECOND));
        calendar.add(Calendar.YEAR, -years);
        return calendar.getTimeInMillis();
    }

    /**
     * Positive when the date is after today, 0 for today, negative before today.
     */
    public static int checkSize(String date) {
        return parse(date, DATE).compareTo(parse(getCurrentDateStr(), DATE));
    }

    /**
     * Same as checkSize: positive after today, 0 today, negative before today.
     */
    public static int checkData(String date) {
        return checkSize(date);
    }

    /**
     * Compares the current "HH:mm" with the given one: positive when the time is already past, 0
     * for the current minute, negative when it is still to come.
     */
    public static int checkTime(String time) {
        return checkTime(currentTime(), time);
    }

    /**
     * Positive when end ("HH:mm") is before start, 0 when equal, negative otherwise.
     */
    public static int checkTime(String start, String end) {
        return parse(start, TIME).compareTo(parse(end, TIME));
    }

    /**
     * True when "yyyy/MM/dd HH:mm" is later than now.
     */
    public static boolean checkTimeBoolean(String time) {
        return parse(time, "yyyy/MM/dd HH:mm").after(new Date());
    }

    /**
     * True when the date is today or later.
     */
    public static boolean checkTimeMouth2(String date) {
        return checkSize(date) >= 0;
    }

    /**
     * True when both dates are the same day.
     */
    public static boolean compareDateAndMonth(String date1, String date2) {
        return parse(date1, DATE).equals(parse(date2, DATE));
    }

    /**
     * True when end is not before start.
     */
    public static boolean compareDate(String start, String end) {
        return !parse(end, DATE).before(parse(start, DATE));
    }

    /**
     * True when start's month is not after end's month.
     */
    public static boolean compareDateMonth(String start, String end) {
        return monthIndex(start) <= monthIndex(end);
    }

    /**
     * True when end lies more than three months after start.
     */
    public static boolean compareMonth(String start, String end) {
        return parse(end, DATE).after(parse(laterMonth(start, 3), DATE));
    }

    /**
     * Calendar months only: true when end's month is at least months after start's month, so
     * 2019/01 to 2019/06 holds for 5 (a six-month range counting both ends).
     */
    public static boolean compareMonth(String start, String end, int months) {
        return monthIndex(end) - monthIndex(start) >= months;
    }

    /**
     * To the day: true when end is on or after start plus months.
     */
    public static boolean compareMonth2(String start, String end, int months) {
        return !parse(end, DATE).before(parse(laterMonth(start, months), DATE));
    }

    /**
     * True when end ("yyyy/MM/dd HH:mm:ss") lies more than minutes after start.
     */
    public static boolean compareMinute(String start, String end, int minutes) {
        return parse(end, SECOND).getTime() - parse(start, SECOND).getTime() > minutes * 60 * 1000L;
    }

    private static int monthIndex(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parse(date, DATE));
        return calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
    }

    private static String add(String text, String pattern, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parse(text, pattern));
        calendar.add(field, amount);
        return format(calendar.getTime(), pattern);
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * For methods whose callers expect no checked exception; a malformed text is a caller error.
     */
    private static Date parse(String text, String pattern) {
        try {
            return string2Date(text, pattern);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
