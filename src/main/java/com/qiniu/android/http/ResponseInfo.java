/*
 * Holds the outcome of one HTTP request as a set of final public fields. Instances are built only
 * through create, which the four factory methods call with a negative local status code for
 * failures. When the static flag com.qiniu.android.a.a.a is set, create also submits a record of
 * the response to a shared collector. In some cases it submits the cancel signal as well. The
 * predicate methods sort the status code and error into success, retry and failure. isServerError
 * builds on isNetworkError, and isRetryable builds on isServerError.
 */
package com.qiniu.android.http;

import com.qiniu.android.a.b$1;
import com.qiniu.android.a.b$2;
import com.qiniu.android.c.j;

import java.net.HttpURLConnection;
import java.util.Locale;

import org.json.JSONObject;

/**
 * HTTP 响应信息
 */
public final class ResponseInfo {

    /**
     * Not a constructor argument: the constructor copies it from i.a().a.
     */
    public final String agent;

    /**
     * 响应结果
     */
    public final int statusCode;

    /**
     * 请求 ID
     */
    public final String reqId;

    /**
     * xlog 字段
     */
    public final String xLog;

    /**
     * xvia 字段
     */
    public final String xVia;

    /**
     * 请求的服务器 Host
     */
    public final String host;

    /**
     * 上传的服务器路径
     */
    public final String path;

    /**
     * 请求耗时，单位秒
     */
    public final double duration;

    /**
     * 错误信息
     */
    public final String error;

    /**
     * 请求服务的 IP
     */
    public final String ip;

    /**
     * 请求服务的端口
     */
    public final int port;

    /**
     * 创建时间，以距离1970年的秒数为单位
     */
    public final long time;

    /**
     * 已传输的字节数
     */
    public final long sent;

    /**
     *  返回结果
     */
    public final JSONObject jsonBody;

    /**
     * 取消信号
     */
    public final j cancelSignal;

    /**
     * 文件大小为 0 字节
     *
     * @param token   取消上传信号
     * @return ResponseInfo
     */
    public static ResponseInfo zeroSize(j token) {
        // Every text field is the empty string, port is 80, and duration and sent are zero; the
        // status is -6. Because reqId is the non-null empty string, hasReqId() is true, yet
        // isSuccess() stays false because the status is not 200.
        return create(null, -6, "", "", "", "", "", "", 80, 0, 0, "file or data size is zero", token);
    }

    /**
     * 发生异常
     *
     * @param e   异常
     * @param token   取消上传信号
     * @return ResponseInfo
     */
    public static ResponseInfo fromException(Exception e, j token) {
        // The status is -3 and the error is e.getMessage(), which may be null. -3 is not one of
        // the network-error codes, so isRetryable() returns false.
        return create(null, -3, "", "", "", "", "", "", 80, 0, 0, e.getMessage(), token);
    }

    /**
     * 由消息创建
     *
     * @param message 消息
     * @return ResponseInfo
     */
    public static ResponseInfo fromMessage(String message) {
        // The status is -5 and the cancel signal is null.
        return create(null, -5, "", "", "", "", "", "", 80, 0, 0, message, null);
    }

    /**
     * Same as fromMessage, but with status -4 and the given signal kept in cancelSignal.
     */
    public static ResponseInfo fromMessageWithSignal(String message, j signal) {
        return create(null, -4, "", "", "", "", "", "", 80, 0, 0, message, signal);
    }

