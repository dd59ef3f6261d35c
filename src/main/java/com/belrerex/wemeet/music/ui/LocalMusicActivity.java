/*
 * Lets the user pick a local audio file, preview it and return it as the chosen music. Two
 * loaders, 0 and 1, run through LocalMusicPresenter, and each reports its batch to showMusicList,
 * which swaps in only that loader's rows. Tapping a row plays it through MusicPlayPresenter and
 * inserts a seek-bar row below it. The done action decodes a range starting at the selected
 * position and returns path and start as the result.
 */
package com.belrerex.wemeet.music.ui;

import com.belrerex.wemeet.music.R;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSONObject;
import com.support.loadmore.DividerItemDecoration;
import com.belrerex.wemeet.basecomm.adapter.OnItemClickListener;
import com.belrerex.wemeet.basecomm.common.EventTracker;
import com.belrerex.wemeet.basecomm.utils.VideoParamsHelper;
import com.belrerex.wemeet.music.adapter.LocalMusicAdapter;
import com.belrerex.wemeet.music.di.component.MusicActivityComponent;
import com.belrerex.wemeet.music.presenter.LocalMusicPresenter;
import com.belrerex.wemeet.music.presenter.MusicPlayPresenter;
import com.belrerex.wemeet.music.ui.view.MusicListView;
import com.belrerex.wemeet.music.ui.view.MusicPlayerView;
import com.jaltabex.zmvideoedit.edit.ZMEditMusicHelper;
import com.jaltabex.zmvideoedit.inter.MusicDecodeCallback;

import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

/**
 * 本地音乐
 */
