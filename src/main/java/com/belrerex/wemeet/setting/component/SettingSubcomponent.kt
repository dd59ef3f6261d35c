/*
 * Per-activity subcomponent made by SettingComponent with an ActivityModule; its inject methods
 * fill the injected fields of the three setting screens from both parent and activity bindings.
 */
package com.belrerex.wemeet.setting.component

import com.belrerex.wemeet.basecomm.di.module.ActivityModule
import com.belrerex.wemeet.basecomm.di.scope.PerActivity
import com.belrerex.wemeet.setting.ui.BlockedUsersActivity
import com.belrerex.wemeet.setting.ui.FeedBackActivity
import com.belrerex.wemeet.setting.ui.SettingActivity
import dagger.Subcomponent

@PerActivity
@Subcomponent(modules = arrayOf(ActivityModule::class))
interface SettingSubcomponent {
    fun inject(target: SettingActivity)

    fun inject(target: BlockedUsersActivity)

    fun inject(target: FeedBackActivity)
}
