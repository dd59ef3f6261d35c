package com.belrerex.wemeet.comm.subscaleview;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Source of an image for the view.
 */
public final class ImageSource {

    final Bitmap bitmap;
    final Integer resourceId;
    final Uri uri;
    boolean tiling;
    boolean tilingAllowed;
    Rect tileRect;

    /**
     * Create an instance from a URI. A 'file:///' URI whose file does not exist
     * is URL-decoded first.
     * @param uri image URI.
     */
    public ImageSource(Uri uri) {
        String uriString = uri.toString();
        if (uriString.startsWith("file:///") && !new File(uriString.substring(7)).exists()) {
            try {
                uri = Uri.parse(URLDecoder.decode(uriString, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Fallback to encoded URI. This exception is not expected.
            }
        }
        this.bitmap = null;
        this.uri = uri;
        this.resourceId = null;
        // URI sources may be tiled; tiling and tileRect stay at their defaults.
        this.tilingAllowed = true;
    }

}
