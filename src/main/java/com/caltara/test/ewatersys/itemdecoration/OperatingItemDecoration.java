/*
 * Adds a space of the given number of pixels after each item of a RecyclerView except the last.
 * The space goes on the right for a horizontal LinearLayoutManager and at the bottom otherwise.
 */
package com.caltara.test.ewatersys.itemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表条目之间的间距（像素），横向列表加在右侧，纵向列表加在下方，最后一项不加
 */
public class OperatingItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public OperatingItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION means the view has no adapter position, for example while it is being
        // removed. With 5 items, positions 0 to 3 get the space and position 4 does not.
        if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any layout manager that is not a horizontal LinearLayoutManager gets the space at the
        // bottom.
        if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            outRect.right = space;
        } else {
            outRect.bottom = space;
        }
    }
}
