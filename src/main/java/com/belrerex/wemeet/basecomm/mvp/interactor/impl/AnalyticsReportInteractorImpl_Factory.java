/*
 * Singleton factory enum: get() builds a new AnalyticsReportInteractorImpl on each call, and
 * create() returns the single INSTANCE.
 */
package com.belrerex.wemeet.basecomm.mvp.interactor.impl;

import com.belrerex.wemeet.comm.glide.okhttp.Factory;

public enum AnalyticsReportInteractorImpl_Factory implements Factory<AnalyticsReportInteractorImpl> {
  INSTANCE;

  @Override
  public AnalyticsReportInteractorImpl get() {
    return new AnalyticsReportInteractorImpl();
  }

  public static Factory<AnalyticsReportInteractorImpl> create() {
    return INSTANCE;
  }
}
