/*
 * Completes a VotePresenter after construction by passing the stored Provider<Context> to
 * PresenterInjector.injectContext; it sets no other member.
 */
package com.belrerex.wemeet.home.presenter;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VotePresenterMembersInjector implements MembersInjector<VotePresenter> {
    private final Provider<Context> contextProvider;

    private VotePresenterMembersInjector(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public void injectMembers(VotePresenter instance) {
        // A null target fails at once with NullPointerException.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            PresenterInjector.injectContext(instance, contextProvider);
        }
    }

    /**
     * Static factory that hides the private constructor; one injector serves any number of
     * presenters.
     */
    public static MembersInjector<VotePresenter> create(Provider<Context> contextProvider) {
        return new VotePresenterMembersInjector(contextProvider);
    }
}
