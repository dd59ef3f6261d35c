/*
 * Builds the audio step of the video editor: a horizontal list of six fixed choices (original
 * sound, no music, local picker, cloud picker and two bundled tracks), two seek bars that drive
 * the mic and music volumes, and a ZMPlayView preview. A click is dispatched on the item type kept
 * in the width field. A bundled track is copied from assets on an io thread, handed to
 * ZMEditMusicHelper, and playback restarts once decoding ends. Entries 0 and 1 of musicItems are
 * shared state whose visible flag means "switched off". onCreate seeds those flags from
 * VideoParamsHelper, and the seek bars follow the flags. Preview playback follows the fragment
 * lifecycle and its hidden state.
 */
package com.belrerex.wemeet.camera;

import com.belrerex.wemeet.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import com.belrerex.wemeet.basecomm.adapter.OnItemClickListener;
import com.belrerex.wemeet.basecomm.mvp.BaseMVPFragment;
import com.belrerex.wemeet.basecomm.utils.VideoParamsHelper;
import com.belrerex.wemeet.camera.adapter.AudioAdapter;
import com.belrerex.wemeet.camera.frame.AssetCopier;
import com.belrerex.wemeet.camera.model.VideoParams;
import com.belrerex.wemeet.comm.BaseApplication;
import com.belrerex.wemeet.music.stub.SelectedMusic;
import com.jaltabex.zmvideoedit.edit.ZMEditMusicHelper;
import com.jaltabex.zmvideoedit.edit.ZMPlayView;
import com.jaltabex.zmvideoedit.inter.MusicDecodeCallback;
import com.jaltabex.zmvideoedit.inter.PlayStateCallback;
import com.jaltabex.zmvideoedit.util.MediaEditClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class EditAudioFragment extends BaseMVPFragment {

    AudioAdapter adapter;
    BottomSheetBehavior bottomSheetBehavior;
    ZMPlayView playView;
    private RecyclerView recyclerView;
    SeekBar sourceSeekBar;
    private SeekBar musicSeekBar;
    ZMEditMusicHelper musicHelper;
    /**
     * Entries are read by position: index 0 is the original-sound toggle and index 1 the no-music
     * toggle, so the constructor's order must be kept.
     */
    private List<VideoParams> musicItems;
    private View panelRoot;
    /**
     * Mirrors the last onHiddenChanged value so that onStart and onResume don't restart playback
     * while the fragment is hidden.
     */
    private boolean hidden = false;
    /**
     * Volume percentages read from MediaEditClient at the end of initView.
     */
    private int micVolume;
    private int musicVolume;

    /**
     * The first item gets the full spacing on its left, and every item gets half the spacing on
     * each side, so two neighbours add up to a full gap. With spacing 20 the first item gets left
     * 20 and right 10, and each later item gets 10 on both sides, giving a 20px gap between items.
     */
    public static final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public ItemSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // During removal animations this can be RecyclerView.NO_POSITION, which falls into the
            // half-spacing branch.
            int position = parent.getChildAdapterPosition(view);
            if (0 == position) {
                outRect.set(spacing, 0, spacing / 2, 0);
            } else {
                outRect.set(spacing / 2, 0, spacing / 2, 0);
            }
        }
    }

    /**
     * The fragment isn't attached yet in its constructor, so strings come from BaseApplication. In
     * each VideoParams, width holds the item type (1 to 5) that onItemClick switches on, and
     * height holds the drawable resource id. Both bundled tracks share type 5 and differ only by
     * key, which is their asset file name.
     */
    public EditAudioFragment() {
        musicItems = new ArrayList<>();
        VideoParams original = new VideoParams();
        original.width = 1;
        original.height = R.drawable.music_yuanyin_icon;
        String originalOpen = BaseApplication.getInstance().getString(R.string.original_on);
        String originalClose = BaseApplication.getInstance().getString(R.string.original_off);
        // The original-sound item carries its on and off labels in path and summary instead of a
        // title.
        original.path = originalOpen;
        original.summary = originalClose;
        original.visible = false;
        musicItems.add(original);

        VideoParams mute = new VideoParams();
        mute.width = 2;
        mute.height = R.drawable.music_wupeiyue_icon;
        mute.title = BaseApplication.getInstance().getString(R.string.music_off);
        mute.visible = true;
        musicItems.add(mute);

        VideoParams local = new VideoParams();
        local.width = 3;
        local.height = R.drawable.music_bendiyinyue_icon;
        local.title = BaseApplication.getInstance().getString(R.string.local);
        musicItems.add(local);

        VideoParams cloud = new VideoParams();
        cloud.width = 4;
        cloud.height = R.drawable.music_yunyinyue_icon;
        cloud.title = BaseApplication.getInstance().getString(R.string.cloud_music);
        musicItems.add(cloud);

        VideoParams hope = new VideoParams();
        hope.width = 5;
        hope.height = R.drawable.video_edit_image01;
        hope.title = BaseApplication.getInstance().getString(R.string.music_hope);
        hope.key = "melodyloops-light-of-hope.mp3";
        musicItems.add(hope);

        VideoParams skater = new VideoParams();
        skater.width = 5;
        skater.height = R.drawable.video_edit_image02;
        skater.title = BaseApplication.getInstance().getString(R.string.music_skater);
        skater.key = "melodyloops-skater.mp3";
        musicItems.add(skater);
    }

    /**
     * Sets the no-music flag, then drops the bar to 0. Through the bar's listener this sets the
     * music volume to 0.0, and the bar is then locked. Before initView has found the bar, it does
     * nothing at all, not even the flag.
     */
    final void muteMusic() {
        if (null == musicSeekBar) {
            return;
        }
        musicItems.get(1).visible = true;
        musicSeekBar.setProgress(0);
        musicSeekBar.setEnabled(false);
    }

    /**
     * Full progress pushes a music volume of 1.0 through the listener. The no-music flag is left
     * to the caller.
     */
    final void enableMusic() {
        if (null == musicSeekBar) {
            return;
        }
        musicSeekBar.setProgress(100);
        musicSeekBar.setEnabled(true);
    }

    /**
     * Clears the original-sound-off flag and restores the mic volume to 1.0 through the bar's
     * listener.
     */
    final void enableSource() {
        if (null == sourceSeekBar) {
            return;
        }
        musicItems.get(0).visible = false;
        sourceSeekBar.setProgress(100);
        sourceSeekBar.setEnabled(true);
    }

    /**
     * Runs after a new track is in place: music returns to full volume, the no-music flag is
     * cleared, the list redraws its icons, and the edit is recorded.
     */
    final void resetAudio() {
        enableMusic();
        if (null != musicItems && musicItems.size() > 0) {
            musicItems.get(1).visible = false;
        }
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        VideoParamsHelper.markVideoEdit();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_edit_audio;
    }

    /**
     * The seek-bar listeners are attached before the final setProgress calls, so the stored
     * volumes pass back through them. A stored volume of 0.557 becomes progress 55 by truncation,
     * and then 0.55.
     */
    @Override
    protected final void initView(View root) {
        playView = root.findViewById(R.id.eidt_audio_player);
        // Beauty is re-applied on every playback start, because the setting can change between
        // plays.
        playView.setPlayStateCallback(new PlayStateCallback() {
            @Override
            public void onPlayStateStart() {
                if (null == playView) {
                    return;
                }
                if (VideoParamsHelper.isOpenBeauty()) {
                    playView.enableBeauty();
                } else {
                    playView.disableBeauty();
                }
            }

            @Override
            public void onPlayStateEnd() {
            }
        });


        panelRoot = root.findViewById(R.id.edit_audio_panel_root);
        bottomSheetBehavior = BottomSheetBehavior.from(panelRoot);
        bottomSheetBehavior.setHideable(false);
        // Expanding hides the activity tabs. Any drag is answered by forcing the expanded state,
        // so the sheet closes only through the setState calls made by the cancel and done buttons.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (BottomSheetBehavior.STATE_EXPANDED == newState) {
                    EditMainActivity activity = (EditMainActivity) getActivity();
                    if (activity != null) {
                        activity.setTabsVisible(false);
                    }
                } else if (BottomSheetBehavior.STATE_DRAGGING == newState) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }

            }

            // The tabs fade in step with the slide: offset 1 (expanded) gives alpha 0, and offset
            // 0.25 gives alpha 0.75. The toolbar moves by the same offset.
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                EditMainActivity activity = (EditMainActivity) getActivity();
                activity.setTabAlpha(1.0f - slideOffset);
                activity.moveToolbar(slideOffset);

                EditMainActivity parent = (EditMainActivity) getActivity();
                if (null != parent) {
                    parent.setTabsVisible(true);
                }
            }
        });

        View cancel = root.findViewById(R.id.edit_audio_panel_cancel);
        // Cancel collapses the sheet, turns music off and restores the original sound at full
        // volume. It then refreshes the list so both toggle icons match their flags.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                muteMusic();
                enableSource();
                adapter.notifyDataSetChanged();
            }
        });

        View done = root.findViewById(R.id.edit_audio_panel_done);
        // Done only collapses the sheet and keeps the current choices and volumes.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        recyclerView = root.findViewById(R.id.eidt_audio_recyclerview);
        sourceSeekBar = root.findViewById(R.id.eidt_audio_seekbar_source);
        musicSeekBar = root.findViewById(R.id.eidt_audio_seekbar_music);


        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.dp10)));
        adapter = new AudioAdapter(getContext());

        adapter.addAll(musicItems);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener<VideoParams>() {
            @Override
            public void onItemClick(VideoParams item, int position) {
                // key is final because the subscriber below reads it after the asynchronous copy,
                // to record the music id.
                final String key;
                int type = item.width;
                // Original-sound toggle. Turning it off flips visible to true, sets progress 0 and
                // locks the bar, which sets the mic volume to 0.0. Turning it back on gives 100,
                // which is 1.0.
                if (1 == type) {
                    item.visible = !item.visible;
                    int progress = item.visible ? 0 : 100;
                    sourceSeekBar.setProgress(progress);
                    sourceSeekBar.setEnabled(!item.visible);
                    VideoParamsHelper.markVideoEdit();
                } else if (2 == type) {
                    item.visible = !item.visible;
                    if (!item.visible) {
                        enableMusic();
                    } else {
                        muteMusic();
                    }
                    VideoParamsHelper.markVideoEdit();
                } else if (5 == type) {
                    key = item.key;
                    // map runs on the io scheduler: it copies the asset named by key to the
                    // external storage root, unless the file is already there. The result is then
                    // observed on the main thread.
                    addDisposable(Observable.just(key).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<String, String>() {
                        @Override
                        public String apply(String name) throws Exception {
                            String path = Environment.getExternalStorageDirectory().getPath() + "/" + name;
                            Context context;
                            if (null != getActivity()) {
                                context = getActivity().getApplicationContext();
                            } else {
                                context = BaseApplication.getInstance();
                            }
                            boolean copied = AssetCopier.copyAssetIfMissing(context, name, path);
                            if (copied) {
                                return path;
                            }
                            // RxJava 2 rejects a null from map with a NullPointerException, so a
                            // failed copy reaches the error consumer, which restarts playback.
                            return null;
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Object>() {
                        // Playback is stopped before the track changes; it is started again in
                        // onMusicDecodeFinish, or in the error consumer when the copy fails.
                        @Override
                        public void accept(Object disposable) throws Exception {
                            playView.pause();
                            playView.stop();
                        }
                    }).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String path) throws Exception {
                            // A single helper is reused across track choices, so onDestroy has one
                            // decode listener to release.
                            if (null == musicHelper) {
                                musicHelper = new ZMEditMusicHelper();
                            }
                            musicHelper.setMusicPath(path);
                            // mix the first 22 seconds of the track
                            musicHelper.setMusicTimeRange(0, 22000);
                            // Playback restarts and the audio is reset only after decoding
                            // finishes, so the new track is mixed from the start.
                            musicHelper.addMusic(new MusicDecodeCallback() {
                                @Override
                                public void onMusicDecodeFinish() {
                                    dismissLoading();
                                    playView.start();
                                    resetAudio();
                                }
                            });
                            // The music id is recorded as soon as addMusic is called, before the
                            // decode callback fires.
                            VideoParamsHelper.setMusicId(key);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            playView.start();
                            showSuccess(getString(R.string.local_music_not_found));
                        }
                    }));
                } else if (3 == type) {
                    // Request codes 10001 and 10002 are matched in onActivityResult. The cloud
                    // picker also receives a "from" extra.
                    Intent localMusic = new Intent("com.belrerex.wemeet.music.LOCAL_MUSIC");
                    startActivityForResult(localMusic, 10001);
                } else if (4 == type) {
                    Intent cloudMusic = new Intent("com.belrerex.wemeet.music.CLOUD_MUSIC");
                    cloudMusic.putExtra("from", "edit");
                    startActivityForResult(cloudMusic, 10002);
                }
                // Runs for every item type, so the toggled icons redraw even when a picker is
                // opened instead.
                adapter.notifyDataSetChanged();
            }
        });

        // Maps progress 0–100 to a mic volume of 0.0–1.0, so 75 gives 0.75. fromUser is ignored,
        // so the setProgress calls in the toggle helpers also set the volume.
        sourceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float minVal = (float) progress / 100.0f;
                MediaEditClient.setMicVolume(minVal);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Same mapping for the music volume, so progress 40 gives 0.4.
        musicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float minVal = (float) progress / 100.0f;
                MediaEditClient.setMusicVolume(minVal);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        int mic = (int) (MediaEditClient.getMicVolume() * 100);
        int music = (int) (MediaEditClient.getMusicVolume() * 100);
        micVolume = mic;
        musicVolume = music;
        sourceSeekBar.setProgress(mic);
        musicSeekBar.setProgress(music);
    }

    /**
     * Needs initView first, because bottomSheetBehavior is assigned there. onHiddenChanged calls
     * it each time the fragment is shown.
     */
    public final void expandPanel() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Syncs both seek bars to the saved music and original-sound settings. The null checks in the
     * helpers cover a view that isn't built yet.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (VideoParamsHelper.isMusicOpen()) {
            enableMusic();
        } else {
            muteMusic();
        }

        if (VideoParamsHelper.isOriginalOpen()) {
            enableSource();
        } else if (null != sourceSeekBar) {
            sourceSeekBar.setProgress(0);
            sourceSeekBar.setEnabled(false);
        }
    }

    /**
     * start begins at -1, so a cancelled picker or a missing result never triggers a reset. A
     * local result without a "start" extra counts as 0. For example, a cloud result with a path
     * and start time 3000 passes the check, and the audio controls are reset.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String musicPath = null;
        int start = -1;
        if (10001 == requestCode) /* local music */ {
            if (Activity.RESULT_OK == resultCode && null != data) {
                musicPath = data.getStringExtra("path");
                start = data.getIntExtra("start", 0);
            }
        } else if (10002 == requestCode) /* cloud music */ {
            if (Activity.RESULT_OK == resultCode && null != data) {
                SelectedMusic music = data.getParcelableExtra("selected_music");
                if (null != music) {
                    musicPath = music.getMusicPath();
                    start = music.getStartTime();
                }
            }
        }
        if (!TextUtils.isEmpty(musicPath) && start >= 0) {
            resetAudio();
        }
    }

    /**
     * Seeds the two toggle flags before any view exists. true means off, so a closed music setting
     * shows the no-music item as active.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoParams music = musicItems.get(1);
        if (VideoParamsHelper.isMusicOpen()) {
            music.visible = false;
        } else {
            music.visible = true;
        }

        VideoParams original = musicItems.get(0);
        if (VideoParamsHelper.isOriginalOpen()) {
            original.visible = false;
        } else {
            original.visible = true;
        }
    }

    /**
     * Only a fragment that has picked a bundled track owns a helper whose decode listener must be
     * released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != musicHelper) {
            musicHelper.destroyDecodeListener();
        }
    }

    /**
     * Hiding stops playback fully. Showing starts and resumes it, then expands the panel so the
     * controls are ready.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (hidden) {
            playView.pause();
            playView.stop();
        } else {
            playView.start();
            playView.resume();
        }
        if (!hidden) {
            expandPanel();
        }
    }

    /**
     * Pauses whether or not the fragment is hidden. Pausing playback that is already stopped
     * leaves it stopped.
     */
    @Override
    public void onPause() {
        super.onPause();
        playView.pause();
    }

    /**
     * Skipped while hidden, so a hidden fragment stays silent after the activity resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (hidden) {
            return;
        }
        playView.resume();
    }

    /**
     * Also skipped while hidden. onHiddenChanged starts playback once the fragment is shown again.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (hidden) {
            return;
        }
        playView.start();
    }

    /**
     * Stops playback on every stop. onStart restarts it only when the fragment isn't hidden.
     */
    @Override
    public void onStop() {
        super.onStop();
        playView.stop();
    }
}
