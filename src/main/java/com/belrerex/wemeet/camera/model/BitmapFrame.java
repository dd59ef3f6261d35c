/*
 * A mutable holder pairing a bitmap with a rotation. The no-argument constructor leaves bitmap
 * null and rotation zero.
 */
package com.belrerex.wemeet.camera.model;

import android.graphics.Bitmap;

public final class BitmapFrame {
    public Bitmap bitmap;
    public int rotation;

    public BitmapFrame() {
    }

    public BitmapFrame(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        this.rotation = rotation;
    }
}
