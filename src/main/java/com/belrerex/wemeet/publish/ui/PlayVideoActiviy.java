/*
 * Plays one local video from the file_path extra full screen with the screen kept on, and a tap on
 * the frame acts as back. When ThumbnailCache holds that path, it shows the cover_uri image,
 * schedules a cancelable loading dialog after a short delay, and listens on RxBus for encode
 * progress and finish events; the finish event sets prepared and starts playback when its path
 * matches. The handler moves dialog work onto the thread that created the activity. Otherwise
 * playback starts at once. Pause, resume and release are forwarded to the video view when it
 * exists.
 */
package com.belrerex.wemeet.publish.ui;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.belrerex.wemeet.basecomm.base.BaseActivity;
import com.belrerex.wemeet.basecomm.glide.ImageLoader;
import com.belrerex.wemeet.basecomm.ui.widget.WemeetVideoView;
import com.belrerex.wemeet.camera.event.EncodeFinishEvent;
import com.belrerex.wemeet.camera.event.EncodeProgressEvent;
import com.belrerex.wemeet.camera.frame.ThumbnailCache;
import com.belrerex.wemeet.comm.ToastUtils;
import com.belrerex.wemeet.comm.bus.RxBus;
import com.belrerex.wemeet.publish.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class PlayVideoActiviy extends BaseActivity implements View.OnClickListener {

    private WemeetVideoView videoView;

    /**
     * Message code for the delayed loading dialog; onDestroy removes it if still queued.
     */
    private static final int MSG_VIEW_SHOW_LOADING = 1001;

    /**
     * Message code for progress updates, whose obj carries the progress value.
     */
    private static final int MSG_VIEW_SET_LOADING_PROGRESS = 1002;

    // 图片显示时间
    private static final int TIME_THUMBNAIL_SHOW = 600;

    /**
     * Set by the finish event; once true, a late loading message shows nothing and cancelling the
     * dialog no longer closes the screen.
     */
    private boolean prepared = false;

    private  String filePath ;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (MSG_VIEW_SHOW_LOADING == msg.what) {
                // The delayed message can arrive after encoding has finished; prepared stops the
                // dialog from appearing then.
                if (prepared) {
                    return;
                }
                showLoading(getString(R.string.progress_text), new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (prepared) {
                            return;
                        }
                        // Cancelling while still encoding leaves the screen, since there is
                        // nothing to play yet.
                        finish();
                    }
                }, true, true);
            } else if (MSG_VIEW_SET_LOADING_PROGRESS == msg.what) {
                // Unboxed from the Integer the progress subscriber put into obj.
                int progress = (int) msg.obj;
                setLoadingProgress(progress);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_play_video);

        filePath = getIntent().getStringExtra("file_path");
        String filePath = getIntent().getStringExtra("file_path");
        Uri thumbnail = getIntent().getParcelableExtra("cover_uri");
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.show(getString(R.string.video_path_error));
            // Returning here leaves videoView null, so the lifecycle methods' null checks skip it.
            return;
        }

        videoView = findViewById(R.id.play_video_view);
        if (ThumbnailCache.contains(this.filePath)) {// 处于压制状态
            ImageView thumbView = videoView.getThumbImageView();
            if (thumbView != null && thumbnail!=null) {
                ImageLoader imageLoader = ImageLoader.with(this);
                imageLoader.uri = thumbnail;
                imageLoader.setPlaceholderColor()
                        .into(thumbView);
            }
            // The dialog waits TIME_THUMBNAIL_SHOW ms so the cover is seen first, and never shows
            // if encoding finishes sooner.
            handler.sendEmptyMessageDelayed(MSG_VIEW_SHOW_LOADING, TIME_THUMBNAIL_SHOW);
            addDisposable(RxBus.getInstance().subscribeOnPostingThread(EncodeFinishEvent.class, new Consumer<EncodeFinishEvent>() {
                @Override
                public void accept(@NonNull EncodeFinishEvent event) throws Exception {
                    // prepared and dismissLoading apply to any finish event, whatever its path;
                    // only starting playback checks the path.
                    prepared = true;
                    dismissLoading();
                    if (PlayVideoActiviy.this.filePath!=null&&PlayVideoActiviy.this.filePath.equals(event.path)) {
                        videoView.setLocalVideo(event.path);
                    }
                }
            }));

            addDisposable(RxBus.getInstance().subscribeOnPostingThread(EncodeProgressEvent.class, new Consumer<EncodeProgressEvent>() {
                @Override
                public void accept(@NonNull EncodeProgressEvent event) throws Exception {
                    if(PlayVideoActiviy.this.filePath!=null&&PlayVideoActiviy.this.filePath.equals(event.path)) {
                        // Progress is delivered on the posting thread, so it goes through the
                        // handler instead of touching the dialog here.
                        Message msg = handler.obtainMessage(MSG_VIEW_SET_LOADING_PROGRESS);
                        msg.obj = event.progress;
                        handler.sendMessage(msg);
                    }
                }
            }));
        } else {
            // A path absent from ThumbnailCache is played directly, with no dialog or event
            // subscriptions.
            videoView.setLocalVideo(filePath);
        }

        findViewById(R.id.play_video_frame).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(MSG_VIEW_SHOW_LOADING);
        if (videoView != null) {
            videoView.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.onResume();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.play_video_frame) {
            onBackPressed();
        }
    }
}
