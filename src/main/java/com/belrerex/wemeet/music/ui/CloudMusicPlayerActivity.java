/*
 * Previews one cloud track and returns a chosen clip to the caller. The screen downloads the
 * track's audio and lyric files, then plays them in a 17-second looping window. onCreate reads the
 * track id from the intent and asks MusicDetailPresenter to load it. showMusic fills the views,
 * starts the lyric download and calls startPlay, which downloads the audio into the music
 * directory and gives the local path to MusicPlayPresenter. Playback callbacks move the secondary
 * progress, the time label and the lyric line. A seek-bar drag or onPlaybackPosition moves the
 * loop start. The menu action packs id, name, local paths, loop start and duration into a
 * SelectedMusic result.
 */
package com.belrerex.wemeet.music.ui;

import com.belrerex.wemeet.music.R;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belrerex.wemeet.basecomm.glide.ImageLoader;
import com.belrerex.wemeet.basecomm.utils.FileUtils;
import com.belrerex.wemeet.basecomm.utils.TimeFormatUtils;
import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.comm.ScreenUtils;
import com.belrerex.wemeet.comm.blurredview.BitmapBlurHelper;
import com.belrerex.wemeet.music.di.component.MusicActivityComponent;
import com.belrerex.wemeet.music.entity.Music;
import com.belrerex.wemeet.music.entity.MusicBrief;
import com.belrerex.wemeet.music.presenter.MusicDetailPresenter;
import com.belrerex.wemeet.music.presenter.MusicPlayPresenter;
import com.belrerex.wemeet.music.stub.SelectedMusic;
import com.belrerex.wemeet.music.ui.view.MusicDetailView;
import com.belrerex.wemeet.music.ui.view.MusicPlayerView;
import com.belrerex.wemeet.music.ui.widget.LyricView;

import java.io.File;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadStatus;

public class CloudMusicPlayerActivity extends BaseMusicActivity implements MusicDetailView, MusicPlayerView, LyricView.OnPlayerClickListener {

    @Inject
    MusicDetailPresenter playerPresenter;
    @Inject
    MusicPlayPresenter playbackPresenter;

    private String musicId;
    private TextView startTimeView;
    private TextView endTimeView;
    /**
     * Set by showMusic; the select action reads its id, name and duration.
     */
    private Music music;
    ImageView coverView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView artistView;
    LyricView lyricView;
    SeekBar seekBar;
    ProgressBar loadingView;
    /**
     * Null until the audio download finishes; the select action and the auto-replay both depend on
     * it.
     */
    String musicPath;
    /**
     * Stays null when the track has no lyric or its download fails, and is returned that way.
     */
    String lyricPath;
    /**
     * Start of the looping window, in the same units as the seek bar (milliseconds); it is also
     * returned as the clip's start time.
     */
    private int currentPosition = 0;
    /**
     * True while the user drags the seek bar, so playback progress does not overwrite the drag.
     */
    boolean seeking = false;
    /**
     * Created lazily by whichever download runs first, then shared by the lyric and audio
     * downloads.
     */
    RxDownload downloadManager;

    @Override
    public void onPlayComplete() {
        // 自动播放
        if (musicPath != null) {
            // Re-sets the downloaded file as the source and resumes; before the download completes
            // nothing happens.
            if (!TextUtils.isEmpty(musicPath)) {
                playbackPresenter.setSource(musicPath);
                playbackPresenter.resume();
            }
        }
    }

    @Override
    public void stopPlayback() {
        playbackPresenter.pause();
    }

    @Override
    public void onPlayProgress(int progress) {
        if (!seeking) {
            // The seek bar stays disabled until the audio download completes, so progress reported
            // earlier is ignored.
            if (seekBar != null && !seekBar.isEnabled()) {
                return;
            }
            // 每17s循环一次
            if (progress >= currentPosition + 17 * 1000) {
                playbackPresenter.seekTo(currentPosition);
                playbackPresenter.resume();
                // The secondary progress tracks the playhead, while the primary thumb, set in
                // seekToPosition, marks the loop start.
                seekBar.setSecondaryProgress(currentPosition);
                return;
            }
            seekBar.setSecondaryProgress(progress);
            startTimeView.setText(TimeFormatUtils.formatDuration(progress));
            lyricView.setCurrentTimeMillis(progress);
        }
    }

