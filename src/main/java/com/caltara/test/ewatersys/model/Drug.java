/*
 * Pairs a name string with a list of DrugInfo entries, both set and read only through plain
 * accessors. Neither getter substitutes a default, so a fresh instance yields null for both and
 * callers must check before iterating. The list is kept by reference: what setDruglist receives is
 * exactly what getDruglist returns.
 */
package com.caltara.test.ewatersys.model;

import java.util.List;

public class Drug {
    /**
     * name : 测试污水
     * druglist : [{"eid":"54e63ff1501592d4e7370577b372a240","id":"f5d708dd214eb7ca444d6d98603491a4","pickingremain":400,"remain":3510,"theorremain":0,"druggroup":{"ddetail":"规格1型","id":"3fb1f1ca4edf47b0a5a7456ad58e188b","dosageform":"规格单位1","druggroupcode":"规格编码1","dunit":"吨","iswarning":1,"name":"测试名称1","nameaa":"测试别名1","remain":1000},"millslimit":60,"millsoutstock":100},{"eid":"54e63ff1501592d4e7370577b372a240","id":"5909-63b1014d57e4fe2876fb8f2a40b5c54","pickingremain":400,"remain":1000,"theorremain":0,"druggroup":{"ddetail":"规格","id":"3fc43df56f18b07e93c8e98e68f925eb","dosageform":"g","druggroupcode":"B001","dunit":"吨","iswarning":1,"name":"PAC","nameaa":"PAC","remain":1000},"millslimit":60,"millsoutstock":100},{"eid":"54e63ff1501592d4e7370577b372a240","id":"da9c62d8f1509f00806a86bd7ffe87a4","pickingremain":400,"remain":0,"theorremain":0,"druggroup":{"ddetail":"","id":"364725b5e9b265f1363ac25a20b8e0fa","dosageform":"吨","druggroupcode":"002","dunit":"吨","iswarning":1,"name":"硫酸铝","nameaa":"sulfuric acid","remain":1000},"millslimit":60,"millsoutstock":100},{"eid":"54e63ff1501592d4e7370577b372a240","id":"b5cac9a84bced6bf13997570199bb551","pickingremain":400,"remain":0,"theorremain":0,"druggroup":{"ddetail":null,"id":"b7b7be34dbc85e99231f6932d6bb98b4","dosageform":null,"druggroupcode":"001","dunit":"吨","iswarning":1,"name":"氯","nameaa":"chlorine","remain":1000},"millslimit":60,"millsoutstock":100}]
     */

    private String name;
    /**
     * Null until setDruglist runs; an empty list and a null list are distinct states, and no code
     * here turns one into the other.
     */
    private List<DrugInfo> druglist;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DrugInfo> getDruglist() {
        return druglist;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show through
     * this object.
     */
    public void setDruglist(List<DrugInfo> druglist) {
        this.druglist = druglist;
    }

}
