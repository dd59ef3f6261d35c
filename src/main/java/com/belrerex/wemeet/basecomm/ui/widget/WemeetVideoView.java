/*
 * Plays a local or streamed video into a TextureView, with a progress bar and a thumbnail overlay,
 * through one MediaPlayerProxy shared by all instances. Each view owns a PlayerWrapper that
 * forwards calls only while its id equals a global counter bumped by onResume. startPlayback needs
 * both an available surface and shouldPlay, so onResume, onSurfaceTextureAvailable and
 * setLocalVideo each attempt it. Proxy callbacks arrive in stateListener, which resizes the
 * texture, loops at completion, copies a finished download to localPath and reports to
 * VideoStatusListener.
 */
package com.belrerex.wemeet.basecomm.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.belrerex.wemeet.R;
import com.belrerex.wemeet.comm.Logger;
import com.jaltabex.media.player.MediaPlayerNotificationInfo;
import com.jaltabex.media.player.MediaPlayerProxy;
import com.jaltabex.media.player.OnLogListener;
import com.jaltabex.media.player.OnStateChangeListener;
import com.jaltabex.media.player.PlayStatus;

import java.io.File;

public class WemeetVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {
    private static final String TAG = WemeetVideoView.class.getSimpleName();
    private TextureView textureView;
    /**
     * Whether the view wants playback; pausePlayback clears it and resumePlayback sets it, and
     * startPlayback, onPrepared and the size-change handler check it before starting.
     */
    private boolean shouldPlay = true;
    /**
     * Last non-zero video size from onVideoFormatchanged; while either value is still 0,
     * showThumbnail does nothing.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    private String localPath;
    private String url;


    private ProgressBar progressBar;
    private ImageView thumbImageView;
    /**
     * Download target for a streamed video; chosen once per view, copied to localPath when
     * buffering finishes and deleted in release.
     */
    private File tempCachePath;

    private VideoStatusListener statusListener;

    /**
     * Set to null in release, after which nearly every method returns early or reports -1.
     */
    public PlayerWrapper player;

    public WemeetVideoView(Context context) {
        super(context);
        initView(context);
    }

