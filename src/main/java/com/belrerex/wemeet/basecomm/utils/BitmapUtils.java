/*
 * Helpers that turn resources and color strings into drawables and probe images without decoding
 * their pixels. isNotImageUri and getImageSize both set inJustDecodeBounds, so BitmapFactory only
 * fills the header fields of Options. toHexColor feeds colorDrawableOf and is also used by
 * ImageLoadUtils to color feed photo backgrounds.
 */
package com.belrerex.wemeet.basecomm.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class BitmapUtils {

    private static final String logTag = "g";

    @Nullable
    public static Bitmap getBitmapFromResource(@NonNull Context context, int resId) {
        // Only a BitmapDrawable carries a Bitmap, so vector or shape resources make this method
        // return null.
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), resId, null);
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    /**
     * Prefixes "#" for Color.parseColor. A null or empty input falls back to "bcbcbc". An
     * 8-character value loses its first two characters, so "80ff0000" becomes "#ff0000". Any other
     * length passes through unchanged, so "ff0000" gives "#ff0000".
     */
    public static String toHexColor(String rgba) {
        if (TextUtils.isEmpty(rgba)) {
            rgba = "bcbcbc";
        }

        return "#" + (rgba.length() == 8 ? rgba.substring(2) : rgba);
    }

    public static boolean isNotImageUri(Context context, Uri srcUri) {
        InputStream stream = null;
        boolean notImage = false;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header, so the check allocates no bitmap.
        options.inJustDecodeBounds = true;
        try {
            stream = context.getContentResolver().openInputStream(srcUri);
            BitmapFactory.decodeStream(stream, null, options);
            // A stream BitmapFactory cannot decode leaves outMimeType null and the sizes at -1, so
            // any one of these conditions marks the URI as not an image.
            notImage = TextUtils.isEmpty(options.outMimeType) || !options.outMimeType.startsWith("image") || options.outWidth == -1 || options.outHeight == -1;
        } catch (FileNotFoundException e) {
            notImage = true;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Throwable e) {
                }
            }
        }

        return notImage;
    }

    public static boolean isImageFile(Uri uri) {
        // Judges by the MIME type derived from the path alone, without opening the file.
        String mimeType = MimeTypeUtils.getMimeType(uri.getPath());
        return !TextUtils.isEmpty(mimeType) && mimeType.startsWith("image");
    }
    
    public static ColorDrawable colorDrawableOf(String colorHexValue){
       // Color.parseColor throws IllegalArgumentException if the string from toHexColor is not a
       // valid color.
       return new ColorDrawable(Color.parseColor(toHexColor(colorHexValue)));
    }
    
    /**
     * Returns {width, height}. An undecodable file yields the -1 values BitmapFactory leaves in
     * Options, while a thrown error leaves {0, 0}.
     */
    public static int[] getImageSize(String picFile){
        int[] arr = new int[2];
        try {
            BitmapFactory.Options options = new BitmapFactory
                    .Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picFile, options);
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;
            arr[0] = imageWidth;
            arr[1] = imageHeight;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arr;
    }
    
}
