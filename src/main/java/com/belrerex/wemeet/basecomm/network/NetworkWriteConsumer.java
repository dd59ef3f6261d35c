/*
 * Side-effect step for successful network results. It hands each mapped result to the callback on
 * the thread where it is observed, which is the main thread in RequestExecutor. When the strategy
 * asks for it, it then serializes the result to JSON and writes it to the disk cache under the
 * strategy's key on an IO thread, keeping disk work off the main thread.
 */
package com.belrerex.wemeet.basecomm.network;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.alibaba.fastjson.JSON;
import com.belrerex.wemeet.basecomm.callback.ResponseCallback;
import com.belrerex.wemeet.comm.Digest;
import com.belrerex.wemeet.comm.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;


final class NetworkWriteConsumer implements Consumer {

    final ResponseCallback callback;
    final CacheStrategy strategy;

    NetworkWriteConsumer(ResponseCallback callback, CacheStrategy strategy){
        this.callback = callback;
        this.strategy = strategy;
    }

    @Override
    public void accept(Object response) throws Exception {
        Logger.info("network, doOnNext");
        if(this.callback != null){
            this.callback.onResponse(response);
        }

        // The strategy must be non-null here; its writeCache flag alone decides whether a write is
        // scheduled.
        if (this.strategy.writeCache) {
            Schedulers.io().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    CacheManager cacheManager = CacheManager.getInstance();
                    CacheStrategy cacheStrategy = strategy;
                    Object data = response;
                    if (cacheStrategy != null) {
                        if (data == null) {
                            return;
                        }
                        String key = CacheManager.getCacheKey(cacheStrategy);
                        String json = JSON.toJSONString(data);
                        if (cacheManager.diskCache != null) {
                            try {
                                // The key is hashed before being used with DiskLruCache. A null
                                // editor means the entry is already being edited elsewhere, and
                                // this write is skipped.
                                DiskLruCache.Editor editor = cacheManager.diskCache.edit(Digest.hash(key));
                                if (editor != null) {
                                    // 提交写入，出错时丢弃该条缓存
                                    try {
                                        editor.set(0, json);
                                        editor.commit();
                                    } finally {
                                        editor.abortUnlessCommitted();
                                    }
                                }
                            } catch (Exception exception) {
                                // Failures are only printed; the callback has already run, so a
                                // failed write does not affect the request's outcome.
                                exception.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }
}
