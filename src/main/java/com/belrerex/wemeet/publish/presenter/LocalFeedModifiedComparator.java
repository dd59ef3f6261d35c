/*
 * Orders files by last-modified time with the newest first, for sorting the scanned local feed
 * list.
 */
package com.belrerex.wemeet.publish.presenter;

import java.io.File;
import java.util.Comparator;

final class LocalFeedModifiedComparator implements Comparator {
    final LocalFeedScanner scanner;
    LocalFeedModifiedComparator(LocalFeedScanner scanner){
        this.scanner = scanner;
    }
    @Override
    public int compare(Object o1, Object o2) {
         File o2File = (File)o2;
         // newest first
         return Long.compare(o2File.lastModified(), ((File)o1).lastModified());
    }
}
