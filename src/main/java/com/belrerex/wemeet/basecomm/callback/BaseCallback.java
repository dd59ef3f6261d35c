/*
 * Forwards the start, error and finish events to a RequestListener and leaves onResponse to
 * subclasses; with a null listener all three forwards do nothing.
 */
package com.belrerex.wemeet.basecomm.callback;

import io.reactivex.disposables.Disposable;

/**
 * 应用层回调抽象类，负责调用基础回调
 */
public abstract class BaseCallback<T> implements ResponseCallback<T> {
    /**
     * May be null, so each forwarding method checks it before calling.
     */
    private RequestListener listener;

    public BaseCallback(RequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    @Override
    public void onRequestError(String message) {
        if (listener != null) {
            listener.onRequestError(message);
        }
    }

    @Override
    public void onRequestStart(Disposable disposable) {
        if (listener != null) {
            listener.onRequestStart(disposable);
        }
    }
}
