package com.brinerix.av.callbacks;

public interface GalleryPopupCallback {

    /**
     * camera is true for the camera button and false for the gallery button.
     */
    void onGalleryClick(boolean camera);
}
