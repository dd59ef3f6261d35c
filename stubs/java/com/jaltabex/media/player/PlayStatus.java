// Stand-in for the closed native player's state type (callers' members only).
package com.jaltabex.media.player;

public enum PlayStatus {
    STATUS_IDLE, STATUS_PREPARING, STATUS_PREPARED, STATUS_PLAYING, STATUS_PAUSED, STATUS_STOPPED,
    STATUS_COMPLETED, STATUS_ERROR
}
