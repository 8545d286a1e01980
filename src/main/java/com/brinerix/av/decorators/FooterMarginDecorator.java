/*
 * Adds mFooterHeight as bottom offset to the last adapter item only, leaving room below the list,
 * while other items keep the offsets they are given.
 */
package com.brinerix.av.decorators;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FooterMarginDecorator extends RecyclerView.ItemDecoration {

    private final int mFooterHeight;

    public FooterMarginDecorator(int footerHeight) {
        this.mFooterHeight = footerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 10 items only position 9 matches, since the count minus one is the last index.
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1)
            outRect.bottom = mFooterHeight;
    }
}
