/*
 * Callback that receives the SharePlatform whose cell was tapped on the share board.
 */
package com.belrerex.wemeet.share.board;

import com.belrerex.wemeet.share.core.SharePlatform;

public interface OnPlatformClickListener {
  void onPlatformClick(SharePlatform platform);
}
