/*
 * Keeps message notification state in SPUtils storage under fixed keys. Each of the five message
 * kinds (Polling, Approve, Order, Call, Friend) has three keys: isX, a switch that defaults to
 * true; X, a pending flag that defaults to false; and LastX, a timestamp that defaults to -1. Each
 * handler method writes the pending flag and the current time together, each has method reads the
 * flag back, and hasMessage combines all five. The methods that take a key name do the same for
 * any key, but they keep an int counter where the named methods keep a flag.
 */
package com.caltara.test.ewatersys.utils;

import android.content.Context;

public class MessageHandler {

    /**
     * 是否应用消息栏
     *
     * @param context 上下文
     */
    public static boolean isMessage(Context context) {
        // This global switch reads as true until isMessage(context, false) stores otherwise; the
        // stored value must be a boolean for the cast.
        return (boolean) SPUtils.get(context, "isMessage", true);
    }

    public static void isMessage(Context context, boolean b) {
        SPUtils.put(context, "isMessage", b);
    }

    /**
     * 是否存在消息
     *
     * @param context 上下文
     */
    public static boolean hasMessage(Context context) {
        // True if any of the five pending flags is set; checking stops at the first true flag, in
        // the order polling, order, call, friend, approve.
        return hasPollingMessage(context) || hasOrderMessage(context) || hasCallMessage(context) || hasFriendMessage(context) || hasApproveMessage(context);
    }

    /**
     * 是否应用消息栏
     *
     * @param context 上下文
     */
    public static boolean isPollingMessage(Context context) {
        return (boolean) SPUtils.get(context, "isPollingMessage", true);
    }

    public static void isPollingMessage(Context context, boolean b) {
        SPUtils.put(context, "isPollingMessage", b);
    }

    /**
     * 是否存在运行巡检消息
     *
     * @param context 上下文
     */
    public static boolean hasPollingMessage(Context context) {
        // Only handlerPollingMessage writes this key, so it reads false until that method has run.
        return (boolean) SPUtils.get(context, "PollingMessage", false);
    }

    /**
     * 最后一次消息时间
     *
     * @param context 上下文
     */
    public static long getPollingMessage(Context context) {
        // -1 means handlerPollingMessage has never stored a time.
        return (long) SPUtils.get(context, "LastPollingMessage", -1L);
    }

    /**
     * 消息处理
     *
     * @param context 上下文
     */
    public static void handlerPollingMessage(Context context, boolean b) {
        // The time is stamped whatever b is, so clearing the flag with false also moves
        // LastPollingMessage to now.
        SPUtils.put(context, "PollingMessage", b);
        SPUtils.put(context, "LastPollingMessage", System.currentTimeMillis());
    }


    /**
     * 是否应用消息栏
     *
     * @param context 上下文
     */
    public static boolean isApproveMessage(Context context) {
        return (boolean) SPUtils.get(context, "isApproveMessage", true);
    }

    public static void isApproveMessage(Context context, boolean b) {
        SPUtils.put(context, "isApproveMessage", b);
    }

    /**
     * 消息处理
     *
     * @param context 上下文
     */
    public static void handlerApproveMessage(Context context, boolean b) {
        // As with polling, the flag and LastApproveMessage are written together, so the time
        // records the last change to the flag.
        SPUtils.put(context, "ApproveMessage", b);
        SPUtils.put(context, "LastApproveMessage", System.currentTimeMillis());
    }

    /**
     * 是否存在审批消息
     *
     * @param context 上下文
     */
    public static boolean hasApproveMessage(Context context) {
        return (boolean) SPUtils.get(context, "ApproveMessage", false);
    }

    /**
     * 最后一次消息时间
     *
     * @param context 上下文
     */
    public static long getApproveMessage(Context context) {
        return (long) SPUtils.get(context, "LastApproveMessage", -1L);
    }

    /**
     * 是否应用消息栏
     *
     * @param context 上下文
     */
    public static boolean isOrderMessage(Context context) {
        return (boolean) SPUtils.get(context, "isOrderMessage", true);
    }

    public static void isOrderMessage(Context context, boolean b) {
        SPUtils.put(context, "isOrderMessage", b);
    }

    /**
     * 是否存在工单消息
     *
     * @param context 上下文
     */
    public static boolean hasOrderMessage(Context context) {
        return (boolean) SPUtils.get(context, "OrderMessage", false);
    }

