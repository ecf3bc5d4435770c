package com.caltara.test.ewatersys.model;

/**
 * 药剂明细（Drug 的 druglist 元素）。
 */
public class DrugInfo {
}
