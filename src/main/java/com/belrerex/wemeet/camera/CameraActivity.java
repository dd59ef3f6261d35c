/*
 * Runs a short-video recording screen. It starts the video SDK, binds a camera surface, and sends
 * every button tap through one click handler, which moves between an idle, a recording and a
 * paused state held in isIdle and isRecording. The surface's progress callback updates
 * recordedTime, the circular progress bar and the optional lyrics, and it finishes recording once
 * maxDuration is reached. A result from the music picker (request 1002) limits maxDuration to what
 * is left of the chosen song, and any result from the album (request 1001) clears the music and
 * resets the SDK and the shared video parameters. Finishing merges the recorded segments, stores
 * the choices in VideoParamsHelper, opens the editor and closes this page.
 */
package com.belrerex.wemeet.camera;

import com.belrerex.wemeet.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.belrerex.wemeet.basecomm.common.EventTracker;
import com.belrerex.wemeet.basecomm.common.ServerClock;
import com.belrerex.wemeet.basecomm.ui.widget.ButtomDialog;
import com.belrerex.wemeet.basecomm.utils.SystemUiUtils;
import com.belrerex.wemeet.basecomm.utils.VideoParamsHelper;
import com.belrerex.wemeet.camera.di.component.CameraComponent;
import com.belrerex.wemeet.camera.view.MediaView;
import com.belrerex.wemeet.comm.widget.CircleProgressBar;
import com.belrerex.wemeet.music.stub.SelectedMusic;
import com.belrerex.wemeet.music.ui.widget.LyricView;
import com.jaltabex.zmvideoedit.ZMVideoEdit;
import com.jaltabex.zmvideoedit.config.ZMVEConfig;
import com.jaltabex.zmvideoedit.edit.ZMEditMusicHelper;
import com.jaltabex.zmvideoedit.inter.CameraErrorCallback;
import com.jaltabex.zmvideoedit.inter.DeleteCallback;
import com.jaltabex.zmvideoedit.inter.MergeFinish;
import com.jaltabex.zmvideoedit.inter.UpdateTimeStamp;
import com.jaltabex.zmvideoedit.record.ZMSurfaceView;

import java.io.File;

/**
 * 录制页面
 */

public class CameraActivity extends InjectableActivity implements View.OnClickListener, MediaView {

    //region fields
    ZMSurfaceView surfaceView;
    /**
     * Used as the album button while idle and as the delete-last-segment button after recording
     * has started; updateRecordButtons sets its image and enabled state.
     */
    ImageView libraryButton;
    /**
     * Replaces the shoot button once recording starts, and handles taps the same way the shoot
     * button does.
     */
    CircleProgressBar progressBar;
    /**
     * True until the first segment starts, and true again once every recorded segment has been
     * deleted.
     */
    volatile boolean isIdle = true;
    private ImageView musicButton;
    private volatile boolean isRecording = false;
    /**
     * The first delete tap only arms this flag and shows the backspace state; the second tap
     * deletes. Starting a new segment disarms it.
     */
    private volatile boolean isDeletePending = false;
    /**
     * Passed to ZMVEConfig before the SDK starts and saved to VideoParamsHelper when recording
     * finishes; it can only change while idle.
     */
    private volatile boolean isBeautyOn = true;
    private ImageView flashButton;
    private ImageView faceButton;
    private ImageView switchButton;
    private ImageView closeButton;
    private View surfaceCover;
    private ImageView shootButton;
    private RelativeLayout contentLayout;
    //已录制的时间
    private volatile int recordedTime = 0;
    //摄像头可用
    private boolean cameraAvailable = true;
    /**
     * Created lazily in clearMusic and used only there and in onDestroy.
     */
    private ZMEditMusicHelper musicHelper;
    /**
     * Empty or null means no music is selected. This decides whether the music tap opens the
     * picker or the change/quit dialog, and whether the lyrics follow the progress.
     */
    private String musicPath;
    //最大录制时间
    private int maxDuration = 1000 * 17;
    private ButtomDialog bottomDialog;
    /**
     * Start offset into the song in milliseconds, or -1 until a song is picked; the recorded time
     * is added to it to place the lyrics.
     */
    private int musicStartTime = -1;
    private LyricView lyricView;
    /**
     * Set when the activity is built, so taps in the first 600 ms are ignored as well.
     */
    private long lastClickTime = System.currentTimeMillis();
    //是否是前置摄像头
    private boolean isFrontCamera = false;
    //endregion

