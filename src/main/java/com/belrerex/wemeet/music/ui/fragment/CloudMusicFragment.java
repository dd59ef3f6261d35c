/*
 * Shows a pageable list of cloud music for either a channel or a playlist. Tapping a track opens
 * the player screen, and a selection returned from it is decoded and passed back as the hosting
 * activity's result. initView builds the RecyclerView, the adapter and a LoadMoreController. That
 * controller's refresh and load-more listeners go to ChannelMusicPresenter when musicChannel is
 * set and to MusicListPresenter otherwise. Pages come back through showMusicPage and
 * showPagedMusic, which replace the list on page 1 and append on later pages. onActivityCreated
 * reads the arguments after the base class has injected the presenters, and starts the first load
 * there when a channel is set.
 */
package com.belrerex.wemeet.music.ui.fragment;

import com.belrerex.wemeet.music.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.support.loadmore.LoadMoreController;
import com.support.loadmore.LoadMoreListener;
import com.belrerex.wemeet.basecomm.adapter.OnItemClickListener;
import com.belrerex.wemeet.basecomm.common.EventTracker;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.utils.VideoParamsHelper;
import com.belrerex.wemeet.music.adapter.CloudMusicAdapter;
import com.belrerex.wemeet.music.di.component.MusicFragmentComponent;
import com.belrerex.wemeet.music.stub.SelectedMusic;
import com.belrerex.wemeet.music.entity.MusicBrief;
import com.belrerex.wemeet.music.entity.MusicChannel;
import com.belrerex.wemeet.music.presenter.ChannelMusicPresenter;
import com.belrerex.wemeet.music.presenter.MusicListPresenter;
import com.belrerex.wemeet.music.ui.CloudMusicPlayerActivity;
import com.belrerex.wemeet.music.ui.view.MusicPageView;
import com.belrerex.wemeet.music.ui.view.MusicPagedView;
import com.jaltabex.zmvideoedit.edit.ZMEditMusicHelper;
import com.jaltabex.zmvideoedit.inter.MusicDecodeCallback;

import javax.inject.Inject;

public class CloudMusicFragment extends BaseMusicFragment implements MusicPageView, MusicPagedView {

    /***********
     * Inject
     **********/

    @Inject
    ChannelMusicPresenter cloudPresenter;
    @Inject
    public MusicListPresenter musicPresenter;

    /**********
     * 业务字段
     *********/
    MusicChannel musicChannel;
    /**
     * Source tag from the arguments; it is sent with the selection event and, when equal to
     * "record", limits the clip length to what remains of the track.
     */
    private String musicFrom;
    /**
     * Playlist to page through when no channel is set; while it stays null, showPagedMusic drops
     * every page it receives.
     */
    public String playlistId = null;

    /************
     * View
     ***********/
    private RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    /************
     * Adapter
     ***********/
    public CloudMusicAdapter adapter;

    private ZMEditMusicHelper musicHelper;

    /***********
     * 加载器
     **********/
    public LoadMoreController pageLoader;

    /**
     * Links the player launch in the item click to the check in onActivityResult; results with any
     * other code go to super.
     */
    private final int requestCode = 10001;

    /**
     * The arguments are only stored here; onActivityCreated reads them back under the same two
     * keys.
     */
    public static CloudMusicFragment newInstance(MusicChannel musicChannel, String from) {
        CloudMusicFragment musicFragment = new CloudMusicFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("music_channel", musicChannel);
        bundle.putString("music_from", from);
        musicFragment.setArguments(bundle);
        return musicFragment;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_music;
    }

    @Override
    public final void onRequestStart(int requestId, io.reactivex.disposables.Disposable disposable) {
        // Requests from either presenter skip the base class's start handling, and any other
        // request id falls through to super.
        if (cloudPresenter != null && requestId == cloudPresenter.getPresenterId()) {
            return;
        }
        if (musicPresenter != null && requestId == musicPresenter.getPresenterId()) {
            return;
        }
        super.onRequestStart(requestId, disposable);
    }

    @Override
    public final void onRequestError(int requestId, String message) {
        // For presenter requests the refresh layout is reset through pageLoader first; the base
        // error handling still runs for every request.
        if (cloudPresenter != null && requestId == cloudPresenter.getPresenterId()) {
            disableRefreshLayout(pageLoader);
        }
        if (musicPresenter != null && requestId == musicPresenter.getPresenterId()) {
            disableRefreshLayout(pageLoader);
        }
        super.onRequestError(requestId, message);
    }

    @Override
    protected final void initView(View root) {
        recyclerView = root.findViewById(R.id.music_recyclerview);
        refreshLayout = root.findViewById(R.id.music_swip_erefresh_layout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorTheme));
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        //adapter

