/*
 * Implements the setting service over the Retrofit SettingApi, turning each raw response into its
 * payload with HttpResultMapper. Settings reads and writes are mirrored into AppSettings, so the
 * local cache follows the server. getSettings emits the cached copy first, then the server copy.
 */
package com.belrerex.wemeet.setting.service.impl

import com.belrerex.wemeet.basecomm.callback.ResponseCallback
import com.belrerex.wemeet.basecomm.entity.BasePageBean
import com.belrerex.wemeet.basecomm.entity.UserBrief
import com.belrerex.wemeet.basecomm.network.HttpResultMapper
import com.belrerex.wemeet.basecomm.utils.AppSettings
import com.belrerex.wemeet.basecomm.utils.HttpRequestHelper
import com.belrerex.wemeet.setting.bean.SettingInfo
import com.belrerex.wemeet.setting.model.SettingService
import com.belrerex.wemeet.setting.repository.SettingApi
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class SettingServiceImpl(private val mSettingApi: SettingApi) : SettingService {
    override fun getBlockedUsers(offset: Int, limit: Int, callBack: ResponseCallback<BasePageBean<UserBrief>>): Disposable {
        return HttpRequestHelper.subscribeHttp(mSettingApi.getBlackUsers(offset, limit), callBack)
    }

    override fun logout(callBack: ResponseCallback<Any>): Disposable {
        // The reply carries no data: the empty result is handed on as Unit, not as null.
        return HttpRequestHelper.subscribeWithCallback(mSettingApi.logout().map { HttpResultMapper<Void>().apply(it) ?: Unit }, callBack)
    }

    override fun getSettings(): Observable<SettingInfo> {
        // Observable.create runs this block on each subscription, so AppSettings is read then, not
        // when getSettings is called.
        val local = Observable.create<SettingInfo> { emitter ->
            val settingInfo = SettingInfo()
            settingInfo.commentFriendOnly = AppSettings.getCommentFriendOnly()
            settingInfo.feedsSameCityHide = AppSettings.getFeedsSameCityHide()
            settingInfo.chatFriendOnly = AppSettings.getChatFriendOnly()
            emitter.onNext(settingInfo)
            emitter.onComplete()
        }
        // a failed request yields a -1 placeholder that the filter below drops
        val remote = mSettingApi.getSettings()
                .map(HttpResultMapper())
                .doOnNext { result ->
                    AppSettings.setCommentFriendOnly(result.commentFriendOnly)
                    AppSettings.setChatFriendOnly(result.chatFriendOnly)
                    AppSettings.setFeedsSameCityHide(result.feedsSameCityHide)
                }
                .onErrorReturn {
                    // Replacing the error keeps the stream from failing after the cached value was
                    // already emitted.
                    SettingInfo().apply {
                        chatFriendOnly = -1
                        feedsSameCityHide = -1
                        commentFriendOnly = -1
                    }
                }
        // concatWith subscribes to remote only after local completes, so a subscriber gets the
        // cached value, then the server value on success. On a network error it gets only the
        // cached SettingInfo, then onComplete.
        return local.concatWith(remote).filter { settingInfo -> settingInfo.chatFriendOnly != -1 }
    }

    override fun updateSettings(info: SettingInfo): Observable<SettingInfo> {
        // AppSettings is updated only from a successful reply, so a failed request leaves the
        // cache untouched and passes the error to the subscriber.
        return mSettingApi.setSettings(info.commentFriendOnly, info.chatFriendOnly, info.feedsSameCityHide)
                .map(HttpResultMapper())
                .doOnNext {
                    AppSettings.setCommentFriendOnly(it.commentFriendOnly)
                    AppSettings.setChatFriendOnly(it.chatFriendOnly)
                    AppSettings.setFeedsSameCityHide(it.feedsSameCityHide)
                }
    }

    override fun postFeedback(feedback: String): Observable<Any> {
        return mSettingApi.postFeedBack(feedback).map { HttpResultMapper<Void>().apply(it) ?: Unit }
    }

}
