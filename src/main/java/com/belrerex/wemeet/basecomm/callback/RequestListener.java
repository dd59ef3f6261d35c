package com.belrerex.wemeet.basecomm.callback;

import io.reactivex.disposables.Disposable;

/**
 * 基础回调接口
 */
public interface RequestListener {
    /**
     * 请求发起时的回调接口
     */
    void onRequestStart(Disposable disposable);
    /**
     * 请求响应处理完毕的回调
     */
    void onFinish();
    /**
     * 网络错误或者数据解析失败等情况的错误
     * @param errorMsg 错误信息
     */
    void onRequestError(String errorMsg);
}
