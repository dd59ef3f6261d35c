/*
 * True when every bit of flagToCheck is set in flags; a zero flagToCheck always passes.
 */
package com.belrerex.wemeet.camera.frame;

public final class FlagUtils {
    public static boolean hasFlag(int flags, int flagToCheck) {
        return (flags & flagToCheck) == flagToCheck;
    }
}
