/*
 * Enum singleton factory: each get() call returns a fresh BaseUserInteratorImpl, and create()
 * returns INSTANCE.
 */
package com.belrerex.wemeet.basecomm.mvp.interactor.impl;

import com.belrerex.wemeet.comm.glide.okhttp.Factory;

public enum BaseUserInteratorImpl_Factory implements Factory<BaseUserInteratorImpl> {
  INSTANCE;

  @Override
  public BaseUserInteratorImpl get() {
    return new BaseUserInteratorImpl();
  }

  public static Factory<BaseUserInteratorImpl> create() {
    return INSTANCE;
  }
}
