/*
 * Per-activity child graph of the publish component, built from an ActivityModule. Each inject
 * method fills the injectable fields of one of four screens. Bindings scoped PerActivity live as
 * long as the subcomponent instance.
 */
package com.belrerex.wemeet.publish.component;

import com.belrerex.wemeet.basecomm.di.module.ActivityModule;
import com.belrerex.wemeet.basecomm.di.scope.PerActivity;
import com.belrerex.wemeet.publish.ui.FriendsActivity;
import com.belrerex.wemeet.publish.ui.LocalFeedsActivity;
import com.belrerex.wemeet.publish.ui.PublishLocationsActivity;
import com.belrerex.wemeet.publish.ui.PublishMainActivity;

import dagger.Subcomponent;

@PerActivity
@Subcomponent(modules = {ActivityModule.class})
public interface ActivitySubcomponent {

    void inject(PublishMainActivity publishMainActivity);

    void inject(FriendsActivity friendsActivity);

    void inject(LocalFeedsActivity localFeedsActivity);

    void inject(PublishLocationsActivity publishLocationsActivity);
}
