/*
 * Lets the user pick a photo or video from the device and send it on to publishing or editing, or
 * take a new photo. Media appear in a four-column grid below a collapsing app bar that holds a
 * preview area. The presenter loads media lists and delivers them through showMediaList, which
 * merges each batch into the adapter. Tapping the pinned first cell starts a camera capture, and
 * tapping any other cell previews that image or video. The Next menu item sends images to
 * publishing, shorter videos through a trim step to the edit screen, and longer videos to
 * cropping. The nested Behavior keeps the grid container aligned under the app bar.
 */
package com.belrerex.wemeet.camera;

import com.belrerex.wemeet.R;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.belrerex.wemeet.comm.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.belrerex.wemeet.basecomm.adapter.OnItemClickListener;
import com.belrerex.wemeet.basecomm.common.EventTracker;
import com.belrerex.wemeet.basecomm.entity.MediaStoreFileInfo;
import com.belrerex.wemeet.basecomm.glide.ImageLoader;
import com.belrerex.wemeet.basecomm.ui.widget.GridSpacingItemDecoration;
import com.belrerex.wemeet.basecomm.ui.widget.WemeetVideoView;
import com.belrerex.wemeet.basecomm.utils.BitmapUtils;
import com.belrerex.wemeet.basecomm.utils.CameraUtils;
import com.belrerex.wemeet.basecomm.utils.VideoParamsHelper;
import com.belrerex.wemeet.camera.adapter.LocalAlbumAdapter;
import com.belrerex.wemeet.camera.di.component.CameraComponent;
import com.belrerex.wemeet.camera.presenter.LocalMediaPresenter;
import com.belrerex.wemeet.camera.view.MediaListView;
import com.belrerex.wemeet.comm.ScreenUtils;
import com.jaltabex.zmvideoedit.inter.TrimCallback;
import com.jaltabex.zmvideoedit.trim.ZMVideoTrimHelper;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

public class LocalAlbumActivity extends InjectableActivity implements OnItemClickListener, WemeetVideoView.VideoStatusListener, MediaListView {
    private RecyclerView recyclerView;
    private CoordinatorLayout coordinatorLayout;
    AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private GridLayoutManager gridLayoutManager;
    private LinearLayout mLinearLayout;
    private LocalAlbumAdapter adapter;

    @Inject
    protected LocalMediaPresenter presenter;
    private MediaStoreFileInfo selectedMedia;
    private Toolbar toolbar;
    private ImageView previewImage;
    private WemeetVideoView videoView;
    private FrameLayout previewContainer;
    private ZMVideoTrimHelper trimHelper;
    private Runnable mAutoSelectRunnable;

    /**
     * These request codes let onActivityResult tell a camera capture result apart from the result
     * of the capture-preview screen.
     */
    private final int captureRequestCode = 1001;
    private final int previewRequestCode = 1003;

    /**
     * Positions the grid container (mLinearLayout) directly below the app bar whenever the app bar
     * moves. It also restores the container's full height after it was shrunk, shifting it so the
     * grid does not visibly jump.
     */
    public class Behavior extends CoordinatorLayout.Behavior<View> {
        public Behavior(Context context) {
            super(context, null);
        }

        @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
            // headerHeight stays 0 until the post in onCreate measures the container after its
            // first layout, so until then the container does not follow the app bar.
            return headerHeight == 0 ? false : dependency instanceof AppBarLayout;
        }

        @Override
        public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
            // needsPositionReset is set when the app bar reaches offset 0. The container snaps
            // under the app bar and is shortened so that it ends at the coordinator's bottom edge.
            // Returning false reports that this pass did not count as a change.
            if (needsPositionReset) {
                mLinearLayout.setY(dependency.getY() + dependency.getHeight());
                if (mLinearLayout.getY() + mLinearLayout.getHeight() > coordinatorLayout.getHeight()) {
                    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mLinearLayout.getLayoutParams();
                    layoutParams.height = coordinatorLayout.getHeight() - (int) mLinearLayout.getY();
                    mLinearLayout.requestLayout();
                }
                needsPositionReset = false;
                return false;
            }

            // A height below headerHeight means an earlier reset shortened the container. Here the
            // height is restored, and a Y is chosen so that the first visible item keeps roughly
            // its place on screen.
            if (mLinearLayout.getHeight() < headerHeight) {
                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) mLinearLayout.getLayoutParams();
                int pos = gridLayoutManager.findFirstVisibleItemPosition();
                float newY = 0;

