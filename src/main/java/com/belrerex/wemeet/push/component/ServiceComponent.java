/*
 * Per-service subcomponent, built from a ServiceModule, that fills the injected fields of
 * WorkService and SyncService from the parent push graph.
 */
package com.belrerex.wemeet.push.component;

import com.belrerex.wemeet.basecomm.di.module.ServiceModule;
import com.belrerex.wemeet.basecomm.di.scope.PerService;
import com.belrerex.wemeet.daemon.WorkService;
import com.belrerex.wemeet.push.service.SyncService;

import dagger.Subcomponent;

@PerService
@Subcomponent(
        modules = {
                ServiceModule.class
        }
)
public interface ServiceComponent {

    void inject(WorkService service);

    void inject(SyncService service);

}
