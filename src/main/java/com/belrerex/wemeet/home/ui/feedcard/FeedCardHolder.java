/*
 * Drives one full-screen feed card: it binds a feed's counters, owner controls, privacy state and
 * location into shared info views, and lets the subclass fill the media area through bindContent.
 * Taps on those views, plus double taps caught by a gesture detector on the card root, are sent to
 * the owning activity as FeedCardEvent objects. The activity's boolean answer decides whether the
 * like count and follow icon change right away. Later server results come back through the on*
 * callbacks, which first check that the id matches the bound feed. The adapter is expected to call
 * onAttached/onDetached and then updateSelection, since selection needs the attached flag.
 */
package com.belrerex.wemeet.home.ui.feedcard;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerex.wemeet.R;
import com.belrerex.wemeet.basecomm.adapter.BaseViewHolder;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.Comment;
import com.belrerex.wemeet.basecomm.entity.Feed;
import com.belrerex.wemeet.basecomm.entity.FeedBried;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.glide.ImageLoader;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.basecomm.utils.CountFormatter;
import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.home.ui.FeedDetailActivity;
import com.belrerex.wemeet.home.ui.event.FeedCardEvent;
import com.belrerex.wemeet.home.ui.widget.LikeShineButton;

/**
 * 动态卡片的基类
 * Control a single card
 */

public abstract class FeedCardHolder extends BaseViewHolder implements View.OnClickListener {
    protected FeedDetailActivity activity;
    /**
     * Adapter position from the last bind, compared with the selected position in updateSelection.
     */
    protected int position;
    protected FeedBried feed;
    /**
     * Feed bound before the current one, or null on first bind; bind compares its uid to skip
     * reloading views that stay the same for one feed.
     */
    protected FeedBried previousFeed;

    /**
     * True only while the card is attached and sits at the selected position; subclasses read it
     * in onSelectedChanged.
     */
    protected boolean selected = false;
    protected boolean attached = false;

    private View infoLayout;
    private TextView commentEditText;
    private ImageView commentIcon;
    private LikeShineButton likeButton;
    private View privacyView;

    private View locationLayout;
    private TextView locationText;
    private TextView commentText;
    private TextView likeText;
    private TextView nicknameText;
    private TextView contentText;
    private TextView playCountText;
    private ImageView attentionIcon;
    private ImageView avatarView;
    private ImageView menuIcon;
    private ImageView shareIcon;
    private View likeLayout;
    private ImageView heartView; // 放置爱心

    private GestureDetectorCompat gestureDetector;

    /**
     * Like count as shown on screen, kept apart from the feed so that local plus-one and minus-one
     * changes build on the shown value.
     */
    private int likeCount = 0;

    /**
     * True while the info layout is hidden by a single tap; package-private so the same package
     * can collapse or expand it.
     */
    boolean collapsed = false;

    public FeedCardHolder(FeedDetailActivity activity, View view) {
        super(view);
        this.activity = activity;

        infoLayout = view.findViewById(R.id.feed_detail_info);
        playCountText = view.findViewById(R.id.feed_detail_info_play_count);
        commentEditText = view.findViewById(R.id.feed_detail_info_comment_edit);
        commentIcon = view.findViewById(R.id.feed_detail_info_comment_image);
        avatarView = view.findViewById(R.id.feed_detail_info_avatar);

        likeLayout = view.findViewById(R.id.feed_detail_info_like);
        likeButton = view.findViewById(R.id.feed_detail_info_like_image);
        menuIcon = view.findViewById(R.id.feed_detail_info_menu);
        shareIcon = view.findViewById(R.id.feed_detail_info_share);
        attentionIcon = view.findViewById(R.id.feed_detail_info_attention);

        privacyView = view.findViewById(R.id.feed_detail_info_privacy);

        locationLayout = view.findViewById(R.id.feed_detail_info_location);
        locationText = view.findViewById(R.id.feed_detail_info_location_name);
        commentText = view.findViewById(R.id.feed_detail_info_comment_text);
        likeText = view.findViewById(R.id.feed_detail_info_like_text);
        contentText = view.findViewById(R.id.feed_detail_info_voice);
        nicknameText = view.findViewById(R.id.feed_detail_info_user);

        commentEditText.setOnClickListener(this);
        attentionIcon.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        menuIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        commentIcon.setOnClickListener(this);
        commentText.setOnClickListener(this);

        gestureDetector = new GestureDetectorCompat(view.getContext(), new GestureListener());
        // Returning true consumes every event on the card root, so the detector gets the full
        // down/up sequence it needs to detect single and double taps.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    private void showLikeCount(int count) {
        likeCount = count;
        likeText.setText(CountFormatter.formatCount(likeCount));
    }

