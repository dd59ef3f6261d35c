package com.belrerex.wemeet.photoview;

/**
 * Listeners of a PhotoView.
 */
public final class PhotoViewListeners {

    private PhotoViewListeners() {
    }

    /**
     * A single tap on the shown photo, or beside it.
     */
    public interface OnPhotoTapListener {
        void onPhotoTap();

        void onOutsidePhotoTap();
    }
}
