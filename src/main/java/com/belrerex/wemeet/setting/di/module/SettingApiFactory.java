/*
 * Builds a SettingApi on demand by taking a Retrofit from its provider and passing it to
 * SettingModule.provideSettingApi; the component wraps this factory in DoubleCheck, so the result
 * is kept.
 */
package com.belrerex.wemeet.setting.di.module;

import com.belrerex.wemeet.setting.repository.SettingApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SettingApiFactory implements Factory<SettingApi> {
    private static final boolean assertionsOff = true;

    private final SettingModule settingModule;
    private final Provider<Retrofit> retrofitProvider;

    private SettingApiFactory(SettingModule settingModule, Provider<Retrofit> retrofitProvider) {
        if (!assertionsOff && settingModule == null) {
            throw new AssertionError();
        }
        this.settingModule = settingModule;
        if (!assertionsOff && retrofitProvider == null) {
            throw new AssertionError();
        }
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public SettingApi get() {
        // Each call fetches Retrofit again and runs the module method anew, and a null SettingApi
        // becomes a NullPointerException carrying this message.
        return Preconditions.checkNotNull(
                this.settingModule.provideSettingApi(this.retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SettingApi> create(SettingModule settingModule, Provider<Retrofit> retrofitProvider) {
        return new SettingApiFactory(settingModule, retrofitProvider);
    }
}
