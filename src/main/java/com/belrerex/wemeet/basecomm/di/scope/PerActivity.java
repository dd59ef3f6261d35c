package com.belrerex.wemeet.basecomm.di.scope;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

// 对象的生命周期
// Activity 存活期间可用
@Scope
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface PerActivity {

}
