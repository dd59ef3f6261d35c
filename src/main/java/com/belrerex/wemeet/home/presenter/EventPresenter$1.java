/*
 * Callback for feed deletion that, on a response, posts the captured text wrapped in a TextHolder
 * on the RxBus. It ignores both the response data and the presenter it holds.
 */
package com.belrerex.wemeet.home.presenter;

import com.belrerex.wemeet.basecomm.callback.BaseCallback;
import com.belrerex.wemeet.basecomm.callback.RequestListener;
import com.belrerex.wemeet.basecomm.model.TextHolder;
import com.belrerex.wemeet.comm.bus.RxBus;

public final class EventPresenter$1 extends BaseCallback {
  final EventPresenter presenter;
  final String text;
  
  public EventPresenter$1(final EventPresenter presenter, RequestListener requestListener, final String text) {
    super(requestListener);
    this.presenter = presenter;
    this.text = text;
  }
  
  @Override 
  public final void onResponse(Object data) {
    // Any TextHolder subscriber receives this post. FeedListPresenter treats the text as a feed to
    // remove, and EventPresenter passes it to showErrorMessage.
    RxBus.getInstance().post(new TextHolder(text));
    return;
  }
}
