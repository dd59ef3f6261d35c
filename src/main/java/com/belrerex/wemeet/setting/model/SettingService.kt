/*
 * Contract for the setting feature's server calls, in two styles: getBlockedUsers and logout
 * report through a callback and return a Disposable for cancelling, while the others return
 * Observables for the caller to subscribe to.
 */
package com.belrerex.wemeet.setting.model

import com.belrerex.wemeet.basecomm.callback.ResponseCallback
import com.belrerex.wemeet.basecomm.entity.BasePageBean
import com.belrerex.wemeet.basecomm.entity.UserBrief
import com.belrerex.wemeet.setting.bean.SettingInfo
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

interface SettingService {
    fun getSettings(): Observable<SettingInfo>

    fun getBlockedUsers(offset: Int, limit: Int, callBack: ResponseCallback<BasePageBean<UserBrief>>): Disposable

    fun updateSettings(info: SettingInfo): Observable<SettingInfo>

    fun postFeedback(feedback: String): Observable<Any>

    fun logout(callBack: ResponseCallback<Any>): Disposable

}
