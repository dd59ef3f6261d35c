/*
 * Contract for a view receiving music rows per loader; loaderId tells which loader's rows the
 * batch replaces.
 */
package com.belrerex.wemeet.music.ui.view;

import com.belrerex.wemeet.basecomm.mvp.BaseView;
import com.belrerex.wemeet.music.adapter.LocalMusicAdapter;

import java.util.List;

public interface MusicListView extends BaseView {
    void showMusicList(List<LocalMusicAdapter.LocalMusicItem> musics, int loaderId);
}
