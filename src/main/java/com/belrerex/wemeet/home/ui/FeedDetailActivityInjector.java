/*
 * Performs field injection for FeedDetailActivity as a Dagger MembersInjector. It holds one
 * Provider per presenter, and on injectMembers it pulls a value from each provider and assigns it
 * to an activity field. Instances come only from the static create factory. Whether each get
 * returns a new presenter or a shared one is decided by the provider, not here.
 */
package com.belrerex.wemeet.home.ui;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector2;
import com.belrerex.wemeet.home.presenter.AttentionPresenter;
import com.belrerex.wemeet.home.presenter.CommentPagePresenter;
import com.belrerex.wemeet.home.presenter.CommentPresenter;
import com.belrerex.wemeet.home.presenter.HomeFeedPresenter;
import com.belrerex.wemeet.user.presenter.LoginPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements the raw MembersInjector type, so injectMembers takes Object and casts it, and any
 * argument that is not a FeedDetailActivity throws ClassCastException.
 */
public final class FeedDetailActivityInjector implements MembersInjector {
    private final Provider<HomeFeedPresenter> homeFeedPresenterProvider;
    private final Provider<CommentPagePresenter> commentPagePresenterProvider;
    private final Provider<CommentPresenter> commentPresenterProvider;
    private final Provider<AttentionPresenter> attentionPresenterProvider;
    private final Provider<PresenterInjector2> presenterInjectorProvider;
    private final Provider<LoginPresenter> loginPresenterProvider;

    private FeedDetailActivityInjector(Provider<HomeFeedPresenter> homeFeedPresenterProvider, Provider<CommentPagePresenter> commentPagePresenterProvider, Provider<CommentPresenter> commentPresenterProvider, Provider<AttentionPresenter> attentionPresenterProvider, Provider<PresenterInjector2> presenterInjectorProvider, Provider<LoginPresenter> loginPresenterProvider) {
        this.homeFeedPresenterProvider = homeFeedPresenterProvider;
        this.commentPagePresenterProvider = commentPagePresenterProvider;
        this.commentPresenterProvider = commentPresenterProvider;
        this.attentionPresenterProvider = attentionPresenterProvider;
        this.presenterInjectorProvider = presenterInjectorProvider;
        this.loginPresenterProvider = loginPresenterProvider;
    }

    /**
     * Returns the injector as MembersInjector<FeedDetailActivity> even though the class implements
     * the raw type, an unchecked conversion the compiler accepts; the providers are kept for the
     * injector's lifetime.
     */
    public static MembersInjector<FeedDetailActivity> create(Provider<HomeFeedPresenter> homeFeedPresenterProvider, Provider<CommentPagePresenter> commentPagePresenterProvider, Provider<CommentPresenter> commentPresenterProvider, Provider<AttentionPresenter> attentionPresenterProvider, Provider<PresenterInjector2> presenterInjectorProvider, Provider<LoginPresenter> loginPresenterProvider) {
        return new FeedDetailActivityInjector(homeFeedPresenterProvider, commentPagePresenterProvider, commentPresenterProvider, attentionPresenterProvider, presenterInjectorProvider, loginPresenterProvider);
    }

    @Override
    public final void injectMembers(Object obj) {
        FeedDetailActivity feedDetailActivity = (FeedDetailActivity) obj;
        // Casting null succeeds, so this check is what turns a null target into a
        // NullPointerException with a clear message.
        if (feedDetailActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        feedDetailActivity.feedPresenter = this.homeFeedPresenterProvider.get();
        feedDetailActivity.commentPagePresenter = this.commentPagePresenterProvider.get();
        feedDetailActivity.commentPresenter = this.commentPresenterProvider.get();
        // Assignments follow the providers, not the field names: feedDetailPresenter receives the
        // AttentionPresenter, reportPresenter the PresenterInjector2 and wifiSdkPresenter the
        // LoginPresenter, so those activity fields must have types that accept these objects.
        feedDetailActivity.feedDetailPresenter = this.attentionPresenterProvider.get();
        feedDetailActivity.reportPresenter = this.presenterInjectorProvider.get();
        feedDetailActivity.wifiSdkPresenter = this.loginPresenterProvider.get();
    }
}
