/*
 * A FrameLayout that stacks a TextureView and, above it, a snapshot ImageView. setPlayer moves the
 * texture and two listeners from the old player to the new one. showSnapshot covers the surface
 * with a bitmap, which is hidden again when a first frame renders or playback is ready with
 * playWhenReady set. The controller and resize settings are stored by their setters; a change of
 * resize mode also requests a layout.
 */
package com.belrerex.wemeet.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoListener;

/**
 * Player view of the feed cards: a video surface with a snapshot image above it that holds the
 * last frame while paused. The first rendered frame hides the snapshot and is reported to the
 * player listener (onCompletion).
 */
public class ThePlayerView extends FrameLayout {

  public View videoSurface;
  public ImageView snapshotView;
  /**
   * Public flag, not read inside this class.
   */
  public boolean useSnapshot = true;

  private SimpleExoPlayer player;
  private PlayerController.PlayerListener playerListener;
  private boolean useController = true;
  private boolean controllerAutoShow = true;
  private boolean controllerHideOnTouch = true;
  private boolean controllerShowOnTouch = true;
  private boolean controllerBufferFinishedHide = false;
  /**
   * Default controller timeout of 5000 ms.
   */
  private int controllerShowTimeoutMs = 5000;
  private int resizeMode = 0;

  /**
   * On each first rendered frame, the snapshot is hidden before the player listener is told, so
   * the listener sees the live surface.
   */
  private final VideoListener videoListener = new VideoListener() {
    @Override
    public void onRenderedFirstFrame() {
      hideSnapshot();
      if (playerListener != null) {
        playerListener.onCompletion();
      }
    }
  };

  /**
   * Hides the snapshot only when playback is ready and meant to play. A paused but ready player
   * keeps the snapshot shown.
   */
  private final Player.EventListener stateListener = new Player.DefaultEventListener() {
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      if (playWhenReady && playbackState == Player.STATE_READY) {
        hideSnapshot();
      }
    }
  };

  public ThePlayerView(Context context) {
    this(context, null);
  }

  public ThePlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Added first, so the snapshot added after it draws on top.
    videoSurface = new TextureView(context);
    addView(videoSurface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    snapshotView = new ImageView(context);
    snapshotView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    // Starts hidden until showSnapshot is called.
    snapshotView.setVisibility(View.GONE);
    addView(snapshotView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  public void setPlayer(SimpleExoPlayer player) {
    // Setting the same player again is a no-op, which keeps listeners from being added twice.
    if (this.player == player) {
      return;
    }
    // The old player is detached first, so it stops rendering into this surface and calling these
    // listeners. The cast assumes videoSurface is still the TextureView created in the
    // constructor.
    if (this.player != null) {
      this.player.removeVideoListener(videoListener);
      this.player.removeListener(stateListener);
      this.player.clearVideoTextureView((TextureView) videoSurface);
    }
    this.player = player;
    // Passing null only detaches.
    if (player != null) {
      player.setVideoTextureView((TextureView) videoSurface);
      player.addVideoListener(videoListener);
      player.addListener(stateListener);
    }
  }

  public SimpleExoPlayer getPlayer() {
    return player;
  }

  public void setPlayerListener(PlayerController.PlayerListener listener) {
    this.playerListener = listener;
  }

  public void showSnapshot(Bitmap bitmap) {
    snapshotView.setImageBitmap(bitmap);
    snapshotView.setVisibility(View.VISIBLE);
  }

  private void hideSnapshot() {
    // The visibility check makes repeated calls cheap. Clearing the drawable drops the bitmap
    // reference.
    if (snapshotView.getVisibility() == View.VISIBLE) {
      snapshotView.setVisibility(View.GONE);
      snapshotView.setImageDrawable(null);
    }
  }

  /** 0 fit, 1 fixed width, 2 fixed height, 3 fill, 4 zoom. */
  public void setResizeMode(int resizeMode) {
    // Requests a layout only when the mode actually changes.
    if (this.resizeMode != resizeMode) {
      this.resizeMode = resizeMode;
      requestLayout();
    }
  }

  public int getResizeMode() {
    return resizeMode;
  }

  /**
   * This setter and the controller setters below only store their values.
   */
  public void setUseController(boolean useController) {
    this.useController = useController;
  }

  public void setControllerAutoShow(boolean controllerAutoShow) {
    this.controllerAutoShow = controllerAutoShow;
  }

  public void setControllerHideOnTouch(boolean controllerHideOnTouch) {
    this.controllerHideOnTouch = controllerHideOnTouch;
  }

  public void setControllerShowOnTouch(boolean controllerShowOnTouch) {
    this.controllerShowOnTouch = controllerShowOnTouch;
  }

  public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
    this.controllerShowTimeoutMs = controllerShowTimeoutMs;
  }

  public void setControllerBuffereFinishedHide(boolean controllerBufferFinishedHide) {
    this.controllerBufferFinishedHide = controllerBufferFinishedHide;
  }
}
