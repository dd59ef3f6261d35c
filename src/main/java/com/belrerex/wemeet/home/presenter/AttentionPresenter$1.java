/*
 * Request callback that, on a response, asks the presenter's CommentActionView to show a notice
 * built from the title and message captured at construction. The response data itself is ignored.
 */
package com.belrerex.wemeet.home.presenter;

import com.belrerex.wemeet.basecomm.callback.BaseCallback;
import com.belrerex.wemeet.basecomm.callback.RequestListener;
import com.belrerex.wemeet.home.ui.feedview.CommentActionView;

public final class AttentionPresenter$1 extends BaseCallback {
  final AttentionPresenter presenter;
  final String title;
  final String message;
  
  public AttentionPresenter$1(final AttentionPresenter presenter, RequestListener requestListener, final String title, final String message) {
    super(requestListener);
    this.presenter = presenter;
    this.title = title;
    this.message = message;
  }
  
  @Override 
  public final void onResponse(Object data) {
    // The view call is skipped once the view is detached, so a late response never reaches a
    // destroyed view.
    if (!presenter.isViewDetached()) {
      ((CommentActionView)presenter.mView).showNotice(title, message);
    }
    return;
  }
}
