/*
 * Forwards analytics reports to CommApi.postAnalyticsReport and runs them through
 * HttpRequestHelper.subscribeHttp.
 */
package com.belrerex.wemeet.basecomm.mvp.impl;

import com.belrerex.wemeet.basecomm.mvp.contract.ReportSender;
import com.belrerex.wemeet.basecomm.repository.CommApi;
import com.belrerex.wemeet.basecomm.utils.HttpRequestHelper;

import io.reactivex.disposables.Disposable;

import java.util.Map;

import javax.inject.Inject;

public final class ReportSenderImpl implements ReportSender {
    private CommApi api;

    @Inject
    public ReportSenderImpl(CommApi api) {
        this.api = api;
    }


    @Override
    public final Disposable postReport(String topic, String event, String extra, Map<String, String> customValues) {
        // null is passed as the callback, so the caller receives only the Disposable.
        return HttpRequestHelper.subscribeHttp(api.postAnalyticsReport(topic, event, extra, customValues), null);
    }
}
