/*
 * Declares the file upload steps as Observables: requesting tokens for filenames, uploading files
 * with a set of token mappings, and fetching a token for one filename.
 */
package com.belrerex.wemeet.basecomm.mvp.contract;

import com.belrerex.wemeet.basecomm.upload.FileTokenMapping;
import com.belrerex.wemeet.basecomm.upload.FileTokenMappings;

import io.reactivex.Observable;

import java.util.List;

public interface FileUploadContract {

    Observable<FileTokenMappings> requestFileTokens(List<String> filenames);

    Observable<FileTokenMappings> uploadFiles(FileTokenMappings tokens);

    Observable<FileTokenMapping> fetchFileToken(String filename);


}
