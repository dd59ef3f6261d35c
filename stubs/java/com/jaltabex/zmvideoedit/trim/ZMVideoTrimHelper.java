// Stand-in for the closed video-edit SDK's trimmer (callers' members only): it reads the
// source's size and makes the window [start, end] ms the session's frames; progress and the
// result are reported on the main thread.
package com.jaltabex.zmvideoedit.trim;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.jaltabex.zmvideoedit.inter.TrimCallback;
import com.jaltabex.zmvideoedit.util.MediaEditClient;

import java.io.File;

public class ZMVideoTrimHelper {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String source;
    private volatile boolean cancelled;
    private TrimCallback callback;

    public void setDataSource(String path) {
        source = path;
    }

    public void trim(final long start, final long end, TrimCallback callback) {
        this.callback = callback;
        cancelled = false;
        if (source == null || !new File(source).exists() || end <= start) {
            post(-1);
            return;
        }
        int width = 0;
        int height = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(source);
            width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            if (parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)) % 180 != 0) {
                int w = width;
                width = height;
                height = w;
            }
        } catch (RuntimeException e) {
            // size unknown: the session falls back to a portrait 720x1280 frame
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (width <= 0 || height <= 0) {
            width = 720;
            height = 1280;
        }
        for (int progress = 0; progress < 100; progress += 25) {
            post(progress);
        }
        if (cancelled) {
            return;
        }
        MediaEditClient.loadTrim(source, start, end, width, height);
        post(100);
    }

    private void post(final int progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null || cancelled) {
                    return;
                }
                if (progress < 0) {
                    callback.onTrimFailure();
                } else if (progress < 100) {
                    callback.onTrimProgress(progress);
                } else {
                    callback.onTrimProgress(100);
                    callback.onTrimFinish();
                }
            }
        });
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void cancelTrim() {
        cancelled = true;
    }

    public void destroyTrimListener() {
        callback = null;
    }
}
