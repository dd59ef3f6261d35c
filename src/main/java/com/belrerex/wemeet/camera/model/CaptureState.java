/*
 * A mutable pair of an enabled flag and a count, defaulting to false and zero.
 */
package com.belrerex.wemeet.camera.model;

public final class CaptureState {
    public boolean enabled;
    public int count;
}
