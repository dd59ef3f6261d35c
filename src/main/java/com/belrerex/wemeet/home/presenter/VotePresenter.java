/*
 * Sends vote requests for feeds and turns the vote results broadcast on RxBus into calls on its
 * FeedActionView. vote sends a repository request with a VoteCallback and closes the canVote gate.
 * The callback reopens the gate and posts a VoteHolder, which the onCreate subscription receives
 * on the main thread.
 */
package com.belrerex.wemeet.home.presenter;

import com.belrerex.wemeet.basecomm.entity.Vote;
import com.belrerex.wemeet.basecomm.model.VoteHolder;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.comm.bus.RxBus;
import com.belrerex.wemeet.home.feed.FeedRepository;
import com.belrerex.wemeet.home.feed.impl.FeedRepositoryImpl;
import com.belrerex.wemeet.home.ui.feedview.FeedActionView;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public final class VotePresenter extends BasePresenter<FeedActionView> {
    public FeedRepository repository;
    /**
     * Public so VoteCallback can reset it; while it is false, vote returns without sending
     * anything.
     */
    public boolean canVote = true;

    @Inject
    public VotePresenter(FeedRepositoryImpl repo) {
        repository = repo;
    }

    /**
     * One vote request at a time: canVote stays false until VoteCallback answers.
     */
    public void vote(String feedId) {
        if (!canVote) {
            return;
        }
        canVote = false;
        // This presenter is both the owner of the gate and the callback's request listener. The
        // feed id also serves as the text carried back in the VoteHolder.
        addSubscription(repository.voteFeed(feedId, new VoteCallback(this, this, feedId)));
    }

    @Override
    public void onCreate() {
        addSubscription(RxBus.getInstance().subscribe(VoteHolder.class, new Consumer<VoteHolder>() {
            @Override
            public void accept(VoteHolder voteHolder) throws Exception {
                if (mView != null) {
                    Vote vote = voteHolder.vote;
                    // The vote value picks the view method: 1 goes to onLikeResult, -1 to
                    // onShareResult, and any other value, e.g. 0, to onCommentResult, each with
                    // the text and the vote count.
                    if (vote.getVote() == 1) {
                        mView.onLikeResult(voteHolder.text, vote.getVoteCount());
                    } else if (vote.getVote() == -1) {
                        mView.onShareResult(voteHolder.text, vote.getVoteCount());
                    } else {
                        mView.onCommentResult(voteHolder.text, vote.getVoteCount());
                    }
                }
            }
        }, AndroidSchedulers.mainThread()));
    }

}
