// Stand-in for the closed native player's log listener (callers' members only).
package com.jaltabex.media.player;

public interface OnLogListener {
    void onLogEvent(int event, Object arg1, Object arg2);
}
