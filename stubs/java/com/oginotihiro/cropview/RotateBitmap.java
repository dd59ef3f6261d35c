// Stand-in for the CropView library's RotateBitmap (com.oginotihiro.cropview, not served by
// any reachable registry): a bitmap and the rotation, in degrees, it must be shown with.
package com.oginotihiro.cropview;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotateBitmap {
    final Bitmap bitmap;
    final int rotation;

    public RotateBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        this.rotation = rotation % 360;
    }

    /** The bitmap turned upright. */
    Bitmap upright() {
        if (bitmap == null || rotation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
