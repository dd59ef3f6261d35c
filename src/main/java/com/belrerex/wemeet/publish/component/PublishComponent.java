/*
 * Root of the publish graph, scoped PerApp, taking bindings from AppComponent plus PublishModule.
 * Callers get per-activity or per-service child graphs by passing the matching module to either
 * factory method.
 */
package com.belrerex.wemeet.publish.component;

import com.belrerex.wemeet.basecomm.di.component.AppComponent;
import com.belrerex.wemeet.basecomm.di.module.ActivityModule;
import com.belrerex.wemeet.basecomm.di.module.ServiceModule;
import com.belrerex.wemeet.basecomm.di.scope.PerApp;
import com.belrerex.wemeet.publish.di.PublishModule;

import dagger.Component;

@PerApp
@Component(dependencies = {AppComponent.class}, modules = {PublishModule.class})
public interface PublishComponent {

    ActivitySubcomponent activitySubcomponent(ActivityModule activityModule);

    ServiceSubcomponent serviceSubcomponent(ServiceModule serviceModule);

}
