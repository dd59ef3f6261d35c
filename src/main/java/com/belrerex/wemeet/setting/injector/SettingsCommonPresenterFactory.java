/*
 * Creates SettingPresenter instances. It builds each one from a SettingService taken from its
 * provider, then runs a MembersInjector on it before returning it.
 */
package com.belrerex.wemeet.setting.injector;

import com.belrerex.wemeet.setting.model.SettingService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * 设置模块中{@link SettingPresenter}的工厂
 */
public final class SettingsCommonPresenterFactory implements Factory<SettingPresenter> {
    private static final boolean assertionsOff = true;
    /**
     * 注入Presenter的MemberInjector
     */
    private final MembersInjector<SettingPresenter> commonPresenterMembersInjector;

    /**
     * 构造Presenter所需的SettingService
     */
    private final Provider<SettingService> settingRepositoryProvider;

    private SettingsCommonPresenterFactory(MembersInjector<SettingPresenter> commonPresenterMembersInjector,
                                           Provider<SettingService> settingRepositoryProvider) {
        if (!assertionsOff && commonPresenterMembersInjector == null) {
            throw new AssertionError();
        }
        this.commonPresenterMembersInjector = commonPresenterMembersInjector;
        if (!assertionsOff && settingRepositoryProvider == null) {
            throw new AssertionError();
        }
        this.settingRepositoryProvider = settingRepositoryProvider;
    }

    @Override
    public SettingPresenter get() {
        // Each call constructs a new SettingPresenter, so no presenter is reused. The
        // SettingService comes from the provider, which in the component always returns the same
        // memoized service. MembersInjectors.injectMembers returns the object it just injected.
        return MembersInjectors.injectMembers(
                this.commonPresenterMembersInjector,
                new SettingPresenter(this.settingRepositoryProvider.get()));
    }

    /**
     * Stores both arguments without calling either, so a SettingService is first requested when
     * get() runs.
     */
    public static Factory<SettingPresenter> create(MembersInjector<SettingPresenter> commonPresenterMembersInjector,
                                                  Provider<SettingService> settingRepositoryProvider) {
        return new SettingsCommonPresenterFactory(commonPresenterMembersInjector, settingRepositoryProvider);
    }
}
