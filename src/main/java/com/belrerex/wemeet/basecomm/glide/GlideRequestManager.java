/*
 * Subclass of Glide's i that makes its builders and options use this package's Typed* classes.
 * a(Class) returns a TypedRequestBuilder built from inherited fields a and b, this manager and the
 * class passed in.
 */
package com.belrerex.wemeet.basecomm.glide;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.i;
import com.bumptech.glide.manager.h;
import com.bumptech.glide.manager.l;

/**
 * com.bumptech.glide.i 扩展类
 */

@SuppressWarnings("deprecation")
public final class GlideRequestManager extends i {
    public GlideRequestManager(
            @NonNull com.bumptech.glide.e glide,
            @NonNull h treeNode,
            @NonNull l requestTracker,
            @NonNull Context context) {
        super(glide, treeNode, requestTracker, context);
    }

    @CheckResult
    @NonNull
    @Override
    public final com.bumptech.glide.h a(@NonNull Class resourceClass) {
        return new TypedRequestBuilder(a, this, resourceClass, b);
    }

    @Override
    protected final void a(@NonNull com.bumptech.glide.request.e options) {
        // Options that are already TypedRequestOptions go straight to super; any other options are
        // first merged into a new TypedRequestOptions, so super.a always receives the typed
        // subclass.
        if (options instanceof TypedRequestOptions) {
            super.a(options);
        } else {
            super.a(new TypedRequestOptions().applyOptions(options));
        }
    }
}
