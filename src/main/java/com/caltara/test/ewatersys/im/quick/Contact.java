/*
 * Holds one contact as a bean with fields and no logic. ContactAdapter reads avatar, name,
 * company, posit and firstLetter to draw a row, and PinyinComparator sorts by firstLetter. Every
 * field starts as null until its setter runs.
 */
package com.caltara.test.ewatersys.im.quick;

public class Contact {

    private String id;
    private String name;
    private String avatar;
    private String identify;
    private String company;
    private String posit;
    /**
     * A boxed Double, so it stays null until a value is set, and unboxing it while null would
     * throw.
     */
    private Double distance;
    /**
     * PinyinComparator calls equals on this value, so it must be set before sorting. "@" sorts
     * before every other letter and "#" after every other letter.
     */
    private String firstLetter;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPosit() {
        return posit;
    }

    public void setPosit(String posit) {
        this.posit = posit;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
