// Stand-in for the CropView library's view (com.oginotihiro.cropview.CropView, not served by any
// reachable registry), with the fields and methods the app's crop screen uses: sourceUri,
// aspectX:aspectY = aspect ratio, maxOutputSize = largest output side, sampleSize = sample size
// the source was decoded with.
// It shows the upright image and crops the largest centred region of the aspect ratio.
package com.oginotihiro.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropView extends ImageView {
    public Uri sourceUri;
    public int aspectX = 1;
    public int aspectY = 1;
    public int maxOutputSize;
    public int sampleSize = 1;

    private Bitmap source;

    public CropView(Context context) {
        super(context);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageRotateBitmap(RotateBitmap rotateBitmap) {
        source = rotateBitmap == null ? null : rotateBitmap.upright();
        setImageBitmap(source);
    }

    /**
     * The centred crop of aspect aspectX:aspectY, scaled down so its larger side is at most
     * maxOutputSize; null without an image.
     */
    public Bitmap getOutput() {
        if (source == null || aspectX <= 0 || aspectY <= 0) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        int cropHeight = (int) ((long) width * aspectY / aspectX);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = (int) ((long) height * aspectX / aspectY);
        }
        Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2,
                Math.max(1, cropWidth), Math.max(1, cropHeight));
        int larger = Math.max(cropped.getWidth(), cropped.getHeight());
        if (maxOutputSize > 0 && larger > maxOutputSize) {
            cropped = Bitmap.createScaledBitmap(cropped, cropped.getWidth() * maxOutputSize / larger,
                    Math.max(1, cropped.getHeight() * maxOutputSize / larger), true);
        }
        return cropped;
    }
}
