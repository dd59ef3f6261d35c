// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which Maven Central does not serve:
// only the members the app calls; a plain player that lets the feed-video code run.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Decodes nothing: prepare() goes from buffering to ready on the main looper, the position runs
 * on the clock while playing, and the listeners hear each state change.
 */
public class SimpleExoPlayer implements Player {
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<VideoListener> videoListeners = new CopyOnWriteArrayList<>();
    private final List<Object> debugOutputs = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int windowIndex;
    private long positionMs;
    private long positionTime;
    private boolean firstFrameRendered;
    private boolean released;
    private TextureView textureView;

    SimpleExoPlayer(RenderersFactory renderersFactory, TrackSelector trackSelector, LoadControl loadControl) {
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void removeVideoListener(VideoListener listener) {
        videoListeners.remove(listener);
    }

    /** The view the frames go to; nothing is drawn into it. */
    public void setVideoTextureView(TextureView textureView) {
        this.textureView = textureView;
    }

    public void clearVideoTextureView(TextureView textureView) {
        if (textureView != null && textureView == this.textureView) {
            this.textureView = null;
        }
    }

    /**
     * Metadata and debug listeners are only stored here and never called, unlike ExoPlayer, which
     * reports playback events to them.
     */
    public void addMetadataOutput(MetadataOutput output) {
        debugOutputs.add(output);
    }

    public void addVideoDebugListener(VideoRendererEventListener listener) {
        debugOutputs.add(listener);
    }

    public void addAudioDebugListener(AudioRendererEventListener listener) {
        debugOutputs.add(listener);
    }

    public void prepare(MediaSource mediaSource) {
        if (released) return;
        this.mediaSource = mediaSource;
        firstFrameRendered = false;
        setState(STATE_BUFFERING);
        final MediaSource prepared = mediaSource;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener l : listeners) {
                    l.onTracksChanged(TrackGroupArray.EMPTY, new TrackSelectionArray());
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && SimpleExoPlayer.this.mediaSource == prepared && playbackState == STATE_BUFFERING) {
                    setState(STATE_READY);
                }
            }
        });
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        positionMs = getCurrentPosition();
        positionTime = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        notifyState();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void seekTo(long positionMs) {
        seekTo(windowIndex, positionMs);
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        // A negative window index is clamped to 0 here, and no index is checked against a window
        // count, where ExoPlayer throws IllegalSeekPositionException for an index outside the
        // timeline.
        this.windowIndex = Math.max(0, windowIndex);
        this.positionMs = positionMs < 0 ? 0 : positionMs;
        this.positionTime = SystemClock.elapsedRealtime();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener l : listeners) {
                    l.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
                }
            }
        });
    }

    @Override
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    @Override
    public long getCurrentPosition() {
        // The position keeps growing while playing and the player never reaches STATE_ENDED,
        // unlike ExoPlayer, which ends at the end of the media.
        if (playWhenReady && playbackState == STATE_READY) {
            return positionMs + (SystemClock.elapsedRealtime() - positionTime);
        }
        return positionMs;
    }

    @Override
    public void stop() {
        positionMs = getCurrentPosition();
        mediaSource = null;
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        released = true;
        mediaSource = null;
        playbackState = STATE_IDLE;
        listeners.clear();
        videoListeners.clear();
        debugOutputs.clear();
        handler.removeCallbacksAndMessages(null);
    }

    private void setState(int state) {
        if (playbackState == state) return;
        positionMs = getCurrentPosition();
        positionTime = SystemClock.elapsedRealtime();
        playbackState = state;
        notifyState();
    }

    /** Listeners hear the state as it is when the main looper gets to them. */
    private void notifyState() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released) return;
                for (EventListener l : listeners) {
                    l.onPlayerStateChanged(playWhenReady, playbackState);
                }
                renderFirstFrame();
            }
        });
    }

    private void renderFirstFrame() {
        if (!firstFrameRendered && playWhenReady && playbackState == STATE_READY) {
            firstFrameRendered = true;
            for (VideoListener l : videoListeners) {
                l.onRenderedFirstFrame();
            }
        }
    }
}