    private void seekToPosition(int progress) {
        // Recording the new loop start first keeps onPlayProgress measuring the 17-second window
        // from here.
        currentPosition = progress;
        playbackPresenter.seekTo(progress);
        playbackPresenter.resume();
        seekBar.setProgress(progress);
    }

    @Override
    protected int getBackIconRes() {
        return R.drawable.comm_back_icon_white;
    }

    @Override
    protected int getLayoutMode() {
        return 2;
    }

    @Override
    protected void injectComponent(MusicActivityComponent component) {
        component.injectPlayerActivity(this);
        // Both presenters need this activity as their view before any load or playback call
        // reaches them.
        playerPresenter.attachView(this);
        playbackPresenter.attachView(this);
    }

    @Override
    public void showMusic(final Music music) {
        // A null result leaves the screen unchanged and never starts playback.
        if (music == null) {
            return;
        }
        this.music = music;

        ImageLoader coverLoader = ImageLoader.with(this);
        coverLoader.url = music.getCover();
        // The cover is requested at screen width with unbounded height in ARGB_8888, then blurred
        // and used as the backdrop; the null checks cover a failed blur or a missing view.
        coverLoader.setSize(ScreenUtils.getScreenWidth(), Integer.MAX_VALUE).setDecodeFormat(DecodeFormat.PREFER_ARGB_8888).loadBitmap(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Bitmap bitmap = resource;
                if (bitmap == null) {
                    return;
                }
                getApplicationContext();
                bitmap = BitmapBlurHelper.blurBitmap(bitmap);
                if (bitmap != null && coverView != null) {
                    coverView.setImageBitmap(bitmap);
                }
            }
        });

        ImageLoader avatarLoader = ImageLoader.with(this);
        avatarLoader.url = music.getAvatar();
        avatarLoader.circleCrop = true;
        avatarLoader.into(avatarView);
        nameView.setText(music.getName());
        artistView.setText(music.getArtist());
        startTimeView.setText(TimeFormatUtils.formatDuration(0L));
        endTimeView.setText(TimeFormatUtils.formatDuration(music.getDuration()));
        // The seek bar maximum equals the track duration, so progress, loop start and seek
        // positions all share the duration's units.
        seekBar.setMax(music.getDuration());

        if (TextUtils.isEmpty(music.getLrc())) {
            lyricView.setHitText(getString(R.string.lyric_empty));
        } else {
            final String filePath = music.getLrc();
            if (!TextUtils.isEmpty(filePath)) {
                if (downloadManager == null) {
                    File mFile = FileUtils.getMusicDir();
                    downloadManager = RxDownload.getInstance(getApplicationContext());
                    downloadManager.defaultSavePath(mFile.getPath()); //设置下载路径
                }
                // The local file name is the text after the last '/'; for ".../lrc/song.lrc" it is
                // "song.lrc". With no '/', lastIndexOf gives -1 and the whole string is used.
                final String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);

                addDisposable(downloadManager.download(filePath, fileName)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Object>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                            }
                        })
                        .subscribe(new Consumer<DownloadStatus>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull DownloadStatus status) throws Exception {
                                Logger.info(fileName + " 下载状态 ：" + status.getPercent());
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                Logger.info(fileName + " 下载错误" + throwable.getMessage());
                                // A failed lyric download only shows an error; audio playback
                                // still starts below.
                                showError(getString(R.string.lyric_load_failed));
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {
                                Logger.info(fileName + " 下载完成");
                                // getRealFiles gives the stored file for this URL, and its first
                                // entry becomes both lyricPath and the lyric view's source.
                                File[] files = downloadManager.getRealFiles(filePath);
                                if (files != null && files.length > 0) {
                                    lyricPath = files[0].getAbsolutePath();
                                    lyricView.setLyricFile(files[0]);
                                }
                            }
                        }));
            }
        }

        // 播放音乐
        startPlay();
    }

    /**
     * Downloads the track URL into the music directory and sets it as the playback source when
     * done. An empty URL does nothing at all, so the spinner never appears and the seek bar stays
     * disabled.
     */
    private void startPlay() {
        final String filePath = this.music.getUrl();
        if (!TextUtils.isEmpty(filePath)) {
            if (downloadManager == null) {
                File mFile = FileUtils.getMusicDir();
                downloadManager = RxDownload.getInstance(getApplicationContext());
                downloadManager.defaultSavePath(mFile.getPath()); //设置下载路径
            }
            final String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);

            addDisposable(downloadManager.download(filePath, fileName)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Object>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                            // The loading indicator appears as soon as the download is subscribed.
                            loadingView.setVisibility(View.VISIBLE);
                        }
                    })
                    .subscribe(new Consumer<DownloadStatus>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull DownloadStatus status) throws Exception {
                            Logger.info(fileName + " 下载状态 ：" + status.getPercent());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                            Logger.info(fileName + " 下载错误" + throwable.getMessage());
                            // On failure the seek bar stays disabled, so the screen shows no
                            // progress for this track.
                            loadingView.setVisibility(View.GONE);
                            showError(getString(R.string.music_load_failed));
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            Logger.info(fileName + " 下载完成");
                            loadingView.setVisibility(View.GONE);
                            // Enabling the seek bar here is what lets onPlayProgress and user
                            // drags start to take effect.
                            seekBar.setEnabled(true);
                            File[] files = downloadManager.getRealFiles(filePath);
                            if (files != null && files.length > 0) {
                                // Setting musicPath is what makes the select action available.
                                musicPath = files[0].getAbsolutePath();
                                playbackPresenter.setSource(musicPath);
                            }
                        }
                    }));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_music_player);
        setToolbarBackground(ContextCompat.getDrawable(this, R.drawable.drawableBlack));
        setToolbarAlpha(100);
        setToolbarTitle(getString(R.string.title_select_music));
        titleView.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
        lyricView = findViewById(R.id.cloud_music_player_lyricView);
        coverView = findViewById(R.id.cloud_music_player_cover);
        avatarView = findViewById(R.id.cloud_music_player_avatar);
        nameView = findViewById(R.id.cloud_music_player_name);
        artistView = findViewById(R.id.cloud_music_player_artist);
        seekBar = findViewById(R.id.cloud_music_player_seekbar);
        // Disabled until startPlay's download completes.
        seekBar.setEnabled(false);
        startTimeView = findViewById(R.id.cloud_music_player_seekbar_start);
        endTimeView = findViewById(R.id.cloud_music_player_seekbar_end);
        loadingView = findViewById(R.id.cloud_music_player_load);
        lyricView.setOnPlayerClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 调整播放进度
                int progress = seekBar.getProgress();
                seekToPosition(progress);
                seeking = false;
                if (!seeking) {
                    //调整歌词进度
                    lyricView.setCurrentTimeMillis(progress);
                }
            }
        });

        // The parcelable "music_bried" extra is preferred, with the plain "music_id" string as the
        // fallback.
        MusicBrief item = getIntent().getParcelableExtra("music_bried");
        if (item != null) {
            musicId = item.getId();
        } else {
            musicId = getIntent().getStringExtra("music_id");
        }
        // With no id the screen closes before any load is requested.
        if (TextUtils.isEmpty(musicId)) {
            finish();
            return;
        }
        playerPresenter.loadMusic(musicId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_music_seleted, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.music_seleted_menu == item.getItemId()) {
            SelectedMusic selectedMusic;
            // Until the audio file is downloaded there is nothing to return, so only a loading
            // toast is shown.
            if (musicPath == null) {
                showToast(getString(R.string.music_loading));
            } else {
                selectedMusic = new SelectedMusic();
                selectedMusic.setMusicId(music.getId());
                selectedMusic.setMusicName(music.getName());
                selectedMusic.setMusicPath(musicPath);
                selectedMusic.setMusicLrc(lyricPath);
                // The returned start time is the current loop start, not the playhead.
                selectedMusic.setStartTime(currentPosition);
                selectedMusic.setDuration(music.getDuration());
                Intent intent = new Intent();
                intent.putExtra("selected_music", selectedMusic);
                setResult(RESULT_OK, intent);
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Playback follows visibility: it resumes when the screen starts and pauses in onStop.
        playbackPresenter.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        playbackPresenter.pause();
    }

    @Override
    public void onPlaybackPosition(long position) {
        // The long position is narrowed to int, so values beyond Integer.MAX_VALUE would wrap.
        seekToPosition(Long.valueOf(position).intValue());
    }
}
