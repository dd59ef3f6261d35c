/*
 * Gives each music screen its dependencies: after the parent onCreate, it builds an activity
 * component from the shared music component and passes it to the subclass.
 */
package com.belrerex.wemeet.music.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.belrerex.wemeet.basecomm.di.module.ActivityModule;
import com.belrerex.wemeet.basecomm.mvp.BaseMVPActivity;
import com.belrerex.wemeet.music.MusicComponentHolder;
import com.belrerex.wemeet.music.di.component.MusicActivityComponent;

public abstract class BaseMusicActivity extends BaseMVPActivity {
    /**
     * Runs inside onCreate, so subclasses that call super.onCreate first can use injected fields
     * right after it.
     */
    protected abstract void injectComponent(MusicActivityComponent component);

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ActivityModule module = new ActivityModule(this);
        injectComponent(MusicComponentHolder.getComponent().createActivityComponent(module));
    }
}
