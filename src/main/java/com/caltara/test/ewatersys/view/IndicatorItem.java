package com.caltara.test.ewatersys.view;

/**
 * A plain holder with public fields. Nothing orders or validates start and end.
 */
public class IndicatorItem {
    public float start;//开始位置
    public float end;//结束位置
    public String value;//值
    public int color;//颜色
}
