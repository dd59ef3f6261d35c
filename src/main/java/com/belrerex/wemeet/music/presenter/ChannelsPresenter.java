/*
 * Fetches the list of music channels and shows it on the attached MusicChannelsView. loadChannels
 * hands the request's Disposable to addDisposable and ignores the result if the view has detached.
 */
package com.belrerex.wemeet.music.presenter;

import com.belrerex.wemeet.basecomm.callback.BaseCallback;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.music.domain.MusicRepository;
import com.belrerex.wemeet.music.domain.impl.MusicRepositoryImpl;
import com.belrerex.wemeet.music.entity.MusicChannels;
import com.belrerex.wemeet.music.ui.view.MusicChannelsView;

import javax.inject.Inject;

public final class ChannelsPresenter extends BasePresenter<MusicChannelsView> {
    private MusicRepository repository;

    @Inject
    public ChannelsPresenter(MusicRepositoryImpl repository2) {
        this.repository = repository2;
    }

    @Override
    public final void onCreate() {
    }

    public final void loadChannels() {
        // Only onResponse is overridden; errors fall through to BaseCallback, which receives this
        // presenter.
        addDisposable(this.repository.getChannels(new BaseCallback<MusicChannels>(this) {
            @Override
            public final void onResponse(MusicChannels musicChannels) {
                // Skipping a detached view avoids calling showChannels after the screen is gone;
                // the response is then discarded.
                if (!ChannelsPresenter.this.isViewDetached()) {
                    ((MusicChannelsView) ChannelsPresenter.this.mView).showChannels(musicChannels);
                }
            }
        }));
    }
}
