/*
 * Changes a feed's privacy through the repository and spreads the server's answer over RxBus.
 * loadFeedPrivacy sends the update, and on a non-null Feed reply it posts a FeedPrivacyEvent. The
 * subscription made in onCreate receives those events on the main thread and passes uid, privacy
 * and comment permission to the view's updateVoteCount. Because the event travels on the bus,
 * every subscribed instance updates its view, not only the sender, and none does so before
 * onCreate has run.
 */
package com.belrerex.wemeet.home.presenter;

import com.belrerex.wemeet.basecomm.callback.BaseCallback;
import com.belrerex.wemeet.basecomm.entity.Feed;
import com.belrerex.wemeet.basecomm.event.FeedPrivacyEvent;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.comm.bus.RxBus;
import com.belrerex.wemeet.home.feed.FeedRepository;
import com.belrerex.wemeet.home.feed.impl.FeedRepositoryImpl;
import com.belrerex.wemeet.home.ui.feedview.FeedVoteView;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class FeedPrivacyPresenter extends BasePresenter<FeedVoteView> {
    private FeedRepository repository;

    @Inject
    public FeedPrivacyPresenter(FeedRepositoryImpl repo) {
        repository = repo;
    }


    @Override
    public void onCreate() {
        addSubscription(RxBus.getInstance().subscribe(FeedPrivacyEvent.class, new Consumer<FeedPrivacyEvent>() {
            @Override
            public void accept(FeedPrivacyEvent updateVotePrivacyEvent) throws Exception {
                if (mView != null) {
                    mView.updateVoteCount(updateVotePrivacyEvent.feedUid, updateVotePrivacyEvent.privacy, updateVotePrivacyEvent.commentPermission);
                }
            }
        }, AndroidSchedulers.mainThread()));
    }

    public void loadFeedPrivacy(String feedUid, int privacy) {
        // This presenter is the callback's request listener. A null Feed reply posts no event, so
        // the view is left as it was.
        Disposable subscription = repository.updateFeed(feedUid, privacy, new BaseCallback(this) {
			@Override
			public void onResponse(Object obj) {
				Feed vote = (Feed) obj;
				if (vote != null){
					RxBus.getInstance().post(new FeedPrivacyEvent(vote.getUid(), vote.getPrivacy(), vote.getCommentPermission()));
				}
			}
		});
        addSubscription(subscription);
    }
}
