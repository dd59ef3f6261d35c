package com.belrerex.wemeet.share.util;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holds the layout that wraps the share board while it is shown; ShareDialog puts the board back
 * in the wrapper's place when it is dismissed.
 */
public class ShareView {

  public WrapperLayout wrapperLayout;

  public interface ShareViewListener {
    void onDismiss();
  }

  public static class WrapperLayout extends FrameLayout {
    public WrapperLayout(Context context) {
      super(context);
    }
  }
}
