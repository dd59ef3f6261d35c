/*
 * Drives the comment panel of the feed detail screen. init wires the views, adapter, swipe menus
 * and paging once, and must run before show or hidePanel can do anything. After that, show and
 * hidePanel slide the layout in and out. panelShowing and panelAnimating gate those two calls so
 * only one transition runs at a time, and activity swiping is disabled while the panel is open.
 * Comment pages go through activity.requestFollow with feedBrief's uid and commentPage, both when
 * the show animation ends and when the list asks for more. Row taps, long presses and the three
 * swipe-menu items lead to reply, copy, and delete-or-report actions on the activity.
 */
package com.belrerex.wemeet.home.ui.feedcard;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.LinearLayoutManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.support.loadmore.LoadMoreController;
import com.support.loadmore.LoadMoreListener;
import com.support.swiprecyclerview.SwipeMenu;
import com.support.swiprecyclerview.SwipeMenuBridge;
import com.support.swiprecyclerview.SwipeMenuCreator;
import com.support.swiprecyclerview.SwipeMenuItem;
import com.support.swiprecyclerview.SwipeMenuItemClickListener;
import com.support.swiprecyclerview.SwipeMenuRecyclerView;
import com.belrerex.wemeet.R;
import com.belrerex.wemeet.basecomm.adapter.OnItemClickListener;
import com.belrerex.wemeet.basecomm.adapter.OnItemLongClickListener;
import com.belrerex.wemeet.basecomm.entity.Comment;
import com.belrerex.wemeet.basecomm.entity.FeedBried;
import com.belrerex.wemeet.basecomm.entity.UserBrief;
import com.belrerex.wemeet.basecomm.utils.CountFormatter;
import com.belrerex.wemeet.comm.ToastUtils;
import com.belrerex.wemeet.basecomm.utils.GestureHelper;
import com.belrerex.wemeet.home.presenter.AttentionPresenter;
import com.belrerex.wemeet.home.presenter.AttentionPresenter$1;
import com.belrerex.wemeet.home.ui.FeedDetailActivity;
import com.belrerex.wemeet.home.ui.adapter.CommentAdapter;
import com.belrerex.wemeet.home.ui.feedview.LoadMoreFooter;

/**
 * 评论视图，分页显示
 */
public final class CommentPanel implements View.OnClickListener {
    /**
     * Host screen: it supplies the views and resources, plus the swipe helper, comment input,
     * paging request, report, toast and presenter used below.
     */
    public FeedDetailActivity activity;

    public View commentLayout;
    public SwipeMenuRecyclerView commentList;
    public CommentAdapter commentAdapter;
    public TextView commentCountView;
    public TextView commentInputView;
    public ImageView closeView;
    /**
     * Page index passed to activity.requestFollow. show resets it to 0 for each feed it opens.
     */
    public int commentPage = 0;
    /**
     * Count shown in commentCountView. It is seeded from the feed in show and turned into text by
     * updateCommentCount.
     */
    public int commentCount = 0;
    /**
     * True from show until hidePanel starts hiding. A second show while this is true is ignored,
     * and hidePanel acts only while it is true.
     */
    public boolean panelShowing = false;
    /**
     * True while either animation runs. Only the animator listeners change it, not show or
     * hidePanel themselves.
     */
    public boolean panelAnimating = false;

    /**
     * Feed whose comments are listed. It is null until the first show, and hidePanel returns false
     * while it is null.
     */
    public FeedBried feedBrief;
    /**
     * Load-more footer that the pager receives through CommentPanel$1.
     */
    public LoadMoreFooter cardEventHandler;
    private String replyToUid;
    /**
     * Wraps commentList; its adapter takes the footer provider, and its listener fires when more
     * rows are needed.
     */
    public LoadMoreController commentPager;

