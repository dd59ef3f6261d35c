/*
 * Collects the platforms, content and listener for one share, shows a bottom panel that slides in
 * and can be swiped away, and runs the chosen platform's share. The default click listener first
 * checks that the runtime exists and that the target app is installed. It then moves to a worker
 * thread to find the platform's share object and preload the image. Finally it returns to the main
 * thread to call onStart and share. ShareSdk.init must have run first, or clicks do nothing.
 */
package com.belrerex.wemeet.share.core;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.belrerex.wemeet.share.R;
import com.belrerex.wemeet.share.board.OnPlatformClickListener;
import com.belrerex.wemeet.share.board.ShareBoardView;
import com.belrerex.wemeet.share.board.ShareDialog;
import com.belrerex.wemeet.share.board.ShareDialogDismissAdapter;
import com.belrerex.wemeet.share.content.ShareContent;
import com.belrerex.wemeet.share.util.SwipeBackHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @desc 分享的构建类
 */
public final class ShareBuilder {
    public ShareContent content = null;             // 分享的内容
    /**
     * Last platform clicked in the panel; the default click listener writes it, not a setter.
     */
    SharePlatform platform = null;                  // 分享的平台
    public ShareListener listener = null;           // 分享的回调函数
    private List<SharePlatform> platforms = null;   // 分享的平台列表
    Activity activity;                              // 分享的Activity
    private OnPlatformClickListener sheetListener = null;

    private ShareDialog dialog;
    ShareBuilder(Activity activity){
        this.activity = activity;
    }

    /**
     * 设置分享的平台
     * @param platforms
     * @return
     */
    public final ShareBuilder setPlatforms(SharePlatform... platforms) {
        // Each call replaces the earlier list rather than adding to it; calling with no arguments
        // leaves an empty list.
        this.platforms = new ArrayList<>();
        this.platforms.addAll(Arrays.asList(platforms));
        return this;
    }
    /**
     * 设置分享的内容
     * @param content
     * @return
     */
    public final ShareBuilder setContent(ShareContent content) {
        this.content = content;
        return this;
    }
    /**
     * 设置分享的回调函数
     * @param listener
     * @return
     */
    public final ShareBuilder setListener(ShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Can be called repeatedly; clearing the field lets show start from a new dialog.
     */
    public final ShareBuilder dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        return this;
    }

