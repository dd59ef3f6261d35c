package com.belrerex.wemeet.basecomm.mvp.impl;

import com.qiniu.android.c.h;
import com.qiniu.android.http.g;
import com.belrerex.wemeet.basecomm.upload.FileTokenMapping;

import org.json.JSONObject;

final class UploadCompleteListener implements h {
    final FileUploaderImpl uploader;
    final FileTokenMapping mapping;
    final FileUploaderImpl.FileUploadCallback callback;

    UploadCompleteListener(FileUploaderImpl fileuploaderimpl, FileTokenMapping filetokenmapping, FileUploaderImpl.FileUploadCallback fileuploadcallback) {
        this.uploader = fileuploaderimpl;
        mapping = filetokenmapping;
        callback = fileuploadcallback;
    }

    @Override
    public final void a(String s, g ri, JSONObject jsonobject) {
        FileTokenMapping m = mapping;
        int state;
        // The state becomes 1 or -1 according to ri.a(). Both cases notify the callback, so a
        // failed upload never turns into a stream error.
        if (!ri.a()) {
            com.c.a.f.a((Object) "yyy");
            state = -1;
        } else {
            state = 1;
        }
        m.setUploadComplete(state);
        // callback must be non-null here. The progress listener checks for null, but this listener
        // does not.
        callback.onDone();
    }
}