    /**
     * 最后一次消息时间
     *
     * @param context 上下文
     */
    public static long getOrderMessage(Context context) {
        return (long) SPUtils.get(context, "LastOrderMessage", -1L);
    }

    /**
     * 消息处理
     *
     * @param context 上下文
     */
    public static void handlerOrderMessage(Context context, boolean b) {
        SPUtils.put(context, "OrderMessage", b);
        SPUtils.put(context, "LastOrderMessage", System.currentTimeMillis());
    }

    /**
     * 是否应用消息栏
     *
     * @param context 上下文
     */
    public static boolean isCallMessage(Context context) {
        return (boolean) SPUtils.get(context, "isCallMessage", true);
    }

    public static void isCallMessage(Context context, boolean b) {
        SPUtils.put(context, "isCallMessage", b);
    }

    /**
     * 是否存在消息
     *
     * @param context 上下文
     */
    public static boolean hasCallMessage(Context context) {
        return (boolean) SPUtils.get(context, "CallMessage", false);
    }

    /**
     * 最后一次消息时间
     *
     * @param context 上下文
     */
    public static long getCallMessage(Context context) {
        return (long) SPUtils.get(context, "LastCallMessage", -1L);
    }

    /**
     * 消息处理
     *
     * @param context 上下文
     */
    public static void handlerCallMessage(Context context, boolean b) {
        SPUtils.put(context, "CallMessage", b);
        SPUtils.put(context, "LastCallMessage", System.currentTimeMillis());
    }

    /**
     * 是否应用消息栏
     *
     * @param context 上下文
     */
    public static boolean isFriendMessage(Context context) {
        return (boolean) SPUtils.get(context, "isFriendMessage", true);
    }

    public static void isFriendMessage(Context context, boolean b) {
        SPUtils.put(context, "isFriendMessage", b);
    }

    /**
     * 是否存在消息
     *
     * @param context 上下文
     */
    public static boolean hasFriendMessage(Context context) {
        return (boolean) SPUtils.get(context, "FriendMessage", false);
    }

    /**
     * 最后一次消息时间
     *
     * @param context 上下文
     */
    public static long getFriendMessage(Context context) {
        return (long) SPUtils.get(context, "LastFriendMessage", -1L);
    }

    /**
     * 消息处理
     *
     * @param context 上下文
     */
    public static void handlerFriendMessage(Context context, boolean b) {
        SPUtils.put(context, "FriendMessage", b);
        SPUtils.put(context, "LastFriendMessage", System.currentTimeMillis());
    }

    /**
     * 设置消息开关
     *
     * @param context 上下文
     */
    public static void setMessage(Context context, boolean b,String messageName) {
        // Given one of the isX names, this writes the same key as the typed setter; for example,
        // setMessage(ctx, false, "isOrderMessage") has the same effect as isOrderMessage(ctx,
        // false).
        SPUtils.put(context, messageName, b);
    }

    /**
     * 是否应用消息栏
     *
     * @param context 上下文
     */
    public static boolean getMessage(Context context, String messageName) {
        // A missing key reads as true, which matches the switch defaults above.
        return (boolean) SPUtils.get(context, messageName, true);
    }

    /**
     * 消息处理
     *
     * @param context 上下文
     */
    public static void handlerMessage(Context context,String messageName,String lastTime) {
        // The counter is stored as an int under messageName and starts from 0 when absent, so the
        // first call stores 1 and the third stores 3.
        int messageNum=(int)SPUtils.get(context,messageName,0);
        messageNum++;
        SPUtils.put(context, messageName, messageNum);
        // lastTime names the key that receives the current time in milliseconds.
        SPUtils.put(context, lastTime, System.currentTimeMillis());
    }

    /**
     * 最后一次消息时间
     *
     * @param context 上下文
     */
    public static long getMessageLastTime(Context context,String lastTime) {
        // Returns -1 until handlerMessage has stamped this key.
        return (long) SPUtils.get(context, lastTime, -1L);
    }

    /**
     * 消息数量
     *
     * @param context 上下文
     */
    public static int getMessageNum(Context context,String messageNum) {
        // Returns 0 for a key that was never incremented; the key must hold an int for the cast.
        return  (int)SPUtils.get(context,messageNum,0);
    }

    /**
     *设置消息数量为0
     *
     * @param context 上下文
     */
    public static void setMessageNumToZero(Context context,String messageName) {
        // Resets the counter but leaves its timestamp key alone, so getMessageLastTime still
        // returns the last handlerMessage time.
        SPUtils.put(context, messageName, 0);
    }
}
