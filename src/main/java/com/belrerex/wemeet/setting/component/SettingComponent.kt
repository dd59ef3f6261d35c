/*
 * Declares the app-scoped setting component, which builds SettingModule's bindings on top of
 * AppComponent's.
 */
package com.belrerex.wemeet.setting.component

import com.belrerex.wemeet.basecomm.di.component.AppComponent
import com.belrerex.wemeet.basecomm.di.module.ActivityModule
import com.belrerex.wemeet.basecomm.di.scope.PerApp
import com.belrerex.wemeet.setting.di.module.SettingModule
import dagger.Component

@PerApp
@Component(modules = arrayOf(SettingModule::class), dependencies = arrayOf(AppComponent::class))
interface SettingComponent {
    /**
     * Each call yields a new per-activity subcomponent that shares this component's PerApp
     * instances.
     */
    fun createSubcomponent(activityModule: ActivityModule): SettingSubcomponent
}
