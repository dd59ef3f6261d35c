package com.belrerex.wemeet.comm.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap drawable that keeps its bitmap at hand for reuse (e.g. as the next screen's cover).
 */
public class CachedBitmapDrawable extends BitmapDrawable {

    public final Bitmap bitmap;

    public CachedBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
        this.bitmap = bitmap;
    }
}