    /**
     * Only stores the activity. All view lookups wait for init.
     */
    public CommentPanel(FeedDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Finds the panel's views in the activity layout and wires the list, its swipe menu, the
     * load-more footer and the swipe-down dismiss.
     */
    public void init() {
        commentLayout = activity.findViewById(R.id.feed_detail_comment_panel);
        commentList = activity.findViewById(R.id.feed_detail_comment_list);
        commentCountView = activity.findViewById(R.id.feed_detail_comment_count);
        commentInputView = activity.findViewById(R.id.feed_detail_comment_input);
        closeView = activity.findViewById(R.id.feed_detail_comment_close);
        closeView.setOnClickListener(this);
        commentInputView.setOnClickListener(this);

        commentList.setLayoutManager(new LinearLayoutManager(activity));
        commentList.setSwipeMenuCreator(menuCreator);
        commentList.setSwipeMenuItemClickListener(menuItemClickListener);
        commentAdapter = new CommentAdapter(activity);
        commentAdapter.itemClickListener = replyListener;
        commentAdapter.itemLongClickListener = copyListener;
        commentList.setAdapter(commentAdapter);

        // The footer must exist before the provider is installed, because CommentPanel$1 returns
        // this field whenever a footer is needed.
        cardEventHandler = new LoadMoreFooter(activity);
        commentPager = new LoadMoreController(commentList);
        commentPager.adapter.footerProvider = new CommentPanel$1(this);
        commentPager.loadMoreListener = loadMoreListener;

        // The dismiss path calls hidePanel(false) through CommentPanel$2, so a swipe-down closes
        // the panel with no animation.
        GestureHelper.with(commentLayout).setListener(new CommentPanel$2(this)).attach();
    }

    /**
     * Opens the panel for a feed from its first comment page; the page is requested when the show
     * animation ends (CommentPanel$3).
     */
    public void show(FeedBried feed) {
        // A call before init, while the panel is already open, or in mid-animation does nothing,
        // so transitions never overlap.
        if (feed == null || commentLayout == null || panelShowing || panelAnimating) {
            return;
        }
        feedBrief = feed;
        // Paging restarts at page 0, and the previous feed's rows are cleared before the panel
        // appears so they are not shown for the new feed.
        commentPage = 0;
        commentCount = feed.getCommentCount();
        commentAdapter.clear();
        commentAdapter.notifyDataSetChanged();
        updateCommentCount();
        // Set before the animation starts, so a repeated show is rejected immediately.
        panelShowing = true;

        // Swiping on the activity stays off while the panel is showing.
        if (activity.swipeTouchHelper != null) {
            activity.swipeTouchHelper.setSwipeEnabled(false);
        }

        // The panel fades from alpha 0 to 1 while sliding up from dp100 pixels below its resting
        // place to 0, over 200 ms. commentLayout becomes visible in
        // CommentPanel$3.onAnimationStart.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(commentLayout, "alpha", 0f, 1f);
        ObjectAnimator translate = ObjectAnimator.ofFloat(commentLayout, "translationY",
                activity.getResources().getDimensionPixelSize(R.dimen.dp100), 0f);
        AnimatorSet animator = new AnimatorSet();
        animator.playTogether(alpha, translate);
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new CommentPanel$3(this));
        animator.start();
    }

    /**
     * Formats commentCount with CountFormatter and fills the feed_comment_count string. Call it
     * again after changing commentCount.
     */
    public void updateCommentCount() {
        commentCountView.setText(activity.getResources().getString(R.string.feed_comment_count, CountFormatter.formatCount(commentCount)));
    }

