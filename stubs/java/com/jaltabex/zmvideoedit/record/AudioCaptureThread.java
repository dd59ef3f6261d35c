// Stand-in for the closed video-edit SDK's mic capture thread (callers' members only). The mic is
// a device: this thread only keeps the capture state; no PCM is read.
package com.jaltabex.zmvideoedit.record;

class AudioCaptureThread extends Thread {
    private volatile boolean running = true;
    private volatile boolean capturing;

    boolean prepare(int sampleRate, int channelConfig) {
        return sampleRate > 0;
    }

    void startCapture() {
        capturing = true;
    }

    void stopCapture() {
        capturing = false;
    }

    boolean isCapturing() {
        return capturing;
    }

    void stopRunning() {
        running = false;
        capturing = false;
        interrupt();
    }

    @Override
    public void run() {
        while (running) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
