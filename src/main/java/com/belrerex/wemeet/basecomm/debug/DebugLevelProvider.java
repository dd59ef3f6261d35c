/*
 * Single-method source of an int debug level; MetaDebugLevelProvider implements it.
 */
package com.belrerex.wemeet.basecomm.debug;

public interface DebugLevelProvider {
    int getDebugLevel();
}
