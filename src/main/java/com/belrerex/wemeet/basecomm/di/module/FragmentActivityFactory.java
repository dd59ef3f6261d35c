/*
 * Supplies the activity that a FragmentModule's fragment is attached to. Fragment.getActivity
 * returns null while the fragment is detached, so calling get() before attachment or after
 * detachment throws a NullPointerException with the message below.
 */
package com.belrerex.wemeet.basecomm.di.module;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentActivityFactory implements Factory<Activity> {
    private final FragmentModule module;

    private FragmentActivityFactory(FragmentModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<Activity> create(FragmentModule module) {
        return new FragmentActivityFactory(module);
    }

    @Override
    public final Activity get() {
        return Preconditions.checkNotNull(
                module.provideActivity(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
