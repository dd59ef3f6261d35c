package com.belrerex.wemeet.basecomm.callback;

import io.reactivex.disposables.Disposable;

/**
 * 业务层定义的Callback接口
 * @param <T> 业务层对应的数据
 */
public interface ResponseCallback<T> {
    void onFinish();

    void onRequestError(String errorMsg);

    void onRequestStart(Disposable disposable);

    /**
     * 请求成功时业务层的处理回调接口
     * @param result 结果
     */
    void onResponse(T result);
}
