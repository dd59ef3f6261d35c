/*
 * Pairs an index with a media entry; getUrl returns the entry's getU value or null, and it needs
 * media to be non-null.
 */
package com.belrerex.wemeet.publish.model.bean;

import com.belrerex.wemeet.basecomm.entity.MediaDict;

public final class MediaItem {
    public int index;
    public MediaDict media;

    public MediaItem() {
    }

    public MediaItem(int index, MediaDict media) {
        this.index = index;
        this.media = media;
    }

    public final String getUrl() {
        if (this.media.getU() != null) {
            return this.media.getU();
        }
        return null;
    }
}