    /**
     * Returns true only when it actually starts hiding an open panel. It returns false if no feed
     * was ever shown, the panel is not open, or an animation is still running. With animate false,
     * the layout is set GONE immediately.
     */
    public boolean hidePanel(boolean animate) {
        if (feedBrief == null || commentLayout == null) {
            return false;
        }

        if (panelShowing) {
            if (panelAnimating) {
                return false;
            }

            // Cleared first, so a second hidePanel returns false even before the hide animation
            // begins.
            panelShowing = false;

            if (activity.swipeTouchHelper != null) {
                activity.swipeTouchHelper.setSwipeEnabled(true);
            }

            // Closes any row's swipe menu that was left open before the panel goes away.
            commentList.closeMenu();

            if (animate) {
                // This reverses show: a fade to alpha 0 and a slide down by dp100 over 200 ms.
                ObjectAnimator alpha = ObjectAnimator.ofFloat(commentLayout, "alpha", 1f, 0f);
                ObjectAnimator translate = ObjectAnimator.ofFloat(commentLayout, "translationY",
                        0f, activity.getResources().getDimensionPixelSize(R.dimen.dp100));
                AnimatorSet animator = new AnimatorSet();
                animator.playTogether(alpha, translate);
                animator.setDuration(200);
                animator.setInterpolator(new DecelerateInterpolator());

                animator.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        panelAnimating = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        panelAnimating = false;
                        commentLayout.setVisibility(View.GONE);
                    }

                    // Cancel is handled like end, so an interrupted hide still leaves the layout
                    // GONE and does not leave panelAnimating stuck at true.
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        panelAnimating = false;
                        commentLayout.setVisibility(View.GONE);
                    }
                });

                animator.start();
            } else {
                commentLayout.setVisibility(View.GONE);
            }
            return true;
        }

        return false;
    }

    /**
     * The close button hides with animation. Tapping the input opens the comment editor with no
     * reply target and the comment_tips hint.
     */
    @Override
    public void onClick(View v) {
        if (v == closeView) {
            hidePanel(true);
        } else if (v == commentInputView) {
            activity.openCommentInput(feedBrief.getUid(), null, activity.getString(R.string.comment_tips));
        }
    }

    /**
     * commentPager calls this when the list needs more rows. It makes the same requestFollow call
     * as the end of the show animation, using the current feed uid and commentPage.
     */
    public LoadMoreListener loadMoreListener = new LoadMoreListener() {
        @Override
        public void onLoadMore() {
            activity.requestFollow(feedBrief.getUid(), commentPage);
        }
    };

    /**
     * Tapping a row opens the input as a reply to that comment. Taps are ignored when no feed is
     * set or the feed's privacy value is 2. A comment without a user opens the input with no reply
     * target and no hint.
     */
    public OnItemClickListener<Comment> replyListener = new OnItemClickListener<Comment>() {
        @Override
        public void onItemClick(Comment data, int position) {
            if (data == null || feedBrief == null || feedBrief.getPrivacy() == 2) {
                return;
            }

            UserBrief user = data.getUser();
            String tips = null;
            replyToUid = null;
            if (user != null) {
                // replyToUid is kept on the panel and is set only when the comment has a user.
                replyToUid = data.getUid();
                tips = CommentAdapter.getReplyHint(user);
            }

            activity.openCommentInput(feedBrief.getUid(), replyToUid, tips);
        }
    };

    /**
     * A long press copies the formatted comment text to the clipboard through the application
     * context, then shows copy_success.
     */
    public OnItemLongClickListener<Comment> copyListener = new OnItemLongClickListener<Comment>() {
        @Override
        public void onItemLongClick(Comment data) {
            ToastUtils.copyToClipboard(CommentAdapter.formatContent(data), activity.getApplicationContext());
            activity.showToast(activity.getString(R.string.copy_success));
        }
    };

    /**
     * Builds the same three right-side items for every row, in the order reply, copy, then delete
     * or report. menuItemClickListener depends on this order through menuPosition 0, 1 and 2, so
     * reordering here breaks the click mapping.
     */
    public SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // One width, dp80 in pixels, shared by all three items; each also fills the row
            // height.
            int width = activity.getResources().getDimensionPixelSize(R.dimen.dp80);

            SwipeMenuItem replyItem = new SwipeMenuItem(activity.getApplicationContext())
                    .setBackgroundColor(activity.getResources().getColor(R.color.commentMenu1))
                    .setImage(R.drawable.xq_cehua_pinglun)
                    .setText(R.string.reply)
                    .setTextColor(activity.getResources().getColor(R.color.transparent_60_white));
            replyItem.textSize = 12;
            replyItem.width = width;
            replyItem.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rightMenu.addItem(replyItem);

            SwipeMenuItem copyItem = new SwipeMenuItem(activity.getApplicationContext())
                    .setBackgroundColor(activity.getResources().getColor(R.color.commentMenu2))
                    .setImage(R.drawable.xq_cehua_fuzhi)
                    .setText(R.string.copy)
                    .setTextColor(activity.getResources().getColor(R.color.transparent_60_white));
            copyItem.textSize = 12;
            copyItem.width = width;
            copyItem.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rightMenu.addItem(copyItem);

            // viewType 1 marks the user's own comment: offer delete instead of report
            SwipeMenuItem deleteItem;
            if (viewType == 1) {
                deleteItem = new SwipeMenuItem(activity.getApplicationContext())
                        .setBackgroundColor(activity.getResources().getColor(R.color.commentMenu3))
                        .setImage(R.drawable.xq_cehua_delete)
                        .setText(R.string.delete);
            } else {
                deleteItem = new SwipeMenuItem(activity.getApplicationContext())
                        .setBackgroundColor(activity.getResources().getColor(R.color.commentMenu3))
                        .setImage(R.drawable.xq_cehua_jubao)
                        .setText(R.string.report);
            }
            // Text color, size and dimensions are applied after the branch, so both variants of
            // the third item match the first two.
            deleteItem = deleteItem.setTextColor(activity.getResources().getColor(R.color.transparent_60_white));
            deleteItem.textSize = 12;
            deleteItem.width = width;
            deleteItem.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rightMenu.addItem(deleteItem);
        }
    };

    /**
     * Handles swipe-menu clicks using the item order from menuCreator.
     */
    public SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition, int menuPosition, int direction) {
            Comment data;
            // If adapterPosition is at or beyond comments.size(), data stays null and the method
            // returns before closeMenu runs.
            if (adapterPosition >= commentAdapter.comments.size()) {
                data = null;
            } else {
                data = commentAdapter.comments.get(adapterPosition);
            }
            if (data == null) {
                return;
            }
            // Item 0 repeats replyListener's logic, including the privacy 2 check and the reset of
            // replyToUid before it is set.
            if (menuPosition == 0) {
                if (data != null && feedBrief != null) {
                    if (feedBrief.getPrivacy() == 2) {
                        return;
                    }
                    UserBrief user = data.getUser();
                    String tips = null;
                    replyToUid = null;
                    if (user != null) {
                        replyToUid = data.getUid();
                        tips = CommentAdapter.getReplyHint(user);
                    }

                    activity.openCommentInput(feedBrief.getUid(), replyToUid, tips);
                }
            } else if (menuPosition == 1) {
                // Item 1 is the same copy-and-toast as the long-press listener.
                ToastUtils.copyToClipboard(CommentAdapter.formatContent(data), activity.getApplicationContext());
                activity.showToast(activity.getString(R.string.copy_success));
            } else if (menuPosition == 2) {
                // Comments that CommentAdapter.isSelf accepts are deleted through the activity's
                // presenter. AttentionPresenter$1 is given both the feed uid and the comment uid.
                // Any other comment is reported through the activity.
                if (CommentAdapter.isSelf(data.getUser())) {
                    String feedUid = feedBrief.getUid();
                    String commentUid = data.getUid();
                    AttentionPresenter presenter = activity.feedDetailPresenter;
                    presenter.addSubscription(presenter.service.deleteComment(commentUid,
                            new AttentionPresenter$1(presenter, presenter, feedUid, commentUid)));
                } else {
                    activity.reportComment(data.getUid());
                }
            }

            // Every click that found a comment ends by closing the row's menu.
            commentList.closeMenu();
        }
    };
}
