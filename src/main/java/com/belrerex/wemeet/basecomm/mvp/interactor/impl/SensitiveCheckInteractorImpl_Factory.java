/*
 * Enum singleton factory: each get() call returns a fresh SensitiveCheckInteractorImpl, and
 * create() returns INSTANCE.
 */
package com.belrerex.wemeet.basecomm.mvp.interactor.impl;

import com.belrerex.wemeet.comm.glide.okhttp.Factory;

public enum SensitiveCheckInteractorImpl_Factory implements Factory<SensitiveCheckInteractorImpl> {
  INSTANCE;

  @Override
  public SensitiveCheckInteractorImpl get() {
    return new SensitiveCheckInteractorImpl();
  }

  public static Factory<SensitiveCheckInteractorImpl> create() {
    return INSTANCE;
  }
}
