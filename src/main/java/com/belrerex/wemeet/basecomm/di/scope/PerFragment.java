/*
 * Custom injection scope annotation, retained at runtime, for marking fragment-lifetime bindings.
 */
package com.belrerex.wemeet.basecomm.di.scope;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface PerFragment {

}
