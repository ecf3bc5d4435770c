/*
 * Holds a datelist of labels and a resultList of string lists, each reachable through one getter
 * and setter.
 */
package com.caltara.test.ewatersys.model.group;

import java.util.List;

public class HomeMoreTRDataInfo {

    private List<String> datelist;
    /**
     * Nothing ties resultList's size to datelist's.
     */
    private List<List<String>> resultList;

    public List<String> getDatelist() {
        return datelist;
    }

    public void setDatelist(List<String> datelist) {
        this.datelist = datelist;
    }

    public List<List<String>> getResultList() {
        return resultList;
    }

    public void setResultList(List<List<String>> resultList) {
        this.resultList = resultList;
    }
}
