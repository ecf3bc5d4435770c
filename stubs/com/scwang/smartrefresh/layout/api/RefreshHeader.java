// Stand-in for SmartRefreshLayout's RefreshHeader (no registry serves the library).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** A view shown above the content while it is pulled down. */
public interface RefreshHeader {
    View getView();

    /** state is one of RefreshLayout.STATE_*. */
    void onStateChanged(int state);
}
