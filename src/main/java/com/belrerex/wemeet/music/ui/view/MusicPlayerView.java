/*
 * Callbacks a player screen gets: play progress, completion, and a request to stop playback.
 */
package com.belrerex.wemeet.music.ui.view;

import com.belrerex.wemeet.basecomm.mvp.BaseView;

public interface MusicPlayerView extends BaseView {
    void onPlayProgress(int progress);
    void onPlayComplete();
    void stopPlayback();
}
