/*
 * Presenter for sending feedback, driving a LoadingView; it holds only the injected SettingService
 * and a callback class, and no method here starts a request.
 */
package com.belrerex.wemeet.setting.injector

import com.belrerex.wemeet.basecomm.callback.BaseCallback
import com.belrerex.wemeet.basecomm.callback.RequestListener
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter
import com.belrerex.wemeet.setting.model.SettingService
import com.belrerex.wemeet.setting.ui.view.LoadingView
import javax.inject.Inject

class FeedbackPresenter @Inject
constructor(settingInteractor: SettingService) : BasePresenter<LoadingView>() {

    val interactor: SettingService

    init {
        this.interactor = settingInteractor
    }


    // It is an inner class because it reads the outer presenter's mView; a successful reply only
    // asks the view to show loading, and errors are left to BaseCallback.
    inner class FeedbackCallback(listener: RequestListener) : BaseCallback<Any>(listener) {
        override fun onResponse(data: Any) {
               mView?.showLoading()
        }
    }

    override fun onCreate() {

    }
}
