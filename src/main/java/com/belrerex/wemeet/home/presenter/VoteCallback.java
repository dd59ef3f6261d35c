/*
 * Finishes a vote request for VotePresenter. Success or failure reopens its canVote gate, and a
 * successful Vote is broadcast on RxBus together with the text given at construction.
 */
package com.belrerex.wemeet.home.presenter;

import com.belrerex.wemeet.basecomm.callback.BaseCallback;
import com.belrerex.wemeet.basecomm.callback.RequestListener;
import com.belrerex.wemeet.basecomm.entity.Vote;
import com.belrerex.wemeet.basecomm.model.VoteHolder;
import com.belrerex.wemeet.comm.bus.RxBus;

public final class VoteCallback extends BaseCallback {
    final VotePresenter presenter;
    final String text;
    
    public VoteCallback(final VotePresenter presenter, RequestListener listener, final String text) {
    	super(listener);
    	this.presenter = presenter;
    	this.text = text;
    }
    
    @Override
    public void onResponse(Object obj) {
        Vote vote = (Vote)obj;
        // The gate reopens before the event is posted, so a subscriber that reacts to it can
        // already start the next vote.
        presenter.canVote = true;
        RxBus.getInstance().post(new VoteHolder(text, vote));
    }

    @Override
    public void onRequestError(String errorMsg) {
        super.onRequestError(errorMsg);
        presenter.canVote = true;
    }
}
