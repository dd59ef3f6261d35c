/*
 * Plain holder for one media store entry. Only mediaType is fixed at construction; every other
 * field starts at zero or null and is filled in through its setter.
 */
package com.belrerex.wemeet.basecomm.entity;

/**
 * One file from the media store: mediaType 0 is an image, 1 a video, 2 audio; loaderId names the
 * loader that found it.
 */
public class MediaStoreFileInfo {

    private final int mediaType;
    private long id;
    private String path;
    /**
     * Size and time are stored as given, with no unit conversion here.
     */
    private long size;
    private long time;
    /**
     * Stays zero unless a caller sets it, so an image's duration reads as zero.
     */
    private long duration;
    private int loaderId;

    public MediaStoreFileInfo(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getLoaderId() {
        return loaderId;
    }

    public void setLoaderId(int loaderId) {
        this.loaderId = loaderId;
    }
}
