/*
 * Gets upload tokens for local files from UserRelationContract.fetchFileTokens and uploads the
 * files to Qiniu through UploadHelper's UploadManager. requestFileTokens chains the token request
 * into uploadFiles. uploadFiles starts an asynchronous put for every mapping not yet complete,
 * then re-emits the shared FileTokenMappings each time UploadProgressListener or
 * UploadCompleteListener calls FileUploadCallback.onDone. Upload state lives on each
 * FileTokenMapping: it is set to 0 when the put starts and to 1 or -1 by the completion listener,
 * and it also holds a percentage from the progress listener. fetchFileToken instead uploads a
 * single file synchronously and fails with ApiException.
 */
package com.belrerex.wemeet.basecomm.mvp.impl;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.belrerex.wemeet.R;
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

public final class FileUploaderImpl implements FileUploadContract {

    /**
     * Source of the token requests used by both requestFileTokens and fetchFileToken.
     */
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
        // Wrapping the list in just defers the token request until subscription. The tokens then
        // flow into uploadFiles, so subscribers see every progress emission of the upload stage.
        return Observable.just(filenames)
                .flatMap(new Function<List<String>, Observable<FileTokenMappings>>() {
                    @Override
                    public Observable<FileTokenMappings> apply(List<String> strings) throws
                            Exception {
                        com.orhanobut.logger.Logger.d("zzz request file tokens");
                        return userRelation.fetchFileTokens(strings);
                    }
                })
                .flatMap(new Function<FileTokenMappings, Observable<FileTokenMappings>>() {
                    @Override
                    public Observable<FileTokenMappings> apply(FileTokenMappings tokens) throws
                            Exception {
                        com.orhanobut.logger.Logger.d(("zzz upload files with tokens =" + tokens));
                        return uploadFiles(tokens);
                    }
                });
    }

    @Override
    public Observable<FileTokenMappings> uploadFiles(final FileTokenMappings tokens) {
        // This stream never errors; it completes once every file is done or failed. It emits the
        // same tokens object on every progress and completion event, so subscribers must read the
        // state of each mapping.
        return Observable.create(new ObservableOnSubscribe<FileTokenMappings>() {
            @Override
            public void subscribe(final ObservableEmitter<FileTokenMappings> e) throws Exception {
                com.orhanobut.logger.Logger.d("zzz files are being uploaded to qiniu");
                // If every mapping is already complete, the tokens are emitted once and the stream
                // completes without starting any upload.
                boolean pending = false;
                for (FileTokenMapping mapping : tokens.getTokens()) {
                    if (!mapping.isUploadComplete()) {
                        pending = true;
                        break;
                    }
                }
                if (!pending) {
                    e.onNext(tokens);
                    e.onComplete();
                    return;
                }
                // One callback instance is shared by all files' progress and completion listeners,
                // so each onDone re-checks the state of the whole list.
                FileUploaderImpl.this.uploadMappings(tokens.getTokens(), new FileUploadCallback() {
                    @Override
                    public void onDone() {
                        e.onNext(tokens);
                        for (FileTokenMapping mapping : tokens.getTokens()) {
                            // Completion waits for all mappings. With two files, the first one
                            // finishing emits the tokens and then returns here, because the second
                            // is still pending. When the second then succeeds or fails, the tokens
                            // are emitted again and the stream completes.
                            if (!mapping.isUploadComplete() && !mapping.isUploadError()) {
                                return;
                            }
                        }
                        e.onComplete();
                    }
                });
            }
        });
    }

    @Override
    public Observable<FileTokenMapping> fetchFileToken(String filename) {
        // Fetches a token for a single filename, then uploads that file before emitting its
        // mapping.
        return Observable.just(filename)
                .flatMap(new Function<String, Observable<FileTokenMappings>>() {
                    @Override
                    public Observable<FileTokenMappings> apply(String s) throws Exception {
                        List<String> filenames = new ArrayList<String>();
                        filenames.add(s);
                        return userRelation.fetchFileTokens(filenames);
                    }
                })
                .map(new Function<FileTokenMappings, FileTokenMapping>() {
                    @Override
                    public FileTokenMapping apply(FileTokenMappings mappings) throws Exception {
                        // A null or empty token list falls through to the ApiException at the end,
                        // so the subscriber gets an error instead of a value.
                        if (mappings != null && mappings.getTokens() != null) {
                            if (!mappings.getTokens().isEmpty()) {
                                // Only the first mapping is used; any further entries in the
                                // response are ignored.
                                FileTokenMapping mapping = mappings.getTokens().get(0);
                                UploadOptions options = UploadHelper.createUploadOptions(mapping.getKey(), mapping.getUrl(), null);
                                File file = new File(mapping.getFilename());
                                // syncPut blocks the thread running this map function until the
                                // upload returns; the options carry no progress handler.
                                ResponseInfo r =
                                        UploadHelper.getUploadManager().syncPut(file,
                                                mapping.getKey(), mapping.getToken(), options);
                                Logger.debug("uploadImage result:" + r);
                                // A non-OK response becomes an ApiException with the localized
                                // upload-failed message, which RxJava delivers to the subscriber
                                // as onError.
                                if (!r.isOK()) {
                                    throw new ApiException(BaseApplication.getInstance().getString(R.string.upload_file_failed));
                                }
                                return mapping;
                            }
                        }
                        throw new ApiException(BaseApplication.getInstance().getString(R.string.upload_file_failed));
                    }
                });
    }


    /**
     * Notified by both listeners: on every progress tick, and once when a file's upload ends,
     * whatever its outcome.
     */
    public interface FileUploadCallback {
        void onDone();
    }

    /**
     * Starts one upload per mapping that is not yet complete. Finished mappings are skipped, so
     * calling this again uploads only the rest.
     */
    private void uploadMappings(List<FileTokenMapping> fileTokenMappingList, FileUploadCallback callback) {
        com.orhanobut.logger.Logger.d("yyy");
        for (FileTokenMapping mapping : fileTokenMappingList) {
            if (!mapping.isUploadComplete()) {
                // Sets the mapping to state 0 before the put starts, so the listener's later
                // update to 1 or -1 always comes after it.
                mapping.setUploadComplete(0);
                UpProgressHandler progressListener = new UploadProgressListener(this, callback, mapping);

                UploadOptions options = UploadHelper.createUploadOptions(mapping.getKey(), mapping.getUrl(), progressListener);
                File file = new File(mapping.getFilename());
                final UploadManager uploadManager = UploadHelper.getUploadManager();
                UpCompletionHandler completeListener = new UploadCompleteListener(this, mapping, callback);
                // A missing or invalid token or an empty file fails at once (the SDK reports it on
                // the main thread); otherwise the upload starts asynchronously. Uploads start one
                // after another without waiting, so callbacks from different files may interleave.
                uploadManager.put(file, mapping.getKey(), mapping.getToken(), completeListener, options);
            }

        }
    }

}
