package com.belrerex.wemeet.basecomm.mvp.impl;

import com.qiniu.android.storage.UpProgressHandler;
import com.belrerex.wemeet.basecomm.upload.FileTokenMapping;

final class UploadProgressListener implements UpProgressHandler {
    final FileUploaderImpl uploader;
    final FileUploaderImpl.FileUploadCallback callback;
    final FileTokenMapping mapping;

    UploadProgressListener(FileUploaderImpl fileuploaderimpl, FileUploaderImpl.FileUploadCallback fileuploadcallback, FileTokenMapping filetokenmapping) {
        this.uploader = fileuploaderimpl;
        callback = fileuploadcallback;
        mapping = filetokenmapping;
    }

    @Override
    public final void progress(String s, double d) {
        // Each tick stores the percentage (the uploader reports a 0..1 fraction) and notifies the
        // callback, so the stream emits once per tick. With no callback, the tick is ignored.
        if (callback != null) {
            mapping.setUploadPercents(d * 100);
            callback.onDone();
        }
    }
}
