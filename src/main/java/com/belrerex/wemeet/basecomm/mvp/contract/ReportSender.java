/*
 * Declares one call that posts a report built from a topic, an event, extra text and custom
 * key-value pairs.
 */
package com.belrerex.wemeet.basecomm.mvp.contract;

import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * Sends analytics reports
 */

public interface ReportSender {
    Disposable postReport(String topic, String event, String extra, Map<String, String> customValues);
}
