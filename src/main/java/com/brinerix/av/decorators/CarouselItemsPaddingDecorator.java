/*
 * Sets RecyclerView item offsets for a carousel. Each side gets its own spacing, and the first and
 * last adapter positions get mMargin on the left and right instead. A value of -1 turns off that
 * side or the margin.
 */
package com.brinerix.av.decorators;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CarouselItemsPaddingDecorator extends RecyclerView.ItemDecoration {

    private final int mLeftSpacing;
    private final int mRightSpacing;
    private final int mTopSpacing;
    private final int mBottomSpacing;
    private final int mMargin;


    public CarouselItemsPaddingDecorator(int left, int top, int right, int bottom, int margin) {
        this.mLeftSpacing = left;
        this.mTopSpacing = top;
        this.mRightSpacing = right;
        this.mBottomSpacing = bottom;
        this.mMargin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A side is filled only when the rect holds no positive value there, so any larger offset
        // already in place is kept.
        if (mLeftSpacing != -1 && outRect.left <= 0)
            outRect.left = mLeftSpacing;

        if (mRightSpacing != -1 && outRect.right <= 0)
            outRect.right = mRightSpacing;

        if (mTopSpacing != -1 && outRect.top <= 0)
            outRect.top = mTopSpacing;

        if (mBottomSpacing != -1 && outRect.bottom <= 0)
            outRect.bottom = mBottomSpacing;

        // Runs after the spacing so the margin wins. With 5 items, position 4 gets right = mMargin
        // and position 0 gets left = mMargin, and a one-item list gets both.
        if (mMargin != -1) {
            if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1)
                outRect.right = mMargin;
            if (parent.getChildAdapterPosition(view) == 0)
                outRect.left = mMargin;
        }
    }
}
