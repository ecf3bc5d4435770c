/*
 * Holds the signed-in user's profile as one shared instance reached through getInstance, so every
 * caller reads and writes the same fields. Role checks come from epower and etype: power 1 counts
 * as manager and auditor, 2 as auditor only, 3 as operator, and type 6 marks a visitor.
 * writeToCache stores a subset of the fields in the private "user_info" preferences file, getCache
 * loads that subset back into the instance, and clearCache empties the file. Setting the token or
 * the parent id also copies the value onto the application object, and several text getters turn
 * null or the string "null" into an empty string.
 */
package com.caltara.test.ewatersys.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.caltara.test.ewatersys.application.CaltaRaApplication;

/**
 * 用户资料
 *
 */
public class MySelfInfo {

    private String eid;//id
    private String eusername;//用户名
    private String epassword;
    private int epower;//平台权限
    private int etype;//平台权限类型（与平台权限）
    private int sex;
    private String etoken;//签名令牌
    private String companyname;
    private String mobile;//手机号

    /**
     * True only for power level 1; level 1 also passes isAudit, so a check that must leave
     * managers out needs both calls.
     */
    public boolean isManager() {
        return epower == 1;
    }

    /**
     * Covers levels 1 and 2, e.g. epower 2 gives isAudit true but isManager false; 0, the getCache
     * default, passes none of the role checks.
     */
    public boolean isAudit() {
        return epower == 1 || epower == 2;
    }

    public boolean isOperate() {
        return epower == 3;
    }

