/*
 * Logging helpers gated on BaseApplication's debug flag, plus a formatter that renders a
 * throwable's full stack trace as text. Each level method reads BaseApplication.getInstance(), so
 * calling one before the application's onCreate has set the instance throws a
 * NullPointerException.
 */
package com.belrerex.wemeet.comm;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {
    public static final String TAG = "d";

    /**
     * Prints the trace into an in-memory writer and flushes before reading it back; a null
     * throwable yields an empty string.
     */
    public static String getStackTrace(Throwable throwable) {
        if (throwable == null) {
            return "";
        }

        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        printWriter.flush();

        return stringWriter.toString();
    }

    public static void assertDebug() {
        if (!BaseApplication.getInstance().isDebuggable()) {
        }
    }

    public static void info(String msg) {
        if (BaseApplication.getInstance().isDebuggable()) {
            if (msg == null) {
                return;
            }
        }
    }

    public static void debug(String msg) {
        if (BaseApplication.getInstance().isDebuggable()) {
            if (msg == null) {
                return;
            }
        }
    }

    public static void warn(String msg) {
        if (BaseApplication.getInstance().isDebuggable()) {
            if (msg == null) {
                return;
            }
        }
    }

    public static void error(String msg) {
        if (BaseApplication.getInstance().isDebuggable()) {
            if (msg == null) {
                return;
            }
        }
    }
}
