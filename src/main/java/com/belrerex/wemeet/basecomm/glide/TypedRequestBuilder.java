/*
 * Typed subclass of Glide's h, created by GlideRequestManager.a(Class). It passes its constructor
 * arguments up unchanged and narrows clone().
 */
package com.belrerex.wemeet.basecomm.glide;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.h;
import com.bumptech.glide.i;

/**
 * com.bumptech.glide.h 的封装
 * @param <TranscodeType> 最后生成的类型
 */
@SuppressWarnings("deprecation")
public final class TypedRequestBuilder<TranscodeType> extends h<TranscodeType>
        implements Cloneable {
    TypedRequestBuilder(@NonNull com.bumptech.glide.e glide, @NonNull i requestManager,
                        @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * clone() is served by the inherited a() rather than Object.clone, and the result is cast to
     * this class.
     */
    @Override
    @CheckResult
    public final Object clone() throws CloneNotSupportedException {
        // noinspection ConstantConditions
        return (TypedRequestBuilder) super.a();
    }
}
