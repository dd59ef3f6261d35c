/*
 * Lets the user pick a cover frame and lay text stickers over it. Scrolling the progress strip
 * sets the frame index shown by coverImage. Tapping a preset adds a text sticker to the overlay,
 * and text comes back from EditMainActivity through onTextChanged. The bottom-sheet callback keeps
 * panelState, panelDragging and collapseRequested in step so the activity's tabs and toolbar fade
 * with the slide. When the fragment is hidden, the stickers at overlay index 0 are rendered and
 * blended into coverBitmap; showing it again recycles that bitmap and expands the panel.
 */
package com.belrerex.wemeet.camera;

import com.belrerex.wemeet.R;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.belrerex.wemeet.basecomm.adapter.OnItemClickListener;
import com.belrerex.wemeet.basecomm.mvp.BaseMVPFragment;
import com.belrerex.wemeet.basecomm.utils.VideoParamsHelper;
import com.belrerex.wemeet.camera.adapter.PanelAdapter;
import com.belrerex.wemeet.camera.entity.Addon;
import com.belrerex.wemeet.camera.entity.OptInfo;
import com.belrerex.wemeet.camera.event.CameraEvent;
import com.belrerex.wemeet.camera.frame.AddonPresets;
import com.belrerex.wemeet.camera.frame.OverlayHelper;
import com.belrerex.wemeet.camera.frame.ThumbnailCache;
import com.belrerex.wemeet.camera.model.BitmapFrame;
import com.belrerex.wemeet.camera.widget.CoverFrameProgressView;
import com.belrerex.wemeet.camera.widget.DrawableHighlightView;
import com.belrerex.wemeet.camera.widget.ImageViewDrawableOverlay;
import com.belrerex.wemeet.camera.widget.content.HighlightContent;
import com.belrerex.wemeet.camera.widget.content.TextContent;
import com.belrerex.wemeet.camera.widget.content.TextEditable;
import com.belrerex.wemeet.comm.bus.RxBus;
import com.belrerex.wemeet.comm.widget.BiArrowView;
import com.jaltabex.zmvideoedit.edit.ZMEditCoverHelper;
import com.jaltabex.zmvideoedit.edit.ZMImageView;
import com.jaltabex.zmvideoedit.inter.CoverCallback;
import com.jaltabex.zmvideoedit.util.MediaEditClient;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Acts as EditMainActivity's text-input receiver (onTextChanged) and as the progress strip's
 * listener (onProgress).
 */
public class EditFrameFragment extends BaseMVPFragment implements EditMainActivity.InputListener, CoverFrameProgressView.OnProgressListener {

    /**
     * Shows the frame whose index onProgress computes; the cancel button puts it back to index 0.
     */
    ZMImageView coverImage;

    /**
     * Holds sticker views grouped by index; initView resizes it to coverImage's measured size.
     */
    ImageViewDrawableOverlay drawableOverlay;
    private CoverFrameProgressView progressView;
    private PanelAdapter frameAdapter;
    RecyclerView frameList;

    /**
     * Set by the overlay's onSelect and cleared in onUpdate when that same view is removed;
     * onTextChanged edits only this view.
     */
    DrawableHighlightView selectedView;

    private View panelRoot;
    BiArrowView arrowView;
    BottomSheetBehavior bottomSheet;