    /**
     * 显示分享选择的界面
     * @return
     */
    public final ShareBuilder show() {
        // Closes any dialog still open, so repeated show calls do not stack panels.
        dismiss();
        dialog = new ShareDialog(activity, platforms);
        // Falls back to the default listener, which performs the share, when no custom click
        // listener is set.
        if (null == sheetListener) {
            dialog.setPlatformClickListener(defaultSheetListener);
        } else {
            dialog.setPlatformClickListener(sheetListener);
        }
        ShareDialog shown = dialog;
        // The panel is attached only when it has no parent, because adding a view that already has
        // one throws; if the decor view is not a ViewGroup, the dialog is created but never
        // attached.
        if (shown.container.getParent() == null) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView instanceof ViewGroup) {
                ((ViewGroup) decorView).addView(shown.container, shown.container.getLayoutParams());
                // 面板从底部滑入
                ShareBoardView boardView = shown.container;
                // Starts the panel content the dp350 dimension below its resting place; the
                // animator then moves it to 0 over 300 ms, slowing toward the end.
                boardView.shareContent.setTranslationY(boardView.getResources().getDimensionPixelOffset(R.dimen.dp350));
                ObjectAnimator animator = ObjectAnimator.ofFloat(boardView.shareContent, "translationY",
                        new float[]{boardView.getResources().getDimensionPixelOffset(R.dimen.dp350), 0.0F});
                animator.setDuration(300L);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.start();

                // 支持滑动关闭
                SwipeBackHelper helper = new SwipeBackHelper(shown.container);
                // Adds edge flag 4 to the flags the helper already has; the swipe listener is a
                // ShareDialogDismissAdapter built on this dialog.
                helper.edgeFlags |= 4;
                helper.swipeListener = new ShareDialogDismissAdapter(shown);
                helper.clearBackground = true;
                helper.scrollThreshold = 0.03F;
                // The helper's settings are copied into a new SwipeBackLayout. It is created from
                // the helper's activity if there is one, otherwise from its target view's context.
                // If neither is set, no layout is built and only the helper is stored on the
                // dialog.
                SwipeBackHelper.SwipeBackLayout layout = null;
                if (helper.activity != null) {
                    layout = new SwipeBackHelper.SwipeBackLayout(helper.activity);
                } else if (helper.targetView != null) {
                    layout = new SwipeBackHelper.SwipeBackLayout(helper.targetView.getContext());
                }
                if (layout != null) {
                    helper.swipeLayout = layout;
                    helper.swipeLayout.clearBackground = helper.clearBackground;
                    helper.swipeLayout.edgeFlags = helper.edgeFlags;
                    helper.swipeLayout.dragHelper.setEdgeTrackingEnabled(helper.edgeFlags);
                    helper.swipeLayout.startConfig = helper.startConfig;
                    helper.swipeLayout.endConfig = helper.endConfig;
                    // The threshold is clamped to the range 0 to 1: 1.5 becomes 1.0, -0.2 becomes
                    // 0.0, and the 0.03 set above is kept.
                    float threshold = helper.scrollThreshold;
                    if (threshold > 1.0F) {
                        threshold = 1.0F;
                    } else if (threshold < 0.0F) {
                        threshold = 0.0F;
                    }
                    helper.swipeLayout.scrollThreshold = threshold;
                    // A negative limit leaves the layout's own value; otherwise limits are capped
                    // at 90, so 120 becomes 90 and 45 stays 45.
                    if (helper.startLimit >= 0) {
                        helper.swipeLayout.startLimit = helper.startLimit > 90 ? 90 : helper.startLimit;
                    }
                    if (helper.endLimit >= 0) {
                        helper.swipeLayout.endLimit = helper.endLimit <= 90 ? helper.endLimit : 90;
                    }
                    helper.swipeLayout.listener = new SwipeBackHelper.LayoutListener(helper);
                    // Activity mode: the decor view's first child is moved inside the swipe
                    // layout, which then fills the decor view, so all of the window's content
                    // moves with the swipe.
                    if (helper.activity != null) {
                        SwipeBackHelper.SwipeBackLayout swipeLayout = helper.swipeLayout;
                        ViewGroup windowDecor = (ViewGroup) helper.activity.getWindow().getDecorView();
                        ViewGroup content = (ViewGroup) windowDecor.getChildAt(0);
                        // Color 0 is fully transparent, so the content no longer paints its own
                        // background while inside the swipe layout.
                        if (swipeLayout.clearBackground) {
                            content.setBackgroundColor(0);
                        }
                        windowDecor.removeView(content);
                        swipeLayout.addView(content);
                        windowDecor.addView(swipeLayout, new FrameLayout.LayoutParams(-1, -1));
                        swipeLayout.contentView = content;
                    } else if (helper.targetView != null) {
                        SwipeBackHelper.SwipeBackLayout swipeLayout = helper.swipeLayout;
                        View target = helper.targetView;
                        ViewParent parent = target.getParent();
                        if (parent instanceof ViewGroup) {
                            ViewGroup group = (ViewGroup) parent;
                            ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                            int index = group.indexOfChild(target);
                            group.removeView(target);
                            swipeLayout.addView(target, new FrameLayout.LayoutParams(-1, -1));
                            group.addView(swipeLayout, index, layoutParams);
                            swipeLayout.contentView = target;
                        }
                    }
                }
                // Stored on the dialog even when no layout could be built.
                shown.swipeHelper = helper;
            }
        }
        return this;
    }

    /**
     * Handles a panel click. A failed guard returns without calling the listener, except the
     * not-installed case, which reports onNotInstalled on the main thread. A platform with no
     * share object also ends without any callback.
     */
    private OnPlatformClickListener defaultSheetListener = new OnPlatformClickListener() {
        @Override
        public final void onPlatformClick(SharePlatform sharePlatform) {
            // The chosen platform is stored on the builder; the install check and the background
            // task use the value captured for this click.
            platform = sharePlatform;
            final SharePlatform clicked = sharePlatform;
            final ShareBuilder edit = ShareBuilder.this;
            // Without ShareSdk.init the runtime is null and the click is ignored.
            if (ShareRuntime.getInstance() != null) {
                if (edit.activity == null) {
                    return;
                }

                // SharePlatform.isInstalled returns true for every platform other than WEIBO, QQ,
                // QZONE, WECHAT and WECHAT_TIMELINE, so in-app actions always get past this check.
                if (!SharePlatform.isInstalled(edit.activity, clicked)) {
                    // 提示
                    ThreadHelper.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (edit.listener != null) {
                                edit.listener.onNotInstalled(clicked);
                            }
                        }
                    });
                    return;
                }
                final ShareRuntime runtime = ShareRuntime.getInstance();
                // The listener is captured now, so calling setListener after the click does not
                // change where this share reports; the content, in contrast, is read from the
                // builder later, when the main-thread step runs.
                final ShareListener listener = edit.listener;
                // A weak reference keeps the background task from holding the activity; the task
                // checks it again because the activity may finish while the thread is starting.
                final WeakReference<Activity> activityRef = new WeakReference<>(activity);
                if (activityRef.get() == null || activityRef.get().isFinishing()) {
                    return;
                }
                new ThreadHelper.BackgroundTask<Void>() {
                    @Override
                    protected final Void doInBackground() {
                        if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                            ShareManager manager = runtime.manager;
                            final WeakReference<Activity> shareActivityRef = new WeakReference<>(activityRef.get());
                            final ShareBuilder edit = ShareBuilder.this;
                            // holder.shares is the same map as manager.shares, so this check and
                            // the lookup below agree. It is false when the platform has no
                            // registered profile or its proxy class could not be created when the
                            // manager was built, and then the task ends with no callback.
                            ShareManager.ShareHolder holder = manager.holder;
                            boolean isInstall = false;
                            if (clicked != null) {
                                ShareProfile profile = ShareProfile.forPlatform(clicked);
                                isInstall = (profile != null && holder.shares.get(profile.proxyClass) != null);
                            }
                            if (isInstall) {
                                final ShareProfile profile = ShareProfile.forPlatform(clicked);
                                final PlatformShare share = manager.shares.get(profile.proxyClass);
                                // Share objects are kept one per proxy class and reused. So init
                                // points the shared instance (for example the one behind DELETE,
                                // REPORT and the other custom actions) at this activity and this
                                // platform's profile before every share.
                                share.init(shareActivityRef.get(), profile);
                                // Forwards each callback to the listener captured at click time,
                                // and skips it when that listener is null.
                                ShareListener platformListener = new ShareListener() {
                                    @Override
                                    public void onStart(SharePlatform platform) {
                                        if (null != listener) {
                                            listener.onStart(platform);
                                        }
                                    }

                                    @Override
                                    public void onError(final SharePlatform platform, final Throwable t) {
                                        if (null != listener) {
                                            listener.onError(platform, t);
                                        }
                                    }

                                    @Override
                                    public void onSuccess(final SharePlatform platform) {
                                        if (null != listener) {
                                            listener.onSuccess(platform);
                                        }
                                    }

                                    @Override
                                    public void onCancel(final SharePlatform platform) {
                                        if (null != listener) {
                                            listener.onCancel(platform);
                                        }
                                    }

                                    @Override
                                    public void onNotInstalled(final SharePlatform platform) {
                                        if (null != listener) {
                                            listener.onNotInstalled(platform);
                                        }
                                    }
                                };
                                final ShareListener wrapped = platformListener;
                                // The thumbnail (a download for a URL) is read here, off the main
                                // thread, before the platform packs it.
                                if (edit.content != null && edit.content.getImage() != null) {
                                    edit.content.getImage().getBytes();
                                }
                                // onStart is reported just before share is called, both on the
                                // main thread and after the image bytes have been read on the
                                // worker thread.
                                ThreadHelper.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        wrapped.onStart(clicked);
                                        share.share(edit.content, wrapped);
                                    }
                                });
                            }
                        }
                        return null;
                    }
                }.execute();
            }
        }
    };
}
