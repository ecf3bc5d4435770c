/*
 * Offsets come from each item's adapter position and the GridLayoutManager span count. Any other
 * layout manager counts as a single column.
 */
package com.caltara.test.ewatersys.utils;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格条目的间距（像素）：列之间均分横向间距，第二行起在上方加纵向间距
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpacing;
    private int verticalSpacing;

    public GridSpacingItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items without an adapter position, such as ones being removed, keep zero offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        // Columns follow position modulo span count, so this layout fits grids whose items each
        // take one span.
        int column = position % spanCount;
        // 例如4列、间距16：左右分别为 0/12, 4/8, 8/4, 12/0，每列宽度一致
        outRect.left = column * horizontalSpacing / spanCount;
        // Each column's left and right add up to about horizontalSpacing × (spanCount − 1) /
        // spanCount, so all columns get the same content width; with one column both are 0.
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
        // Positions below spanCount form the first row, which gets no top gap.
        if (position >= spanCount) {
            outRect.top = verticalSpacing;
        }
    }
}
