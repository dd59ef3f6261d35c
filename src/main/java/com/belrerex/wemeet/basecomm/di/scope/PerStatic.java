package com.belrerex.wemeet.basecomm.di.scope;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

// Component 存活期间(单例)
@Scope
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface PerStatic {

}
