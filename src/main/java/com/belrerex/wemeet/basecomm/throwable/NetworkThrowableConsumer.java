/*
 * Specialises the base throwable consumer for network calls. Errors are filed under the network
 * log type and mapped to user-facing string resources by exception class, and for HTTP errors by
 * status range. Subclasses still supply showError, and the inherited accept logs the error, shows
 * the chosen message and tracks it.
 */
package com.belrerex.wemeet.basecomm.throwable;

import com.belrerex.wemeet.R;
import com.belrerex.wemeet.basecomm.analytics.LogType;
import com.belrerex.wemeet.comm.BaseApplication;

import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * Both overrides are final, so subclasses can change how a message is shown but not which message
 * or log category is used.
 */
public abstract class NetworkThrowableConsumer extends ThrowableConsumer {

    @Override
    protected final LogType getLogType() {
        return LogType.NET_LOG;
    }

    /**
     * Finer network error messages getter.
     *
     * @param t throwable
     * @return messages
     */
    @Override
    protected final String getErrorMessage(Throwable t) {
        // Checks run in order and the first match wins. ApiException keeps its own message.
        // Connect and unknown-host errors give the network text, and a socket timeout gives the
        // timeout text. Malformed URL or protocol errors give the malformed text. HttpException
        // splits by status: 503 gives the server text, 404 the client text, and 302 or any code
        // outside 400–599 the generic request text. SSLException has its own text. Any other
        // non-null throwable gives the retry text, and null gives the unknown text.
        return (null != t) ?
                (t instanceof ApiException) ? t.getMessage() :
                        //checks connection granted
                        (t instanceof ConnectException || t instanceof UnknownHostException) ?
                                BaseApplication.getInstance().getString(R.string.common_network_error) :

                                //check server(read/write) timeout
                                (t instanceof SocketTimeoutException) ?
                                        BaseApplication.getInstance().getString(R.string.common_network_timeout) :

                                        //check uri scheme
                                        (t instanceof MalformedURLException || t instanceof ProtocolException) ?
                                                BaseApplication.getInstance().getString(R.string.common_network_malformed) :

                                                //other call failed, server situation
                                                (t instanceof HttpException) ?
                                                        ((((HttpException) t).code() >= 500) && (((HttpException) t).code() < 600)) ?
                                                                BaseApplication.getInstance().getString(R.string.common_network_server) :
                                                                ((((HttpException) t).code() >= 400) && (((HttpException) t).code() < 500)) ?
                                                                        BaseApplication.getInstance().getString(R.string.common_network_client) :
                                                                        BaseApplication.getInstance().getString(R.string.common_network_request) :

                                                        (t instanceof SSLException) ?
                                                                BaseApplication.getInstance().getString(R.string.common_network_ssl_exception) :
                                                                BaseApplication.getInstance().getString(R.string.common_network_retry) :
                BaseApplication.getInstance().getString(R.string.common_network_unknown);
    }
}
