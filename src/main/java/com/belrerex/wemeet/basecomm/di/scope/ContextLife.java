/*
 * Qualifier that tells Context bindings apart by a string value, defaulting to "Application" and
 * kept at runtime.
 */
package com.belrerex.wemeet.basecomm.di.scope;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ContextLife {
	String value() default "Application";
}