    /**
     * Does nothing before the first bind, because there is no feed to read the count from.
     */
    private void showCommentCount() {
        if (feed == null) {
            return;
        }
        commentText.setText(CountFormatter.formatCount(feed.getCommentCount()));
    }

    public final void onDetached() {
        Logger.info("onDetached");
        attached = false;
    }

    /**
     * A card counts as selected only if it is attached and its position equals selectedPosition; a
     * detached card at that position stays unselected. Work is done only when the state flips: the
     * info panel expands, subclasses are told, and a card that just became selected with only a
     * brief feed (not a full Feed) asks the activity to load the detail by uid.
     */
    public final void updateSelection(int selectedPosition) {
        boolean selected = attached;
        if (position != selectedPosition) {
            selected = false;
        }
        if (this.selected != selected) {
            this.selected = selected;
            setCollapsed(false);
            onSelectedChanged();
            if (this.selected && !(feed instanceof Feed)) {
                activity.loadFeedDetail(feed.getUid());
            }
        }
    }

    /**
     * Marks the feed liked on screen if it isn't yet, adding one to the shown count, then pops a
     * 100dp heart near the touch point. The heart's centre is first held inside the right and
     * bottom edges, then moved so its top-left corner lands half a heart left and three quarters
     * of a heart above the touch, and clamped to zero. Example at density 3 (300px heart, offset
     * 150) on a 1080px-wide card, tap at (1000, 100): x becomes 930 then 780; y goes 100, -50,
     * -125 and is clamped to 0.
     */
    public final void showHeartAnimation(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();

        Logger.info("heart");
        if (likeButton != null && !likeButton.isChecked()) {
            Logger.info("heart, toLike");
            // Passes !collapsed as the second argument, so it is false while the info panel is
            // hidden.
            likeButton.setChecked(true, !collapsed);
            showLikeCount(likeCount + 1);
        }
        int heartWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, itemView.getContext().getResources().getDisplayMetrics());
        int heartHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, itemView.getContext().getResources().getDisplayMetrics());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(heartWidth, heartHeight);

        int offsetX = heartWidth >> 1;
        int offsetY = heartHeight >> 1;

        float tempX = x;
        float tempY = y;

        if (x + offsetX > itemView.getWidth()) {
            tempX = itemView.getWidth() - offsetX;
        }
        if (y + offsetY > itemView.getHeight()) {
            tempY = itemView.getHeight() - offsetY;
        }

        x = tempX;
        y = tempY;

        params.width = heartWidth;
        params.height = heartHeight;
        x -= heartWidth >> 1;
        y -= heartHeight >> 1;
        y -= heartHeight >> 2;

        y = y < 0 ? 0 : y;
        x = x < 0 ? 0 : x;

        params.leftMargin = (int) x;
        params.topMargin = (int) y;

        // The heart view is inflated and added to the card only once; later taps reuse it and just
        // move it with new layout params. This cast needs the card root to be a ViewGroup.
        if (heartView == null) {
            heartView = (ImageView) LayoutInflater.from(itemView.getContext()).inflate(R.layout.feed_detail_heart, null);
            ((ViewGroup) itemView).addView(heartView, params);
            itemView.requestLayout();
        } else {
            heartView.setLayoutParams(params);
        }

        // rand is 0, 1 or 2: it picks a tilt of -15, 0 or 15 degrees and the horizontal pivot of
        // the second scale, at relative x 1, 0.5 or 0.
        int rand = (int) (Math.random() * 3);

        AnimationSet animationSet = new AnimationSet(true);
        RotateAnimation rotateAnim = new RotateAnimation(0, -15 + rand * 15, 0.5f, 0.5f);
        rotateAnim.setDuration(0);
        // Over the first 200ms the heart grows from 0.8 to full size, anchored at its bottom-left
        // corner. The zero-length rotation applies the tilt at once.
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(0.8f, 1, 0.8f, 1, ScaleAnimation.RELATIVE_TO_SELF, 0, ScaleAnimation.RELATIVE_TO_SELF, 1);
        scaleAnimation1.setDuration(200);
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1, 2.2f, 1, 2.2f, ScaleAnimation.RELATIVE_TO_SELF, 1 - rand * 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 1);

        scaleAnimation2.setDuration(400);
        // The second scale (up to 2.2x) and the fade to transparent both run from 400ms to 800ms,
        // so the heart holds still between 200ms and 400ms.
        scaleAnimation2.setStartOffset(400);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(400);
        alphaAnimation.setStartOffset(400);


        animationSet.addAnimation(rotateAnim);
        animationSet.addAnimation(scaleAnimation1);
        animationSet.addAnimation(scaleAnimation2);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                com.orhanobut.logger.Logger.d("animation start");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                com.orhanobut.logger.Logger.d("animation over");
                // Hides the heart after the fade so the reused view does not stay on the card.
                heartView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        heartView.startAnimation(animationSet);

    }

    @Override
    public final void bind(Object object, int position) {
        FeedBried feed = (FeedBried) object;

        Logger.info("onBindView:" + position);

        this.position = position;
        previousFeed = this.feed;
        this.feed = feed;

        bindContent();
        Feed item;
        if (this.feed instanceof Feed) {
            item = (Feed) this.feed;
        } else {
            item = null;
        }
        if (this.feed.isUserFocused()) {
            attentionIcon.setVisibility(View.GONE);
        } else {
            attentionIcon.setVisibility(View.VISIBLE);
        }
        if (this.feed.isOwner()) {
            shareIcon.setVisibility(View.GONE);
            menuIcon.setVisibility(View.VISIBLE);
        } else {
            shareIcon.setVisibility(View.VISIBLE);
            menuIcon.setVisibility(View.GONE);
        }
        likeButton.setChecked(this.feed.isFocused());
        showLikeCount(this.feed.getVoteCount());
        showCommentCount();
        // Passes the feed's own uid so the id check inside onPrivacyChanged always passes here; it
        // also rebuilds the comment entry text and enabled state.
        onPrivacyChanged(this.feed.getUid(), this.feed.getPrivacy(), this.feed.getCommentPermission());
        if (item != null && item.getPoi() != null) {
            locationLayout.setVisibility(View.VISIBLE);
            locationText.setText(item.getPoi().getName());
        } else {
            locationLayout.setVisibility(View.GONE);
        }
        playCountText.setText(activity.getResources().getString(R.string.view_count, CountFormatter.formatCount(this.feed.getViewCount())));

        // Avatar, content, nickname and the owner-based share/menu choice reload only when the
        // feed id changes, for example not when the same feed is bound again after its detail
        // loads. Because of that, the share/menu choice made above from isOwner() stays in place
        // on such rebinds.
        if (previousFeed == null || feed == null || !previousFeed.getUid().equals(feed.getUid())) {
            // 以下内容在相同的动态时不会刷新

            if (this.feed.getUser() != null) {
                String avatarUrl = this.feed.getUser().getAvatar();
                Drawable defaultAvatar = ContextCompat.getDrawable(activity, R.drawable.default_avatar_icon);
                ImageLoader loader = ImageLoader.with(activity);
                loader.url = avatarUrl;
                loader.circleCrop = true;
                ImageLoader borderedLoader = loader.setPlaceholder(defaultAvatar)
                        .setBorder(1, R.color.colorWhite);
                borderedLoader.dontAnimate();
                borderedLoader.into(avatarView);
            }

            if (TextUtils.isEmpty(this.feed.getContent())) {
                contentText.setVisibility(View.GONE);
            } else {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(this.feed.getContent());
            }

            if (this.feed.getUser() != null) {
                nicknameText.setText("@" + this.feed.getUser().getNickname());
            }

            User currentUser = SessionManager.getCurrentUser();
            // Ownership here compares the signed-in user's uid with the feed author's uid. It is
            // false when either is null, which shows share instead of the menu.
            boolean isOwner = (this.feed.getUser() != null && currentUser != null && currentUser.getUid().equals(this.feed.getUser().getUid()));
            if (isOwner) {
                menuIcon.setVisibility(View.VISIBLE);
                shareIcon.setVisibility(View.GONE);
            } else {
                menuIcon.setVisibility(View.GONE);
                shareIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    protected abstract void bindContent();

    public final void onAttached() {
        Logger.info("onAttached");
        attached = true;
    }

    public void onShown() {

    }

    public void onResume() {
    }

    /**
     * Passes to the like button's setClickedCheck whether a session token exists; it is false when
     * getToken() returns null.
     */
    public void syncLoginState() {
        if (likeButton != null) {
            if (SessionManager.getToken() == null) {
                likeButton.setClickedCheck(false);
            } else {
                likeButton.setClickedCheck(true);
            }

        }
    }

    public void onHidden() {
    }

    public final FeedBried getFeed() {
        return feed;
    }

    /**
     * Like state and count are read again from the feed, which drops any local change made to
     * likeCount.
     */
    public final void refreshLikeState() {
        if (likeButton != null) {
            likeButton.setChecked(feed.isFocused());
            showLikeCount(feed.getVoteCount());
        }

    }

    public final void refreshAttention() {
        if (feed.isUserFocused()) {
            attentionIcon.setVisibility(View.GONE);
        } else {
            attentionIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the like area replays a click on the like button, so both paths go through the
        // like_image branch below.
        if (v.getId() == R.id.feed_detail_info_like) {
            likeButton.performClick();// 触发likeButton的点击事件
            return;
        } else if (v.getId() == R.id.feed_detail_info_attention) {
            // The follow icon hides only if the activity reports that it handled the event.
            if (activity.onFeedCardEvent(new FeedCardEvent(FeedCardEvent.EventType.ATTENTION_CLICK, feed))) {
                attentionIcon.setVisibility(View.GONE);
            }
            return;
        } else if (v.getId() == R.id.feed_detail_info_like_image) {
            if (activity.onFeedCardEvent(new FeedCardEvent(FeedCardEvent.EventType.LIKE_CLICK, feed))) {
                if (likeButton.isChecked()) {
                    showLikeCount(likeCount + 1);
                } else {
                    showLikeCount(likeCount - 1);
                }
            } else {
                if (likeButton != null) {
                    likeButton.setChecked(false);
                    likeButton.setCancel();
                }
            }
            return;
        } else if (v.getId() == R.id.feed_detail_info_menu) {
            activity.onFeedCardEvent(new FeedCardEvent(FeedCardEvent.EventType.RETROACTION_CLICK, feed));
            return;
        } else if (v.getId() == R.id.feed_detail_info_share) {
            activity.onFeedCardEvent(new FeedCardEvent(FeedCardEvent.EventType.SHARE_CLICK, feed));
            return;
        } else if (v.getId() == R.id.feed_detail_info_avatar) {
            activity.onFeedCardEvent(new FeedCardEvent(FeedCardEvent.EventType.AVATAR_CLICK, feed));
            return;
        } else if (v.getId() == R.id.feed_detail_info_comment_edit) {
            activity.onFeedCardEvent(new FeedCardEvent(FeedCardEvent.EventType.COMMENT_EDIT_CLICK, feed));
            return;
        } else if (v.getId() == R.id.feed_detail_info_comment_image || v.getId() == R.id.feed_detail_info_comment_text) {
            activity.onFeedCardEvent(new FeedCardEvent(FeedCardEvent.EventType.COMMENT_CLICK, feed));
            return;
        }
    }

    /**
     * toLike is read before the activity handles the event, so it records whether the feed was
     * unliked at the moment of the double tap. The holder itself goes with the event.
     */
    public final void postDoubleClick(final MotionEvent ev) {
        boolean toLike = likeButton != null && !likeButton.isChecked();
        activity.onFeedCardEvent(new FeedCardEvent(FeedCardEvent.EventType.DOUBLE_CLICK, ev, toLike, FeedCardHolder.this, feed));
    }

    /**
     * These comment callbacks ignore ids of other feeds and do nothing before the first bind. The
     * count changes by exactly one and is stored on the feed, so later binds show it.
     */
    public final void onCommentAdded(String feedId) {
        if (feed == null || !feed.getUid().equals(feedId)) {
            return;
        }
        feed.setCommentCount(feed.getCommentCount() + 1);
        showCommentCount();
    }

    /**
     * Sets vote to 1 and takes the server count as is, replacing any local count. The button is
     * checked only if it isn't already, so an earlier check from a double tap is not repeated.
     */
    public final void onVoted(String feedId, int voteCount) {
        if (feed.getUid().equals(feedId)) {
            feed.setVote(1);
            feed.setVoteCount(voteCount);
            if (likeButton != null && !likeButton.isChecked()) {
                likeButton.setChecked(true, !collapsed);
            }
            showLikeCount(voteCount);
        }
    }

    public final void onCommentRemoved(String feedId) {
        if (feed == null || !feed.getUid().equals(feedId)) {
            return;
        }
        feed.setCommentCount(feed.getCommentCount() - 1);
        showCommentCount();
    }

    public final void onUnvoted(String feedId, int voteCount) {
        if (feed.getUid().equals(feedId)) {
            feed.setVote(0);
            feed.setVoteCount(voteCount);
            if (likeButton != null && likeButton.isChecked()) {
                likeButton.setChecked(false);
            }
            showLikeCount(voteCount);
        }
    }

    public void onStateChanged(boolean scrolling) {
    }

    protected void onSelectedChanged() {

    }

    /**
     * Clears selection for the matching feed without touching attached, position or the collapsed
     * state, then tells subclasses.
     */
    public final void onUnfocused(String feedId) {
        if (feed == null || !feed.getUid().equals(feedId)) {
            return;
        }
        selected = false;
        onSelectedChanged();
    }

    public void onVisibilityChanged(boolean visible) {

    }

    /**
     * Privacy 1 hides the privacy marker and allows commenting unless commentPermission is 0. Any
     * other privacy value shows the marker and disables comment entry with the private text,
     * whatever the permission.
     */
    public final void onPrivacyChanged(String feedId, int privacy, int commentPermission) {
        if (feed == null || !feed.getUid().equals(feedId)) {
            return;
        }
        feed.setPrivacy(privacy);
        feed.setCommentPermission(commentPermission);
        if (feed.getPrivacy() == 1) {
            privacyView.setVisibility(View.GONE);
        } else {
            privacyView.setVisibility(View.VISIBLE);
        }
        if (feed.getPrivacy() == 1) {
            if (commentPermission == 0) {
                commentEditText.setEnabled(false);
                commentEditText.setText(itemView.getContext().getString(R.string.comment_forbidden));

            } else {
                commentEditText.setEnabled(true);
                commentEditText.setText(itemView.getContext().getString(R.string.comment_tips));
            }
        } else {
            commentEditText.setEnabled(false);
            commentEditText.setText(itemView.getContext().getString(R.string.comment_private));
        }
    }

    /**
     * Matches on the author's user id, not the feed id, and returns when the feed has no user. The
     * new relationship is stored before isUserFocused is read.
     */
    public final void onRelationshipChanged(String userId, int relationship) {
        if (feed.getUser() == null || !feed.getUser().getUid().equals(userId)) {
            return;
        }
        feed.setRelationship(relationship);
        if (feed.isUserFocused()) {
            attentionIcon.setVisibility(View.GONE);
        } else {
            attentionIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the total from a loaded comment page as the true count and skips the redraw when it
     * already matches.
     */
    public final void onCommentsLoaded(String feedId, BasePageBean<Comment> commentList) {
        if (feed == null || !feed.getUid().equals(feedId)) {
            return;
        }
        if (feed.getCommentCount() == commentList.getCount()) {
            return;
        }
        feed.setCommentCount(commentList.getCount());
        showCommentCount();
    }

    /**
     * Repeated calls with the same value are ignored. Collapsing removes the whole info layout
     * with GONE, not just hiding it.
     */
    final void setCollapsed(boolean collapsed) {
        if (this.collapsed == collapsed) {
            return;
        }
        this.collapsed = collapsed;

        infoLayout.setVisibility(this.collapsed ? View.GONE : View.VISIBLE);
    }

    /**
     * A single tap toggles the info panel only after the detector rules out a double tap. A double
     * tap sends the like event instead and does not toggle it.
     */
    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent ev) {
            Logger.info("onDoubleTap");
            postDoubleClick(ev);
            return super.onDoubleTap(ev);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Logger.info("onSingleTapConfirmed");
            setCollapsed(!collapsed);
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }
    }
}
