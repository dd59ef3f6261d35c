// Stand-in for the closed video-edit SDK's record segment (callers' members only).
package com.jaltabex.zmvideoedit.model;

public class RecordSection {
    private long duration;
    private int frameCount;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }
}
