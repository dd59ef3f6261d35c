// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which Maven Central does not serve:
// only the members the app calls; a plain player that lets the feed-video code run.
package com.google.android.exoplayer2.util;

import android.net.Uri;

public final class Util {
    private Util() {
    }

    /** 0 dash, 1 smooth streaming, 2 hls, 3 other (progressive), by the file name's ending. */
    public static int inferContentType(Uri uri) {
        String path = uri.getPath();
        return path == null ? 3 : inferContentType(path);
    }

    public static int inferContentType(String fileName) {
        String name = fileName.toLowerCase(java.util.Locale.ROOT);
        if (name.endsWith(".mpd")) {
            return 0;
        } else if (name.endsWith(".m3u8")) {
            return 2;
        } else if (name.matches(".*\\.ism(l)?(/manifest(\\(.+\\))?)?")) {
            return 1;
        }
        return 3;
    }
}
