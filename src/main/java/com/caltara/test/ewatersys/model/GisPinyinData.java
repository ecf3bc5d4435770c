/*
 * Holds one flattened site record: a name, an initial string, longitude and latitude as doubles,
 * an address, a phone, an ismyfactory string and five water readings as strings. It has only plain
 * accessors and no logic. Unlike GisModel.ResultBean.ListBean it holds the readings directly
 * rather than through an EffluentParms object, and its reading fields are nh3_n, ph, bod5, do_ and
 * cod rather than NH3N, PH, BOD, TP and COD.
 */
package com.caltara.test.ewatersys.model;

public class GisPinyinData {

    private String name;
    private String initial;
    /**
     * Coordinates are primitive doubles, so an unset one reads 0.0 and cannot be told apart from a
     * real zero coordinate.
     */
    private double longitude;
    private double latitude;
    private String adress;
    private String phone;
    private String ismyfactory;
    private String nh3_n;
    private String ph;
    private String bod5;
    private String do_;
    private String cod;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String ismyfactory() {
        return ismyfactory;
    }

    public void setIsmyfactory(String ismyfactory) {
        this.ismyfactory = ismyfactory;
    }

    public String getNh3_n() {
        return nh3_n;
    }

    public void setNh3_n(String nh3_n) {
        this.nh3_n = nh3_n;
    }

    public String getPh() {
        return ph;
    }

    public void setPh(String ph) {
        this.ph = ph;
    }

    public String getBod5() {
        return bod5;
    }

    public void setBod5(String bod5) {
        this.bod5 = bod5;
    }

    public String getDo_() {
        return do_;
    }

    public void setDo_(String do_) {
        this.do_ = do_;
    }

    public String getCod() {
        return cod;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }
}
