package com.brinerix.av.callbacks;

public interface GalleryPopupCallback {

    /**
     * returnToLauncher tells the handler where to navigate afterwards.
     */
    void onGalleryClick(boolean returnToLauncher);
}