    public WemeetVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WemeetVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout, registers this view for surface callbacks and creates the wrapper,
     * which only reaches the proxy once onResume gives it the newest id (or while no view has
     * resumed and both ids are 0).
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.show_video_view, this, true);
        textureView = findViewById(R.id.video_view);
        progressBar = findViewById(R.id.video_progressBar);
        thumbImageView = findViewById(R.id.video_thumb_image_view);
        textureView.setSurfaceTextureListener(this);

        Logger.info("create wrapper " + this);
        player = new PlayerWrapper();
    }

    private void startPlayback() {
        if (player == null)
            return;

        // Reached from several entry points; only the call made once a surface exists and playback
        // is wanted gets past here.
        if (!surfaceAvailable || !shouldPlay) {
            return;
        }

        Logger.debug("resetVideoData ======");
        // Lets the format-unsupported report fire again for this new attempt.
        fallbackTried = false;
        textureView.setVisibility(VISIBLE);
        try {
            // A local file counts as cached only if localPath names an existing regular file; it
            // is then played even when a web URL is set.
            boolean isCached = localPath != null && new File(localPath).exists() && new File(localPath).isFile();
            if (!isCached && url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                Logger.info("playing web url ====================" + url);
                // The temp file is picked once and reused for later attempts on the same view.
                if (tempCachePath == null) {
                    tempCachePath = getNewTempCachePath();
                }

                Logger.info("wrapper:play url");
                progressBar.setVisibility(View.VISIBLE);
                String cachePath = tempCachePath.getAbsolutePath();
                if (player.isActive()) {
                    Logger.info("proxy:playUrl");
                    PlayerWrapper.proxy.play(url, cachePath);
                }
                // Starts the handler polling the buffer percentage into the progress bar.
                handler.sendEmptyMessage(1);
            } else {
                Logger.info("playing local cache =================" + localPath);
                Logger.info("wrapper:play cache");
                if (player.isActive()) {
                    Logger.info("proxy:playCache");
                    PlayerWrapper.proxy.play(localPath);
                }
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Names the file with the current time in milliseconds and puts it next to localPath, or in
     * the commons-io temp directory when localPath has no parent; e.g. "/a/v.mp4" yields
     * "/a/<millis>".
     */
    private File getNewTempCachePath() {
        File localFileDir = new File(localPath).getParentFile();
        String tempName = String.valueOf(System.currentTimeMillis());
        File tempCachePath;
        if (localFileDir == null) {
            tempCachePath = new File(org.apache.commons.io.FileUtils.getTempDirectory(), tempName);
        } else {
            tempCachePath = new File(localFileDir, tempName);
        }
        return tempCachePath;
    }

    /**
     * Pauses and detaches the proxy output; the wrapper still remembers its last surface, because
     * setSurface ignores null for the stored field, so onFirstFrameAvailable can reattach it after
     * resume.
     */
    public final void onPause() {
        Logger.info("VideoView onPaused");
        Logger.info("videoview:onPause " + this);
        pausePlayback();
        if (player != null) {
            player.setSurface((Surface) null);
        }

    }

    /**
     * A view must go through here to take over the shared proxy; the listeners are set only after
     * the new id, since the wrapper is inactive until then. pendingFirstFrame then asks
     * onFirstFrameAvailable to reattach the stored surface.
     */
    public final void onResume() {
        Logger.info("VideoView onResume");
        Logger.info("videoview:onResume " + this);
        if (player != null) {
            Logger.info("wrapper:init");
            // Each resume takes a new id so that only the latest wrapper drives the shared proxy
            synchronized (PlayerWrapper.class) {
                PlayerWrapper.idCounter++;
                player.id = PlayerWrapper.idCounter;
                Logger.info("wrapper:id=" + player.id);
            }
            player.setStateListener(stateListener);
            player.setLogListener(logListener);
        }
        pendingFirstFrame = true;

        resumePlayback();
        startPlayback();
    }

    /**
     * Records the wish to play even without a surface; the proxy is resumed only when a surface
     * already exists.
     */
    public final void resumePlayback() {
        shouldPlay = true;
        if (player != null && surfaceAvailable) {
            Logger.info("wrapper:resume");
            player.resume();
        }
    }

    public final void pausePlayback() {
        shouldPlay = false;
        if (player != null) {
            Logger.info("wrapper:pause");
            player.pause();
        }
    }

    /**
     * Stops the shared proxy only if this view owns it, so releasing a displaced view leaves the
     * owning view's playback alone. Afterwards player stays null, so later calls do nothing or
     * return -1, and the temp download is deleted.
     */
    public final void release() {
        statusListener = null;
        handler.removeMessages(1);
        Logger.info("videoview:release");
        if (player != null) {
            Logger.info("wrapper:stop, remove listener");
            if (player.isActive()) {
                Logger.info("proxy:stop");
                PlayerWrapper.proxy.stop();
            }
            player.setStateListener(null);
            player.setLogListener(null);

        }
        player = null;

        if (tempCachePath != null) {
            org.apache.commons.io.FileUtils.deleteQuietly(tempCachePath);
        }
    }


    /**
     * -1 means there is no player or another view owns the proxy.
     */
    public int getDuration() {
        if (player == null) {
            return -1;
        }
        return player.isActive() ? PlayerWrapper.proxy.duration() : -1;
    }

    public int getPlayPosition() {
        return player == null ? -1 : player.getPosition();
    }

    public ImageView getThumbImageView() {
        return thumbImageView;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    /**
     * True between onSurfaceTextureAvailable and onSurfaceTextureDestroyed; startPlayback and
     * resumePlayback require it.
     */
    private boolean surfaceAvailable = false;

    @Override

    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger.info("onSurfaceTextureAvailable " + width + "  " + height);
        Logger.info("videoview:surfaceAvailable");
        if (player == null)
            return;
        surfaceAvailable = true;
        Logger.info("wrapper:setSurface " + this);
        // The wrapper stores this Surface, so it can be reattached after resume and released when
        // the texture is destroyed.
        player.setSurface(new Surface(surface));
        startPlayback();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Logger.info("onSurfaceTextureSizeChanged " + width + "  " + height);
        Logger.info("videoview:surfaceChanged");
        if (player == null)
            return;
        // Only a proxy already in the prepared state is started here; an inactive wrapper is
        // treated as an error status, so nothing starts.
        if (shouldPlay) {
            PlayStatus status;
            if (player.isActive()) {
                Logger.info("proxy:getStatus=" + PlayerWrapper.proxy.getPlayStatus());
                status = PlayerWrapper.proxy.getPlayStatus();
            } else {
                status = PlayStatus.STATUS_ERROR;
            }

            if (status == PlayStatus.STATUS_PREPARED) {
                Logger.info("wrapper:start");
                player.start();
            }
        }

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Logger.info("onSurfaceTextureDestroyed ");
        Logger.info("videoview:surfaceDestroyed");
        surfaceAvailable = false;
        // The thumbnail covers the view and buffer polling stops while there is no surface.
        thumbImageView.setVisibility(VISIBLE);
        handler.removeMessages(1);
        if (player != null) {
            Logger.info("wrapper:pause,remove surface");
            player.pause();
            // Detaches from the proxy first, then releases the stored Surface; clearing the field
            // keeps onFirstFrameAvailable from reattaching a released surface.
            player.setSurface((Surface) null);
            if (player.surface != null) {
                player.surface.release();
                player.surface = null;
            }
        }
        // Per TextureView, returning true lets the view release the SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }


    /**
     * Marks that onFormatUnsupported was sent for the current attempt, so onPrepared and
     * onVideoFormatUnSupport report it only once; startPlayback clears it.
     */
    private boolean fallbackTried = false;
    /**
     * Set by onResume and cleared by the first frame that follows.
     */
    private boolean pendingFirstFrame = false;
    /**
     * Runs on the main looper so it may touch the progress bar. Message 1 scales the buffer
     * fraction to a percentage (0.42 becomes 42) and reschedules itself every 30 ms until it
     * reaches 100, the player is null, or release or surface destruction removes the messages.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            if (player == null)
                return;
            int parent = (int) (player.getBufferPercent() * 100);
            progressBar.setProgress(parent);
            if (parent < 100) {
                handler.sendEmptyMessageDelayed(1, 30);
            }
        }
    };

    /**
     * Receives the proxy's log events and ignores them.
     */
    private OnLogListener logListener = new OnLogListener() {
        @Override
        public final void onLogEvent(int event, Object arg1, Object arg2) {

        }
    };
    /**
     * Registered with the proxy in onResume and cleared in release; callbacks read the view's
     * current player, which is null after release.
     */
    private OnStateChangeListener stateListener = new OnStateChangeListener() {
        @Override
        public final void onPrepared(int dur, int code) {
            Logger.info("onPrepared error = "+dur+", av = "+code);
            // Code 1 reports an unsupported format once per attempt, but preparation still carries
            // on below.
            if (code == 1 && statusListener != null && !fallbackTried) {
                statusListener.onFormatUnsupported();
                fallbackTried = true;
            }
            if (player == null)
                return;
            Logger.info("statelistener:onPrepared");
            // Seeks to the proxy's current position before starting; start only happens if the
            // view still wants playback.
            int position = player.getPosition();
            player.seekTo(position);
            if (shouldPlay) {
                player.start();
            }
            if (null != statusListener) {
                statusListener.onPrepared();
            }
        }

        @Override
        public final void onBindWidthUpdate(int transferRate) {
            Logger.info("onBindWidthUpdate-----" + transferRate);
        }

        @Override
        public final void onBufferFinished() {
            if (player == null)
                return;
            Logger.debug("onBufferFinished parent = " + player.getBufferPercent());
            Logger.debug("save cached file successful");
            progressBar.setVisibility(View.GONE);
            // Copying the finished download to localPath lets the next startPlayback find it as a
            // cached file; copy failures are only printed.
            if (tempCachePath != null&&!TextUtils.isEmpty(localPath)) {
                try {
                    org.apache.commons.io.FileUtils.copyFile(tempCachePath, new File(localPath));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public final void onBufferingDone() {
            Logger.info("onBufferingDone-----");
        }

        @Override
        public final void onBufferingStarted() {
            Logger.info("onBufferingStarted++++++");

        }

        @Override
        public final void onBufferingUpdate(int progress) {
            Logger.info("onBufferingUpdate-----" + progress);

        }

        @Override
        public final void onPaused() {
            Logger.info("onPaused ");
        }

        @Override
        public final void onSeekCompleted() {
            Logger.info("onSeekCompleted ");

        }

        @Override
        public final void onStarted() {
            Logger.info("onStarted ");

        }
        @Override
        public final void onCompleted() {
            Logger.info("onCompleted ");
            if(player == null)
                return;
            Logger.info("statelistener:onCompleted");
            // Loops playback: pause, jump back to 0, then resume.
            player.pause();
            player.seekTo(0);
            player.resume();
        }

        @Override
        public final void onError(int dur, int code, MediaPlayerNotificationInfo arg) {
            Logger.info("onErrorMessage: error = " + dur + ", httpCode =" + code);
            // These five codes are dropped with no callback and no placeholder; every other code
            // reports onError and shows the black thumbnail.
            switch (dur) {
                case -36:
                case -33:
                case -34:
                case -15:
                case -16:
                    return;
                default:
                    if(null!=statusListener){
                        statusListener.onError();
                    }
                    showThumbnail();
            }
        }

        @Override
        public final void onFirstFrameAvailable() {
            Logger.info("onFirstFrameAvailable");
            if (thumbImageView != null) {
                thumbImageView.setVisibility(GONE);
            }
            // Only the first frame after onResume reattaches the surface; later frames just keep
            // the thumbnail hidden.
            if (pendingFirstFrame) {
                pendingFirstFrame = false;
                if (player != null) {
                    PlayerWrapper wrapper = player;
                    // Re-attach the last surface after a resume
                    if (wrapper.isActive() && wrapper.surface != null) {
                        wrapper.setSurface(wrapper.surface);
                    }
                }
            }
        }

        @Override
        public final void onAudioFormatUnSupport() {
            Logger.info("onAudioFormatUnSupport");
            if (statusListener != null) {
                statusListener.onFormatUnsupported();
            }
        }

        @Override
        public final void onVideoFormatUnSupport() {
            Logger.info("onVideoFormatUnSupport");
            if (statusListener != null && !fallbackTried) {
                statusListener.onFormatUnsupported();
                fallbackTried = true;
            }
            showThumbnail();
        }

        private void showThumbnail() {
            // Without a known video size there is nothing to size the placeholder from.
            if (videoWidth == 0 || videoHeight == 0)
                return;
            if (thumbImageView != null) {
                thumbImageView.setVisibility(VISIBLE);
                // The placeholder is one pixel wider than the video, e.g. 1921x1080 for a
                // 1920x1080 stream, filled black.
                Bitmap thumb = Bitmap.createBitmap(videoWidth + 1, videoHeight, Bitmap.Config.ARGB_8888);
                thumb.eraseColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
                thumbImageView.setImageBitmap(thumb);
            }
            textureView.setVisibility(GONE);
        }

        @Override
        public final void onVideoFormatchanged(int w, int h) {
            Logger.info("onVideoFormatchanged:");
            ViewGroup.LayoutParams lp = textureView.getLayoutParams();
            // Zero and unchanged sizes are ignored, so the layout is recomputed only when the
            // reported size really changes.
            if (w == 0 || h == 0) {
                return;
            }
            if (videoWidth == w && videoHeight == h) {
                return;
            }

            if (textureView == null)
                return;

            videoWidth = w;
            videoHeight = h;

            int nMaxOutW = WemeetVideoView.this.getWidth();
            int nMaxOutH = WemeetVideoView.this.getHeight();
            Logger.info("LayoutParams: nMaxOutW " + nMaxOutW + " nMaxOutH " + nMaxOutH);

            // Cross-multiplied aspect check: a video relatively taller than the view fits its
            // height, otherwise its width. E.g. 1920x1080 in a 1080x1920 view: 1080*1080 is not
            // above 1920*1920, so w=1080, h=1080*1080/1920=607; 720x1280 in 1080x1080 gives
            // h=1080, w=607+1=608.
            if (videoHeight * nMaxOutW > videoWidth * nMaxOutH) {
                h = nMaxOutH;
                w = nMaxOutH * videoWidth / videoHeight + 1;
            } else {
                w = nMaxOutW;
                h = videoHeight * nMaxOutW / videoWidth;
            }
            Logger.info("LayoutParams: w: " + w + " h: " + h);
            // The layout is left alone when it already has this size or when the fit fills the
            // whole view.
            if (lp.width == w && lp.height == h) {
                return;
            } else if (nMaxOutW == w && nMaxOutH == h) {
                return;
            }

            lp.width = w;
            lp.height = h;
            textureView.setLayoutParams(lp);

        }
    };

    public void setVideoStatusListener(VideoStatusListener listener) {
        this.statusListener = listener;
    }

    /**
     * If no surface exists yet, startPlayback returns early and the stored path is played later
     * from onSurfaceTextureAvailable or onResume.
     */
    public void setLocalVideo(String path) {
        this.localPath = path;
        startPlayback();
    }

    /**
     * Forwarded only while this view owns the shared proxy; otherwise ignored, as in
     * setPlayRangeStart.
     */
    public void setPlayRangeEnd(int end) {
        if (player == null)
            return;
        if (player.isActive())
            PlayerWrapper.proxy.setPlayRangeEnd(end);
    }

    public void setPlayRangeStart(int start) {
        if (player == null)
            return;
        if (player.isActive())
            PlayerWrapper.proxy.setPlayRangeStart(start);
    }

    /**
     * Host callbacks: onPrepared after each prepare; onFormatUnsupported for prepare code 1 and
     * for the audio or video unsupported events; onError for errors outside the ignored codes.
     */
    public interface VideoStatusListener {
        void onPrepared();

        void onFormatUnsupported();

        void onError();
    }


    /**
     * Gate around the static proxy: every call checks isActive, so only the wrapper holding the
     * newest id reaches the proxy, and the others do nothing or return -1.
     */
    public static class PlayerWrapper {
        static long idCounter;
        public static MediaPlayerProxy proxy;

        long id = 0;
        Surface surface = null;

        PlayerWrapper() {
            // Double-checked creation, so all wrappers share one proxy built from the
            // application's native library directory.
            if (proxy == null) {
                synchronized (PlayerWrapper.class) {
                    if (proxy == null) {
                        String libPath = com.belrerex.wemeet.comm.BaseApplication.getInstance().getApplicationInfo().nativeLibraryDir;
                        proxy = new MediaPlayerProxy(libPath);
                    }
                }
            }
        }


        /**
         * A null argument detaches the proxy but keeps the stored surface for later reattachment;
         * only onSurfaceTextureDestroyed clears the field.
         */
        final void setSurface(Surface surface) {
            if (surface != null) {
                this.surface = surface;
            }
            if (isActive()) {
                Logger.info("proxy:setSurface=" + surface);
                proxy.setSurface(surface);
            }
        }

        final void setLogListener(OnLogListener logListener) {
            if (isActive()) {
                Logger.info("proxy:set log listener");
                proxy.setOnLogListener(logListener);
            }
        }

        final void setStateListener(OnStateChangeListener stateListener) {
            if (isActive()) {
                Logger.info("proxy:set state listener");
                proxy.setOnStateChangeListener(stateListener);
            }
        }

        /**
         * A fresh wrapper with id 0 counts as active while the counter is still 0, that is, until
         * some view resumes.
         */
        public final boolean isActive() {
            return proxy != null && id == idCounter;
        }

        final float getBufferPercent() {
            return isActive() ? proxy.getBufferPercent() : -1;
        }

        final int getPosition() {
            return isActive() ? proxy.getPosition() : -1;
        }

        final void start() {
            if (isActive()) {
                Logger.info("proxy:start");
                proxy.start();
            }
        }

        final void pause() {
            if (isActive()) {
                Logger.info("proxy:pause");
                proxy.pause(false);
            }
        }

        final void resume() {
            if (isActive()) {
                Logger.info("proxy:resume");
                proxy.resume(false);
            }
        }

        final void seekTo(int time) {
            if (isActive()) {
                proxy.setPosition(time, 0);
            }
        }
    }
}
