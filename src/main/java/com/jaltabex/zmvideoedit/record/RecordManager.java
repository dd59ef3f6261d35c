/*
 * Drives an Android camera preview and a recording made of segments. A singleton opens and
 * configures the camera. While recording is on, each preview frame goes to MediaEditClient as a
 * 1280x720 NV21 buffer, and a millisecond timestamp is logged for it. startSection and
 * pauseRecording bracket each RecordSection and store its duration and frame count;
 * deleteLastSection trims the newest section and its timestamps, and finishRecording merges
 * everything and resets. The sections list is the lock that guards the timestamps list across the
 * camera callback thread, callers and the delete worker, and delete and camera-open results reach
 * listeners on the main looper.
 */
package com.jaltabex.zmvideoedit.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Area;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.media.AudioFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.Surface;

import com.jaltabex.zmvideoedit.model.RecordSection;
import com.jaltabex.zmvideoedit.config.CameraConfig;
import com.jaltabex.zmvideoedit.config.ZMVEConfig;
import com.jaltabex.zmvideoedit.inter.CameraErrorCallback;
import com.jaltabex.zmvideoedit.inter.DeleteCallback;
import com.jaltabex.zmvideoedit.inter.MergeFinish;
import com.jaltabex.zmvideoedit.inter.UpdateTimeStamp;
import com.jaltabex.zmvideoedit.util.AppContextHolder;
import com.jaltabex.zmvideoedit.util.DebugLog;
import com.jaltabex.zmvideoedit.util.MediaEditClient;
import com.jaltabex.zmvideoedit.util.PreviewSizeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class RecordManager implements Camera.PreviewCallback, Handler.Callback {

	private Camera camera;

	private int cameraId = CameraConfig.defaultCameraId;

	private static RecordManager instance;

	private ZMSurfaceView previewView;


	/**
	 * Briefly holds the Surface rotation constant, then the degrees passed to
	 * setDisplayOrientation.
	 */
	private int displayRotation = 90;

	/**
	 * The sensor's mounting angle, passed with every frame to addVideoData.
	 */
	private int cameraOrientation = 90;

	/**
	 * Atomic because it is written by callers and read on the camera's preview callback thread.
	 */
	private AtomicBoolean recording = new AtomicBoolean();

	private static String videoPath;

	private static String audioPath;

	private Camera.Parameters cameraParameters;

	private RecordSection currentSection;

	/**
	 * Zoom steps per full zoom range, taken from the configured zoom-in duration. setZoom divides
	 * the maximum zoom by it.
	 */
	private static int maxZoomSteps = (int) (ZMVEConfig.getZoomInDuration() * 20);

	private List<RecordSection> sections = new ArrayList<RecordSection>();

	private UpdateTimeStamp timestampCallback;

	private DeleteCallback deleteCallback;

	private MergeFinish mergeFinishCallback;

	private CameraErrorCallback cameraErrorCallback;


	/**
	 * Wall-clock origin chosen so that now minus timeOffset equals the total recorded time across
	 * all sections.
	 */
	private long timeOffset;

	private long startTime;

	private AudioCaptureThread audioRecorder;

	/**
	 * Runs deleteLastSection's trimming off the caller's thread.
	 */
	private ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * Static, so the chosen speed outlives destroy and applies to any later instance.
	 */
	private static SpeedMode speedMode = SpeedMode.SPEED_NORMAL;

	public enum SpeedMode {
		SPEED_QUARTER, SPEED_HALF, SPEED_NORMAL, SPEED_DOUBLE, SPEED_FOUR
	}

	private RecordManager() {
	}

	private int clamp(int x, int min, int max) {
		if (x > max) {
			return max;
		}
		if (x < min) {
			return min;
		}
		return x;
	}

	// Maps a screen point to a camera area rectangle in the -1000..1000 coordinate space.
	private Rect calculateFocusRect(int focusAreaWidth, int focusAreaHeight,
			float areaMultiple, float x, float y, int previewLeft,
			int previewRight, int previewTop, int previewBottom) {
		int centerX = (previewLeft + previewRight) / 2;
		int centerY = (previewTop + previewBottom) / 2;
		int left, top, right, bottom;
		// One unit of camera area space in screen pixels, since the area spans 2000 units on each
		// axis. Example: a 1080x1920 view at the origin, touched at (540, 960) with an 80-pixel
		// box, gives unitx 0.54 and left (-40/0.54) = -74 and right (-74 + 148.1) = 74. The top is
		// -41 and the bottom is 42.
		double unitx = ((double) (previewRight - previewLeft)) / 2000;
		double unity = ((double) (previewBottom - previewTop)) / 2000;

		left = clamp((int) (((x - (int) (areaMultiple * focusAreaWidth) / 2) - centerX) / unitx),
						-1000, 1000);
		top = clamp((int) (((y - (int) (areaMultiple * focusAreaHeight) / 2) - centerY) / unity),
						-1000, 1000);
		right = clamp((int) (left + (int) (areaMultiple * focusAreaWidth) / unitx), -1000, 1000);
		bottom = clamp((int) (top + (int) (areaMultiple * focusAreaHeight) / unity), -1000, 1000);
		return new Rect(left, top, right, bottom);
	}

	synchronized static RecordManager getInstance() {
		if (instance == null) {
			instance = new RecordManager();
		}
		return instance;
	}

	private void configureParameters() {
		try {
			cameraParameters = camera.getParameters();
			cameraParameters.setPreviewFormat(ImageFormat.NV21);
			List<String> focusModes = cameraParameters.getSupportedFocusModes();
			if (focusModes.size() > 0) {
				if (focusModes.contains(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
					cameraParameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
				}
			}
			if (cameraParameters.isZoomSupported()) {
				// The session starts at maximum zoom; setZoom counts its steps down from this
				// value.
				cameraParameters.setZoom(cameraParameters.getMaxZoom());
			}

			// The record SDK takes 1280x720 NV21 frames (addVideoData carries no size), so the
			// preview stays at that size whatever size is closest.
			PreviewSizeUtil.getOptimalPreviewSize(cameraParameters.getSupportedPreviewSizes(), 1280, 720);
			cameraParameters.setPreviewSize(1280, 720);

			// Pick the fps range closest to the configured frame rate.
			List<int[]> supportedPreviewFpsRanges = cameraParameters.getSupportedPreviewFpsRange();
			// Starts as {0, 0}, which is what gets passed if the device reports no fps ranges.
			int[] maxRang = new int[2];
			int minNewMax = 0xFFFF;
			for (int i = 0; i < supportedPreviewFpsRanges.size(); i++) {
				int[] stepRang = supportedPreviewFpsRanges.get(i);
				int newMax = 0;
				// The score is the distance of both ends from the target, in fps times 1000 as the
				// camera API uses. With frameRate 30, a range of [15000, 30000] scores 15000 and
				// [30000, 30000] scores 0, so the latter wins. On a tie the earlier range is kept,
				// because the test is strictly less-than.
				newMax += (stepRang[0] - (AppContextHolder.frameRate * 1000)) < 0 ? -stepRang[0]
						+ (AppContextHolder.frameRate * 1000) : (stepRang[0] - (AppContextHolder.frameRate * 1000));
				newMax += (stepRang[1] - (AppContextHolder.frameRate * 1000)) < 0 ? -stepRang[1]
						+ (AppContextHolder.frameRate * 1000) : (stepRang[1] - (AppContextHolder.frameRate * 1000));
				if (newMax < minNewMax) {
					minNewMax = newMax;
					maxRang[0] = stepRang[0];
					maxRang[1] = stepRang[1];
				}
			}
			cameraParameters.setPreviewFpsRange(maxRang[0], maxRang[1]);
			if (cameraParameters.getMaxNumMeteringAreas() > 0) {
				List<Area> meteringAreas = new ArrayList<Area>();
				// A 100x100 area just below and to the right of the centre in the -1000..1000 area
				// space, with weight 800.
				Rect meteringRect = new Rect(0, 0, 100, 100);
				meteringAreas.add(new Area(meteringRect, 800));
				cameraParameters.setMeteringAreas(meteringAreas);
			}
			camera.setParameters(cameraParameters);
			camera.cancelAutoFocus();
		} catch (RuntimeException e) {
			DebugLog.log("parameter", "error");
		}

	}

	private void resetRecordState() {
		timestamps.clear();
		timeOffset = 0;
		sections.clear();
		// Clears timestamps, sections and the offset together so the next startSection counts from
		// zero.
		MediaEditClient.closeRec();
	}

	private void updateDisplayOrientation() {
		CameraInfo info = new CameraInfo();
		Camera.getCameraInfo(cameraId, info);

		int result;
		displayRotation = ((Activity) (AppContextHolder.activity))
				.getWindowManager().getDefaultDisplay().getRotation();
		int degrees = 0;
		switch (displayRotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		default:
			break;
		}

		// Front cameras are mirrored, so the angle is reversed. For a front sensor at 270 with the
		// display at rotation 0: 270 % 360 = 270, then (360 - 270) % 360 = 90. A back sensor at 90
		// with the display at rotation 0 gives (90 - 0 + 360) % 360 = 90.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360;
		} else {
			result = (info.orientation - degrees + 360) % 360;
		}

		displayRotation = result;
		cameraOrientation = info.orientation;

	}

	void setZoom(int increments) {
		if (camera == null) {
			return;
		}
		try {
			cameraParameters = camera.getParameters();
		} catch (RuntimeException e1) {
			return;
		}
		if (cameraParameters.isZoomSupported()) {
			int currentZoom = cameraParameters.getMaxZoom();
			// Zoom is measured down from the maximum, so 0 increments means full zoom. With a
			// maximum of 60, 40 steps and 10 increments: 60 - 600/40 = 45. The multiplication
			// happens before the integer division.
			int newZoom = currentZoom - (increments * currentZoom / maxZoomSteps);
			cameraParameters.setZoom(newZoom);
			try {
				camera.setParameters(cameraParameters);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			return;
		}
	}

	void startPreview(SurfaceTexture surfaceTexture) {
		if (camera == null) {
			try {
				// The camera is opened only when none is held. A switchCamera therefore takes
				// effect only after releaseCamera.
				camera = Camera.open(cameraId);
			} catch (RuntimeException e) {
				e.printStackTrace();
				Message message = Message.obtain();
				message.what = 2;
				// Posts MESSAGE_CAMERA_ERROR, so cameraErrorCallback runs on the main thread.
				handler.sendMessage(message);
				return;
			}
		}
		updateDisplayOrientation();
		configureParameters();
		try {
			camera.setPreviewTexture(surfaceTexture);
		} catch (RuntimeException e) {
			e.printStackTrace();
			Message message = Message.obtain();
			message.what = 2;
			handler.sendMessage(message);
			return;
		} catch (IOException e) {
			e.printStackTrace();
		}

		// One buffer sized for a 1280x720 NV21 frame: 1280 * 720 * 3 / 2 = 1,382,400 bytes.
		// onPreviewFrame hands it back after every frame; without that, no further frames would
		// arrive.
		camera.addCallbackBuffer(new byte[1280 * 720 * 3 / 2]);
		camera.setDisplayOrientation(displayRotation);
		camera.setPreviewCallbackWithBuffer(this);
		camera.startPreview();
	}

	void focusOnTouch(MotionEvent event) {
		if (camera == null) {
			return;
		}

		// cameraParameters is first set by configureParameters during startPreview. Touches before
		// that are ignored.
		if (cameraParameters == null) {
			return;
		}

		int[] location = new int[2];
		// The touch uses raw screen coordinates, so the view's bounds are also taken in screen
		// coordinates to keep both in one space.
		previewView.getLocationOnScreen(location);
		Rect focusRect = calculateFocusRect(80, 80, 1f, event.getRawX(),
				event.getRawY(), location[0], location[0]
						+ previewView.getWidth(), location[1],
				location[1] + previewView.getHeight());
		// The metering box is 1.5 times the focus box, so it is 120 pixels instead of 80 around
		// the same point.
		Rect meteringRect = calculateFocusRect(80, 80, 1.5f, event.getRawX(),
				event.getRawY(), location[0], location[0]
						+ previewView.getWidth(), location[1],
				location[1] + previewView.getHeight());

		try {
			camera.cancelAutoFocus();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		try {
			List<String> focusModes = cameraParameters.getSupportedFocusModes();
			if (focusModes != null)
				if (focusModes.contains(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
					cameraParameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
				}

			if (cameraParameters.getMaxNumFocusAreas() > 0) {
				List<Area> focusAreas = new ArrayList<Camera.Area>();
				// Weight 1000 is the top weight for a camera area.
				focusAreas.add(new Area(focusRect, 1000));
				cameraParameters.setFocusAreas(focusAreas);
			}

			if (cameraParameters.getMaxNumMeteringAreas() > 0) {
				List<Area> meteringAreas = new ArrayList<Camera.Area>();
				meteringAreas.add(new Area(meteringRect, 1000));
				cameraParameters.setMeteringAreas(meteringAreas);
			}

		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		try {
			camera.setParameters(cameraParameters);
			camera.cancelAutoFocus();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	void setCameraErrorCallback(CameraErrorCallback callback) {
		cameraErrorCallback = callback;
	}

	void setDeleteCallback(DeleteCallback callback) {
		deleteCallback = callback;
	}

	void finishRecording(MergeFinish cb) {
		mergeFinishCallback = cb;
		// Merges on the caller's thread. Element 0 is the video path and element 1 the audio path.
		// cb must not be null.
		String[] merged = MediaEditClient.mergeRecord();
		videoPath = merged[0];
		audioPath = merged[1];
		mergeFinishCallback.onMergeFinish(videoPath, audioPath);
		if (timestampCallback != null) {
			timestampCallback.onProgressUpdate(0);
		}
		resetRecordState();
	}

	void setUpdateTimestampCallback(UpdateTimeStamp callback) {
		DebugLog.log("ZMRecordManager", "setUpdateTimestamp");
		this.timestampCallback = callback;
	}

	void setPreviewView(ZMSurfaceView previewView) {
		this.previewView = previewView;
	}

	void setSpeedMode(SpeedMode speedMode) {
		RecordManager.speedMode = speedMode;
	}

	/**
	 * Passing false does nothing. Any running capture thread is stopped before a new one at 44100
	 * Hz stereo replaces it, and the thread is started only if prepare succeeds.
	 */
	void startAudioRecording(boolean start) {
		if (!start) {
			return;
		}
		if (audioRecorder != null) {
			audioRecorder.stopRunning();
			audioRecorder = null;
		}
		audioRecorder = new AudioCaptureThread();
		if (audioRecorder.prepare(44100, AudioFormat.CHANNEL_IN_STEREO)) {
			audioRecorder.start();
		}
	}

	void stopAudioRecording() {
		if (audioRecorder != null) {
			audioRecorder.stopRunning();
			audioRecorder = null;
		}
	}

	void startSection(int bitrate) {
		MediaEditClient.startRec();
		if (audioRecorder != null) {
			audioRecorder.startCapture();
		}
		recording.set(true);
		long duration = 0;
		// The frame count restarts for each section; pauseRecording stores it, and
		// deleteLastSection later uses it to trim timestamps.
		sectionFrameCount = 0;
		synchronized (sections) {
			for (RecordSection section : sections) {
				duration += section.getDuration();
			}

			startTime = System.currentTimeMillis();
			// Earlier sections shift the origin back. With sections of 3000 and 2000 ms, a frame
			// 100 ms into the new one is stamped 5100.
			timeOffset = System.currentTimeMillis() - duration;
			currentSection = new RecordSection();
			sections.add(currentSection);
		}
	}

	void setContinuousFocus() {
		try {
			cameraParameters = camera.getParameters();
			List<String> focusModes = cameraParameters.getSupportedFocusModes();
			if (focusModes.size() > 0) {
				if (focusModes.contains(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
					cameraParameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
				}
			}
			camera.setParameters(cameraParameters);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	void releaseCamera() {
		if (camera != null) {
			try {
				camera.stopPreview();
				camera.setPreviewCallback(null);
			} catch (RuntimeException e) {
				e.printStackTrace();
			} finally {
				camera.release();
				camera = null;
			}
		}
	}

	/**
	 * Dropping the singleton makes the next getInstance build a fresh manager. speedMode is static
	 * and is kept.
	 */
	void destroy() {
		if (sections != null) {
			sections.clear();
		}
		if (instance != null) {
			instance = null;
		}
		if (audioRecorder != null) {
			audioRecorder.stopRunning();
		}

	}

	void switchCamera() {
		// Only the id toggles. The open camera stays until releaseCamera, and the next
		// startPreview opens the new one.
		if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
			cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
		} else {
			cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
		}
	}

	void turnOnTorch() {
		if (cameraId == CameraInfo.CAMERA_FACING_FRONT) {
			return;
		}
		try {
			// Uses the cached parameters from the last configure or focus call, so the camera must
			// already be previewing.
			cameraParameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
			camera.setParameters(cameraParameters);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	boolean isTorchOn() {
		if (cameraParameters == null) {
			return false;
		}
		try {
			// A null flash mode throws inside the try and is reported as false.
			return cameraParameters.getFlashMode().equals(Parameters.FLASH_MODE_TORCH);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return false;
		}
	}

	private static final int MESSAGE_DELETE = 1;

	private static final int MESSAGE_CAMERA_ERROR = 2;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MESSAGE_DELETE:
				if (deleteCallback != null) {
					deleteCallback.onDeleteLastSuccess();
				}
				break;
			case MESSAGE_CAMERA_ERROR:
				if (cameraErrorCallback != null) {
					cameraErrorCallback.onCameraOpenError();
					break;
				} else {
					return;
				}
			default:
				break;
			}
		};
	};

	@Override
	public boolean handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case MESSAGE_DELETE:
			if (deleteCallback != null) {
				deleteCallback.onDeleteLastSuccess();
			} else {
				return false;
			}
		default:
			break;
		}
		return false;
	}

	void turnOffTorch() {
		if (cameraId == CameraInfo.CAMERA_FACING_FRONT) {
			return;
		}
		try {
			cameraParameters.setFlashMode(Parameters.FLASH_MODE_OFF);
			camera.setParameters(cameraParameters);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public void enableRecordFlag() {
		AppContextHolder.recordFlag = 5;
	}

	public void disableRecordFlag() {
		AppContextHolder.recordFlag = 0;
	}

	public boolean isRecording() {
		return recording.get();
	}

	void pauseRecording() {
		// Clearing the flag first stops onPreviewFrame from adding frames while the section is
		// closed.
		recording.set(false);
		if (audioRecorder != null) {
			audioRecorder.stopCapture();
		}
		MediaEditClient.pauseRec();
		long currentTime = System.currentTimeMillis();
		long duration = currentTime - startTime;

		// Requires an earlier startSection. The duration and frame count stored here feed the
		// offset in the next startSection and the trimming in deleteLastSection.
		currentSection.setDuration(duration);
		currentSection.setFrameCount(sectionFrameCount);
	}

	void deleteLastSection() {
		// The call is ignored while recording or when there is no section to remove.
		if (recording.get()) {
			return;
		}
		if (sections.size() <= 0) {
			return;
		}
		DebugLog.log("ZMRecordManager", "delete error = " + MediaEditClient.deleteSection());
		executor.execute(new Runnable() {

			@Override
			public void run() {
				synchronized (sections) {
					// Each kept frame added one timestamp, so removing the section's frame count
					// from the end drops exactly its entries. Example: 100 timestamps with a last
					// section of 40 frames leaves 60, and progress becomes the 60th value.
					int frameremove = sections.get(sections.size() - 1).getFrameCount();
					for (int index = 0; index < frameremove; index++) {
						timestamps.remove(timestamps.size() - 1);
					}
					sections.remove(sections.size() - 1);
					if (timestampCallback != null) {
						if (timestamps.size() > 0) {
							timestampCallback.onProgressUpdate((int) (long) timestamps.get(timestamps
									.size() - 1));
						} else {
							timestampCallback.onProgressUpdate(0);
						}
					}
				}

				android.os.Message msg = android.os.Message.obtain();
				msg.what = MESSAGE_DELETE;
				// Posted to the main-looper handler so onDeleteLastSuccess runs on the UI thread
				// after trimming finishes.
				handler.sendMessage(msg);


			}
		});
	}


	/**
	 * Counts every frame seen while recording and is never reset, so the every-fourth-frame
	 * pattern carries across sections.
	 */
	private int frameCounter = 0;

	private int sectionFrameCount = 0;

	private List<Long> timestamps = new ArrayList<Long>();


	List<RecordSection> getSections() {
		return sections;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The buffer goes back to the camera first, so the next frame can be delivered whether or
		// not this one is recorded.
		this.camera.addCallbackBuffer(data);
		if (recording.get()) {
			frameCounter++;
			DebugLog.log("onPreviewFrame", frameCounter + "");
			if (speedMode == SpeedMode.SPEED_DOUBLE) {
				DebugLog.log("DoubleSpeed", " double speed");
				// In double-speed mode only one frame in four is stamped and written. Every other
				// speed mode writes every frame.
				if (frameCounter % 4 == 0) {
					sectionFrameCount++;
					long timestamp = System.currentTimeMillis();
					synchronized (sections) {
						// Written under the sections lock so deleteLastSection never trims while a
						// frame is being appended.
						timestamps.add(timestamp - timeOffset);
					}
					if (timestampCallback != null) {
						timestampCallback.onProgressUpdate((int) (timestamp - (long) timeOffset));
					}

					MediaEditClient.addVideoData(data, data.length, cameraOrientation, 0);
				}
			} else {
				sectionFrameCount++;
				long timestamp = System.currentTimeMillis();
				synchronized (sections) {
					timestamps.add(timestamp - timeOffset);
				}
				if (timestampCallback != null) {
					DebugLog.log("ZMRecordManager", "timestampe = " + (timestamp - timeOffset));
					timestampCallback.onProgressUpdate((int) (timestamp - (long) timeOffset));
				} else {
					DebugLog.log("ZMRecordManager", "danger: timestamp listener is null~");
				}
				int ret = MediaEditClient.addVideoData(data, data.length, cameraOrientation, 0);
				if (ret == -1) {
					DebugLog.log("ZMRecordManager", "danger: data.length = " + data.length
							+ ", cannot write data~");
				}
			}
		}
	}
}