    /**
     * Every parameter is stored unchanged, and the constructor stamps time, so the record built
     * below reads that stamp from responseInfo.
     */
    public static ResponseInfo create(JSONObject jsonBody, int statusCode, String reqId, String xLog, String xVia,
                                      String host, String path, String ip, int port, double duration, long sent,
                                      String error, j cancelSignal) {
        ResponseInfo responseInfo = new ResponseInfo(jsonBody, statusCode, reqId, xLog, xVia, host,
                path, ip, port, duration, sent, error, cancelSignal);

        // 收集日志，ip 去掉端口和 "/"
        if (com.qiniu.android.a.a.a) {
            new StringBuilder().append(error);
            // Captured once here so the record reports the same creation second as the returned
            // object.
            String time = responseInfo.time + "";
            com.qiniu.android.a.b.a logItem = new com.qiniu.android.a.b.a() {
                @Override
                public final String a() {
                    String remoteIP = (ip + "").split(":")[0];
                    remoteIP = remoteIP.replace("/", "");

                    // The field order is fixed: status, reqId, host, ip, port, duration, time,
                    // sent. Numbers become text by concatenation, so a zero duration reads "0.0".
                    return com.qiniu.android.d.f.a(new String[]{
                            statusCode + "",
                            reqId,
                            host,
                            remoteIP,
                            port + "",
                            duration + "",
                            time,
                            sent + ""
                    }, ",");
                }
            };
            // Any Throwable thrown by the collector is swallowed, so record collection never stops
            // create from returning the response.
            try {
                if (com.qiniu.android.a.a.a) {
                    // The shared collector in com.qiniu.android.a.b.d is created the first time it
                    // is needed, and later calls reuse it.
                    if (com.qiniu.android.a.b.d == null) {
                        com.qiniu.android.a.b.d = new com.qiniu.android.a.b();
                    }
                    com.qiniu.android.a.b collector = com.qiniu.android.a.b.d;
                    // Nothing is submitted when a_5 is null or shut down, and the record is then
                    // dropped.
                    if (collector.a_5 != null && !collector.a_5.isShutdown()) {
                        collector.a_5.submit(new b$1(collector, logItem));
                        // The cancel signal is submitted only when flag com.qiniu.android.a.a.b is
                        // set and the signal is not the same reference as j.c.
                        if (com.qiniu.android.a.a.b && cancelSignal != j.c) {
                            collector.a_5.submit(new b$2(collector, cancelSignal));
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
        }

        return responseInfo;
    }

    /**
     * The ip argument is stored under the name remoteIp. agent and time are not parameters and are
     * filled in here.
     */
    private ResponseInfo(JSONObject jsonBody, int statusCode, String reqId, String xLog, String xVia,
                         String host, String path, String remoteIp, int port, double duration, long sent,
                         String error, j cancelSignal) {
        this.jsonBody = jsonBody;
        this.statusCode = statusCode;
        this.reqId = reqId;
        this.xLog = xLog;
        this.xVia = xVia;
        this.host = host;
        this.path = path;
        this.duration = duration;
        this.error = error;
        this.ip = remoteIp;
        this.port = port;

        this.agent = i.a().a;
        // Whole seconds since the epoch; the milliseconds are truncated.
        this.time = System.currentTimeMillis() / 1000;
        this.sent = sent;
        this.cancelSignal = cancelSignal;
    }

    /**
     * 是否返回成功
     *
     * @return 是否返回成功
     */
    public boolean isSuccess() {
        // All three conditions must hold: status 200, a null error, and either a non-null reqId or
        // a body. A 200 that carries an error fails here but is retryable.
        return statusCode == HttpURLConnection.HTTP_OK && error == null && (hasReqId() || jsonBody != null);
    }

    /**
     * 网络错误
     *
     * @return 是否是网络错误
     */
    public boolean isNetworkError() {
        // Only these five negative codes count as network errors; other negative codes such as -3
        // or -6 do not.
        return statusCode == -1 || statusCode == -1003 || statusCode == -1004 || statusCode == -1001 || statusCode == -1005;
    }

    /**
     * 服务错误
     *
     * @return 是否是服务错误
     */
    public boolean isServerError() {
        // 5xx 但不是 579，或 996
        return isNetworkError() || (statusCode >= 500 && statusCode < 600 && statusCode != 579) || statusCode == 996;
    }

    /**
     * 可否重试
     *
     * @return 是否可重试
     */
    public boolean isRetryable() {
        // -2 is never retryable. Otherwise, server errors (network errors included), 406, and a
        // 200 with an error are retryable. For example, 503 gives true, while 579 and 404 give
        // false.
        return statusCode != -2 && (isServerError() || statusCode == 406 || (statusCode == 200 && error != null));
    }

    /**
     * 是否为未成功发出的请求
     *
     * @return 是否为未成功发出的请求
     */
    public boolean isIncompleteResponse() {
        // 200 ~ 499 && 无响应数据 && 无RequestID
        return statusCode < 500 && statusCode >= 200 && !hasReqId() && jsonBody == null;
    }

    /**
     * 是否有 reqId
     *
     * @return 是否有 reqId
     */
    public boolean hasReqId() {
        // Only null counts as missing, so the empty reqId set by the factory methods counts as
        // present.
        return reqId != null;
    }

    @Override
    public String toString() {
        // Locale.ENGLISH keeps a decimal point in duration whatever the device locale is.
        return String.format(Locale.ENGLISH,
                "{ver:%s,ResponseInfo:%s,status:%d, reqId:%s, xlog:%s, xvia:%s, host:%s, path:%s, ip:%s, port:%d, duration:%f s, time:%d, sent:%d,error:%s}",
                "7.3.3", agent, statusCode, reqId, xLog, xVia, host, path,
                ip, port, duration, time, sent, error);
    }
}
