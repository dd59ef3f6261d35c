/*
 * Enum singleton factory: each get() call returns a fresh ReportInteractorImpl, and create()
 * returns INSTANCE.
 */
package com.belrerex.wemeet.basecomm.mvp.interactor.impl;

import com.belrerex.wemeet.comm.glide.okhttp.Factory;

public enum ReportInteractorImpl_Factory implements Factory<ReportInteractorImpl> {
  INSTANCE;

  @Override
  public ReportInteractorImpl get() {
    return new ReportInteractorImpl();
  }

  public static Factory<ReportInteractorImpl> create() {
    return INSTANCE;
  }
}
