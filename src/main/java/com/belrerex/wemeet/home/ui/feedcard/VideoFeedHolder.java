/*
 * Runs a video feed card. A ResizableImageView shows the cover image while a
 * VideoPlaybackController plays the feed's video in a ThePlayerView. Playback follows the selected
 * flag: becoming selected starts the player unless the activity is paused, and losing selection
 * releases it and brings the cover back. onResume restarts the selected card's player.
 * onVisibilityChanged pauses a selected player and saves its position; when actual is true, it
 * puts a snapshot of the current frame over the surface. The player listener raises a VIDEO_END
 * event with duration, pause count and measured first-frame latency. onHidden tears the controller
 * down, after which every method skips player work because playerController is null.
 */
package com.belrerex.wemeet.home.ui.feedcard;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.bumptech.glide.load.DecodeFormat;
import com.belrerex.wemeet.R;
import com.belrerex.wemeet.basecomm.glide.ImageLoader;
import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.comm.ScreenUtils;
import com.belrerex.wemeet.home.ui.FeedDetailActivity;
import com.belrerex.wemeet.home.ui.event.FeedCardEvent;
import com.belrerex.wemeet.home.ui.widget.ResizableImageView;
import com.belrerex.wemeet.home.ui.widget.VideoProgressIndicator;
import com.belrerex.wemeet.video.PlayerController;
import com.belrerex.wemeet.video.ThePlayerView;
import com.belrerex.wemeet.video.VideoPlaybackController;

public final class VideoFeedHolder extends FeedCardHolder {

    private ResizableImageView previewImage;
    private VideoProgressIndicator progressIndicator;
    private ThePlayerView playerView;

    /**
     * Null when the activity was already destroyed at construction, or after onHidden. Every use
     * below checks for null first.
     */
    private VideoPlaybackController playerController;

    /**
     * True until playback starts after the holder is created or reselected. While it is true,
     * buffering does not show the progress indicator.
     */
    private boolean firstStart = true;
    /**
     * Milliseconds from onPlayStart to the first onCompletion callback after it. It is measured
     * once per selection, is 0 until measured, and is sent with VIDEO_END.
     */
    private long firstFrameLatency = 0;

