// Stand-in for SmartRefreshLayout's RefreshFooter (no registry serves the library).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** A view shown below the content while it is pulled up. */
public interface RefreshFooter {
    View getView();

    /** state is one of RefreshLayout.STATE_*. */
    void onStateChanged(int state);
}
