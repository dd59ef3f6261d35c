/*
 * Shows the local feeds passed in the intent as a swipeable pager, keeping the toolbar title and a
 * time label in step with the page on screen, and sends the current feed on from the edit menu
 * item. onCreate reads the feed list and start index, wires the pager to PlayVideoPagerAdapter and
 * registers the activity as page listener, so onPageSelected drives updatePosition, which also
 * stores currentIndex for the menu handler. The edit action sends an image straight to the publish
 * screen, while any other feed is first trimmed over its full length by ZMVideoTrimHelper and then
 * opened in EditMainActivity. ZMVideoEdit is initialised in onCreate and released on back press,
 * and the trim listener is removed in onDestroy.
 */
package com.belrerex.wemeet.publish.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belrerex.wemeet.basecomm.base.ToolbarActivity;
import com.belrerex.wemeet.basecomm.common.EventTracker;
import com.belrerex.wemeet.basecomm.utils.FileUtils;
import com.belrerex.wemeet.basecomm.utils.VideoParamsHelper;
import com.belrerex.wemeet.camera.EditMainActivity;
import com.belrerex.wemeet.camera.frame.ThumbnailCache;
import com.belrerex.wemeet.publish.R;
import com.belrerex.wemeet.publish.model.bean.LocalFeed;
import com.belrerex.wemeet.publish.ui.adapter.PlayVideoPagerAdapter;
import com.jaltabex.zmvideoedit.ZMVideoEdit;
import com.jaltabex.zmvideoedit.inter.TrimCallback;
import com.jaltabex.zmvideoedit.trim.ZMVideoTrimHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LocalFeedShowActivity extends ToolbarActivity implements ViewPager.OnPageChangeListener {

    private ViewPager pager;
    private PlayVideoPagerAdapter adapter;
    private TextView timeView;

    private List<LocalFeed> feeds;
    /**
     * Index of the page on screen, written only by updatePosition; the edit action reads the feed
     * at this index.
     */
    private int currentIndex;

    /**
     * Created lazily on the first video edit and reused after that, so onDestroy removes its
     * listener only if one was made.
     */
    private ZMVideoTrimHelper trimHelper;

    /**
     * Kept per activity because SimpleDateFormat is not thread-safe; it is used only from onCreate
     * and page callbacks on the UI thread.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd,HH:mm");

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Pairs with ZMVideoEdit.init in onCreate; leaving through the edit action's finishSuper
        // does not come through here.
        ZMVideoEdit.release();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_local_feed);
        // Null when the extra is missing; updatePosition and the edit action then skip all feed
        // access.
        feeds = getIntent().getParcelableArrayListExtra("local_feeds");
        int startIndex = getIntent().getIntExtra("start_index", 0);

        pager = findViewById(R.id.local_feed_view_pager);
        timeView = findViewById(R.id.local_feed_time);

        adapter = new PlayVideoPagerAdapter(getSupportFragmentManager(), feeds);
        pager.setAdapter(adapter);
        // The listener is added only after setCurrentItem, so the start page's title and time come
        // from the direct updatePosition call below.
        pager.setCurrentItem(startIndex);
        pager.addOnPageChangeListener(this);
        updatePosition(startIndex);

        ZMVideoEdit.init();
    }

    private void updatePosition(int position) {
        this.currentIndex = position;
        if (feeds == null) return;
        // The title is one-based: position 0 of 5 feeds shows 1/5.
        setTitleText((position + 1) + "/" + feeds.size());
        LocalFeed feed = feeds.get(position);
        timeView.setText(dateFormat.format(new Date(feed.getCreateTime())));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (trimHelper != null) trimHelper.destroyTrimListener();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the edit item acts, and only when feeds arrived; the feed used is the one at the
        // index kept by updatePosition.
        if (id == R.id.action_eidt && feeds != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sid", VideoParamsHelper.getSessionId());
            EventTracker.onEvent("camera", "local_feed", "local_feed_selected", jsonObject);
            LocalFeed feed = feeds.get(currentIndex);
            // An image goes straight to publishing with the file path. Every other type is trimmed
            // first.
            if (feed.getType() == LocalFeed.TYPE_IMAGE) {
                Intent intent = new Intent("com.belrerex.wemeet.publish.Main");
                intent.putExtra("publish_type",1);
                intent.putExtra("image_url",feed.getFeedPath());
                startActivity(intent);
                finishSuper();
            } else {
                // A non-empty ThumbnailCache blocks trimming: the user is asked to wait and
                // nothing else happens until they tap again.
                if (!ThumbnailCache.isEmpty()) {
                    showError(getString(R.string.camera_waiting));
                    return super.onOptionsItemSelected(item);
                }
                if (trimHelper == null) {
                    trimHelper = new ZMVideoTrimHelper();
                }
                showCancelableLoading(getString(R.string.progress_text));
                trimHelper.setDataSource(feed.getFeedPath());
                // The trim covers 0 up to the duration FileUtils reports, so the whole clip is
                // passed through rather than cut.
                int videoDuration = FileUtils.getVideoDuration(feed.getFeedPath());
                trimHelper.trim(0, videoDuration,
                        new TrimCallback() {
                            @Override
                            public void onTrimProgress(int progress) {
                                // Trim progress drives the cancelable loading dialog shown just
                                // before the trim started.
                                setLoadingProgress(progress);
                            }

                            @Override
                            public void onTrimFinish() {
                                dismissLoading();
                                // These flags tell the editor the clip came from local storage
                                // (original sound on, no music, no beauty).
                                VideoParamsHelper.setOriginalOpen(true);
                                VideoParamsHelper.setMusicOpen(false);
                                VideoParamsHelper.setVideoFrom(1);
                                VideoParamsHelper.setOpenBeauty(false);
                                Intent intent = EditMainActivity.createIntent(LocalFeedShowActivity.this);
                                startActivity(intent);
                                // Closes this screen only after the editor has been started, so
                                // back from the editor does not return here.
                                finishSuper();
                            }

                            @Override
                            public void onTrimFailure() {
                                // On failure the activity stays open with the same feed, so the
                                // user can try the edit again.
                                dismissLoading();
                                showInfo(getString(com.belrerex.wemeet.R.string.crop_video_failed));
                            }
                        });
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The only page callback that does work; scroll callbacks are left empty.
        updatePosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
