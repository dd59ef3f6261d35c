/*
 * Static, stateless helpers that turn images into encoded bytes for sharing. They read an image's
 * MIME type from its header, encode drawable resources or bitmaps at quality 100, download raw
 * bytes over HTTP and follow 301 redirects by hand, and shrink encoded images by sampling and
 * lowering quality. Several methods catch failures and return null, an empty array or an empty
 * string instead of throwing.
 */
package com.belrerex.wemeet.share.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

public final class BitmapUtils {

  /**
   * Get the bitmap MIME type from the image header, or an empty string if it is unknown.
   */
  public static String getImageMimeType(byte[] bytes) {
    // Decoding bounds only reads the header without allocating pixels; a null or unreadable array
    // is caught and gives "".
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;

    String mimeType = null;
    try {
      BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
      mimeType = options.outMimeType;
    } catch (Exception e) {
    }
    return mimeType == null ? "" : mimeType;
  }

  public static byte[] resourceToBytes(Context context,
                                       int resID,
                                       boolean decodeFormatIsRgb565,
                                       Bitmap.CompressFormat compressFormat) {
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    Bitmap bitmap = null;
    // The RGB_565 path decodes the raw resource stream with no alpha at 2 bytes per pixel. Only
    // Errors such as running out of memory are caught, and they return the empty buffer;
    // exceptions propagate.
    if (decodeFormatIsRgb565) {
      byte[] buffer = new byte[0];
      try {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream in = context.getResources().openRawResource(resID);
        try {
          bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
          try {
            in.close();
          } catch (IOException e) {
          }
        }
        bitmap.compress(compressFormat, 100, output);
        buffer = output.toByteArray();
      } catch (Error e) {
        new StringBuilder("加载图片过大=").append(e.getMessage());
      }
      return buffer;
    } else {

      // Draws the drawable onto a bitmap of its intrinsic size. Opaque drawables get RGB_565, and
      // the rest get ARGB_8888 to keep alpha. A drawable that reports no intrinsic size (-1) makes
      // createBitmap throw, and nothing here catches it.
      Resources resources = context.getResources();
      // The two-argument getDrawable, here with a null theme, is called only from API 21.
      Drawable drawable = Build.VERSION.SDK_INT >= 21
          ? resources.getDrawable(resID, null)
          : resources.getDrawable(resID);
      int w = drawable.getIntrinsicWidth();
      int h = drawable.getIntrinsicHeight();
      Bitmap.Config config =
          drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
      bitmap = Bitmap.createBitmap(w, h, config);
      Canvas canvas = new Canvas(bitmap);
      drawable.setBounds(0, 0, w, h);
      drawable.draw(canvas);
      bitmap.compress(compressFormat, 100, output);
      return output.toByteArray();
    }
  }

  public static byte[] bitmapToBytes(Bitmap bitmap, Bitmap.CompressFormat compressFormat) {
    // A recycled bitmap can no longer be compressed, so it is treated like null; quality 100 has
    // no effect for lossless PNG.
    if (bitmap == null || bitmap.isRecycled()) {
      return null;
    }

    ByteArrayOutputStream stream = null;
    try {
      stream = new ByteArrayOutputStream();
      bitmap.compress(compressFormat, 100, stream);
      return stream.toByteArray();
    } catch (Exception e) {
      return null;
    } finally {
      if (stream != null) {
        try {
          stream.close();
        } catch (IOException e) {
        }
      }
    }
  }

  /**
   * Returns null for an empty url, for any exception, or for a 301 that points back to a url
   * already visited.
   */
  public static byte[] downloadBytes(String url) {
    // Each top-level call gets a new visited set, so redirect loops are tracked within one
    // download only.
    return downloadBytes(url, new HashSet<String>());
  }

