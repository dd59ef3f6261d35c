package com.belrerex.wemeet.comm.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Decodes images at the size they are shown and saves bitmaps as JPEG files of the app.
 */
public final class ImageCompressor {

    /** Decodes the file with the largest power-of-two sample size that keeps it reqWidth wide. */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (reqWidth > 0 && options.outWidth / (sampleSize * 2) >= reqWidth) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /** A new file for a picture, named by the time, in the app's pictures directory. */
    public static File getMediaFile(Context context) {
        File dir = context.getExternalFilesDir("image");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "image");
        }
        dir.mkdirs();
        String name = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date()) + ".jpg";
        return new File(dir, name);
    }

    /** Writes the bitmap to path as JPEG; recycles it afterwards when asked. */
    public static File saveBitmap(String path, Bitmap bitmap, boolean recycle) throws IOException {
        File file = new File(path);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            out.close();
            if (recycle) {
                bitmap.recycle();
            }
        }
        return file;
    }
}
