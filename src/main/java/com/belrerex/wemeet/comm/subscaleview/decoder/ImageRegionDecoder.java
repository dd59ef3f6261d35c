/*
 * Contract for region decoding: init prepares a URI and returns a Point, decodeRegion returns a
 * bitmap for a source rectangle at a sample size, and recycle releases resources.
 */
package com.belrerex.wemeet.comm.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * Decodes regions of an image from a URI.
 */
public interface ImageRegionDecoder {
    Bitmap decodeRegion(Rect sRect, int sampleSize);
    Point init(Context context, Uri uri) throws Exception;
    boolean isReady();
    void recycle();
}
