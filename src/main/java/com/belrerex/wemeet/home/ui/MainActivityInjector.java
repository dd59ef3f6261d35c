/*
 * Field injector for MainActivity. It keeps one Provider for each of six presenters, and when
 * injectMembers is called it asks every provider for a value and writes it into the matching
 * activity field. The only way to build one is the static create factory, which passes the
 * providers straight to the private constructor. The presenters come from the user, message,
 * upgrade and feed-publishing packages, so this injector is where those packages' dependencies
 * meet the main screen.
 */
package com.belrerex.wemeet.home.ui;

import com.belrerex.wemeet.basecomm.mvp.base.UpgradePresenter;
import com.belrerex.wemeet.home.presenter.FeedPublishPresenter;
import com.belrerex.wemeet.message.presenter.impl.ChannelUnreadPresenter;
import com.belrerex.wemeet.message.presenter.impl.SystemMessageCountPresenter;
import com.belrerex.wemeet.user.presenter.LoginPresenter;
import com.belrerex.wemeet.user.presenter.UserInfoPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements the raw MembersInjector, so the argument arrives as Object and is cast, and a
 * non-MainActivity argument throws ClassCastException before any field is touched.
 */
public final class MainActivityInjector implements MembersInjector {
    private final Provider<UserInfoPresenter> userInfoPresenterProvider;
    private final Provider<SystemMessageCountPresenter> systemMessageCountPresenterProvider;
    private final Provider<ChannelUnreadPresenter> channelUnreadPresenterProvider;
    private final Provider<UpgradePresenter> upgradePresenterProvider;
    private final Provider<FeedPublishPresenter> feedPublishPresenterProvider;
    private final Provider<LoginPresenter> loginPresenterProvider;

    private MainActivityInjector(Provider<UserInfoPresenter> userInfoPresenterProvider, Provider<SystemMessageCountPresenter> systemMessageCountPresenterProvider, Provider<ChannelUnreadPresenter> channelUnreadPresenterProvider, Provider<UpgradePresenter> upgradePresenterProvider, Provider<FeedPublishPresenter> feedPublishPresenterProvider, Provider<LoginPresenter> loginPresenterProvider) {
        this.userInfoPresenterProvider = userInfoPresenterProvider;
        this.systemMessageCountPresenterProvider = systemMessageCountPresenterProvider;
        this.channelUnreadPresenterProvider = channelUnreadPresenterProvider;
        this.upgradePresenterProvider = upgradePresenterProvider;
        this.feedPublishPresenterProvider = feedPublishPresenterProvider;
        this.loginPresenterProvider = loginPresenterProvider;
    }

    /**
     * The typed return lets callers use the result as MembersInjector<MainActivity> without a
     * cast, and one instance can inject any number of activities with the same providers.
     */
    public static MembersInjector<MainActivity> create(Provider<UserInfoPresenter> userInfoPresenterProvider, Provider<SystemMessageCountPresenter> systemMessageCountPresenterProvider, Provider<ChannelUnreadPresenter> channelUnreadPresenterProvider, Provider<UpgradePresenter> upgradePresenterProvider, Provider<FeedPublishPresenter> feedPublishPresenterProvider, Provider<LoginPresenter> loginPresenterProvider) {
        return new MainActivityInjector(userInfoPresenterProvider, systemMessageCountPresenterProvider, channelUnreadPresenterProvider, upgradePresenterProvider, feedPublishPresenterProvider, loginPresenterProvider);
    }

    @Override
    public final void injectMembers(Object obj) {
        MainActivity mainActivity = (MainActivity) obj;
        // A cast of null succeeds, so this check is what turns a null target into a
        // NullPointerException with a readable message instead of a failure at the first field
        // write.
        if (mainActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Every injection calls each provider's get in field order. If one provider throws, the
        // fields before it are already assigned and the later ones keep their earlier values.
        mainActivity.userInfoPresenter = this.userInfoPresenterProvider.get();
        mainActivity.systemMessageCountPresenter = this.systemMessageCountPresenterProvider.get();
        mainActivity.channelUnreadPresenter = this.channelUnreadPresenterProvider.get();
        mainActivity.upgradePresenter = this.upgradePresenterProvider.get();
        mainActivity.feedPublishPresenter = this.feedPublishPresenterProvider.get();
        mainActivity.loginPresenter = this.loginPresenterProvider.get();
    }
}
