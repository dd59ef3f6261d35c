/*
 * Shows a paged list of feed cards. The list starts from one feed, which the launching intent
 * either passes in or names by id for a fetch, and more feeds are appended by scene as the user
 * pages on. onCreate reads the extras, injects and attaches the presenters, and wires
 * PagedSnapHelper, LoadMoreController and the swipe gestures. It then either binds the passed feed
 * or asks the presenter to load it. Presenter results come back through the view callbacks, which
 * mostly forward to every FeedCardHolder in feedAdapter.feedHolders or to the shared CommentPanel.
 * Card taps arrive through onFeedCardEvent; actions that need login are stored in a WeakCallback
 * instead of running at once.
 */
package com.belrerex.wemeet.home.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.alibaba.fastjson.JSONObject;
import com.support.loadmore.LoadMoreController;
import com.support.loadmore.LoadMoreListener;
import com.support.swiprecyclerview.SwipeMenuLayout;
import com.belrerex.wemeet.R;
import com.belrerex.wemeet.basecomm.callback.ShareCallback;
import com.belrerex.wemeet.basecomm.common.EventTracker;
import com.belrerex.wemeet.basecomm.common.ServerClock;
import com.belrerex.wemeet.basecomm.di.module.ActivityModule;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.Comment;
import com.belrerex.wemeet.basecomm.entity.Feed;
import com.belrerex.wemeet.basecomm.entity.FeedBried;
import com.belrerex.wemeet.basecomm.entity.MediaDict;
import com.belrerex.wemeet.basecomm.entity.NextPageBean;
import com.belrerex.wemeet.basecomm.entity.Popup;
import com.belrerex.wemeet.basecomm.entity.ReportEntry;
import com.belrerex.wemeet.basecomm.entity.UserBrief;
import com.belrerex.wemeet.basecomm.mvp.BaseMVPActivity;
import com.belrerex.wemeet.basecomm.mvp.presenter.impl.ReportPresenter;
import com.belrerex.wemeet.basecomm.mvp.view.ReportView;
import com.belrerex.wemeet.basecomm.ui.widget.ButtomDialog;
import com.belrerex.wemeet.basecomm.ui.widget.CommitInputView;
import com.belrerex.wemeet.basecomm.utils.GestureHelper;
import com.belrerex.wemeet.basecomm.utils.KeyboardVisibilityListener;
import com.belrerex.wemeet.basecomm.utils.WeakCallback;
import com.belrerex.wemeet.comm.BaseApplication;
import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.comm.MapRegistry;
import com.belrerex.wemeet.home.HomeComponentProvider;
import com.belrerex.wemeet.home.feed.di.FeedParamsModule;
import com.belrerex.wemeet.home.presenter.AttentionPresenter;
import com.belrerex.wemeet.home.presenter.CommentPagePresenter;
import com.belrerex.wemeet.home.presenter.CommentPresenter;
import com.belrerex.wemeet.home.presenter.HomeFeedPresenter;
import com.belrerex.wemeet.home.share.FeedShareText;
import com.belrerex.wemeet.home.ui.adapter.FeedDetailAdapter;
import com.belrerex.wemeet.home.ui.event.FeedCardEvent;
import com.belrerex.wemeet.home.ui.feedcard.CommentPanel;
import com.belrerex.wemeet.home.ui.feedcard.FeedCardHolder;
import com.belrerex.wemeet.home.ui.feedview.CommentActionView;
import com.belrerex.wemeet.home.ui.feedview.CommentEventView;
import com.belrerex.wemeet.home.ui.feedview.CommentPageView;
import com.belrerex.wemeet.home.ui.feedview.FeedDetailView;
import com.belrerex.wemeet.home.ui.widget.PagedSnapHelper;
import com.belrerex.wemeet.share.content.WebPageContent;
import com.belrerex.wemeet.share.core.ShareBuilder;
import com.belrerex.wemeet.share.core.SharePlatform;
import com.belrerex.wemeet.share.core.ShareSdk;
import com.belrerex.wemeet.user.presenter.LoginPresenter;
import com.belrerex.wemeet.user.ui.OnekeyFollowActivity;
import com.belrerex.wemeet.user.ui.UserDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Implements several presenter view interfaces so each injected presenter calls back into this one
 * activity; PagedSnapHelper.FocusListener lets the snap helper report the focused page through
 * onFocusChanged.
 */
