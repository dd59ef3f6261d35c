/*
 * Supplies a FileUploadContract: each get() takes a UserRelationContract from viewProvider and
 * passes it to NetworkModule.provideCommController. Nothing is cached here, so every call asks the
 * module again.
 */
package com.belrerex.wemeet.basecomm.di.module;

import com.belrerex.wemeet.basecomm.mvp.contract.FileUploadContract;
import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommPresenterFactory implements Factory<FileUploadContract> {
  private final NetworkModule module;
  private final Provider<UserRelationContract> viewProvider;
  
  private CommPresenterFactory(NetworkModule module, Provider<UserRelationContract> viewProvider)
  {
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }
  
  public static Factory<FileUploadContract> create(NetworkModule module, Provider<UserRelationContract> viewProvider)
  {
    return new CommPresenterFactory(module, viewProvider);
  }
  
  @Override
  public final FileUploadContract get()
  {
    // A null return from the module throws NullPointerException with this message.
    return (FileUploadContract)Preconditions.checkNotNull(this.module.provideCommController((UserRelationContract)this.viewProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
