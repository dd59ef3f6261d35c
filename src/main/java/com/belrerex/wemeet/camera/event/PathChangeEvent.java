/*
 * A bus event carrying a path, which VideoEncodePresenter acquires in ThumbnailCache and compares
 * with outputPath.
 */
package com.belrerex.wemeet.camera.event;

public class PathChangeEvent {

    public String path;

    public PathChangeEvent() {}

    public PathChangeEvent(String path) {
        this.path = path;
    }
}
