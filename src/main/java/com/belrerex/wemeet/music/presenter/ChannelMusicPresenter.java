/*
 * Loads one page of a channel's music through the repository and shows it on the attached
 * MusicPageView. loadMusics registers the request's Disposable through addDisposable and drops the
 * response if the view has detached meanwhile.
 */
package com.belrerex.wemeet.music.presenter;

import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.callback.BaseCallback;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.music.domain.MusicRepository;
import com.belrerex.wemeet.music.domain.impl.MusicRepositoryImpl;
import com.belrerex.wemeet.music.entity.MusicBrief;
import com.belrerex.wemeet.music.ui.view.MusicPageView;

import javax.inject.Inject;

public final class ChannelMusicPresenter extends BasePresenter<MusicPageView> {
    private final int pageSize = 20;
    private MusicRepository repository;

    @Inject
    public ChannelMusicPresenter(MusicRepositoryImpl repository2) {
        this.repository = repository2;
    }

    @Override
    public final void onCreate() {
    }

    public final void loadMusics(String channelId, int page) {
        // BaseCallback receives this presenter; only onResponse is overridden, so failures are
        // left to BaseCallback's own handling.
        addDisposable(this.repository.getChannelMusics(channelId, page, new BaseCallback<BasePageBean<MusicBrief>>(this) {
            @Override
            public final void onResponse(BasePageBean<MusicBrief> basePageBean) {
                // The view can detach while the request is in flight; this check keeps
                // showMusicPage from being called on a detached view.
                if (!ChannelMusicPresenter.this.isViewDetached()) {
                    ((MusicPageView) ChannelMusicPresenter.this.mView).showMusicPage(basePageBean);
                }
            }
        }));
    }
}
