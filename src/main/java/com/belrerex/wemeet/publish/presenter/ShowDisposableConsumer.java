/*
 * Runs when the image pipeline is subscribed and, if a view is attached, passes the subscription's
 * Disposable to the view's onRequestStart tagged with the presenter id.
 */
package com.belrerex.wemeet.publish.presenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

final class ShowDisposableConsumer implements Consumer<Disposable> {

    final PublishPresenter presenter;

    ShowDisposableConsumer(PublishPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Disposable disposable) throws Exception {
        if (!(presenter.mView == null)) {
            presenter.mView.onRequestStart(presenter.getPresenterId(), disposable);
        }
    }

}
