/*
 * A bus event that EncodeListener posts with the output path when a non-cancelled encode finishes.
 */
package com.belrerex.wemeet.camera.event;

public class EncodeFinishEvent {
    public String path;
}
