/*
 * Loads anecdotes through the injected MessageRemote and passes their items to the attached
 * AnecdoteView. The request's disposable is registered with the presenter through addDisposable.
 */
package com.belrerex.wemeet.message.presenter.impl;

import com.belrerex.wemeet.basecomm.callback.BaseCallback;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.message.bean.Anecdotes;
import com.belrerex.wemeet.message.interactor.MessageRemote;
import com.belrerex.wemeet.message.ui.view.AnecdoteView;

import javax.inject.Inject;

/**
 * description: AnecdotePresenter
 */
public final class AnecdotePresenter extends BasePresenter<AnecdoteView>{
    private MessageRemote anecdoteInteractor;

    @Inject
    public AnecdotePresenter(MessageRemote interactor) {
        this.anecdoteInteractor = interactor;
    }

@Override
    public void onCreate() {

    }


    /**
     * 加载数据
     */
    public void loadAnecdotes(){
        // The callback is bound to this presenter and receives a plain Object, which is cast to
        // Anecdotes, so the remote call must deliver that type or the cast throws.
        addDisposable(anecdoteInteractor.subscribeAnecdotes(new BaseCallback(this){
            @Override
            public void onResponse(Object response) {
                Anecdotes anecdotes = (Anecdotes) response;
                    // mView can be null by the time the response arrives, in which case the items
                    // are dropped.
                    if (mView != null)
                        mView.showAnecdotes(anecdotes.getItems());
            }
        }));
    }
}
