/*
 * Lets the user place text and sticker overlays on a run of captured frames and then bakes them
 * into those frames. The constructor builds one strip entry per frame from
 * MediaEditClient.getVideoCount(). onCreate wires a horizontal frame strip, a tab-switched addon
 * panel and a drawable overlay that sits on a cover image. Picking a frame moves the overlay's
 * current index, panel clicks add highlight views through OverlayHelper, and the copy dialog
 * duplicates the current overlay onto other frames. The menu action renders each highlight view
 * and blends it into its frames one view at a time through ZMEditCoverHelper callbacks, then
 * records frame texts, posts a CameraEvent and finishes.
 */
package com.belrerex.wemeet.camera;

import com.belrerex.wemeet.R;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.belrerex.wemeet.basecomm.adapter.OnItemClickListener;
import com.belrerex.wemeet.basecomm.mvp.BaseMVPActivity;
import com.belrerex.wemeet.basecomm.ui.widget.ButtomDialog;
import com.belrerex.wemeet.basecomm.ui.widget.CommitInputView;
import com.belrerex.wemeet.basecomm.utils.VideoParamsHelper;
import com.belrerex.wemeet.camera.adapter.FrameAdapter;
import com.belrerex.wemeet.camera.adapter.PanelAdapter;
import com.belrerex.wemeet.camera.entity.Addon;
import com.belrerex.wemeet.camera.entity.OptInfo;
import com.belrerex.wemeet.camera.event.CameraEvent;
import com.belrerex.wemeet.camera.frame.AddonPresets;
import com.belrerex.wemeet.camera.frame.OverlayHelper;
import com.belrerex.wemeet.camera.model.CaptureState;
import com.belrerex.wemeet.camera.widget.DrawableHighlightView;
import com.belrerex.wemeet.camera.widget.ImageViewDrawableOverlay;
import com.belrerex.wemeet.camera.widget.content.HighlightContent;
import com.belrerex.wemeet.camera.widget.content.TextContent;
import com.belrerex.wemeet.camera.widget.content.TextEditable;
import com.belrerex.wemeet.comm.BaseApplication;
import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.comm.ScreenUtils;
import com.belrerex.wemeet.comm.bus.RxBus;
import com.jaltabex.zmvideoedit.edit.ZMEditCoverHelper;
import com.jaltabex.zmvideoedit.edit.ZMImageView;
import com.jaltabex.zmvideoedit.inter.BitmapBlendCallback;
import com.jaltabex.zmvideoedit.util.MediaEditClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Acts as its own tab listener, click listener for the label layer and frame-select listener, so
 * these callbacks share the activity's fields directly.
 */
public class EditMoreActivity extends BaseMVPActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener, FrameAdapter.OnFrameSelectListener {
    private static final String tag = "EditMoreActivity";

    private TabLayout tabLayout;
    /**
     * Order matters: onTabSelected compares a tab's label with entry 0 for the text panel and
     * entry 1 for the sticker panel.
     */
    private String[] tabTexts;

    private RecyclerView panelRecyclerView;
    private RecyclerView frameRecyclerView;
    private ImageView labelLayer;
    private View container;

    private PanelAdapter panelAdapter;
    FrameAdapter frameAdapter;
    private ZMImageView coverImage;
    ImageViewDrawableOverlay overlay;
    private ButtomDialog dialog;
    CommitInputView commitInputView;
    /**
     * The focused highlight view, set in onFocusChange and read by the input callbacks to know
     * which TextContent to edit; cleared when the render callback removes that same view.
     */
    DrawableHighlightView selectedView;
    private ScrollView scrollView;

    /**
     * Both panel lists are built lazily on first selection of their tab and reused afterwards;
     * textAddons holds the list from createStickerAddons.
     */
    private List<Addon> addons = null;
    private List<Addon> textAddons = null;
    /**
     * One CaptureState per frame, in frame order, so a strip position equals a frame index.
     */
    private List<CaptureState> frameItems = new ArrayList();

    /**
     * Runs before the activity is attached, so the tab labels are read through the application
     * context rather than the activity's own resources.
     */
    public EditMoreActivity() {
        int total = MediaEditClient.getVideoCount();
        for (int i = 0; i < total; i++) {
            CaptureState spec = new CaptureState();
            // count is 1-based while list positions are 0-based, e.g. with 3 frames positions 0,
            // 1, 2 carry counts 1, 2, 3.
            spec.count = i + 1;
            frameItems.add(spec);
        }
        tabTexts = new String[]{
                BaseApplication.getContext().getString(R.string.tab_text),
                BaseApplication.getContext().getString(R.string.tab_sticker)
        };
    }

