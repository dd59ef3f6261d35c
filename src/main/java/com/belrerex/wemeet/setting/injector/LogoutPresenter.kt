/*
 * Presenter that ends the user's session. LogoutCallback sends both a successful reply and a
 * request error to the same local cleanup, so the app signs out even when the server call fails.
 * The cleanup clears the saved user and token, resets the session, posts a FlagHolder on the bus
 * and tells the view to show its empty state.
 */
package com.belrerex.wemeet.setting.injector

import com.belrerex.wemeet.basecomm.callback.BaseCallback
import com.belrerex.wemeet.basecomm.callback.RequestListener
import com.belrerex.wemeet.basecomm.model.FlagHolder
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter
import com.belrerex.wemeet.basecomm.network.SessionManager
import com.belrerex.wemeet.basecomm.utils.AppSettings
import com.belrerex.wemeet.comm.bus.RxBus
import com.belrerex.wemeet.setting.model.SettingService
import com.belrerex.wemeet.setting.ui.view.EmptyView
import javax.inject.Inject

class LogoutPresenter @Inject
constructor(mSettingInteractor: SettingService) : BasePresenter<EmptyView>() {
    val interactor: SettingService

    init {
        this.interactor = mSettingInteractor
    }


    // The saved user, token and session are cleared before the bus event and the view update.
    private fun onLogoutSuccess() {
        AppSettings.saveUser(null)
        AppSettings.saveLoginToken(null)
        SessionManager.updateSession(null, null)
        RxBus.getInstance().post(FlagHolder(true))
        mView?.showEmpty()
    }


    override fun onCreate() {

    }

    inner class LogoutCallback(listener: RequestListener) : BaseCallback<Any>(listener) {
        override fun onResponse(data: Any) {
            onLogoutSuccess()
        }

        /**
         * super runs first so the base error handling still happens, then the local cleanup runs
         * regardless of the error.
         */
        override fun onRequestError(error: String) {
            super.onRequestError(error)
            onLogoutSuccess()
        }
    }
}
