/*
 * Extracts frames from a video file on a background HandlerThread and delivers them, scaled, to
 * per-request callbacks on the main thread. The constructor opens the file and reads its duration.
 * Callers then set frameIntervalMs and the target size, call initHandlers once, and send
 * workHandler a what 1 message carrying a FrameRequest. The worker handles requests one at a time
 * and answers each with a what 2 FrameResult to resultHandler, which runs the request's callback.
 */
package com.belrerex.wemeet.camera.frame;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public class VideoFrameLoader {

    public MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    public HandlerThread handlerThread = new HandlerThread(VideoFrameLoader.class.getSimpleName());
    public Handler workHandler = null;
    public Handler resultHandler = null;

    /**
     * Duration in milliseconds. It stays 0 if the source or duration could not be read, and then,
     * with a nonzero interval, only index 0 is attempted.
     */
    public long durationMs = 0;
    public int targetWidth = 0;
    public int targetHeight = 0;
    public long frameIntervalMs = 0;//the time interval of between consecutive frames
    public long frameCount = 0;
    public int lastFrameWidth = 0;

    public float scaleFactor = 0;

    public interface FrameCallback {
        void onResult(FrameResult result);
    }

    public final class FrameRequest {
        public int index;
        public FrameCallback callback;

        public FrameRequest(int index, FrameCallback callback) {
            this.index = index;
            this.callback = callback;
        }
    }

    public final class FrameResult {
        public FrameRequest request;
        public Bitmap bitmap;

        public FrameResult(FrameRequest request, Bitmap bitmap) {
            this.request = request;
            this.bitmap = bitmap;
        }
    }

    public VideoFrameLoader(String path) {
        try {
            retriever.setDataSource(path);
            durationMs = readDuration();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the video duration in milliseconds
     */
    private int readDuration() {
        // extractMetadata gives null when the key is absent; parseInt then throws, and the
        // constructor's catch leaves durationMs at 0.
        String durationStr = "0";
        try {
            durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Integer.parseInt(durationStr);
    }

    /**
     * Divides the input by scaleFactor; returns 0 while no factor is set
     */
    public final int scaleTime(int input) {
        // A zero factor returns 0 rather than dividing; otherwise, for example, input 1000 with
        // factor 2.5 gives 400.
        if (scaleFactor == 0) {
            return 0;
        } else {
            return (int) (input / scaleFactor);
        }
    }

    public final void initHandlers() {
        if (retriever == null) {
            retriever = new MediaMetadataRetriever();
        }
        if (handlerThread == null) {
            handlerThread = new HandlerThread(VideoFrameLoader.class.getSimpleName());
        }
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive. Starting the same thread twice throws, so this runs once per loader.
        handlerThread.start();

        workHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what != 1) {
                    return;
                }

                if (!(msg.obj instanceof FrameRequest)) {
                    return;
                }

                FrameRequest frameRequest = (FrameRequest) msg.obj;

                Bitmap bitmap = null;

                // Requests past the end still get a reply with a null bitmap, so the callback
                // fires. With frameIntervalMs 1000 and a 10500 ms video, index 10 (10000 ms) is
                // extracted but index 11 is not.
                if (frameRequest.index * frameIntervalMs > durationMs) {
                    if (resultHandler != null) {
                        Message m2 = resultHandler.obtainMessage();
                        m2.what = 2;
                        m2.obj = new FrameResult(frameRequest, null);
                        resultHandler.sendMessage(m2);
                    }
                    return;
                }

                try {
                    // getFrameAtTime takes microseconds, hence the factor 1000.
                    // OPTION_CLOSEST_SYNC returns the nearest sync frame, which may lie away from
                    // the requested time.
                    bitmap = retriever.getFrameAtTime(frameRequest.index * frameIntervalMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (bitmap != null) {
                    // targetWidth and targetHeight must be positive by this point, since
                    // createScaledBitmap rejects zero sizes.
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) targetWidth, (int) targetHeight, true);
                }

                if (resultHandler != null) {
                    Message m2 = resultHandler.obtainMessage();
                    m2.what = 2;
                    m2.obj = new FrameResult(frameRequest, bitmap);
                    resultHandler.sendMessage(m2);
                }
            }
        };

        // Bound to the main looper, so every callback runs on the UI thread.
        resultHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what != 2) {
                    return;
                }

                if (!(msg.obj instanceof FrameResult)) {
                    return;
                }

                FrameResult frameResult = (FrameResult) msg.obj;

                if (frameResult.request != null && frameResult.request.callback != null) {
                    frameResult.request.callback.onResult(frameResult);
                }

            }
        };
    }

}
