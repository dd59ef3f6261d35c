package com.belrerex.wemeet.basecomm.throwable;

import com.belrerex.wemeet.R;
import com.belrerex.wemeet.basecomm.analytics.LogType;
import com.belrerex.wemeet.basecomm.common.EventTracker;
import com.belrerex.wemeet.comm.BaseApplication;
import com.belrerex.wemeet.comm.Logger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * Basic intermediate {@link Throwable} consumer.
 */
public abstract class ThrowableConsumer implements Consumer {

    /**
     * For the convenience of sub classes' errors collecting.
     *
     * @return log type
     */
    protected LogType getLogType() {
        // Default category for tracked errors; NetworkThrowableConsumer overrides it with NET_LOG.
        return LogType.BASE_LOG;
    }

    /**
     * General error messages getter.
     *
     * @param t throwable
     * @return messages
     */
    protected String getErrorMessage(Throwable t) {
        // An ApiException shows its own message, any other throwable shows generic text, and null
        // shows the unknown-network text.
        return (null != t) ?
                (t instanceof ApiException) ? t.getMessage() : BaseApplication.getInstance().getString(R.string.common_throwable) :
                BaseApplication.getInstance().getString(R.string.common_network_unknown);
    }

    /**
     * Inform the user of the error.
     *
     * @param message error message
     * @throws Exception any exception thrown while showing the error
     */
    public abstract void showError(String message) throws Exception;

    @Override
    public void accept(@NonNull Object o) throws Exception {
        // Callers must pass a Throwable; any other object fails this cast.
        Throwable t = (Throwable) o;
        com.orhanobut.logger.Logger.e(t, "ThrowableConsumer");
        // The user is told before the event is tracked, so if showError throws, the error is not
        // tracked.
        showError(getErrorMessage(t));
        EventTracker.track(getLogType(), t.getClass().getSimpleName(), Logger.getStackTrace(t));
    }
}
