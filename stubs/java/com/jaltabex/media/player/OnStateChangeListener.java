// Stand-in for the closed native player's state listener (callers' members only).
package com.jaltabex.media.player;

public interface OnStateChangeListener {
    void onPrepared(int error, int formatUnsupported);

    void onBindWidthUpdate(int transferRate);

    void onBufferFinished();

    void onBufferingStarted();

    void onBufferingDone();

    void onBufferingUpdate(int percent);

    void onPaused();

    void onSeekCompleted();

    void onStarted();

    void onCompleted();

    void onError(int error, int httpCode, MediaPlayerNotificationInfo info);

    void onFirstFrameAvailable();

    void onAudioFormatUnSupport();

    void onVideoFormatUnSupport();

    void onVideoFormatchanged(int width, int height);
}
