/*
 * Presenter for the settings screen: it saves settings to the server, reports the local cache
 * size, and supplies callbacks and consumers for showing settings and clearing the cache.
 * saveSettings goes through HttpRequestHelper's io-to-main transformer, only logs success and
 * forwards network errors to onRequestError. loadCachedSize wraps CacheSizeSource in an Observable
 * and shows the formatted size, replacing any error text with a fixed string. The nested objects
 * are singletons with no presenter state, while the inner classes use their presenter's mView and
 * onRequestError.
 */
package com.belrerex.wemeet.setting.injector

import com.orhanobut.logger.Logger
import com.belrerex.wemeet.basecomm.callback.BaseCallback
import com.belrerex.wemeet.basecomm.callback.RequestListener
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter
import com.belrerex.wemeet.basecomm.throwable.NetworkThrowableConsumer
import com.belrerex.wemeet.basecomm.utils.FileUtils
import com.belrerex.wemeet.basecomm.utils.HttpRequestHelper
import com.belrerex.wemeet.comm.BaseApplication
import com.belrerex.wemeet.setting.R
import com.belrerex.wemeet.setting.bean.SettingInfo
import com.belrerex.wemeet.setting.model.SettingService
import com.belrerex.wemeet.setting.ui.view.SettingView
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import javax.inject.Inject

class SettingPresenter @Inject
constructor(mSettingInteractor: SettingService) : BasePresenter<SettingView>() {

    val interactor: SettingService

    fun saveSettings(info: SettingInfo) {

        interactor.updateSettings(info)
                .compose(HttpRequestHelper.ioToMainTransformer())
                .subscribe(SaveSettingConsumer, object : NetworkThrowableConsumer() {
                    override fun showError(message: String) {
                        onRequestError(message)
                    }

                })
    }

    fun loadCachedSize() {
        HttpRequestHelper.subscribeWithCallback(
                Observable.create(CacheSizeSource)
                , object : BaseCallback<Long>(this) {
            // A null result shows nothing; otherwise FileUtils formats the Long size before
            // display.
            override fun onResponse(data: Long?) {
                data?.run {mView?.showMessage(FileUtils.formatFileSize(this)) }
            }

            // The incoming error text is discarded and the read_cache_failed string is passed up
            // instead.
            override fun onRequestError(error: String) {
                super.onRequestError(BaseApplication.getInstance().getString(R.string.read_cache_failed))
            }

            // Overridden without calling super, so the base start and finish handling is skipped
            // for this read.
            override fun onRequestStart(disposable: Disposable) {

            }

            override fun onFinish() {

            }
        })
    }

    // On finish the base handling runs first, then the view's loading indicator is hidden; a
    // successful Boolean result is ignored.
    inner class ClearCacheCallback(listener: RequestListener) : BaseCallback<Boolean>(listener) {

        override fun onFinish() {
            super.onFinish()
            mView?.hideLoading()
        }

        override fun onResponse(data: Boolean?) {

        }

        /**
         * The original error message is replaced by the clear_failed string.
         */
        override fun onRequestError(error: String) {
            super.onRequestError(BaseApplication.getInstance().getString(R.string.clear_failed))
        }
    }


    override fun onCreate() {

    }


    init {
        this.interactor = mSettingInteractor
    }

    /**
     * 读取本地缓存的大小
     */
    private object CacheSizeSource : ObservableOnSubscribe<Long> {
        /**
         * Emits one value and then completes; if getCacheSize throws, Observable.create delivers
         * it to the subscriber as onError.
         */
        override fun subscribe(emitter: ObservableEmitter<Long>) {
            emitter.onNext(FileUtils.getCacheSize())
            emitter.onComplete()
        }


    }

    // Shows loaded settings on the view and does nothing if no view is attached.
    inner class SettingInfoConsumer : Consumer<SettingInfo> {

        override fun accept(data: SettingInfo) {
            mView?.showSettingInfo(data)
        }
    }

    /**
     * 清理缓存
     */
    object CacheClearer : Consumer<Any> {
        /**
         * Ignores the item it receives; each emission triggers one cache clear.
         */
        override fun accept(o: Any) {
            FileUtils.clearCache()
        }
    }

    /**
     * 保存设置的消费者
     */
    private object SaveSettingConsumer : Consumer<SettingInfo> {
        override fun accept(info: SettingInfo) {
            Logger.d("setting save to server success!")
        }
    }

    // Does the same forwarding as the anonymous consumer in saveSettings, but as a named class
    // that can be reused.
    inner class SettingErrorHandler : NetworkThrowableConsumer() {
        override fun showError(message: String) {
            onRequestError(message)
        }
    }

}
