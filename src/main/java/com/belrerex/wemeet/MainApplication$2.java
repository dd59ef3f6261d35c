/*
 * Adapts the analytics EventLogger backend to the application: each upload call is forwarded to
 * the analytics uploader of MainApplication's appComponent, which must be built before an upload
 * happens.
 */
package com.belrerex.wemeet;

import com.belrerex.wemeet.analytics.core.EventLogger;
import com.belrerex.wemeet.basecomm.network.SessionManager;

import io.reactivex.Observable;

import java.io.File;

final class MainApplication$2 implements EventLogger.Backend {
    final MainApplication mainApplication;

    MainApplication$2(MainApplication mainapplication) {
        mainApplication = mainapplication;
    }

    @Override
    public final Observable<Boolean> upload(String target, String content) {
        return mainApplication.appComponent.analyticsUploader().uploadEvents(target, content);
    }

    @Override
    public final Observable<Boolean> uploadFile(String target, File file) {
        return mainApplication.appComponent.analyticsUploader().uploadEventsFile(target, file);
    }

    @Override
    public final String getServerUrl() {
        // The string given to the logger as its server URL is whatever
        // SessionManager.getUserInfoJson returns.
        return SessionManager.getUserInfoJson();
    }
}
