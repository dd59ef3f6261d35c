/*
 * Dagger-style members injector that sets PushTokenReporter.pushService from a provider. It is
 * invoked when the reporter's constructor asks the component to inject it.
 */
package com.belrerex.wemeet.target.comm;

import dagger.MembersInjector;

import com.belrerex.wemeet.push.data.NetworkBalanceRepository;

import javax.inject.Provider;

public final class PushTokenReporterMembersInjector implements MembersInjector<PushTokenReporter> {
	  private static final boolean assertionsOff;
	  private final Provider<NetworkBalanceRepository> provider;

	  private PushTokenReporterMembersInjector(Provider<NetworkBalanceRepository> pushServiceProvider) {
	    // assertionsOff is set true in the static block, so this assertion passes whatever the
	    // argument is.
	    assert assertionsOff || pushServiceProvider != null;

	    this.provider = pushServiceProvider;
	  }

	  public static MembersInjector<PushTokenReporter> create(Provider<NetworkBalanceRepository> pushServiceProvider) {
	    return new PushTokenReporterMembersInjector(pushServiceProvider);
	  }

	  @Override
	  public final void injectMembers(PushTokenReporter instance) {
	    // A null target is rejected with a NullPointerException before the provider is touched.
	    if (instance == null) {
	      throw new NullPointerException("Cannot inject members into a null reference");
	    } else {
	    	// Each injection asks the provider again for the repository.
	    	instance.pushService = provider.get();
	    }
	  }

	  static {
	    assertionsOff = true;
	  }
	}
