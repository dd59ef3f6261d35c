/*
 * Deletes a feed through the feed repository and listens on the RxBus for TextHolder events. On
 * success, EventPresenter$1 posts the feed id as a TextHolder. The subscription made in onCreate
 * then receives that same event and hands its text to the view's showErrorMessage on the main
 * thread. The bus subscription exists only after onCreate has run.
 */
package com.belrerex.wemeet.home.presenter;

import com.belrerex.wemeet.basecomm.model.TextHolder;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.comm.bus.RxBus;
import com.belrerex.wemeet.home.feed.FeedRepository;
import com.belrerex.wemeet.home.feed.impl.FeedRepositoryImpl;
import com.belrerex.wemeet.home.ui.feedview.MessageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import javax.inject.Inject;

/**
 * Description: EventPresenter
 */

public final class EventPresenter extends BasePresenter<MessageView> {
    public FeedRepository service;

    @Inject
    public EventPresenter(FeedRepositoryImpl service) {
        this.service = service;
    }

    /**
     * The deleted feed's id goes out as a TextHolder once the server confirms.
     */
    public final void deleteFeed(String feedId) {
        // This presenter acts as the RequestListener, and feedId is captured as the text that is
        // posted after the server responds.
        addSubscription(service.deleteFeed(feedId, new EventPresenter$1(this, this, feedId)));
    }

    @Override
    public final void onCreate() {
        addSubscription(RxBus.getInstance().subscribe(TextHolder.class, new Consumer<TextHolder>() {
            @Override
            public void accept(TextHolder message) throws Exception {
                if (null != mView) {
                    // Only a null view is checked here, unlike the isViewDetached checks used by
                    // the other presenters.
                    mView.showErrorMessage(message.text);
                }
            }
        }, AndroidSchedulers.mainThread()));
    }

}
