/*
 * Wraps one ExoPlayer instance for a ThePlayerView. The constructor builds a SimpleExoPlayer from
 * a custom load control and the track selector, data sources and cache held in PlayerDependencies,
 * then binds it to the view. Player events pass through PlayerEventListener, which turns decoder
 * and unsupported-track failures into listener error messages, forwards buffering and ready
 * states, and keeps a resume window and position that play() seeks back to. resetPending links the
 * error path to position saving, and play() and reportPlayDuration() bracket one timed playback
 * session.
 */
package com.belrerex.wemeet.video;

import android.content.Context;
import android.os.Handler;

import com.belrerex.wemeet.R;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.EventLogger;

import java.io.File;
import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.atomic.AtomicInteger;

public class PlayerController {


  private static final String TAG = "VPL_"+PlayerController.class.getSimpleName();
  /**
   * Static, so one cookie manager is shared by every controller; the static block restricts it to
   * cookies from the original server.
   */
  private static final CookieManager cookieManager = new CookieManager();
  /**
   * One meter shared by all instances, fed to both data source factories and to adaptive track
   * selection, so bandwidth estimates accumulate across players.
   */
  private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

  static {
    cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
  }

  private Context context;
  public SimpleExoPlayer player;
  public ThePlayerView playerView;
  PlayerDependencies dependencies;
  /**
   * Read by VideoPlaybackController when it builds a source; true routes loads through the disk
   * cache when one exists. Nothing here changes it.
   */
  boolean useCache = true;

  /**
   * Builds the player immediately, and initPlayer binds it to the view, so the view must be
   * non-null.
   */
  public PlayerController(Context context, ThePlayerView playerView) {
    this.context = context;
    this.playerView=playerView;
    initPlayer();
  }

  private String getString(int resId) {
    return context.getResources().getString(resId);
  }

  private String getString(int resId, Object... formatArgs) {
    return context.getResources().getString(resId, formatArgs);
  }

  private DefaultRenderersFactory buildRenderersFactory() {
    return new DefaultRenderersFactory(context);
  }

  /**
   * Drops the message when no listener is set; otherwise puts the content in parentheses after a
   * fixed prefix.
   */
  private void showError(String content){
    if(listener!=null)
      listener.onError("视频播放异常（"+content+"）");
  }

