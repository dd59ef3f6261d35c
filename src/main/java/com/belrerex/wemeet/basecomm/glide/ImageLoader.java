/*
 * Fluent Glide front end. with(context) reuses or creates a RequestManager for the context and
 * returns a new loader; callers then set url or uri and chain setters that fill one lazily created
 * RequestOptions. into() or loadBitmap() applies those options and an optional cross-fade. They
 * load a size-specific URL wrapped in CacheKey when ImageUrls.isAllowedHost accepts the url,
 * otherwise the plain url or the uri.
 */
package com.belrerex.wemeet.basecomm.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.belrerex.wemeet.R;
import com.belrerex.wemeet.basecomm.glide.transformation.CircleTransformation;
import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.comm.ScreenUtils;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ImageLoader {
    // 以String为key, 保存Glide实例
    private static Map<String, WeakReference<RequestManager>> instances =
            Collections.synchronizedMap(new HashMap<String, WeakReference<RequestManager>>());
    private static ReferenceQueue<RequestManager> referenceQueue = new ReferenceQueue<>();

    /**
     * url takes precedence over uri when both are set; when neither is set, load(url) is called
     * with null.
     */
    public String url = null;
    public Uri uri = null;
    public Context context;
    public RequestManager requestManager;
    public RequestBuilder drawableRequest;
    /**
     * -1 marks an unset size: resolveTargetSize then reads the view tag, and loadBitmap falls back
     * to the screen width.
     */
    public int width = -1;
    private int height = -1;

    /**
     * Either flag only asks ImageUrls.buildImageUrl for a circular variant; neither adds a
     * transformation here.
     */
    public boolean circleCrop = false;
    public boolean circle = false;
    public boolean crossFade = true;

    private RequestOptions requestOptions = null;

    // 设置 Glide ViewTarget 使用的 tag id
    static {
        // Runs once when the class loads. Glide refuses it once a request has used the default
        // tag; the loader then keeps working on Glide's default tag.
        try {
            ViewTarget.setTagId(R.id.glide_view_target_tag_id);
        } catch (IllegalArgumentException e) {
            Logger.error("glide tag id already in use: " + e.getMessage());
        }
    }

    private ImageLoader(Context context, RequestManager requestManager) {
        this.context = context;
        this.requestManager = requestManager;
    }

    // 设置加载的目标尺寸
    public ImageLoader setSize(int width, int height) {
        // Height is capped at twice the screen height, e.g. 5000 becomes 3840 when the screen
        // height is 1920, while -1 stays -1. The override is set only when both sizes are given,
        // and a later call with -1 does not clear an earlier override.
        height = Math.min(height, ScreenUtils.getScreenHeight()*2);
        this.width = width;
        this.height = height;
        if (width != -1 && height != -1) {
            getRequestOptions().override(width, height);
        }

        return this;
    }

    // 设置显示的Drawable
    public ImageLoader setPlaceholder(Drawable drawable) {
        // The same drawable is used as both placeholder and error image; null leaves the options
        // unchanged.
        if (drawable != null) {
            getRequestOptions()
                    .placeholder(drawable)
                    .error(drawable);
        }

        return this;
    }

    public ImageLoader setBorder(int borderWidth, int colorId) {
        getRequestOptions().transforms(new Transformation[]{new CircleTransformation(context,
                borderWidth, context.getResources().getColor(colorId))});
        return this;
    }

    public ImageLoader dontAnimate() {
        getRequestOptions().dontAnimate();
        return this;
    }

    // 设置默认的Resource
    public ImageLoader setPlaceholderColor() {
        // Without a context the color resource cannot be resolved, so the loader is returned with
        // no placeholder.
        if (context == null) {
            return this;
        }
        Drawable placeHolder = new ColorDrawable(context.getResources().getColor(R.color.placeColor0));
        setPlaceholder(placeHolder);

        return this;
    }

    public ImageLoader setDecodeFormat(DecodeFormat decodeFormat) {
        getRequestOptions().format(decodeFormat);

        return this;
    }

    public static ImageLoader with(Context context) {
        RequestManager requestManager = null;
        // Managers are cached under context.toString() with weak values. A missing key and a
        // cleared reference both reach the null check below, where Glide.with creates a manager
        // that replaces the entry.
        String contextId = context.toString();
        if (instances.containsKey(contextId)) {
            WeakReference<RequestManager> reference = instances.get(contextId);
            requestManager = reference.get();
        }
        if (requestManager == null) {
            requestManager = Glide.with(context);
            WeakReference<RequestManager> reference =
                    new WeakReference<RequestManager>(requestManager, referenceQueue);
            instances.put(contextId, reference);
        }

        // Each call returns a fresh loader with empty options, even when the manager is reused.
        return new ImageLoader(context, requestManager);
    }

    private RequestOptions getRequestOptions() {
        // Created on first use, so even a loader with no setters has options. On API 26 and above
        // every request built here disallows hardware bitmaps.
        if (requestOptions == null) {
            requestOptions = new RequestOptions();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                requestOptions.disallowHardwareConfig();
            }
        }
        return requestOptions;
    }

    public final RequestBuilder<Drawable> asDrawable() {
        if (drawableRequest == null) {
            drawableRequest = requestManager.asDrawable();
        }
        return drawableRequest;
    }

    private int resolveTargetSize(View view) {
        // Sizes are resolved in order: an explicit width, then an Integer tag taken as pixels,
        // then a String tag such as "48dip" or "1.5dip" converted from dp. A null tag, "48dp", a
        // bare "dip" or any other tag type throws IllegalArgumentException.
        if (width != -1) {
            return width;
        }

        Object tag = view.getTag();
        if (tag == null) {
            throw new IllegalArgumentException("view tag is null");
        }

        if (tag instanceof Integer) {
            return (int)tag;
        } else if (tag instanceof String) {
            String tagString = (String)tag;
            if (!tagString.matches("[0-9]\\d*\\.?\\d*?dip$")) {
                throw new IllegalArgumentException(tagString + " is not match [0-9]\\d*\\.?\\d*?dip$");
            }
            // Drops the three-character "dip" suffix, e.g. "1.5dip" becomes "1.5".
            String pixelString = tagString.substring(0, tagString.length() - 3);
            try {
                float pixels = Float.parseFloat(pixelString);
                return (int)ScreenUtils.dpToPx(view.getContext(), pixels);
            } catch (NumberFormatException ex) {
                throw new IllegalArgumentException(tagString + " is illegality tag", ex);
            }
        } else {
            throw new IllegalArgumentException(view.getId() + " is illegality view tag");
        }
    }

    private RequestBuilder applyCommonOptions(RequestBuilder glideRequest) {
        glideRequest.apply(getRequestOptions());
        if (crossFade) {
            glideRequest.transition(DrawableTransitionOptions.withCrossFade());
        }
        return glideRequest;
    }

    private static GlideUrl createCacheKey(String url) {
        return new CacheKey(url);
    }

    public final RequestBuilder loadView(RequestBuilder glideRequest, View view) {
        applyCommonOptions(glideRequest);
        if (url != null) {
            // Only allowed-host urls need a target size, so the view tag is read only on this path
            // and only while width is -1.
            if (ImageUrls.isAllowedHost(url)) {
                int targetSize = resolveTargetSize(view);
                return glideRequest.load(createCacheKey(
                        ImageUrls.buildImageUrl(url, targetSize, circle || circleCrop)));
            } else {
                return glideRequest.load(url);
            }
        } else if (uri != null) {
            return glideRequest.load(uri);
        } else {
            return glideRequest.load(url);
        }
    }

    /**
     * Chooses the source the same way as loadView, but the caller supplies the target size instead
     * of a view.
     */
    public final RequestBuilder loadResource(RequestBuilder glideRequest, int targetSize) {
        applyCommonOptions(glideRequest);
        if (url != null) {
            if (ImageUrls.isAllowedHost(url)) {
                return glideRequest.load(createCacheKey(
                        ImageUrls.buildImageUrl(url, targetSize, circle || circleCrop)));
            } else {
                return glideRequest.load(url);
            }
        } else if (uri != null) {
            return glideRequest.load(uri);
        } else {
            return glideRequest.load(url);
        }
    }

    /**
     * The loader itself, set up for into().
     */
    public final ImageLoader load() {
        return this;
    }

    public final void into(ImageView imageView) {
        // A missing context or view makes the call return quietly without loading.
        if (context == null) {
            return;
        }
        if (imageView == null) {
            return;
        }

        RequestBuilder drawableRequest = asDrawable();
        drawableRequest = loadView(drawableRequest, imageView);
        drawableRequest.into(imageView);
    }

    // 对于已经处理过的url，去掉末尾两段"|"参数作为缓存key，其余url使用默认的key
    public static final class CacheKey extends GlideUrl {
        private String url = null;
        /**
         * The superclass gets ImageUrls.toOriginUrl(url), while the field keeps the url as passed
         * for getCacheKey to inspect.
         */
        public CacheKey(String url) {
            // 转换成原始的URL
            super(ImageUrls.toOriginUrl(url));
            this.url = url;
        }

        @Override
        public final String getCacheKey() {
            if (ImageUrls.isProcessedUrl(url)) {
                String cacheKey = url;
                // Cuts at the last "|" up to twice: "p|a|b" becomes "p|a", then "p". With a single
                // "|" the second pass finds none and stops, so "p|a" becomes "p".
                for (int pos = 2; pos > 0; pos -= 1) {
                    int found = cacheKey.lastIndexOf("|");
                    if (found != -1) {
                        cacheKey = cacheKey.substring(0, found);
                    } else {
                        break;
                    }
                }
                Logger.error("cacheKey : " + cacheKey);
                return cacheKey;
            }

            return super.getCacheKey();
        }
    }

    public final void loadBitmap(Target<Bitmap> target) {
        if (context == null) {
            return;
        }

        if (drawableRequest == null) {
            drawableRequest = requestManager.asBitmap();
        }

        // With no explicit width the screen width is used, e.g. 1080 on a screen 1080 wide.
        int targetSize = width == -1? ScreenUtils.getScreenWidth() : width;
        loadResource(drawableRequest, targetSize).into(target);
    }
}
