package com.belrerex.wemeet.basecomm.throwable;

import com.belrerex.wemeet.basecomm.analytics.LogType;
import com.belrerex.wemeet.basecomm.common.EventTracker;
import com.belrerex.wemeet.comm.Logger;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.net.SocketException;

/**
 * Global handler for errors that Rx could not deliver. I/O and interruption errors
 * are ignored, programming errors are passed to the thread's uncaught exception
 * handler and everything else is tracked and logged.
 */
public final class RxErrorConsumer implements Consumer {
    /**
     * Overrides default {@link Consumer} accept function.
     *
     * @param o object, including {@link Throwable}
     * @throws Exception exceptions
     */
    @Override
    public final void accept(Object o) throws Exception {
        Throwable t = (Throwable) o;
        // unwrap undeliverable errors
        if (t instanceof UndeliverableException) {
            // The real error is the cause; every check below looks at it.
            t = t.getCause();
        }
        // network exceptions
        if (t instanceof IOException || t instanceof SocketException) {
            return;
        }
        if (t instanceof InterruptedException) {
            // Interruption from cancelling blocking work is dropped as well.
            return;
        }

        // tracks throwables
        EventTracker.track(LogType.RX_PLUGIN_LOG, t.getClass().getSimpleName(), Logger.getStackTrace(t));

        // crashes fatal
        if (t instanceof NullPointerException || t instanceof IllegalArgumentException || t instanceof IllegalStateException) {
            // These types point to bugs, so they go to the thread's handler after tracking, as if
            // thrown uncaught.
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
            return;
        }
        // Any other type is only logged and tracked; it is never rethrown.
        com.orhanobut.logger.Logger.e("Undeliverable exception received, not sure what to do", t);
    }
}
