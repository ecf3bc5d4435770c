package com.caltara.test.ewatersys.model;

/**
 * 巡检线路明细（Pollline 的 linedetailList 元素）。
 */
public class Linedetail implements java.io.Serializable {
}
