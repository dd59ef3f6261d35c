/*
 * Adds an abstract handleResponse hook to BaseCallback; onResponse is still left to subclasses.
 */
package com.belrerex.wemeet.basecomm.callback;

/**
 * 结果处理回调
 */
public abstract class ResultHandler<T> extends BaseCallback<T> {
    public ResultHandler(RequestListener listener) {
        super(listener);
    }

    public abstract void handleResponse(T result);
}
