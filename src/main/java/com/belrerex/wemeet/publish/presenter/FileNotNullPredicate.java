/*
 * Filter step in PublishPresenter's image pipeline that passes the saved file on to
 * SaveImageConsumer only when it is not null.
 */
package com.belrerex.wemeet.publish.presenter;

import io.reactivex.functions.Predicate;

import java.io.File;

final class FileNotNullPredicate implements Predicate<File> {

    final PublishPresenter presenter;

    FileNotNullPredicate(PublishPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean test(File file) throws Exception {
        return file != null;
    }
}
