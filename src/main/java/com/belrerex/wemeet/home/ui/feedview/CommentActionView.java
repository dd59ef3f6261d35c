/*
 * MVP view callback that receives a notice string for a given sn.
 */
package com.belrerex.wemeet.home.ui.feedview;

import com.belrerex.wemeet.basecomm.mvp.BaseView;

public interface CommentActionView extends BaseView {
  void showNotice(final String sn, final String notice);
}
