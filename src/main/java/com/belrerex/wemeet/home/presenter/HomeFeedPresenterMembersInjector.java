/*
 * Fills every injectable member of a HomeFeedPresenter from its own Provider: first the context
 * through PresenterInjector, then the named feed source and options, then the six sub-presenters.
 * Each injectMembers call asks each provider for one value, so the providers' bindings decide
 * whether instances are shared. HomeFeedPresenter.attachView uses all sub-presenters without
 * checks, so this injection has to finish before the view is attached.
 */
package com.belrerex.wemeet.home.presenter;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.MvpPresenter;
import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;
import com.belrerex.wemeet.basecomm.mvp.presenter.base.RelationPresenter;

import dagger.MembersInjector;

import java.util.Map;

import javax.inject.Provider;

public final class HomeFeedPresenterMembersInjector implements MembersInjector<HomeFeedPresenter> {
    private final Provider<Context> contextProvider;
    private final Provider<String> feedFromProvider;
    private final Provider<Map<String, String>> feedOptionsProvider;
    private final Provider<FeedPagePresenter> followPresenterProvider;
    private final Provider<VotePresenter> votePresenterProvider;
    private final Provider<MvpPresenter> reportPresenterProvider;
    /**
     * The wildcard accepts a provider of any RelationPresenter subtype; the value it yields is
     * stored in the field typed RelationPresenter.
     */
    private final Provider<? extends RelationPresenter> relationPresenterProvider;
    private final Provider<EventPresenter> sharePresenterProvider;
    private final Provider<FeedPrivacyPresenter> privacyPresenterProvider;

    private HomeFeedPresenterMembersInjector(Provider<Context> contextProvider, Provider<String> feedFromProvider, Provider<Map<String, String>> feedOptionsProvider, Provider<FeedPagePresenter> followPresenterProvider, Provider<VotePresenter> votePresenterProvider, Provider<MvpPresenter> reportPresenterProvider, Provider<? extends RelationPresenter> relationPresenterProvider, Provider<EventPresenter> sharePresenterProvider, Provider<FeedPrivacyPresenter> privacyPresenterProvider) {
        this.contextProvider = contextProvider;
        this.feedFromProvider = feedFromProvider;
        this.feedOptionsProvider = feedOptionsProvider;
        this.followPresenterProvider = followPresenterProvider;
        this.votePresenterProvider = votePresenterProvider;
        this.reportPresenterProvider = reportPresenterProvider;
        this.relationPresenterProvider = relationPresenterProvider;
        this.sharePresenterProvider = sharePresenterProvider;
        this.privacyPresenterProvider = privacyPresenterProvider;
    }

    @Override
    public void injectMembers(HomeFeedPresenter instance) {
        // A null target is rejected with NullPointerException before any provider is consulted.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The context goes first, through the same helper the other presenter injectors use,
            // before the plain field assignments.
            PresenterInjector.injectContext(instance, contextProvider);
            instance.feedFrom = feedFromProvider.get();
            instance.feedOptions = feedOptionsProvider.get();
            instance.followPresenter = followPresenterProvider.get();
            instance.votePresenter = votePresenterProvider.get();
            instance.reportPresenter = reportPresenterProvider.get();
            instance.relationPresenter = relationPresenterProvider.get();
            instance.sharePresenter = sharePresenterProvider.get();
            // This assignment compiles only because the injector shares HomeFeedPresenter's
            // package, since privacyPresenter is package-private.
            instance.privacyPresenter = privacyPresenterProvider.get();
        }
    }


    /**
     * Static factory whose arguments keep the constructor's order and are passed through
     * unchanged.
     */
    public static MembersInjector<HomeFeedPresenter> create(Provider<Context> contextProvider, Provider<String> feedFromProvider, Provider<Map<String, String>> feedOptionsProvider, Provider<FeedPagePresenter> followPresenterProvider, Provider<VotePresenter> votePresenterProvider, Provider<MvpPresenter> reportPresenterProvider, Provider<? extends RelationPresenter> relationPresenterProvider, Provider<EventPresenter> sharePresenterProvider, Provider<FeedPrivacyPresenter> privacyPresenterProvider) {
        return new HomeFeedPresenterMembersInjector(contextProvider, feedFromProvider, feedOptionsProvider, followPresenterProvider, votePresenterProvider, reportPresenterProvider, relationPresenterProvider, sharePresenterProvider, privacyPresenterProvider);
    }
}
