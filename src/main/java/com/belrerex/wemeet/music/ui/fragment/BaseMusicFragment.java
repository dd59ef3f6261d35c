/*
 * Base for the music fragments: once the activity is created, it builds a MusicFragmentComponent
 * from the shared holder and hands it to the subclass, which injects and attaches its presenters.
 */
package com.belrerex.wemeet.music.ui.fragment;

import android.os.Bundle;

import com.belrerex.wemeet.basecomm.di.module.FragmentModule;
import com.belrerex.wemeet.basecomm.mvp.BaseMVPFragment;
import com.belrerex.wemeet.music.MusicComponentHolder;
import com.belrerex.wemeet.music.di.component.MusicFragmentComponent;

public abstract class BaseMusicFragment extends BaseMVPFragment {

    protected abstract void attachPresenter(MusicFragmentComponent component);


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        attachPresenter(MusicComponentHolder.getComponent().createFragmentComponent(new FragmentModule(this)));
    }

}
