// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which Maven Central does not serve:
// only the members the app calls; a plain player that lets the feed-video code run.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;
    public static final int TYPE_UNEXPECTED = 2;

    public final int type;

    public ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }

    public Exception getRendererException() {
        return type == TYPE_RENDERER ? (Exception) getCause() : null;
    }

    public java.io.IOException getSourceException() {
        return type == TYPE_SOURCE ? (java.io.IOException) getCause() : null;
    }
}
