// Stand-in for the closed video-edit SDK's native core (callers' members only). It keeps one
// edit session in memory: recorded or trimmed frames (as small thumbnails), the overlays blended
// into frames, the background music and its range, the mic/music volumes and the trim range.
// Camera frames, preview drawing and the encoder stand for a device: frames are sampled from the
// NV21 data, surfaces get the current frame drawn, and the "encode" writes a small file.
package com.jaltabex.zmvideoedit.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.jaltabex.zmvideoedit.inter.EncodeCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaEditClient {
    /** Camera preview size the record driver asks for (NV21, landscape). */
    static final int PREVIEW_WIDTH = 1280;
    static final int PREVIEW_HEIGHT = 720;
    static final int THUMB_SIZE = 32;

    static final Handler main = new Handler(Looper.getMainLooper());

    // frames of the session: a thumbnail per frame, or null where it is read from the trim source
    static final List<Bitmap> frames = new ArrayList<>();
    static final List<Integer> sections = new ArrayList<>();
    static final Map<Integer, Bitmap> overlays = new HashMap<>();
    static int videoWidth;
    static int videoHeight;
    static boolean recording;
    static int sectionFrames;

    // trim source
    static String trimSource;
    static long trimStart;
    static long trimEnd;

    // music and volumes
    static String musicPath;
    static int musicStart;
    static int musicEnd;
    static float micVolume = 1f;
    static float musicVolume = 1f;
    static int beautyLevel;

    // preview surfaces
    static Surface reviewSurface;
    static boolean reviewing;
    static boolean reviewPaused;
    static Surface picSurface;
    static boolean picViewOn;
    static int picIndex;

    // encoder
    static volatile boolean encodeStopped;
    static File workDir;

    // ---- session ----

    /** Clears frames, overlays, music, volumes and trim range. */
    public static synchronized void resetSession() {
        frames.clear();
        sections.clear();
        overlays.clear();
        videoWidth = 0;
        videoHeight = 0;
        recording = false;
        sectionFrames = 0;
        trimSource = null;
        trimStart = 0;
        trimEnd = 0;
        musicPath = null;
        musicStart = 0;
        musicEnd = 0;
        micVolume = 1f;
        musicVolume = 1f;
        reviewing = false;
        picViewOn = false;
        picIndex = 0;
    }

    public static void setWorkDir(File dir) {
        workDir = dir;
    }

    public static File getWorkDir() {
        if (workDir == null) {
            workDir = new File(System.getProperty("java.io.tmpdir"), "zmvideoedit");
        }
        workDir.mkdirs();
        return workDir;
    }

    // ---- record sink ----

    public static synchronized void startRec() {
        recording = true;
        sectionFrames = 0;
        if (frames.isEmpty()) {
            trimSource = null;
        }
    }

    /** Takes one NV21 preview frame; returns -1 when not recording. */
    public static synchronized int addVideoData(byte[] data, int length, int orientation, int flag) {
        if (!recording || data == null || length < PREVIEW_WIDTH * PREVIEW_HEIGHT) {
            return -1;
        }
        boolean portrait = orientation % 180 != 0;
        videoWidth = portrait ? PREVIEW_HEIGHT : PREVIEW_WIDTH;
        videoHeight = portrait ? PREVIEW_WIDTH : PREVIEW_HEIGHT;
        int[] pixels = new int[THUMB_SIZE * THUMB_SIZE];
        for (int y = 0; y < THUMB_SIZE; y++) {
            for (int x = 0; x < THUMB_SIZE; x++) {
                int luma = data[(y * PREVIEW_HEIGHT / THUMB_SIZE) * PREVIEW_WIDTH + x * PREVIEW_WIDTH / THUMB_SIZE] & 0xff;
                pixels[y * THUMB_SIZE + x] = Color.rgb(luma, luma, luma);
            }
        }
        Bitmap thumb = Bitmap.createBitmap(pixels, THUMB_SIZE, THUMB_SIZE, Bitmap.Config.ARGB_8888);
        if (orientation != 0) {
            Matrix m = new Matrix();
            m.postRotate(orientation);
            thumb = Bitmap.createBitmap(thumb, 0, 0, THUMB_SIZE, THUMB_SIZE, m, false);
        }
        frames.add(thumb);
        sectionFrames++;
        return 0;
    }

    public static synchronized void pauseRec() {
        if (recording) {
            sections.add(sectionFrames);
        }
        recording = false;
        sectionFrames = 0;
    }

    public static synchronized void closeRec() {
        recording = false;
    }

    /** Drops the frames of the last recorded section; returns 0, or -1 when there is none. */
    public static synchronized int deleteSection() {
        if (sections.isEmpty()) {
            return -1;
        }
        int count = sections.remove(sections.size() - 1);
        for (int i = 0; i < count && !frames.isEmpty(); i++) {
            overlays.remove(frames.size() - 1);
            frames.remove(frames.size() - 1);
        }
        return 0;
    }

    /** Writes the recorded session out as the merged record files; returns {video, audio}. */
    public static synchronized String[] mergeRecord() {
        File video = new File(getWorkDir(), "record.h264");
        File audio = new File(getWorkDir(), "record.aac");
        writeStandIn(video, "frames=" + frames.size());
        writeStandIn(audio, "sections=" + sections.size());
        return new String[]{video.getPath(), audio.getPath()};
    }

    // ---- trim ----

    /** Makes the window [start, end] ms of a video file the session's frames. */
    public static synchronized void loadTrim(String path, long start, long end, int width, int height) {
        resetFrames();
        trimSource = path;
        trimStart = start;
        trimEnd = end;
        videoWidth = width;
        videoHeight = height;
        long count = Math.max(1, (end - start) * AppContextHolder.frameRate / 1000);
        for (long i = 0; i < count; i++) {
            frames.add(null);
        }
        sections.add((int) count);
    }

    static void resetFrames() {
        frames.clear();
        sections.clear();
        overlays.clear();
    }

    public static synchronized long getTrimStart() {
        return trimStart;
    }

    public static synchronized long getTrimEnd() {
        return trimEnd;
    }

    // ---- info ----

    public static synchronized int getVideoCount() {
        return frames.size();
    }

    public static synchronized int getVideoWidth() {
        return videoWidth;
    }

    public static synchronized int getVideoHeight() {
        return videoHeight;
    }

    /** Frame index as a bitmap of width x height, with its blended overlay; null if out of range. */
    public static synchronized Bitmap getThumbImage(int index, int width, int height) {
        if (index < 0 || index >= frames.size() || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Rect dst = new Rect(0, 0, width, height);
        Bitmap frame = frameAt(index);
        if (frame != null) {
            canvas.drawBitmap(frame, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
        } else {
            canvas.drawColor(Color.DKGRAY);
        }
        Bitmap overlay = overlays.get(index);
        if (overlay != null && !overlay.isRecycled()) {
            canvas.drawBitmap(overlay, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return out;
    }

    static Bitmap frameAt(int index) {
        Bitmap frame = frames.get(index);
        if (frame == null && trimSource != null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(trimSource);
                long timeMs = trimStart + index * 1000L / AppContextHolder.frameRate;
                Bitmap full = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (full != null) {
                    frame = Bitmap.createScaledBitmap(full, THUMB_SIZE, THUMB_SIZE, true);
                    frames.set(index, frame);
                }
            } catch (RuntimeException e) {
                DebugLog.log("MediaEditClient", "frame " + index + ": " + e);
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        return frame;
    }

    // ---- overlays ----

    /** Blends overlay into frame index (it replaces an earlier overlay of that frame). */
    public static synchronized void blendFrame(int index, Bitmap overlay) {
        if (index < 0 || index >= frames.size()) {
            return;
        }
        if (overlay == null) {
            overlays.remove(index);
        } else {
            overlays.put(index, overlay);
        }
        if (picViewOn && index == picIndex) {
            drawPic();
        }
    }

    public static synchronized Bitmap getFrameOverlay(int index) {
        return overlays.get(index);
    }

    // ---- review (edited video preview) ----

    public static synchronized void setVideoViewInfo(int width, int height, Surface surface) {
        reviewSurface = surface;
    }

    public static synchronized void startReview() {
        reviewing = true;
        reviewPaused = false;
    }

    public static synchronized void stopReview() {
        reviewing = false;
        reviewPaused = false;
    }

    public static synchronized void pauseReview() {
        reviewPaused = true;
    }

    public static synchronized void resumeReview() {
        reviewPaused = false;
    }

    public static synchronized boolean isReviewing() {
        return reviewing && !reviewPaused;
    }

    // ---- picture view (single frame) ----

    public static synchronized void setPicViewInfo(int width, int height, Object surface) {
        picSurface = (Surface) surface;
    }

    public static synchronized void startPicView() {
        picViewOn = true;
    }

    public static synchronized void stopPicView() {
        picViewOn = false;
    }

    public static synchronized void setPicIndex(int index, int flag) {
        picIndex = index;
        if (picViewOn) {
            drawPic();
        }
    }

    public static synchronized int getPicIndex() {
        return picIndex;
    }

    static void drawPic() {
        if (picSurface == null || !picSurface.isValid() || videoWidth == 0 || videoHeight == 0) {
            return;
        }
        try {
            Canvas canvas = picSurface.lockCanvas(null);
            if (canvas != null) {
                Bitmap frame = getThumbImage(picIndex, Math.max(1, canvas.getWidth()), Math.max(1, canvas.getHeight()));
                if (frame != null) {
                    canvas.drawBitmap(frame, 0, 0, null);
                }
                picSurface.unlockCanvasAndPost(canvas);
            }
        } catch (RuntimeException e) {
            DebugLog.log("MediaEditClient", "drawPic: " + e);
        }
    }

    // ---- music and volumes ----

    public static synchronized void setBackMusic(String path, int start, int end) {
        musicPath = path;
        musicStart = start;
        musicEnd = end;
    }

    public static synchronized String getMusicPath() {
        return musicPath;
    }

    public static synchronized int getMusicStart() {
        return musicStart;
    }

    public static synchronized int getMusicEnd() {
        return musicEnd;
    }

    public static synchronized void setMicVolume(float volume) {
        micVolume = volume;
    }

    public static synchronized float getMicVolume() {
        return micVolume;
    }

    public static synchronized void setMusicVolume(float volume) {
        musicVolume = volume;
    }

    public static synchronized float getMusicVolume() {
        return musicVolume;
    }

    public static synchronized void setBeautyLevel(int level) {
        beautyLevel = level;
    }

    public static synchronized int getBeautyLevel() {
        return beautyLevel;
    }

    // ---- encoder ----

    /**
     * Encodes the session to output on a worker thread: progress 0..100 and then finish, both on
     * the main thread. stopEncode ends it early (finish is still reported).
     */
    public static void startEncode(final String output, final EncodeCallback callback) {
        encodeStopped = false;
        final int frameCount = getVideoCount();
        new Thread("zm-encode") {
            @Override
            public void run() {
                for (int progress = 0; progress <= 100 && !encodeStopped; progress += 20) {
                    final int p = progress;
                    try {
                        Thread.sleep(40); // the device's encoding time, shortened
                    } catch (InterruptedException e) {
                        break;
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onEncodeProgress(p);
                        }
                    });
                }
                if (!encodeStopped) {
                    writeStandIn(new File(output), "encoded frames=" + frameCount + " music=" + musicPath);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onEncodeFinish();
                    }
                });
            }
        }.start();
    }

    public static void stopEncode() {
        encodeStopped = true;
    }

    static void writeStandIn(File file, String text) {
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            out.write(text.getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            DebugLog.log("MediaEditClient", "write " + file + ": " + e);
        }
    }
}
