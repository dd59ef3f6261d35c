/*
 * Wires one request into a reactive chain and subscribes to it. The network stream maps the
 * envelope through HttpResultMapper, delivers results via NetworkWriteConsumer on the main thread,
 * and subscribes on an IO thread. With cache-first enabled and a ResultHandler callback, a cache
 * stream from CacheReadEmitter and CacheWriteConsumer is concatenated ahead of it. The cached
 * value is then shown first, and the request starts once that stream completes. Results reach the
 * caller only through the doOnNext steps; the subscriber routes errors.
 */
package com.belrerex.wemeet.basecomm.network;

import com.belrerex.wemeet.basecomm.callback.ResponseCallback;
import com.belrerex.wemeet.basecomm.callback.ResultHandler;
import com.belrerex.wemeet.basecomm.throwable.NetworkThrowableConsumer;
import com.belrerex.wemeet.basecomm.utils.HttpRequestHelper;
import com.belrerex.wemeet.comm.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class RequestExecutor {
    /**
     * cacheStrategy must not be null, since its flags are read directly; callback may be null.
     */
    public static <T> Disposable execute(CacheStrategy cacheStrategy, Observable<HttpResult<T>> result,final ResponseCallback<T> callback) {
        // 网络流，切换到后台请求，然后通知前台进行数据解析，如果解析成功，执行callback
        Observable<T> networkObservable = result
                .map(new HttpResultMapper<>())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new NetworkWriteConsumer(callback, cacheStrategy))
                .subscribeOn(Schedulers.io());

        // 如果需要先读取缓存，则结合缓存流进行数据访问
        if(cacheStrategy.returnCacheFirst && callback instanceof ResultHandler) {
            final ResultHandler<T> resultHandler = (ResultHandler)callback;
            Observable<T> cacheObservable = Observable.create(new CacheReadEmitter(cacheStrategy, resultHandler))
                    // 转换数据解析发生在主线程（因为这个可能会牵动UI改变）
                    // 数据解析完成后，执行callback
                    // 结束协同之后，将派发网络请求，读取网络流
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new CacheWriteConsumer(resultHandler));

            // Delaying errors means a failure in the cache stream does not stop the network
            // request; that error is reported after the network stream ends.
            networkObservable = Observable
                            // 第一次读取缓存，缓存读取完成之后再开始读取网络流，网络流会自动切换到后台线程进行请求
                            .concatArrayDelayError(cacheObservable,networkObservable);
        }

        return networkObservable
                    .compose(HttpRequestHelper.<T>ioToMainTransformer())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            if(callback != null){
                                // The callback receives the Disposable at subscription so it can
                                // cancel the request.
                                callback.onRequestStart(disposable);
                            }
                        }
                    })
                    .subscribe(new Consumer<T>() {
                                   // Results need no handling here; the doOnNext steps upstream
                                   // have already delivered them.
                                   @Override
                                   public void accept(T result) {
                                   }
                               },
                            // Error handler
                            new NetworkThrowableConsumer() {
                                @Override
                                public final void showError(String errorMsg) {
                                    Logger.info("onError");
                                    if(callback != null){
                                        callback.onRequestError(errorMsg);
                                    }
                                }
                            }
                    );
    }
}