  private static byte[] downloadBytes(String url, Set<String> visited) {
    if (TextUtils.isEmpty(url)) {
      return null;
    }

    ByteArrayOutputStream output = null;
    InputStream input = null;
    HttpURLConnection conn = null;
    try {
      output = new ByteArrayOutputStream();

      URL _url = new URL(url);
      conn = (HttpURLConnection) _url.openConnection();
      // HttpURLConnection follows most redirects on its own but does not switch between http and
      // https; a 301 it hands back is followed below by recursion. Connect and read timeouts are
      // 30 s each.
      conn.setInstanceFollowRedirects(true);
      conn.setConnectTimeout(30000);
      conn.setReadTimeout(30000);
      int code = conn.getResponseCode();
      if (code == 301) {
        String newUrl = conn.getHeaderField("Location");
        conn.disconnect();
        // judge whether the url was already visited, avoid dead loop
        visited.add(url);
        if (!visited.contains(newUrl)) {
          return downloadBytes(newUrl, visited);
        } else {
          return null;
        }
      }

      // For error statuses (400 and up) getInputStream throws, which is caught and gives null.
      input = conn.getInputStream();

      byte[] buffer = new byte[4096];
      int len;

      while ((len = input.read(buffer)) != -1) {
        output.write(buffer, 0, len);
      }
      return output.toByteArray();
    } catch (Exception e) {
    } finally {
      if (input != null) {
        try {
          input.close();
        } catch (IOException e) {
          // do nothing
        } finally {
          try {
            output.close();
          } catch (IOException e) {
            // do nothing
          }
        }
      }
      if (conn != null) {
        conn.disconnect();
      }
    }
    return null;
  }

  /**
   * compress
   *
   * @param originData the origin bitmap bytes
   * @param expectWidth the expected bitmap width
   * @param expectHeight the expected bitmap height
   * @param expectMaxSize the expect max bytes length.
   */
  public static byte[] compressBytes(byte[] originData,
                                     int expectWidth,
                                     int expectHeight,
                                     int expectMaxSize,
                                     Bitmap.CompressFormat compressFormat) {
    ByteArrayOutputStream stream = null;
    try {
      // magic option to get the width and height without bitmap
      BitmapFactory.Options opts = new BitmapFactory.Options();
      opts.inJustDecodeBounds = true;
      BitmapFactory.decodeByteArray(originData, 0, originData.length, opts);
      // The factors are ratios rounded up: 4000x3000 with a 1000x1000 target gives 4 and 3. Both
      // are above 1, so the larger one, 4, is used, giving about 1000x750. If only one axis is
      // over its target, it must be above 2: 800x3000 samples by 3, while 800x2000 is not sampled.
      // The decoder rounds the sample size down to a power of two, so 3 acts as 2.
      int sampleWidth = (int) Math.ceil(opts.outWidth * 1.0f / expectWidth);
      int sampleHeight = (int) Math.ceil(opts.outHeight * 1.0f / expectHeight);

      if (sampleWidth > 1 && sampleHeight > 1) {
        if (sampleHeight <= sampleWidth) {
          opts.inSampleSize = sampleWidth;
        } else {
          opts.inSampleSize = sampleHeight;
        }
      } else if (sampleHeight > 2) {
        opts.inSampleSize = sampleHeight;
      } else if (sampleWidth > 2) {
        opts.inSampleSize = sampleWidth;
      }

      opts.inJustDecodeBounds = false;

      Bitmap bitmap = BitmapFactory.decodeByteArray(originData, 0, originData.length, opts);
      stream = new ByteArrayOutputStream();
      if (bitmap != null) {
        // lower the quality step by step while the data exceeds expectMaxSize
        int quality = 100;
        bitmap.compress(compressFormat, quality, stream);
        // A limit of 0 or less turns this off. Otherwise quality drops 90, 80, … down to 10, at
        // most nine re-encodings, and the result can still be over the limit. PNG ignores quality,
        // so for PNG the size does not change.
        while (expectMaxSize > 0 && stream.toByteArray().length > expectMaxSize && quality > 10) {
          stream.reset();
          quality -= 10;
          bitmap.compress(compressFormat, quality, stream);
        }

        bitmap.recycle();
        System.gc();
      }
      // If the full decode fails the bitmap is null and an empty array comes back, not null;
      // exceptions such as null input return null.
      return stream.toByteArray();
    } catch (Exception e) {
      return null;
    } finally {
      if (stream != null) {
        try {
          stream.close();
        } catch (IOException e) {
        }
      }
    }
  }
}
