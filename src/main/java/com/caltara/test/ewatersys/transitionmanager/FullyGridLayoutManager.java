/*
 * A GridLayoutManager that reports it cannot scroll vertically, so a RecyclerView using it never
 * scrolls itself and leaves vertical gestures to an enclosing scroll container.
 */
package com.caltara.test.ewatersys.transitionmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 放在ScrollView里的网格：RecyclerView按全部条目的高度测量，自身不再纵向滚动
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
