/*
 * Gathers several smaller presenters behind one feed-detail screen. It registers itself as the
 * view of each and relays their results to its own FeedDetailView, checking mView for null before
 * every call. Requests go out through updateRelationship, requestBlack and requestPrivacy, which
 * read ids from a FeedBried through the null-safe static helpers. Some results are dropped when no
 * session user exists, and request-start and error callbacks are filtered by presenterId before
 * they reach the base class. attachView needs every injected sub-presenter to be set, so members
 * must be injected first.
 */
package com.belrerex.wemeet.home.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.belrerex.wemeet.basecomm.entity.Feed;
import com.belrerex.wemeet.basecomm.entity.FeedBried;
import com.belrerex.wemeet.basecomm.entity.NextPageBean;
import com.belrerex.wemeet.basecomm.entity.UserBrief;
import com.belrerex.wemeet.basecomm.mvp.BaseView;
import com.belrerex.wemeet.basecomm.mvp.base.MvpPresenter;
import com.belrerex.wemeet.basecomm.mvp.presenter.base.RelationPresenter;
import com.belrerex.wemeet.basecomm.mvp.presenter.base.ViewPresenter;
import com.belrerex.wemeet.basecomm.mvp.view.FollowView;
import com.belrerex.wemeet.basecomm.mvp.view.UserSelectionView;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.home.ui.feedview.FeedActionView;
import com.belrerex.wemeet.home.ui.feedview.FeedDetailView;
import com.belrerex.wemeet.home.ui.feedview.FeedListView;
import com.belrerex.wemeet.home.ui.feedview.FeedVoteView;
import com.belrerex.wemeet.home.ui.feedview.MessageView;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import io.reactivex.disposables.Disposable;

public final class HomeFeedPresenter extends ViewPresenter<FeedDetailView> implements UserSelectionView, FollowView, MessageView, FeedListView, FeedVoteView, FeedActionView {

    @Inject
    public FeedPagePresenter followPresenter;

    @Inject
    public VotePresenter votePresenter;

    @Inject
    public MvpPresenter reportPresenter;

    @Inject
    public RelationPresenter relationPresenter;

    @Inject
    public EventPresenter sharePresenter;

    /**
     * The names tell these bindings apart from other String and Map bindings in the graph.
     */
    @Inject
    @Named("feed_from")
    public String feedFrom;

    @Inject
    @Named("feed_options")
    public Map<String, String> feedOptions;

    @Inject
    public HomeFeedPresenter() {
    }

    @Override
    public void onCreate() {

    }

    /**
     * Returns null both for a null feed and for an empty uid, so callers never receive an empty
     * string.
     */
    public static String getFeedUid(FeedBried feed) {
        String feedId = null;
        if (feed != null && !TextUtils.isEmpty(feed.getUid())) {
            feedId = feed.getUid();
        }
        return feedId;
    }

    /**
     * Null when the feed or its user is missing; otherwise the user's uid as stored, which may
     * itself be null or empty.
     */
    public static String getUserUid(FeedBried feed) {
        String userId = null;
        if (feed != null) {
            UserBrief user = feed.getUser();
            if (user != null) {
                userId = user.getUid();
            }
        }
        return userId;
    }

    @Override
    public void onRequestStart(int presenterId, Disposable disposable) {
        // Follow requests skip the base handling only while a view is attached; with no view they
        // fall through to super. Vote and report requests always skip it, and any other id, such
        // as relation, share or privacy, reaches super.
        if (followPresenter != null && presenterId == followPresenter.getPresenterId()) {
            if (mView != null) {
                return;
            }
        }

        if (votePresenter != null && presenterId == votePresenter.getPresenterId()) {
            return;
        }

        if (reportPresenter != null && presenterId == reportPresenter.getPresenterId()) {
            return;
        }

        super.onRequestStart(presenterId, disposable);
    }

    @Override
    public void onRequestError(int presenterId, String errorMessage) {
        // A failed follow request also switches the view to its empty state, and every error still
        // goes on to super.
        if (followPresenter != null && presenterId == followPresenter.getPresenterId()) {
            if (mView != null) {
                mView.showEmpty();
            }
        }

        super.onRequestError(presenterId, errorMessage);
    }

    @Override
    public void showFeed(Feed feed) {
        if (mView != null) {
            mView.showFeed(feed);
        }
    }