        adapter = new CloudMusicAdapter();

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(Object data, int position) {
                // The adapter hands the clicked item over as Object, so this cast assumes the
                // adapter holds only MusicBrief entries.
                MusicBrief brief = (MusicBrief) data;
                Intent intent = new Intent(getActivity(), CloudMusicPlayerActivity.class);
                intent.putExtra("music_bried", brief);
                startActivityForResult(intent, requestCode);

            }
        });

        recyclerView.setAdapter(adapter);

        //loader
        pageLoader = new LoadMoreController(refreshLayout, recyclerView);
        // Pull-to-refresh starts over by passing 0, whereas load-more passes the adapter's current
        // item count, so with 20 rows loaded the presenter gets 20.
        pageLoader.refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // A non-null channel selects the channel presenter; otherwise the playlist
                // presenter is used with playlistId.
                if (musicChannel != null) {
                    cloudPresenter.loadMusics(musicChannel.getId(), 0);
                } else {
                    musicPresenter.loadPage(playlistId, 0);
                }

            }
        };

        pageLoader.loadMoreListener = new LoadMoreListener() {
            @Override
            public final void onLoadMore() {
                if (musicChannel != null) {
                    cloudPresenter.loadMusics(musicChannel.getId(), adapter.getItemCount());
                } else {
                    musicPresenter.loadPage(playlistId, adapter.getItemCount());
                }

            }
        };
        pageLoader.setDivider(getResources().getDrawable(R.drawable.divider_indent_10dp_drawable));
        pageLoader.setFooterDivider(getResources().getDrawable(R.drawable.divider_drawable));
        pageLoader.setLoadMoreEnabled(true);
    }

    @Override
    protected final void attachPresenter(MusicFragmentComponent component) {

        // Injection must come before attachView, since both presenter fields stay null until
        // injectFragment fills them.
        component.injectFragment(this);
        cloudPresenter.attachView(this);
        musicPresenter.attachView(this);
    }

    @Override
    public final void showMusicPage(BasePageBean<MusicBrief> musicPageRsp) {

        // Page index 1 marks a fresh first page, so the list is cleared and replaced; any other
        // index appends to what is already shown.
        if (musicPageRsp.getPageIndex() == 1) {
            adapter.clear();
        }
        adapter.addAll(musicPageRsp.getItems());
        adapter.notifyDataSetChanged();
        updateRefreshLayout(pageLoader, musicPageRsp);

    }

    @Override
    public final void showPagedMusic(BasePageBean<MusicBrief> musicPageRsp) {
        if (playlistId == null) {
            return;
        }

        if (musicPageRsp.getPageIndex() == 1) {
            adapter.clear();
        }
        adapter.addAll(musicPageRsp.getItems());
        adapter.notifyDataSetChanged();
        updateRefreshLayout(pageLoader, musicPageRsp);
    }

    //有频道时进页面首先加载第一页
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // super injects and attaches the presenters, so the first load below can reach
        // cloudPresenter.
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            musicChannel = getArguments().getParcelable("music_channel");
            musicFrom = getArguments().getString("music_from");
        }

        // Only a channel loads on entry: the footer spinner is shown and load-more runs on an
        // empty adapter, so the count passed is 0.
        if (musicChannel != null && pageLoader.loadMoreListener != null) {
            pageLoader.setFooterLoading(true);
            pageLoader.loadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only an OK result from the player screen that carries data; everything else goes
        // to super.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK && data != null) {
            final SelectedMusic selectedMusic = data.getParcelableExtra("selected_music");
            if (selectedMusic != null && getActivity() != null) {

                // The tracking payload carries the source tag and the current session id.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("music_from", musicFrom);
                jsonObject.put("sid", VideoParamsHelper.getSessionId());
                EventTracker.track("camera", "cloud_musics", "camera_cloudmusic_selected", jsonObject); //选中某首音乐

                showBlockingLoading();

                int startTime = selectedMusic.getStartTime();
                // endTime holds a clip length, starting at 17000; it changes only when musicFrom
                // is "record".
                int endTime = 17000;
                String source = musicFrom;
                if (!TextUtils.isEmpty(source) && source.equals("record")) {
                    // For recording, the length is what remains after startTime, capped at 17000:
                    // duration 60000 and start 10000 give 50000, then 17000; duration 12000 and
                    // start 5000 give 7000; a duration not past startTime falls back to 17000.
                    endTime = selectedMusic.getDuration() > startTime ? selectedMusic.getDuration() - startTime : 17000;
                    endTime = Math.min(endTime, 17000);
                }

                // The helper is created once and reused for later selections.
                if (musicHelper == null) {
                    musicHelper = new ZMEditMusicHelper();
                }
                musicHelper.setMusicPath(selectedMusic.getMusicPath());
                // The range ends 5000 past startTime plus the length, so start 10000 and length
                // 17000 give 10000 to 32000.
                musicHelper.setMusicTimeRange(startTime, startTime + endTime + 5000);
                musicHelper.addMusic(new MusicDecodeCallback() {
                    @Override
                    public final void onMusicDecodeFinish() {
                        dismissLoading();
                        Intent intent = new Intent();
                        intent.putExtra("selected_music", selectedMusic);
                        Activity activity = getActivity();
                        // The fragment may be detached by the time decoding ends, and with no
                        // activity the result is dropped.
                        if (activity == null) {
                            return;
                        }
                        // The selection is passed back unchanged as this screen's result, and the
                        // hosting activity closes.
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                });

                VideoParamsHelper.setMusicId(selectedMusic.getMusicId());
                // Returning here skips super once the selection has been handled.
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
