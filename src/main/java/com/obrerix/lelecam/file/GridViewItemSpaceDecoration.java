/*
 * Gives each cell of a RecyclerView grid its left, right, top and bottom offsets so every gap
 * between columns has the same width. The spacing is divided according to the cell's column, read
 * from the GridLayoutManager's span lookup, and includeEdge chooses whether the outer edges and
 * the first row's top also get the full spacing.
 */
package com.obrerix.lelecam.file;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridViewItemSpaceDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridViewItemSpaceDecoration(int spanCount, int spacing,boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The item's column is its span index in the grid, so items may be offset in any order.
        int currentColumn = getSpanIndex(parent, position, spanCount);
        if (includeEdge) {
            // With edges, spacing 12 over 3 columns gives left/right of 12/4, 8/8 and 4/12 for
            // columns 0 to 2, so each inner gap is 4 + 8 = 12 and both outer edges are 12.
            outRect.left = spacing - spacing * currentColumn / this.spanCount;
            outRect.right = spacing * (currentColumn + 1) / this.spanCount;
            // The first spanCount positions count as the first row, which holds when each item
            // spans one column.
            if (position < this.spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Without edges the same numbers give 0/8, 4/4 and 8/0: inner gaps are still 12, outer
            // edges get none, and every row after the first gets spacing on top.
            outRect.left = spacing * currentColumn / this.spanCount;
            outRect.right = spacing - spacing * (currentColumn + 1) / this.spanCount;
            if (position >= this.spanCount) {
                outRect.top = spacing;
            }
        }
    }

    private int getSpanIndex(RecyclerView recyclerView, int position, int numColumns) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            return spanSizeLookup.getSpanIndex(position, numColumns);
        }
        // Any other layout manager gives -1.
        return -1;
    }
}
