/*
 * Keeps the login token, user settings, permission flags and page addresses in one private
 * preferences file under fixed keys. Strings and ints are stored as text and booleans as booleans,
 * so each key must be read with the accessor that matches how it was written. clear wipes every
 * key in this file at once.
 */
package com.caltara.test.ewatersys.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录、权限和页面地址的本地存储 (one preferences file).
 */
public class SpfsUtils {

    private static final String FILE_NAME = "spfs_config";

    /**
     * These strings are the keys stored on disk; renaming one leaves values saved under the old
     * name unreachable.
     */
    public static final String TOKEN = "token";
    public static final String DEVICE_TOKEN = "device_token";
    public static final String USER_NAME = "user_name";
    public static final String LOGIN_BOX_HAVE_CHECK = "login_box_have_check";
    public static final String GROUP_CHOOSE_FACTORY = "group_choose_factory";
    public static final String WEBSOCKET_URL = "websocket_url";
    public static final String SHOW_UNIT_TWO = "show_unit_two";

    // 权限
    public static final String HAVE_APPROVE_POWER = "have_approve_power";
    /**
     * Permission keys are read back with readInt or readString, so they must be written through
     * the String or int overloads.
     */
    public static final String HAVE_ENERGY_POWER = "have_energy_power";
    public static final String HAVE_GROUP_POLICE_POWER = "have_group_police_power";
    public static final String HAVE_INTEGRATED_POWER = "have_integrated_power";
    public static final String HAVE_PHARMACY_POWER = "have_pharmacy_power";
    public static final String HAVE_PIPELINE_POWER = "have_pipeline_power";
    public static final String HAVE_POLICE_POWER = "have_police_power";
    public static final String HAVE_PUMPING_POWER = "have_pumping_power";
    public static final String HAVE_WATER_POWER = "have_water_power";
    public static final String HAVE_WEIXIU_POWER = "have_weixiu_power";
    public static final String HAVE_XUNJIAN_POWER = "have_xunjian_power";

    // H5 页面地址
    public static final String ASSET_URL = "asset_url";
    /**
     * Address keys hold plain strings; readString returns null for an address that was never
     * saved.
     */
    public static final String ENERGY_MANAGER_ADRESS = "energy_manager_adress";
    public static final String EQUIP_WATER_ADRESS = "equip_water_adress";
    public static final String IN_WATER_ADRESS = "in_water_adress";
    public static final String MODEL_ADRESS = "model_adress";
    public static final String MONITIR_ADRESS = "monitir_adress";
    public static final String OPER_MANAGER_ADRESS = "oper_manager_adress";
    public static final String OUT_WATER_ADRESS = "out_water_adress";
    public static final String QUALITY_WATER_ADRESS = "quality_water_adress";
    public static final String QUALTY_MANAGER_ADRESS = "qualty_manager_adress";
    public static final String REMAIN_AND_USED_ADRESS = "remain_and_used_adress";
    public static final String REPORT_ADRESS = "report_adress";
    public static final String WATER_PRICE_ADRESS = "water_price_adress";

    /**
     * The framework caches the preferences object for each file name, so repeated lookups here
     * share one instance.
     */
    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void write(Context context, String key, String value) {
        // apply changes memory at once and writes to disk later, so a read straight after sees the
        // value.
        getSp(context).edit().putString(key, value).apply();
    }

    /**
     * Power ids are written both as int and as id + "", so ints are kept as text too and
     * readInt/readString see the same value either way.
     */
    public static void write(Context context, String key, int value) {
        // For example, write(ctx, key, 3) stores "3", which readInt parses back to 3 and
        // readString returns as "3".
        write(context, key, String.valueOf(value));
    }

    public static void write(Context context, String key, boolean value) {
        // Booleans stay real booleans, so reading such a key with readString or readInt throws
        // ClassCastException instead of returning text.
        getSp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * null when the key was never written.
     */
    public static String readString(Context context, String key) {
        return getSp(context).getString(key, null);
    }

    public static String readString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    /**
     * 0 when the key was never written.
     */
    public static int readInt(Context context, String key) {
        String value = readString(context, key);
        // parseInt throws NumberFormatException when the key holds non-numeric text, such as an
        // address saved under the same key.
        return value == null ? 0 : Integer.parseInt(value);
    }

    public static boolean readBoolean(Context context, String key) {
        // A missing key reads as false.
        return getSp(context).getBoolean(key, false);
    }

    public static void clear(Context context) {
        // Removes the token, the user name, all permission flags and all addresses; the separate
        // share_data file used by SPUtils is not touched.
        getSp(context).edit().clear().apply();
    }
}
