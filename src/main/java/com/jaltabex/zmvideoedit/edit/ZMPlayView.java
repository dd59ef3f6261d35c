/*
 * Plays the video preview from MediaEditClient on a SurfaceView shrunk to the video's aspect
 * ratio. A white cover view sits on top until the surface reports its size. The surface callbacks
 * set prepare while a surface exists, and pause, resume, start and stop reach MediaEditClient only
 * while it is true. shouldPlay records the last request, so a surface that appears later starts
 * review only if playback was wanted. A PlayStateCallback, if set, hears of every surface change
 * and destroy.
 */
package com.jaltabex.zmvideoedit.edit;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jaltabex.zmvideoedit.inter.PlayStateCallback;
import com.jaltabex.zmvideoedit.util.DebugLog;
import com.jaltabex.zmvideoedit.util.MediaEditClient;

/**
 * Description: 视频预览View
 */
public class ZMPlayView extends RelativeLayout implements SurfaceHolder.Callback {
	private static final String TAG = "ZMPlayView";
    private SurfaceView mTextureView;
    private Surface mSurface;
    private int surfaceWidth;
    private int surfaceHeight;
    private int mWidth, mHeight;
	/**
	 * True from surfaceCreated or surfaceChanged until surfaceDestroyed; while it is false, the
	 * playback methods only update shouldPlay.
	 */
	private boolean prepare = false;
	private PlayStateCallback mPlayStateCallback;
	private View mHiddenView;
	/**
	 * Starts true, so review begins as soon as a surface is ready unless pause or stop came first.
	 */
	private boolean shouldPlay = true;

	public ZMPlayView(Context context)
	{
		this(context, null);
	}

	public ZMPlayView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		mTextureView = new SurfaceView(context);
		mTextureView.getHolder().addCallback(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mTextureView, params);

		mHiddenView = new View(context);
		mHiddenView.setBackgroundColor(Color.WHITE);
		addView(mHiddenView, params);

		// Bound to the main looper, so the cover is removed on the UI thread; any message removes
		// it.
		mHandler = new Handler(Looper.getMainLooper()){
			@Override
			public final void handleMessage(final Message message) {
				ZMPlayView.this.removeView(ZMPlayView.this.mHiddenView);
			}
		};
	}

	/**
	 * 打开美颜效果
	 *
	 */
	public void enableBeauty() {
		MediaEditClient.setBeautyLevel(3);
	}

	/**
	 * 关闭美颜效果
	 *
	 */
	public void disableBeauty() {
		MediaEditClient.setBeautyLevel(0);
	}

	/**
	 * Uses the same fit and return codes as ZMImageView.onVideoFormatChanged. Example: a 720x1280
	 * video on a 1080x1080 surface gives 1280*1080=1382400, which is above 720*1080=777600, so the
	 * fit is 1080 high and 777600/1280=607 wide.
	 */
	public int onVideoFormatChanged(int width, int height) {
		DebugLog.log(TAG, "onVideoFormatchanged: width:" + width + " height:" + height);

		ViewGroup.LayoutParams layoutParams = mTextureView.getLayoutParams();
		if (width == 0)
		{
			return 0;
		}
		if (height == 0)
		{
			return 0;
		}
		mWidth = width;
		mHeight = height;

		int widthVideo = 0; //大小
		int heightVideo = 0;
		int widthSurface = surfaceWidth;
		int heightSurface = surfaceHeight;
		if(mHeight * widthSurface > mWidth * heightSurface)
		{
			widthVideo = Math.round(mWidth * heightSurface / mHeight);
			heightVideo = heightSurface;
		}
		else
		{
			widthVideo = widthSurface;
			heightVideo = Math.round(mHeight * widthSurface / mWidth);
		}

		if (Math.abs(layoutParams.width - widthVideo) < 2
				&& Math.abs(layoutParams.height - heightVideo) < 2 )
		{
			return -1;
		}
		if (Math.abs(surfaceWidth - widthVideo) < 2
				&& Math.abs(surfaceHeight - heightVideo) < 2 )
		{
			return -1;
		}

		layoutParams.width = widthVideo;
		layoutParams.height = heightVideo;
		mTextureView.setLayoutParams(layoutParams);
		return 0;
	}


	public void setPlayStateCallback(PlayStateCallback callback) {
		mPlayStateCallback = callback;
	}


	public void pause() {
		shouldPlay = false;
		if(prepare){
			MediaEditClient.pauseReview();
		}
	}

	public void resume() {
		shouldPlay = true;
		if(prepare){
			MediaEditClient.resumeReview();
		}
	}

	public void start() {
		shouldPlay = true;
		if(prepare){
			// Unlike resume, this always stops review before starting it again.
			MediaEditClient.stopReview();
			MediaEditClient.startReview();
		}
	}

	public void stop(){
		shouldPlay = false;
		if(prepare){
			MediaEditClient.stopReview();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		DebugLog.log(TAG, "surfaceCreated");
		// These come from the view's own size; surfaceChanged later overwrites them with the sizes
		// the holder reports.
		surfaceWidth = mTextureView.getWidth();
		surfaceHeight = mTextureView.getHeight();
		prepare = true;
		int got = onVideoFormatChanged(MediaEditClient.getVideoWidth(), MediaEditClient.getVideoHeight());
		// Review is set up only when the view already fits (-1); after a layout change (0) it
		// waits for surfaceChanged.
		if(got != 0) {
			mSurface = surfaceHolder.getSurface();
			MediaEditClient.stopReview();
			MediaEditClient.setVideoViewInfo(surfaceWidth, surfaceHeight, mSurface);
			if(shouldPlay){
				MediaEditClient.startReview();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
		DebugLog.log(TAG, "surfaceChanged width:" + width + " height:" + height);
		surfaceWidth = width;
		surfaceHeight = height;
		prepare = true;
		int got = onVideoFormatChanged(MediaEditClient.getVideoWidth(), MediaEditClient.getVideoHeight());
		// Every size change posts the message that removes the white cover, even when review is
		// not set up on this pass.
		Message message = Message.obtain();
		mHandler.sendMessage(message);
		mSurface = surfaceHolder.getSurface();
		if( got != 0) {
		MediaEditClient.setVideoViewInfo(surfaceWidth, surfaceHeight, mSurface);
			if(shouldPlay){
				MediaEditClient.startReview();
			}
		}

		// Fires on every surfaceChanged, whether or not review was started.
		if(mPlayStateCallback != null){
			mPlayStateCallback.onPlayStateStart();
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		DebugLog.log(TAG, "surfaceDestroyed");
		// Cleared first, so later playback calls stop reaching MediaEditClient once the surface is
		// gone.
		prepare = false;
		MediaEditClient.stopReview();

		if(mPlayStateCallback != null){
			mPlayStateCallback.onPlayStateEnd();
		}
	}


	/**
	 * Assigned in the constructor; its only job is removing mHiddenView.
	 */
	Handler mHandler;
}
