/*
 * Drives the advanced edit screen, where text and sticker overlays are placed on captured frames
 * and then blended into those frames. The constructor builds one CaptureState per video from
 * MediaEditClient. initView wires a horizontal frame strip, a tabbed panel of addons inside a
 * bottom sheet, and an ImageViewDrawableOverlay whose current index follows the selected frame.
 * Tapping a panel item creates an overlay view through OverlayHelper, and typed text comes back
 * through onTextChanged into the view recorded as selectedView. The done button hands every
 * overlay view to blendFrames, which blends them one at a time through ZMEditCoverHelper
 * callbacks, then saves texts and restores the UI.
 */
package com.belrerex.wemeet.camera;

import com.belrerex.wemeet.R;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.belrerex.wemeet.basecomm.adapter.OnItemClickListener;
import com.belrerex.wemeet.basecomm.mvp.BaseMVPFragment;
import com.belrerex.wemeet.basecomm.ui.widget.ButtomDialog;
import com.belrerex.wemeet.basecomm.utils.VideoParamsHelper;
import com.belrerex.wemeet.camera.adapter.FrameAdapter;
import com.belrerex.wemeet.camera.adapter.PanelAdapter;
import com.belrerex.wemeet.camera.entity.Addon;
import com.belrerex.wemeet.camera.entity.OptInfo;
import com.belrerex.wemeet.camera.event.CameraEvent;
import com.belrerex.wemeet.camera.frame.AddonPresets;
import com.belrerex.wemeet.camera.frame.OverlayHelper;
import com.belrerex.wemeet.camera.frame.ThumbnailCache;
import com.belrerex.wemeet.camera.model.CaptureState;
import com.belrerex.wemeet.camera.widget.DrawableHighlightView;
import com.belrerex.wemeet.camera.widget.ImageViewDrawableOverlay;
import com.belrerex.wemeet.camera.widget.content.HighlightContent;
import com.belrerex.wemeet.camera.widget.content.TextContent;
import com.belrerex.wemeet.camera.widget.content.TextEditable;
import com.belrerex.wemeet.comm.BaseApplication;
import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.comm.bus.RxBus;
import com.belrerex.wemeet.comm.widget.BiArrowView;
import com.jaltabex.zmvideoedit.edit.ZMEditCoverHelper;
import com.jaltabex.zmvideoedit.edit.ZMImageView;
import com.jaltabex.zmvideoedit.inter.BitmapBlendCallback;
import com.jaltabex.zmvideoedit.util.MediaEditClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 高级编辑页
 */
