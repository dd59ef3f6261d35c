// Stand-in for the closed native player (callers' members only), on android.media.MediaPlayer.
// A play range [start, end] ms loops: a 30 ms poller seeks back to the start at the end.
package com.jaltabex.media.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

public class MediaPlayerProxy {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private PlayStatus status = PlayStatus.STATUS_IDLE;
    private OnStateChangeListener stateListener;
    private OnLogListener logListener;
    private Surface surface;
    private int bufferPercent;
    private int rangeStart = -1;
    private int rangeEnd = -1;

    private final Runnable rangePoller = new Runnable() {
        @Override
        public void run() {
            if (player != null && status == PlayStatus.STATUS_PLAYING && rangeEnd > 0
                    && player.getCurrentPosition() >= rangeEnd) {
                player.seekTo(Math.max(rangeStart, 0));
            }
            handler.postDelayed(this, 30);
        }
    };

    public MediaPlayerProxy(String nativeLibDir) {
    }

    /** Plays a remote url; cachePath is where a cached copy would be kept. */
    public void play(String url, String cachePath) {
        play(url);
    }

    public void play(String path) {
        release();
        bufferPercent = 0;
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                status = PlayStatus.STATUS_PREPARED;
                if (stateListener != null) {
                    stateListener.onVideoFormatchanged(mp.getVideoWidth(), mp.getVideoHeight());
                    stateListener.onPrepared(0, 0);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                status = PlayStatus.STATUS_COMPLETED;
                if (stateListener != null) {
                    stateListener.onCompleted();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                status = PlayStatus.STATUS_ERROR;
                if (stateListener != null) {
                    stateListener.onError(what, extra, new MediaPlayerNotificationInfo("error " + what));
                }
                return true;
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferPercent = percent;
                if (stateListener != null) {
                    stateListener.onBufferingUpdate(percent);
                    if (percent >= 100) {
                        stateListener.onBufferFinished();
                    }
                }
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (stateListener != null) {
                    stateListener.onSeekCompleted();
                }
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (stateListener != null && what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    stateListener.onFirstFrameAvailable();
                }
                return false;
            }
        });
        try {
            if (surface != null) {
                player.setSurface(surface);
            }
            player.setDataSource(path);
            status = PlayStatus.STATUS_PREPARING;
            player.prepareAsync();
        } catch (Exception e) {
            status = PlayStatus.STATUS_ERROR;
            if (stateListener != null) {
                stateListener.onError(-1, 0, new MediaPlayerNotificationInfo(String.valueOf(e)));
            }
        }
        handler.removeCallbacks(rangePoller);
        handler.post(rangePoller);
    }

    public void start() {
        if (player != null && (status == PlayStatus.STATUS_PREPARED || status == PlayStatus.STATUS_PAUSED
                || status == PlayStatus.STATUS_COMPLETED)) {
            if (rangeStart > 0 && player.getCurrentPosition() < rangeStart) {
                player.seekTo(rangeStart);
            }
            player.start();
            status = PlayStatus.STATUS_PLAYING;
            if (stateListener != null) {
                stateListener.onStarted();
            }
        }
    }

    public void pause(boolean fromUser) {
        if (player != null && status == PlayStatus.STATUS_PLAYING) {
            player.pause();
            status = PlayStatus.STATUS_PAUSED;
            if (stateListener != null) {
                stateListener.onPaused();
            }
        }
    }

    public void resume(boolean fromUser) {
        start();
    }

    public void stop() {
        release();
        status = PlayStatus.STATUS_STOPPED;
    }

    private void release() {
        handler.removeCallbacks(rangePoller);
        if (player != null) {
            try {
                player.release();
            } catch (RuntimeException ignored) {
            }
            player = null;
        }
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (player != null) {
            player.setSurface(surface);
        }
    }

    public void setPosition(int timeMs, int flag) {
        if (player != null && status != PlayStatus.STATUS_PREPARING && status != PlayStatus.STATUS_ERROR) {
            player.seekTo(timeMs);
        }
    }

    public int getPosition() {
        return player != null && status != PlayStatus.STATUS_PREPARING && status != PlayStatus.STATUS_ERROR
                ? player.getCurrentPosition() : 0;
    }

    public int duration() {
        return player != null && status != PlayStatus.STATUS_PREPARING && status != PlayStatus.STATUS_ERROR
                ? player.getDuration() : 0;
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    public PlayStatus getPlayStatus() {
        return status;
    }

    public void setPlayRangeStart(int start) {
        rangeStart = start;
        if (player != null && status != PlayStatus.STATUS_PREPARING && player.getCurrentPosition() < start) {
            player.seekTo(start);
        }
    }

    public void setPlayRangeEnd(int end) {
        rangeEnd = end;
    }

    public int getPlayRangeStart() {
        return rangeStart;
    }

    public int getPlayRangeEnd() {
        return rangeEnd;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        stateListener = listener;
    }

    public void setOnLogListener(OnLogListener listener) {
        logListener = listener;
    }
}
