/*
 * Contract for a view that shows one loaded Music item.
 */
package com.belrerex.wemeet.music.ui.view;

import com.belrerex.wemeet.basecomm.mvp.BaseView;
import com.belrerex.wemeet.music.entity.Music;

public interface MusicDetailView extends BaseView {
    void showMusic(Music music);
}
