/*
 * Connects RxJava requests to a ResponseCallback: the request runs on the io scheduler and its
 * events are delivered on the Android main thread, where they are passed to the callback.
 * subscribeHttp adds a check of each HttpResult in front of subscribeWithCallback and adapts the
 * callback so it receives only the data. ioToMainTransformer applies the same scheduler setup to
 * chains that subscribe on their own. A null callback is allowed: the request still runs, but
 * nothing is reported, and the returned Disposable cancels it.
 */
package com.belrerex.wemeet.basecomm.utils;

import com.belrerex.wemeet.basecomm.callback.ResponseCallback;
import com.belrerex.wemeet.basecomm.network.HttpResult;
import com.belrerex.wemeet.basecomm.network.HttpResultMapper;
import com.belrerex.wemeet.basecomm.throwable.NetworkThrowableConsumer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class HttpRequestHelper {

    /**
     * onRequestStart is called while subscribe runs, on the caller's thread, before the request
     * starts on io. On success onResponse is called for each item and then onFinish. On error
     * onFinish comes first, then onRequestError with the message NetworkThrowableConsumer passes
     * to showError. Disposing stops delivery, and onFinish is then not called.
     */
    public static <T> Disposable subscribeWithCallback(Observable<T> request, final ResponseCallback<T> callback) {
        return request.unsubscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (callback != null) {
                            callback.onRequestStart(disposable);
                        }
                    }
                })
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }
                })
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T response) throws Exception {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }
                }, new NetworkThrowableConsumer() {
                    @Override
                    public void showError(String message) {
                        if (callback != null) {
                            callback.onRequestError(message);
                        }
                    }
                });
    }

    /**
     * HttpResultMapper checks each HttpResult before the same subscription and callbacks are
     * applied; onResponse gets its data, which is null for HttpResult<Void>.
     */
    public static <T> Disposable subscribeHttp(Observable<HttpResult<T>> request, final ResponseCallback<T> callback) {
        // A null callback is passed on as null, so subscribeWithCallback's null checks still
        // apply.
        final HttpResultMapper<T> mapper = new HttpResultMapper<T>();
        // mapper.apply runs inside doOnNext on the io thread, before observeOn; if it throws, the
        // stream ends as an error that reaches onRequestError instead of onResponse.
        return subscribeWithCallback(request.doOnNext(new Consumer<HttpResult<T>>() {
            @Override
            public void accept(HttpResult<T> result) throws Exception {
                mapper.apply(result);
            }
        }), callback == null ? null : new ResponseCallback<HttpResult<T>>() {
            @Override
            public void onFinish() {
                callback.onFinish();
            }

            @Override
            public void onRequestError(String errorMsg) {
                callback.onRequestError(errorMsg);
            }

            @Override
            public void onRequestStart(Disposable disposable) {
                callback.onRequestStart(disposable);
            }

            @Override
            public void onResponse(HttpResult<T> result) {
                // This is the only event the wrapper changes: it hands on getData(), and it
                // forwards the other three events as they come.
                callback.onResponse(result.getData());
            }
        });
    }

    /**
     * Used with compose(): it applies the same scheduler setup as subscribeWithCallback without
     * subscribing, so the caller keeps subscription and error handling.
     */
    public static <T> ObservableTransformer<T, T> ioToMainTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.unsubscribeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
