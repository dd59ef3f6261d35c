/*
 * Passes content reports straight to CommApi.report and runs the request through
 * HttpRequestHelper.subscribeHttp with the caller's callback.
 */
package com.belrerex.wemeet.basecomm.mvp.impl;

import com.belrerex.wemeet.basecomm.callback.ResponseCallback;
import com.belrerex.wemeet.basecomm.mvp.contract.ContentReportContract;
import com.belrerex.wemeet.basecomm.repository.CommApi;
import com.belrerex.wemeet.basecomm.utils.HttpRequestHelper;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public final class ContentReporterImpl implements ContentReportContract {

    private CommApi api;

    @Inject
    public ContentReporterImpl(CommApi api) {
        this.api = api;
    }


    /**
     * Arguments are passed by position. The interface's targetId and message arrive here as
     * content and description, and go to report in that order.
     */
    @Override
    public final Disposable reportContent(int targetType, int reportType, String content, String description,  ResponseCallback<Void> callback) {
        return HttpRequestHelper.subscribeHttp(api.report(targetType, reportType, content, description), callback);
    }
}
