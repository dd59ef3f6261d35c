/*
 * Creates BlackUserPresenter instances. It builds each one from a SettingService taken from its
 * provider, then passes it through a MembersInjector that fills its remaining members.
 */
package com.belrerex.wemeet.setting.injector;

import com.belrerex.wemeet.setting.model.SettingService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * 设置模块中{@link BlackUserPresenter}的工厂
 */
public final class SettingPresenterFactory implements Factory<BlackUserPresenter> {
    private static final boolean assertionsOff = true;
    /**
     * 注入Presenter的MemberInjector
     */
    private final MembersInjector<BlackUserPresenter> settingPresenterMembersInjector;

    /**
     * 构造Presenter所需的SettingService
     */
    private final Provider<SettingService> settingRepositoryProvider;

    private SettingPresenterFactory(MembersInjector<BlackUserPresenter> settingPresenterMembersInjector,
                                    Provider<SettingService> settingRepositoryProvider) {
        if (!assertionsOff && settingPresenterMembersInjector == null) {
            throw new AssertionError();
        }
        this.settingPresenterMembersInjector = settingPresenterMembersInjector;
        if (!assertionsOff && settingRepositoryProvider == null) {
            throw new AssertionError();
        }
        this.settingRepositoryProvider = settingRepositoryProvider;
    }

    @Override
    public BlackUserPresenter get() {
        // Builds a fresh BlackUserPresenter on every call. The injector runs on that new object,
        // and MembersInjectors.injectMembers returns it unchanged in identity. In the component
        // the SettingService is shared, so presenters differ but their service does not.
        return MembersInjectors.injectMembers(
                this.settingPresenterMembersInjector, new BlackUserPresenter(this.settingRepositoryProvider.get()));
    }

    /**
     * Only stores the injector and provider, so neither is used before the first get().
     */
    public static Factory<BlackUserPresenter> create(MembersInjector<BlackUserPresenter> settingPresenterMembersInjector,
                                                   Provider<SettingService> settingRepositoryProvider) {
        return new SettingPresenterFactory(settingPresenterMembersInjector, settingRepositoryProvider);
    }
}
