/*
 * Owns a lazily created PlayerController for one ThePlayerView and feeds it a URL. play() prepares
 * a looping, optionally cached progressive source only when the URL differs from the one last
 * prepared, then starts playback. The constructor fixes how the view's controller overlay shows
 * and hides. release() reports the session, frees the player and drops the controller, so the next
 * play() builds a fresh one.
 */
package com.belrerex.wemeet.video;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public final class VideoPlaybackController {

  public PlayerController controller;
  public ThePlayerView playerView;
  public String url;
  private boolean allowPlay = true;
  /**
   * The application context, so the player does not hold on to the caller's context.
   */
  private Context appContext;
  public PlayerController.PlayerListener listener;

  public VideoPlaybackController (Context context, ThePlayerView playerView) {
    this.appContext = context.getApplicationContext();
    this.playerView = playerView;

    playerView.setControllerHideOnTouch(false);
    playerView.setControllerShowOnTouch(false);
    playerView.setControllerShowTimeoutMs(Integer.MAX_VALUE);
    playerView.setControllerBuffereFinishedHide(true);
  }



  /**
   * The listener goes to the view on every call but is copied into the controller only when the
   * controller is created, so it must be set before the first play(). With a null url, nothing
   * happens beyond creating the controller.
   */
  public final void play() {

    if(playerView!=null)
      playerView.setPlayerListener(listener);

    if (controller == null) {
      controller = new PlayerController(appContext, playerView);
      controller.listener = listener;
    }
    if (!allowPlay) {
      return;
    }
    if (url != null) {
      PlayerController controller = this.controller;
      String url = this.url;
      boolean userCache = controller.useCache;
      PlayerController.PlayerDependencies dependencies = controller.dependencies;
      if (controller.currentUrl == null || !controller.currentUrl.equals(url)) {

        controller.currentUrl = url;

        Uri uri = Uri.parse(url);
        String extension = null;
        int type;
        // extension is always null here, so the type is inferred from the URI itself.
        if (TextUtils.isEmpty(extension)) {
          type = Util.inferContentType(uri);
        } else {
          type = Util.inferContentType('.' + extension);
        }

        ExtractorMediaSource mediaSource;
        switch (type) {
          // only progressive (non-adaptive) media is supported
          case 3:
            // The cached path wraps the base factory in a CacheDataSourceFactory when a cache
            // exists, keys the source by the URI string and passes no event listener, so load
            // errors reach showError only on the uncached path.
            if (userCache) {
              DataSource.Factory dataSourceFactory = dependencies.dataSourceFactory;
              if (dependencies.cache != null) {
                Cache cache = dependencies.cache;
                dataSourceFactory = new CacheDataSourceFactory(cache, dataSourceFactory);
              }
              mediaSource = new ExtractorMediaSource(uri, dataSourceFactory, new DefaultExtractorsFactory(),
                  dependencies.handler, null, uri.toString());
            }
            else
            {
              mediaSource = new ExtractorMediaSource(uri, dependencies.dataSourceFactory, new DefaultExtractorsFactory(),
                  dependencies.handler, dependencies);
            }
            break;
          // Any other inferred type throws, and currentUrl has already been set to the new URL.
          default:
            throw new IllegalStateException("Unsupported type: " + type);
        }
        //控制循环播放
        LoopingMediaSource mediaSourceLooping = new LoopingMediaSource(mediaSource);
        // Seeking to 0 and setting playWhenReady starts a new URL from the beginning;
        // controller.play() then finds playWhenReady true and skips its resume seek.
        controller.player.prepare(mediaSourceLooping);
        controller.player.seekTo(0L);
        controller.player.setPlayWhenReady(true);
      }
      controller.play();
    }
  }

  public final void release() {




    // The session is reported before the player stops, so the duration runs up to release.
    if (controller!=null) {
      PlayerController controller = this.controller;
      controller.reportPlayDuration();
      if (controller.player != null) {
        controller.player.stop();
        controller.player.release();
        controller.player = null;
        controller.dependencies = null;
      }
      controller.listener = null;
      this.controller = null;
    }
  }

}
