/*
 * Turns each status check into CommApi.check(type) and runs it through
 * HttpRequestHelper.subscribeHttp, which takes the caller's callback and returns the Disposable.
 */
package com.belrerex.wemeet.basecomm.mvp.impl;

import com.belrerex.wemeet.basecomm.callback.ResponseCallback;
import com.belrerex.wemeet.basecomm.mvp.contract.StatusCheckContract;
import com.belrerex.wemeet.basecomm.repository.CommApi;
import com.belrerex.wemeet.basecomm.utils.HttpRequestHelper;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

/**
 * Sends a check request of the given type
 */

public final class StatusCheckerImpl implements StatusCheckContract {

    private CommApi api;

    @Inject
    public StatusCheckerImpl(CommApi api) {
        this.api = api;
    }


    @Override
    public final Disposable checkStatus(String type, ResponseCallback<Void> callback) {
        // type is forwarded unchanged. The callback is typed Void, so no response payload reaches
        // the caller.
        return HttpRequestHelper.subscribeHttp(api.check(type), callback);
    }
}
