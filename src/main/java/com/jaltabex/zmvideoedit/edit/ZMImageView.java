/*
 * Shows a picture preview from MediaEditClient on a TextureView sized to the video's aspect ratio.
 * When a texture becomes available, it is wrapped in a Surface and handed to the pic view with
 * stopPicView, setPicViewInfo, startPicView and setPicIndex, in that order. A size change repeats
 * this once the view already matches the fitted size. A static counter shared by all instances
 * marks which view took the pic view last, and only that view may stop or restart it.
 */
package com.jaltabex.zmvideoedit.edit;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jaltabex.zmvideoedit.util.DebugLog;
import com.jaltabex.zmvideoedit.util.MediaEditClient;

/**
 * Description: 预览图片View用于素材
 */
public class ZMImageView extends LinearLayout implements TextureView.SurfaceTextureListener{
	private static final String TAG = "ZMImageView";
	private TextureView mTextureView;
	private int mWidth, mHeight;
	private int mContextFlag;// 上下文标记
	/**
	 * Shared by every instance: it rises each time a view takes the pic view and drops when that
	 * owner is destroyed. A view whose mContextFlag equals it is the current owner.
	 */
	public static volatile int mStaticFlag = 0;
	public Surface mSurface;
	public int surfaceWidth;
	public int surfaceHeight;
	public int mCurrentIndex = 0;
	
	public ZMImageView(Context context)
	{
		this(context, null);
	}
	
	public ZMImageView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		
		final int widthSpec = LayoutParams.MATCH_PARENT;
		final int heightSpec = LayoutParams.MATCH_PARENT;
		
		mTextureView = new TextureView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthSpec, heightSpec);
		
		mTextureView.setSurfaceTextureListener(this);
		mTextureView.setOpaque(false);
		addView(mTextureView, params);
	}
	
	
	public int getPictureHeight()
	{
		return MediaEditClient.getVideoHeight();
	}
	
	public int getPictureWidth()
	{
		return MediaEditClient.getVideoWidth();
	}
	
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

		surfaceWidth = width;
		surfaceHeight = height;
		DebugLog.log(TAG, "onSurfaceTextureAvailable surfaceWidth:" + surfaceWidth + " surfaceHeight" + surfaceHeight);
		// Fits the layout before the Surface is shared; the result is not checked, so the pic view
		// starts even if a relayout follows.
		int got = onVideoFormatChanged(MediaEditClient.getVideoWidth(), MediaEditClient.getVideoHeight());
		// Claims ownership, so that destroying an older view later leaves this view's preview
		// running.
		mStaticFlag++;
		mContextFlag = mStaticFlag;

		mSurface = new Surface(surface);

		MediaEditClient.stopPicView();
		MediaEditClient.setPicViewInfo(surfaceWidth, surfaceHeight, mSurface);
		MediaEditClient.startPicView();

		MediaEditClient.setPicIndex(mCurrentIndex, 0);
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Only the owner stops the pic view and gives back its flag; a view already replaced by a
		// newer one leaves that preview alone.
		if(mContextFlag == mStaticFlag) {
			MediaEditClient.stopPicView();
			mStaticFlag -= 1;
			DebugLog.log(TAG, "onSurfaceTextureDestroyed stopPicView");
		}
		if (mSurface != null) {
			mSurface.release();
			mSurface = null;
		}
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

		surfaceWidth = width;
		surfaceHeight = height;
		DebugLog.log(TAG, "onSurfaceTextureSizeChanged surfaceWidth:" + surfaceWidth + " surfaceHeight" + surfaceHeight);

		// Only the owner reacts. A result of -1 means the view already matches the fitted size,
		// and only then is the preview rebuilt. A 0 means the layout was just changed or the video
		// size is unknown, and the relayout that follows calls this method again.
		if(mContextFlag == mStaticFlag){
			int got = onVideoFormatChanged(MediaEditClient.getVideoWidth(), MediaEditClient.getVideoHeight());
			if(got != 0) {
				mStaticFlag++;
				mContextFlag = mStaticFlag;

				Surface oldSurface = mSurface;
				mSurface = new Surface(surface);

				// The pic view is stopped before the old Surface is released, so it does not keep
				// drawing into a freed surface.
				MediaEditClient.stopPicView();
				if (oldSurface != null) {
					oldSurface.release();
				}
				MediaEditClient.setPicViewInfo(surfaceWidth, surfaceHeight, mSurface);
				MediaEditClient.startPicView();

				MediaEditClient.setPicIndex(mCurrentIndex, 0);
			}

			DebugLog.log(TAG, "static flag :" + mStaticFlag + " context flag :" + mContextFlag);
		}

	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}


	/**
	 * Fits the video inside the current surface size and writes the result into the TextureView's
	 * layout params. It returns 0 when a video dimension is 0 or the layout was changed, and -1
	 * when the fit is within 2 px of the current params or of the surface. Example: a 1280x720
	 * video on a 1080x1920 surface gives 720*1080=777600, which is not above 1280*1920=2457600, so
	 * the fit is 1080 wide and 777600/1280=607 high, integer division dropping the .5.
	 */
	public int onVideoFormatChanged(int width, int height)
	{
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
		
		DebugLog.log(TAG, "onVideoFormatChanged layoutParams.width:" + layoutParams.width + " layoutParams.height" + layoutParams.height);
		mTextureView.setLayoutParams(layoutParams);
		return 0;
		
	}

	/**
	 * Stores the index so it is sent again whenever the surface is rebuilt, and sends it now as
	 * well.
	 */
	public void setIndex(int index)
	{
		mCurrentIndex = index;
		MediaEditClient.setPicIndex(mCurrentIndex, 0);
	}
}
