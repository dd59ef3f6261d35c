/*
 * Options subclass used by GlideRequestManager so that merged options keep this type. The
 * overridden a(options) routes through applyOptions, which merges through the superclass a and
 * casts the result back.
 */
package com.belrerex.wemeet.basecomm.glide;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

/**
 * com.bumptech.glide.request.e 的封装类
 */

public final class TypedRequestOptions extends com.bumptech.glide.request.e implements Cloneable {
    @Override
    @CheckResult
    @NonNull
    public final com.bumptech.glide.request.e a(@NonNull com.bumptech.glide.request.e options) {
        return applyOptions(options);
    }

    @CheckResult
    @NonNull
    public final TypedRequestOptions applyOptions(@NonNull com.bumptech.glide.request.e options) {
        return (TypedRequestOptions) super.a(options);
    }

    /**
     * clone() is served by the inherited b() and cast to this class.
     */
    @Override
    @CheckResult
    public final Object clone() throws CloneNotSupportedException {
        // noinspection ConstantConditions
        return (TypedRequestOptions) super.b();
    }
}
