/*
 * View contract that takes a page of MusicBrief results as a BasePageBean for display.
 */
package com.belrerex.wemeet.music.ui.view;

import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.mvp.BaseView;
import com.belrerex.wemeet.music.entity.MusicBrief;

public interface MusicPagedView extends BaseView {
    void showPagedMusic(BasePageBean<MusicBrief> pageBean);
}
