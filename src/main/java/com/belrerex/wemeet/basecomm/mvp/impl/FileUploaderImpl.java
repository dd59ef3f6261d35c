package com.belrerex.wemeet.basecomm.mvp.impl;

import com.qiniu.android.c.h;
import com.qiniu.android.c.i;
import com.qiniu.android.c.j;
import com.qiniu.android.c.k;
import com.qiniu.android.c.k$1;
import com.qiniu.android.c.k$2;
import com.qiniu.android.c.k$3;
import com.qiniu.android.c.l;
import com.qiniu.android.http.g;
import com.belrerex.wemeet.basecomm.AppResources;
import com.belrerex.wemeet.basecomm.mvp.contract.FileUploadContract;
import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;
import com.belrerex.wemeet.basecomm.throwable.ApiException;
import com.belrerex.wemeet.basecomm.upload.FileTokenMapping;
import com.belrerex.wemeet.basecomm.upload.FileTokenMappings;
import com.belrerex.wemeet.basecomm.upload.UploadHelper;
import com.belrerex.wemeet.comm.BaseApplication;
import com.belrerex.wemeet.comm.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Gets upload tokens through UserRelationContract, then uploads to Qiniu, either as a batch that
 * reports progress or as a single file.
 */
public final class FileUploaderImpl implements FileUploadContract {

    UserRelationContract userRelation;

    @Inject
    public FileUploaderImpl(UserRelationContract userRelation) {
        this.userRelation = userRelation;
    }


    /**
     * Requests upload tokens for the given files from the server, then uploads the files to Qiniu with them.
     * @param filenames the files to upload
     * @return the token mappings, emitted as the uploads progress
     */
    @Override
    public Observable<FileTokenMappings> requestFileTokens(final List<String> filenames) {
        // The two steps run in sequence: the upload starts only after the tokens arrive.
        return Observable.just(filenames)
                .flatMap(new Function<List<String>, Observable<FileTokenMappings>>() {
                    @Override
                    public Observable<FileTokenMappings> apply(List<String> strings) throws
                            Exception {
                        com.c.a.f.a((Object) "zzz request file tokens");
                        return userRelation.fetchFileTokens(strings);
                    }
                })
                .flatMap(new Function<FileTokenMappings, Observable<FileTokenMappings>>() {
                    @Override
                    public Observable<FileTokenMappings> apply(FileTokenMappings tokens) throws
                            Exception {
                        com.c.a.f.a((Object) ("zzz upload files with tokens =" + tokens));
                        // Every emission from uploadFiles passes through, so subscribers receive
                        // repeated updates.
                        return uploadFiles(tokens);
                    }
                });
    }

    @Override
    public Observable<FileTokenMappings> uploadFiles(final FileTokenMappings tokens) {
        // This stream never completes or errors. It emits the same tokens object on every progress
        // and completion event, so subscribers must read the state of each mapping.
        return Observable.create(new ObservableOnSubscribe<FileTokenMappings>() {
            @Override
            public void subscribe(final ObservableEmitter<FileTokenMappings> e) throws Exception {
                com.c.a.f.a((Object) "zzz files are being uploaded to qiniu");
                FileUploaderImpl.this.uploadMappings(tokens.getTokens(), new FileUploadCallback() {
                    @Override
                    public void onDone() {
                        // The listeners mutate the mappings in place, so every emission is the
                        // same object.
                        e.onNext(tokens);
                    }
                });
            }
        });
    }

    @Override
    public Observable<FileTokenMapping> fetchFileToken(String filename) {
        return Observable.just(filename)
                .flatMap(new Function<String, Observable<FileTokenMappings>>() {
                    @Override
                    public Observable<FileTokenMappings> apply(String s) throws Exception {
                        // Reuses the batch token request with a one-element list.
                        List<String> filenames = new ArrayList<String>();
                        filenames.add(s);
                        return userRelation.fetchFileTokens(filenames);
                    }
                })
                .map(new Function<FileTokenMappings, FileTokenMapping>() {
                    @Override
                    public FileTokenMapping apply(FileTokenMappings mappings) throws Exception {
                        // Only the first mapping is uploaded; any others are ignored.
                        if (mappings != null && mappings.getTokens() != null) {
                            if (!mappings.getTokens().isEmpty()) {
                                FileTokenMapping mapping = mappings.getTokens().get(0);
                                l options = UploadHelper.createUploadOptions(mapping.getKey(), mapping.getUrl(), null);
                                File file = new File(mapping.getFilename());
                                g r =
                                        UploadHelper.getUploadManager().a(file,
                                                mapping.getKey(), mapping.getToken(), options);
                                Logger.debug("uploadImage result:" + r);
                                // If this check fails, the stream errors with an ApiException
                                // carrying the localized upload-failed message.
                                if (!r.a()) {
                                    throw new ApiException(BaseApplication.getInstance().getString(AppResources.StringIds.upload_file_failed));
                                }
                                return mapping;
                            }
                        }
                        return null;
                    }
                });
    }


    /**
     * Called on every progress tick and on completion, so it can fire many times for each file.
     */
    public interface FileUploadCallback {
        void onDone();
    }

    /**
     * Mappings already marked complete are skipped.
     */
    private void uploadMappings(List<FileTokenMapping> fileTokenMappingList, FileUploadCallback callback) {
        com.c.a.f.a((Object) "yyy");
        for (FileTokenMapping mapping : fileTokenMappingList) {
            if (!mapping.isUploadComplete()) {
                // State 0 is set before the start. The complete listener later sets 1 or -1.
                mapping.setUploadComplete(0);
                i progressListener = new UploadProgressListener(this, callback, mapping);

                l options = UploadHelper.createUploadOptions(mapping.getKey(), mapping.getUrl(), progressListener);
                File file = new File(mapping.getFilename());
                final k uploadManager = UploadHelper.getUploadManager();
                String key = mapping.getKey();
                String token = mapping.getToken();
                h completeListener = new UploadCompleteListener(this, mapping, callback);
                // A missing or invalid token or an empty file fails at once; otherwise the upload starts asynchronously
                j parsedToken = j.a(token);
                g failure = null;
                String tokenError;
                // A null or empty token is rejected before the parsed token is checked.
                if (token != null && !token.equals("")) {
                    tokenError = null;
                } else {
                    tokenError = "no token";
                }
                if (tokenError != null) {
                    failure = g.a(tokenError, parsedToken);
                } else if (parsedToken != j.c && parsedToken != null) {
                    if (file.length() == 0L) {
                        failure = g.a(parsedToken);
                    }
                } else {
                    failure = g.a("invalid token");
                }
                if (failure != null) {
                    com.qiniu.android.d.b.a(new k$1(completeListener, key, failure));
                } else {
                    k$2 wrappedListener = new k$2(uploadManager, completeListener);
                    // Uploads start one after another without waiting, so callbacks from different
                    // files may interleave.
                    uploadManager.a.k.a(token, new k$3(uploadManager, file, key, parsedToken, wrappedListener, options));
                }
            }

        }
    }

}
