/*
 * Shows a user's profile, with its data and per-tab feed pages held by UserProfilePresenter.
 * onCreate resolves the uid and brief, injects, finds the views, attaches both presenters, shows
 * or hides controls by isSelf, then binds the presenter's user, records a visit and opens tab 1.
 * The presenter answers through the UserDetailContract callbacks. The pageItems and pageHasMore
 * maps, keyed by tab number, are shared with the presenter, so a revisited tab is drawn from its
 * cache. The loading flag, set by the scroll listener and cleared by showFeedPage or
 * showLoadError, keeps scroll paging to one request at a time.
 */
package com.belrerex.wemeet.user.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.FeedBried;
import com.belrerex.wemeet.basecomm.entity.ReportEntry;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.entity.UserBrief;
import com.belrerex.wemeet.basecomm.entity.UserShipBrief;
import com.belrerex.wemeet.basecomm.mvp.PhotoPickActivity;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.basecomm.ui.ZoomImageActivity;
import com.belrerex.wemeet.basecomm.ui.widget.ButtomDialog;
import com.belrerex.wemeet.basecomm.utils.ImageLoadUtils;
import com.belrerex.wemeet.publish.ui.LocalFeedsActivity;
import com.belrerex.wemeet.setting.ui.SettingActivity;
import com.belrerex.wemeet.user.R;
import com.belrerex.wemeet.user.UserComponentProvider;
import com.belrerex.wemeet.user.di.UserProfileModule;
import com.belrerex.wemeet.user.presenter.LoginPresenter;
import com.belrerex.wemeet.user.presenter.UserProfilePresenter;
import com.belrerex.wemeet.user.ui.adapter.FeedAdapter;
import com.belrerex.wemeet.user.ui.view.UserDetailContract;

import java.util.List;

import javax.inject.Inject;

/**
 * A user's profile (action com.belrerex.wemeet.user.Detail, extra user_id): header, follow and
 * block, report, another user's avatar shown large, the own avatar upload, the own profile's ways to
 * its settings and local works, and three feed tabs (1 public, 2 private, 3 liked).
 */
public class UserDetailActivity extends PhotoPickActivity implements UserDetailContract {
    @Inject
    UserProfilePresenter profilePresenter;
    @Inject
    LoginPresenter loginPresenter;

    private ImageView avatarView;
    private TextView nicknameView;
    private TextView moodView;
    private TextView followerCountView;
    private TextView followingCountView;
    private TextView followButton;
    private TextView blockButton;
    private TextView[] tabViews;
    private FeedAdapter feedAdapter;
    /**
     * Tab number from 1 to 3. tabViews uses index tab - 1, and the scroll listener and
     * showFeedPage both read this value.
     */
    int currentTab = 1;
    /**
     * Only the scroll path sets this flag. It stays true until a page or an error arrives, which
     * stops duplicate page requests at the bottom of the grid.
     */
    private boolean loading;

