/*
 * Turns analytics events into request bodies for AnalyticsApi and maps any response to true. A
 * file of events is read whole and compressed with ZlibCompressor, then sent as an octet-stream
 * body. A string of events is sent as UTF-8 JSON without compression. Request errors reach
 * subscribers through map unchanged.
 */
package com.belrerex.wemeet.basecomm.mvp.impl;

import com.belrerex.wemeet.analytics.util.ZlibCompressor;
import com.belrerex.wemeet.basecomm.mvp.contract.AnalyticsUploader;
import com.belrerex.wemeet.basecomm.repository.AnalyticsApi;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class AnalyticsUploaderImpl implements AnalyticsUploader {

    private AnalyticsApi api;

    @Inject
    public AnalyticsUploaderImpl(AnalyticsApi api) {
        this.api = api;
    }
    @Override
    public final Observable<Boolean> uploadEventsFile(String sessionId, File eventFile) {
        // The file is read and compressed as soon as the method is called, not when the returned
        // Observable is subscribed. An IOException is only printed, which leaves content null.
        byte[] content = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(eventFile);
            content = ZlibCompressor.compress(org.apache.commons.io.IOUtils.toByteArray(in));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // With nothing to send, because the read failed or the compressed result is empty, no
        // request is made. Subscribers still receive true followed by completion.
        if (content == null || content.length == 0) {
            return Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                    e.onNext(true);
                    e.onComplete();
                }
            });
        } else {
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/octet-stream"), content);
            // The response body is ignored: every value the request emits becomes true.
            return api.eventsBatch(sessionId, requestBody).map(new Function<Object, Boolean>() {
                @Override
                public Boolean apply(Object result) throws Exception {
                    return true;
                }
            });
        }
    }

    @Override
    public final Observable<Boolean> uploadEvents(String sessionId, String content) {
        // The string is sent exactly as given, without the compression used for event files.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), content);
        return api.events(sessionId, requestBody).map(new Function<Object, Boolean>() {
            @Override
            public Boolean apply(Object result) throws Exception {
                return true;
            }
        });
    }
}
