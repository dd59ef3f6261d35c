/*
 * Last step of PublishPresenter's image pipeline: points the task's imagePath at the saved copy
 * and starts the publish service, so the task carries the compressed file rather than the one
 * picked.
 */
package com.belrerex.wemeet.publish.presenter;

import com.belrerex.wemeet.publish.model.bean.PublishTask;

import io.reactivex.functions.Consumer;

import java.io.File;

final class SaveImageConsumer implements Consumer<File> {

    final PublishPresenter presenter;
    final PublishTask task;

    SaveImageConsumer(PublishPresenter presenter, PublishTask task) {
        this.presenter = presenter;
        this.task = task;
    }

    @Override
    public void accept(File file) throws Exception {
        // With a null file the picked path stays in imagePath and the service still starts.
        if (file != null) {
            task.imagePath = file.getAbsolutePath();
        }

        presenter.startPublishService(task);
    }
}
