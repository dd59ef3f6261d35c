/*
 * Contract for a view that receives the loaded MusicChannels to display, on top of BaseView.
 */
package com.belrerex.wemeet.music.ui.view;

import com.belrerex.wemeet.basecomm.mvp.BaseView;
import com.belrerex.wemeet.music.entity.MusicChannels;

public interface MusicChannelsView extends BaseView {
    void showChannels(MusicChannels channels);
}
