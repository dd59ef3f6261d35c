/*
 * Loads feed cover photos and user avatars through the app's ImageLoader. Each method gets a
 * loader from ImageLoader.with, sets its url, circle and crossFade fields, optionally chains a
 * placeholder, border or dontAnimate, and finishes with into. Before starting its load,
 * loadFeedPhoto sets a rounded background in the photo's color from BitmapUtils.toHexColor.
 * loadUserAvatar is the null-checked entry point to loadAvatarUrl.
 */
package com.belrerex.wemeet.basecomm.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.belrerex.wemeet.R;
import com.belrerex.wemeet.basecomm.entity.FeedBried;
import com.belrerex.wemeet.basecomm.entity.MediaDict;
import com.belrerex.wemeet.basecomm.entity.UserBrief;
import com.belrerex.wemeet.basecomm.glide.ImageLoader;
import com.belrerex.wemeet.basecomm.glide.DrawableTarget;

public final class ImageLoadUtils {

    public static void loadFeedPhoto(Context context, FeedBried feed, int width, int height, DrawableTarget target) {
        // Only the first photo is used. A feed with no photos leaves the view untouched.
        if (feed.getPhoto() == null || feed.getPhoto().size() <= 0) {
            return;
        }

        MediaDict mediaDict = feed.getPhoto().get(0);
        if (mediaDict == null) {
            return;
        }

        float density = Resources.getSystem().getDisplayMetrics().density;
        // GradientDrawable reads the eight values as x/y radius pairs for the top-left, top-right,
        // bottom-right and bottom-left corners. The last two corners get 4dp, for example 8px at
        // density 2.
        float[] radius = new float[8];
        // The first two corners take width and height scaled from dp to pixels. For example, width
        // 100 at density 2 gives 200px.
        radius[0] = radius[1] = width * density;
        radius[2] = radius[3] = height * density;
        radius[4] = radius[5] = radius[6] = radius[7] = density * 4.0f;

        GradientDrawable shape = new GradientDrawable();
        // An empty rgb value falls back to the default grey from toHexColor.
        shape.setColor(Color.parseColor(BitmapUtils.toHexColor(mediaDict.getRgb())));
        shape.setCornerRadii(radius);

        target.getView().setBackground(shape);

        ImageLoader loader = ImageLoader.with(context);
        loader.url = mediaDict.getU();
        loader.circle = false;
        loader.crossFade = false;
        // nothing to load into without a context
        if (loader.context == null) {
            return;
        }
        loader.loadView(loader.asDrawable(), target.getView()).into(target);
    }

    public static void loadAvatar(Context context, UserBrief user, ImageView imageView) {
        // When the user or the avatar URL is missing, nothing is loaded and the view keeps its
        // current content.
        if (user == null || TextUtils.isEmpty(user.getAvatar())) {
            return;
        }

        ImageLoader loader = ImageLoader.with(context);
        loader.url = user.getAvatar();
        loader.circle = true;
        ImageLoader request = loader.setPlaceholder(ContextCompat.getDrawable(context,
                R.drawable.default_avatar_icon)).dontAnimate();
        request.crossFade = false;
        request.into(imageView);
    }

    public static void loadAvatarUrl(Context context, String url, ImageView imageView){
        // Border thickness in pixels, taken from the dp05 dimension and passed with colorWhite to
        // setBorder.
        int borderWidth = context.getResources().getDimensionPixelSize(R.dimen.dp05);
        ImageLoader loader = ImageLoader.with(context);
        loader.url = url;
        loader.circle = true;
        ImageLoader request = loader
                .setPlaceholder(ContextCompat.getDrawable(context, R.drawable.default_avatar_icon))
                .setBorder(borderWidth, R.color.colorWhite);
        request.crossFade = false;
        request.into(imageView);
    }

    public static void loadUserAvatar(Context context, UserBrief user, ImageView imageView) {
        if (user == null || TextUtils.isEmpty(user.getAvatar())) {
            return;
        }
        loadAvatarUrl(context, user.getAvatar(), imageView);
    }
}
