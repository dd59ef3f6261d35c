// Stand-in for the closed native player's error detail (callers' members only).
package com.jaltabex.media.player;

public class MediaPlayerNotificationInfo {
    public final String message;

    public MediaPlayerNotificationInfo(String message) {
        this.message = message;
    }
}
