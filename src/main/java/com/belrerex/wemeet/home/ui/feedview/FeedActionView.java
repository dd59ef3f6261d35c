/*
 * MVP view callbacks that report integer result codes of like, share and comment actions, each
 * keyed by sn.
 */
package com.belrerex.wemeet.home.ui.feedview;

import com.belrerex.wemeet.basecomm.mvp.BaseView;

public interface FeedActionView extends BaseView {
  void onLikeResult(String sn, int result);

  void onShareResult(String sn, int result);

  void onCommentResult(String sn, int result);
}
