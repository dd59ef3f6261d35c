// Stand-in for the closed video-edit SDK's camera preview view (callers' members only). It shows
// the camera preview on a TextureView and drives the SDK's own RecordManager; the camera and the
// mic are a device here.
package com.jaltabex.zmvideoedit.record;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;

import com.jaltabex.zmvideoedit.inter.CameraErrorCallback;
import com.jaltabex.zmvideoedit.inter.DeleteCallback;
import com.jaltabex.zmvideoedit.inter.MergeFinish;
import com.jaltabex.zmvideoedit.inter.UpdateTimeStamp;
import com.jaltabex.zmvideoedit.model.RecordSection;
import com.jaltabex.zmvideoedit.util.AppContextHolder;
import com.jaltabex.zmvideoedit.util.MediaEditClient;

import java.util.List;

public class ZMSurfaceView extends TextureView implements TextureView.SurfaceTextureListener {
    private final RecordManager manager;
    private SurfaceTexture texture;
    private boolean resumed;

    public ZMSurfaceView(Context context) {
        this(context, null);
    }

    public ZMSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Context activity = context;
        while (!(activity instanceof Activity) && activity instanceof ContextWrapper) {
            activity = ((ContextWrapper) activity).getBaseContext();
        }
        AppContextHolder.activity = activity;
        manager = RecordManager.getInstance();
        manager.setPreviewView(this);
        setSurfaceTextureListener(this);
    }

    public void setCameraErrorCallback(CameraErrorCallback callback) {
        manager.setCameraErrorCallback(callback);
    }

    public void setProgressCallback(UpdateTimeStamp callback) {
        manager.setUpdateTimestampCallback(callback);
    }

    public void startRecord() {
        manager.startSection(0);
    }

    public void stopRecord() {
        manager.pauseRecording();
    }

    public void finishRecord(MergeFinish callback) {
        manager.finishRecording(callback);
    }

    public void deleteLast(DeleteCallback callback) {
        manager.setDeleteCallback(callback);
        manager.deleteLastSection();
    }

    public List<RecordSection> getAllVideos() {
        return manager.getSections();
    }

    public void changeFacing() {
        manager.switchCamera();
        manager.releaseCamera();
        if (texture != null && resumed) {
            manager.startPreview(texture);
        }
    }

    public void enableTorch() {
        manager.turnOnTorch();
    }

    public void disableTorch() {
        manager.turnOffTorch();
    }

    public boolean getTorchState() {
        return manager.isTorchOn();
    }

    public void enableBeauty() {
        MediaEditClient.setBeautyLevel(3);
    }

    public void disableBeauty() {
        MediaEditClient.setBeautyLevel(0);
    }

    public void onResume() {
        resumed = true;
        manager.startAudioRecording(true);
        if (texture != null) {
            manager.startPreview(texture);
        }
    }

    public void onPause() {
        resumed = false;
        manager.stopAudioRecording();
        manager.releaseCamera();
    }

    public void destroy() {
        manager.releaseCamera();
        manager.destroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            manager.focusOnTouch(event);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        texture = surface;
        if (resumed) {
            manager.startPreview(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        manager.releaseCamera();
        texture = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
