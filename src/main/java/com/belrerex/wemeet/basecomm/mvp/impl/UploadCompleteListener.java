package com.belrerex.wemeet.basecomm.mvp.impl;

import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.http.ResponseInfo;
import com.belrerex.wemeet.basecomm.upload.FileTokenMapping;

import org.json.JSONObject;

final class UploadCompleteListener implements UpCompletionHandler {
    final FileUploaderImpl uploader;
    final FileTokenMapping mapping;
    final FileUploaderImpl.FileUploadCallback callback;

    UploadCompleteListener(FileUploaderImpl uploader, FileTokenMapping mapping, FileUploaderImpl.FileUploadCallback callback) {
        this.uploader = uploader;
        this.mapping = mapping;
        this.callback = callback;
    }

    @Override
    public final void complete(String key, ResponseInfo info, JSONObject response) {
        int state;
        // The state becomes 1 or -1 according to info.isOK(). Both cases notify the callback, so a
        // failed upload never turns into a stream error.
        if (!info.isOK()) {
            com.orhanobut.logger.Logger.d("yyy");
            state = -1;
        } else {
            state = 1;
        }
        mapping.setUploadComplete(state);
        // callback must be non-null here. The progress listener checks for null, but this listener
        // does not.
        callback.onDone();
    }
}
