package com.belrerex.wemeet.home.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrerex.wemeet.R;
import com.belrerex.wemeet.basecomm.common.ServerClock;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.model.IntPairHolder;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.basecomm.utils.ImageLoadUtils;
import com.belrerex.wemeet.camera.frame.ThumbnailCache;
import com.belrerex.wemeet.comm.bus.RxBus;
import com.belrerex.wemeet.basecomm.mvp.base.UpgradePresenter;
import com.belrerex.wemeet.home.bean.FeedType;
import com.belrerex.wemeet.home.di.MainSubcomponent;
import com.belrerex.wemeet.home.presenter.FeedPublishPresenter;
import com.belrerex.wemeet.home.ui.adapter.FeedTypePagerAdapter;
import com.belrerex.wemeet.home.ui.feedview.FeedStateView;
import com.belrerex.wemeet.message.presenter.impl.ChannelUnreadPresenter;
import com.belrerex.wemeet.message.presenter.impl.SystemMessageCountPresenter;
import com.belrerex.wemeet.message.ui.view.PositionView;
import com.belrerex.wemeet.message.ui.view.UserIdView;
import com.belrerex.wemeet.user.presenter.LoginPresenter;
import com.belrerex.wemeet.user.presenter.UserInfoPresenter;
import com.belrerex.wemeet.user.ui.SearchActivity;
import com.belrerex.wemeet.user.ui.UserDetailActivity;
import com.belrerex.wemeet.publish.ui.PlayVideoActiviy;
import com.belrerex.wemeet.user.ui.view.UserInfoView;

import java.io.File;
import java.util.Arrays;

/**
 * The home screen (actions com.belrerex.wemeet.HOME and HOME_LESS; HOME with nobody signed in hands
 * over to the signed-out home): one feed tab per FeedType, the progress of a feed being published,
 * the toolbar's ways in (own profile or login, search, camera, messages with the unread count) and
 * the daily upgrade check.
 */
