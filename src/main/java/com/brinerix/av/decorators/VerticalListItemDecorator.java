/*
 * Spaces a vertical list. Every item but the last gets mVerticalSpacing below it, the last gets
 * mBottomMargin instead, and the first gets mTopMargin above. Every item gets the left and right
 * margins, and any value of -1 leaves that offset untouched.
 */
package com.brinerix.av.decorators;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class VerticalListItemDecorator extends RecyclerView.ItemDecoration {

    private final int mVerticalSpacing;

    private final int mTopMargin;
    private final int mBottomMargin;

    private final int mLeftMargin;
    private final int mRightMargin;


    /**
     * Arguments come as spacing, top, bottom, left, right, unlike the carousel decorator's left,
     * top, right, bottom.
     */
    public VerticalListItemDecorator(int verticalSpacing, int top, int bottom, int left, int right) {
        this.mVerticalSpacing = verticalSpacing;
        this.mTopMargin = top;
        this.mBottomMargin = bottom;
        this.mLeftMargin = left;
        this.mRightMargin = right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        if (mVerticalSpacing != -1 && parent.getChildAdapterPosition(view) < parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = mVerticalSpacing;
        }

        // Since the spacing check skips the last item, this margin is its only bottom offset, and
        // a one-item list also gets the top margin.
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1 && mBottomMargin != -1)
            outRect.bottom = mBottomMargin;

        if (parent.getChildAdapterPosition(view) == 0 && mTopMargin != -1)
            outRect.top = mTopMargin;

        if (mLeftMargin != -1)
            outRect.left = mLeftMargin;

        if (mRightMargin != -1)
            outRect.right = mRightMargin;
    }
}
