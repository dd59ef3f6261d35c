// Stand-in for the closed video-edit SDK's callback type (callers' members only).
package com.jaltabex.zmvideoedit.inter;

public interface CameraErrorCallback {
    void onCameraOpenError();
}
