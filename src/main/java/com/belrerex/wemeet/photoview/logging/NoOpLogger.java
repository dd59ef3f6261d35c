/*
 * A Logger with no members, used as the provider's default logger.
 */
package com.belrerex.wemeet.photoview.logging;

public final class NoOpLogger implements Logger {
}
