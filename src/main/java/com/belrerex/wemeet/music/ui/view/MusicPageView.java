/*
 * Contract for a view that receives one page of MusicBrief items wrapped in a BasePageBean.
 */
package com.belrerex.wemeet.music.ui.view;

import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.mvp.BaseView;
import com.belrerex.wemeet.music.entity.MusicBrief;

public interface MusicPageView extends BaseView {
    void showMusicPage(BasePageBean<MusicBrief> musicPage);
}
