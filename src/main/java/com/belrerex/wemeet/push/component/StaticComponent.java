/*
 * PerStatic-scoped subcomponent with no modules that fills the injected fields of a
 * PushTokenReporter.
 */
package com.belrerex.wemeet.push.component;

import com.belrerex.wemeet.basecomm.di.scope.PerStatic;
import com.belrerex.wemeet.target.comm.PushTokenReporter;

import dagger.Subcomponent;

@PerStatic
@Subcomponent()
public interface StaticComponent {

    void inject(PushTokenReporter pushTokenReporter);

}