    /**
     * Every overlay event except onUp rebinds the strip item at the overlay's current index, so
     * that frame's thumbnail follows edits made on the overlay.
     */
    private ImageViewDrawableOverlay.OnDrawableEventListener drawableListener = new ImageViewDrawableOverlay.OnDrawableEventListener() {
        @Override
        public void onMove() {
            Logger.info("OnDrawableEventListener onMove");
            frameAdapter.notifyItemChanged(overlay.getCurrentIndex());
        }

        @Override
        public void onUp() {

        }

        @Override
        public void onDown() {
            Logger.info("OnDrawableEventListener onDown");
            frameAdapter.notifyItemChanged(overlay.getCurrentIndex());
        }

        @Override
        public void onClick(final DrawableHighlightView view) {
            Logger.info("OnDrawableEventListener MyHighlightView onClick");
            HighlightContent content = view.content;
            // Only text content opens the input view, prefilled with its current text; tapping a
            // sticker just refreshes the strip item.
            if (content instanceof TextContent) {
                TextContent tc = (TextContent) content;
                commitInputView.setVisibility(View.VISIBLE);
                commitInputView.showWithText(tc.getText());

            }

            frameAdapter.notifyItemChanged(overlay.getCurrentIndex());
        }

        @Override
        public void onFocusChange(DrawableHighlightView selectedView) {
            Logger.info("OnDrawableEventListener onFocusChange");
            // Stores the new focus for the input callbacks; selectedView is null when focus is
            // cleared.
            EditMoreActivity.this.selectedView = selectedView;
            frameAdapter.notifyItemChanged(overlay.getCurrentIndex());
            // The label layer opens the copy dialog, so it is usable only while a view is focused;
            // onCreate starts it disabled.
            labelLayer.setEnabled(selectedView != null);
        }
    };

    @Override
    protected final int getPageType() {
        return 4;
    }