public class FeedDetailActivity extends BaseMVPActivity implements ReportView,
        CommentActionView, CommentEventView, CommentPageView, FeedDetailView, PagedSnapHelper.FocusListener {

    /**
     * The presenters are filled in by injectFeedDetail in onCreate. Each one gets attachView there
     * before anything that loads data runs, so no presenter call may happen earlier.
     */
    @Inject
    HomeFeedPresenter feedPresenter;
    @Inject
    CommentPagePresenter commentPagePresenter;
    @Inject
    CommentPresenter commentPresenter;
    @Inject
    public AttentionPresenter feedDetailPresenter;
    @Inject
    ReportPresenter reportPresenter;
    /**
     * Read by navigateToLogin: when it was injected, its login() replaces the base login
     * navigation.
     */
    @Inject
    LoginPresenter wifiSdkPresenter;

    private RecyclerView feedRecyclerView;
    /**
     * feedHolders is the list that every lifecycle, focus and presenter callback below loops over;
     * getItems holds the feeds in page order, with the opening feed first after bindFeed.
     */
    private FeedDetailAdapter feedAdapter;
    /**
     * Owns the layout manager, fling handling and focus tracking of feedRecyclerView once attached
     * in onCreate; showEmptyMessage adjusts its focusPosition and dataChanged fields directly.
     */
    private PagedSnapHelper snapHelper;

    /**
     * One comment panel is shared by all cards; comment page and comment change callbacks only
     * touch it when its feedBrief has the target uid.
     */
    private CommentPanel commentPanel;
    private ButtomDialog menuDialog;
    private ButtomDialog reportDialog;
    private CommitInputView commitInput;
    /**
     * Created lazily by openCommentInput and reused, so it is registered with the keyboard
     * listener only once; later calls only change its targets.
     */
    private CommitListener commitListener;
    /**
     * Each load-more trigger calls refreshListener, and so requestSceneAction, to fetch the next
     * page.
     */
    private LoadMoreController loadHelper;

    /**
     * Builds the implicit intent for opening with a feed already in hand, which onCreate binds at
     * once without a fetch. FLAG_ACTIVITY_NEW_TASK is added for non-Activity contexts because
     * Android requires it to start an activity from outside an activity task.
     */
    public static Intent newIntentFromBried(Context context, FeedBried entity, String from, int scene) {
        Intent intent = new Intent("com.belrerex.wemeet.feed.FEED_DETAIL");
        intent.putExtra("feed_bried", entity);
        intent.putExtra("from", from);
        intent.putExtra("scene", scene);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Builds the intent for opening by id only, so onCreate fetches the feed. No scene extra is
     * set, so scene stays 0 and later pages come from loadNextPage. options go into
     * FeedParamsModule and, when from is "user_detail", supply the profile uid.
     */
    public static Intent newIntentFromId(Context context, String feedId, String from, HashMap<String, String> options) {
        Intent intent = new Intent("com.belrerex.wemeet.feed.FEED_DETAIL");
        intent.putExtra("feed_id", feedId);
        intent.putExtra("from", from);
        if (options != null) {
            intent.putExtra("options", options);
        }
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * scene chooses which follow-up loader requestSceneAction calls, and privacy is passed only
     * for scene 2. Neither factory above puts a "privacy" extra, so privacy stays 1 unless a
     * caller adds one.
     */
    private int scene = 0;
    private int privacy = 1;
    /**
     * Uid of the feed the page was opened with; loadFeedDetail, showFeed and the VIDEO_END
     * tracking compare against it to tell the opening feed from later ones.
     */
    private String feedUid;
    /**
     * Set only when opened from "user_detail"; openUserDetail compares against it so the page does
     * not open a second copy of the profile that launched it.
     */
    private String profileUserUid;

    @Override
    protected final int getPageType() {
        return 6;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        // requestFeature has to run before setContentView; Android rejects window features
        // requested after the content is set.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        setContentView(R.layout.activity_feed_detail);
        setTitleAlpha(0);
        titleView.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
        String from = getIntent().getStringExtra("from");

        // The cast is unchecked; a missing extra yields null, and profileUserUid then stays null.
        HashMap<String, String> options = (HashMap<String, String>) getIntent().getSerializableExtra("options");
        if (options != null && "user_detail".equals(from)) {
            profileUserUid = options.get("user_uid");
        }

        FeedBried feedBried = getIntent().getParcelableExtra("feed_bried");
        boolean isExpired = false;

        // Without a passed feed, the page needs a feed id: an empty or missing id finishes at
        // once, and the return skips all setup. Otherwise a placeholder FeedBried holding only the
        // uid is made, and isExpired marks it for a fetch at the end of onCreate.
        if (feedBried == null) {
            String feedId = getIntent().getStringExtra("feed_id");
            if (TextUtils.isEmpty(feedId)) {
                finish();
                return;
            }
            feedBried = new FeedBried();
            feedBried.setUid(feedId);
            isExpired = true;
        }
        scene = getIntent().getIntExtra("scene", 0);
        privacy = getIntent().getIntExtra("privacy", 1);

        // removeMap hands the cached map over and removes it, so a preview bitmap serves at most
        // this one launch. A recycled bitmap is dropped because drawing a recycled bitmap throws;
        // otherwise the preview is made from it with Bitmap.createBitmap.
        HashMap<String, Object> cacheMap = MapRegistry.removeMap(FeedDetailActivity.class.getSimpleName());
        Bitmap bitmap = null;
        if (cacheMap != null && cacheMap.containsKey("bitmap")) {
            Object value = cacheMap.get("bitmap");
            if (value != null && value instanceof Bitmap) {
                bitmap = (Bitmap) value;
                if (bitmap.isRecycled()) {
                    bitmap = null;
                }
            }
        }
        if (bitmap != null) {
            feedBried.setPreview(Bitmap.createBitmap(bitmap));
        }

        // Injection must come before the attachView calls and before everything below that touches
        // a presenter.
        FeedParamsModule mapParamsModule = new FeedParamsModule(from, options);
        HomeComponentProvider.getComponent().feedDetailSubcomponent(new ActivityModule(this), mapParamsModule).injectFeedDetail(FeedDetailActivity.this);
        feedPresenter.attachView(this);
        commentPagePresenter.attachView(this);
        commentPresenter.attachView(this);
        feedDetailPresenter.attachView(FeedDetailActivity.this);
        reportPresenter.attachView(this);
        wifiSdkPresenter.attachView(this);

        feedRecyclerView = findViewById(R.id.feed_detail_list);
        feedAdapter = new FeedDetailAdapter(this);
        feedRecyclerView.setAdapter(feedAdapter);
        // With no item animator, the in-place replacement in showFeed swaps the card without a
        // change animation.
        feedRecyclerView.setItemAnimator(null);
        snapHelper = new PagedSnapHelper();
        // attach the snap helper to the feed list
        PagedSnapHelper helper = snapHelper;
        RecyclerView recyclerView = feedRecyclerView;
        // Reattaching is skipped when the helper already points at this list. Otherwise any
        // previous list loses the helper's listeners first. Then the helper's own layout manager,
        // scroll, fling and child-attach listeners are installed, and this activity becomes its
        // focus listener.
        if (helper.recyclerView != recyclerView) {
            if (helper.recyclerView != null) {
                helper.recyclerView.removeOnScrollListener(helper.scrollListener);
                helper.recyclerView.setOnFlingListener(null);
                helper.recyclerView.removeOnChildAttachStateChangeListener(helper.attachListener);
            }
            helper.recyclerView = recyclerView;
            helper.focusListener = this;
            if (helper.recyclerView != null) {
                helper.recyclerView.setLayoutManager(
                        helper.new SnapLayoutManager(helper.recyclerView.getContext(), 1, false));
                // A RecyclerView takes only one OnFlingListener, and an existing one would compete
                // with the paging, so attaching fails at once instead.
                if (helper.recyclerView.getOnFlingListener() != null) {
                    throw new IllegalStateException("An instance of OnFlingListener already set.");
                }
                helper.recyclerView.addOnScrollListener(helper.scrollListener);
                helper.recyclerView.setOnFlingListener(helper);
                helper.recyclerView.addOnChildAttachStateChangeListener(helper.attachListener);
                helper.scroller = new Scroller(helper.recyclerView.getContext(), new DecelerateInterpolator());
            }
        }
        // refreshListener is set when the activity is constructed, so it is non-null here; each
        // trigger pages on from the last loaded feed.
        loadHelper = new LoadMoreController(feedRecyclerView);
        loadHelper.loadMoreListener = refreshListener;
        loadHelper.setRefreshing(false);
        loadHelper.setLoadThreshold(2);

        // The tip view is hidden by any touch in dispatchTouchEvent and shown after a delay by
        // showFeedPage.
        scrollTipsView = findViewById(R.id.feed_detail_scroll_tips);

        commitInput = findViewById(R.id.feed_detail_commit_input);
        commitInput.setBackground(getResources().getDrawable(R.drawable.border_top_bg_black));
        commitInput.setSendBackground(getResources().getDrawable(R.drawable.shape_corners_black));
        commitInput.setTextColor(getResources().getColor(R.color.transparent_80_white));
        // The panel is built and initialised before any presenter result can reach the comment
        // callbacks that read its fields.
        commentPanel = new CommentPanel(this);
        commentPanel.init();

        // Swipes are handled at activity level: left-to-right closes the page and right-to-left
        // opens the focused author's profile. SwipeMenuLayout is passed to exclude, and
        // RecyclerView is added to scrollableClasses with checkScrollable on. prepare and install
        // are chained in that order, and the installed helper is kept in swipeTouchHelper.
        GestureHelper gestureHelper = GestureHelper.of(this);
        gestureHelper.directions |= 2;
        gestureHelper.rightToLeftListener = FeedDetailActivity.this::handleRightToLeftGesture;
        GestureHelper excludedHelper = gestureHelper
                .setLeftToRightListener(FeedDetailActivity.this::handleLeftToRightGesture)
                .exclude(SwipeMenuLayout.class);
        // A fresh helper may have no scrollableClasses list yet, so one is created before adding.
        if (excludedHelper.scrollableClasses == null) {
            excludedHelper.scrollableClasses = new ArrayList<>(2);
        }
        excludedHelper.scrollableClasses.add(RecyclerView.class);
        excludedHelper.checkScrollable = true;
        GestureHelper preparedHelper = excludedHelper.prepare();
        preparedHelper.touchSlopRatio = 0.1F;
        swipeTouchHelper = preparedHelper.install();
        feedUid = feedBried.getUid();
        // Runs only after the presenters are attached and the list is wired. A placeholder feed
        // starts a fetch that is later bound in showFeed; a passed feed is bound now and the next
        // page is requested from it at once.
        if (isExpired) {
            loadFeedDetail(feedUid);
        } else {
            bindFeed(feedBried);
            requestSceneAction();
        }
        // The tip shows only until it is first dismissed. The flag is read from the "setting"
        // preferences and defaults to true, also when no application instance is available.
        showScrollTips = BaseApplication.getInstance() != null
                ? BaseApplication.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE)
                .getBoolean("feed_detail_scroll_tips", true) : true;
        Logger.info("onCreate");
    }

    /**
     * Swipe-back path: checkBeforeFinish runs while the focused card can still be reached, then
     * the page closes with no transition animation.
     */
    private void handleLeftToRightGesture() {
        EventTracker.trackEvent("gesture", "feed_detail", "left_to_right", null);
        checkBeforeFinish();
        closePage();
        overridePendingTransition(0, 0);
    }

    /**
     * Opens the author of the focused card; passing true makes a swipe on the launching profile's
     * own feed do nothing instead of finishing.
     */
    private void handleRightToLeftGesture() {
        EventTracker.trackEvent("gesture", "feed_detail", "right_to_left", null);
        FeedCardHolder holder = getCurrentHolder();
        if (holder == null) {
            return;
        }
        FeedBried brief = holder.getFeed();
        openUserDetail(brief, true);
    }

    /**
     * Looks up the holder at currentPosition, which onFocusChanged keeps in step with the snap
     * helper. It returns null when no view is bound there or the holder is not a FeedCardHolder,
     * so every caller checks for null.
     */
    public final FeedCardHolder getCurrentHolder() {
        RecyclerView.ViewHolder holder = feedRecyclerView.
                findViewHolderForAdapterPosition(currentPosition);
        if (holder instanceof FeedCardHolder) {
            return (FeedCardHolder) holder;
        }
        return null;
    }

    /**
     * When ServerClock.enabled is false (no home screen alive), the home page is opened before this
     * page closes. A popup of type 1 is shown only when the focused card holds a full Feed.
     */
    final void checkBeforeFinish() {
        Logger.info("FeedDetailActivity:checkBeforeFinish");
        if (!ServerClock.enabled) {
            openPage("com.belrerex.wemeet.HOME");
        }
        FeedCardHolder holder = getCurrentHolder();
        if (holder == null) {
            return;
        }
        FeedBried brief = holder.getFeed();
        if (!(brief instanceof Feed)) {
            return;
        }
        Feed feed = (Feed) brief;
        if (feed.getPopup() != null && feed.getPopup().getType() == Popup.TYPE_FOLLOW) {
            OnekeyFollowActivity.showPopup(feed.getPopup().getTitle());
        }
    }

    @Override
    protected final int getLayoutMode() {
        return 2;
    }

    /**
     * The opening feed is reloaded with the presenter's feedFrom and feedOptions; any other id is
     * loaded as "next" with empty options. id must be non-null, since equals is called on it.
     */
    public final void loadFeedDetail(String id) {
        HomeFeedPresenter presenter = feedPresenter;
        if (id.equals(feedUid)) {
            presenter.followPresenter.loadFeed(id, presenter.feedFrom, presenter.feedOptions);
            return;
        }
        presenter.followPresenter.loadFeed(id, "next", new HashMap<>());
    }

    /**
     * Loads one page of comments for the target; errors from this presenter are picked out by id
     * in onRequestError.
     */
    public final void requestFollow(String id, int pageIndex) {
        commentPagePresenter.loadPage(id, pageIndex);
    }

    /**
     * Does nothing while the input is already visible. The input's visibility and bottom margin
     * are set later by CommitListener.onKeyboardShown, once the keyboard is reported shown. A null
     * replyUid means a top-level comment on targetUid.
     */
    public final void openCommentInput(String targetUid, String replyUid, String hint) {
        if (commitInput.getVisibility() == View.VISIBLE) return;
        if (commitListener == null) {
            commitListener = new CommitListener(targetUid, replyUid);
            KeyboardVisibilityListener.attach(this, feedRecyclerView, commitListener);
        } else {
            commitListener.setTarget(targetUid, replyUid);
        }
        commitInput.setCommitInputListener(commitListener);
        commitInput.showKeyboard(hint);
    }

    /**
     * Returns early when the input is already GONE, so the keyboard-hidden and outside-tap paths
     * can both call it. reset true clears the draft after a successful send; false keeps it.
     */
    public final void hideCommentInput(boolean reset) {
        if (commitInput.getVisibility() == View.GONE) return;
        commitInput.setVisibility(View.GONE);
        commitInput.setCommitInputListener(null);
        commitInput.hideKeyboardIfShown();
        if (reset) commitInput.reset();
    }

    /**
     * Open dialogs and the share sheet are closed so they do not outlive the window. Every holder
     * then gets onHidden, and ShareSdk is released last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.cancel();
            menuDialog = null;
        }
        if (reportDialog != null && reportDialog.isShowing()) {
            reportDialog.cancel();
            reportDialog = null;
        }
        if (shareTask != null) {
            shareTask.dismiss();
            shareTask = null;
        }
        if (feedAdapter != null) {
            for (int i = 0; i < feedAdapter.feedHolders.size(); i++) {
                feedAdapter.feedHolders.get(i).onHidden();
            }
        }
        ShareSdk.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so share flows started from this page receive their activity results.
        ShareSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ShareSdk.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // hidden and paused follow the started and resumed states; onPause and onStop read hidden
        // before onStop sets it.
        hidden = false;
        if (feedAdapter != null) {
            for (int i = 0; i < feedAdapter.feedHolders.size(); i++) {
                feedAdapter.feedHolders.get(i).onShown();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        if (feedAdapter != null) {
            for (int i = 0; i < feedAdapter.feedHolders.size(); i++) {
                feedAdapter.feedHolders.get(i).onResume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (feedAdapter != null) {
            // hidden is still false while the page is started, so holders receive
            // onVisibilityChanged(true) here; only paused changes.
            boolean visible = !hidden;
            for (int i = 0; i < feedAdapter.feedHolders.size(); i++) {
                feedAdapter.feedHolders.get(i).onVisibilityChanged(visible);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (feedAdapter != null) {
            // !hidden is taken before hidden is set, so for a normal start and stop cycle the
            // holders receive onStateChanged(true).
            boolean visible = !hidden;
            for (int i = 0; i < feedAdapter.feedHolders.size(); i++) {
                feedAdapter.feedHolders.get(i).onStateChanged(visible);
            }
        }
        hidden = true;
    }

    @Override
    public void onBackPressed() {
        // An open comment panel consumes back and is hidden first; only when none is open does the
        // page run checkBeforeFinish and finish.
        if (commentPanel.hidePanel(true)) {
            return;
        }
        checkBeforeFinish();
        super.onBackPressed();
    }

    /**
     * Adapter position of the focused card, set by onFocusChanged; it stays NO_POSITION until the
     * first focus report.
     */
    private int currentPosition = RecyclerView.NO_POSITION;

    /**
     * Handles card events and reports whether it took them. Actions that need login return false:
     * the login event is tracked and the action is stored in a WeakCallback tied to this activity
     * instead of running now.
     */
    public final boolean onFeedCardEvent(FeedCardEvent event) {
        switch (event.eventType) {
            case ATTENTION_CLICK: {
                FeedBried feed = (FeedBried) event.getArg(0);
                // Following needs the feed's user; without one the event is left unhandled.
                if (feed.getUser() == null) {
                    return false;
                }
                feedPresenter.relationPresenter.follow(HomeFeedPresenter.getUserUid(feed));
                return true;
            }
            case LIKE_CLICK: {
                FeedBried feed = (FeedBried) event.getArg(0);
                if (checkLogin("login_feeddetail_like")) {
                    JSONObject json = new JSONObject();
                    json.put("like_type", "single");
                    EventTracker.trackEvent("login", "feed_detail", "login_feeddetail_like", json);
                    WeakCallback.create(this).callback = activity -> ((FeedDetailActivity) activity).likeFeed(feed);
                    return false;
                }
                JSONObject json = new JSONObject();
                json.put("like_type", "single");
                EventTracker.trackEvent("feed", "feed_detail", "feed_feeddetail_like", json);
                likeFeed(feed);
                return true;
            }
            case SHARE_CLICK:
                showShareMenu((FeedBried) event.getArg(0));
                return true;
            case AVATAR_CLICK:
                openUserDetail((FeedBried) event.getArg(0), false);
                return true;
            // Feedback clicks open the same share sheet, which carries the REPORT entry for other
            // users' feeds.
            case RETROACTION_CLICK:
                showShareMenu((FeedBried) event.getArg(0));
                return true;
            case DOUBLE_CLICK: {
                // Arguments are ordered motion event, like flag, holder, feed. The heart animation
                // always plays at the touch point, but a vote is sent only when the like flag is
                // true.
                FeedBried feedBried = (FeedBried) event.getArg(3);
                FeedCardHolder holder = (FeedCardHolder) event.getArg(2);
                MotionEvent motion = (MotionEvent) event.getArg(0);
                boolean like = (Boolean) event.getArg(1);
                if (checkLogin("login_feeddetail_like")) {
                    JSONObject json = new JSONObject();
                    json.put("like_type", "double");
                    EventTracker.trackEvent("login", "feed_detail", "login_feeddetail_like", json);
                    WeakCallback.create(this).callback = result -> {
                        FeedDetailActivity activity = (FeedDetailActivity) result;
                        holder.showHeartAnimation(motion);
                        if (like) {
                            activity.likeFeed(feedBried);
                        }
                    };
                    return false;
                }
                JSONObject json = new JSONObject();
                json.put("like_type", "double");
                EventTracker.trackEvent("feed", "feed_detail", "feed_feeddetail_like", json);
                holder.showHeartAnimation(motion);
                if (like) {
                    likeFeed(feedBried);
                }
                return true;
            }
            case VIDEO_END: {
                // Playback stats: the remaining args are stored as watch duration, loop count and
                // first buffer time, and duration is filled from the video's getD() only when a
                // video exists. The source is feedFrom for the opening feed and "next" for any
                // later one.
                Map<String, String> map = EventTracker.createParams();
                FeedBried feed = (FeedBried) event.getArg(0);
                map.put("feed_uid", feed.getUid());
                if (feed.getVideo() != null) {
                    map.put("duration", String.valueOf(feed.getVideo().getD()));
                }
                map.put("watch_duration", String.valueOf(event.getArg(1)));
                map.put("loop_c", String.valueOf(event.getArg(2)));
                map.put("first_buffer_time", String.valueOf(event.getArg(3)));
                EventTracker.trackEvent("2001", feed.getUid().equals(feedUid)
                        ? feedPresenter.feedFrom : "next", map);
                return true;
            }
            case COMMENT_CLICK:
                commentPanel.show((FeedBried) event.getArg(0));
                return true;
            case COMMENT_EDIT_CLICK:
                // Writing from the card makes a top-level comment, so replyUid is null.
                openCommentInput(((FeedBried) event.getArg(0)).getUid(), null, getString(R.string.comment_tips));
                return true;
            default:
                return false;
        }
    }

    /**
     * Asks for the feeds after the last loaded one, using its uid as the cursor. scene chooses the
     * loader: 0 next page, 1 recommended, 2 page with privacy, 3 nearby. Any other scene loads
     * nothing, and an empty list or a null last item returns early. This serves both the first
     * load after binding and every load-more trigger.
     */
    private void requestSceneAction() {
        if (feedAdapter == null || feedAdapter.getItemCount() <= 0) {
            return;
        }
        FeedBried feed = (FeedBried) feedAdapter.getItem(feedAdapter.getItemCount() - 1);
        if (feed == null) return;
        switch (scene) {
            case 0:
                feedPresenter.followPresenter.loadNextPage(feed.getUid());
                break;
            case 1:
                feedPresenter.followPresenter.loadRecommended(feed.getUid());
                break;
            case 2:
                feedPresenter.followPresenter.loadPage(feed.getUid(), privacy);
                break;
            case 3:
                feedPresenter.followPresenter.loadNearby(feed.getUid());
                break;
            default:
                break;
        }
    }

    @Override
    protected final void navigateToLogin(String from) {
        // When the login presenter was injected, it handles login and the base navigation is
        // skipped; the base path runs only when it is null.
        if (wifiSdkPresenter != null) {
            wifiSdkPresenter.login();
            JSONObject json = new JSONObject();
            json.put("from", from);
            EventTracker.trackEvent("login", "feed_detail", "login_wifisdk_page", json);
            return;
        }
        super.navigateToLogin(from);
    }

    /**
     * Returns false when login is required (the send is deferred through WeakCallback) or when
     * postComment refuses, and true only when a request was issued.
     */
    public final boolean sendComment(String targetUid, Editable text, String replyUid) {
        if (checkLogin("login_feeddetail_comment")) {
            EventTracker.trackEvent("login", "feed_detail", "login_feeddetail_comment", null);
            WeakCallback.create(this).callback =
                    activity -> ((FeedDetailActivity) activity).postComment(targetUid, text, replyUid);
            return false;
        }
        return postComment(targetUid, text, replyUid);
    }

    private boolean postComment(String targetUid, Editable text, String replyUid) {
        // commentSending blocks a second send until showComment or a comment presenter error
        // clears it. Empty and whitespace-only text are refused: for "  " isEmpty is false but
        // trim leaves length 0. The untrimmed text is what gets posted.
        if (commentSending) return false;
        if (!TextUtils.isEmpty(text.toString())) {
            if (text.toString().trim().length() == 0) {
                return false;
            }
            String message = text.toString();
            commentPresenter.loadComment(targetUid, message, replyUid);
            commentSending = true;
            return true;
        }
        return false;
    }

    /**
     * Comments are reported with type 2, while the share sheet reports feeds with type 1.
     */
    public final void reportComment(final String commentUid) {
        if (checkLogin("login_feeddetail_comment_report")) {
            EventTracker.trackEvent("login", "feed_detail", "login_feeddetail_comment_report", null);
            WeakCallback.create(this).callback =
                    activity -> FeedDetailActivity.this.reportPresenter.report(2, commentUid);
            return;
        }
        reportPresenter.report(2, commentUid);
    }

    @Override
    public final void showReports(int type, String uid, List<ReportEntry> reports) {
        String[] reasonArray = new String[reports.size()];
        for (int i = 0; i < reasonArray.length; i++) {
            reasonArray[i] = reports.get(i).getContent();
        }
        ButtomDialog.Builder builder = new ButtomDialog.Builder(this);
        builder.items = reasonArray;
        builder.background = getResources().getDrawable(R.drawable.share_bg);
        builder.itemBackground = new ColorDrawable(getResources().getColor(R.color.transparent));
        builder.itemTextColor = getResources().getColor(R.color.transparent_60_white);
        builder.cancelBackground = new ColorDrawable(getResources().getColor(R.color.bgColor17));
        builder.cancelTextColor = getResources().getColor(R.color.transparent_60_white);
        reportDialog = new ButtomDialog(builder);
        reportDialog.itemClickListener = position ->
                FeedDetailActivity.this.reportPresenter.submitReport(reports.get(position).getId(), type, uid, "");
        reportDialog.show();
    }

    /**
     * Opens the feed author's profile unless it is the profile this page was launched from,
     * matched on uid without case. In that case the page finishes instead, or does nothing when
     * disableFinish is set. A null feed or user does nothing.
     */
    private void openUserDetail(FeedBried feed, boolean disableFinish) {
        if (feed == null) return;
        UserBrief user = feed.getUser();
        if (user == null) return;
        String userUid = user.getUid();
        if (!TextUtils.isEmpty(userUid) && !TextUtils.isEmpty(profileUserUid) && profileUserUid.equalsIgnoreCase(userUid)) {
            if (!disableFinish) {
                finish();
            }
        } else {
            startActivity(UserDetailActivity.newIntent(this, null, user));
        }
    }

    /**
     * Rebuilds the share sheet for one feed, dismissing any open sheet first. The page content
     * starts with the generic title and the feed text, and the first photo's getU() value is
     * loaded as thumbnail when non-empty. Feeds without a user or uid show nothing.
     */
    private void showShareMenu(final FeedBried feed) {
        if (feed == null || feed.getUser() == null) {
            return;
        }
        final String uid = feed.getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        if (shareTask != null) {
            shareTask.dismiss();
            shareTask = null;
        }
        final String userName = feed.getUser().getNickname();
        final String content = feed.getContent();
        String thumbUrl = null;
        if (feed != null && feed.getPhoto() != null && feed.getPhoto().size() > 0) {
            MediaDict mediaDict = (MediaDict) feed.getPhoto().get(0);
            if (mediaDict != null) {
                thumbUrl = mediaDict.getU();
            }
        }
        final WebPageContent page = new WebPageContent();
        page.setTitle(FeedShareText.getShareTitle(userName));
        page.setDescription(content);
        if (!TextUtils.isEmpty(thumbUrl)) {
            page.load(this, thumbUrl);
        }
        // Owners of a feed with privacy 1 get the share targets plus DELETE and PRIVATE; owners of
        // any other privacy value get only PUBLIC and DELETE. Other users get the share targets
        // plus REPORT and either BLACK_REMOVE when already blacklisted or BLACK_ADD otherwise.
        SharePlatform[] platforms;
        if (feed.isOwner()) {
            if (feed.getPrivacy() == 1) {
                platforms = new SharePlatform[]{SharePlatform.WECHAT_TIMELINE, SharePlatform.WECHAT, SharePlatform.QQ,
                        SharePlatform.QZONE, SharePlatform.WEIBO, SharePlatform.BROWSER, SharePlatform.COPY_LINK,
                        SharePlatform.DELETE, SharePlatform.PRIVATE};
            } else {
                platforms = new SharePlatform[]{SharePlatform.PUBLIC, SharePlatform.DELETE};
            }
        } else {
            if (feed.getRelationship() == Feed.RELATIONSHIP_BLACK) {
                platforms = new SharePlatform[]{SharePlatform.WECHAT_TIMELINE, SharePlatform.WECHAT, SharePlatform.QQ,
                        SharePlatform.QZONE, SharePlatform.WEIBO, SharePlatform.BROWSER, SharePlatform.COPY_LINK,
                        SharePlatform.REPORT, SharePlatform.BLACK_REMOVE};
            } else {
                platforms = new SharePlatform[]{SharePlatform.WECHAT_TIMELINE, SharePlatform.WECHAT, SharePlatform.QQ,
                        SharePlatform.QZONE, SharePlatform.WEIBO, SharePlatform.BROWSER, SharePlatform.COPY_LINK,
                        SharePlatform.REPORT, SharePlatform.BLACK_ADD};
            }
        }
        ShareBuilder builder = ShareSdk.with(this).setPlatforms(platforms);
        // onStart adjusts the shared page for the chosen target before sending; onSuccess turns
        // the non-share entries into presenter requests.
        builder.listener = new ShareCallback(this) {
            @Override
            public final void onStart(SharePlatform platform) {
                // Title and description are set again on every start, since one page object serves
                // every platform picked from this sheet. WECHAT gets its own title and QQ the
                // default description. If the description is still empty, WECHAT falls back to the
                // title text and the others to the default description. The link carries the
                // platform alias and has the feed uid as fragment.
                super.onStart(platform);
                if (platform == SharePlatform.WECHAT) {
                    String title = BaseApplication.getInstance().getString(R.string.feed_share_title_wechat, userName);
                    page.setTitle(title);
                } else {
                    page.setTitle(FeedShareText.getShareTitle(userName));
                }
                if (platform == SharePlatform.QQ) {
                    page.setDescription(FeedShareText.getDefaultDesc());
                } else {
                    page.setDescription(content);
                }
                if (TextUtils.isEmpty(page.getDescription())) {
                    page.setDescription(platform == SharePlatform.WECHAT ?
                            FeedShareText.getShareTitle(userName) : FeedShareText.getDefaultDesc());
                }

                String url = "http://m.share-host.example/html/feeds?_from=share&share_platform=" + platform.alias + "#" + uid;
                page.setUrl(url);
                JSONObject json = new JSONObject();
                json.put("share_platform", platform.alias);
                json.put("feed_uid", uid);
                EventTracker.trackEvent("feed", "feed_detail", "feed_feeddetail_share_click", json);
            }

            @Override
            public final void onSuccess(SharePlatform platform) {
                // Blacklisting and reporting need login and are otherwise deferred like card
                // actions. DELETE, PUBLIC and PRIVATE call the presenter directly, with PUBLIC and
                // PRIVATE both going through requestPrivacy. Real share targets fall through to
                // the base handling.
                switch (platform) {
                    case BLACK_REMOVE:
                    case BLACK_ADD:
                        if (FeedDetailActivity.this.checkLogin("login_feeddetail_black")) {
                            EventTracker.trackEvent("login", "feed_detail", "login_feeddetail_black", null);
                            WeakCallback.create(FeedDetailActivity.this).callback =
                                    activity -> FeedDetailActivity.this.feedPresenter.requestBlack(feed);
                            return;
                        }
                        FeedDetailActivity.this.feedPresenter.requestBlack(feed);
                        return;
                    case DELETE:
                        FeedDetailActivity.this.feedPresenter.sharePresenter
                                .deleteFeed(HomeFeedPresenter.getFeedUid(feed));
                        return;
                    case PUBLIC:
                        FeedDetailActivity.this.feedPresenter.requestPrivacy(feed);
                        return;
                    case PRIVATE:
                        FeedDetailActivity.this.feedPresenter.requestPrivacy(feed);
                        return;
                    case REPORT:
                        if (FeedDetailActivity.this.checkLogin("login_feeddetail_report")) {
                            EventTracker.trackEvent("login", "feed_detail", "login_feeddetail_report", null);
                            WeakCallback.create(FeedDetailActivity.this).callback =
                                    activity -> FeedDetailActivity.this.reportPresenter.report(1, feed.getUid());
                            return;
                        }
                        FeedDetailActivity.this.reportPresenter.report(1, feed.getUid());
                        return;
                    default:
                        super.onSuccess(platform);
                        return;
                }
            }
        };
        // The sheet is kept in shareTask so a new menu or onDestroy can dismiss it.
        builder.content = page;
        shareTask = builder.show();
        JSONObject json = new JSONObject();
        json.put("feed_uid", uid);
        EventTracker.trackEvent("feed", "feed_detail", "feed_feeddetail_share_show", json);
    }

    View scrollTipsView;
    /**
     * Once-only flag for the paging tip, loaded from preferences in onCreate and cleared by
     * dismissScrollTips.
     */
    boolean showScrollTips = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch hides the tip view and clears the once-only flag, so a touch also cancels a
        // delayed show that has not run yet.
        if (scrollTipsView != null) {
            if (scrollTipsView.getVisibility() == View.VISIBLE) {
                scrollTipsView.setVisibility(View.GONE);
            }
            dismissScrollTips();
        }
        // On ACTION_DOWN, a tap outside the visible comment input hides it and keeps the draft. It
        // then returns false without dispatching, so the tap does not also reach the cards.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View inputView = commitInput;
            boolean panelHidden = true;
            if (inputView != null && commitInput.getVisibility() == View.VISIBLE) {
                Rect visibleRect = new Rect();
                int visibleLocs[] = new int[2];
                inputView.getLocationOnScreen(visibleLocs);
                visibleRect.left = visibleLocs[0];
                visibleRect.top = visibleLocs[1];
                visibleRect.right = visibleRect.left + inputView.getWidth();
                visibleRect.bottom = visibleRect.top + inputView.getHeight();
                if (!visibleRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    hideCommentInput(false);
                    return false;
                }
            }
            // Same rule for the comment panel: a down outside the showing panel hides it and the
            // event is dropped. A down inside it, or with the panel not showing, sets panelHidden
            // false so dispatch goes on. When commentPanel is null this check is skipped.
            if (commentPanel != null) {
                CommentPanel panel = commentPanel;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    View panelView = panel.commentLayout;
                    if (panelView != null && panel.panelShowing) {
                        Rect panelRect = new Rect();
                        int panelLocs[] = new int[2];
                        panelView.getLocationOnScreen(panelLocs);
                        panelRect.left = panelLocs[0];
                        panelRect.top = panelLocs[1];
                        panelRect.right = panelRect.left + panelView.getWidth();
                        panelRect.bottom = panelRect.top + panelView.getHeight();
                        if (!panelRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                            panel.hidePanel(true);
                        } else {
                            panelHidden = false;
                        }
                    } else {
                        panelHidden = false;
                    }
                } else {
                    panelHidden = false;
                }
                if (panelHidden) {
                    return false;
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Acts only while the flag is true: it clears the flag in memory and persists false with
     * apply, which writes asynchronously.
     */
    final void dismissScrollTips() {
        if (showScrollTips) {
            showScrollTips = false;
            if (BaseApplication.getInstance() != null) {
                SharedPreferences.Editor editor = BaseApplication.getInstance()
                        .getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
                editor.putBoolean("feed_detail_scroll_tips", false);
                editor.apply();
            }
        }
    }

    @Override
    public final void onFocusChanged(int position) {
        if (feedAdapter != null) {
            currentPosition = position;
            for (int i = 0; i < feedAdapter.feedHolders.size(); i++) {
                feedAdapter.feedHolders.get(i).updateSelection(position);
            }
        }
    }

    @Override
    public final void showFeed(Feed feed) {
        if (feed == null) {
            return;
        }
        if (!feed.getUid().equals(feedUid) || feedBound) {
            int index = -1;
            List<FeedBried> feeds = feedAdapter.getItems();
            for (int i = 0; i < feeds.size(); i++) {
                FeedBried item = feeds.get(i);
                if (item != null && TextUtils.equals(item.getUid(), feed.getUid())) {
                    index = i;
                    break;
                }
            }
            if (index < 0) return;
            feedAdapter.getItems().set(index, feed);
            feedAdapter.notifyItemChanged(index);
            return;
        }
        Logger.info("doFeedDetailResult");
        bindFeed(feed);
        requestSceneAction();
    }

    @Override
    public final void showFeedPage(NextPageBean<FeedBried> page) {
        if (showScrollTips && scrollTipsView != null && page.getItems().size() > 0) {
            FeedBried feedItem = (FeedBried) page.getItems().get(0);
            // show the scroll tips after a part of the first video has played
            long delay = feedItem.getVideo() != null ? (long) (feedItem.getVideo().getD() * 0.3F) + 2000L : 2000L;
            // The delay in ms comes from the page's first item: 2000 without a video, otherwise
            // getD() times 0.3 plus 2000, so a getD() of 10000 gives 3000 + 2000 = 5000. The
            // runnable checks the flag and finishing state again, since a touch or exit can come
            // first.
            scrollTipsView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (showScrollTips && !isFinishing()) {
                        scrollTipsView.setVisibility(View.VISIBLE);
                        dismissScrollTips();
                    }
                }
            }, delay);
        }
        int insertIndex = feedAdapter.getItemCount();
        feedAdapter.addAll(page.getItems());
        feedAdapter.notifyItemRangeInserted(insertIndex, page.getItems() != null ? page.getItems().size() : 0);
        String footer = null;
        if (!page.hasMore()) {
            footer = getString(R.string.common_no_more);
        }
        updateRefreshLayoutWithMessage(loadHelper, page, footer);
    }

    @Override
    public final void showEmpty() {
        if (loadHelper == null || feedAdapter == null) return;
        if (feedAdapter.getItemCount() <= 1) {
            String footer = getString(R.string.common_network_error);
            loadHelper.setFooterText(footer);
            loadHelper.setLoadMoreEnabled(false);
        }
    }

    @Override
    public final void showEmptyMessage(String uid) {
        int index = -1;
        List<FeedBried> feeds = feedAdapter.getItems();
        for (int i = 0; i < feeds.size(); i++) {
            FeedBried item = feeds.get(i);
            if (item != null && TextUtils.equals(item.getUid(), uid)) {
                index = i;
                break;
            }
        }
        if (index < 0) return;
        for (int i = 0; i < feedAdapter.feedHolders.size(); i++) {
            feedAdapter.feedHolders.get(i).onUnfocused(uid);
        }
        feedAdapter.getItems().remove(index);
        if (feedAdapter.getItemCount() <= 0) {
            feedAdapter.notifyDataSetChanged();
            setResult(RESULT_OK);
            finish();
            return;
        }
        // keep the snapped page in line with the removed item
        PagedSnapHelper helper = snapHelper;
        // Removal shifts positions, so the helper's focus is moved before the full refresh. The
        // pending target is cleared, and focus drops by one when it was after the removed index or
        // was the removed last item. Examples: with 5 items, focus 4, removing 4 gives focus 3;
        // focus 3, removing 1 gives 2; focus 2, removing 2 keeps 2, now on the next feed.
        // dataChanged marks the change for the helper.
        RecyclerView.Adapter adapter = helper.recyclerView.getAdapter();
        if (adapter != null) {
            helper.targetPosition = -1;
            if (helper.focusPosition == index && helper.focusPosition >= adapter.getItemCount()
                    || helper.focusPosition > index) {
                helper.focusPosition--;
            }
            helper.dataChanged = true;
        }
        feedAdapter.notifyDataSetChanged();
    }

    private void likeFeed(FeedBried entity) {
        // Sends a vote for the feed's uid; no card state changes here.
        feedPresenter.votePresenter.vote(entity.getUid());
    }

    /**
     * Resets the list to just this feed and marks it bound, so later showFeed calls update in
     * place instead of binding again.
     */
    private void bindFeed(FeedBried feedEntity) {
        feedBound = true;
        feedAdapter.clear();
        feedAdapter.add(feedEntity);
        feedAdapter.notifyDataSetChanged();
    }

    /**
     * Set when the activity is constructed, before onCreate hands it to loadHelper.
     */
    private LoadMoreListener refreshListener = FeedDetailActivity.this::requestSceneAction;

    @Override
    public final void showCommentPage(String targetUid, BasePageBean<Comment> page) {
        for (int i = 0; i < feedAdapter.feedHolders.size(); i++) {
            feedAdapter.feedHolders.get(i).onCommentsLoaded(targetUid, page);
        }
        CommentPanel panel = commentPanel;
        if (panel.feedBrief != null) {
            if (!panel.feedBrief.getUid().equals(targetUid)) {
                return;
            }
            panel.commentPage = page.getOffset();
            panel.commentCount = page.getCount();
            if (page.getPageIndex() == 1) {
                panel.commentAdapter.clear();
            }
            panel.commentAdapter.getItemCount();
            panel.commentAdapter.comments.addAll(page.getItems());
            int textRes;
            if (panel.commentAdapter.comments.size() == 0 && panel.feedBrief.getCommentPermission() != 0) {
                textRes = R.string.comments_empty;
            } else {
                textRes = R.string.comments_no_more;
            }
            String footerText = panel.activity.getString(textRes);
            BaseMVPActivity.updateRefreshLayoutWithMessage(panel.commentPager, page, footerText);
            if (!panel.commentPager.adapter.loading && panel.commentPager.loadMoreEnabled) {
                if (panel.commentAdapter.comments.size() == 0 && panel.feedBrief.getCommentPermission() != 0) {
                    panel.cardEventHandler.showIcon = false;
                } else {
                    panel.cardEventHandler.showIcon = true;
                }
            }
            panel.commentAdapter.notifyDataSetChanged();
            panel.updateCommentCount();
        }
    }

    @Override
    public final void showComment(String targetUid, Comment comment) {
        showSuccessToast(getString(R.string.comment_success));
        for (int i = 0; i < feedAdapter.feedHolders.size(); i++) {
            feedAdapter.feedHolders.get(i).onCommentAdded(targetUid);
        }
        CommentPanel panel = commentPanel;
        if (panel.feedBrief != null && panel.feedBrief.getUid().equals(targetUid)) {
            panel.commentAdapter.comments.add(0, comment);
            panel.commentAdapter.notifyItemInserted(0);
            panel.cardEventHandler.showIcon = true;
            panel.commentPager.setFooterText(panel.activity.getString(R.string.comments_no_more));
            panel.commentCount++;
            panel.updateCommentCount();
            panel.commentList.scrollToPosition(0);
        }
        hideCommentInput(true);
        commentSending = false;
    }

    @Override
    public final void showNotice(String targetUid, String commentUid) {
        dismissLoading();
        CommentPanel panel = commentPanel;
        boolean removed = false;
        if (panel.feedBrief != null && panel.feedBrief.getUid().equals(targetUid)) {
            List<Comment> comments = panel.commentAdapter.comments;
            int index = -1;
            if (comments != null && comments.size() > 0) {
                for (int i = 0; i < comments.size(); i++) {
                    Comment comment = comments.get(i);
                    if (comment != null && commentUid.equals(comment.getUid())) {
                        index = i;
                        break;
                    }
                }
            }
            if (index != -1) {
                panel.commentAdapter.comments.remove(index);
                panel.commentAdapter.notifyItemRemoved(index);
                panel.commentCount--;
                panel.updateCommentCount();
                removed = true;
            }
            if (panel.commentAdapter.comments.isEmpty()) {
                panel.cardEventHandler.showIcon = false;
                panel.commentPager.setFooterText(panel.activity.getString(R.string.comments_empty));
            } else {
                panel.cardEventHandler.showIcon = true;
                panel.commentPager.setFooterText(panel.activity.getString(R.string.comments_no_more));
            }
        }
        if (removed) {
            for (int i = 0; i < feedAdapter.feedHolders.size(); i++) {
                feedAdapter.feedHolders.get(i).onCommentRemoved(targetUid);
            }
        }
    }

    @Override
    public final void showLikeState(String targetUid, int type) {
        dismissLoading();
        for (int i = 0; i < feedAdapter.feedHolders.size(); i++) {
            feedAdapter.feedHolders.get(i).onVoted(targetUid, type);
        }
    }

    @Override
    public final void showBlackAddState(String entitytUid, int type) {
        showToast(getString(R.string.add_black_success));
        for (int i = 0; i < feedAdapter.feedHolders.size(); i++) {
            feedAdapter.feedHolders.get(i).onRelationshipChanged(entitytUid, type);
        }
    }

    @Override
    public final void showRetroactionState(String entitytUid, int type) {
        showSuccessToast(getString(R.string.remove_black_success));
        for (int i = 0; i < feedAdapter.feedHolders.size(); i++) {
            feedAdapter.feedHolders.get(i).onRelationshipChanged(entitytUid, type);
        }
    }

    @Override
    public final void updateVoteCount(String targetUid, int entityType, int voteCount) {
        showSuccessToast(getString(R.string.setting_success));
        for (int i = 0; i < feedAdapter.feedHolders.size(); i++) {
            feedAdapter.feedHolders.get(i).onPrivacyChanged(targetUid, entityType, voteCount);
        }
    }

    @Override
    public final void showAttentionState(String targetUid, int type) {
        dismissLoading();
        showInfoToast(getString(R.string.follow_success));
        for (int i = 0; i < feedAdapter.feedHolders.size(); i++) {
            feedAdapter.feedHolders.get(i).onRelationshipChanged(targetUid, type);
        }
    }

    @Override
    public final void showFollowState(String uid, int followState) {
        dismissLoading();
        feedAdapter.dispatchUpdate(uid, followState);
    }

    @Override
    public final void showCommentState(String uid, int commentState) {
        dismissLoading();
        for (int i = 0; i < feedAdapter.feedHolders.size(); i++) {
            feedAdapter.feedHolders.get(i).onRelationshipChanged(uid, commentState);
        }
    }

    @Override
    public final void showShareState(String uid, int shareState) {
        dismissLoading();
        feedAdapter.dispatchUpdate(uid, shareState);
    }

    @Override
    protected final int getBackIconRes() {
        return R.drawable.comm_back_icon_white;
    }

    @Override
    public final void onRequestStart(int presenterId, Disposable request) {
    }

    @Override
    public final void onRequestError(int presenterId, String errorText) {
        // Errors from commentPagePresenter end the comment panel's loading and show the error in
        // its footer. They never reach the base handler.
        if (commentPagePresenter.getPresenterId() == presenterId) {
            CommentPanel panel = commentPanel;
            if (panel.commentPager != null) {
                BaseMVPActivity.disableRefreshLayout(panel.commentPager);
                panel.commentPager.setFooterText(errorText);
                panel.commentAdapter.notifyDataSetChanged();
            }
            return;
        }
        // A failed comment post releases commentSending so the user can retry; the base handler
        // still reports the error.
        if (commentPresenter.getPresenterId() == presenterId) {
            commentSending = false;
        }
        super.onRequestError(presenterId, errorText);
    }

    @Override
    public final void hideLoading() {
        showInfoToast(getString(R.string.report_success));
    }

    /**
     * Scroll start and stop reach every holder as onStateChanged(true) and onStateChanged(false);
     * onStop also calls this method with !hidden.
     */
    public final void onPageScrollStart() {
        for (int i = 0; i < feedAdapter.feedHolders.size(); i++) {
            feedAdapter.feedHolders.get(i).onStateChanged(true);
        }
    }

    public final void onPageScrollStop() {
        for (int i = 0; i < feedAdapter.feedHolders.size(); i++) {
            feedAdapter.feedHolders.get(i).onStateChanged(false);
        }
    }

    /**
     * feedBound switches showFeed between the first bind and in-place updates; commentSending is
     * the single in-flight comment guard.
     */
    private boolean feedBound = false;
    private boolean commentSending = false;
    /**
     * The open share sheet or null; it is dismissed when replaced and on destroy.
     */
    ShareBuilder shareTask;
    public GestureHelper swipeTouchHelper;

    /**
     * paused follows the resumed state; hidden follows the started state and sets the values
     * passed to holders in onPause and onStop.
     */
    public boolean paused = false;
    private boolean hidden = false;

    /**
     * Receives both keyboard and input events for the one comment input. targetUid is the feed
     * being commented on, and replyUid is the comment replied to, or null for a top-level comment.
     */
    private final class CommitListener implements CommitInputView.OnCommitInputListener, KeyboardVisibilityListener.KeyboardListener {
        String targetUid;
        String replyUid;

        CommitListener(String targetUid, String replyUid) {
            setTarget(targetUid, replyUid);
        }

        public final void setTarget(String targetUid, String replyUid) {
            this.targetUid = targetUid;
            this.replyUid = replyUid;
        }

        @Override
        public final void onKeyboardShown(int keybordHeight) {
            // wait for the keyboard animation before placing the input above it
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    // The input becomes visible on the main thread; only MarginLayoutParams can
                    // take the keyboard height as bottom margin, and with other params it is shown
                    // without that offset.
                    commitInput.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = commitInput.getLayoutParams();
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) params).bottomMargin = keybordHeight;
                    }
                }
            }, 280L, TimeUnit.MILLISECONDS);
        }

        @Override
        public final void onInputKeyboardShown(int keybordHeight) {
        }

        @Override
        public final void onKeyboardHidden() {
            hideCommentInput(false);
        }

        @Override
        public final void onInputKeyboardHidden() {
        }

        /**
         * Clears the reply target so the next send becomes a top-level comment on targetUid.
         */
        public final void onCancelReply() {
            replyUid = null;
        }

        @Override
        public final void onSend(Editable s) {
            sendComment(targetUid, s, replyUid);
        }

        @Override
        public final void onTextChanged(Editable s) {
        }
    }
}
