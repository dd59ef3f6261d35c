/*
 * Declares one check request keyed by a type string, with the result delivered to a callback.
 */
package com.belrerex.wemeet.basecomm.mvp.contract;

import com.belrerex.wemeet.basecomm.callback.ResponseCallback;

import io.reactivex.disposables.Disposable;

public interface StatusCheckContract {

    Disposable checkStatus(String type, ResponseCallback<Void> callback);
}