    @Override
    protected final int getBackIconRes() {
        return R.drawable.icon_close_black;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window shrinks when the keyboard opens, which is what onKeyboardShown2 compensates
        // for by scrolling.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 界面缩小
        setContentView(R.layout.activity_edit_more);

        setToolbarTitle(getString(R.string.title_edit_more));

        ScreenUtils.initStatusBar(this);

        container = findViewById(R.id.edit_more_container);
        // Posted so the toolbar and tab layout have been measured, and tabLayout has been assigned
        // by the time this runs. The container fills what is left, e.g. 1920 screen minus 60
        // status bar, 144 toolbar and 120 tabs gives 1596.
        container.post(new Runnable() {
            public void run() {
                int h = ScreenUtils.getScreenHeight() - ScreenUtils.getStatusBarHeight(EditMoreActivity.this) - toolbar.getHeight() - tabLayout.getHeight();
                ViewGroup.LayoutParams lp = container.getLayoutParams();
                lp.height = h;
                container.setLayoutParams(lp);
                container.requestLayout();
            }
        });


        scrollView = (ScrollView) findViewById(R.id.edit_more_scrollview);

        tabLayout = (TabLayout) findViewById(R.id.edit_more_tabs);
        commitInputView = (CommitInputView) findViewById(R.id.edit_more_input);
        commitInputView.setCommitInputListener(new CommitInputView.OnCommitInputListener() {
            @Override
            public void onKeyboardShown2(int keyboardHeight) {
                commitInputView.setVisibility(View.VISIBLE);
                int top = 0;
                // This local shadows the field and asks the overlay directly for its selection,
                // while onSend and onTextChanged2 use the field.
                DrawableHighlightView selectedView = overlay.getSelectedHighlightView();
                if (selectedView != null) {
                    // The float rectangle is truncated to ints and only its bottom is used.
                    Rect mRect = new Rect((int) selectedView.drawRect.left, (int) selectedView.drawRect.top, (int) selectedView.drawRect.right, (int) selectedView.drawRect.bottom);
                    top = mRect.bottom;
                }
                int h = (int) (top + ScreenUtils.getStatusBarHeight(EditMoreActivity.this) + toolbar.getHeight() + ScreenUtils.dp2px(getApplicationContext(), 20.0F) - keyboardHeight);
                if (h > 0) {
                    scrollView.scrollBy(0, h);
                }
            }

            @Override
            public void onSend(Editable text) {
                // Writes the final text into the focused TextContent and redraws, then resets the
                // input and hides the keyboard; non-text or missing content only resets the input.
                if (selectedView != null) {
                    HighlightContent content = selectedView.content;
                    if (content != null && content instanceof TextContent) {
                        TextContent tc = (TextContent) content;
                        tc.setText(text.toString());
                        overlay.invalidate();
                    }
                }

                commitInputView.reset();
                commitInputView.hideKeyboardIfShown();
            }

            @Override
            public void onTextChanged2(Editable text) {
                // Mirrors every keystroke into the focused text view so the overlay updates live,
                // with the same text-content checks as onSend.
                if (selectedView != null) {
                    HighlightContent content = selectedView.content;
                    if (content != null && content instanceof TextContent) {
                        TextContent tc = (TextContent) content;
                        tc.setText(text.toString());
                        overlay.invalidate();
                    }
                }
            }

            @Override
            public void onKeyboardHidden2() {
                commitInputView.hideKeyboard();
                // The input view is shown again by onKeyboardShown2, by onClick on a text view, or
                // when a new text addon is created.
                commitInputView.setVisibility(View.GONE);
            }
        });

        // Registered before the tabs are added, so the selection that TabLayout gives the first
        // added tab reaches onTabSelected, which already creates the panel adapter with the text
        // addons.
        tabLayout.addOnTabSelectedListener(this);

        for (int i = 0; i < tabTexts.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(tabTexts[i]);
            tabLayout.addTab(tab);
        }

        coverImage = (ZMImageView) findViewById(R.id.eidt_more_image);
        frameRecyclerView = (RecyclerView) findViewById(R.id.eidt_more_frame_recyclerview);
        panelRecyclerView = (RecyclerView) findViewById(R.id.eidt_more_panel_recyclerview);
        overlay = (ImageViewDrawableOverlay) findViewById(R.id.eidt_more_drawable_overlay);
        labelLayer = (ImageView) findViewById(R.id.eidt_more_laber_layer);

        overlay.setOnDrawableEventListener(drawableListener);
        labelLayer.setOnClickListener(this);
        labelLayer.setEnabled(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        frameRecyclerView.setLayoutManager(layoutManager);
        // Gives the first thumbnail a full left gap and the others half gaps; see
        // SpaceItemDecoration.
        frameRecyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.dp10)));

        frameAdapter = new FrameAdapter(this);
        frameAdapter.setData(frameItems);
        frameAdapter.listener = this;
        frameAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object data, int position) {
                CaptureState spec = (CaptureState) data;
                // Switches the overlay to the tapped frame, marks it in the strip and tells
                // MediaEditClient which picture is current.
                overlay.setCurrentIndex(position);
                frameAdapter.selectItem(spec);
                MediaEditClient.setPicIndex(position, 0);
            }
        });

        frameRecyclerView.setAdapter(frameAdapter);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        panelRecyclerView.setLayoutManager(layoutManager2);

        // Usually returns the adapter already created during the first tab selection, so the same
        // instance and listener serve both tabs.
        panelAdapter = getPanelAdapter();
        panelRecyclerView.setAdapter(panelAdapter);

        // After a 400 ms delay, when the cover image has been measured, the overlay is sized to
        // match it so overlay coordinates line up with the picture; the layout params are changed
        // in place and applied by requestLayout.
        coverImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (coverImage != null && overlay != null) {
                    int coverWidth = coverImage.getMeasuredWidth();
                    int coverHeight = coverImage.getMeasuredHeight();
                    ViewGroup.LayoutParams lp = overlay.getLayoutParams();
                    lp.width = coverWidth;
                    lp.height = coverHeight;
                    overlay.requestLayout();
                }
            }
        }, 400);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_more, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.more_menu_item) {
            showProgress(getString(R.string.progress_text));

            // total is the number of frame blends across all views and is the progress
            // denominator, e.g. views on 3 and 2 frames give 5.
            List<DrawableHighlightView> list = overlay.getAllOverlayViewList();
            int total = 0;
            for (DrawableHighlightView view : list) {
                total += view.picIndexes.size();
            }

            exportFrames(list, 0, total, 0);
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Processes one highlight view per call and continues from the blend-finish callback, so views
     * are exported strictly one after another. index is the view position and offset the frames
     * already blended by earlier views. Running past the end, or having no overlay or a zero-sized
     * one, ends the export: texts are recorded, progress hidden, CameraEvent posted and the
     * activity finished; an empty list ends it at once.
     */
    private void exportFrames(final List<DrawableHighlightView> views, final int index, final int total, final int offset) {
        if (index >= views.size() || overlay == null || overlay.getWidth() <= 0 || overlay.getHeight() <= 0) {
            applyTextsToFrames();
            hideProgress();

            RxBus.getInstance().post(new CameraEvent());

            finish();

            return;
        }

        VideoParamsHelper.markVideoEdit();

        DrawableHighlightView view = views.get(index);

        if (view != null) {
            // The view is rendered against the overlay, then the same bitmap is blended into each
            // of its frames.
            Bitmap bitmap = OverlayHelper.renderView(overlay, view);
            SparseIntArray sparseIntArray = view.picIndexes;

            // Collects the values of picIndexes in key order; get(keyAt(i)) is the value at
            // position i.
            int[] picIndexs = new int[sparseIntArray.size()];
            for (int i = 0; i < sparseIntArray.size(); i++) {
                picIndexs[i] = sparseIntArray.get(sparseIntArray.keyAt(i));
            }

            // Counts frames finished for this view; an AtomicInteger keeps the count consistent if
            // the blend callbacks arrive on another thread.
            final AtomicInteger atomicInteger = new AtomicInteger();
            ZMEditCoverHelper.editFrame(bitmap, picIndexs, new BitmapBlendCallback() {
                @Override
                public void onBlendStart() {

                }

                @Override
                public void onBlendFinish() {
                    // Advances to the next view with offset raised by the frames this view
                    // finished, so progress keeps counting from where it stood.
                    exportFrames(views, (index + 1), total, offset + atomicInteger.get());
                }

                @Override
                public void onBlendFinishInIndex(int index) {
                    int count = atomicInteger.incrementAndGet();
                    int totalCount = offset + count;
                    // Overall percentage, e.g. offset 3 and this view's first finished frame with
                    // total 5 give 4 * 100 / 5 = 80.
                    int progress = (totalCount * 100) / total;
                    updateProgress(progress);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the blend callbacks handed to ZMEditCoverHelper in exportFrames.
        ZMEditCoverHelper.destroyBlendListener();
    }

    /**
     * Creates the panel adapter once, seeded with the text addons, and installs the click handling
     * that turns an addon into a highlight view on the overlay.
     */
    private PanelAdapter getPanelAdapter() {
        if (panelAdapter == null) {
            panelAdapter = new PanelAdapter(this);
            List<Addon> addons = AddonPresets.createTextAddons();
            panelAdapter.setData(addons);

            panelAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(Object data, int position) {
                    Addon addon = (Addon) data;

                    final OptInfo opt = new OptInfo();
                    // For addons of type 1 the layer, delete, scale and border options are all
                    // switched off; other types keep OptInfo's defaults.
                    if (1 == addon.getType()) {
                        opt.setLayer(false);
                        opt.setDelete(false);
                        opt.setScale(false);
                        opt.setBorder(false);
                    }

                    // onUpdate removes the given view, clears selectedView if it was that view so
                    // the input callbacks stop editing it, then clears the hint and hides the
                    // keyboard; onDismiss opens the copy dialog.
                    OverlayHelper.RenderCallback callback = new OverlayHelper.RenderCallback() {
                        @Override
                        public void onUpdate(DrawableHighlightView newView) {
                            overlay.removeHighlightView(newView);
                            overlay.invalidate();

                            if (selectedView == newView) {
                                selectedView = null;
                            }

                            // 取消编辑状态
                            commitInputView.setHit("");
                            commitInputView.hideKeyboardIfShown();
                        }

                        @Override
                        public void onDismiss() {
                            showCopyDialog();
                        }
                    };

                    if (addon.isTextAnable()) {
                        // 编辑时，如果当前帧存在文字贴图，则进去编辑，否则新建文字贴图
                        String text = "";

                        // Only the first text-editable view on the current frame is taken over and
                        // removed; a null input text counts as empty.
                        List<DrawableHighlightView> list = overlay.getHighlightViews(overlay.getCurrentIndex());
                        if (list.size() > 0) {
                            for (DrawableHighlightView view : list) {
                                if (view.content instanceof TextEditable) {
                                    TextEditable textEdit = (TextEditable) view.content;

                                    if (textEdit.getInputText() == null) {
                                        text = "";
                                    } else {
                                        text = textEdit.getInputText().toString();
                                    }

                                    overlay.removeHighlightView(view);
                                    break;
                                }
                            }
                        }

                        OverlayHelper.createTextView(overlay, EditMoreActivity.this, text, addon, opt, callback);

                        // 刚创建，要求编辑
                        if (TextUtils.isEmpty(text)) {
                            commitInputView.setVisibility(View.VISIBLE);
                            commitInputView.showWithText(text);
                        }
                    } else {
                        OverlayHelper.createImageView(overlay, EditMoreActivity.this, addon, opt, callback);
                    }
                }
            });
        }

        return panelAdapter;
    }

    /**
     * Picks the panel list by comparing the tab label with tabTexts; each list is built once and
     * reused, and clearData runs before setData so the lists don't add up.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        String strName = tab.getText().toString();

        final PanelAdapter adapter = getPanelAdapter();
        if (tabTexts[0].equals(strName)) {
            if (addons == null) {
                addons = AddonPresets.createTextAddons();
            }
            adapter.clearData();// 清空列表
            adapter.setData(addons);
            adapter.notifyDataSetChanged();
        } else if (tabTexts[1].equals(strName)) {
            if (textAddons == null) {
                textAddons = AddonPresets.createStickerAddons();
            }
            adapter.clearData();// 清空列表
            adapter.setData(textAddons);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.eidt_more_laber_layer) {
            showCopyDialog();
        }
    }

    /**
     * Any open dialog is cancelled first, so only one copy dialog exists. Its three choices copy
     * the current overlay to the next frame, the next five, or every frame.
     */
    final void showCopyDialog() {
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }

        final String[] itemTexts = new String[]{
                getString(R.string.copy_next),
                getString(R.string.copy_next5),
                getString(R.string.copy_all)
        };

        dialog = new ButtomDialog(EditMoreActivity.this, itemTexts);
        dialog.itemClickListener = new ButtomDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                int n = 0;
                if (position == 0) {
                    n = 1;
                } else if (position == 1) {
                    n = 5;
                } else if (position == 2) {
                    // This count comes from the frame adapter, while the range below is bounded by
                    // frameItems.size().
                    n = frameAdapter.getItemCount();
                } else {
                    return;
                }

                // Copies start after the current frame, except the all-frames choice, which starts
                // at 0. With 8 frames and current 5, "next 5" gives start 6 and end min(11, 8) =
                // 8, so frames 6 and 7; "all" gives 0 to 7.
                int startIndex = overlay.getCurrentIndex() + 1;
                int nTotal = frameItems.size();
                if (n == nTotal) {
                    startIndex = 0;
                }

                int endIndex = Math.min(startIndex + n, nTotal);
                // n shrinks to what fits before the last frame; at the last frame it becomes 0 and
                // an empty array is passed.
                n = endIndex - startIndex;

                int[] index = new int[n];
                for (int i = 0; i < n; i++) {
                    index[i] = startIndex + i;
                }

                overlay.copyToIndexes(index);
            }
        };

        dialog.show();
    }

    /**
     * Adds a top gap of spacing, a right gap of half of it, a left gap of half except a full one
     * for the first item, and no bottom gap. With spacing 30 the first item is 30 from the edge
     * and neighbours end up 15 + 15 = 30 apart.
     */
    public static final class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(getSpace(parent.getChildAdapterPosition(view) == 0), spacing, getSpace(false), 0);
        }

        private int getSpace(boolean isFirst) {
            return isFirst ? spacing : spacing / 2;
        }

    }

    /**
     * Runs at the end of an export, after blending, and records each non-empty text view's text
     * for every frame it is on.
     */
    private void applyTextsToFrames() {
        if (overlay == null) {
            return;
        }

        List<DrawableHighlightView> list = overlay.getAllOverlayViewList();
        if (list == null) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            DrawableHighlightView tmp = list.get(i);
            if (tmp != null && tmp.content instanceof TextContent) {
                TextContent tc = (TextContent) tmp.content;
                String text = tc.getText();
                if (!TextUtils.isEmpty(text)) {
                    SparseIntArray array = tmp.picIndexes;

                    for (int x = 0, nCount = array.size(); x < nCount; x++) {
                        // Uses the values of picIndexes, the same numbers exportFrames passes to
                        // editFrame, not the keys.
                        final int value = array.valueAt(x);
                        VideoParamsHelper.addFrameText(value, text);
                    }
                }
            }
        }
    }
}
