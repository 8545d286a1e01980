/*
 * A single callback that reports the rating chosen for content.
 */
package com.brinerix.av.callbacks;

public interface StarRatingPopupCallback {

    void onContentRated(int rating);
}
