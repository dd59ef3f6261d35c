/*
 * Hands out a single static Logger, which starts as a NoOpLogger instance.
 */
package com.belrerex.wemeet.photoview.logging;

public final class LoggerProvider {

    private static Logger logger = new NoOpLogger();

    public static Logger getLogger() {
        return logger;
    }

}
