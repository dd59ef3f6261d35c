/*
 * Gives the message tabs their dependency injection: onCreate builds a FragmentSubcomponent for
 * this fragment and hands it to injectPresenter, where each subclass injects its fields and
 * attaches its presenter.
 */
package com.belrerex.wemeet.message.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.belrerex.wemeet.basecomm.di.module.FragmentModule;
import com.belrerex.wemeet.basecomm.mvp.BaseMVPFragment;
import com.belrerex.wemeet.message.MessageComponentHolder;
import com.belrerex.wemeet.message.di.component.FragmentSubcomponent;

public abstract class BaseMessageFragment extends BaseMVPFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // inject dependencies
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so injected fields stay null until this point.
        FragmentSubcomponent subcomponent = MessageComponentHolder.getComponent().
                fragmentSubcomponent(new FragmentModule(this));
        injectPresenter(subcomponent);
    }

    protected abstract void injectPresenter(FragmentSubcomponent subcomponent);
}
