/*
 * Lets the user pick a time range of a local video and then trims the video to that range. The
 * video path comes in through the intent. When the player reports it is prepared, onPrepared sizes
 * the thumbnail frames so that at most CUT_SIZE seconds fill the crop width, then fills the
 * horizontal frame strip. Dragging the crop handles or scrolling the strip reaches CropVideoView's
 * listener, which pauses playback, stores rangeStart and rangeEnd and narrows the player's play
 * range. The toolbar menu item hands that range to ZMVideoTrimHelper and, on success, sets edit
 * options and opens EditMainActivity.
 */
package com.belrerex.wemeet.camera;

import com.belrerex.wemeet.R;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.belrerex.wemeet.basecomm.base.ToolbarActivity;
import com.belrerex.wemeet.basecomm.ui.widget.WemeetVideoView;
import com.belrerex.wemeet.basecomm.utils.VideoParamsHelper;
import com.belrerex.wemeet.camera.adapter.CropFrameAdapter;
import com.belrerex.wemeet.camera.frame.VideoFrameLoader;
import com.belrerex.wemeet.camera.model.CaptureState;
import com.belrerex.wemeet.camera.widget.CropVideoView;
import com.belrerex.wemeet.camera.widget.TimeRulerView;
import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.comm.ScreenUtils;
import com.jaltabex.zmvideoedit.inter.TrimCallback;
import com.jaltabex.zmvideoedit.trim.ZMVideoTrimHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the player's status listener, so onPrepared, onFormatUnsupported and onError
 * are called by WemeetVideoView.
 */
