package com.belrerex.wemeet.basecomm.di.component;

import com.belrerex.wemeet.basecomm.di.scope.PerStatic;
import com.belrerex.wemeet.basecomm.common.EventTracker;
import com.belrerex.wemeet.basecomm.update.inject.UpdatePresenterHost;

import dagger.Component;

/**
 * <p>Component for EventTracker
 */
@PerStatic
@Component(dependencies = AppComponent.class)
public interface PerStaticComponent{

  /**
   * 业务跟踪使用的MemberInjector.
   */
  void injectEventTracker(EventTracker object);

  /**
   * 检查版本升级的MemberInjector
   */
  void injectUpdate(UpdatePresenterHost object);
}
