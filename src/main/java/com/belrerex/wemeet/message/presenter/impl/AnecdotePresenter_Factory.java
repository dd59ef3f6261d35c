/*
 * Supplies AnecdotePresenter instances. Each get() builds a new presenter from the MessageRemote
 * its provider returns, then passes it to the members injector before returning it. Instances of
 * the factory come only from create(), since its constructor is private.
 */
package com.belrerex.wemeet.message.presenter.impl;

import com.belrerex.wemeet.message.interactor.MessageRemote;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AnecdotePresenter_Factory implements Factory<AnecdotePresenter> {

    private static final boolean $assertionsOff;

    private final MembersInjector<AnecdotePresenter> membersInjector;

    private final Provider<MessageRemote> interactorProvider;

    private AnecdotePresenter_Factory(MembersInjector<AnecdotePresenter> membersInjector, Provider<MessageRemote> interactorProvider) {
        // The static block sets $assertionsOff to true, so these null checks do not run and null
        // arguments are stored as given.
        if (!$assertionsOff && membersInjector == null) {
            throw new AssertionError();
        }
        this.membersInjector = membersInjector;
        if (!$assertionsOff && interactorProvider == null) {
            throw new AssertionError();
        }
        this.interactorProvider = interactorProvider;
    }

    @Override
    public AnecdotePresenter get() {
        // Construction comes before member injection, so nothing the injector sets is available
        // inside the AnecdotePresenter constructor.
        return MembersInjectors.injectMembers(membersInjector, new AnecdotePresenter(interactorProvider.get()));
    }

    public static Factory<AnecdotePresenter> create(MembersInjector<AnecdotePresenter> membersInjector, Provider<MessageRemote> interactorProvider) {
        return new AnecdotePresenter_Factory(membersInjector, interactorProvider);
    }

    static {
        $assertionsOff = true;
    }
}
