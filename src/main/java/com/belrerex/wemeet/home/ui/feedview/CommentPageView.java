/*
 * MVP view callback that receives one page of Comment entities, keyed by the feed id they were
 * loaded for.
 */
package com.belrerex.wemeet.home.ui.feedview;

import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.Comment;
import com.belrerex.wemeet.basecomm.mvp.BaseView;

public interface CommentPageView extends BaseView {
  void showCommentPage(final String feedId, BasePageBean<Comment> page);
}
