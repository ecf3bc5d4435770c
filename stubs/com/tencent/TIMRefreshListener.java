// Stand-in for the old Tencent IM SDK's refresh listener (no registry serves the old SDK): told when cached data should be reloaded.
package com.tencent;

public interface TIMRefreshListener {
    void onRefresh();
}
