package com.caltara.test.ewatersys.monitor.fragment;

import android.support.v4.app.Fragment;

/**
 * 监控多画面（四、九、十六画面）翻页父页面的基类。
 */
public abstract class MonitorBaseFragment extends Fragment {
}