    /**
     * Reads etype rather than epower; getCache falls back to 7 when no type was saved, so an empty
     * cache does not make the user a visitor.
     */
    public boolean isVisitor() {
        return etype == 6;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Kept in memory only: writeToCache does not store uid and getCache does not touch it.
     */
    private String uid;
    private String erealname;//真实姓名
    private String enickname;//昵称
    private String eportrait;//头像地址
    private String headbig;//大头像
    private String eaddress;//地址
    private String eintegral;//积分
    private String elevel;//等级
    private String eparent;//父类id
    private String eqrcode;//二维码url
    /**
     * Saved and restored with the other cached fields, but a missing key in getCache leaves the
     * current value as it is.
     */
    private boolean isSave;
    private String userSig;
    private String groupname;//部门名称
    private String workname;

    private String planinfo;//计划巡检信息

    /**
     * Gives two spaces, not an empty string, for null or empty text, and does not write that back,
     * so writeToCache still stores the raw value.
     */
    public String getPlaninfo() {
        return TextUtils.isEmpty(planinfo) ? "  " : planinfo;
    }

    public void setPlaninfo(String planinfo) {
        this.planinfo = planinfo;
    }

    /**
     * friend, affair, water, drug, newsNum, id and order are held in memory only; none is written
     * by writeToCache or restored by getCache.
     */
    private long friend;

    private int affair;

    public int getWater() {
        return water;
    }

    public void setWater(int water) {
        this.water = water;
    }

    public int getDrug() {
        return drug;
    }

    public void setDrug(int drug) {
        this.drug = drug;
    }

    private int water;//水质达标率
    private int drug;//加药计划完成率

    public int getNewsNum() {
        return newsNum;
    }

    public void setNewsNum(int newsNum) {
        this.newsNum = newsNum;
    }

    private int newsNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private int id;

    public long getFriend() {
        return friend;
    }

    public void setFriend(long friend) {
        this.friend = friend;
    }

    public int getAffair() {
        return affair;
    }

    public void setAffair(int affair) {
        this.affair = affair;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    private int order;

    /**
     * Private, so the only instance is the one Holder builds.
     */
    private MySelfInfo() {
    }

    /**
     * 获取用户资料实例
     */
    public static MySelfInfo getInstance() {

        // Touching Holder here triggers its class initialization, which the JVM runs once, so the
        // instance is created on the first call without explicit locking and every later call
        // returns the same object.
        return Holder.instance;
    }

    /**
     * Its public field exposes the same single instance; no second object can be built because the
     * constructor is private.
     */
    public static class Holder {
        public static final MySelfInfo instance = new MySelfInfo();
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getEusername() {
        // Turns null and the literal text "null" into "" and stores that back in the field, so the
        // change lasts and a later writeToCache saves "" instead of null. getEnickname,
        // getEaddress, getCompanyname and getGroupname follow the same pattern.
        if (eusername == null || "null".equals(eusername)) {
            eusername = "";
        }
        return eusername;
    }

    public void setEusername(String eusername) {
        this.eusername = eusername;
    }

    public String getEpassword() {
        return epassword;
    }

    public void setEpassword(String epassword) {
        this.epassword = epassword;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public String getErealname() {
        return erealname;
    }

    public void setErealname(String erealname) {
        this.erealname = erealname;
    }

    public String getEnickname() {
        if (enickname == null || "null".equals(enickname)) {
            enickname = "";
        }
        return enickname;
    }

    public void setEnickname(String enickname) {
        this.enickname = enickname;
    }

    public int getEtype() {
        return etype;
    }

    public void setEtype(int etype) {
        this.etype = etype;
    }

    public int getEpower() {
        return epower;
    }

    public void setEpower(int epower) {
        this.epower = epower;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getEtoken() {
        return etoken;
    }

    public void setEtoken(String etoken) {
        this.etoken = etoken;
        // Copies the token onto the application object so code reading its token field sees the
        // new value; assigning etoken directly, as getCache does, skips this copy.
        CaltaRaApplication.getInstance().token = etoken;
    }

    public String getEportrait() {
        return eportrait;
    }

    public void setEportrait(String eportrait) {
        this.eportrait = eportrait;
    }

    public String getHeadbig() {
        return headbig;
    }

    public void setHeadbig(String headbig) {
        this.headbig = headbig;
    }

    public String getEaddress() {
        if (eaddress == null || "null".equals(eaddress)) {
            eaddress = "";
        }
        return eaddress;
    }

    public void setEaddress(String eaddress) {
        this.eaddress = eaddress;
    }

    public String getEintegral() {
        return eintegral;
    }

    public void setEintegral(String eintegral) {
        this.eintegral = eintegral;
    }

    public String getElevel() {
        return elevel;
    }

    public void setElevel(String elevel) {
        this.elevel = elevel;
    }

    public String getEqrcode() {
        return eqrcode;
    }

    public void setEqrcode(String eqrcode) {
        this.eqrcode = eqrcode;
    }

    public String getEparent() {
        return eparent;
    }

    public void setEparent(String eparent) {
        this.eparent = eparent;
        // Same copying as setEtoken, here for the parent id.
        CaltaRaApplication.getInstance().parent = eparent;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Latitude and longitude default to 0.0 until set and are not part of the cached set.
     */
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    private double latitude;

    public String getCompanyname() {
        if (companyname == null || "null".equals(companyname)) {
            companyname = "";
        }
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public int getEcount() {
        return ecount;
    }

    public void setEcount(int ecount) {
        this.ecount = ecount;
    }

    private int ecount;

    public long getEcreatetime() {
        return ecreatetime;
    }

    public void setEcreatetime(long ecreatetime) {
        this.ecreatetime = ecreatetime;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public long getLogintime() {
        return logintime;
    }

    public void setLogintime(long logintime) {
        this.logintime = logintime;
    }

    /**
     * Of these three times only logintime is cached, under "logintime"; creation and update times
     * stay in memory.
     */
    private long ecreatetime;//创建时间
    private long updatetime;
    private long logintime;

    public String getGroupname() {
        if (groupname == null || "null".equals(groupname)) {
            groupname = "";
        }
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getEparent_eid() {
        return eparent_eid;
    }

    public void setEparent_eid(String eparent_eid) {
        this.eparent_eid = eparent_eid;
    }

    /**
     * Separate from eparent: not copied to the application object and not cached.
     */
    private String eparent_eid;

    public String getWorkname() {
        return workname;
    }

    public void setWorkname(String workname) {
        this.workname = workname;
    }

    public boolean isSave() {
        return isSave;
    }

    public void setSave(boolean save) {
        isSave = save;
    }

    /**
     * Puts each cached field under its own key, then commit writes the batch to disk synchronously
     * before returning; its boolean result is not checked. A null string passed to putString
     * removes that key, which getCache then reads back as null.
     */
    public void writeToCache(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", context.MODE_PRIVATE);
        // 取得Editor对象
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("user_eid", eid);
        editor.putString("user_name", eusername);
        // Keys here must match the ones read in getCache exactly, including "ninke_name".
        editor.putString("ninke_name", enickname);
        editor.putString("pass_word", epassword);
        editor.putString("address", eaddress);
        editor.putString("integral", eintegral);
        editor.putString("level", elevel);
        editor.putString("eportrait", eportrait);
        editor.putString("headbig", headbig);
        editor.putInt("user_power", epower);
        editor.putInt("user_sex", sex);
        editor.putString("user_token", etoken);
        editor.putString("user_parent", eparent);
        editor.putString("userSig", userSig);
        editor.putString("companyname", companyname);
        editor.putString("groupname", groupname);
        editor.putString("eqrcode", eqrcode);
        editor.putLong("logintime", logintime);
        editor.putString("workname", workname);
        editor.putBoolean("issave", isSave);
        editor.putString("planinfo", planinfo);
        editor.putInt("etype", etype);
        editor.commit();
    }

    /**
     * Removes every key in "user_info" but leaves the fields of the instance unchanged, so it
     * keeps the old values in memory until they are overwritten.
     */
    public void clearCache(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", context.MODE_PRIVATE);
        // 取得Editor对象
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Overwrites the instance fields from the "user_info" file; fields that are not in the file,
     * such as mobile, uid or the counters, keep whatever they held.
     */
    public void getCache(Context context) {
        SharedPreferences shareData = context.getSharedPreferences(
                "user_info", context.MODE_PRIVATE);
        eid = shareData.getString("user_eid", null);
        eusername = shareData.getString("user_name", null);
        enickname = shareData.getString("ninke_name", null);
        epassword = shareData.getString("pass_word", null);
        eaddress = shareData.getString("address", null);
        eintegral = shareData.getString("integral", null);
        elevel = shareData.getString("level", null);
        eportrait = shareData.getString("eportrait", null);
        headbig = shareData.getString("headbig", null);
        // Missing ints fall back to 0 for power, 1 for sex and 7 for type; with power 0, none of
        // isManager, isAudit or isOperate returns true.
        epower = shareData.getInt("user_power", 0);
        sex = shareData.getInt("user_sex", 1);
        etype = shareData.getInt("etype", 7);
        // Assigned directly rather than through setEtoken and setEparent, so this call does not
        // refresh the application's token and parent copies.
        etoken = shareData.getString("user_token", null);
        eparent = shareData.getString("user_parent", null);
        companyname = shareData.getString("companyname", null);
        groupname = shareData.getString("groupname", null);
        eqrcode = shareData.getString("eqrcode", null);//二维码url
        logintime = shareData.getLong("logintime", 0);
        workname = shareData.getString("workname", null);
        userSig = shareData.getString("userSig", null);
        // These two default to their current field values, so a missing key leaves them unchanged
        // instead of resetting them.
        isSave = shareData.getBoolean("issave", isSave);
        planinfo = shareData.getString("planinfo", planinfo);
    }

}
