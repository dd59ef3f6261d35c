package com.belrerex.wemeet.comm.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Decodes a whole image from a URI.
 */
public interface ImageDecoder {
    /**
     * Declared to throw any Exception, so callers must handle every decode failure.
     */
    Bitmap decode(Context context, Uri uri) throws Exception;
}
