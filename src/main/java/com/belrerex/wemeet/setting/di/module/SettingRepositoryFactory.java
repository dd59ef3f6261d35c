/*
 * Builds a SettingService by taking a SettingApi from its provider and handing it to
 * SettingModule.provideSettingService, which places the service one step after SettingApiFactory
 * in the chain from Retrofit.
 */
package com.belrerex.wemeet.setting.di.module;

import com.belrerex.wemeet.setting.model.SettingService;
import com.belrerex.wemeet.setting.repository.SettingApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingRepositoryFactory implements Factory<SettingService> {
    private static final boolean assertionsOff = true;

    private final SettingModule settingModule;
    private final Provider<SettingApi> settingApiProvider;

    private SettingRepositoryFactory(SettingModule settingModule, Provider<SettingApi> settingApiProvider) {
        if (!assertionsOff && settingModule == null) {
            throw new AssertionError();
        }
        this.settingModule = settingModule;
        if (!assertionsOff && settingApiProvider == null) {
            throw new AssertionError();
        }
        this.settingApiProvider = settingApiProvider;
    }

    public SettingService get() {
        // settingApiProvider.get() runs first. When that provider is the component's DoubleCheck,
        // every service created here shares one SettingApi. A null service from the module is
        // rejected with a NullPointerException.
        return Preconditions.checkNotNull(
                this.settingModule.provideSettingService(settingApiProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SettingService> create(SettingModule settingModule, Provider<SettingApi> settingApiProvider) {
        return new SettingRepositoryFactory(settingModule, settingApiProvider);
    }
}
