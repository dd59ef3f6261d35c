/*
 * Error hook of PublishPresenter's image pipeline: when a view is attached it shows the
 * image_process_failed string, tagged with the presenter id; the pipeline then resumes empty, so
 * the publish service is not started.
 */
package com.belrerex.wemeet.publish.presenter;

import com.belrerex.wemeet.publish.R;

import io.reactivex.functions.Consumer;

final class ProcessErrorConsumer implements Consumer<Throwable> {

    final PublishPresenter presenter;

    ProcessErrorConsumer(PublishPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        if (!(presenter.mView == null)) {
            presenter.mView.onRequestError(presenter.getPresenterId(),
                    presenter.getContext().getString(R.string.image_process_failed));
        }
    }

}
