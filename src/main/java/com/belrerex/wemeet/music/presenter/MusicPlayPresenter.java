/*
 * Controls playback for a MusicPlayerView through a bound MusicPlayService, changing its media
 * player and state fields directly. attachView binds the service; until it connects, setSource,
 * seekTo, pause and resume leave the player alone. A main-thread Handler polls the play position,
 * and onDestory unbinds, stops polling and drops the service. RxBus EmptyStub events stop playback
 * in the view, and resume posts FinalEmptyStub.
 */
package com.belrerex.wemeet.music.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.belrerex.wemeet.basecomm.mvp.BaseView;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.comm.bus.RxBus;
import com.belrerex.wemeet.music.stub.EmptyStub;
import com.belrerex.wemeet.music.stub.FinalEmptyStub;
import com.belrerex.wemeet.music.service.MusicPlayService;
import com.belrerex.wemeet.music.ui.view.MusicPlayerView;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.IOException;

import javax.inject.Inject;

public final class MusicPlayPresenter extends BasePresenter<MusicPlayerView> {

    MusicPlayService musicService;

    private final static int MSG_SYNC_PROGRESS = 1;

    // Reports the playback position to the view every 40 ms until the message is removed.
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Re-posting continues while the view is detached or the service is null, so only
            // removeMessages stops it; a negative position is reported as 0.
            if (msg.what == MSG_SYNC_PROGRESS) {
                if (!isViewDetached() && musicService != null) {
                    int currentPos = musicService.mediaPlayer.getCurrentPosition();
                    if (currentPos < 0) {
                        currentPos = 0;
                    }
                    mView.onPlayProgress(currentPos);
                }
                sendEmptyMessageDelayed(MSG_SYNC_PROGRESS, 40L);
            }
        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            String tag = MusicPlayService.TAG;
            Logger.debug("onServiceConnected");
            // The cast requires the binder to be a MusicPlayService.ServiceBinder.
            MusicPlayService.ServiceBinder serviceBinder = (MusicPlayService.ServiceBinder) service;
            musicService = serviceBinder.service;
            if (!isViewDetached()) {
                mView.onPlayComplete();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            String tag = MusicPlayService.TAG;
            Logger.debug("onServiceConnected");
            musicService = null;
        }
    };

    @Inject
    public MusicPlayPresenter() {
        addSubscription(RxBus.getInstance().subscribe(EmptyStub.class, new Consumer() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (!isViewDetached()) {
                    mView.stopPlayback();
                }
            }
        }));
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestory() {
        // unbindService needs attachView to have bound this connection, since unbinding an
        // unregistered connection throws IllegalArgumentException.
        getActivity().unbindService(serviceConnection);
        handler.removeMessages(MSG_SYNC_PROGRESS);
        musicService = null;
        super.onDestory();
    }

    @Override
    public void attachView(@android.support.annotation.NonNull BaseView baseView) {
        super.attachView(baseView);
        // The connection arrives later in serviceConnection, so musicService is still null right
        // after attachView returns.
        Intent intent = new Intent(getActivity(), MusicPlayService.class);
        getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void setSource(String source) {
        if (musicService != null) {
            MusicPlayService service = musicService;
            service.dataSource = source;
            // A null source leaves the player untouched. prepareAsync returns before preparation
            // ends; an IOException from setDataSource is only printed, leaving state at
            // STATE_IDLE.
            if (service.dataSource != null) {
                try {
                    service.mediaPlayer.reset();
                    service.state = MusicPlayService.State.STATE_IDLE;
                    service.mediaPlayer.setDataSource(service.dataSource);
                    service.state = MusicPlayService.State.START_INITIALIZED;
                    service.mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The view gets the requested position at once instead of waiting for the next tick; nothing
     * happens before the player is prepared.
     */
    public void seekTo(int userProgress) {
        if (musicService != null && musicService.isPrepared()) {
            musicService.mediaPlayer.seekTo(userProgress);
            if (!isViewDetached()) {
                mView.onPlayProgress(userProgress);
            }
        }
    }

    public void pause() {
        if (musicService != null) {
            MusicPlayService service = musicService;
            if (service.mediaPlayer != null && service.isPrepared()) {
                service.mediaPlayer.pause();
                service.state = MusicPlayService.State.STATE_PAUSE;
            }
        }
        // Ticks stop even when no service is bound or the player is unprepared.
        handler.removeMessages(MSG_SYNC_PROGRESS);
    }

    public void resume() {
        // Clearing pending ticks first keeps one loop at most: two resume calls would otherwise
        // run two loops, 50 updates a second instead of 25. Ticking restarts whenever the service
        // is bound, even if start is skipped on an unprepared player.
        handler.removeMessages(MSG_SYNC_PROGRESS);
        if (musicService != null) {
            handler.sendEmptyMessage(MSG_SYNC_PROGRESS);
            MusicPlayService service = musicService;
            if (service.mediaPlayer != null && service.isPrepared()) {
                service.mediaPlayer.start();
                service.state = MusicPlayService.State.STATE_PLAYING;
                RxBus.getInstance().post(new FinalEmptyStub());
            }
        }
    }
}
