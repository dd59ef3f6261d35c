/*
 * Side-effect step for cached values: RequestExecutor runs it on the main thread, and it passes
 * each cached result to the handler's handleResponse, doing nothing when the handler is null.
 */
package com.belrerex.wemeet.basecomm.network;

import com.belrerex.wemeet.basecomm.callback.ResultHandler;
import com.belrerex.wemeet.comm.Logger;

import io.reactivex.functions.Consumer;

final class CacheWriteConsumer implements Consumer {
    final ResultHandler resultHandler;

    CacheWriteConsumer(ResultHandler resultHandler){
        this.resultHandler = resultHandler;
    }

    @Override
    public void accept(Object result) throws Exception {
        Logger.info("cache, doOnNext");
        if(this.resultHandler != null){
            this.resultHandler.handleResponse(result);
        }
    }
}
