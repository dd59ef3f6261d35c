package com.belrerex.wemeet.basecomm.utils;

import java.io.File;

public final class FileSizeUtils {

    /**
     * Returns the total size in bytes of the files below the given directory,
     * counted recursively. Returns 0 for a regular file, for a file that does
     * not exist, or for a directory whose listing is not available.
     *
     * @param file the directory to measure (must not be <code>null</code>).
     *
     * @return the recursive size of the directory in bytes.
     *
     * @throws NullPointerException if the file is <code>null</code>
     */
    static long sizeOf(final File file) {
        if (!file.exists()) {
            return 0;
        }

        if (file.isFile()) {
            return 0;
        } else {
            long size = 0;

            final File[] files = file.listFiles();
            if (files == null) {  // null if security restricted
                return 0L;
            }
            // Each entry is guarded separately, so an exception only leaves that entry out.
            // Symbolic links are not counted.
            for (final File f : files) {
                try {
                    if (!org.apache.commons.io.FileUtils.isSymlink(f)) {
                        if (!f.exists()) {
                            continue;
                        }
                        if (f.isDirectory()) {
                            size += sizeOf(f);
                        } else {
                            size += f.length();
                        }
                        // Stops adding once the running total has overflowed past Long.MAX_VALUE
                        // into a negative value, and that value is returned.
                        if (size < 0) {
                            break;
                        }
                    }
                } catch (final Exception ignore) {
                }
            }
            return size;
        }
    }
}
