/*
 * Settings screen contract: display a SettingInfo, show a nullable message, and hide loading.
 */
package com.belrerex.wemeet.setting.ui.view

import com.belrerex.wemeet.basecomm.mvp.BaseView
import com.belrerex.wemeet.setting.bean.SettingInfo

interface SettingView : BaseView {

    fun showSettingInfo(settingInfo: SettingInfo)

    fun showMessage(message: String?)

    fun hideLoading()
}
