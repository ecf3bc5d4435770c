package com.caltara.test.ewatersys.model.energy;

/**
 * 能耗图表的数据来源（ChartDataResult 的 sourceList 元素）。
 */
public class ChartSource {
}
