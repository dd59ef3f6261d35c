/*
 * Callback that receives the UserBrief of the user whose row action was tapped.
 */
package com.belrerex.wemeet.setting.ui.view

import com.belrerex.wemeet.basecomm.entity.UserBrief

interface UserActionListener {

    fun onUserClick(user: UserBrief)
}
