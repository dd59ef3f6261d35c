/*
 * A mutable holder for a video's path, key, title, summary, visibility and dimensions.
 */
package com.belrerex.wemeet.camera.model;

public final class VideoParams {
    public String path;

    public String key;
    public String title;
    public String summary;
    public boolean visible;
    public int width;
    public int height;
}
