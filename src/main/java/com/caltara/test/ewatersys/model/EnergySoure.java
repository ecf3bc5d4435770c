/*
 * Holds an id and a name plus a nested Mills object that holds only a name of its own. getMills
 * returns the stored reference, so reading the mills name needs a null check when no Mills was
 * set.
 */
package com.caltara.test.ewatersys.model;

public class EnergySoure {

    private String id;
    private String name;
    private Mills mills;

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

    public Mills getMills() {
        return mills;
    }

    public void setMills(Mills mills) {
        this.mills = mills;
    }

    public static class Mills {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
