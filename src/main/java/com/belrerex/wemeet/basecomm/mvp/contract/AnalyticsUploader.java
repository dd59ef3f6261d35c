/*
 * Declares uploads of analytics events, from a file or from a string, each emitting a Boolean
 * result.
 */
package com.belrerex.wemeet.basecomm.mvp.contract;

import io.reactivex.Observable;

import java.io.File;

/**
 * Analytics
 */

public interface AnalyticsUploader {

    Observable<Boolean> uploadEventsFile(String sessionId, File eventFile);
    Observable<Boolean> uploadEvents(String sessionId, String content);

}