    /**
     * Frame index from the last onProgress call; buildCoverResult stores it in the BitmapFrame it
     * returns.
     */
    private int currentIndex = 0;
    /**
     * Receives the blended cover from the CoverCallback; recycled and set to null when the
     * fragment is shown again.
     */
    Bitmap coverBitmap = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_frame;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered through addDisposable; each CameraEvent rebuilds the thumbnail strip, and
        // refreshCover returns at once if the views are not bound yet.
        addDisposable(RxBus.getInstance().subscribeOnPostingThread(CameraEvent.class, new Consumer() {
            @Override public void accept(@NonNull Object o) throws Exception {
                refreshCover();
            }
        }));
    }

    @Override
    protected void initView(View view) {
        coverImage = view.findViewById(R.id.eidt_frame_image);
        drawableOverlay = view.findViewById(R.id.eidt_frame_drawable_overlay);
        drawableOverlay.setOnDrawableEventListener(drawableEventListener);

        // Waits 400 ms so coverImage has been measured; the overlay then takes the same width and
        // height, so stickers cover exactly the image area.
        coverImage.postDelayed(new Runnable() {
            @Override public void run() {
                // The view may be gone by the time the delayed task runs.
                if (coverImage == null || drawableOverlay == null) return;

                int coverWidth = coverImage.getMeasuredWidth();
                int coverHeight = coverImage.getMeasuredHeight();
                ViewGroup.LayoutParams params = drawableOverlay.getLayoutParams();
                params.width = coverWidth;
                params.height = coverHeight;
                drawableOverlay.requestLayout();
            }
        }, 400);

        panelRoot = view.findViewById(R.id.edit_frame_panel_root);
        // Posted with a 50 ms delay so the sheet is expanded after it is attached to the laid-out
        // view.
        panelRoot.postDelayed(new Runnable() {
            @Override public void run() {
                expandPanel();
            }
        }, 50);
        bottomSheet = BottomSheetBehavior.from(panelRoot);
        arrowView = view.findViewById(R.id.edit_panel_middle);

        view.findViewById(R.id.edit_frame_panel_cancel).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Cancel hides the sheet, drops the sticker selection, shows frame 0 again,
                // rebuilds the strip and scrolls the preset list back to its start.
                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);

                // 清空编辑
                drawableOverlay.clearSelection();

                //刷新封面
                coverImage.setIndex(0);
                refreshCoverLater();

                frameList.scrollToPosition(0);
            }
        });
        view.findViewById(R.id.edit_frame_panel_done).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The arrow toggles only between expanded and collapsed; in any other state a tap
                // does nothing.
                if (BottomSheetBehavior.STATE_EXPANDED == bottomSheet.getState()) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);

                    // 手动收起时, 滑动过程中不再更新透明度
                    collapseRequested=true;

                }else if (BottomSheetBehavior.STATE_COLLAPSED == bottomSheet.getState()) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });

        // panelState records only settled states (expanded, collapsed, hidden); onSlide reads it
        // to tell which gesture is in progress.
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (BottomSheetBehavior.STATE_EXPANDED == newState) {
                    // Once the sheet settles expanded or collapsed, the activity's tabs are hidden
                    // and the drag flag is cleared.
                    setPanelShown(false);
                    panelState = newState;
                    panelDragging = false;

                }else if(BottomSheetBehavior.STATE_DRAGGING==newState) {
                    panelDragging=true;

                }else if (BottomSheetBehavior.STATE_COLLAPSED == newState) {
                    setPanelShown(false);
                    panelState = newState;
                    panelDragging = false;
                    collapseRequested =false;

                }else if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                    // Reaching hidden changes only panelState; the drag and collapse flags keep
                    // their values.
                    panelState = newState;
                }
            }
            @Override public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // The arrow flattens as the sheet opens: offset 0 gives height 1, 0.5 gives 0 and
                // 1 gives -1. Negative offsets, below the collapsed position, leave it unchanged.
                if (Float.compare(slideOffset, 0) >= 0) {
                    arrowView.setArrowHeight(1 - slideOffset * 2);
                }

                // Alpha and toolbar position come from the offset. Coming from hidden, offset -0.5
                // gives tab alpha 1.5 and toolbar 0.25. From expanded, offset 0.5 gives alpha 0.25
                // and toolbar 0.75, skipped while a collapse asked for by the arrow is running.
                // From collapsed, offset -0.4 gives alpha 0.4 and toolbar 0.6.
                if(BottomSheetBehavior.STATE_HIDDEN == panelState){
                    // 手势向上拉出面板

                    setPanelShown(true);

                    ((EditMainActivity)getActivity()).setTabAlpha(2-(1+slideOffset));
                    ((EditMainActivity)getActivity()).moveToolbar((1+slideOffset)/2);

                }else if(BottomSheetBehavior.STATE_EXPANDED == panelState){

                    // While the user drags down from expanded, onSlide changes nothing until the
                    // sheet settles again.
                    if(panelDragging){
                        return;
                    }

                    // Negative offsets mean the sheet has moved below its collapsed height, so the
                    // tabs are shown again.
                    if(slideOffset<0){
                        setPanelShown(true);
                    }

                    // 手势滚动，需要refresh alpha
                    if(collapseRequested) return;

                    ((EditMainActivity)getActivity()).setTabAlpha((1 - slideOffset)/2);
                    ((EditMainActivity)getActivity()).moveToolbar((slideOffset+1)/2);

                }else if(BottomSheetBehavior.STATE_COLLAPSED == panelState){

                    // 手势向下滚动退出面板

                    setPanelShown(true);

                    ((EditMainActivity)getActivity()).setTabAlpha(-slideOffset);
                    ((EditMainActivity)getActivity()).moveToolbar((slideOffset+1));
                }
            }
        });

        frameList = view.findViewById(R.id.eidt_frame_panel_recyclerview);

        progressView = view.findViewById(R.id.eidt_frame_progressview);
        progressView.setOnProgressListener(this);
        // The strip is scrubbed only; double tap and pinch scaling are both turned off.
        progressView.setDoubleTapEnabled(false);    // 播放框不允许缩放
        progressView.setScaleEnabled(false);

        // 添加文字贴片
        LinearLayoutManager linearLayoutMan = new LinearLayoutManager(getContext());
        linearLayoutMan.setOrientation(LinearLayoutManager.HORIZONTAL);
        frameList.setLayoutManager(linearLayoutMan);

        frameAdapter = new PanelAdapter(getContext());
        // The preset list holds the text addons from AddonPresets, laid out in one horizontal row.
        frameAdapter.addAll(AddonPresets.createTextAddons());
        frameAdapter.setOnItemClickListener(new OnItemClickListener() {
            // Tapping a preset takes the text of the first text sticker at the current overlay
            // index, clears the selection, and creates a new text sticker that starts with that
            // text.
            @Override public void onItemClick(Object item, int index) {

                Addon addon = (Addon) item;
                // Only stickers at the overlay's current index are searched; with none found, text
                // stays empty.
                List<DrawableHighlightView> views = drawableOverlay.getHighlightViews(drawableOverlay.getCurrentIndex());

                String text = "";
                if (views.size() > 0) {
                    for (DrawableHighlightView p : views) {
                        if(p.content instanceof TextEditable){
                            TextEditable textContent = (TextEditable)p.content;
                            text = textContent.getText()==null ? "" : textContent.getText().toString();
                            break;
                        }
                    }
                }

                // 清空现有的编辑
                drawableOverlay.clearSelection();

                OptInfo optInfo = new OptInfo();
                optInfo.setLayer(false);
                // Type 1 presets get a delete control but no scaling and no border; other types
                // keep OptInfo's defaults apart from layer being off.
                if(1 == addon.getType()) {
                    optInfo.setDelete(true);
                    optInfo.setScale(false);
                    optInfo.setBorder(false);
                }
                OverlayHelper.createTextView(drawableOverlay, getActivity(), text, addon, optInfo, new OverlayHelper.Listener() {

                    // When the helper reports the sticker removed, it leaves the overlay, the
                    // selection reference is dropped if it pointed at it, and a
                    // PendingInput(false) is posted with no listener.
                    @Override public void onUpdate(DrawableHighlightView selectedView) {

                        drawableOverlay.removeHighlightView(selectedView);
                        drawableOverlay.invalidate();

                        if (EditFrameFragment.this.selectedView == selectedView) EditFrameFragment.this.selectedView = null;

                        RxBus.getInstance().post(new EditMainActivity.PendingInput(false, "", null));
                    }

                    @Override public void onDismiss() {

                    }
                });

                // Input is asked for only when no text was carried over; this fragment is passed
                // as the listener that will receive the typed text.
                if(TextUtils.isEmpty(text)){
                    RxBus.getInstance().post(new EditMainActivity.PendingInput(true, text, EditFrameFragment.this));
                }

                VideoParamsHelper.markVideoEdit();
            }
        });

        frameList.setAdapter(frameAdapter);

        // Builds the thumbnail strip 100 ms after setup, once the progress view has a measured
        // size.
        refreshCoverLater();
    }

    private ImageViewDrawableOverlay.DrawableEventListener drawableEventListener = new ImageViewDrawableOverlay.DrawableEventListener() {
        @Override public void onSelect(DrawableHighlightView drawableHighlightView) {
            selectedView = drawableHighlightView;
        }

        // Deselecting hides the panel (INVISIBLE, so layout space is kept); onDragEnd makes it
        // visible again.
        @Override public void onDeselect() {
            if (panelRoot != null && panelRoot.getVisibility() == View.VISIBLE) panelRoot.setVisibility(View.INVISIBLE);
        }

        @Override public void onDragStart() {
        }

        // Only TextContent stickers start editing; the current text is sent so the input field
        // opens with it.
        @Override public void onEditText(DrawableHighlightView drawableHighlightView) {
            HighlightContent content = drawableHighlightView.content;
            if (content instanceof TextContent) {
                TextContent textContent = (TextContent) content;
                RxBus.getInstance().post(new EditMainActivity.PendingInput(true, textContent.getText().toString(), EditFrameFragment.this));
            }
        }

        @Override public void onDragEnd() {
            if (panelRoot != null && panelRoot.getVisibility() != View.VISIBLE) panelRoot.setVisibility(View.VISIBLE);
        }
    };

    @Override public void onTextChanged(String text) {

        // Text goes only to the selected sticker and only if it holds TextContent; otherwise the
        // input is ignored.
        if(selectedView!=null && selectedView.content!=null && selectedView.content instanceof TextContent){
            ((TextContent)selectedView.content).setText(text);
            drawableOverlay.invalidate();
        }
    }

    /**
     * The strip is as wide and tall as the progress view, and each thumbnail is 80% of its height:
     * a height of 100 gives thumbnails 80 high and a border width of 80.
     */
    private void refreshCover() {
        if (coverImage == null || drawableOverlay == null) return;

        int coverWidth = progressView.getMeasuredWidth();
        int coverHeight = progressView.getMeasuredHeight();
        int thumbHeight = Float.valueOf(coverHeight * 0.8f).intValue();
        progressView.setBorderWidth(thumbHeight);

        Bitmap bmp = ThumbnailCache.createThumbnailStrip(coverWidth, coverHeight, thumbHeight);
        progressView.setImageBitmap(bmp);
    }

    /**
     * Waits 100 ms so progressView has been measured before refreshCover reads its size.
     */
    final void refreshCoverLater() {
        progressView.postDelayed(new Runnable() {
            @Override public void run() {
                refreshCover();
            }
        }, 100);
    }

    /**
     * progress is a percentage of the clip's frames: with 30 frames, 50 gives index 15, and 100
     * gives 30, which is clamped to 29. With a count of zero the clamp gives -1.
     */
    @Override public void onProgress(int progress) {
        int count = MediaEditClient.getVideoCount();
        currentIndex = count * progress / 100;
        if (currentIndex >= count) currentIndex = count - 1;

        coverImage.setIndex(currentIndex);
    }

    /**
     * Both collapsePanel and expandPanel hide the activity's tabs along with moving the sheet.
     */
    public void collapsePanel() {
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        setPanelShown(false);
    }

    public void expandPanel() {
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        setPanelShown(false);
    }

    /**
     * Joins the text of every TextContent sticker at overlay index 0, in order and with no
     * separator, and saves it as the cover text. It then renders those same index-0 stickers into
     * one bitmap paired with currentIndex.
     */
    public BitmapFrame buildCoverResult() {

        if (drawableOverlay != null) {
            //更新封面文案
            List<DrawableHighlightView> views = drawableOverlay.getHighlightViews(0);
            String coverText = "";
            for (int i = 0; i < views.size(); i++) {
                DrawableHighlightView view = views.get(i);
                if(view != null){
                    HighlightContent content = view.content;
                    if(content instanceof TextContent){
                        TextContent textContent = (TextContent)view.content;

                        String tmp = textContent.getText();
                        if (!TextUtils.isEmpty(tmp)) {
                            coverText += tmp;
                        }
                    }
                }
            }

            VideoParamsHelper.setCoverText(coverText);
        }

        Bitmap coverBitmap = OverlayHelper.renderViews(drawableOverlay, drawableOverlay.getHighlightViews(0));
        BitmapFrame frame = new BitmapFrame(coverBitmap, currentIndex);

        return frame;
    }

    /**
     * Assumes the host activity is EditMainActivity; the cast fails with any other host.
     */
    private void setPanelShown(boolean shown){
        ((EditMainActivity)getActivity()).setTabsVisible(shown);
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Starts as hidden; updated only by the bottom-sheet callback.
     */
    int panelState = BottomSheetBehavior.STATE_HIDDEN;
    boolean panelDragging = false;
    /**
     * Set when the arrow starts a collapse so sliding does not change the tab alpha; cleared when
     * the sheet reaches collapsed.
     */
    boolean collapseRequested=false;

    /**
     * Hiding builds the cover and starts blending it; showing releases the last blend, rebinds the
     * thumbnails and expands the panel.
     */
    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {

            BitmapFrame frame = buildCoverResult();
            Bitmap combineBitmap = frame.bitmap;

            // 没有贴片时用视频尺寸的空白图
            if (combineBitmap == null) {
                int videoWidth = MediaEditClient.getVideoWidth();
                int videoHeight = MediaEditClient.getVideoHeight();
                // A zero video size falls back to coverImage's size; if that is zero too, no
                // bitmap is made and nothing is blended.
                if (videoWidth == 0 || videoHeight == 0) {
                    videoWidth = coverImage.getWidth();
                    videoHeight = coverImage.getHeight();
                }
                if (videoWidth != 0 && videoHeight != 0) {
                    combineBitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);
                }
            }

            if (combineBitmap != null) {
                // The result arrives through the callback and only then replaces coverBitmap.
                ZMEditCoverHelper.getEdittedCover(frame.rotation, combineBitmap, new CoverCallback() {
                    @Override public void onCoverBlendFinish(Bitmap bitmap) {
                        coverBitmap = bitmap;
                    }
                });
            }
        } else {

            // The field is cleared before recycling so nothing else reads a recycled bitmap
            // through it.
            if(coverBitmap != null){
                Bitmap tmp = coverBitmap;
                coverBitmap=null;
                if(!tmp.isRecycled()) tmp.recycle();
            }

            // 重新显示缩略图
            ThumbnailCache.bindPicView(coverImage);
        }

        // Reopening the fragment always expands the panel, whatever state it was left in.
        if (!hidden) {
            expandPanel();
        }

    }

}
