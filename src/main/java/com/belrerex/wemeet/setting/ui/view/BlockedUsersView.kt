/*
 * View contract for a screen that is handed a page of blocked users to display.
 */
package com.belrerex.wemeet.setting.ui.view

import com.belrerex.wemeet.basecomm.entity.BasePageBean
import com.belrerex.wemeet.basecomm.entity.UserBrief
import com.belrerex.wemeet.basecomm.mvp.BaseView

interface BlockedUsersView : BaseView {

    fun showBlockedUsers(blocked: BasePageBean<UserBrief>)
}
