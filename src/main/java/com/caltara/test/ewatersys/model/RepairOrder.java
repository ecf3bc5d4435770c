/*
 * Copies five values from an Equip into the private "user_info" shared preferences and reads them
 * back into an instance. writeToCache is static and takes its data from the Equip, while getCache
 * fills this object's fields from the stored strings, so it only yields real values after an
 * earlier writeToCache; otherwise each field becomes the empty string. The remaining methods are
 * plain accessors.
 */
package com.caltara.test.ewatersys.model;

import android.content.Context;
import android.content.SharedPreferences;

public class RepairOrder {

    private String name;
    private String zcode;
    private String modelcode;
    private String site;
    private String repaircycle;

    /**
     * Each call overwrites the same five keys, so only the most recently written Equip is kept.
     * repaircycle is turned into text by appending an empty string, so whatever its getter returns
     * is stored in string form.
     */
    public static void writeToCache(Context context, Equip equip) {
        SharedPreferences settings = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("name", equip.getName());
        editor.putString("zcode", equip.getZcode());
        editor.putString("modelcode", equip.getModelcode());
        editor.putString("site", equip.getSite());
        editor.putString("repaircycle", equip.getRepaircycle()+"");
        // commit writes synchronously, so a getCache made after this returns sees the new values.
        editor.commit();
    }

    /**
     * Overwrites all five fields from storage; a missing key yields "", so none of the fields is
     * null after this call.
     */
    public void getCache(Context context) {
        SharedPreferences shareData = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        this.name = shareData.getString("name", "");
        this.zcode = shareData.getString("zcode", "");
        this.modelcode = shareData.getString("modelcode", "");
        this.site = shareData.getString("site", "");
        this.repaircycle = shareData.getString("repaircycle", "");
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZcode() {
        return zcode;
    }

    public void setZcode(String zcode) {
        this.zcode = zcode;
    }

    public String getModelcode() {
        return modelcode;
    }

    public void setModelcode(String modelcode) {
        this.modelcode = modelcode;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getRepaircycle() {
        return repaircycle;
    }

    public void setRepaircycle(String repaircycle) {
        this.repaircycle = repaircycle;
    }
}
