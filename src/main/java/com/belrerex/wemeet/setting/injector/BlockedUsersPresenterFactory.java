/*
 * Creates LogoutPresenter instances in two steps. It first constructs one from a SettingService
 * taken from its provider, then passes it through a MembersInjector that fills its remaining
 * members.
 */
package com.belrerex.wemeet.setting.injector;

import com.belrerex.wemeet.setting.model.SettingService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * 设置模块中{@link LogoutPresenter}的工厂
 */
public final class BlockedUsersPresenterFactory implements Factory<LogoutPresenter> {
    private static final boolean assertionsOff = true;
    /**
     * 注入Presenter的MemberInjector
     */
    private final MembersInjector<LogoutPresenter> blockedUsersPresenterMembersInjector;

    /**
     * 构造Presenter所需的SettingService
     */
    private final Provider<SettingService> settingRepositoryProvider;

    private BlockedUsersPresenterFactory(MembersInjector<LogoutPresenter> blockedUsersPresenterMembersInjector,
                                         Provider<SettingService> settingRepositoryProvider) {
        if (!assertionsOff && blockedUsersPresenterMembersInjector == null) {
            throw new AssertionError();
        }
        this.blockedUsersPresenterMembersInjector = blockedUsersPresenterMembersInjector;
        if (!assertionsOff && settingRepositoryProvider == null) {
            throw new AssertionError();
        }
        this.settingRepositoryProvider = settingRepositoryProvider;
    }

    @Override
    public LogoutPresenter get() {
        // A new LogoutPresenter is made on every call, so presenters are never reused; only the
        // SettingService behind them may be shared. MembersInjectors.injectMembers runs the
        // injector on the new object and returns that same object.
        return MembersInjectors.injectMembers(
                this.blockedUsersPresenterMembersInjector,
                new LogoutPresenter(this.settingRepositoryProvider.get()));
    }

    /**
     * Only stores both arguments, so neither the injector nor the provider is used until get()
     * runs.
     */
    public static Factory<LogoutPresenter> create(MembersInjector<LogoutPresenter> blockedUsersPresenterMembersInjector,
                                                 Provider<SettingService> settingRepositoryProvider) {
        return new BlockedUsersPresenterFactory(blockedUsersPresenterMembersInjector, settingRepositoryProvider);
    }
}
