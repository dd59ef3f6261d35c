package com.belrerex.wemeet;

import com.belrerex.wemeet.analytics.core.EventLogger;
import com.belrerex.wemeet.basecomm.network.SessionManager;

import io.reactivex.n;

import java.io.File;

final class MainApplication$2 implements EventLogger.Backend {
    final MainApplication mainApplication;

    MainApplication$2(MainApplication mainapplication) {
        mainApplication = mainapplication;
    }

    @Override
    public final n<Boolean> upload(String target, String content) {
        return mainApplication.appComponent.provideUploadService().upload(target, content);
    }

    @Override
    public final n<Boolean> uploadFile(String target, File file) {
        return mainApplication.appComponent.provideUploadService().uploadFile(target, file);
    }

    @Override
    public final String getServerUrl() {
        return SessionManager.getUserInfoJson();
    }
}
