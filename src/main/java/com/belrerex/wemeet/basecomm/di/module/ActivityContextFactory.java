/*
 * Supplies, for injection, the activity context held by an ActivityModule. Each get() calls the
 * module again and keeps no result of its own, and checkNotNull turns a null result into a
 * NullPointerException carrying the message shown.
 */
package com.belrerex.wemeet.basecomm.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityContextFactory implements Factory<Context> {
    private final ActivityModule module;

    private ActivityContextFactory(ActivityModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<Context> create(ActivityModule module) {
        return new ActivityContextFactory(module);
    }

    @Override
    public final Context get() {
        // Throws here only when the module was given a null activity.
        return Preconditions.checkNotNull(
                module.provideActivityContext(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
