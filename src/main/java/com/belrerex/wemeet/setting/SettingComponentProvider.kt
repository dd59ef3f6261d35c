/*
 * Builds the setting feature's Dagger component once, on first request, from the app-wide
 * component, and returns that same instance to every later caller.
 */
package com.belrerex.wemeet.setting

import com.belrerex.wemeet.basecomm.BaseApplication
import com.belrerex.wemeet.MainApplication
import com.belrerex.wemeet.setting.component.DaggerSettingComponent
import com.belrerex.wemeet.setting.component.SettingComponent
import com.belrerex.wemeet.setting.di.module.SettingModule

object SettingComponentProvider {
    @Volatile private var component: SettingComponent? = null
    @JvmStatic
    fun getComponent(): SettingComponent {
        // The volatile field and the second check under the lock stop concurrent first callers
        // from building two components.
        if(component == null) {
            synchronized(SettingComponentProvider::class.java) {
                if(component == null) {
                    // Requires the running application to be a MainApplication, or the cast
                    // throws.
                    component = DaggerSettingComponent.builder().setAppDependency((BaseApplication.getInstance() as MainApplication).appComponent)
                            .setSettingModule(SettingModule())
                            .build()
                }
            }
        }
        return component!!
    }
}
