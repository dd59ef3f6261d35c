/*
 * An empty logging type with no methods, so a Logger carries no behaviour.
 */
package com.belrerex.wemeet.photoview.logging;

public interface Logger {
}
