/*
 * Fetches one page of music search results from the repository and hands it to the attached
 * MusicPagedView.
 */
package com.belrerex.wemeet.music.presenter;

import com.belrerex.wemeet.basecomm.callback.BaseCallback;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.music.domain.MusicRepository;
import com.belrerex.wemeet.music.domain.impl.MusicRepositoryImpl;
import com.belrerex.wemeet.music.ui.view.MusicPagedView;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public final class MusicListPresenter extends BasePresenter<MusicPagedView> {

    private MusicRepository musicModel;

    private final int pageSize = 20;

    @Inject
    public MusicListPresenter(MusicRepositoryImpl musicModel) {
        this.musicModel = musicModel;
    }

    @Override
    public void onCreate() {

    }

    /**
     * Each call starts a new search whose result arrives in the callback, is cast to BasePageBean
     * and is shown only if the view is still attached, otherwise dropped. The Disposable goes to
     * addSubscription so the presenter keeps track of the pending request.
     */
    public void loadPage(String keyword, int page) {
        Disposable disposable = musicModel.searchMusic(keyword, page, new BaseCallback(this) {
            @Override
            public void onResponse(Object result) {
                final BasePageBean pageBean = (BasePageBean) result;
                if (!isViewDetached()) {
                    mView.showPagedMusic(pageBean);
                }
            }
        });
        addSubscription(disposable);
    }
}
