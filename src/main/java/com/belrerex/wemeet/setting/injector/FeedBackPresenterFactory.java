/*
 * Creates FeedbackPresenter instances. It constructs each one from a SettingService taken from its
 * provider, then runs a MembersInjector on it before handing it back.
 */
package com.belrerex.wemeet.setting.injector;

import com.belrerex.wemeet.setting.model.SettingService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * 设置模块中{@link FeedbackPresenter}的工厂
 */
public final class FeedBackPresenterFactory implements Factory<FeedbackPresenter> {
    private static final boolean assertionsOff = true;
    /**
     * 注入Presenter的MemberInjector
     */
    private final MembersInjector<FeedbackPresenter> feedBackPresenterMembersInjector;

    /**
     * 构造Presenter所需的SettingService
     */
    private final Provider<SettingService> settingRepositoryProvider;


    private FeedBackPresenterFactory(MembersInjector<FeedbackPresenter> feedBackPresenterMembersInjector,
                                  Provider<SettingService> settingRepositoryProvider) {
        if (!assertionsOff && feedBackPresenterMembersInjector == null) {
            throw new AssertionError();
        }
        this.feedBackPresenterMembersInjector = feedBackPresenterMembersInjector;
        if (!assertionsOff && settingRepositoryProvider == null) {
            throw new AssertionError();
        }
        this.settingRepositoryProvider = settingRepositoryProvider;
    }

    @Override
    public FeedbackPresenter get() {
        // Every call yields a new presenter, while the SettingService it wraps comes from whatever
        // the provider returns, which in the component is one shared service.
        // MembersInjectors.injectMembers returns the same object it injected.
        return MembersInjectors.injectMembers(
                this.feedBackPresenterMembersInjector, new FeedbackPresenter(this.settingRepositoryProvider.get()));
    }

    /**
     * Stores both arguments without calling them, so no SettingService is requested until get().
     */
    public static Factory<FeedbackPresenter> create(MembersInjector<FeedbackPresenter> feedBackPresenterMembersInjector,
                                                 Provider<SettingService> settingsCommonRepositoryProvider) {
        return new FeedBackPresenterFactory(feedBackPresenterMembersInjector, settingsCommonRepositoryProvider);
    }
}
