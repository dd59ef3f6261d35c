/*
 * Wires the push graph by hand. initialize turns the parent component's context, HTTP client and
 * Retrofit into providers, then layers cached providers for the WebSocket API, balance repository,
 * message store and socket manager on top. The two inner subcomponents reuse those providers, so
 * every WorkService and SyncService injected from one PushComponentImpl shares a single
 * SocketManager. Providers must be built in dependency order because each factory captures the
 * providers passed to it.
 */
package com.belrerex.wemeet.push.component;

import android.app.Service;
import android.content.Context;

import com.belrerex.wemeet.basecomm.di.module.ServiceFactory;
import com.belrerex.wemeet.basecomm.di.module.ServiceModule;
import com.belrerex.wemeet.daemon.WorkService;
import com.belrerex.wemeet.daemon.WorkServiceInjector;
import com.belrerex.wemeet.push.di.BalanceRepositoryFactory;
import com.belrerex.wemeet.push.di.MessageStoreFactory;
import com.belrerex.wemeet.push.di.PushModule;
import com.belrerex.wemeet.push.di.WsApiFactory;
import com.belrerex.wemeet.push.di.WsConnectionFactory;
import com.belrerex.wemeet.push.domain.BalanceRepository;
import com.belrerex.wemeet.push.domain.MessageStore;
import com.belrerex.wemeet.push.data.NetworkBalanceRepository;
import com.belrerex.wemeet.push.data.NetworkBalanceRepositoryFactory;
import com.belrerex.wemeet.push.repository.WsApi;
import com.belrerex.wemeet.push.service.SyncService;
import com.belrerex.wemeet.push.service.SyncServiceInjector;
import com.belrerex.wemeet.push.socket.SocketManager;
import com.belrerex.wemeet.target.comm.PushTokenReporter;
import com.belrerex.wemeet.target.comm.PushTokenReporterMembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class PushComponentImpl implements AppComponent {
    private Provider<Context> contextProvider;
    private Provider<OkHttpClient> okHttpProvider;
    private Provider<Retrofit> retrofitProvider;
    private Provider<WsApi> wsApiProvider;
    private Provider<BalanceRepository> repositoryProvider;
    private Provider<MessageStore> messageStoreProvider;
    private Provider<SocketManager> socketManagerProvider;

    private PushComponentImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    /**
     * The extra byte only separates this public constructor from the private one; its value is
     * ignored.
     */
    public PushComponentImpl(Builder builder, byte unused) {
        this(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // Each of these three factories asks the parent component on every get, without caching.
        // It throws NullPointerException with the given message if the parent returns null.
        this.contextProvider = new Factory<Context>() {
            private final com.belrerex.wemeet.basecomm.di.component.AppComponent
                    appComponent = builder.appComponent;

            @Override
            @SuppressWarnings("all")
            public Context get() {
                return Preconditions.checkNotNull(appComponent.applicationContext(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        this.okHttpProvider = new Factory<OkHttpClient>() {
            private final com.belrerex.wemeet.basecomm.di.component.AppComponent
                    appComponent = builder.appComponent;
            @Override
            @SuppressWarnings("all")
            public OkHttpClient get() {
                return Preconditions.checkNotNull(appComponent.wsHttpClient(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        this.retrofitProvider = new Factory<Retrofit>() {
            private final com.belrerex.wemeet.basecomm.di.component.AppComponent
                    appComponent = builder.appComponent;
            @Override
            @SuppressWarnings("all")
            public Retrofit get() {
                return Preconditions.checkNotNull(appComponent.wsRetrofit(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        // DoubleCheck caches the first result, so each of these four is created at most once per
        // PushComponentImpl; the API is built from the parent's Retrofit.
        this.wsApiProvider = DoubleCheck.provider(WsApiFactory.create(
                builder.pushModule, retrofitProvider));
        this.repositoryProvider = DoubleCheck.provider(BalanceRepositoryFactory.create( builder.pushModule, wsApiProvider));
        this.messageStoreProvider = DoubleCheck.provider(MessageStoreFactory.create(
                builder.pushModule, contextProvider));
        // Built last because it needs the context, client, repository and message store providers
        // assigned above; assigning it earlier would pass null providers.
        this.socketManagerProvider = DoubleCheck.provider(WsConnectionFactory.create(
                builder.pushModule,
                contextProvider,
                okHttpProvider,
                this.repositoryProvider,
                this.messageStoreProvider));
    }

    @Override
    public ServiceComponent serviceComponent(ServiceModule module) {
        // Creates a fresh subcomponent on each call; only the socket manager it injects is shared.
        return new ServiceComponentImpl(module);
    }

    @Override
    public StaticComponent staticComponent() {
        return new StaticComponentImpl();
    }

    /**
     * Injects WorkService and SyncService. Both injectors draw from the parent's
     * socketManagerProvider, so both services receive the same SocketManager instance.
     */
    private final class ServiceComponentImpl implements ServiceComponent {
        private final ServiceModule serviceModule;
        private Provider<Service> serviceProvider;
        private MembersInjector<WorkService> workServiceInjector;
        private MembersInjector<SyncService> syncServiceInjector;

        private ServiceComponentImpl(ServiceModule module) {
            // A null module fails here with NullPointerException before any provider is built.
            this.serviceModule = Preconditions.checkNotNull(module);
            initialize(module);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final ServiceModule module) {
            // Cached per subcomponent, so repeated gets within one ServiceComponentImpl return the
            // same Service.
            this.serviceProvider = DoubleCheck.provider(
                    ServiceFactory.create(this.serviceModule));
            this.workServiceInjector = WorkServiceInjector.create(
                    PushComponentImpl.this.socketManagerProvider);
            this.syncServiceInjector = SyncServiceInjector.create(
                    PushComponentImpl.this.socketManagerProvider);
        }

        @Override
        public void inject(WorkService service) {
            workServiceInjector.injectMembers(service);
        }

        @Override
        public void inject(SyncService service) {
            syncServiceInjector.injectMembers(service);
        }
    }

    /**
     * Injects PushTokenReporter with a network balance repository built on the shared, cached
     * WebSocket API.
     */
    private final class StaticComponentImpl implements StaticComponent {

        private MembersInjector<PushTokenReporter> injector;
        private Provider<NetworkBalanceRepository> socketRepositoryProvider;

        private StaticComponentImpl() {
            initialize();
        }

        private void initialize() {
            // Not wrapped in DoubleCheck, so this provider keeps no instance of its own between
            // injections.
            this.socketRepositoryProvider = NetworkBalanceRepositoryFactory.create(wsApiProvider);
            this.injector = PushTokenReporterMembersInjector.create(socketRepositoryProvider);
        }

        @Override
        public void inject(PushTokenReporter reporter) {
            injector.injectMembers(reporter);
        }
    }

    /**
     * Fields are public and assigned directly by the caller. Both pushModule and appComponent must
     * be set before the PushComponentImpl constructor runs, since initialize reads them.
     */
    public static final class Builder {

        public PushModule pushModule;
        public com.belrerex.wemeet.basecomm.di.component.AppComponent appComponent;

        private Builder() {
        }

    }
}
