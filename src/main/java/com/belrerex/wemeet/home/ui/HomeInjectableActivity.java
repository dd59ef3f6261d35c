/*
 * Base activity that asks the home component for a main subcomponent bound to this activity and
 * hands it to the subclass to inject itself during onCreate.
 */
package com.belrerex.wemeet.home.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.belrerex.wemeet.basecomm.di.module.ActivityModule;
import com.belrerex.wemeet.basecomm.mvp.BaseMVPActivity;
import com.belrerex.wemeet.home.HomeComponentProvider;
import com.belrerex.wemeet.home.di.MainSubcomponent;

/**
 * Activity that injects its dependencies using dagger
 */
public abstract class HomeInjectableActivity extends BaseMVPActivity {

    protected abstract void injectComponent(MainSubcomponent mainComponent);

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate returns, so any work in the base class's onCreate
        // happens before presenters are assigned.
        this.injectComponent(HomeComponentProvider.getComponent().mainSubcomponent(new ActivityModule(this)));
    }
}
