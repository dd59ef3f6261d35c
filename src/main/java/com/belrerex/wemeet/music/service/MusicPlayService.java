/*
 * Owns a MediaPlayer for the lifetime of the service and exposes the service object itself through
 * its binder to callers in the same process. The player's prepared and error callbacks move the
 * shared state field, which isPrepared reads; dataSource and state are public for the caller to
 * set and read.
 */
package com.belrerex.wemeet.music.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound service holding the one MediaPlayer of the music screens. MusicPlayPresenter drives the
 * player directly and keeps state in step; a prepared source starts playing at once.
 */
public class MusicPlayService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener {

    public static final String TAG = "MusicPlayService";

    public enum State {
        STATE_IDLE, START_INITIALIZED, STATE_PREPARED, STATE_PLAYING, STATE_PAUSE, STATE_ERROR
    }

    public MediaPlayer mediaPlayer;
    public String dataSource;
    public State state = State.STATE_IDLE;

    public class ServiceBinder extends Binder {
        /**
         * Hands out the service instance, so a client gets direct access to mediaPlayer and state
         * instead of going through IPC.
         */
        public final MusicPlayService service = MusicPlayService.this;
    }

    private final ServiceBinder binder = new ServiceBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        // Set in onCreate, before any data source, as the player expects the stream type before
        // preparing.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** True once the source is prepared, while playing or paused. */
    public boolean isPrepared() {
        return state == State.STATE_PREPARED || state == State.STATE_PLAYING || state == State.STATE_PAUSE;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        state = State.STATE_PREPARED;
        // Playback starts as soon as preparation finishes, so state passes through STATE_PREPARED
        // straight to STATE_PLAYING.
        mp.start();
        state = State.STATE_PLAYING;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        state = State.STATE_ERROR;
        // Returning true marks the error handled, so MediaPlayer does not also call an
        // OnCompletionListener for it.
        return true;
    }

    @Override
    public void onDestroy() {
        // After release the player cannot be reused; nulling it means any later call on it fails
        // fast.
        mediaPlayer.release();
        mediaPlayer = null;
        state = State.STATE_IDLE;
        super.onDestroy();
    }
}