public class LocalMusicActivity extends BaseMusicActivity implements SeekBar.OnSeekBarChangeListener,
        OnItemClickListener, MusicListView, MusicPlayerView {
    private RecyclerView recyclerView;
    private LocalMusicAdapter adapter;
    /**
     * Row last chosen for playback; it stays set after pausing, and its position is the start
     * offset the done action returns.
     */
    private LocalMusicAdapter.LocalMusicItem selectedMusic;

    @Inject
    protected LocalMusicPresenter loaderPresenter;
    @Inject
    protected MusicPlayPresenter playerPresenter;

    /**
     * Shows the not-found state only when no rows are listed, so a failure of one loader keeps
     * rows already delivered by the other.
     */
    @Override public final void onRequestError(int loaderId, String message) {
        super.onRequestError(loaderId, message);
        if (adapter != null && adapter.getItems().size() == 0) {
            showError(getString(R.string.music_not_found));
        }
    }

    /**
     * Views are attached only after injectLocalActivity fills both presenter fields; attaching
     * first would dereference null.
     */
    @Override protected final void injectComponent(MusicActivityComponent component) {
        component.injectLocalActivity(this);

        playerPresenter.attachView(this);
        loaderPresenter.attachView(this);
    }

    @Override protected final int getBackIconRes() {
        return R.drawable.icon_close_black;
    }

    @Override protected final int getPageType() {
        return 4;
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_music);
        setToolbarTitle(getString(R.string.title_local_music));

        recyclerView = findViewById(R.id.activity_local_music_rv);

        adapter = new LocalMusicAdapter(this);
        adapter.setOnItemClickListener(this);
        adapter.seekBarListener = this;

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, layoutManager.getOrientation());
        // With drawLastItem set, the final row also gets a divider, drawn with the separate
        // last-divider drawable.
        itemDecoration.drawLastItem = true;
        itemDecoration.setDivider(getResources().getDrawable(R.drawable.divider_indent_55dp_drawable));
        itemDecoration.setLastDivider(getResources().getDrawable(R.drawable.divider_drawable));
        recyclerView.addItemDecoration(itemDecoration);

        // 启动或重启 0、1 两个本地音乐加载器
        LocalMusicPresenter presenter = this.loaderPresenter;
        // initLoader creates a loader the first time, while restartLoader discards an existing
        // loader's data and loads again; the presenter receives the callbacks of both loaders.
        LoaderManager loaderManager = presenter.getActivity().getLoaderManager();
        if (loaderManager.getLoader(0) == null) {
            loaderManager.initLoader(0, null, presenter);
        } else {
            loaderManager.restartLoader(0, null, presenter);
        }
        if (loaderManager.getLoader(1) == null) {
            loaderManager.initLoader(1, null, presenter);
        } else {
            loaderManager.restartLoader(1, null, presenter);
        }

        JSONObject eventDetail = new JSONObject();
        eventDetail.put("music_from", "edit");
        eventDetail.put("sid", VideoParamsHelper.getSessionId());
        EventTracker.track("camera", "local_music", "camera_localmusic_page", eventDetail);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_local_music, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Created lazily on the first done action and reused after that; onDestroy touches it only if
     * it exists.
     */
    private ZMEditMusicHelper editMusicHelper;

    @Override protected void onDestroy() {
        super.onDestroy();
        if (editMusicHelper != null) {
            editMusicHelper.addMusic(null);
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Falls through to the parent until a row has been played once, because selectedMusic
        // stays null until onItemClick sets it.
        if (R.id.action_done == item.getItemId() && selectedMusic != null) {
            JSONObject eventDetail = new JSONObject();
            eventDetail.put("music_from", "edit");
            eventDetail.put("sid", VideoParamsHelper.getSessionId());
            EventTracker.track("camera", "local_music", "camera_localmusic_selected", eventDetail);

            showLoading();

            final String path = selectedMusic.getPath();
            final int position = selectedMusic.position;

            if (editMusicHelper == null) {
                editMusicHelper = new ZMEditMusicHelper();
            }
            editMusicHelper.setMusicPath(path);
            // The range spans 22000 units after the start, 17000 plus 5000; for example a start of
            // 3000 gives 3000 to 25000.
            editMusicHelper.setMusicTimeRange(position, position + 17000 + 5000);
            // The result is set and the screen closed only once decoding finishes; until then the
            // loading state stays shown.
            editMusicHelper.addMusic(new MusicDecodeCallback() {
                @Override public void onMusicDecodeFinish() {
                    dismissLoading();

                    Intent intent = new Intent();
                    intent.putExtra("path", path);
                    intent.putExtra("start", position);
                    setResult(Activity.RESULT_OK, intent) ;
                    finish();
                }
            });
            // Runs once addMusic returns, whether or not the decode callback has fired yet.
            VideoParamsHelper.setMusicId(selectedMusic.getPath());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override public final void onItemClick(Object t, int position) {
        LocalMusicAdapter.LocalMusicItem targetMusic = (LocalMusicAdapter.LocalMusicItem) t;
        // Type 0 is an idle row, 1 the row now playing, and 2 the seek-bar row placed right after
        // it.
        if (targetMusic.type == 0) {
            // 仅支持 aac、m4a、mp3 格式
            String path = targetMusic.getPath();
            boolean supported = false;
            // The extension check is case-insensitive: "a.MP3" passes, while "a" (no dot) and "a."
            // (dot last) are rejected.
            if (!TextUtils.isEmpty(path)) {
                int dotIndex = path.lastIndexOf(".");
                if (dotIndex >= 0 && dotIndex < path.length() - 1) {
                    String extension = path.substring(dotIndex + 1).toLowerCase();
                    String[] formats = {"aac", "m4a", "mp3"};
                    for (String format : formats) {
                        if (format.equals(extension)) {
                            supported = true;
                            break;
                        }
                    }
                }
            }
            if (!supported) {
                showToast(getString(R.string.audio_not_support));
                return;
            }
            //对所有待切换的item重置状态
            LocalMusicAdapter.LocalMusicItem slider = new LocalMusicAdapter.LocalMusicItem(targetMusic);
            // A copy of the tapped row, inserted right after it, serves as its seek-bar row.
            adapter.addItem(position + 1, slider);
            // Finds the first row marked playing, resets it to idle and removes the row after it,
            // its slider; the tapped row is still type 0 here, so it is not the one matched.
            for (Iterator<LocalMusicAdapter.LocalMusicItem> it = adapter.getItems().iterator(); it.hasNext(); ) {
                LocalMusicAdapter.LocalMusicItem item = it.next();
                if (1 == item.type) {
                    item.type = 0;
                    it.next();//移到其后的进度条
                    it.remove();//去除进度条
                    break;
                }
            }
            //切换状态为播放状态
            targetMusic.type = 1;
            // Playback starts from 0 for the new row, so an earlier seek offset is dropped.
            targetMusic.position = 0;
            slider.type = 2;
            adapter.updateProgress((int) targetMusic.getDuration(), 0);
            playerPresenter.setSource(targetMusic.getPath());
            selectedMusic = targetMusic;
            adapter.notifyDataSetChanged();
        } else if (1 == targetMusic.type) {
            targetMusic.type = 0;
            adapter.removeItem(position + 1);
            adapter.notifyDataSetChanged();
            playerPresenter.pause();
        }
    }

    @Override public final void stopPlayback() {
        playerPresenter.pause();
    }

    @Override public final void onPlayProgress(int progress) {

    }

    @Override public final void onPlayComplete() {

    }

    /**
     * Replaces only the rows tagged with this loaderId, then appends the new batch at the end; if
     * loader 1 reports 3 rows, loader 1's old rows go and those 3 follow loader 0's rows. Nothing
     * happens before the adapter exists.
     */
    @Override public final void showMusicList(List<LocalMusicAdapter.LocalMusicItem> remoteItems, int loaderId) {
        if (adapter != null) {
            for (Iterator<LocalMusicAdapter.LocalMusicItem> it = adapter.getItems().iterator(); it.hasNext(); ) {
                LocalMusicAdapter.LocalMusicItem item = it.next();
                if (item.getLoaderId() == loaderId) {
                    it.remove();
                }
            }
            adapter.addAll(remoteItems);
            adapter.notifyDataSetChanged();

            // Empty only when neither loader has rows listed.
            if (adapter.getItems().size() == 0) {
                showError(getString(R.string.music_not_found));
            } else {
                showContent();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

    @Override public void onStartTrackingTouch(SeekBar seekBar) {}

    /**
     * Needs selectedMusic set, since its duration and position are used; the new progress also
     * becomes the start offset for the done action.
     */
    @Override public void onStopTrackingTouch(SeekBar seekBar) {
        playerPresenter.seekTo(seekBar.getProgress());
        playerPresenter.resume();

        adapter.updateProgress((int) selectedMusic.getDuration(), seekBar.getProgress());
        selectedMusic.position = seekBar.getProgress();

        // The refresh is posted through runOnUiThread so it happens on the main thread.
        runOnUiThread(new Runnable() {
            @Override public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }
}
