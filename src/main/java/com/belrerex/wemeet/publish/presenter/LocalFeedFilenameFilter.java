/*
 * Admits directory entries by file-name suffix so the local feed scan lists only video and image
 * files; the directory argument is not inspected.
 */
package com.belrerex.wemeet.publish.presenter;

import java.io.File;
import java.io.FilenameFilter;

final class LocalFeedFilenameFilter implements FilenameFilter {
    final LocalFeedScanner scanner;
    LocalFeedFilenameFilter(LocalFeedScanner scanner){
        this.scanner = scanner;
    }

    @Override
    public boolean accept(File dir,String name) {
        return name.endsWith(".mp4")||name.endsWith(".jpg")||name.endsWith("jpeg");
    }
}
