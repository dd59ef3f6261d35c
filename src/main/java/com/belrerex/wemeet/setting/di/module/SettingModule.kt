/*
 * Supplies the setting feature's network layer: Retrofit builds the SettingApi proxy, and
 * SettingServiceImpl wraps it. Both are PerApp-scoped, so one component shares a single instance
 * of each.
 */
package com.belrerex.wemeet.setting.di.module

import com.belrerex.wemeet.basecomm.di.scope.PerApp
import com.belrerex.wemeet.setting.model.SettingService
import com.belrerex.wemeet.setting.repository.SettingApi
import com.belrerex.wemeet.setting.service.impl.SettingServiceImpl
import dagger.Module
import dagger.Provides
import javax.inject.Named
import retrofit2.Retrofit

@Module
class SettingModule {
    @PerApp
    @Provides
    fun provideSettingService(settingApi: SettingApi): SettingService {
        return SettingServiceImpl(settingApi)
    }

    @PerApp
    @Provides
    fun provideSettingApi(@Named("base_host") retrofit: Retrofit): SettingApi {
        return retrofit.create(SettingApi::class.java)
    }
}