    public VideoFeedHolder(FeedDetailActivity activity, View v) {
        super(activity, v);

        previewImage = v.findViewById(R.id.feed_detail_preview);
        progressIndicator = v.findViewById(R.id.feed_detail_progress_indicator);
        playerView = v.findViewById(R.id.feed_detail_player);
        playerView.setUseController(false);
        playerView.setControllerAutoShow(false);

        // With a destroyed activity no controller is built, and the listener below is never
        // attached.
        if (activity.isDestroyed()) {
            return;
        }

        playerController = new VideoPlaybackController(itemView.getContext(), playerView);
        playerController.listener = new PlayerController.PlayerListener() {
            // Per-listener state: started is true between onPlayStart and onPlayReport, and
            // startTime is the onPlayStart timestamp.
            boolean started = false;
            long startTime = 0;
            @Override
            public void onReady() {
                Logger.info("doReady");
                progressIndicator.hide();
            }

            @Override
            public void onPlayStart() {
                Logger.info("doStart");
                started = true;
                // Clearing firstStart here lets later buffering calls show the indicator.
                firstStart = false;
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onPlayReport(long duration, int pauseCount) {
                // Sends firstFrameLatency as it stands at this moment, which is 0 if no frame was
                // timed.
                started = false;
                Logger.info("doEnd");
                VideoFeedHolder.this.activity.onFeedCardEvent(new FeedCardEvent(FeedCardEvent.EventType.VIDEO_END, feed,
                        Long.valueOf(duration), Integer.valueOf(pauseCount), Long.valueOf(firstFrameLatency)));
            }

            @Override
            public void onBuffering() {
                if (!firstStart) {
                    Logger.info("doBuffering, show");
                    VideoProgressIndicator indicator = progressIndicator;
                    // The indicator is restarted only when it is not already visible, so repeated
                    // buffering calls do not restart its animators. It starts at progress 0.3 and
                    // alpha 0.
                    if (indicator.getVisibility() != View.VISIBLE) {
                        indicator.setVisibility(View.VISIBLE);
                        indicator.setProgress(0.3f);
                        indicator.setAlpha(0f);
                        indicator.alphaAnimator.start();
                        indicator.progressAnimator.start();
                    }
                } else {
                    Logger.info("doBuffering, ignore");
                }
            }

            @Override
            public void onCompletion() {
                Logger.info("doRenderedFirstFrame");

                // The cover is hidden only after onPlayStart, so an earlier callback leaves it in
                // place.
                if (started) {
                    previewImage.setVisibility(View.GONE);
                }

                long now = System.currentTimeMillis();
                // The value is recorded once. For example, startTime 1000 and now 1350 give 350,
                // and later calls keep 350 because the value is no longer 0. The now > startTime
                // check rules out a zero or negative result.
                if (startTime > 0 && now > 0 && now > startTime && firstFrameLatency == 0) {
                    firstFrameLatency = now - startTime;
                }
            }

            @Override
            public void onError(String err) {
                VideoFeedHolder.this.activity.showError(err);
            }
        };

    }

    @Override
    public void onVisibilityChanged(boolean actual) {
        super.onVisibilityChanged(actual);
        Logger.info("onPause, selected=" + selected);
        if (selected && playerController != null && playerController.controller != null) {
            PlayerController player = playerController.controller;
            // Without an underlying player there is nothing to pause or capture.
            if (player.player == null) {
                return;
            }
            // The position is saved first. Play time is reported only if the player was actually
            // playing, and then playback is paused.
            player.saveResumePosition();
            if (player.player.getPlayWhenReady()) {
                player.reportPlayDuration();
                player.player.setPlayWhenReady(false);
            }
            if (actual) {
                // Keep the current frame on screen as a snapshot while paused
                ThePlayerView view = player.playerView;
                // No snapshot is taken when snapshots are off for this view, one is already
                // visible, or there is no video surface.
                if (!view.useSnapshot || view.snapshotView.getVisibility() == View.VISIBLE
                        || view.videoSurface == null) {
                    return;
                }
                try {
                    if (view.videoSurface instanceof TextureView) {
                        // A TextureView can hand back its current frame directly as a bitmap.
                        Bitmap bitmap = ((TextureView) view.videoSurface).getBitmap();
                        if (bitmap != null) {
                            view.showSnapshot(bitmap);
                        }
                    } else if (view.videoSurface instanceof SurfaceView) {
                        // A SurfaceView has no getBitmap, so its content is copied with PixelCopy.
                        final SurfaceView surfaceView = (SurfaceView) view.videoSurface;
                        // PixelCopy needs API 24 (N), a view with a non-zero size, and a valid
                        // surface. Otherwise no snapshot is taken.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                && surfaceView.getWidth() > 0 && surfaceView.getHeight() > 0
                                && surfaceView.getHolder().getSurface().isValid()) {
                            final Bitmap bitmap = Bitmap.createBitmap(surfaceView.getWidth(),
                                    surfaceView.getHeight(), Bitmap.Config.ARGB_8888);
                            final ThePlayerView snapshotTarget = view;
                            final PlayerController pausedPlayer = player;
                            PixelCopy.request(surfaceView, bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
                                @Override
                                public void onPixelCopyFinished(int copyResult) {
                                    // The copy completes asynchronously on the main looper. The
                                    // snapshot is shown only if the copy succeeded and the player
                                    // is still paused, so playback that resumed in between is not
                                    // covered.
                                    if (copyResult == PixelCopy.SUCCESS && pausedPlayer.player != null
                                            && !pausedPlayer.player.getPlayWhenReady()) {
                                        snapshotTarget.showSnapshot(bitmap);
                                    }
                                }
                            }, new Handler(Looper.getMainLooper()));
                        }
                    }
                } catch (OutOfMemoryError e) {
                    // A frame-sized bitmap may not fit in memory. That failure only costs the
                    // snapshot, because the pause above has already happened.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onStateChanged(boolean active) {
        super.onStateChanged(active);
        Logger.info("onStop, selected=" + selected);
    }

    @Override
    protected void bindContent() {
        // Once the activity is destroyed nothing is bound, not even the indicator reset.
        if (activity.isDestroyed()) {
            return;
        }

        // Hidden before the same-uid check, so a leftover buffering indicator is cleared even when
        // the rest of the bind is skipped.
        progressIndicator.hide();

        if (feed == null) {
            return;
        }

        if (previousFeed != null && previousFeed.getUid().equals(feed.getUid())) {
            return;
        }

        Logger.info("bindMedia");
        if (playerController != null) {
            // Only the URL is set here. Playback starts from onSelectedChanged or onResume.
            playerController.url = feed.getVedioUrl();
        }

        // Zoom to fill only when the fitted video height is just short of the screen height
        boolean fullInset = true;
        // If the video size is missing or not positive, fullInset stays true.
        if (feed.getVideo() != null) {
            int w = feed.getVideo().getW();
            int h = feed.getVideo().getH();
            if (w > 0 && h > 0) {
                int viewW = ScreenUtils.getScreenWidth();
                int viewH = ScreenUtils.getScreenHeight();
                // The fitted height is screen width times h/w. On a 1080x2340 screen, a 1080x2160
                // video gives 2160, which is above 0.85*2340=1989 and below 2340, so fullInset
                // becomes false. A 1920x1080 video gives 607, so fullInset stays true.
                int height = (int) (viewW * 1.0f / w * h);
                if (height >= viewH || height <= viewH * 0.85f) {
                    fullInset = true;
                } else {
                    fullInset = false;
                }
            }
        }

        if (fullInset) {
            playerView.setResizeMode(1);
            previewImage.setResizeMode(2);
        } else {
            playerView.setResizeMode(2);
            previewImage.setResizeMode(3);
        }

        Drawable placeHolder = null;
        // As in ImageFeedHolder, the preview becomes the cover placeholder only if it is
        // unrecycled.
        if (feed.getPreview() != null && !feed.getPreview().isRecycled()) {
            placeHolder = new BitmapDrawable(feed.getPreview());
        }

        ImageLoader loader = ImageLoader.with(itemView.getContext());
        loader.url = feed.getPhotoUrl();
        ImageLoader placeholderLoader = loader.setPlaceholder(placeHolder);
        placeholderLoader.crossFade = false;
        placeholderLoader.setSize(ScreenUtils.getScreenWidth(), Integer.MAX_VALUE)
                .setDecodeFormat(DecodeFormat.PREFER_ARGB_8888)
                .into(previewImage);
    }

    @Override
    protected void onSelectedChanged() {
        Logger.info("onFocusChanged:" + selected);
        if (playerController == null) {
            return;
        }

        if (selected) {
            // For a paused activity, playback is left to onResume.
            if (!activity.paused) {
                Logger.info("startPlayer");
                playerController.play();
            }
        } else {
            // The cover returns and the first-start state is reset, so the next selection ignores
            // its first buffering and measures latency again.
            previewImage.setVisibility(View.VISIBLE);
            playerController.release();
            firstStart = true;
            firstFrameLatency = 0;
            Logger.info("release");
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        Logger.info("onStart:" + selected);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("onResume:" + selected);
        // Only the selected card resumes; unselected cards stay released.
        if (selected && playerController != null) {
            playerController.play();
        }
    }

    @Override
    public void onHidden() {
        super.onHidden();
        Logger.info("onDestroy, selected=" + selected);
        // Releases the player, detaches the listener, empties the player view and nulls the
        // controller. No code in this holder creates a controller again, so the card cannot play
        // after this.
        if (playerController != null) {
            playerController.release();
            playerController.listener = null;
            if (playerController.playerView != null) {
                playerController.playerView.removeAllViews();
            }
            playerController = null;
        }
    }

}
