// Stand-in for the closed video-edit SDK's camera settings (callers' members only).
package com.jaltabex.zmvideoedit.config;

import android.hardware.Camera;

public class CameraConfig {
    public static int defaultCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
}
