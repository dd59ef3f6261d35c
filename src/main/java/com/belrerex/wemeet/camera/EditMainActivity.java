/*
 * Hosts a full-screen video editor with three tabbed panels (music, cover, advanced), each backed
 * by a lazily created fragment that tab selection shows and hides in one container. Fragments ask
 * for the shared text input by posting a PendingInput on RxBus; the activity shows or hides the
 * input view and routes typed text to the listener that came with the request. The next button
 * builds a cover bitmap, blends it through ZMEditCoverHelper, saves it on an IO thread, then
 * starts the encode service and the publish screen. A successful result from the publish screen
 * finishes this activity. The volatile busy flag stops a second export from starting while one is
 * running.
 */
package com.belrerex.wemeet.camera;

import com.belrerex.wemeet.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerex.wemeet.basecomm.mvp.BaseMVPActivity;
import com.belrerex.wemeet.basecomm.mvp.BaseMVPFragment;
import com.belrerex.wemeet.basecomm.ui.widget.CommitInputView;
import com.belrerex.wemeet.basecomm.ui.widget.ConfirmDialog;
import com.belrerex.wemeet.basecomm.ui.widget.LoadingDialog;
import com.belrerex.wemeet.basecomm.utils.FileUtils;
import com.belrerex.wemeet.basecomm.utils.KeyboardVisibilityListener;
import com.belrerex.wemeet.basecomm.utils.SystemUiUtils;
import com.belrerex.wemeet.basecomm.utils.VideoParamsHelper;
import com.belrerex.wemeet.camera.frame.ThumbnailCache;
import com.belrerex.wemeet.camera.model.BitmapFrame;
import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.comm.bus.RxBus;
import com.belrerex.wemeet.comm.image.ImageCompressor;
import com.jaltabex.zmvideoedit.ZMVideoEdit;
import com.jaltabex.zmvideoedit.edit.ZMEditCoverHelper;
import com.jaltabex.zmvideoedit.inter.CoverCallback;
import com.jaltabex.zmvideoedit.util.MediaEditClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class EditMainActivity extends BaseMVPActivity implements TabLayout.OnTabSelectedListener,
        View.OnClickListener, KeyboardVisibilityListener.KeyboardListener {

    private TabLayout tabLayout;
    private CommitInputView inputView;
    private View rootView;
    private View containerView;
    private InputListener inputListener;
    private TabLayout.Tab unselectedTab;
    /**
     * Titles and icons are parallel arrays read by the same index when tabs are built. The tab
     * callbacks match these exact title strings, so a title changed here must be changed there
     * too.
     */
    private String[] tabTitles = {"配乐", "封面", "高级"};
    private int[] tabIcons = {
            R.drawable.edit_tab_music_icon,
            R.drawable.edit_tab_cover_icon,
            R.drawable.edit_tab_advanced_icon};
    private ImageView closeButton;
    private TextView nextButton;
    private FragmentManager fragmentManager;
    private EditAudioFragment audioFragment;
    private EditFrameFragment frameFragment;
    private EditAdvancedFragment advancedFragment;
    private BaseMVPFragment currentFragment;
    View toolbarView;
    View bottomBar;

    /**
     * Captured after the first layout pass by the runnable posted in onCreate; until then it stays
     * 0.
     */
    private int toolbarHeight;

    private float toolbarOriginY;

    /**
     * Worked example: with toolbarOriginY 40 and toolbarHeight 100, progress 0.5 gives 40 - 140 *
     * 0.5 = -30. Progress 1 gives -100, which puts the toolbar's bottom edge at y 0.
     */
    public final void moveToolbar(final float progress) {
        // 根据进度调整Toolbar的位置
        // 当progress为0时，Toolbar的位置在原始位置
        // 当progress为1时，Toolbar的位置已经移出屏幕了

        final float originY = toolbarOriginY;

        toolbarView.setY(
                originY - (originY + toolbarHeight) * progress
        );
    }

    public final void setTabAlpha(float alpha) {
        tabLayout.setAlpha(alpha);
    }

    /**
     * The visibility is only written when it actually changes, so repeated calls with the same
     * value do nothing. Hidden tabs use GONE, which frees their layout space.
     */
    public final void setTabsVisible(final boolean visible) {
        if (visible) {
            if (tabLayout.getVisibility() != View.VISIBLE) {
                tabLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (tabLayout.getVisibility() == View.VISIBLE) {
                tabLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The map step runs on the IO scheduler and writes the bitmap to a new media file path. Both
     * consumers run on the main thread because they dismiss the dialog and start components.
     */
    private void encodeCover(final Bitmap coverBitmap) {
        Observable.just(coverBitmap).map(new Function<Bitmap, File>() {
            @Override
            public File apply(@NonNull Bitmap bitmap) throws Exception {
                return ImageCompressor.saveBitmap(
                        ImageCompressor.getMediaFile(getApplicationContext()).getAbsolutePath(),
                        bitmap,
                        true
                );
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
            @Override
            public void accept(File file) throws Exception {
                // The video path is newly created here and is not the source clip. The cover is
                // cached under it so thumbnail lookups for the encoded output find this image.
                String translatedCoverPath = file.getAbsolutePath();
                dismissLoading();
                String translatedVideoPath = FileUtils.createMediaFile().getPath();
                ThumbnailCache.put(translatedVideoPath, translatedCoverPath);
                Intent intent = new Intent("com.belrerex.wemeet.publish.service.PublishService");
                intent.putExtra("publish_service_type", "video_encode");
                intent.putExtra("video_path", translatedVideoPath);
                // Setting the package keeps the implicit service intent inside this app, which
                // Android requires for starting services by action.
                intent.setPackage(getPackageName());
                startService(intent);
                Intent publishIntent = new Intent("com.belrerex.wemeet.publish.Main");
                publishIntent.putExtra("publish_type", 2);
                publishIntent.putExtra("video_url", translatedVideoPath);
                publishIntent.putExtra("cover_path", translatedCoverPath);
                // Request code 101 is matched in onActivityResult to close the editor once
                // publishing reports success.
                startActivityForResult(publishIntent, 101);
                // Cleared only after the publish screen is launched, so the next button stays
                // blocked for the whole export.
                busy = false;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // If saving the cover fails, the same encode and publish flow still runs, but with
                // a null cover path in the cache and the intent.
                String translatedCoverPath = null;
                dismissLoading();
                String translatedVideoPath = FileUtils.createMediaFile().getPath();
                ThumbnailCache.put(translatedVideoPath, translatedCoverPath);
                Intent intent = new Intent("com.belrerex.wemeet.publish.service.PublishService");
                intent.putExtra("publish_service_type", "video_encode");
                intent.putExtra("video_path", translatedVideoPath);
                intent.setPackage(getPackageName());
                startService(intent);
                Intent publishIntent = new Intent("com.belrerex.wemeet.publish.Main");
                publishIntent.putExtra("publish_type", 2);
                publishIntent.putExtra("video_url", translatedVideoPath);
                publishIntent.putExtra("cover_path", translatedCoverPath);
                startActivityForResult(publishIntent, 101);
                busy = false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                // Any other result, such as the user backing out of the publish screen, leaves the
                // editor open for more edits.
                finishSuper();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so a gesture that starts inside the input and moves out
        // does not close it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (inputView != null && inputView.getVisibility() == View.VISIBLE) {
                Rect touchRect = new Rect();
                int[] editLocation = new int[2];
                View editView = inputView;
                editView.getLocationOnScreen(editLocation);
                touchRect.left = editLocation[0];
                touchRect.top = editLocation[1];
                touchRect.right = touchRect.left + editView.getWidth();
                touchRect.bottom = touchRect.top + editView.getHeight();
                // The bounds come from screen coordinates and are compared with raw event
                // coordinates, so the check holds no matter where inputView sits in the hierarchy.
                if (!touchRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    // 输入框正在显示，用户点击的地方不是输入框区域，需要收起输入框
                    hideInput(null);
                    // Returning false without calling super keeps this tap from reaching any child
                    // view. The first tap outside only closes the input.
                    return false;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        final ConfirmDialog dialog = new ConfirmDialog(this,
                getString(R.string.edit_drop_title),
                getString(R.string.cancel),
                getString(R.string.confirm));
        dialog.listener = new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onChoice(boolean choiceLeft, boolean choiceRight) {
                dialog.dismiss();
                if (choiceRight) {
                    // A source value of 0 makes discarding go back to the camera screen and fully
                    // release the editor. Any other source resets the editor and only finishes
                    // this screen.
                    if (VideoParamsHelper.getVideoFrom
                            () == 0) {
                        ZMVideoEdit.release();
                        startActivityByAction("com.belrerex.wemeet.publish.CAMERA");
                        finishSuper();
                    } else {
                        ZMVideoEdit.reset();
                        finish();
                    }
                }
            }
        };
        // Called before show so the dialog's window does not bring back the system bars hidden for
        // immersive mode.
        SystemUiUtils.hideSystemUiOnShow(dialog, this);
        dialog.show();
    }

    private void hideInput(final String text) {
        Logger.info("hideInput:" + inputView.getVisibility());
        // Only GONE returns early. An INVISIBLE input still goes through the hide steps.
        if (inputView.getVisibility() == View.GONE) {
            return;
        }
        // The keyboard is hidden right away, but the view is set to GONE 100 ms later. A non-null
        // text replaces the hint at that same moment; null leaves the hint unchanged.
        inputView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.info("hideInputView");
                if (text != null) {
                    inputView.setHit(text);
                }
                inputView.setVisibility(View.GONE);
            }
        }, 100);
        inputView.hideKeyboard();
        SystemUiUtils.hideSystemUi(getWindow().getDecorView());
    }

    @Override
    public final boolean isImmersive() {
        return true;
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, EditMainActivity.class);
        // A non-Activity context has no task to launch into, so Android needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Each fragment is created on first use and reused after that, so the reference held here
     * stays the one that was added to the container.
     */
    private EditAudioFragment getAudioFragment() {
        if (audioFragment == null) {
            audioFragment = new EditAudioFragment();
        }
        return audioFragment;
    }

    private EditFrameFragment getFrameFragment() {
        if (frameFragment == null) {
            frameFragment = new EditFrameFragment();
        }
        return frameFragment;
    }

    private EditAdvancedFragment getAdvancedFragment() {
        if (advancedFragment == null) {
            advancedFragment = new EditAdvancedFragment();
        }
        return advancedFragment;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // System UI is hidden before super.onCreate and again on every visibility change, so the
        // bars come back only briefly when the system shows them.
        SystemUiUtils.hideSystemUi(getWindow().getDecorView());
        super.onCreate(savedInstanceState);
        // Inherited from BaseMVPActivity; set before setContentView to turn off the base toolbar,
        // since this layout has its own.
        toolbarEnable = false;
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        SystemUiUtils.hideSystemUi(getWindow().
                                getDecorView());
                    }
                });
        setContentView(R.layout.activity_edit_main);
        fragmentManager = getSupportFragmentManager();
        rootView = findViewById(R.id.edit_main_root);
        // On API 26 and above the root fits system windows, which gives it the bottom padding that
        // onKeyboardShown subtracts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            rootView.setFitsSystemWindows(true);
        }
        containerView = findViewById(R.id.edit_main_container);
        closeButton = findViewById(R.id.activity_edit_main_close);
        nextButton = findViewById(R.id.activity_edit_main_next);
        closeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        toolbarView = findViewById(R.id.edit_main_toolbar);
        // Posted so the toolbar's position and height are read after layout, when they are no
        // longer 0.
        toolbarView.post(new Runnable() {
            @Override
            public void run() {
                toolbarOriginY = toolbarView.getY();
                toolbarHeight = toolbarView.getHeight();
            }
        });
        tabLayout = findViewById(R.id.edit_main_tabs);
        // bottomBar refers to the same view object as tabLayout.
        bottomBar = tabLayout;
        inputView = findViewById(R.id.edit_main_input);
        // Only onSend closes the input; both onSend and onTextChanged pass the current text to
        // whichever listener the latest PendingInput supplied.
        inputView.setCommitInputListener(new CommitInputView.OnCommitInputListener() {
            @Override
            public void onInputKeyboardShown(final int height) {

            }

            @Override
            public void onInputKeyboardHidden() {

            }

            @Override
            public void onSend(Editable text) {
                if (inputListener != null) {
                    inputListener.onTextChanged(text.toString());
                }
                hideInput(text.toString());
            }

            @Override
            public void onTextChanged(Editable s) {
                if (inputListener != null) {
                    inputListener.onTextChanged(s.toString());
                }
            }
        });
        // Registers this activity for the keyboard callbacks onKeyboardShown and onKeyboardHidden.
        KeyboardVisibilityListener.attach(this, null, this);
        TabLayout tabLayout = this.tabLayout;
        // The listener is registered before any tab is added. TabLayout selects the first tab
        // added, so onTabSelected fires during this loop and shows the music fragment.
        tabLayout.addOnTabSelectedListener(this);
        for (int i = 0; i < tabTitles.length; ++i) {
            final TabLayout.Tab tab = tabLayout.newTab();
            tab.setIcon(tabIcons[i]);
            tab.setText(tabTitles[i]);
            tabLayout.addTab(tab);
        }
        // Each PendingInput replaces the stored listener even when it asks to hide, so text goes
        // only to the most recent requester.
        addDisposable(RxBus.getInstance().subscribeOnPostingThread(PendingInput.class, new Consumer<PendingInput>() {
            @Override
            public void accept(final PendingInput pendingInput) throws Exception {
                inputListener = pendingInput.listener;
                if (pendingInput.showInput) {
                    Logger.info("showInput:" + inputView.getVisibility());
                    // An input that is already visible keeps its contents and ignores the new
                    // text.
                    if (inputView.getVisibility() != View.VISIBLE) {
                        inputView.showWithText(pendingInput.text);
                    }
                } else {
                    hideInput(pendingInput.text);
                }
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the editor's cover and blend callbacks so they do not outlive the activity.
        ZMEditCoverHelper.destroyCoverListener();
        ZMEditCoverHelper.destroyBlendListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Panels are chosen by displayed title. Reselecting the music tab expands its panel, while
        // the cover and advanced tabs collapse theirs, and only when the fragment is visible.
        String title = tab.getText().toString();
        if ("配乐".equals(title)) {
            if (getAudioFragment().isVisible()) {
                getAudioFragment().expandPanel();
            }
        } else if ("封面".equals(title)) {
            if (getFrameFragment().isVisible()) {
                getFrameFragment().collapsePanel();
            }
        } else if ("高级".equals(title)) {
            if (getAdvancedFragment().isVisible()) {
                getAdvancedFragment().collapseSheet();
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        BaseMVPFragment shownFragment = null;
        String title = tab.getText().toString();
        if ("配乐".equals(title)) {
            shownFragment = getAudioFragment();
        } else if ("封面".equals(title)) {
            shownFragment = getFrameFragment();
        } else if ("高级".equals(title)) {

            shownFragment = getAdvancedFragment();

        }

        // Reselection is also delivered here by some paths, so returning early avoids an empty
        // transaction.
        if (shownFragment == currentFragment) {
            return;
        }
        BaseMVPFragment lastFragment = currentFragment;

        FragmentTransaction transaction = fragmentManager
                .beginTransaction();

        if (!shownFragment.isAdded()) {
            // Each fragment is added once, tagged with its class simple name, and after that it is
            // only shown or hidden, so its state survives tab switches.
            transaction.add(R.id.edit_main_container,
                    shownFragment,
                    shownFragment.getClass().getSimpleName());
        }

        transaction.show(shownFragment);
        if (lastFragment != null && lastFragment.isAdded()) {
            transaction.hide(lastFragment);
        }
        // commitAllowingStateLoss lets tab changes commit even after state is saved, at the cost
        // of losing them if the activity is recreated.
        transaction.commitAllowingStateLoss();

        currentFragment = shownFragment;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        unselectedTab = tab;
    }

    /**
     * Set on the main thread when an export starts; cleared by the encodeCover callbacks or by any
     * branch that aborts.
     */
    volatile boolean busy = false;

    @Override
    public void onClick(View v) {
        if (R.id.activity_edit_main_close == v.getId()) {
            onBackPressed();
        } else if (R.id.activity_edit_main_next == v.getId()) {
            if (busy) {
                return;
            }
            busy = true;

            // Any earlier loading dialog is cancelled and replaced, so only one is ever on screen.
            if (!exiting) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
                loadingDialog = null;

                loadingDialog = new LoadingDialog(this, com.belrerex.wemeet.basecomm.R.style.LoadingDialog, false);
                loadingDialog.setCancelable(true);
                if (!loadingDialog.isShowing()) {
                    loadingDialog.showHidingSystemUi();
                }
                if (!TextUtils.isEmpty(null)) {
                    loadingDialog.setMessageText(null);
                }

            }

            // A cover bitmap the user already chose takes priority and skips blending. A recycled
            // bitmap is treated as missing.
            if (frameFragment != null) {
                Bitmap userCoverBitmap = frameFragment.coverBitmap;
                if (userCoverBitmap != null && !userCoverBitmap.isRecycled()) {
                    encodeCover(userCoverBitmap);
                    return;
                }
            }

            Bitmap blankCoverBitmap = null;
            int coverRotation = 0;

            if (frameFragment != null) {
                // Without a chosen cover, the frame fragment supplies a frame bitmap and its
                // rotation for the blend step.
                BitmapFrame frameData = frameFragment.buildCoverResult();
                blankCoverBitmap = frameData.bitmap;
                coverRotation = frameData.rotation;
            }
            if (blankCoverBitmap == null) {
                int videoWidth = MediaEditClient.getVideoWidth();
                int videoHeight = MediaEditClient.getVideoHeight();
                // If the editor reports no video size, the container size is used. For example, a
                // 1080x1920 container gives a 1080x1920 ARGB_8888 bitmap of about 8.3 MB (4 bytes
                // per pixel).
                if (videoWidth == 0 || videoHeight == 0) {
                    videoWidth = containerView.getWidth();
                    videoHeight = containerView.getHeight();
                }
                // With no size from either source no bitmap can be made, so the export is
                // abandoned and busy is cleared.
                if (videoWidth == 0 || videoHeight == 0) {
                    busy = false;
                    dismissLoading();
                    return;
                }
                blankCoverBitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap
                        .Config.ARGB_8888);
            }
            // The editor draws its edits onto the given bitmap using the rotation. A null or
            // recycled result ends the export without publishing.
            ZMEditCoverHelper.getEdittedCover(coverRotation, blankCoverBitmap, new CoverCallback() {
                @Override
                public void onCoverBlendFinish(Bitmap bitmap) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        encodeCover(bitmap);
                    } else {
                        busy = false;
                        dismissLoading();
                    }
                }
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus, for example after a dialog closes, hides the system bars again.
        if (hasFocus) {
            SystemUiUtils.hideSystemUi(getWindow().getDecorView());
        }
    }

    @Override
    public final void onKeyboardShown(int height) {
        inputView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = inputView.getLayoutParams();
        // The input sits just above the keyboard. For example, a keyboard 800 px high with root
        // bottom padding 100 gives a bottom margin of 700.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params)
                    .bottomMargin = height - rootView.getPaddingBottom();
        }
    }

    @Override
    public final void onKeyboardHidden() {
        // Passes null so the input keeps its current hint when the keyboard closes on its own.
        hideInput(null);
    }

    public interface InputListener {
        void onTextChanged(String emoji);
    }

    /**
     * Posted on RxBus to ask this activity to show or hide the input. text is the starting text
     * when showing and the new hint when hiding, and listener receives the text changes that
     * follow.
     */
    public static class PendingInput {
        private InputListener listener;
        String text;
        boolean showInput;

        PendingInput(boolean showInput, String text,
                     InputListener listener) {
            this.showInput = showInput;
            this.text = text;
            this.listener = listener;
        }
    }
}