public class EditAdvancedFragment extends BaseMVPFragment implements TabLayout.OnTabSelectedListener
        , View.OnClickListener, EditMainActivity.InputListener, FrameAdapter.OnFrameSelectListener {
    private static final String TAG = EditAdvancedFragment.class.getSimpleName();
    /**
     * 帧列表
     */
    RecyclerView frameRecycler;
    /**
     * 添加面板列表
     */
    RecyclerView panelRecycler;
    /**
     * 底部面板
     */
    BottomSheetBehavior sheetBehavior;
    /**
     * Holds the overlay views of every frame; its current index decides which frame's views are
     * shown and edited, and each place that sets it also sets MediaEditClient.setPicIndex to the
     * same frame.
     */
    ImageViewDrawableOverlay overlay;
    /**
     * Last view reported by the overlay's focus callback; onTextChanged writes into it, and it is
     * reset to null when that same view is removed through the OverlayHelper listener.
     */
    DrawableHighlightView selectedView;
    FrameAdapter frameAdapter;
    TabLayout tabLayout;
    /**
     * 文字，贴图
     */
    private String[] tabTitles;
    /**
     * Copy dialog currently on screen, cancelled and replaced each time showCopyDialog runs.
     */
    @Nullable private ButtomDialog dialog;
    private View panelRoot;
    BiArrowView arrowView;
    private ZMImageView editImage;
    private PanelAdapter panelAdapter;
    /**
     * 底部面板状态
     */
    int sheetState = BottomSheetBehavior.STATE_HIDDEN;
    /**
     * 面板是否正在拖动
     */
    boolean dragging = false;
    /**
     * 面板是否被用户手动收起
     */
    boolean userCollapsed = false;
    /**
     * Addon lists for each tab, built on the first selection of that tab and reused afterwards, so
     * switching tabs does not rebuild them.
     */
    private List<Addon> textAddons = null;
    private List<Addon> stickerAddons = null;
    /**
     * One entry per video reported by MediaEditClient, in order, so a list position is also the
     * frame index used by the overlay and by setPicIndex.
     */
    List<CaptureState> frames = new ArrayList<>();

    /**
     * Numbers frames from 1 (count = i + 1), while their list positions start at 0; for three
     * videos the counts are 1, 2 and 3. Tab titles come from the application because a fragment
     * has no attached context in its constructor.
     */
    public EditAdvancedFragment() {
        int origCount = MediaEditClient.getVideoCount();
        for (int i = 0; i < origCount; i++) {
            CaptureState frame = new CaptureState();
            frame.count = i + 1;
            frames.add(frame);
        }
        tabTitles = new String[]{BaseApplication.getInstance().getString(R.string.tab_text),
                BaseApplication.getInstance().getString(R.string.tab_sticker)};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_advanced;
    }

    @Override
    protected void initView(View rootView) {
        editImage = rootView.findViewById(R.id.eidt_more_image);
        overlay = rootView.findViewById(R.id.eidt_more_drawable_overlay);
        overlay.setOnDrawableEventListener(drawableListener);
        // Waits 400 ms so the image has been measured, then sizes the overlay to the image's
        // measured width and height so overlay coordinates match the picture; the runnable does
        // nothing if either view field is null.
        editImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (editImage == null || overlay == null) {
                    return;
                }
                int width = editImage.getMeasuredWidth();
                int height = editImage.getMeasuredHeight();

                ViewGroup.LayoutParams lp = overlay.getLayoutParams();
                lp.width = width;
                lp.height = height;
                overlay.requestLayout();
            }
        }, 400);
        // addon
        panelRoot = rootView.findViewById(R.id.edit_advanced_panel_root);
        arrowView = rootView.findViewById(R.id.edit_panel_middle);
        // Collapses the sheet after 50 ms; sheetBehavior is assigned on the next line, before the
        // runnable can run, so collapseSheet finds it set.
        panelRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                collapseSheet();
            }
        }, 50);
        sheetBehavior = BottomSheetBehavior.from(panelRoot);
        rootView.findViewById(R.id.edit_panel_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel returns to the first tab and frame 0 and clears what the overlay
                        // displays, then replays the frame strip's click handler for frame 0, so
                        // the adapter selection and MediaEditClient index are reset the same way a
                        // user tap would reset them.
                        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                        tabLayout.getTabAt(0).select();
                        overlay.clearDisplayedViews();
                        overlay.setCurrentIndex(0);
                        MediaEditClient.setPicIndex(0, 0);
                        overlay.invalidate();
                        frameRecycler.scrollToPosition(0);
                        panelRecycler.scrollToPosition(0);
                        if (frames.size() > 0) {
                            // Guarded because with no videos there is no frame 0 to select.
                            frameAdapter.getOnItemClickListener().onItemClick(frames.get(0), 0);
                        }
                    }
                }
        );
        rootView.findViewById(R.id.edit_panel_done).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the sheet and bottom bar and shows progress before starting; total
                        // is the sum of frame indexes over all overlay views, so one view on 3
                        // frames and another on 2 give 5 blend steps for the progress rate.
                        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                        setBottomBarVisible(false);
                        showLoading(getString(R.string.progress_text));
                        List<DrawableHighlightView> viewList = overlay.getAllOverlayViewList();
                        int total = 0;
                        for (DrawableHighlightView view : viewList) {
                            total += view.frameIndexes.size();
                        }
                        // Starts the chain at view 0 with nothing done; blendFrames calls itself
                        // again from each view's finish callback.
                        blendFrames(viewList, 0, total, 0);
                    }
                });
        arrowView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The arrow toggles only between collapsed and expanded; in any other
                        // state, such as hidden or mid-drag, a tap does nothing.
                        if (BottomSheetBehavior.STATE_COLLAPSED == sheetBehavior.getState()) {
                            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        } else if (BottomSheetBehavior.STATE_EXPANDED == sheetBehavior.getState()) {
                            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            // Marks the collapse as made with the arrow, so onSlide skips the tab
                            // and toolbar updates for that slide; the flag is cleared once the
                            // sheet reports STATE_COLLAPSED.
                            userCollapsed = true;
                        }
                    }
                }
        );
        sheetBehavior.setBottomSheetCallback(
                new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull final View bottomSheet, int newState) {
                        // sheetState is only updated on settled states, so during onSlide it still
                        // names the state the slide started from, and that state picks the formula
                        // used there.
                        if (BottomSheetBehavior.STATE_EXPANDED == newState) {
                            setMainBarVisible(false);
                            sheetState = newState;
                            dragging = false;
                        } else if (BottomSheetBehavior.STATE_DRAGGING == newState) {
                            dragging = true;
                        } else if (BottomSheetBehavior.STATE_COLLAPSED == newState) {
                            setMainBarVisible(false);
                            sheetState = newState;
                            dragging = false;
                            userCollapsed = false;
                        } else if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                            sheetState = newState;
                            dragging = false;
                        }
                    }

                    @Override
                    public void onSlide(@NonNull final View bottomSheet, final float slideOffset) {
                        // slideOffset runs from -1 (hidden) through 0 (collapsed) to 1 (expanded);
                        // for 0 and above the arrow height goes from 1 at collapsed to -1 at
                        // expanded, and 0.5 gives 0.
                        if (Float.compare(slideOffset, 0) >= 0) {
                            arrowView.setArrowHeight((1 - 2 * slideOffset));
                        }
                        // Leaving hidden toward collapsed: at -1 the tab alpha is 2 and the
                        // toolbar position 0, at 0 the alpha is 1 and the toolbar position 0.5.
                        if (BottomSheetBehavior.STATE_HIDDEN == sheetState) {
                            setMainBarVisible(true);
                            EditMainActivity activity = (EditMainActivity) getActivity();
                            if (activity != null) {
                                activity.setTabAlpha(2 - (1 + slideOffset));
                            }
                            ((EditMainActivity) getActivity()).moveToolbar((1 + slideOffset) / 2);
                        } else if (BottomSheetBehavior.STATE_EXPANDED == sheetState) {
                            // dragging stays true until a settled state, so a slide that began
                            // with a drag from expanded changes nothing here; only slides started
                            // without dragging, such as an arrow tap, reach the code below.
                            if (dragging) {
                                return;
                            }
                            if (slideOffset < 0) {
                                setMainBarVisible(true);
                            }
                            // After showing the main bar for a negative offset, a collapse made
                            // with the arrow leaves the tab alpha and toolbar where they are.
                            if (userCollapsed) {
                                return;
                            }
                            EditMainActivity activity = (EditMainActivity) getActivity();
                            if (activity != null) {
                                // From expanded, offset 1 gives alpha 0 and toolbar 1, and offset
                                // 0 gives alpha 0.5 and toolbar 0.5.
                                activity.setTabAlpha((1 - slideOffset) / 2);
                            }
                            ((EditMainActivity) getActivity()).moveToolbar((1 + slideOffset) / 2);
                        } else if (BottomSheetBehavior.STATE_COLLAPSED == sheetState) {
                            setMainBarVisible(true);
                            EditMainActivity activity = (EditMainActivity) getActivity();
                            if (activity != null) {
                                // From collapsed, offset 0 gives alpha 0 and toolbar 1; toward
                                // hidden, offset -1 gives alpha 1 and toolbar 0.
                                activity.setTabAlpha(-slideOffset);
                            }
                            ((EditMainActivity) getActivity()).moveToolbar(1 + slideOffset);
                        }
                    }
                });
        // tab
        tabLayout = rootView.findViewById(R.id.edit_more_tabs);
        // onTabSelected matches tabs by their text against tabTitles, so the texts set below must
        // stay equal to those titles.
        tabLayout.addOnTabSelectedListener(this);

        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(tabTitles[i]);
            tabLayout.addTab(tab);
        }
        // recycler
        frameRecycler = rootView.findViewById(R.id.eidt_more_frame_recyclerview);
        panelRecycler = rootView.findViewById(R.id.eidt_more_panel_recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        frameRecycler.setLayoutManager(layoutManager);

        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.dp0);
        frameRecycler.addItemDecoration(new SpacingDecoration(spacingInPixels));

        frameAdapter = new FrameAdapter(getActivity());
        frameAdapter.addAll(frames);
        frameAdapter.listener = this;
        frameAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                CaptureState frame = (CaptureState) o;
                // The adapter position equals the index in frames, so it is used directly as the
                // overlay's frame index and as MediaEditClient's picture index.
                overlay.setCurrentIndex(position);
                frameAdapter.selectItem(frame);
                MediaEditClient.setPicIndex(position, 0);
            }
        });
        frameRecycler.setAdapter(frameAdapter);

        LinearLayoutManager llManager2 = new LinearLayoutManager(getActivity());
        llManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        panelRecycler.setLayoutManager(llManager2);
        panelRecycler.setAdapter(getPanelAdapter());
    }

    /**
     * 依次将叠加视图融合到其对应的帧，全部处理完后保存文字并恢复界面
     *
     * @param views 所有叠加视图
     * @param index 当前处理的视图下标
     * @param total 需要融合的帧总数
     * @param done  已完成融合的帧数
     */
    final void blendFrames(final List<DrawableHighlightView> views, final int index, final int total, final int done) {
        // Ends the chain once every view is handled, or at once if the overlay is missing or not
        // yet laid out; the wrap-up saves label texts, closes progress, posts a CameraEvent and
        // brings back the bottom bar.
        if (views.size() <= index || overlay == null || overlay.getWidth() <= 0 || overlay.getHeight() <= 0) {
            saveLabelTexts();
            dismissLoading();
            RxBus.getInstance().post(new CameraEvent());
            setBottomBarVisible(true);

            // After blending, the overlay is reloaded with just the current frame's views and left
            // with no selection, and MediaEditClient is pointed back at that frame.
            overlay.clearDisplayedViews();
            overlay.displayViews(overlay.getOverlayViewList(overlay.currentIndex));
            overlay.setSelectedHighlightView(null);
            MediaEditClient.setPicIndex(overlay.getCurrentIndex(), 0);
            return;
        }

        // Marks the video as edited; this runs again for every view processed.
        VideoParamsHelper.markVideoEdit();
        final DrawableHighlightView view = views.get(index);
        if (view == null) {
            return;
        }

        // The view is rendered to a bitmap by OverlayHelper, and that bitmap is blended into each
        // frame the view is attached to.
        final Bitmap bitmap = OverlayHelper.renderView(overlay, view);

        final SparseIntArray array = view.frameIndexes;
        int[] ints = new int[array.size()];
        // The values of frameIndexes, not its keys, are the frame numbers passed on; get(keyAt(i))
        // reads the i-th value, so keys 0 and 1 mapping to 2 and 5 yield [2, 5].
        for (int i = 0; i < array.size(); i++) {
            ints[i] = array.get(array.keyAt(i));
        }
        // Counts per-frame finishes for this view only; its final value is added to done when
        // moving on, so progress keeps growing across views.
        final AtomicInteger counter = new AtomicInteger();
        ZMEditCoverHelper.editFrame(bitmap, ints, new BitmapBlendCallback() {
            @Override
            public void onBlendStart() {
            }

            @Override
            public void onBlendFinishInIndex(int index) {
                int cnt = counter.incrementAndGet();
                // Progress is the share of all frames finished so far: with total 5, done 3 and
                // the second frame of this view finished, (3 + 2) * 100 / 5 = 100.
                int rate = (done + cnt) * 100 / total;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.setProgress(rate);
                }
            }

            @Override
            public void onBlendFinish() {
                int next = index + 1;
                // Here index is blendFrames's parameter, not the per-frame index of
                // onBlendFinishInIndex, so the chain advances to the next view.
                blendFrames(views, next, total, done + counter.get());
            }
        });
    }

    /**
     * Runs 50 ms after initView and each time the fragment is shown again; it hides the activity's
     * tabs, and the sheet callback hides them again once the state settles on collapsed.
     */
    public final void collapseSheet() {
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        setMainBarVisible(false);
    }

    private void setMainBarVisible(boolean show) {
        EditMainActivity activity = (EditMainActivity) getActivity();
        if (activity != null) {
            activity.setTabsVisible(show);
        }
    }

    /**
     * Only touches the activity's bottom bar when its visibility actually differs; hiding uses
     * GONE, so the bar gives up its layout space.
     */
    private void setBottomBarVisible(boolean show) {
        EditMainActivity activity = (EditMainActivity) getActivity();
        if (activity != null) {
            if (show && activity.bottomBar.getVisibility() != View.VISIBLE) {
                activity.bottomBar.setVisibility(View.VISIBLE);
            } else if (!show && View.GONE != activity.bottomBar.getVisibility()) {
                activity.bottomBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Picks the addon list by comparing the tab's text with tabTitles; a tab with any other
        // text leaves the panel unchanged.
        final String tabTag = tab.getText().toString();
        final PanelAdapter adapter = getPanelAdapter();
        if (tabTitles[0].equals(tabTag)) {
            // Lists are created once and cached, so switching back to a tab shows the same Addon
            // objects.
            if (textAddons == null) {
                textAddons = AddonPresets.createTextAddons();
            }
            // Contents are replaced, not appended, and notifyDataSetChanged redraws the whole
            // panel.
            adapter.clear();
            adapter.addAll(textAddons);
            adapter.notifyDataSetChanged();
        } else if (tabTitles[1].equals(tabTag)) {
            if (stickerAddons == null) {
                stickerAddons = AddonPresets.createStickerAddons();
            }
            adapter.clear();
            adapter.addAll(stickerAddons);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * 底部面板适配器
     */
    private PanelAdapter getPanelAdapter() {
        // Built on the first call; it starts with its own fresh text addon list, separate from the
        // cached textAddons that a text tab selection loads.
        if (panelAdapter == null) {
            panelAdapter = new PanelAdapter(getActivity());
            panelAdapter.addAll(AddonPresets.createTextAddons());
            panelAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, final int position) {
                    Addon addon = (Addon) o;
                    // onUpdate removes the given view from the overlay, drops it as selectedView
                    // if it was selected, and posts a PendingInput with false, empty text and no
                    // listener; onDismiss opens the copy dialog for the new overlay.
                    OverlayHelper.Listener listener = new OverlayHelper.Listener() {
                        @Override
                        public void onUpdate(DrawableHighlightView view) {
                            overlay.removeHighlightView(view);
                            overlay.invalidate();
                            if (selectedView == view) {
                                selectedView = null;
                            }
                            RxBus.getInstance().post(new EditMainActivity.PendingInput(false, "", null));
                        }

                        @Override
                        public void onDismiss() {
                            showCopyDialog();
                        }
                    };
                    OptInfo opt = new OptInfo();
                    // Type 1 addons get the layer and delete options but no scaling or border;
                    // other types keep OptInfo's defaults.
                    if (1 == addon.getType()) {
                        opt.setLayer(true);
                        opt.setDelete(true);
                        opt.setScale(false);
                        opt.setBorder(false);
                    }

                    if (addon.isTextAnable()) {
                        String text = "";
                        // Only one text view per frame is kept: the first TextEditable on the
                        // current frame is removed and its text is carried into the new text view,
                        // so picking another text addon keeps the typed text; the loop breaks
                        // right after the removal.
                        List<DrawableHighlightView> list = overlay.getOverlayViewList(overlay.getCurrentIndex());
                        if (list.size() > 0) {
                            for (DrawableHighlightView view : list) {
                                if (view.content instanceof TextEditable) {
                                    TextEditable content = (TextEditable) view.content;
                                    text = content.getInputText() == null ? "" : content.getInputText().toString();
                                    // clear text.
                                    overlay.removeHighlightView(view);
                                    break;
                                }
                            }
                        }
                        OverlayHelper.createTextView(overlay, getActivity(), text,
                                addon, opt, listener);

                        // Text input is requested only when no text was carried over; this
                        // fragment is passed along, and as an InputListener it receives the typed
                        // text through onTextChanged.
                        if (TextUtils.isEmpty(text)) {
                            RxBus.getInstance().post(new EditMainActivity.PendingInput(true, text, EditAdvancedFragment.this));
                        }
                    } else {
                        OverlayHelper.createImageView(overlay, getActivity(), addon, opt, listener);
                    }
                }
            });
        }
        return panelAdapter;
    }

    final void showCopyDialog() {
        // Cancels any dialog still open, so only one copy dialog exists at a time.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        String[] items = {getString(R.string.copy_next), getString(R.string.copy_next5),
                getString(R.string.copy_all)};
        dialog = new ButtomDialog(getActivity(), items);
        dialog.itemClickListener = new ButtomDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                EditAdvancedFragment fragment;
                int index;
                // Options 0 and 1 copy to the next 1 or 5 frames through the shared code below;
                // option 2 copies to all frames and returns on its own; any other position does
                // nothing.
                if (0 == position) {
                    fragment = EditAdvancedFragment.this;
                    index = 1;
                } else if (1 == position) {
                    fragment = EditAdvancedFragment.this;
                    index = 5;
                } else if (2 == position) {
                    // When the adapter shows every frame, copying starts at frame 0, so with 8
                    // frames the indexes are 0 to 7, the current frame included; otherwise it
                    // starts after the current frame and stops at the last frame.
                    int size = frameAdapter.getItemCount();
                    int currentIndex = overlay.getCurrentIndex() + 1;
                    int frameTotalCount = frames.size();
                    currentIndex = size == frameTotalCount ? 0 : currentIndex;
                    int lastIndex = Math.min(size + currentIndex, frameTotalCount);
                    int count = lastIndex - currentIndex;
                    if (count > 0) {
                        int[] indexes = new int[count];
                        for (int i = 0; i < count; i++) {
                            indexes[i] = currentIndex + i;
                        }
                        overlay.copyToIndexes(indexes);
                    }
                    return;
                } else {
                    return;
                }
                // Copy targets start just after the current frame and are clipped at the last
                // frame: with 8 frames, current 2 and "next 5", the indexes are 3 to 7; with
                // current 7 the count is 0 and nothing is copied.
                int currentIndex = fragment.overlay.getCurrentIndex() + 1;
                final int frameTotalCount = fragment.frames.size();
                // When the requested count equals the number of frames, targets start at 0
                // instead, so with exactly 5 frames "next 5" yields 0 to 4.
                currentIndex = index == frameTotalCount ? 0 : currentIndex;
                int lastIndex = Math.min(index + currentIndex, frameTotalCount);
                int count = lastIndex - currentIndex;
                if (count > 0) {
                    int[] indexes = new int[count];
                    for (int i = 0; i < count; i++) {
                        indexes[i] = currentIndex + i;
                    }
                    fragment.overlay.copyToIndexes(indexes);
                }
            }
        };
        dialog.showAt(getActivity());
    }

    /**
     * Records the non-empty text of each text overlay against every frame it sits on, through
     * VideoParamsHelper.addFrameText; blendFrames calls it once all views are blended.
     */
    private void saveLabelTexts() {
        if (overlay == null) {
            return;
        }
        List<DrawableHighlightView> list = overlay.getAllOverlayViewList();
        if (list == null) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            DrawableHighlightView view = list.get(i);
            if (view == null) {
                continue;
            }
            if (view.content instanceof TextContent) {
                String text = ((TextContent) view.content).getText();
                if (TextUtils.isEmpty(text)) {
                    continue;
                }
                // The values are read with valueAt, giving the same frame numbers blendFrames
                // passed to the blend.
                SparseIntArray array = view.frameIndexes;
                for (int index = 0, length = array.size(); index < length; index++) {
                    int idx = array.valueAt(index);
                    VideoParamsHelper.addFrameText(idx, text);
                }
            }
        }
    }

    @Override
    public void onTextChanged(String text) {
        // Applies text only to a selected view whose content is a TextContent; with no selection,
        // or with other content, the text is ignored.
        if (selectedView == null) {
            return;
        }
        HighlightContent content = selectedView.content;
        if (content == null) {
            return;
        }
        if (content instanceof TextContent) {
            ((TextContent) content).setText(text);
            // The overlay must be invalidated to redraw with the new text.
            overlay.invalidate();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Only the layer button id opens the copy dialog; other clicks are ignored.
        int i = v.getId();
        if (i == R.id.eidt_more_laber_layer) {
            showCopyDialog();
        }
    }

    /**
     * Initialised with the field, before initView hands it to the overlay; each callback rebinds
     * the current frame's item in the strip.
     */
    private ImageViewDrawableOverlay.OnDrawableEventListener drawableListener = new ImageViewDrawableOverlay.OnDrawableEventListener() {

        @Override
        public void onMove() {
            Logger.info("OnDrawableEventListener onMove");
            if (frameAdapter != null) {
                frameAdapter.notifyItemChanged(overlay.getCurrentIndex());
            }

            if (panelRoot != null) {
                boolean show = false;
                // show is fixed to false, so a move only hides the panel, using INVISIBLE so it
                // keeps its layout space; onUp shows it again.
                if (show && panelRoot.getVisibility() != View.VISIBLE) {
                    panelRoot.setVisibility(View.VISIBLE);
                } else if (!show && panelRoot.getVisibility() == View.VISIBLE) {
                    panelRoot.setVisibility(View.INVISIBLE);
                }
            }

        }

        @Override
        public void onFocusChange(DrawableHighlightView view) {
            Logger.info("OnDrawableEventListener onFocusChange");
            // The focused view becomes the target of later text passed to onTextChanged.
            selectedView = view;
            if (frameAdapter != null) {
                frameAdapter.notifyItemChanged(overlay.getCurrentIndex());
            }
        }

        @Override
        public void onDown() {
            Logger.info("OnDrawableEventListener onDown");
            if (frameAdapter != null) {
                frameAdapter.notifyItemChanged(overlay.getCurrentIndex());
            }
        }

        @Override
        public void onClick(DrawableHighlightView view) {
            Logger.info("OnDrawableEventListener MyHighlightView onClick");
            HighlightContent highlightContent = view.content;
            if (highlightContent instanceof TextContent) {
                String text = ((TextContent) highlightContent).getText();
                // Tapping a text overlay asks the activity for input prefilled with that text,
                // with this fragment receiving the result.
                RxBus.getInstance().post(new EditMainActivity.PendingInput(true, text, EditAdvancedFragment.this));
            }
            if (frameAdapter != null) {
                frameAdapter.notifyItemChanged(overlay.getCurrentIndex());
            }
        }

        @Override
        public void onUp() {
            if (panelRoot != null) {
                // show is fixed to true, so releasing always makes the panel visible again after
                // onMove hid it.
                boolean show = true;
                if (show && panelRoot.getVisibility() != View.VISIBLE) {
                    panelRoot.setVisibility(View.VISIBLE);
                } else if (!show && panelRoot.getVisibility() == View.VISIBLE) {
                    panelRoot.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    /**
     * Sets the insets of the frame strip's items from one spacing value.
     */
    public static final class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int spacing = this.spacing;
            int position = parent.getChildAdapterPosition(view);
            // The left inset is the full spacing for the first item and half for the rest, the
            // right is always half and the top is full: with spacing 10, the first item gets left
            // 10, later items 5, and neighbours sit 5 + 5 = 10 apart.
            spacing = 0 == position ? spacing : spacing / 2;
            outRect.set(spacing, this.spacing, this.spacing / 2, 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ZMEditCoverHelper.destroyBlendListener();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the image view is rebound through ThumbnailCache
        // and the sheet is collapsed, as on first display.
        if (!hidden) {
            ThumbnailCache.bindPicView(editImage);
            collapseSheet();
        }
    }
}
