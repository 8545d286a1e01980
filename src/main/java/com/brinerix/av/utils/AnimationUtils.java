/*
 * Toggles a loading indicator: the image view's RelativeLayout parent is shown or hidden, and its
 * AnimationDrawable background is started or stopped to match. A null view does nothing.
 */
package com.brinerix.av.utils;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class AnimationUtils {
    public static void setIsLoading(ImageView imageView, boolean isLoading) {
        if (imageView != null) {
            ((RelativeLayout) imageView.getParent()).setVisibility(isLoading ? View.VISIBLE : View.GONE);
            if (isLoading) {
                ((AnimationDrawable) imageView.getBackground()).start();
            } else {
                ((AnimationDrawable) imageView.getBackground()).stop();
            }
        }
    }
}
