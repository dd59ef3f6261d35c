/*
 * Chooses an enter and exit animation pair for an activity switch and applies it through
 * overridePendingTransition. applyTransitionForIntent looks up the intent's action in the shared
 * animationTypes table and falls back to TYPE_NORMAL. It then passes the type to applyTransition,
 * which maps it to two animation resources.
 */
package com.belrerex.wemeet.basecomm.ui;

import android.app.Activity;
import android.content.Intent;

import com.belrerex.wemeet.R;

import java.util.HashMap;

/**
 * 界面切换动画
 * <p>根据 intent 的 action 选择切换动画，未登记的 action 使用默认动画。</p>
 */
public final class ActivityTransitions {
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FADE = 2;
    public static final int TYPE_BOTTOM_UP = 3;
    public static final int TYPE_RIGHT_SCALE = 4;
    public static final int TYPE_RIGHT_IN = 5;
    public static final int TYPE_RIGHT_OUT = 6;

    /**
     * Keys are intent action strings and values are the TYPE_ constants above. It is filled once
     * in the static block and read on every applyTransitionForIntent call.
     */
    public static final HashMap<String, Integer> animationTypes = new HashMap<>();

    static {
        animationTypes.put("com.belrerex.wemeet.publish.CAMERA", TYPE_FADE);
        animationTypes.put("com.belrerex.wemeet.music.LOCAL_MUSIC", TYPE_FADE);
        animationTypes.put("com.belrerex.wemeet.music.CLOUD_MUSIC", TYPE_FADE);
        animationTypes.put("com.belrerex.wemeet.camera.Edit_More", TYPE_FADE);
        animationTypes.put("com.belrerex.wemeet.publish.LOCAL_ALBUM", TYPE_FADE);
        animationTypes.put("com.belrerex.wemeet.user.LOGIN", TYPE_FADE);
        animationTypes.put("com.belrerex.wemeet.user.ONEKEY_FOLLOW", TYPE_FADE);
        animationTypes.put("com.belrerex.wemeet.feed.FEED_DETAIL", TYPE_RIGHT_IN);
    }

    public static void applyTransition(Activity activity, int type) {
        if (activity == null) return;
        int enter;
        int exit;
        switch (type) {
            // Because default falls into TYPE_NORMAL, an unlisted type number such as 0 or 7 still
            // gets slide_right_enter with no exit animation.
            default:
            case TYPE_NORMAL:
                enter = R.anim.slide_right_enter;
                exit = R.anim.no_anim;
                break;
            case TYPE_FADE:
                enter = R.anim.slide_bottom_enter;
                exit = R.anim.zoom_exit;
                break;
            case TYPE_BOTTOM_UP:
                enter = R.anim.no_anim;
                exit = R.anim.slide_right_exit;
                break;
            case TYPE_RIGHT_SCALE:
                enter = R.anim.zoom_enter;
                exit = R.anim.slide_bottom_exit;
                break;
            case TYPE_RIGHT_IN:
                enter = R.anim.zoom_right_enter;
                exit = R.anim.no_anim;
                break;
            case TYPE_RIGHT_OUT:
                enter = R.anim.no_anim;
                exit = R.anim.zoom_right_exit;
                break;
        }
        activity.overridePendingTransition(enter, exit);
    }

    public static void applyTransitionForIntent(Activity activity, Intent intent) {
        if (activity == null) return;
        if (intent == null) return;
        String action = intent.getAction();
        // HashMap accepts a null key, so an intent with no action simply misses here and falls
        // back to TYPE_NORMAL, like any unregistered action. For example, the FEED_DETAIL action
        // yields TYPE_RIGHT_IN, which gives zoom_right_enter with no_anim.
        Integer type = animationTypes.get(action);
        if (type == null) type = TYPE_NORMAL;
        applyTransition(activity, type);
    }
}
