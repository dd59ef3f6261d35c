/*
 * Declares the push graph, scoped PerApp, which draws shared bindings from the base application
 * component plus PushModule and hands out per-service and static subcomponents.
 */
package com.belrerex.wemeet.push.component;

import com.belrerex.wemeet.basecomm.di.module.ServiceModule;
import com.belrerex.wemeet.basecomm.di.scope.PerApp;
import com.belrerex.wemeet.push.di.PushModule;

import dagger.Component;

@PerApp
@Component(
        dependencies = com.belrerex.wemeet.basecomm.di.component.AppComponent.class,
        modules = PushModule.class
)
public interface AppComponent {

    ServiceComponent serviceComponent(ServiceModule mServiceModule);

    StaticComponent staticComponent();
}
