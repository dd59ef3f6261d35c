/*
 * Holds image settings for sharing, with defaults such as a scale of 0.3, quality 51 and -1 for
 * maxWidth, maxHeight, alphaLevel and rotation; only this package can construct it.
 */
package com.belrerex.wemeet.share.util;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * 装载分享过程中图片的一些配置信息。
 */
public class ShareImageConfig {

  private static final String TAG = "e";

  private float scaleFactor = 0.3F;
  private Rect cropRect = new Rect();

  private int maxWidth = -1;
  private int maxHeight = -1;

  private int quality = 51;

  private boolean autoRotate = false;
  private boolean cropEnabled = false;
  private float alphaLevel = -1.0F;
  private int rotation = -1;
  private Rect outRect = new Rect();

  ShareImageConfig() {}


  /**
   * Returns its argument unchanged, null included.
   */
  public static Bitmap checkBitmap(Bitmap nullableBitmap) {
    return nullableBitmap == null ? null : nullableBitmap;
  }
}
