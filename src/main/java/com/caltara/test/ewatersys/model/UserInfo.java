/*
 * Holds one user's account details as plain mutable fields with getters and setters. It can
 * contain further UserInfo objects in factoryList and Role objects in roleResultList, so
 * serializing one instance also serializes those nested objects. Five getters, for eusername,
 * enickname, eaddress, companyname and groupname, turn a null or the literal text "null" into an
 * empty string and store that back, so reading them changes the object, while every setter stores
 * whatever it is given.
 */
package com.caltara.test.ewatersys.model;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {

    private String eid;
    private String eusername;
    private String userSig;
    private String epassword;
    private String erealname;
    private String enickname;
    private int etype;
    private int epower;
    private int sex;
    private String etoken;
    private String eportrait;
    private String eaddress;
    private String eintegral;
    private String elevel;
    private String eqrcode;
    private String companyname;
    private String eparent;
    private int ecount;
    /**
     * Primitive long, like updatetime, so it reads 0 when never set.
     */
    private long ecreatetime;
    private long updatetime;
    private String groupname;
    private String planinfo;
    /**
     * A list of the same type, so instances can nest inside one another; it stays null until set
     * and is returned without copying.
     */
    private List<UserInfo> factoryList;
    /**
     * Role is Serializable, so these elements travel with the user when it is serialized, provided
     * the list implementation is serializable too.
     */
    private List<Role> roleResultList;
    private String headbig;
    /**
     * Primitive int stored and returned as is; 0 when never set.
     */
    private int isfactory;
    /**
     * Boxed, unlike etype, epower, sex, ecount and isfactory, so it is the only numeric field that
     * can be null.
     */
    private Integer position;
    private String workname;
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPlaninfo() {
        return planinfo;
    }

    public void setPlaninfo(String planinfo) {
        this.planinfo = planinfo;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    /**
     * Treats both null and the four-letter text "null" as missing: either becomes "" and is stored
     * back, so a value "null" passed to setEusername is read as "". Any other string, including
     * "NULL" or " null", passes through unchanged.
     */
    public String getEusername() {
        if (eusername == null || "null".equals(eusername)){
            eusername = "";
        }
        return eusername;
    }

    public int getIsfactory() {
        return isfactory;
    }

    public void setIsfactory(int isfactory) {
        this.isfactory = isfactory;
    }

    /**
     * Stores the value untouched; the cleanup happens only when getEusername reads it.
     */
    public void setEusername(String eusername) {
        this.eusername = eusername;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public String getEpassword() {
        return epassword;
    }

    public void setEpassword(String epassword) {
        this.epassword = epassword;
    }

    public String getErealname() {
        return erealname;
    }

    public void setErealname(String erealname) {
        this.erealname = erealname;
    }

    /**
     * Same null and "null" handling as getEusername, with the result written back into the field.
     */
    public String getEnickname() {
        if (enickname == null || "null".equals(enickname)){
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
    }

    public String getEportrait() {
        return eportrait;
    }

    public String getHeadbig() {
        return headbig;
    }

    public void setHeadbig(String headbig) {
        this.headbig = headbig;
    }

    public void setEportrait(String eportrait) {
        this.eportrait = eportrait;
    }

    /**
     * Same rule again: null or "null" becomes "" and is kept.
     */
    public String getEaddress() {
        if (eaddress == null || "null".equals(eaddress)){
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

    /**
     * Same normalizing rule; the field is overwritten with "" on the first read of a missing
     * value.
     */
    public String getCompanyname() {
        if (companyname == null || "null".equals(companyname)){
            companyname = "";
        }
        return companyname;
    }

    /**
     * Same normalizing rule as getCompanyname.
     */
    public String getGroupname() {
        if (groupname == null || "null".equals(groupname)){
            groupname = "";
        }
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getEparent() {
        return eparent;
    }

    public void setEparent(String eparent) {
        this.eparent = eparent;
    }

    public int getEcount() {
        return ecount;
    }

    public void setEcount(int ecount) {
        this.ecount = ecount;
    }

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

    /**
     * Returns the stored list itself, which may be null.
     */
    public List<UserInfo> getFactoryList() {
        return factoryList;
    }

    public void setFactoryList(List<UserInfo> factoryList) {
        this.factoryList = factoryList;
    }

    /**
     * Returns the stored list itself, which may be null; changes through it affect this user.
     */
    public List<Role> getRoleResultList() {
        return roleResultList;
    }

    public void setRoleResultList(List<Role> roleResultList) {
        this.roleResultList = roleResultList;
    }

    public String getWorkname() {
        return workname;
    }

    public void setWorkname(String workname) {
        this.workname = workname;
    }
}
