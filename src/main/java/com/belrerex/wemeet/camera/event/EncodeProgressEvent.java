/*
 * A bus event that EncodeListener posts with the output path and the latest progress value.
 */
package com.belrerex.wemeet.camera.event;

public class EncodeProgressEvent {
    public String path;
    public int progress;
}
