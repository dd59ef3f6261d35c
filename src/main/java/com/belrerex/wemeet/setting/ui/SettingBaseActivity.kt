/*
 * Base for the setting screens: right after the parent onCreate, it injects each subclass with a
 * subcomponent built from the base activity's activityComponent.
 */
package com.belrerex.wemeet.setting.ui

import android.os.Bundle
import com.belrerex.wemeet.basecomm.mvp.BaseMVPActivity
import com.belrerex.wemeet.setting.SettingComponentProvider
import com.belrerex.wemeet.setting.component.SettingSubcomponent

abstract class SettingBaseActivity : BaseMVPActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectComponent(SettingComponentProvider.getComponent()
                .createSubcomponent(activityComponent))
    }

    /**
     * Called inside super.onCreate, before the subclass's own onCreate body continues, so injected
     * fields are ready once super.onCreate returns.
     */
    protected abstract fun injectComponent(settingActivityComponent: SettingSubcomponent)
}