  /**
   * Only renderer errors caused by decoder initialization map to a localized message; any other
   * exception reports nothing here. resetPending is set in every case, so later position
   * discontinuities keep saving the resume point until initPlayer clears it.
   */
  private void initPlayerWithNewError(Exception e) {
    String errorString=null;
    if (e instanceof ExoPlaybackException) {
      ExoPlaybackException eerr = (ExoPlaybackException) e;
      if (eerr.type == ExoPlaybackException.TYPE_RENDERER) {
        Exception cause = eerr.getRendererException();
        if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
          // Special case for decoder initialization failures.
          MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
              (MediaCodecRenderer.DecoderInitializationException) cause;
          // No decoder name means none could be used; the causes are checked in order: decoder
          // query failure, then a missing secure decoder, then no decoder for the mime type.
          if (decoderInitializationException.decoderName == null) {
            if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
              errorString = getString(R.string.error_querying_decoders);
            } else if (decoderInitializationException.secureDecoderRequired) {
              errorString =
                  getString(
                      R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
            } else {
              errorString =
                  getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
            }
          } else {
            errorString =
                getString(
                    R.string.error_instantiating_decoder,
                    decoderInitializationException.decoderName);
          }
        }
      }
    }
    if (errorString != null) {
      showError(errorString);
    }
    resetPending = true;
  }

  /**
   * Creates the player only when none exists, so repeated calls reuse it, then seeks to the stored
   * resume point unless resumeWindow is -1. On the constructor's call resumeWindow and
   * resumePosition still hold their defaults of 0, so the new player seeks to the start of window
   * 0.
   */
  private synchronized void initPlayer() {
    if (player == null) {
      dependencies = new PlayerDependencies(context);
      DefaultRenderersFactory renderersFactory = buildRenderersFactory();
      // 64 KiB allocation segments trimmed on reset, a 500 ms minimum buffer, no practical
      // maximum, 500 ms buffered before playback starts and 2000 ms buffered before it resumes
      // after a rebuffer.
      DefaultLoadControl loadControl = new DefaultLoadControl(new DefaultAllocator(true, 64 * 1024),
          500,
          Integer.MAX_VALUE,
          500,
          2000);
      player =
          ExoPlayerFactory.newSimpleInstance(
              renderersFactory,
              dependencies.trackSelector,loadControl);
      // PlayerEventListener holds the app logic; the EventLogger receives the same events plus
      // metadata and debug callbacks.
      player.addListener(new PlayerEventListener());
      player.addListener(dependencies.eventForwarder);
      player.addMetadataOutput(dependencies.eventForwarder);
      player.addVideoDebugListener(dependencies.eventForwarder);
      player.addAudioDebugListener(dependencies.eventForwarder);
      playerView.setPlayer(player);
    }
    boolean haveResumePosition = resumeWindow != -1;
    if (haveResumePosition && player != null) {
      player.seekTo(resumeWindow, resumePosition);
    }
    resetPending=false;
  }




   public interface PlayerListener{
    public void onPlayStart();

    public void onPlayReport(long duration, int rebufferCount);

    public void onError(String info);

    public void onReady();

    public void onBuffering();

    public void onCompletion();
  }

  PlayerListener listener;

  private final class PlayerEventListener extends Player.DefaultEventListener {

    @Override
    public void onPlayerError(ExoPlaybackException e) {
      // Runs first, so the error message and resetPending are set before the recovery path is
      // chosen.
      initPlayerWithNewError(e);
      boolean isBehindLiveWindow = false;
      if (e.type == ExoPlaybackException.TYPE_SOURCE) {
        Throwable cause = e.getSourceException();
        // Walks the whole cause chain, because the live-window exception may be wrapped several
        // levels deep.
        while (cause != null) {
          if (cause instanceof BehindLiveWindowException) {
            isBehindLiveWindow = true;
            break;
          }
          cause = cause.getCause();
        }
      }
      if (isBehindLiveWindow) {
        // Clear the resume position (unset window index and time) and rebuild the player
        resumeWindow = -1;
        resumePosition = -9223372036854775807L;
        // player is non-null here, so initPlayer keeps the existing instance, skips the seek
        // because resumeWindow is -1, and clears resetPending.
        initPlayer();
      } else {
        // Any other error keeps a resume point for the next play().
        saveResumePosition();
      }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      // The ended state reaches no listener: onCompletion stands for the first rendered frame
      // (ThePlayerView), and the looping source does not end. Buffering and ready are reported.
      if (playbackState == Player.STATE_ENDED) {
        return;
      }

      if (playbackState == Player.STATE_BUFFERING) {
        if (listener!=null) {
          listener.onBuffering();
        }
      } else if (playbackState == Player.STATE_READY) {
        if (listener!=null) {
          listener.onReady();
        }
      }
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
      // Counted once per tracks-changed event
      rebufferCount.incrementAndGet();
      new StringBuilder("player time = ").append(rebufferCount.get());
      // Reference comparison: unsupported-track errors are raised once per new TrackGroupArray
      // instance, not on every selection change.
      if (trackGroups != lastTrackGroups) {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = dependencies.trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
          // track type 2 = video, 1 = audio; support value 1 = unsupported tracks
          if (mappedTrackInfo.getTrackTypeRendererSupport(2) == 1) {
            showError(getString(R.string.error_unsupported_video));
          }
          if (mappedTrackInfo.getTrackTypeRendererSupport(1) == 1) {
            showError(getString(R.string.error_unsupported_audio));
          }
        }
        lastTrackGroups = trackGroups;
      }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
      // After an error, each discontinuity refreshes the resume point, so it follows seeks until
      // initPlayer clears the flag.
      if (resetPending) {
        saveResumePosition();
      }
    }
  }

  private TrackGroupArray lastTrackGroups;
  private boolean resetPending;
  /**
   * Never initialized, so it starts at 0; -1 means no resume point and is set only on the
   * behind-live-window path.
   */
  private int resumeWindow;
  private long resumePosition;

  /**
   * 0 means no session is in progress; reportPlayDuration reports nothing while it is 0.
   */
  private long playStartTime=0;

  /**
   * One set of loading components per player: an HTTP-backed data source factory, an adaptive
   * track selector, an event logger and an optional disk cache. It also receives load errors from
   * sources that register it as their listener.
   */
  final class PlayerDependencies implements ExtractorMediaSource.EventListener {
    /*提供视频缓存*/
    Cache cache;
    DataSource.Factory dataSourceFactory;
    DefaultTrackSelector trackSelector;
    Handler handler;
    private String userAgent;
    private Context context;
    EventLogger eventForwarder;

    public PlayerDependencies(Context context){
      this(context,"exo_video_view");
    }

    private PlayerDependencies(Context context, String userAgent) {
      this.userAgent = userAgent;
      this.context = context;
      dataSourceFactory = new DefaultDataSourceFactory(context, bandwidthMeter,
          /* userAgent*/
          new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));
      // The no-argument Handler binds to the creating thread's looper, and media sources post
      // their events through it, so this must be built on a thread that has a looper.
      handler = new Handler();
      /*选择视频轨道的策略*/
      AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
      trackSelector = new DefaultTrackSelector(trackSelectionFactory);
      eventForwarder = new EventLogger(trackSelector);
      File cacheDir;
      // The folder named by CacheDirectoryProvider is preferred and created if missing. A null
      // name or a failed mkdirs falls back to the external cache dir, which may itself be null.
      if (CacheDirectoryProvider.getCacheFolderName() == null) {
        cacheDir = null;
      } else {
        cacheDir = new File(CacheDirectoryProvider.getCacheFolderName());
        if (!cacheDir.exists()) {
          if (!cacheDir.mkdirs()) {
            cacheDir = null;
          }
        }
      }
      if (cacheDir == null) {
        cacheDir = context.getExternalCacheDir();
      }
      if (cacheDir != null && cacheDir.exists()) {
        // NoOpCacheEvictor never removes entries, so the cache only grows. When no usable
        // directory is found, cache stays null and sources load without it.
        cache = new SimpleCache(cacheDir, new NoOpCacheEvictor());
      }
    }

    @Override
    public void onLoadError(IOException e) {
      showError(e.getMessage());
    }
  }

  /**
   * Needs a listener and a started session. The duration is wall-clock ms since play(), with abs
   * against a clock set backwards. The count starts at -1 and is reported as 0 while negative; two
   * tracks-changed events after construction take it from -1 to 1, so 1 is reported. Both the
   * count and the start time are then reset.
   */
  public void reportPlayDuration() {
    if(listener!=null&&playStartTime>0){
      listener.onPlayReport(Math.abs(System.currentTimeMillis()-playStartTime),rebufferCount.get()<0?0:rebufferCount.get());
      rebufferCount.set(0);
      playStartTime=0;
    }
  }

  /**
   * The session timer restarts and onPlayStart fires on every call, even while already playing;
   * the resume seek and playWhenReady apply only when playback was not set to play.
   */
  public void play() {
    if(player==null)
      return;

    playStartTime=System.currentTimeMillis();
    if(listener!=null)
      listener.onPlayStart();

    if (player.getPlayWhenReady()) {
      return;
    }

    if (resumeWindow != -1) {
      player.seekTo(resumeWindow, resumePosition);
    }
    player.setPlayWhenReady(true);
  }

  /**
   * Backs off 10 ms so resuming replays a little: 5000 becomes 4990, 5 becomes max(0, -5) = 0,
   * while 0 or a negative position becomes 1.
   */
  public void saveResumePosition() {
    if (player==null)
      return;

    resumeWindow = player.getCurrentWindowIndex();

    long currentPosition = player.getCurrentPosition();
    if (currentPosition <= 0) {
      currentPosition = 1;
    }else{
      currentPosition=Math.max(0,currentPosition-10);
    }

    resumePosition=currentPosition;
  }

  /**
   * Incremented on every tracks-changed event, starting from -1.
   */
  private AtomicInteger rebufferCount = new AtomicInteger(-1);

  /**
   * The URL last prepared on this player; VideoPlaybackController compares against it so it does
   * not prepare the same source again.
   */
  String currentUrl=null;

}
