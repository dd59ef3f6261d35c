/*
 * Pairs an event type with its text, forming the message payload handed to the writer thread.
 */
package com.belrerex.wemeet.analytics.core;

public final class LogEvent {

    public String content;

    public AnalyticType type;

    public LogEvent(AnalyticType type, String content) {
        this.type = type;
        this.content = content;
    }
}
