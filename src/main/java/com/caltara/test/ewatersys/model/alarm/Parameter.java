/*
 * A parameter with an id, a name and an exist flag.
 */
package com.caltara.test.ewatersys.model.alarm;

public class Parameter {

    private String id;
    private String name;
    private boolean exist;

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

    /**
     * A primitive boolean read through getExist rather than isExist; it is false until
     * setExist(true) runs.
     */
    public boolean getExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }
}
