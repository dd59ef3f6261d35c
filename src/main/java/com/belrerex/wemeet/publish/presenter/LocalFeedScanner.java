/*
 * Maps the local video directory to its media files, filtered by LocalFeedFilenameFilter and
 * sorted newest first by LocalFeedModifiedComparator; it is the map step of LocalFeedPresenter's
 * load.
 */
package com.belrerex.wemeet.publish.presenter;

import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class LocalFeedScanner implements Function<File, List<File>> {
    final LocalFeedPresenter presenter;

    LocalFeedScanner(LocalFeedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public List<File> apply(File rootFile) throws Exception {
        if(rootFile == null)
            return null;
        List<File> files = null;

        File files1[] = rootFile.listFiles(new LocalFeedFilenameFilter(this));
        // listFiles returns null if the directory cannot be listed; that case falls through to an
        // empty list.
        if (files1 != null) {
            files = Arrays.asList(files1);
        }
        if (files == null) {
            files = new ArrayList<>();
        }
        Collections.sort(files, new LocalFeedModifiedComparator(this));
        return files;
    }
}
