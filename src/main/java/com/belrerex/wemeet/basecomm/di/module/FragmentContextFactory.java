/*
 * Supplies the fragment's host activity as a Context, read through the module on each get(). A
 * fragment that is not attached yields null from getActivity, which checkNotNull turns into a
 * NullPointerException, so injection must happen while the fragment is attached.
 */
package com.belrerex.wemeet.basecomm.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentContextFactory implements Factory<Context> {
    private final FragmentModule module;

    private FragmentContextFactory(FragmentModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<Context> create(FragmentModule module) {
        return new FragmentContextFactory(module);
    }

    @Override
    public final Context get() {
        return Preconditions.checkNotNull(
                module.provideActivityContext(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
