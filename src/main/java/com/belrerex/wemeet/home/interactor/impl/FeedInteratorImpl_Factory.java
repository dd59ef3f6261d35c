/*
 * Dagger factory kept as a one-constant enum; each get() call builds a new FeedInteractorImpl with
 * no dependencies.
 */
package com.belrerex.wemeet.home.interactor.impl;

import dagger.internal.Factory;

public enum FeedInteratorImpl_Factory implements Factory<FeedInteractorImpl> {
  INSTANCE;

  @Override
  public FeedInteractorImpl get() {
    return new FeedInteractorImpl();
  }

  public static Factory<FeedInteractorImpl> create() {
    return INSTANCE;
  }
}
