// Stand-in for SmartRefreshLayout's RefreshLayout (no registry serves the library).
package com.scwang.smartrefresh.layout.api;

/**
 * The layout handed to the refresh and load-more listeners. The STATE_* values are what headers
 * and footers are told through onStateChanged.
 */
public interface RefreshLayout {
    int STATE_PULLING = 0;
    int STATE_RELEASE_TO_START = 1;
    int STATE_WORKING = 2;
    int STATE_NO_MORE_DATA = 3;

    void finishRefresh();

    void finishLoadmore();

    void finishLoadMore();

    void finishLoadmoreWithNoMoreData();

    void finishLoadMoreWithNoMoreData();

    void resetNoMoreData();
}
