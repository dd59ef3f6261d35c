// Stand-in for the CropView library's view (com.oginotihiro.cropview.CropView, not served by any
// reachable registry), with the fields and methods the app's crop screen uses: a = source Uri,
// b:c = aspect ratio, d = largest output side, e = sample size the source was decoded with.
// It shows the upright image and crops the largest centred region of the aspect ratio.
package com.oginotihiro.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropView extends ImageView {
    public Uri a;
    public int b = 1;
    public int c = 1;
    public int d;
    public int e = 1;

    private Bitmap source;

    public CropView(Context context) {
        super(context);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageRotateBitmap(com.oginotihiro.cropview.c rotateBitmap) {
        source = rotateBitmap == null ? null : rotateBitmap.upright();
        setImageBitmap(source);
    }

    /** The centred crop of aspect b:c, scaled down so its larger side is at most d; null without an image. */
    public Bitmap getOutput() {
        if (source == null || b <= 0 || c <= 0) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        int cropHeight = (int) ((long) width * c / b);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = (int) ((long) height * b / c);
        }
        Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2,
                Math.max(1, cropWidth), Math.max(1, cropHeight));
        int larger = Math.max(cropped.getWidth(), cropped.getHeight());
        if (d > 0 && larger > d) {
            cropped = Bitmap.createScaledBitmap(cropped, cropped.getWidth() * d / larger,
                    Math.max(1, cropped.getHeight() * d / larger), true);
        }
        return cropped;
    }
}
