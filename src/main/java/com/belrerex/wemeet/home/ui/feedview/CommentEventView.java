/*
 * MVP view callback that receives a single Comment entity tied to a given sn.
 */
package com.belrerex.wemeet.home.ui.feedview;

import com.belrerex.wemeet.basecomm.entity.Comment;
import com.belrerex.wemeet.basecomm.mvp.BaseView;

public interface CommentEventView extends BaseView {
  void showComment(final String sn, final Comment comment);
}
