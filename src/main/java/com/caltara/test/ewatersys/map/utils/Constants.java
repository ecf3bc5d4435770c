/*
 * Collects fixed settings as static final primitives and strings in a final class. Each is a
 * compile-time constant, so the compiler copies its value into every class that reads it, and a
 * changed value only takes effect once those classes are recompiled.
 */
package com.caltara.test.ewatersys.map.utils;

//常量类
public final class Constants {

    public static final String TAG = "BaiduTraceSDK_V3"; // 日志TAG
    public static final int PAGE_SIZE = 5000; // 轨迹纠偏分页条目数
    public static final int STAY_TIME = 60; // 停留判断时间
    public static final String LAST_LOCATION = "last_location"; // 最新位置存储key
    public static final int REQUEST_CODE = 1; // 请求码
    public static final int RESULT_CODE = 1; // 结果码
    public static final int DEFAULT_GATHER_INTERVAL = 5; // 默认采集周期
    public static final int DEFAULT_PACK_INTERVAL = 30; // 默认打包周期
    public static final int ANALYSIS_QUERY_INTERVAL = 60; // 默认分析查询周期
    public static final int DEFAULT_RADIUS_THRESHOLD = 0; // 默认停留点半径
    public static final int LOC_INTERVAL = 10; // 定位周期(单位:秒)
    public static final int SPLASH_TIME = 3000; // 闪现屏持续时间
}
