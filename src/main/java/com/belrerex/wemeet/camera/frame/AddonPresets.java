/*
 * Builds the fixed catalogues of text and sticker addons, and each call returns a new mutable
 * ArrayList in insertion order. Text entries carry the text color, background and validRect fields
 * that OverlayHelper.createTextView reads. Sticker entries set only type and drawable, the fields
 * createImageView reads for TYPE_STICKER.
 */
package com.belrerex.wemeet.camera.frame;

import com.belrerex.wemeet.R;

import android.graphics.RectF;

import com.belrerex.wemeet.camera.entity.Addon;

import java.util.ArrayList;
import java.util.List;

public final class AddonPresets {

    /**
     * Text addons: colored labels followed by text stickers
     */
    public static List<Addon> createTextAddons() {
        // The first three entries are TYEP_COLOR labels whose stickerBg is a color resource.
        // createTextView turns it into a ColorDrawable background sized to the overlay width minus
        // 40dp by 40dp, with white text using SCALE_BG. Only the third entry sets bold.
        List<Addon> list = new ArrayList<>();
        list.add(new Addon(Addon.TYEP_COLOR, R.drawable.video_edit_text_regular_icon, R.color.laberColor1, true, R.color.colorWhite, false, Addon.SCALE_BG));
        list.add(new Addon(Addon.TYEP_COLOR, R.drawable.video_edit_text_color_icon, R.color.laberColor2, true, R.color.colorWhite, false, Addon.SCALE_BG));
        list.add(new Addon(Addon.TYEP_COLOR, R.drawable.video_edit_text_bold_icon, R.color.laberColor3, true, R.color.colorWhite, true, Addon.SCALE_BG));
        // The 22 TYPE_STICKER entries that follow use constructors that leave stickerBg at 0.
        // getStickerBg therefore falls back to the drawable itself, and createTextView draws the
        // text over that image at half its intrinsic size.
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.video_edit_01, true, R.color.colorWhite));
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.video_edit_02, true, R.color.colorWhite));
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.video_edit_03, true, R.color.colorWhite));
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.video_edit_04, true, R.color.colorWhite));
        // From here on each sticker carries a RectF that is handed unchanged to
        // TextContent.validRect. Entries 01 to 04 have none and so get the 5dp padding in
        // createTextView.
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.video_edit_05, true, R.color.colorWhite, new RectF(35, 5, 35, 5)));
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.video_edit_06, true, R.color.colorWhite, new RectF(35, 5, 35, 5)));
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.video_edit_07, true, R.color.colorWhite, new RectF(35, 5, 35, 5)));
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.video_edit_08, true, R.color.colorWhite, new RectF(35, 5, 35, 5)));
        // Entries mix colorWhite and colorText33 as text color; the resource is resolved with
        // ContextCompat.getColor only when the view is created.
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.video_edit_09, true, R.color.colorText33, new RectF(10, 10, 10, 25)));
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.video_edit_10, true, R.color.colorWhite, new RectF(10, 10, 10, 33)));
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.video_edit_11, true, R.color.colorWhite, new RectF(20, 16, 20, 23)));
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.video_edit_12, true, R.color.colorText33, new RectF(23, 7, 23, 7)));
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.video_edit_13, true, R.color.colorText33, new RectF(24, 18, 24, 40)));
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.video_edit_14, true, R.color.colorText33, new RectF(12, 20, 35, 20)));
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.video_edit_15, true, R.color.colorText33, new RectF(28, 26, 34, 30)));
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.video_edit_16, true, R.color.colorText33, new RectF(36, 25, 40, 35)));
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.video_edit_17, true, R.color.colorText33, new RectF(8, 8, 8, 25)));
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.video_edit_18, true, R.color.colorText33, new RectF(28, 30, 32, 25)));
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.video_edit_19, true, R.color.colorWhite, new RectF(23, 20, 23, 37)));
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.video_edit_20, true, R.color.colorText33, new RectF(12, 22, 12, 30)));
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.video_edit_21, true, R.color.colorText33, new RectF(35, 25, 25, 45)));
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.video_edit_22, true, R.color.colorWhite, new RectF(26, 20, 26, 29)));
        return list;
    }

    /**
     * Fifteen image-only stickers whose textColor and stickerBg stay 0. createImageView decodes
     * drawableId into a bitmap and returns null if the resource cannot be decoded as one.
     */
    public static List<Addon> createStickerAddons() {
        List<Addon> list = new ArrayList<>();
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.tiezhi_edit_01));
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.tiezhi_edit_02));
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.tiezhi_edit_03));
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.tiezhi_edit_04));
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.tiezhi_edit_05));
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.tiezhi_edit_06));
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.tiezhi_edit_07));
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.tiezhi_edit_08));
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.tiezhi_edit_09));
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.tiezhi_edit_10));
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.tiezhi_edit_11));
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.tiezhi_edit_12));
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.tiezhi_edit_13));
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.tiezhi_edit_14));
        list.add(new Addon(Addon.TYPE_STICKER, R.drawable.tiezhi_edit_15));
        return list;
    }
}