    /**
     * uid takes priority over the brief's uid. With both null the extra is null. The brief travels
     * too, so onCreate can give it to UserProfileModule.
     */
    public static Intent newIntent(Context context, String uid, UserBrief brief) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra("user_id", uid != null ? uid : brief != null ? brief.getUid() : null);
        intent.putExtra("user", brief);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        String uid = getIntent().getStringExtra("user_id");
        UserBrief brief = getIntent().getParcelableExtra("user");
        // Covers intents that carry only the brief and no user_id.
        if (uid == null && brief != null) {
            uid = brief.getUid();
        }
        // Must run before any use of profilePresenter. The module gets the resolved uid and brief,
        // so the presenter knows whose profile this is.
        UserComponentProvider.getComponent().userDetailSubcomponent(getActivityComponent(), new UserProfileModule(uid, brief)).injectUserDetail(this);
        avatarView = findViewById(R.id.user_detail_avatar);
        nicknameView = findViewById(R.id.user_detail_nickname);
        moodView = findViewById(R.id.user_detail_mood);
        followerCountView = findViewById(R.id.user_detail_followers);
        followingCountView = findViewById(R.id.user_detail_followings);
        followButton = findViewById(R.id.user_detail_follow);
        blockButton = findViewById(R.id.user_detail_block);
        tabViews = new TextView[]{(TextView) findViewById(R.id.user_detail_tab_feeds),
                (TextView) findViewById(R.id.user_detail_tab_private), (TextView) findViewById(R.id.user_detail_tab_liked)};
        RecyclerView feedList = findViewById(R.id.user_detail_feeds);
        // Feed thumbnails are laid out three per row.
        feedList.setLayoutManager(new GridLayoutManager(this, 3));
        feedAdapter = new FeedAdapter(this);
        feedList.setAdapter(feedAdapter);
        feedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Null until the presenter has stored a first page for this tab. The null check
                // below avoids unboxing null and turns off scroll paging until then.
                Boolean hasMore = profilePresenter.pageHasMore.get(currentTab);
                // Loads the next page only when scrolling down, the grid can't scroll further, the
                // tab has more pages and no request is in flight.
                if (dy > 0 && !recyclerView.canScrollVertically(1)
                        && hasMore != null && hasMore && !loading) {
                    loading = true;
                    profilePresenter.loadPage(currentTab);
                }
            }
        });
        // The presenters attach after every view field is found, so a callback from here on finds
        // its views set.
        profilePresenter.attachView(this);
        loginPresenter.attachView(this);
        // On the own profile, follow, block, report and the private tab are hidden, and edit,
        // local works and settings are shown. Another user's profile gets the reverse.
        final boolean self = profilePresenter.isSelf();
        followButton.setVisibility(self ? View.GONE : View.VISIBLE);
        blockButton.setVisibility(self ? View.GONE : View.VISIBLE);
        findViewById(R.id.user_detail_report).setVisibility(self ? View.GONE : View.VISIBLE);
        findViewById(R.id.user_detail_edit).setVisibility(self ? View.VISIBLE : View.GONE);
        findViewById(R.id.user_detail_local_feeds).setVisibility(self ? View.VISIBLE : View.GONE);
        findViewById(R.id.user_detail_setting).setVisibility(self ? View.VISIBLE : View.GONE);
        // Index 1 is tab 2, the private feeds.
        tabViews[1].setVisibility(self ? View.VISIBLE : View.GONE);
        View.OnClickListener clicks = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeaderClick(v.getId());
            }
        };
        // One shared listener sends every header and tab tap to onHeaderClick by view id.
        for (int id : new int[]{R.id.user_detail_avatar, R.id.user_detail_follow, R.id.user_detail_block,
                R.id.user_detail_report, R.id.user_detail_edit, R.id.user_detail_local_feeds,
                R.id.user_detail_setting, R.id.user_detail_followers,
                R.id.user_detail_followings, R.id.user_detail_tab_feeds, R.id.user_detail_tab_private,
                R.id.user_detail_tab_liked}) {
            findViewById(id).setOnClickListener(clicks);
        }
        // May be null at this point. bindUser then returns and the header waits for showUser or
        // refreshUser.
        bindUser(profilePresenter.getUser());
        profilePresenter.recordVisit();
        // Shows the cached public feeds, or requests their first page.
        selectTab(1);
    }

    /**
     * Dispatches a tap by view id. Follow, block and report go through the presenter only when a
     * session uid exists; otherwise they start login.
     */
    void onHeaderClick(int id) {
        if (id == R.id.user_detail_avatar) {
            User user = profilePresenter.getUser();
            // The own avatar opens the square image picker. The chosen image comes back in
            // onImageResult and is uploaded.
            if (profilePresenter.isSelf()) {
                pickSquareImage();
            } else if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
                startActivity(new Intent(this, ZoomImageActivity.class).putExtra("image_url", user.getAvatar()));
            }
        } else if (id == R.id.user_detail_follow || id == R.id.user_detail_block || id == R.id.user_detail_report) {
            // With no session uid, login starts and the tapped action is not queued.
            if (SessionManager.getUid() == null) {
                loginPresenter.login();
            } else if (id == R.id.user_detail_follow) {
                profilePresenter.toggleFollow();
            } else if (id == R.id.user_detail_block) {
                profilePresenter.toggleBlock();
            } else {
                profilePresenter.reportUser();
            }
        } else if (id == R.id.user_detail_edit) {
            startActivity(new Intent(this, UserProfileEditActivity.class));
        } else if (id == R.id.user_detail_local_feeds) {
            startActivity(new Intent(this, LocalFeedsActivity.class));
        } else if (id == R.id.user_detail_setting) {
            startActivity(new Intent(this, SettingActivity.class));
        } else if (id == R.id.user_detail_followers) {
            startActivity(new Intent(this, FollowerUsersActivity.class).putExtra("user_id", profilePresenter.getUserId()));
        } else if (id == R.id.user_detail_followings) {
            startActivity(new Intent(this, FollowingUsersActivity.class).putExtra("user_id", profilePresenter.getUserId()));
        } else if (id == R.id.user_detail_tab_feeds) {
            selectTab(1);
        } else if (id == R.id.user_detail_tab_private) {
            selectTab(2);
        } else if (id == R.id.user_detail_tab_liked) {
            selectTab(3);
        }
    }

    /**
     * Example selectTab(3): currentTab becomes 3, only tabViews[2] is selected and the grid is
     * cleared. If pageItems has no list for tab 3, loadPage(3) runs and the grid stays empty until
     * showFeedPage(3, ...). Otherwise the cached items show at once.
     */
    void selectTab(int tab) {
        currentTab = tab;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == tab - 1);
        }
        // Clearing first keeps the previous tab's items off the grid.
        feedAdapter.clear();
        List<FeedBried> items = profilePresenter.pageItems.get(tab);
        if (items == null) {
            profilePresenter.loadPage(tab);
        } else {
            feedAdapter.addAll(items);
        }
        feedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onImageResult(Uri imageUri) {
        profilePresenter.uploadAvatar(imageUri);
    }

    @Override
    public void refreshProfile() {
        profilePresenter.recordVisit();
    }

    @Override
    public void showUser(User user) {
        bindUser(user);
    }

    @Override
    public void showFollowerCount(int count) {
        followerCountView.setText(getString(R.string.user_followers_count, count));
    }

    @Override
    public void showSelected(int relationship) {
        showFollowState(relationship);
    }

    @Override
    public void showDeselected(int relationship) {
        showFollowState(relationship);
    }

    @Override
    public void showLoadError(String message) {
        // Clearing the flag lets the next scroll to the bottom try again.
        loading = false;
        showInfo(message);
    }

    @Override
    public void showFeedPage(int pageType, BasePageBean<FeedBried> page) {
        loading = false;
        if (pageType == currentTab) {
            feedAdapter.clear();
            feedAdapter.addAll(profilePresenter.pageItems.get(pageType));
            feedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showReportEntries(final int type, final List<ReportEntry> entries) {
        String[] reasons = new String[entries.size()];
        for (int i = 0; i < reasons.length; i++) {
            reasons[i] = entries.get(i).getContent();
        }
        ButtomDialog dialog = new ButtomDialog(this, reasons);
        dialog.itemClickListener = new ButtomDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ReportEntry entry = entries.get(position);
                profilePresenter.sendReport(entry.getId(), type, entry.getContent());
            }
        };
        dialog.show();
    }

    @Override
    public void showFollowState(int relationship) {
        User user = profilePresenter.getUser();
        boolean blocked = user != null && user.getRelationship() == UserShipBrief.REL_BLOCKING;
        followButton.setText(getString(user != null && user.isAttention() ? R.string.already_following
                : blocked ? R.string.user_unblock : R.string.following));
        followButton.setSelected(user != null && user.isAttention());
        blockButton.setText(getString(blocked ? R.string.user_unblock : R.string.user_block));
    }

    @Override
    public void bindUser(User user) {
        if (user == null) {
            return;
        }
        if (!TextUtils.isEmpty(user.getAvatar())) {
            ImageLoadUtils.loadAvatarUrl(this, user.getAvatar(), avatarView);
        }
        nicknameView.setText(user.getNickname());
        moodView.setText(user.getMood());
        showFollowerCount(user.getFollowerCount());
        followingCountView.setText(getString(R.string.user_followings_count, user.getFollowingCount()));
        showFollowState(user.getRelationship());
    }

    @Override
    public void refreshUser(User user) {
        bindUser(user);
    }
}
