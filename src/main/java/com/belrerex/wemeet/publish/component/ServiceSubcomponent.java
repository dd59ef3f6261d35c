/*
 * Per-service child graph built from a ServiceModule. Its single inject method fills the fields of
 * a PublishService.
 */
package com.belrerex.wemeet.publish.component;

import com.belrerex.wemeet.basecomm.di.module.ServiceModule;
import com.belrerex.wemeet.basecomm.di.scope.PerService;
import com.belrerex.wemeet.publish.service.PublishService;

import dagger.Subcomponent;

@PerService
@Subcomponent(modules = {ServiceModule.class})
public interface ServiceSubcomponent {

    void inject(PublishService publishService);

}
