package com.belrerex.wemeet.share.util;

import android.content.Context;

/**
 * dp to pixel conversion for the share board.
 */
public final class DisplayUtils {

  public static float dpToPx(Context context, float dp) {
    return dp * context.getResources().getDisplayMetrics().density;
  }
}
