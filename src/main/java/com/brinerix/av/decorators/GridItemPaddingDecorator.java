/*
 * Spaces a grid of mGridSize columns. Every item gets mSizeGridSpacingPx left and right, the first
 * row gets double spacing on top, and items outside a trailing partial row get double spacing
 * below.
 */
package com.brinerix.av.decorators;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridItemPaddingDecorator extends RecyclerView.ItemDecoration {

    private int mSizeGridSpacingPx;
    private int mGridSize;

    public GridItemPaddingDecorator(int mSizeGridSpacingPx, int mGridSize) {
        this.mSizeGridSpacingPx = mSizeGridSpacingPx;
        this.mGridSize = mGridSize;
    }

    @Override
    public void getItemOffsets(Rect outRect,
                               View view, RecyclerView parent, RecyclerView.State state) {

        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        // Counts the items in the trailing partial row. With 10 items and 3 columns this is 1, so
        // positions 0–8 get bottom spacing and position 9 gets none. With 9 items it is 0, so
        // every item gets it.
        int lastItemsCount = parent.getAdapter().getItemCount() % mGridSize;

        outRect.top = (position < mGridSize) ? mSizeGridSpacingPx * 2 : 0;
        outRect.bottom = (position < parent.getAdapter().getItemCount() - lastItemsCount) ?
                mSizeGridSpacingPx * 2 : 0;
        outRect.left = mSizeGridSpacingPx;
        outRect.right = mSizeGridSpacingPx;
    }
}
