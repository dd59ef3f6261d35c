/*
 * Presenter that fetches the blocked-user list page by page through the injected SettingService
 * and hands each page to a BlockedUsersView. Between calls it keeps the offset from the latest
 * reply in pageNumber.
 */
package com.belrerex.wemeet.setting.injector

import com.belrerex.wemeet.basecomm.callback.BaseCallback
import com.belrerex.wemeet.basecomm.entity.BasePageBean
import com.belrerex.wemeet.basecomm.entity.UserBrief
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter
import com.belrerex.wemeet.setting.model.SettingService
import com.belrerex.wemeet.setting.ui.view.BlockedUsersView
import javax.inject.Inject

class BlackUserPresenter @Inject
constructor(mSettingInteractor: SettingService) : BasePresenter<BlockedUsersView>() {


    private val interactor: SettingService

    // Every request passes 20 as the page size.
    private val pageSize = 20
    // Starts at 0 and is overwritten only when a reply arrives, so a failed request leaves the
    // previous offset in place.
    var pageNumber: Int = 0


    init {
        this.interactor = mSettingInteractor
    }

    fun loadPage(page: Int) {
        interactor.getBlockedUsers(page, pageSize, object : BaseCallback<BasePageBean<UserBrief>>(this) {
            override fun onResponse(data: BasePageBean<UserBrief>) {
                // the reply's offset is where the next page starts
                pageNumber = data.offset
                // If no view is attached, the page is dropped, but pageNumber has already been
                // updated.
                mView?.showBlockedUsers(data)
            }
        })
    }


    override fun onCreate() {

    }
}
