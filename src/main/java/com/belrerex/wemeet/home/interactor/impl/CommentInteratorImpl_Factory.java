/*
 * Dagger factory kept as a one-constant enum; each get() call builds a new CommentInteractorImpl
 * with no dependencies.
 */
package com.belrerex.wemeet.home.interactor.impl;

import dagger.internal.Factory;

public enum CommentInteratorImpl_Factory implements Factory<CommentInteractorImpl> {
  INSTANCE;

  @Override
  public CommentInteractorImpl get() {
    return new CommentInteractorImpl();
  }

  public static Factory<CommentInteractorImpl> create() {
    return INSTANCE;
  }
}
