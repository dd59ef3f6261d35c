/*
 * Declares one call that reports content of a given target and report type, and returns a
 * Disposable so the caller can cancel it.
 */
package com.belrerex.wemeet.basecomm.mvp.contract;

import com.belrerex.wemeet.basecomm.callback.ResponseCallback;

import io.reactivex.disposables.Disposable;

public interface ContentReportContract {

    Disposable reportContent(int targetType, int reportType, String targetId, String message, ResponseCallback<Void> callback);

}
