package com.belrerex.wemeet.basecomm.di.scope;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

// Service 存活期间
@Scope
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface PerService {

}
