/*
 * Source for the cache half of a cache-then-network request. On subscribe it reads the cached JSON
 * for the strategy's key, parses it into the handler's declared result type, emits at most one
 * value and then completes. RequestExecutor puts it ahead of the network stream, so completing
 * here is what lets the network request begin.
 */
package com.belrerex.wemeet.basecomm.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belrerex.wemeet.basecomm.callback.ResultHandler;
import com.belrerex.wemeet.comm.Logger;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.lang.reflect.ParameterizedType;

final class CacheReadEmitter implements ObservableOnSubscribe {
    final CacheStrategy strategy;
    final ResultHandler resultHandler;

    CacheReadEmitter(CacheStrategy strategy, ResultHandler resultHandler){
        this.strategy = strategy;
        this.resultHandler = resultHandler;
    }

    @Override
    public void subscribe(@NonNull ObservableEmitter emitter) throws Exception {
        try {
            Logger.info("cache emitter");
            CacheManager cacheManager = CacheManager.getInstance();
            CacheStrategy cacheStrategy = this.strategy;
            Object result = null;
            String cached;
            if (cacheStrategy == null) {
                cached = null;
            } else {
                cached = cacheManager.readCache(CacheManager.getCacheKey(cacheStrategy));
            }
            if (!TextUtils.isEmpty(cached)) {
                // The parse type comes from the handler's direct generic superclass. For example,
                // an anonymous subclass of ResultHandler<User> parses as User. A handler without a
                // parameterized superclass fails the cast here, the catch swallows it, and nothing
                // is emitted.
                Logger.info("get cache begin");
                // 用回调类的泛型参数作为缓存数据的解析类型
                result = JSON.parseObject(cached,
                        ((ParameterizedType) this.resultHandler.getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
                Logger.info("get cache end");
            }
            if (result != null) {
                Logger.info("cache onNext");
                emitter.onNext(result);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Completion runs after the catch, so even a read or parse failure ends this stream
        // normally and the network stream still follows.
        emitter.onComplete();
    }
}
