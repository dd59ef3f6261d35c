// Stand-in for the CropView library's CropUtil (com.oginotihiro.cropview, not served by any
// reachable registry), with the helpers the app's crop screen uses.
package com.oginotihiro.cropview;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class CropUtil {
    private static final int MAX_DECODE_SIDE = 2048;

    private CropUtil() {
    }

    /** The file behind a file: or media-store Uri, or null. */
    public static File getFromMediaUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                return path == null ? null : new File(path);
            }
        } catch (RuntimeException ignored) {
            // not a media-store Uri
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** The largest side the crop output may have: the larger side of the display. */
    public static int getMaxOutputSize(Context context, Uri uri) {
        return Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
    }

    /** The power-of-two sample size that keeps the decoded image within 2048 pixels a side. */
    public static int calculateBitmapSampleSize(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            closeSilently(in);
        }
        int sample = 1;
        while (options.outWidth / sample > MAX_DECODE_SIDE || options.outHeight / sample > MAX_DECODE_SIDE) {
            sample <<= 1;
        }
        return sample;
    }

    /** The rotation in degrees that the file's EXIF orientation asks for; 0 without one. */
    public static int getExifRotation(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        try {
            int orientation = new ExifInterface(file.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignored) {
            // nothing to do
        }
    }

    /** Writes the bitmap as a JPEG to the Uri. */
    public static void saveOutput(Context context, Uri uri, Bitmap bitmap) {
        OutputStream out = null;
        try {
            out = context.getContentResolver().openOutputStream(uri);
            if (out != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeSilently(out);
        }
    }
}