    //region Dagger
    @Override
    protected final void inject(CameraComponent component) {
        component.injectCameraActivity(this);
    }
    //endregion

    //region 沉浸项配置
    @Override
    protected final int getStatusBarMode() {
        return 4;
    }

    //关闭按钮
    @Override
    protected final int getCloseIconRes() {
        return R.drawable.close_icon_white;
    }

    //底部导航栏
    @Override
    protected final int getNavigationMode() {
        return 2;
    }
    //endregion

    //region 生命周期
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the album request, whatever the result code, drops the music and resets
        // the SDK and shared parameters.
        if (1001 == requestCode) {
            clearMusic();
            ZMVideoEdit.reset();
            VideoParamsHelper.reset();
        } else if (1002 == requestCode && Activity.RESULT_OK == resultCode && null != data) {
            SelectedMusic music = data.getParcelableExtra("selected_music");
            if (null != music) {
                // Example: a 60000 ms song started at 50000 gives 10000 ms; one started at 10000
                // gives 50000, which the next line caps to 17000. If the duration is not greater
                // than the start, the previous maxDuration is kept and still capped.
                if (music.getDuration() > music.getStartTime()) {
                    maxDuration = music.getDuration() - music.getStartTime();
                }
                maxDuration = Math.min(maxDuration, 17000);
                music.getMusicName();
                String musicPath = music.getMusicPath();
                String musicLrc = music.getMusicLrc();
                int offset = music.getStartTime();
                this.musicPath = musicPath;
                musicStartTime = offset;
                LyricView lyricView = getLyricView();
                // With no lyric file, a hint text is shown and the lyric file is cleared.
                if (TextUtils.isEmpty(musicLrc)) {
                    lyricView.setHitText(getString(R.string.lyric_empty));
                    lyricView.setLyricFile(null);
                } else {
                    lyricView.setLyricFile(new File(musicLrc));
                }
                lyricView.setVisibility(View.VISIBLE);
                // Puts the lyrics at the song offset so they match the start of the recording.
                lyricView.setCurrentTimeMillis(offset);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The close button also comes here, so every exit through back releases the SDK.
        super.onBackPressed();
        ZMVideoEdit.release();
    }

    @Override
    public void onClick(View v) {
        // Drops any tap made less than 600 ms after the last accepted one; the absolute value also
        // treats a clock set backwards as a close tap.
        if (Math.abs(System.currentTimeMillis() - lastClickTime) < 600)
            return;
        lastClickTime = System.currentTimeMillis();
        // Checked before cameraAvailable, so the album and delete button works even when the
        // camera failed to open.
        if (v.getId() == R.id.publish_camera_libary) {
            if (isIdle) {
                //打开本地相册
                VideoParamsHelper.reset();
                startActivityForResult(new Intent("com.belrerex.wemeet.publish.LOCAL_ALBUM"), 1001);
            } else {
                if (surfaceView.getAllVideos().size() > 0) {
                    if (isDeletePending) {
                        isDeletePending = false;
                        libraryButton.setEnabled(false);
                        // The button stays disabled while the asynchronous delete runs, so no
                        // second delete can start until this callback enables it again.
                        surfaceView.deleteLast(new DeleteCallback() {
                            @Override
                            public final void onDeleteLastSuccess() {
                                libraryButton.setEnabled(true);
                                CameraActivity.this.progressBar.setCurrentState(CircleProgressBar.State.DELETE);
                                // Goes back to idle once no segments remain, which restores the
                                // album and music icons.
                                if (surfaceView.getAllVideos() == null || surfaceView.getAllVideos().size() == 0) {
                                    isIdle = true;
                                }
                                updateRecordButtons();

                            }
                        });
                    } else {
                        isDeletePending = true;
                        progressBar.setCurrentState(CircleProgressBar.State.BACKSPACE);
                    }
                } else {
                    // Not idle but no segments stored: return straight to idle without deleting
                    // anything.
                    isDeletePending = false;
                    progressBar.setCurrentState(CircleProgressBar.State.DELETE);
                    isIdle = true;
                    updateRecordButtons();
                }
            }
        } else if (cameraAvailable) {
            if (v.getId() == R.id.camera_flash) {
                if (surfaceView.getTorchState()) {
                    surfaceView.disableTorch();
                } else {
                    surfaceView.enableTorch();
                }
                updateFlashIcon();
            } else if (v.getId() == R.id.camera_face) {
                boolean newBeautyOn = !isBeautyOn;
                // Once recording has started, this tap does nothing and the icon stays the same.
                if (isIdle) {
                    isBeautyOn = newBeautyOn;
                    if (newBeautyOn) {
                        surfaceView.enableBeauty();
                    } else {
                        surfaceView.disableBeauty();
                    }
                    updateFaceIcon();
                }
            } else if (v.getId() == R.id.camera_switch) {
                // An active recording is paused before the camera switches, so the next segment
                // needs a new shoot tap.
                if (isRecording) {
                    pauseRecording();
                }
                surfaceView.changeFacing();
                // Starts as false and flips on each switch; it is used only for the tracked event.
                isFrontCamera = !isFrontCamera;
                // The torch state is read again from the surface after the switch.
                updateFlashIcon();
                updateSwitchIcon();

                //事件
                JSONObject p = new JSONObject();
                p.put("sid", VideoParamsHelper.getSessionId());
                p.put("camera_orientation", isFrontCamera ? "front" : "back");
                EventTracker.track("camera", "record", "camera_record_mode", p);
            } else if (v.getId() == R.id.publish_camera_shoot || R.id.activity_publish_camera_recording_progress == v.getId()) {
                // Shoot and progress taps toggle between pausing and starting another segment;
                // each start clears idle and any armed delete.
                if (isRecording) {
                    pauseRecording();
                } else {
                    isIdle = false;
                    isDeletePending = false;
                    if (!isRecording) {
                        isRecording = true;
                        surfaceView.startRecord();
                        shootButton.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setCurrentState(CircleProgressBar.State.START);
                    }
                    updateRecordButtons();
                }
            } else if (v.getId() == R.id.publish_camera_music) {
                // While idle this button picks music; after recording has started it works as the
                // next button and finishes recording.
                if (isIdle) {
                    if (TextUtils.isEmpty(musicPath)) {
                        openMusicPicker();
                    } else {
                        bottomDialog = new ButtomDialog(CameraActivity.this, new String[]{getString(R.string.music_change), getString(R.string.music_quit)});
                        bottomDialog.itemClickListener = new ButtomDialog.OnItemClickListener() {
                            @Override
                            public final void onItemClick(int position) {
                                // Item 0 changes the song; any other item removes the music.
                                if (position == 0) {
                                    openMusicPicker();
                                } else {
                                    clearMusic();
                                }
                            }
                        };
                        bottomDialog.showAt(CameraActivity.this);
                    }
                } else {
                    finishRecording();
                }
            } else if (R.id.activity_publish_camera_close == v.getId()) {
                onBackPressed();
            }
        } else {
            showCameraError();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while recording and hides the system bars.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        SystemUiUtils.hideSystemUi(getWindow().getDecorView());
        // The SDK config is set before ZMVideoEdit.init runs.
        ZMVEConfig.setLoggable(ServerClock.isDebug());
        ZMVEConfig.setBeauty(isBeautyOn);
        //初始化SDK
        ZMVideoEdit.init();
        VideoParamsHelper.reset();
        toolbarEnable = false;
        setContentView(R.layout.activity_publish_camera);
        contentLayout = findViewById(R.id.publish_camera_content);
        //相机view
        surfaceView = findViewById(R.id.publish_camera_surfaceview);
        surfaceCover = findViewById(R.id.surfaceview_cover);
        shootButton = findViewById(R.id.publish_camera_shoot);
        libraryButton = findViewById(R.id.publish_camera_libary);
        musicButton = findViewById(R.id.publish_camera_music);
        progressBar = findViewById(R.id.activity_publish_camera_recording_progress);
        flashButton = findViewById(R.id.camera_flash);
        faceButton = findViewById(R.id.camera_face);
        switchButton = findViewById(R.id.camera_switch);
        closeButton = findViewById(R.id.activity_publish_camera_close);

        // All buttons share this activity as their listener; onClick tells them apart by view id.
        progressBar.setOnClickListener(this);
        shootButton.setOnClickListener(this);
        libraryButton.setOnClickListener(this);
        musicButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        faceButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        //美颜状态
        updateFaceIcon();
        //摄像头状态
        updateSwitchIcon();
        //闪光灯状态
        updateFlashIcon();

        //相机错误
        surfaceView.setCameraErrorCallback(new CameraErrorCallback() {
            @Override
            public final void onCameraOpenError() {
                // The camera stays marked unavailable until the next onResume sets it back to
                // true.
                cameraAvailable = false;
                showCameraError();
            }
        });

        //录制进度
        surfaceView.setProgressCallback(new UpdateTimeStamp() {
            @Override
            public final void onProgressUpdate(final int timeStamp) {
                recordedTime = timeStamp;
                //计算录制进度
                progressBar.setProgress(timeStamp * 100 / maxDuration);
                if (!TextUtils.isEmpty(musicPath)) {
                    LyricView lyricView = getLyricView();
                    if (lyricView.getVisibility() == View.VISIBLE) {
                        // Lyric time is the song offset plus the recorded time, e.g. 30000 + 5000
                        // = 35000 ms.
                        lyricView.setCurrentTimeMillis(musicStartTime + timeStamp);
                    }
                }
                // Reaching the limit finishes recording on its own, with no tap needed.
                if (timeStamp >= maxDuration) {
                    finishRecording();
                }
            }
        });
        // The cover over the camera view is hidden once the transition animation time has passed.
        surfaceCover.postDelayed(new Runnable() {
            public final void run() {
                surfaceCover.setVisibility(View.GONE);
            }
        }, getResources().getInteger(R.integer.transitionAnimTime));

        //事件上报：相机展现
        JSONObject properties = new JSONObject();
        properties.put("sid", VideoParamsHelper.getSessionId());

        EventTracker.track("camera", "record", "camera_show", properties);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null-checked because the view may not have been set.
        if (surfaceView != null) {
            surfaceView.destroy();
        }
        if (null != musicHelper)
            musicHelper.destroyDecodeListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are passed on to the camera surface.
        surfaceView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume tries the camera again by clearing any earlier open error.
        cameraAvailable = true;
        surfaceView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Going to the background pauses an active recording; when already paused it only
        // refreshes the buttons.
        pauseRecording();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The system bars are hidden again whenever the window regains focus.
            SystemUiUtils.hideSystemUi(getWindow().getDecorView());
        }
    }

    //endregion

    //region Helper

    //摄像头错误处理
    private void showCameraError() {
        showMessage(getString(R.string.camera_failed));
    }

    //音乐歌词
    private LyricView getLyricView() {
        // A ViewStub can be inflated only once, so the inflated view is cached and reused on later
        // calls.
        if (lyricView == null) {
            ((ViewStub) findViewById(R.id.publish_camera_lrcview_stub)).inflate();
            lyricView = findViewById(R.id.cloud_music_player_lyricView);
        }
        return lyricView;
    }

    //暂停录制
    private void pauseRecording() {
        // The state, surface and progress bar change only when recording; the buttons are
        // refreshed in every case.
        if (isRecording) {
            isRecording = false;
            surfaceView.stopRecord();
            progressBar.setCurrentState(CircleProgressBar.State.PAUSE);
        }
        updateRecordButtons();
    }

    //结束录制
    private void finishRecording() {
        if (isRecording)
            pauseRecording();
        // With no recorded time, only a message is shown and nothing is merged.
        if (recordedTime <= 0) {
            showMessage("无视频数据，请检查相机权限是否打开！");
        } else {
            // The merge is asynchronous; the editor opens only in its callback.
            surfaceView.finishRecord(new MergeFinish() {
                @Override
                public final void onMergeFinish(String output, String videoLocalId) {
                    //事件
                    JSONObject properties = new JSONObject();
                    properties.put("sid", VideoParamsHelper.getSessionId());
                    EventTracker.track("camera", "record", "camera_record_finish", properties);
                    //记录参数
                    VideoParamsHelper.setOriginalOpen(TextUtils.isEmpty(musicPath));
                    VideoParamsHelper.setMusicOpen(!TextUtils.isEmpty(musicPath));
                    VideoParamsHelper.setVideoFrom(0);
                    VideoParamsHelper.setOpenBeauty(isBeautyOn);
                    Intent intent = EditMainActivity.createIntent(CameraActivity.this);
                    startActivity(intent);
                    // This page closes after the editor activity has been started.
                    closePage();
                }
            });
        }
    }

    final void updateRecordButtons() {
        // Three states: idle shows album and music icons; recording disables delete; paused
        // enables delete; both non-idle states show the next icon.
        if (isIdle) {
            //相册按钮
            libraryButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.publish_images_icon));
            //音乐/进入编辑按钮
            musicButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.fb_yinyue_icon));
            libraryButton.setEnabled(true);
        } else if (isRecording) {
            //删除按钮
            libraryButton.setEnabled(false);
            libraryButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.fb_delete_icon_normal));
            //音乐/进入编辑按钮
            musicButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.fb_next_icon_press));
        } else {
            //删除按钮
            libraryButton.setEnabled(true);
            libraryButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.fb_delete_icon_press));
            //音乐/进入编辑按钮
            musicButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.fb_next_icon_press));
        }
    }

    final void openMusicPicker() {
        Intent intent = new Intent("com.belrerex.wemeet.music.CLOUD_MUSIC");
        intent.putExtra("from", "record");
        // The picked song comes back through the 1002 branch of onActivityResult.
        startActivityForResult(intent, 1002);
    }

    private void updateFlashIcon() {
        if (surfaceView.getTorchState()) {
            flashButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.fb_shanguang_icon_press));
        } else {
            flashButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.fb_shanguang_icon_normal));
        }
    }

    private void updateFaceIcon() {
        if (isBeautyOn) {
            // This button uses a background resource, unlike the other buttons, which use image
            // drawables.
            faceButton.setBackgroundResource(R.drawable.fb_renlian_icon_press);
        } else {
            faceButton.setBackgroundResource(R.drawable.fb_renlian_icon_normal);
        }
    }

    private void updateSwitchIcon() {
        // The same icon is used for both camera facings.
        switchButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.fb_fanzhuan_icon_normal));
    }

    final void clearMusic() {
        musicPath = null;
        // Restores the default 17000 ms limit. Hiding the lyrics inflates the stub if it has not
        // been inflated yet.
        maxDuration = 1000 * 17;
        getLyricView().setVisibility(View.GONE);
        if (musicHelper == null) {
            musicHelper = new ZMEditMusicHelper();
        }
        // The helper is created on first use, then removes any background music.
        musicHelper.removeBackMusic();
    }
    //endregion

}
