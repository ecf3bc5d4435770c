/*
 * One energy row with name, sname and username texts, a value with its unit, a collection time, a
 * price and a total.
 */
package com.caltara.test.ewatersys.model.energy;

public class AlloperateEnergyData {

    private String name;
    private String sname;
    private String username;
    /**
     * value and collecttime are text, so sorting or summing them needs parsing first; in plain
     * string order "10" comes before "9".
     */
    private String value;
    private String unit;
    private String collecttime;
    /**
     * Nullable Doubles; the class never computes total from price and value, and an unset one
     * reads null, so unboxing it throws NullPointerException.
     */
    private Double price;
    private Double total;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getCollecttime() {
        return collecttime;
    }

    public void setCollecttime(String collecttime) {
        this.collecttime = collecttime;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }
}