public class MainActivity extends HomeInjectableActivity implements FeedStateView, UserInfoView, UserIdView,
        PositionView {

    UserInfoPresenter userInfoPresenter;
    SystemMessageCountPresenter systemMessageCountPresenter;
    ChannelUnreadPresenter channelUnreadPresenter;
    UpgradePresenter upgradePresenter;
    FeedPublishPresenter feedPublishPresenter;
    LoginPresenter loginPresenter;

    private ViewPager feedPager;
    private View publishStateView;
    private ImageView publishThumbView;
    private ProgressBar publishProgress;
    private TextView unreadCountView;
    private ImageView avatarView;
    private TabLayout feedTabs;

    @Override
    protected void injectComponent(MainSubcomponent mainComponent) {
        mainComponent.injectMain(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("com.belrerex.wemeet.HOME".equals(getIntent().getAction()) && SessionManager.getCurrentUser() == null) {
            startActivity(new Intent(this, FeedsNoLoginActivity.class));
            finishSuper();
            return;
        }
        // Read by the feed detail: with the home alive, closing the detail does not reopen it.
        ServerClock.enabled = true;
        setContentView(R.layout.activity_home_main);
        getLayoutInflater().inflate(R.layout.home_toolbar_entries, toolbar, true);
        avatarView = findViewById(R.id.home_avatar);
        feedPager = findViewById(R.id.home_feed_pager);
        publishStateView = findViewById(R.id.home_publish_state);
        publishThumbView = findViewById(R.id.home_publish_thumb);
        publishProgress = findViewById(R.id.home_publish_progress);
        unreadCountView = findViewById(R.id.home_unread_count);

        feedPager.setAdapter(new FeedTypePagerAdapter(getSupportFragmentManager(), Arrays.asList(FeedType.values())));
        feedPager.setCurrentItem(FeedType.DISCOVERY.ordinal());
        feedTabs = findViewById(R.id.home_feed_tabs);
        feedTabs.setupWithViewPager(feedPager);
        avatarView.setOnClickListener(v -> {
            if (!checkLogin("login_home_avatar")) {
                startActivity(UserDetailActivity.newIntent(this, SessionManager.getUid(), null));
            }
        });
        findViewById(R.id.home_search).setOnClickListener(v -> startActivity(new Intent(this, SearchActivity.class)));
        findViewById(R.id.home_publish).setOnClickListener(v -> startActivityByAction("com.belrerex.wemeet.publish.CAMERA"));
        findViewById(R.id.home_messages).setOnClickListener(v -> startActivityByAction("com.belrerex.wemeet.message"));
        // a video still being encoded plays (after the encode) from the publish bar
        publishStateView.setOnClickListener(v -> {
            ThumbnailCache.CacheEntry video = ThumbnailCache.findEntry(true);
            if (video != null) {
                startActivity(new Intent(this, PlayVideoActiviy.class).putExtra("file_path", video.key)
                        .putExtra("cover_uri", Uri.fromFile(new File(video.path))));
            }
        });

        userInfoPresenter.attachView(this);
        systemMessageCountPresenter.attachView(this);
        channelUnreadPresenter.attachView(this);
        upgradePresenter.attachView(this);
        feedPublishPresenter.attachView(this);
        loginPresenter.attachView(this);

        upgradePresenter.checkUpgrade(false);
        systemMessageCountPresenter.loadSystemCount();
        channelUnreadPresenter.loadUnreadCount();
        onUserUpdated(SessionManager.getCurrentUser());
        // a new message or a read list changes the counts
        addDisposable(RxBus.getInstance().subscribe(IntPairHolder.class, event -> {
            systemMessageCountPresenter.loadSystemCount();
            channelUnreadPresenter.loadUnreadCount();
        }));
    }

    @Override
    protected boolean shouldShowBackNav() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServerClock.enabled = false;
    }

    /**
     * Login goes through the login presenter while it is injected.
     */
    @Override
    protected void navigateToLogin(String from) {
        if (loginPresenter != null) {
            loginPresenter.login();
            return;
        }
        super.navigateToLogin(from);
    }

    /** Publishing progress in percent. */
    @Override
    public void showPosition(int position) {
        publishStateView.setVisibility(View.VISIBLE);
        publishProgress.setProgress(position);
    }

    /** The local picture of the feed being published. */
    @Override
    public void showUid(String uid) {
        publishStateView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(uid)) {
            publishThumbView.setImageURI(Uri.fromFile(new File(uid)));
        }
    }

    /** The feed is published: the bar goes. */
    @Override
    public void showRefreshing() {
        publishStateView.setVisibility(View.GONE);
        publishProgress.setProgress(0);
    }

    /** Publishing failed: the bar goes. */
    @Override
    public void hideRefreshing() {
        publishStateView.setVisibility(View.GONE);
        publishProgress.setProgress(0);
    }

    /** The signed-in user's avatar in the toolbar (the signed-out icon while nobody is). */
    @Override
    public void onUserUpdated(User user) {
        if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
            ImageLoadUtils.loadAvatarUrl(this, user.getAvatar(), avatarView);
        } else if (user != null) {
            avatarView.setImageResource(R.drawable.default_avatar_icon);
        }
    }

    /** Unseen feed notices of followed users (type 1008): a count on the follow tab. */
    @Override
    public void showDetail(Long num) {
        CharSequence title = feedPager.getAdapter().getPageTitle(FeedType.ATTENTION.ordinal());
        feedTabs.getTabAt(FeedType.ATTENTION.ordinal()).setText(num == null || num == 0 ? title : title + " " + num);
    }

    @Override
    public void updateCounts(int unreadMsgCount, int unreadSysMsgCount) {
        showUnreadCount(unreadMsgCount + unreadSysMsgCount);
    }

    private void showUnreadCount(int count) {
        unreadCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        unreadCountView.setText(String.valueOf(count));
    }
}
