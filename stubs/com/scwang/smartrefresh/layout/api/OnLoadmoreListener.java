// Stand-in for SmartRefreshLayout 1.0's OnLoadmoreListener (no registry serves the library).
package com.scwang.smartrefresh.layout.api;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