public class CropVideoActivity extends ToolbarActivity implements WemeetVideoView.VideoStatusListener {
    public static Intent createIntent(Context context, String bgVideoPath) {
        Intent intent = new Intent(context, CropVideoActivity.class);
        intent.putExtra("video_path", bgVideoPath);

        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as a service or the application context.
        if(!(context instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    /**
     * Length in seconds of the longest stretch that fits across the crop width, and the default
     * trim length.
     */
    private static final int CUT_SIZE = 17;
    private WemeetVideoView videoPlayer;
    private CropVideoView cropView = null;
    private TimeRulerView rulerView = null;
    private RecyclerView frameRecyclerView;
    private CropFrameAdapter frameAdapter;
    private VideoFrameLoader frameHelper;
    private String videoPath;
    /**
     * Trim bounds in milliseconds. They stay at 0 and 17000 until a crop callback changes them.
     */
    private int rangeStart = 0;
    private int rangeEnd = CUT_SIZE * 1000;
    /**
     * Gap in pixels, 28dp, given to both the ruler and the crop view. It is set in parseParametes.
     */
    private int spaceWidth;

    /**
     * Only set in onCreate, so the menu check ignores taps that come within one second of the
     * screen opening.
     */
    private long lastClickTime = System.currentTimeMillis();
    /**
     * Created the first time the crop menu item is used and reused on later taps.
     */
    private ZMVideoTrimHelper trimHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_video);

        setTitleText(getString(R.string.title_crop_video));

        lastClickTime = System.currentTimeMillis();

        // With no video path the activity finishes and the views below are never looked up. That
        // is why later callbacks check them for null.
        if (!parseParametes()) {
            return;
        }

        videoPlayer = findViewById(R.id.crop_video_player);
        cropView = findViewById(R.id.crop_video_view);
        frameRecyclerView = findViewById(R.id.frame_recyclerview);
        rulerView = findViewById(R.id.crop_ruler);

        frameRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter and the crop view share one frame loader, whose sizes are filled in later by
        // onPrepared.
        frameAdapter = new CropFrameAdapter(frameHelper);
        frameRecyclerView.setAdapter(frameAdapter);

        videoPlayer.setLocalVideo(videoPath);
        videoPlayer.setVideoStatusListener(this);

        // The ruler takes no touches of its own. Its scroll position follows the frame strip
        // through onScrolled.
        rulerView.setEnabled(false);
        rulerView.setSpace(spaceWidth);

        cropView.setSpace(spaceWidth);
        cropView.setFrameHelper(frameHelper);
        cropView.setScaleEnabled(false);
        cropView.setDoubleTapEnabled(false);
        // Lets the crop view read the current play position. It returns 0 once onDestroy has
        // released and cleared the player.
        cropView.setVideoPlayerHander(new CropVideoView.PositionProvider() {
            @Override
            public int getPosition() {
                return videoPlayer == null ? 0 : videoPlayer.getPlayPosition();
            }
        });

        // Start and end changes narrow the player's range right away and resume playback, which
        // onCropStart paused.
        cropView.setOnProgressListener(new CropVideoView.OnCropListener() {
            @Override
            public void onCropStart() {
                Logger.info("onChangePrepare");
                videoPlayer.pausePlayback();
            }

            @Override
            public void onStartChanged(int startMs) {
                Logger.info("startChange:" + startMs);
                videoPlayer.resumePlayback();
                rangeStart = startMs;
                if(videoPlayer !=  null) {
                    videoPlayer.setPlayRangeStart(startMs);
                }
            }

            @Override
            public void onEndChanged(int endMs) {
                videoPlayer.resumePlayback();
                rangeEnd = endMs;
                Logger.info("endChange:" + endMs);
                if(videoPlayer != null) {
                    videoPlayer.setPlayRangeEnd(endMs);
                }
            }

            @Override
            public void onCropEnd(int startMs, int endMs) {
                videoPlayer.resumePlayback();

                rangeStart = startMs;
                rangeEnd = endMs;
                Logger.info("randChanged:" + startMs + "," + endMs);
                // The final range is only pushed to the player while its underlying player is
                // active. rangeStart and rangeEnd are stored either way, so the trim still uses
                // them.
                if(videoPlayer !=  null && videoPlayer.player != null && videoPlayer.player.isActive()) {
                    videoPlayer.setPlayRangeStart(startMs);
                    videoPlayer.setPlayRangeEnd(endMs);
                }
            }
        });

        frameRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scrolling the strip is treated as a crop gesture. Mode 2 is set when a drag
                // begins and the crop is finished once the strip comes to rest.
                switch(newState){
                    case RecyclerView.SCROLL_STATE_DRAGGING:{
                        if (cropView != null) {
                            Logger.info("onScrollDragging:" + cropView.dragMode);
                            // Guards against starting a second crop while one is already running,
                            // for example from a handle drag.
                            if(!cropView.cropping) {
                                cropView.dragMode = 2;
                                cropView.onCropStart();
                            }
                        }
                    }
                    break;

                    case RecyclerView.SCROLL_STATE_IDLE: {
                        if (cropView != null) {
                            // The offset is computed before the crop ends, so onCropFinish sees where
                            // the strip settled.
                            int offset = computeScrollOffset();
                            Logger.info("onScrollIdle:" + cropView.dragMode);
                            if(cropView.cropping) {
                                // The crop view gets the settled scroll distance in pixels as a
                                // positive frameIndex before it finishes the crop.
                                cropView.frameIndex = Math.abs(offset);
                                cropView.onCropFinish();
                            }
                        }
                    }
                    break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (rulerView != null) {
                    // Each scroll step moves the ruler by the same pixel offset, so its time marks
                    // stay lined up with the thumbnails.
                    rulerView.setScrollX(computeScrollOffset());
                }
            }
        });
    }

    private boolean parseParametes() {
        videoPath = getIntent().getStringExtra("video_path");
        if(TextUtils.isEmpty(videoPath)) {
            finish();
            return false;
        }

        // The frame loader is built here from the path, before any view exists. Its frame sizes
        // stay unset until the video is prepared.
        spaceWidth = (int)ScreenUtils.dipToPx(this, 28);
        frameHelper = new VideoFrameLoader(videoPath);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_crop_video, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.crop_video_menu) {
            // The absolute value also covers a clock that has moved backwards since lastClickTime
            // was set.
            if(Math.abs(System.currentTimeMillis() - lastClickTime) < 1000)
                return true;

            if (trimHelper == null) {
                trimHelper = new ZMVideoTrimHelper();
            }
            videoPlayer.pausePlayback();
            // Playback is paused before the dialog opens. Cancelling the dialog stops the trim and
            // resumes playback.
            showProgressDialog(getString(R.string.progress_text), new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (trimHelper != null) {
                        trimHelper.cancelTrim();
                    }
                    if(videoPlayer != null) {
                        videoPlayer.resumePlayback();
                    }
                }
            }, true, true);

            trimHelper.setDataSource(videoPath);
            Logger.info("trim:" + rangeStart + "," + rangeEnd);
            // Trims between the stored rangeStart and rangeEnd in milliseconds. Progress values go
            // straight to the dialog.
            trimHelper.trim(rangeStart, rangeEnd, new TrimCallback() {
                @Override
                public void onTrimProgress(int progress) {
                    updateProgressDialog(progress);
                }

                @Override
                public void onTrimFinish() {
                    dismissProgressDialog();
                    // Sets the edit options that EditMainActivity reads, then opens the editor.
                    // This activity stays on the back stack.
                    VideoParamsHelper.setOriginalOpen(true);
                    VideoParamsHelper.setMusicOpen(false);
                    VideoParamsHelper.setVideoFrom(1);
                    VideoParamsHelper.setOpenBeauty(false);
                    Intent intent = EditMainActivity.createIntent(CropVideoActivity.this);
                    startActivity(intent);
                }

                @Override
                public void onTrimFailure() {
                    dismissProgressDialog();
                    showInfo(getString(R.string.crop_video_failed));
                }
            });
        }

        // The result of the superclass is returned even after the crop item has been handled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Teardown releases the player first, then the crop view's hooks, the frame loader's
        // thread and retriever, and finally the trim listener. Each field is cleared so late
        // callbacks find null.
        super.onDestroy();
        if(videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }

        if (cropView != null) {
            // Drops any pending what=1 messages on the crop view's handler so none run after the
            // activity is gone.
            cropView.frameHandler.removeMessages(1);
            cropView.cropListener = null;
            cropView.positionProvider = null;
            cropView = null;
        }

        if(frameHelper != null) {
            // Quitting the handler thread stops frame extraction before the retriever it uses is
            // released.
            if (frameHelper.handlerThread != null) {
                frameHelper.handlerThread.quit();
                frameHelper.handlerThread = null;
            }
            if (frameHelper.retriever != null) {
                // release on the retriever can throw IOException. Here it is only logged, and the
                // field is still cleared.
                try {
                    frameHelper.retriever.release();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
                frameHelper.retriever = null;
            }
            frameHelper.workHandler = null;
            frameHelper.resultHandler = null;
            frameHelper = null;
        }

        if(trimHelper != null) {
            trimHelper.destroyTrimListener();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(videoPlayer != null) {
            videoPlayer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(videoPlayer != null) {
            videoPlayer.onPause();
        }
    }

    /**
     * Guards the one-time layout of the frame strip, since onPrepared can be called again after
     * the first time.
     */
    private boolean cropInitialized = false;
    @Override
    public final void onPrepared() {
        if(videoPlayer ==  null)  return;

        if (!cropInitialized) {
            cropInitialized = true;

            if (frameHelper == null || cropView == null || videoPlayer ==  null || rulerView == null)
                return;

            int cropWidth = cropView.getCropWidth();
            // If the crop view has not been measured yet, the width falls back to the screen width
            // minus 40dp and the height to 60dp.
            cropWidth = cropWidth > 0 ? cropWidth : (ScreenUtils.getScreenWidth() -  (int)ScreenUtils.dipToPx(this, 40));

            int cropHeight = cropView.getHeight();
            cropHeight = cropHeight > 0 ? cropHeight : (int)ScreenUtils.dipToPx(this, 60);
            int videoWidth = videoPlayer.getVideoWidth();
            int videoHeight = videoPlayer.getVideoHeight();
            // Falls back to a 1.5 aspect ratio when the video size is unknown. Each thumbnail is
            // as wide as the crop height times this ratio.
            float videoScale = 1.5f;
            if (videoWidth != 0 && videoHeight != 0)
                videoScale = videoWidth * 1.0f / videoHeight;

            int frameWidth = (int) (cropHeight *videoScale );

            // Lay out thumbnails so that at most CUT_SIZE seconds span the crop width
            long maxDuration = Math.min(1000L * CUT_SIZE, frameHelper.durationMs);
            if (frameWidth > 0 && maxDuration > 0L) {
                frameHelper.targetWidth = frameWidth;
                frameHelper.targetHeight = cropHeight;
                // Example: a crop width of 1000px and a 34000ms video give maxDuration 17000 and a
                // scaleFactor of about 0.0588px per ms. With 90px frames, frameCount is
                // ceil(2000/90) = 23 and lastFrameWidth is 2000 - 90*22 = 20px.
                frameHelper.scaleFactor = cropWidth * 1.0f / maxDuration;
                frameHelper.frameCount = (long) Math.ceil(frameHelper.scaleFactor * frameHelper.durationMs / frameHelper.targetWidth);
                frameHelper.lastFrameWidth = (int) (frameHelper.scaleFactor * frameHelper.durationMs - frameHelper.targetWidth * (frameHelper.frameCount - 1L));
                if (frameHelper.lastFrameWidth < 0) {
                    frameHelper.lastFrameWidth = 0;
                }
                if (frameHelper.scaleFactor > 0.0f) {
                    // Milliseconds covered by one full thumbnail. In the example above this is
                    // floor(90 / (1000/17000)) = 1530ms.
                    frameHelper.frameIntervalMs = (long) Math.floor(frameHelper.targetWidth / frameHelper.scaleFactor);
                }
            }
            cropView.initCrop();

            // scaleFactor*1000 is pixels per second, so the ruler's marks match the thumbnail
            // scale.
            rulerView.setScaleMargin(frameHelper.scaleFactor * 1000);

            List<CaptureState> states = new ArrayList<>();
            // Builds one CaptureState per frame, numbered from 1. If frameCount stayed 0 because
            // the duration or frame width was 0, the strip is left empty.
            for (int i = 0; i < frameHelper.frameCount; i++) {
                CaptureState state = new CaptureState();
                state.count = i + 1;
                states.add(state);
            }
            frameAdapter.setItems(states);
            frameAdapter.notifyDataSetChanged();

        } else if(cropView != null) {
            // On later prepared callbacks, the current selection is re-applied to the player.
            // startFrame and endFrame are passed as the start and end of the range, but only when
            // they form a valid range.
            if (cropView.cropListener != null && cropView.startFrame >= 0 && cropView.endFrame >= cropView.startFrame) {
                cropView.cropListener.onCropEnd(cropView.startFrame, cropView.endFrame);
            }
        }

    }

    @Override
    public final void onFormatUnsupported() {
        showInfo(getString(R.string.video_not_support));
    }

    @Override
    public final void onError() {
        showInfo(getString(R.string.video_play_error));
    }

    /**
     * Returns the strip's horizontal scroll distance in pixels. It assumes each item before the
     * first visible one is as wide as that item.
     */
    public final int computeScrollOffset() {
        if(frameRecyclerView == null)
            return 0;

        LinearLayoutManager manager = (LinearLayoutManager) frameRecyclerView.getLayoutManager();
        int pos = manager.findFirstVisibleItemPosition();
        View view = manager.findViewByPosition(pos);
        if (view == null) {
            return 0;
        }
        int contentOffset = frameRecyclerView.getPaddingLeft();
        // Example: first visible item 3, width 90, left -30, padding 0 gives 3*90 + 30 = 300px.
        return (pos) * view.getWidth() - view.getLeft() + contentOffset;
    }
}