                //无有效数据时，直接设置mLinearLayout没有弹出效果。后续逻辑根据item个数的计算，
                //只适合有图片的情况.
                if (-1 != pos) {
                    View view = gridLayoutManager.findViewByPosition(pos);
                    Rect rect = new Rect();
                    int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemSpacing, getResources().getDisplayMetrics());
                    view.getLocalVisibleRect(rect);
                    int itemHeight = view.getHeight() + space;
                    // Worked example: spanCount 4 and pos 5 give row 9 and targetRow (9 - 1) / 4 =
                    // 2, while pos 4 gives 7 / 4 = 1 and pos 0 gives 0.
                    int row = (pos + spanCount);
                    int targetRow = (row - 1) / spanCount;
                    float targetTop = 0;
                    float itemGap = 0;
                    int scrollY = recyclerView.computeVerticalScrollOffset();
                    int scrollToIndex = 0;
                    // Worked example: headerHeight 1000, current height 600, itemHeight 250,
                    // rect.top 0 and scrollY 500. Since 500 > 400, itemGap = 2 - 400/250 = 0.4 and
                    // targetTop = 1.6 * 250 = 400. The grid then jumps to item 8.
                    if (scrollY > headerHeight - mLinearLayout.getHeight()) {
                        itemGap = targetRow - (1.0f * (headerHeight - mLinearLayout.getHeight()) / itemHeight);
                        targetTop = (targetRow - itemGap) * itemHeight + rect.top;
                        lp.height = headerHeight;
                        mLinearLayout.setLayoutParams(lp);
                        scrollToIndex = targetRow * spanCount;
                    } else {
                        targetTop = targetRow * itemHeight + rect.top;
                        lp.height = headerHeight;
                        mLinearLayout.setLayoutParams(lp);
                        scrollToIndex = 0;
                    }
                    recyclerView.scrollToPosition(scrollToIndex);
                    // Lifting the container by targetTop is clamped at minY, the container's Y
                    // from its first layout, so it never rises above its original top.
                    float targetY = mLinearLayout.getY() - targetTop;
                    if (targetY < minY) {
                        targetY = minY;
                    }
                    newY = targetY;

                }



                // newY stays 0 when no item is visible, so an empty grid keeps its current Y with
                // no lift.
                if (0 != newY) {
                    mLinearLayout.setY(newY);
                }
                isAligning = true;
            }
            // After a lift, the container is left where it is until the app bar's bottom catches
            // up with it. Only then does it snap to the app bar again.
            if (isAligning) {
                if (mLinearLayout.getY() < dependency.getY() + dependency.getHeight()) {
                    return false;
                }
                isAligning = false;
            }
            mLinearLayout.setY(dependency.getY() + dependency.getHeight());
            return true;
        }
    }





    /**
     * This is true whenever the app bar offset is non-zero, that is, whenever the bar is not fully
     * expanded. The scroll listener reads it.
     */
    boolean appBarExpanded = false;
    boolean needsPositionReset = false;
    /**
     * This holds whether the latest onScrolled delta was upward (dy < 0).
     */
    boolean scrolledUp = false;
    /**
     * The grid column count. The Behavior also uses it for row arithmetic, so both must change
     * together.
     */
    private final int spanCount = 4;

    private final int itemSpacing = 2;

    @Override
    public final void onItemClick(Object item, int position) {
        final MediaStoreFileInfo media = (MediaStoreFileInfo) item;
        // A new selection clears any earlier unsupported-video state, so the Next menu can show
        // again.
        videoSupported = true;
        // Index 0 is the capture cell, because showMediaList always re-inserts the original head
        // item at position 0.
        if (position == 0) {
            RxPermissions rxPermissions = new RxPermissions (this);
            rxPermissions.request(Manifest.permission.CAMERA)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                // capture
                                final String folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                                        .getAbsolutePath();
                                String targetFile = CameraUtils.formatCurrentTime("yyyyMMdd_HHmmssSSS")
                                        + ".jpg";
                                File file = new File(folderPath, targetFile);
                                // The destination path is stored before the camera starts, so
                                // onActivityResult can check for the file afterwards.
                                capturePath = file.getAbsolutePath();
                                CameraUtils.startCapture(LocalAlbumActivity.this, captureRequestCode, file);
                            } else {
                                showInfo(getString(R.string.permission_camera));
                            }
                        }
                    });
            return;
        }
        // The media store can list files that are gone. In that case a rescan of the path is
        // requested, the cell is dropped and the selection is cleared.
        final File file = new File(media.getPath());
        if (!file.exists()) {
            showInfo(getString(R.string.file_not_found));
            MediaScannerConnection.scanFile(this, new String[] { media.getPath() }, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Logger.debug("path = " + path + " uri = " + uri);
                        }
                    });
            adapter.getData().remove(position);
            adapter.notifyItemRemoved(position);
            selectedMedia = null;
            return;
        }
        // A file is treated as corrupt when BitmapUtils reports both checks true. Then both
        // previews are hidden and nothing stays selected.
        if (BitmapUtils.isImageFile(Uri.fromFile(file)) && BitmapUtils.isNotImageUri(this, Uri.fromFile(file))) {
            showInfo("此文件已损坏！");
            selectedMedia = null;
            showVideoPreview(false, null);
            showPreviewImage(false, null);
            return;
        }
        // Type 0 previews as an image and type 1 as a video. Any other type leaves the current
        // selection and previews unchanged.
        if (media.getMediaType() == 0) {
            selectedMedia = media;
            showVideoPreview(false, null);
            showPreviewImage(true, media.getPath());
        } else if (1 == media.getMediaType()) {
            selectedMedia = media;
            showPreviewImage(false, null);
            showVideoPreview(true, media.getPath());

        }
        // The menu is rebuilt so that the Next item reflects the current videoSupported state.
        invalidateOptionsMenu();
    }

    private void showPreviewImage(boolean open, String path) {
        // INVISIBLE rather than GONE keeps the preview's space in the layout. An image loads only
        // when a non-empty path is given.
        previewImage.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
        if (!TextUtils.isEmpty(path)) {
            ImageLoader loader = ImageLoader.with(this);
            loader.url = path;
            loader.setPlaceholderColor()
                    .into(previewImage);
        }
    }

    private void showVideoPreview(boolean open, String path) {
        // Once the player exists, this only toggles its visibility and pauses or resumes playback.
        if (null != videoView) {
            if (open) {
                videoView.setVisibility(View.VISIBLE);
                videoView.resumePlayback();
            } else {
                videoView.setVisibility(View.INVISIBLE);
                videoView.pausePlayback();
            }
        }
        if (open && !TextUtils.isEmpty(path)) {
            // The player is inflated into previewContainer the first time a video is opened. Later
            // calls reuse the same view.
            if (null == videoView) {
                LayoutInflater mInflater = LayoutInflater.from(this);
                View player = mInflater.inflate(R.layout.local_album_video, null);
                previewContainer.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                videoView = previewContainer.findViewById(R.id.local_album_video);
                videoView.setVideoStatusListener(this);
                videoView.onResume();
            }
            videoView.setLocalVideo(path);
        }
    }

    @Override
    protected final void inject(CameraComponent component) {
        component.injectLocalAlbumActivity(this);
        // The presenter is injected on the line above and then attached to this view.
        presenter.attachView(this);
    }

    @Override
    public final void showMediaList(List<MediaStoreFileInfo> mediaFileInfoList, int loadId) {
        Logger.debug("media file count = " + mediaFileInfoList.size() + " loader id = " + loadId);
        // removeByLoaderId's result is the insertion offset for this loader's batch. When it is 0
        // or less, the batch is appended instead.
        int offset = adapter.removeByLoaderId(loadId);
        if (offset > 0) {
            adapter.addAll(offset, mediaFileInfoList);
        } else {
            adapter.addAll(mediaFileInfoList);
        }
        // The head item is taken out so the sort can order the remaining items newest first by
        // getTime. It is then put back at index 0.
        MediaStoreFileInfo head = adapter.getData().get(0);
        adapter.getData().remove(0);
        Collections.sort(adapter.getData(), new Comparator<MediaStoreFileInfo>() {
            @Override
            public int compare(MediaStoreFileInfo lhs, MediaStoreFileInfo rhs) {
                return (int) (rhs.getTime() - lhs.getTime());
            }
        });

        adapter.add(0, head);
        adapter.notifyDataSetChanged();
        // The runnable is created once and reused, so removeCallbacks can cancel a pending
        // auto-select before a new one is posted.
        if (null == mAutoSelectRunnable) {
            mAutoSelectRunnable = new Runnable() {
                @Override
                public void run() {
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(1);
                    if (null != holder) {
                        holder.itemView.performClick();
                    }
                }
            };
        }
        Logger.debug("xxx load id = " + loadId + " list size = " + mediaFileInfoList.size());
        // When this batch is non-empty and the adapter size is at most 1, a click on position 1 is
        // simulated 500 ms later. Any pending one is replaced, so at most one is queued.
        if (mediaFileInfoList.size() > 0 && adapter.getDataSize() <= 1) {
            recyclerView.removeCallbacks(mAutoSelectRunnable);
            recyclerView.postDelayed(mAutoSelectRunnable, 500);
        }
    }

    protected final int getSpanCount() {
        return spanCount;
    }

    @Override
    protected final int getNavigationIconRes() {
        return R.drawable.icon_close_black;
    }

    @Override
    public final void onPrepared() {
        invalidateOptionsMenu();
    }

    @Override
    public final void onFormatUnsupported() {
        showInfo(getString(R.string.video_not_support));
        // Clearing videoSupported hides the Next item on the next onCreateOptionsMenu, and the
        // same happens in onError.
        videoSupported = false;
        invalidateOptionsMenu();
    }

    @Override
    public final void onError() {
        showInfo(getString(R.string.video_play_error));
        videoSupported = false;
        invalidateOptionsMenu();
    }

    @Override
    protected final boolean shouldShowBackNav() {
        return true;
    }

    String capturePath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (captureRequestCode == requestCode) {
            // The preview screen opens only if the capture left a non-empty regular file at
            // capturePath. Otherwise the result is ignored.
            if (!TextUtils.isEmpty(capturePath)) {
                final File file = new File(capturePath);
                if (file.exists() && file.isFile() && file.length() > 0) {
                    Intent intent = LocalCapturePreviewActivity.newIntent(this, capturePath);
                    startActivityForResult(intent, previewRequestCode);
                }
            }
        } else if (previewRequestCode == requestCode && RESULT_OK == resultCode) {
            // next, open publish activity
            if (null == data) {
                return;
            }
            // The preview screen returns the photo path in the "path" extra. It goes to publishing
            // with the same extras the Next button uses for images.
            String path = data.getStringExtra("path");
            if (!TextUtils.isEmpty(path)) {
                Intent publishIntent = new Intent("com.belrerex.wemeet.publish.Main");
                publishIntent.putExtra("publish_type", 1);
                publishIntent.putExtra("image_url", path);
                startActivity(publishIntent);
            }
        }
    }

    /**
     * minY and headerHeight are both captured from the container's first layout in onCreate and
     * then used by the Behavior.
     */
    private float minY = 0;
    private boolean isAligning = false;
    private int headerHeight = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);
        toolbarEnable = false;
        setContentView(R.layout.activity_local_album);
        ScreenUtils.init(this);
        toolbar = findViewById(R.id.local_album_toolbar);
        previewContainer = findViewById(R.id.activity_local_album_contaniter);
        previewImage = findViewById(R.id.activity_local_album_preview_iv);
        collapsingToolbar=findViewById(R.id.activity_local_album_collapsing);
        if(null != collapsingToolbar){
            collapsingToolbar.setTitle(" ");
        }
        coordinatorLayout = findViewById(R.id.activity_local_album_coordinator);
        appBarLayout = findViewById(R.id.activity_local_album_appbar_layout);
        recyclerView = findViewById(R.id.activity_local_album_recycler_view);
        mLinearLayout=findViewById(R.id.activity_local_album_lr);

        // The container has no size yet at this point. Posting defers reading its height and Y
        // until after its first layout.
        mLinearLayout.post(new Runnable() {
            @Override
            public void run() {
                Logger.debug("yyy mLinearLayout post");
                headerHeight = mLinearLayout.getHeight();
                minY = mLinearLayout.getY();
            }
        });

        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) mLinearLayout.getLayoutParams();
        // Attaching the Behavior through the layout params makes the coordinator call it whenever
        // the app bar moves.
        lp.setBehavior(new Behavior(this));

        // The 2dp spacing is converted to pixels here and again in the Behavior, so both use the
        // same value.
        adapter = new LocalAlbumAdapter(this, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemSpacing, getResources().getDisplayMetrics()));
        adapter.setOnItemClickListener((OnItemClickListener)this);
        setSupportActionBar(toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.icon_close_black);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        collapsingToolbar.setTitleEnabled(false);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Offset 0 means fully expanded. That case clears appBarExpanded and asks the
                // Behavior for a position reset.
                appBarExpanded = verticalOffset != 0;
                if (verticalOffset == 0) {
                    needsPositionReset = true;
                }
            }
        });
        gridLayoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration((int) (1 + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemSpacing, getResources().getDisplayMetrics()))));
        // Nested scrolling is off, so grid scrolls do not move the app bar. The scroll listener
        // below expands it instead.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //if touch was moving to top and recyclerview is at scrolled all the way to top
                if (!recyclerView.canScrollVertically(-1) &&  newState == RecyclerView.SCROLL_STATE_SETTLING && scrolledUp && appBarExpanded) {
                    // The app bar expands when an upward fling settles at the top of the grid
                    // while the bar is not fully expanded. The other branch only logs.
                    appBarLayout.setExpanded(true);
                } else if (!recyclerView.canScrollVertically(1) && !appBarExpanded) {
                    Logger.debug("!!!!!!!!!");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrolledUp = dy < 0;
            }
        });
        // Returning false leaves every fling to RecyclerView's default handling.
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                return false;
            }
        });
        // Starts loading media through the presenter, which later delivers results to
        // showMediaList.
        presenter.startLoader(3);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sid", VideoParamsHelper.getSessionId());
        EventTracker.track(
                "camera",
                "album",
                "camera_album_click",
                jsonObject);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu, and so the Next item, is inflated only while videoSupported is true.
        if (videoSupported) {
            getMenuInflater().inflate(R.menu.menu_local_album, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.release();
        }
        // The trim helper exists only after a short video has been sent on through Next.
        if (trimHelper != null) {
            trimHelper.destroyTrimListener();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.action_next == item.getItemId()) {
            if (selectedMedia != null && !TextUtils.isEmpty(selectedMedia.getPath())) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sid", VideoParamsHelper.getSessionId());
                EventTracker.track(
                        "camera",
                        "album",
                        "camera_album_finish",
                        jsonObject);
                Intent editIntent = null;
                // Images go straight to publishing, and the shared startActivity at the end of the
                // block launches them.
                if (selectedMedia.getMediaType() == 0) {
                    // open publish activity
                    editIntent = new Intent("com.belrerex.wemeet.publish.Main");
                    editIntent.putExtra("publish_type", 1);
                    editIntent.putExtra("image_url", selectedMedia.getPath());
                } else if (1 == selectedMedia.getMediaType()) {
                    // open crop activity
                    long duration = selectedMedia.getDuration();
                    // Videos with a duration up to 17000 are trimmed over their full range, from 0
                    // to duration, and then open the edit screen. This branch returns early
                    // because it starts no intent here.
                    if (duration <= 17000) {
                        //open video edit
                        if (trimHelper == null) {
                            trimHelper = new ZMVideoTrimHelper();
                        }
                        // Cancelling the progress dialog cancels the running trim.
                        showProgressDialog(getString(R.string.progress_text), new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (trimHelper != null) {
                                    trimHelper.cancelTrim();
                                }
                            }
                        }, true, true);

                        trimHelper.setDataSource(selectedMedia.getPath());
                        // On success, VideoParamsHelper flags are set before the edit screen
                        // starts, since that screen is opened without extras.
                        trimHelper.trim(0, duration, new TrimCallback() {
                            @Override
                            public void onTrimProgress(int progress) {
                                updateProgressDialog(progress);
                            }

                            @Override
                            public void onTrimFinish() {
                                dismissProgressDialog();
                                VideoParamsHelper.setOriginalOpen(true);
                                VideoParamsHelper.setMusicOpen(false);
                                VideoParamsHelper.setVideoFrom(1);
                                VideoParamsHelper.setOpenBeauty(false);
                                Intent intent = EditMainActivity.createIntent(LocalAlbumActivity.this);
                                startActivity(intent);
                            }

                            @Override
                            public void onTrimFailure() {
                                dismissProgressDialog();
                                showInfo(getString(R.string.crop_video_failed));
                            }
                        });
                        return true;
                    } else {
                        // Longer videos go to the crop screen with the file path.
                        editIntent = CropVideoActivity.createIntent(this, selectedMedia.getPath());
                    }

                } else {
                    // A selection of another media type does nothing but still consumes the click.
                    return true;
                }
                startActivity(editIntent);
            } else {
                showInfo(getString(R.string.select_media_empty));
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Starts true and becomes false after a playback error or an unsupported format, which hides
     * the Next menu item.
     */
    private boolean videoSupported = true;

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.onResume();
        }
    }
}
