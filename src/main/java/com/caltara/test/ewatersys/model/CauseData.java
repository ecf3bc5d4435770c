/*
 * Pairs an id string with a cause string; both are plain fields with no checks and stay null until
 * set.
 */
package com.caltara.test.ewatersys.model;

public class CauseData {

    private String id;
    private String cause;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }
}