    @Override
    public void showFeedPage(NextPageBean<FeedBried> pageBean) {
        if (mView != null) {
            mView.showFeedPage(pageBean);
        }
    }

    @Override
    public void showErrorMessage(String errorMsg) {
        if (mView != null) {
            mView.showEmptyMessage(errorMsg);
        }
    }

    @Override
    public void onSelectUser(String userId, int position) {
        if (mView != null) {
            mView.showBlackAddState(userId, position);
        }
    }

    /**
     * Reached through FeedVoteView, so privacy results from privacyPresenter arrive here and are
     * passed on unchanged.
     */
    @Override
    public void updateVoteCount(String feedId, int position, int voteCount) {
        if (mView != null) {
            mView.updateVoteCount(feedId, position, voteCount);
        }
    }

    @Override
    public void attachView(@NonNull BaseView view) {
        // The base view is attached first. The six sub-presenters then get this presenter as their
        // view, so their callbacks return to the methods of this class.
        super.attachView(view);
        followPresenter.attachView(this);
        votePresenter.attachView(this);
        reportPresenter.attachView(this);
        relationPresenter.attachView(this);
        sharePresenter.attachView(this);
		privacyPresenter.attachView(this);
    }

    @Override
    public void onDeselectUser(String userId, int position) {
        if (mView != null) {
            mView.showRetroactionState(userId, position);
        }
    }

    public void updateRelationship(FeedBried feed) {
        if (feed == null) {
            return;
        }

        // A feed whose relationship is RELATIONSHIP_BLACK sends an unfollow request for its
        // author; any other relationship sends follow. The uid is null if the feed has no user.
        if (feed.getRelationship() == Feed.RELATIONSHIP_BLACK) {
            relationPresenter.unfollow(getUserUid(feed));
        } else {
            relationPresenter.follow(getUserUid(feed));
        }
    }

    @Override
    public void onFollowed(String userId, int position) {
        if (mView != null) {
            mView.showAttentionState(userId, position);
        }
    }

    @Override
    public void onUnfollowed(String userId, int position) {
        if (mView != null) {
            mView.showCommentState(userId, position);
        }
    }

    @Override
    public void onLikeResult(String feedId, int voteCount) {
        // Vote results are ignored when no session user exists, even while a view is attached.
        if (SessionManager.getCurrentUser() == null) {
            return;
        }

        if (mView != null) {
            mView.showLikeState(feedId, voteCount);
        }
    }

    @Override
    public void onShareResult(String content, int voteCount) {
        // Dropped for null content or when there is no session user; otherwise the content and
        // count are shown as share state.
        if (content == null) {
            return;
        }

        if (SessionManager.getCurrentUser() == null) {
            return;
        }

        if (mView != null) {
            mView.showShareState(content, voteCount);
        }
    }

    @Override
    public void onCommentResult(String feedId, int voteCount) {
        // Same guards as onShareResult, keyed on the feed id; the result is shown through
        // showFollowState.
        if (feedId == null) {
            return;
        }

        if (SessionManager.getCurrentUser() == null) {
            return;
        }

        if (mView != null) {
            mView.showFollowState(feedId, voteCount);
        }
    }

	/**
	 * Relationship 5 is the blacklisted author: the request takes them off the list, any other
	 * value puts them on it.
	 */
	public void requestBlack(FeedBried feed) {
		if (feed == null) {
			return;
		}
		if (feed.getRelationship() == Feed.RELATIONSHIP_BLACK) {
			relationPresenter.unblock(getUserUid(feed));
		} else {
			relationPresenter.block(getUserUid(feed));
		}
	}

	/**
	 * Package-private, so the members injector in this package can assign it.
	 */
	@Inject
	FeedPrivacyPresenter privacyPresenter;
	public void requestPrivacy(FeedBried feed){
		if (feed == null){
			return;
		}
		// Toggles between two privacy values: a feed at 1 is sent 2, and a feed at any other
		// value, e.g. 2 or 0, is sent 1. The result returns through the RxBus event to
		// updateVoteCount, not as a return value.
		int privacy = 1;
		if (feed.getPrivacy() == 1){
			privacy = 2;
			privacyPresenter.loadFeedPrivacy(getFeedUid(feed), privacy);
		} else {
			privacyPresenter.loadFeedPrivacy(getFeedUid(feed), 1);
		}
	}
}
