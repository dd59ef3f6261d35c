package com.belrerex.wemeet.basecomm.di.scope;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

// 应用程序生命周期
@Scope
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface PerApp {

}
