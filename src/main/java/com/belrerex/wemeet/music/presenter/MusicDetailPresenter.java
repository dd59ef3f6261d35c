/*
 * Loads a single Music by id through the repository and shows it on the attached MusicDetailView.
 * loadMusic hands the request's Disposable to addDisposable and drops the result if the view has
 * detached.
 */
package com.belrerex.wemeet.music.presenter;

import com.belrerex.wemeet.basecomm.callback.BaseCallback;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.music.domain.MusicRepository;
import com.belrerex.wemeet.music.domain.impl.MusicRepositoryImpl;
import com.belrerex.wemeet.music.entity.Music;
import com.belrerex.wemeet.music.ui.view.MusicDetailView;

import javax.inject.Inject;

public final class MusicDetailPresenter extends BasePresenter<MusicDetailView> {
    private MusicRepository repository;

    @Inject
    public MusicDetailPresenter(MusicRepositoryImpl repository2) {
        this.repository = repository2;
    }

    @Override
    public final void onCreate() {
    }

    public final void loadMusic(String id) {
        // Only onResponse is overridden, so request failures are left to BaseCallback, which is
        // given this presenter.
        addDisposable(this.repository.getMusic(id, new BaseCallback<Music>(this) {
            @Override
            public final void onResponse(Music music) {
                // The view may have gone away while the request ran; this check keeps showMusic
                // from reaching a detached view.
                if (!MusicDetailPresenter.this.isViewDetached()) {
                    ((MusicDetailView) MusicDetailPresenter.this.mView).showMusic(music);
                }
            }
        }));
    }
}
