/*
 * The contract a screen offers its presenter: request start, error and completion callbacks, error
 * display and presenter binding.
 */
package com.belrerex.wemeet.basecomm.mvp;

import io.reactivex.disposables.Disposable;

public interface BaseView extends PresenterHost {

    void onRequestStart(int requestId, Disposable disposable);

    void onRequestError(int requestId, String errorMessage);

    void showError(String errorMessage);

    void onRequestComplete(int requestId);

}
