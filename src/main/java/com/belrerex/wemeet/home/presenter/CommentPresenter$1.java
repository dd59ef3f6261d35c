/*
 * Callback for posting a comment. On a response it casts the data to a Comment and, while the
 * presenter's view is attached, shows it under the feed id captured at construction.
 */
package com.belrerex.wemeet.home.presenter;

import com.belrerex.wemeet.basecomm.callback.BaseCallback;
import com.belrerex.wemeet.basecomm.callback.RequestListener;
import com.belrerex.wemeet.basecomm.entity.Comment;
import com.belrerex.wemeet.home.ui.feedview.CommentEventView;

public final class CommentPresenter$1 extends BaseCallback {
  final CommentPresenter presenter;
  final String id;
  public CommentPresenter$1(final CommentPresenter presenter, RequestListener requestListener, final String id) {
    super(requestListener);
    this.presenter = presenter;
    this.id = id;
  }
  @Override
  public final void onResponse(Object data) {
    // The cast comes before the detached check, so a non-Comment payload throws even when no view
    // is attached.
    Comment comment = ((Comment)data);
    if (!presenter.isViewDetached()) {
      ((CommentEventView)presenter.mView).showComment(id, comment);
    }
  }
}
