/*
 * Implements MusicAppComponent by chaining providers. Two application-level providers ask
 * AppComponent for the context and the base Retrofit, and one cached MusicApi is built from
 * MusicModule and that Retrofit. Each ActivityComponentImpl or FragmentComponentImpl made from
 * this component puts new factories on top of those shared providers, so repositories and
 * presenters are requested afresh while the MusicApi instance is reused. Construction goes through
 * builder(), then filling the public musicModule and appComponent fields, then the public
 * constructor, as MusicComponentHolder does.
 */
package com.belrerex.wemeet.music.di.component;

import android.app.Activity;
import android.content.Context;

import com.belrerex.wemeet.basecomm.di.component.AppComponent;
import com.belrerex.wemeet.basecomm.di.module.ActivityContextFactory;
import com.belrerex.wemeet.basecomm.di.module.ActivityModule;
import com.belrerex.wemeet.basecomm.di.module.FragmentActivityFactory;
import com.belrerex.wemeet.basecomm.di.module.FragmentContextFactory;
import com.belrerex.wemeet.basecomm.di.module.FragmentModule;
import com.belrerex.wemeet.music.di.MusicApiFactory;
import com.belrerex.wemeet.music.di.MusicModule;
import com.belrerex.wemeet.music.domain.impl.MusicRepositoryImpl;
import com.belrerex.wemeet.music.domain.impl.MusicRepositoryImplFactory;
import com.belrerex.wemeet.music.presenter.ChannelMusicPresenter;
import com.belrerex.wemeet.music.presenter.ChannelMusicPresenterFactory;
import com.belrerex.wemeet.music.presenter.ChannelMusicPresenterMembersInjector;
import com.belrerex.wemeet.music.presenter.ChannelsPresenter;
import com.belrerex.wemeet.music.presenter.ChannelsPresenterFactory;
import com.belrerex.wemeet.music.presenter.ChannelsPresenterMembersInjector;
import com.belrerex.wemeet.music.presenter.LocalMusicPresenter;
import com.belrerex.wemeet.music.presenter.LocalMusicPresenterFactory;
import com.belrerex.wemeet.music.presenter.LocalMusicPresenterMembersInjector;
import com.belrerex.wemeet.music.presenter.MusicDetailPresenter;
import com.belrerex.wemeet.music.presenter.MusicDetailPresenterFactory;
import com.belrerex.wemeet.music.presenter.MusicDetailPresenterMembersInjector;
import com.belrerex.wemeet.music.presenter.MusicListPresenter;
import com.belrerex.wemeet.music.presenter.MusicListPresenter_Factory;
import com.belrerex.wemeet.music.presenter.MusicListPresenter_MembersInjector;
import com.belrerex.wemeet.music.presenter.MusicPlayPresenter;
import com.belrerex.wemeet.music.presenter.MusicPlayPresenter_Factory;
import com.belrerex.wemeet.music.presenter.MusicPlayPresenter_MembersInjector;
import com.belrerex.wemeet.music.repository.MusicApi;
import com.belrerex.wemeet.music.ui.CloudMusicActivity;
import com.belrerex.wemeet.music.ui.CloudMusicActivityInjector;
import com.belrerex.wemeet.music.ui.CloudMusicPlayerActivity;
import com.belrerex.wemeet.music.ui.CloudMusicPlayerActivityInjector;
import com.belrerex.wemeet.music.ui.LocalMusicActivity;
import com.belrerex.wemeet.music.ui.LocalMusicActivityInjector;
import com.belrerex.wemeet.music.ui.fragment.CloudMusicFragment;
import com.belrerex.wemeet.music.ui.fragment.CloudMusicFragmentMembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MusicComponentImpl implements MusicAppComponent {

    private static final boolean assertionsOff;

    static {

        assertionsOff = true;
    }

    /**
     * Asks AppComponent for applicationContext() on every get(); feeds every presenter members
     * injector in both subcomponents.
     */
    private Provider<Context> contextProvider;

    /**
     * Asks AppComponent for baseRetrofit() on every get(); only the MusicApi factory reads it.
     */
    private Provider<Retrofit> retrofitProvider;

    /**
     * Wrapped in DoubleCheck, so MusicApi is created on the first get() and then reused by every
     * repository this component or its subcomponents build.
     */
    private Provider<MusicApi> musicApiProvider;

    private MusicComponentImpl(final Builder builder) {
        if (!assertionsOff && builder == null) {
            throw new AssertionError();
        }

        // The instance initializer copies the builder's AppComponent into the factory, so later
        // changes to the builder do not affect this provider.
        this.contextProvider =
                new Factory<Context>() {
                    private final AppComponent appComponent;

                    {
                        this.appComponent = builder.appComponent;
                    }

                    @Override
                    public final Context get() {
                        // A null context from AppComponent throws NullPointerException here
                        // instead of reaching a presenter.
                        return Preconditions.checkNotNull(
                                appComponent.applicationContext(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        this.retrofitProvider =
                new Factory<Retrofit>() {
                    private final AppComponent appComponent;

                    {
                        this.appComponent = builder.appComponent;
                    }

                    @Override
                    public final Retrofit get() {
                        return Preconditions.checkNotNull(
                                appComponent.baseRetrofit(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        // DoubleCheck caches the first result under thread-safe double-checked locking; Retrofit
        // is requested only when MusicApi is first needed, not during construction.
        this.musicApiProvider = DoubleCheck.provider(MusicApiFactory.create(builder.musicModule, retrofitProvider));
    }

    /**
     * The byte parameter is ignored; it gives callers outside this class a way to reach the
     * private constructor.
     */
    public MusicComponentImpl(Builder builder, byte unused) {
        this(builder);
    }

    /**
     * Returns an empty builder; both public fields must be set before it is passed to the
     * constructor.
     */
    public static Builder builder() {
        return new Builder((byte) 0);
    }

    @Override
    public final MusicActivityComponent createActivityComponent(ActivityModule activityModule) {
        // Each call returns a new subcomponent with its own activity-scoped providers; only the
        // application providers and the MusicApi are shared.
        return new ActivityComponentImpl(activityModule, (byte) 0);
    }

    @Override
    public final MusicFragmentComponent createFragmentComponent(FragmentModule fragmentModule) {
        return new FragmentComponentImpl(fragmentModule, (byte) 0);
    }

    /**
     * Has no build method; the MusicComponentImpl constructor reads the two public fields
     * directly.
     */
    public static final class Builder {

        public MusicModule musicModule;

        public AppComponent appComponent;

        private Builder() {

        }

        Builder(byte unused) {
            this();
        }
    }

    /**
     * Activity-level wiring: a ChannelsPresenter for CloudMusicActivity, a MusicDetailPresenter
     * plus a MusicPlayPresenter for CloudMusicPlayerActivity, and a LocalMusicPresenter plus a
     * MusicPlayPresenter for LocalMusicActivity.
     */
    private final class ActivityComponentImpl implements MusicActivityComponent {

        private final ActivityModule activityModule;

        private Provider<Context> activityContextProvider;

        private Provider<ChannelsPresenter> activityPresenterProvider;

        private MembersInjector<CloudMusicActivity> cloudActivityMembers;


        private MembersInjector<MusicPlayPresenter> playerPresenterMembers;

        private Provider<MusicPlayPresenter> playerPresenterProvider;

        private MembersInjector<CloudMusicPlayerActivity> playerActivityMembers;

        private MembersInjector<MusicDetailPresenter> localPresenterMembers;

        private Provider<MusicDetailPresenter> localPresenterProvider;


        private MembersInjector<LocalMusicActivity> localActivityMembers;

        private MembersInjector<ChannelsPresenter> activityPresenterMembers;

        private MembersInjector<LocalMusicPresenter> localRepositoryMembers;

        private Provider<LocalMusicPresenter> localRepositoryProvider;

        private Provider<MusicRepositoryImpl> activityRepositoryProvider;

        private ActivityComponentImpl(ActivityModule activityModule) {
            // Throws NullPointerException for a null module.
            this.activityModule = Preconditions.checkNotNull(activityModule);

            this.activityContextProvider = DoubleCheck.provider(ActivityContextFactory.create(this.activityModule));

            this.activityPresenterMembers = ChannelsPresenterMembersInjector.create(MusicComponentImpl.this.contextProvider);
            // Not wrapped in DoubleCheck, so this component keeps no repository between requests;
            // every request still goes through the one cached MusicApi.
            this.activityRepositoryProvider = MusicRepositoryImplFactory.create(MusicComponentImpl.this.musicApiProvider);
            // Assigned after its members injector and repository provider because create needs
            // both; moving it earlier would pass null into the factory.
            this.activityPresenterProvider = ChannelsPresenterFactory.create(activityPresenterMembers, activityRepositoryProvider);
            this.cloudActivityMembers = CloudMusicActivityInjector.create(activityPresenterProvider);

            this.localPresenterMembers = MusicDetailPresenterMembersInjector.create(MusicComponentImpl.this.contextProvider);
            // Reuses the same repository provider as the channels chain.
            this.localPresenterProvider = MusicDetailPresenterFactory.create(localPresenterMembers, activityRepositoryProvider);


            this.playerPresenterMembers = MusicPlayPresenter_MembersInjector.create(MusicComponentImpl.this.contextProvider);
            // The play presenter's factory takes only its members injector, which supplies the
            // application context; no repository is involved.
            this.playerPresenterProvider = MusicPlayPresenter_Factory.create(playerPresenterMembers);
            // Must come after both presenter providers are assigned, since the player activity's
            // injector receives both.
            this.playerActivityMembers = CloudMusicPlayerActivityInjector.create(localPresenterProvider, playerPresenterProvider);

            this.localRepositoryMembers = LocalMusicPresenterMembersInjector.create(MusicComponentImpl.this.contextProvider);
            this.localRepositoryProvider = LocalMusicPresenterFactory.create(localRepositoryMembers);

            // Shares playerPresenterProvider with the player activity chain; it is not wrapped in
            // DoubleCheck, so no presenter instance is cached at this level.
            this.localActivityMembers = LocalMusicActivityInjector.create(localRepositoryProvider, playerPresenterProvider);
        }

        ActivityComponentImpl(ActivityModule activityModule, byte unused) {
            this(activityModule);
        }

        @Override
        public final void injectCloudMusicActivity(CloudMusicActivity activity) {
            // Must run before the activity reads any of its injected fields.
            cloudActivityMembers.injectMembers(activity);
        }

        @Override
        public final void injectPlayerActivity(CloudMusicPlayerActivity activity) {
            playerActivityMembers.injectMembers(activity);
        }

        @Override
        public final void injectLocalActivity(LocalMusicActivity activity) {
            localActivityMembers.injectMembers(activity);
        }
    }

    /**
     * Fragment-level wiring for CloudMusicFragment: a ChannelMusicPresenter and a
     * MusicListPresenter, both built on one repository provider over the shared MusicApi.
     */
    private final class FragmentComponentImpl implements MusicFragmentComponent {

        private final FragmentModule fragmentModule;

        private Provider<Context> fragmentContextProvider;

        private Provider<Activity> activityProvider;

        private Provider<ChannelMusicPresenter> presenterProvider;

        private MembersInjector<CloudMusicFragment> fragmentMembers;

        private MembersInjector<ChannelMusicPresenter> presenterMembers;

        private Provider<MusicRepositoryImpl> repositoryProvider;


        private Provider<MusicListPresenter> listPresenterProvider;

        private MembersInjector<MusicListPresenter> listPresenterMembers;

        private FragmentComponentImpl(FragmentModule fragmentModule) {
            this.fragmentModule = Preconditions.checkNotNull(fragmentModule);

            this.fragmentContextProvider = DoubleCheck.provider(FragmentContextFactory.create(this.fragmentModule));

            this.activityProvider = DoubleCheck.provider(FragmentActivityFactory.create(this.fragmentModule));

            this.presenterMembers = ChannelMusicPresenterMembersInjector.create(MusicComponentImpl.this.contextProvider);

            // Separate from the activity subcomponent's repository provider but built on the same
            // cached MusicApi.
            this.repositoryProvider = MusicRepositoryImplFactory.create(MusicComponentImpl.this.musicApiProvider);
            this.presenterProvider = ChannelMusicPresenterFactory.create(presenterMembers, repositoryProvider);
            this.listPresenterMembers = MusicListPresenter_MembersInjector.create(MusicComponentImpl.this.contextProvider);
            this.listPresenterProvider = MusicListPresenter_Factory.create(listPresenterMembers, repositoryProvider);

            // Assigned last because it needs both presenter providers already set.
            this.fragmentMembers = CloudMusicFragmentMembersInjector.create(presenterProvider, listPresenterProvider);
        }

        FragmentComponentImpl(FragmentModule fragmentModule, byte unused) {
            this(fragmentModule);
        }

        @Override
        public final void injectFragment(CloudMusicFragment cloudMusicFragment) {
            // Neither presenter provider is wrapped in DoubleCheck here, so this component keeps
            // no presenter instance between calls.
            fragmentMembers.injectMembers(cloudMusicFragment);
        }
    }
}
