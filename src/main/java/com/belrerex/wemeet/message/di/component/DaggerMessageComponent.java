/*
 * Builds the message module's object graph from a filled Builder. Some providers wrap the
 * AppComponent's application context, Retrofit and UserRelationContract, and others memoize
 * ServiceModule factories with DoubleCheck so that each yields one shared instance per component.
 * The providers feed each other in chains: Retrofit into MessageApi into MessageRemote, then
 * MessageRemote and ChannelMessageRepository into MessageStream, and SystemMessageHelper into
 * SystemMessageStream. inject(SyncManager) hands four of these providers to SyncManager's members
 * injector. Each subcomponent method builds a fresh inner-class graph that reuses the parent's
 * shared providers and injects presenters into one activity or fragment type.
 */
package com.belrerex.wemeet.message.di.component;

import android.app.Activity;
import android.content.Context;

import com.belrerex.wemeet.basecomm.di.component.AppComponent;
import com.belrerex.wemeet.basecomm.di.module.ActivityContextFactory;
import com.belrerex.wemeet.basecomm.di.module.ActivityModule;
import com.belrerex.wemeet.basecomm.di.module.FragmentActivityFactory;
import com.belrerex.wemeet.basecomm.di.module.FragmentContextFactory;
import com.belrerex.wemeet.basecomm.di.module.FragmentModule;
import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;
import com.belrerex.wemeet.basecomm.mvp.base.BaseFragmentFactory;
import com.belrerex.wemeet.basecomm.mvp.base.BaseFragmentMembersInjector;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter2;
import com.belrerex.wemeet.basecomm.mvp.base.RecommendationMembersInjector;
import com.belrerex.wemeet.basecomm.mvp.base.RecommendationPresenter;
import com.belrerex.wemeet.basecomm.mvp.base.RecommendationPresenterFactory;
import com.belrerex.wemeet.message.ChannelActivity;
import com.belrerex.wemeet.message.ChannelActivityMembersInjector;
import com.belrerex.wemeet.message.FriendsActivity;
import com.belrerex.wemeet.message.FriendsActivityMembersInjector;
import com.belrerex.wemeet.message.bean.ChannelInfo;
import com.belrerex.wemeet.message.interactor.MessageStream;
import com.belrerex.wemeet.message.di.ChannelInfoModule;
import com.belrerex.wemeet.message.di.ChannelInfoModule_ProvideChannelInfoFactory;
import com.belrerex.wemeet.message.di.ServiceModule;
import com.belrerex.wemeet.message.di.ServiceModule_ProvideChannelHelperFactory;
import com.belrerex.wemeet.message.di.ServiceModule_ProvideChannelStoreFactory;
import com.belrerex.wemeet.message.di.ServiceModule_ProvideMessageApiFactory;
import com.belrerex.wemeet.message.di.ServiceModule_ProvideMessageManagerFactory;
import com.belrerex.wemeet.message.di.ServiceModule_ProvideMessageRecorderFactory;
import com.belrerex.wemeet.message.di.ServiceModule_ProvideMessageRepositoryFactory;
import com.belrerex.wemeet.message.di.ServiceModule_ProvideMessageHelperFactory;
import com.belrerex.wemeet.message.presenter.impl.AnecdotePresenter;
import com.belrerex.wemeet.message.presenter.impl.AnecdotePresenter_Factory;
import com.belrerex.wemeet.message.presenter.impl.AnecdotePresenter_MembersInjector;
import com.belrerex.wemeet.message.presenter.impl.ChannelListPresenter;
import com.belrerex.wemeet.message.presenter.impl.ChannelListPresenter_Factory;
import com.belrerex.wemeet.message.presenter.impl.ChannelListPresenter_MembersInjector;
import com.belrerex.wemeet.message.presenter.impl.ChannelPresenterImpl;
import com.belrerex.wemeet.message.presenter.impl.ChannelPresenterImplFactory;
import com.belrerex.wemeet.message.presenter.impl.ChannelPresenterImplMembersInjector;
import com.belrerex.wemeet.message.presenter.impl.PageListPresenter;
import com.belrerex.wemeet.message.presenter.impl.PageListPresenterFactory;
import com.belrerex.wemeet.message.presenter.impl.PageListPresenterMembersInjector;
import com.belrerex.wemeet.message.presenter.impl.SystemMessagePresenter;
import com.belrerex.wemeet.message.presenter.impl.SystemMessagePresenterFactory;
import com.belrerex.wemeet.message.presenter.impl.SystemMessagePresenterMembersInjector;
import com.belrerex.wemeet.message.repository.MessageApi;
import com.belrerex.wemeet.message.sync.SyncManager;
import com.belrerex.wemeet.message.sync.SyncManagerMembersInjector;
import com.belrerex.wemeet.message.ui.AnecdoteFragment;
import com.belrerex.wemeet.message.ui.AnecdoteFragmentMembersInjector;
import com.belrerex.wemeet.message.ui.MessageFragment;
import com.belrerex.wemeet.message.ui.MessageFragmentMembersInjector;
import com.belrerex.wemeet.message.ui.PulseFragment;
import com.belrerex.wemeet.message.ui.PulseFragmentMembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerMessageComponent implements MessageComponent {
  private static final boolean assertionsOff;

  private Provider<Context> contextProvider;
  /**
   * Holds the single MessageSyncDispatcher for this component, built by ServiceModule's
   * message-recorder provider; only SyncManager receives it.
   */
  private Provider<com.belrerex.wemeet.message.sync.MessageSyncDispatcher> messageRepositoryProvider;
  private Provider<Retrofit> retrofitProvider;
  private Provider<MessageApi> messageApiProvider;
  /**
   * Holds the single MessageRemote built from MessageApi; it feeds MessageStream and
   * AnecdotePresenter.
   */
  private Provider<com.belrerex.wemeet.message.interactor.MessageRemote> channelRepositoryProvider;
  /**
   * Holds the single ChannelMessageRepository, shared by MessageStream, ChannelListPresenter and
   * ChannelPresenterImpl.
   */
  private Provider<com.belrerex.wemeet.message.helper.ChannelMessageRepository> channelHelperProvider;
  /**
   * Holds the single MessageStream, used by SyncManager, ChannelListPresenter and
   * ChannelPresenterImpl.
   */
  private Provider<MessageStream> channelUseCaseProvider;
  /**
   * Holds the single SystemMessageHelper, which feeds SystemMessageStream and
   * SystemMessagePresenter.
   */
  private Provider<com.belrerex.wemeet.message.helper.SystemMessageHelper> helperProvider;
  /**
   * Holds the single SystemMessageStream, not a presenter; it is used by SyncManager and
   * SystemMessagePresenter.
   */
  private Provider<com.belrerex.wemeet.message.interactor.SystemMessageStream> presenterProvider;
  /**
   * Injector for SyncManager's fields, assembled once in the constructor and applied by
   * inject(SyncManager).
   */
  private MembersInjector<com.belrerex.wemeet.message.sync.SyncManager> messageMembersInjector;
  /**
   * Supplies the UserRelationContract from AppComponent to PageListPresenter,
   * RecommendationPresenter, ChannelPresenterImpl and BasePresenter2.
   */
  private Provider<com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract> baseProvider;

  static {
    assertionsOff = true;
  }

  /**
   * Builds every provider eagerly and in dependency order, because each assignment reads only
   * fields set above it. Moving a line upward would pass a still-null provider to a factory. Both
   * builder fields are read here and never again, so they must be assigned before construction.
   */
  private DaggerMessageComponent(final Builder builder) {
    if (!assertionsOff) {
      if (builder == null) {
        throw new AssertionError();
      }
    }
    this.contextProvider =
        new Factory<Context>() {
          // Captures appModule at construction, so later changes to the builder are not seen. A
          // null appModule fails only when get() is first called, with a NullPointerException.
          private final AppComponent appComponent = builder.appModule;

          @Override
          public Context get() {
            // Not memoized, so every get() asks AppComponent again. A null result throws
            // NullPointerException with this message rather than reaching an injector.
            return Preconditions.checkNotNull(
                appComponent.applicationContext(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    // DoubleCheck memoizes behind a lock. The first get() creates the dispatcher, and later calls
    // from any thread return that same object for the component's life.
    this.messageRepositoryProvider = DoubleCheck.provider(ServiceModule_ProvideMessageRecorderFactory.create(builder.serviceModule));
    // Follows the same capture-and-check pattern as contextProvider, here for the Retrofit
    // instance.
    this.retrofitProvider =
        new Factory<Retrofit>() {
          private final AppComponent appComponent = builder.appModule;

          @Override
          public Retrofit get() {
            return Preconditions.checkNotNull(
                appComponent.baseRetrofit(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    // Retrofit is requested only when MessageApi is first built, and the resulting MessageApi is
    // then cached.
    this.messageApiProvider =
        DoubleCheck.provider(ServiceModule_ProvideMessageApiFactory.create(builder.serviceModule, retrofitProvider));
    // Chained on the cached MessageApi, so MessageRemote and everything built from it share one
    // API object.
    this.channelRepositoryProvider =
        DoubleCheck.provider(
            ServiceModule_ProvideMessageRepositoryFactory.create(
                builder.serviceModule, messageApiProvider));
    this.channelHelperProvider = DoubleCheck.provider(ServiceModule_ProvideMessageHelperFactory.create(builder.serviceModule));
    // MessageStream combines MessageRemote and ChannelMessageRepository. Both are DoubleCheck
    // providers, so the stream and the presenters that also take ChannelMessageRepository see the
    // same repository instance.
    this.channelUseCaseProvider =
        DoubleCheck.provider(
            ServiceModule_ProvideMessageManagerFactory
                .create(builder.serviceModule, channelRepositoryProvider, channelHelperProvider));
    this.helperProvider = DoubleCheck.provider(ServiceModule_ProvideChannelHelperFactory.create(builder.serviceModule));
    // helperProvider must already be assigned here, because SystemMessageStream is built from it.
    this.presenterProvider = DoubleCheck.provider(ServiceModule_ProvideChannelStoreFactory.create(builder.serviceModule, helperProvider));
    // Dagger members injectors call get() on their providers at injection time. The memoized
    // instances may therefore first be created when inject(SyncManager) runs, not here.
    this.messageMembersInjector =
        SyncManagerMembersInjector.create(
            contextProvider,
            messageRepositoryProvider,
            channelUseCaseProvider,
            presenterProvider);
    // Not cached: each presenter built with UserRelationContract triggers a fresh call to
    // AppComponent.
    this.baseProvider =
        new Factory<UserRelationContract>() {
          private final AppComponent appComponent = builder.appModule;

          @Override
          public UserRelationContract get() {
            return Preconditions.checkNotNull(
                appComponent.userRelationContract(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
  }

  // Public entry point taking a filled builder; the byte argument is unused.
  public DaggerMessageComponent(Builder builder, byte unused) {
    this(builder);
  }

  /**
   * Returns an empty Builder; callers assign serviceModule and appModule directly before passing
   * it to the public constructor.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public ChannelSubcomponent channelSubcomponent(
      ActivityModule activityModule, ChannelInfoModule channelInfoModule) {
    // Each call returns a new subcomponent, so the scoped providers inside it are separate per
    // call, while ServiceModule singletons stay shared.
    return new ChannelSubcomponentImpl(activityModule, channelInfoModule);
  }

  @Override
  public FriendsSubcomponent friendsSubcomponent(ActivityModule activityModule) {
    // A new graph per call, drawing on this component's shared providers.
    return new FriendsSubcomponentImpl(activityModule);
  }

  @Override
  public FragmentSubcomponent fragmentSubcomponent(FragmentModule fragmentModule) {
    // A new graph per call; one instance can inject any of the three fragment types.
    return new FragmentSubcomponentImpl(fragmentModule);
  }

  @Override
  public void inject(SyncManager mSyncManager) {
    // Sets SyncManager's fields from the application context, MessageSyncDispatcher, MessageStream
    // and SystemMessageStream. Injecting another SyncManager reuses the same memoized instances.
    messageMembersInjector.injectMembers(mSyncManager);
  }

  /**
   * A mutable holder that performs no checks of its own on either field.
   */
  public static final class Builder {
    public ServiceModule serviceModule;
    public AppComponent appModule;

    private Builder() {}
  }

  /**
   * Inner class, so it reads the parent's providers directly. FriendsActivity gets a
   * PageListPresenter and a RecommendationPresenter, both built with the application context and
   * UserRelationContract.
   */
  private final class FriendsSubcomponentImpl implements FriendsSubcomponent {
    private MembersInjector<PageListPresenter> pageListPresenterMembersInjector;
    private Provider<Context> activityContextProvider;
    private Provider<PageListPresenter> pageListPresenterProvider;
    private MembersInjector<RecommendationPresenter> recommendationPresenterMembersInjector;
    private Provider<RecommendationPresenter> recommendationPresenterProvider;
    private MembersInjector<FriendsActivity> friendsActivityMembersInjector;
    private final ActivityModule activityModule;

    private FriendsSubcomponentImpl(ActivityModule activityModuleParam) {
      // A null module throws NullPointerException here, before any provider is built.
      this.activityModule = Preconditions.checkNotNull(activityModuleParam);
      this.activityContextProvider =
          DoubleCheck.provider(ActivityContextFactory.create(activityModule));
      // Presenter fields get the parent's application context, not this activity's context.
      this.pageListPresenterMembersInjector =
          PageListPresenterMembersInjector.create(DaggerMessageComponent.this.contextProvider);
      // Not wrapped in DoubleCheck, so this graph adds no caching of its own for
      // PageListPresenter.
      this.pageListPresenterProvider =
          PageListPresenterFactory.create(pageListPresenterMembersInjector, baseProvider);
      this.recommendationPresenterMembersInjector =
          RecommendationMembersInjector.create(DaggerMessageComponent.this.contextProvider);
      this.recommendationPresenterProvider =
          RecommendationPresenterFactory.create(
              recommendationPresenterMembersInjector, baseProvider);
      // The activity's injector must come last because it takes both presenter providers assigned
      // above.
      this.friendsActivityMembersInjector =
          FriendsActivityMembersInjector.create(
              pageListPresenterProvider, recommendationPresenterProvider);
    }

    @Override
    public void inject(FriendsActivity mActivity) {
      friendsActivityMembersInjector.injectMembers(mActivity);
    }
  }

  /**
   * Serves three fragment types from one graph. Each fragment's injector draws only on its own
   * presenter provider.
   */
  private final class FragmentSubcomponentImpl implements FragmentSubcomponent {
    private final FragmentModule fragmentModule;

    private Provider<Context> fragmentContextProvider;
    private Provider<Activity> fragmentActivityProvider;
    private MembersInjector<AnecdotePresenter> anecdotePresenterMembersInjector;
    private Provider<AnecdotePresenter> anecdotePresenterProvider;
    private MembersInjector<AnecdoteFragment> anecdoteFragmentMembersInjector;
    private MembersInjector<SystemMessagePresenter> systemMessagePresenterMembersInjector;
    private Provider<SystemMessagePresenter> systemMessagePresenterProvider;
    private MembersInjector<PulseFragment> pulseFragmentMembersInjector;
    private MembersInjector<ChannelListPresenter> channelListPresenterMembersInjector;
    private Provider<ChannelListPresenter> channelListPresenterProvider;
    private MembersInjector<MessageFragment> messageFragmentMembersInjector;

    private FragmentSubcomponentImpl(FragmentModule fragmentModuleParam) {
      // A null module throws NullPointerException before any provider is built.
      this.fragmentModule = Preconditions.checkNotNull(fragmentModuleParam);
      this.fragmentContextProvider =
          DoubleCheck.provider(FragmentContextFactory.create(fragmentModule));
      this.fragmentActivityProvider =
          DoubleCheck.provider(FragmentActivityFactory.create(fragmentModule));
      this.anecdotePresenterMembersInjector =
          AnecdotePresenter_MembersInjector.create(DaggerMessageComponent.this.contextProvider);
      // AnecdotePresenter is built from the shared MessageRemote, with its fields filled with the
      // application context.
      this.anecdotePresenterProvider =
          AnecdotePresenter_Factory.create(
              anecdotePresenterMembersInjector, channelRepositoryProvider);
      this.anecdoteFragmentMembersInjector =
          AnecdoteFragmentMembersInjector.create(anecdotePresenterProvider);
      this.systemMessagePresenterMembersInjector =
          SystemMessagePresenterMembersInjector.create(DaggerMessageComponent.this.contextProvider);
      // SystemMessagePresenter receives both the shared SystemMessageHelper and the
      // SystemMessageStream built from that same helper.
      this.systemMessagePresenterProvider =
          SystemMessagePresenterFactory.create(
              systemMessagePresenterMembersInjector, helperProvider, presenterProvider);
      this.pulseFragmentMembersInjector =
          PulseFragmentMembersInjector.create(systemMessagePresenterProvider);
      this.channelListPresenterMembersInjector =
          ChannelListPresenter_MembersInjector.create(DaggerMessageComponent.this.contextProvider);
      // ChannelListPresenter takes the shared ChannelMessageRepository and MessageStream, the same
      // MessageStream that SyncManager receives.
      this.channelListPresenterProvider =
          ChannelListPresenter_Factory.create(
              channelListPresenterMembersInjector, channelHelperProvider, channelUseCaseProvider);
      this.messageFragmentMembersInjector =
          MessageFragmentMembersInjector.create(channelListPresenterProvider);
    }

    @Override
    public void inject(AnecdoteFragment fragment) {
      anecdoteFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(MessageFragment fragment) {
      messageFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(PulseFragment fragment) {
      pulseFragmentMembersInjector.injectMembers(fragment);
    }
  }

  /**
   * Graph for ChannelActivity that adds the ChannelInfo from the module passed on each call.
   * ChannelPresenterImpl combines it with the parent's shared channel providers.
   */
  private final class ChannelSubcomponentImpl implements ChannelSubcomponent {
    private final ChannelInfoModule channelInfoModule;
    private MembersInjector<ChannelPresenterImpl> channelPresenterImplMembersInjector;
    private Provider<Context> activityContextProvider;
    private Provider<ChannelInfo> channelInfoProvider;
    private Provider<ChannelPresenterImpl> channelPresenterProvider;
    private MembersInjector<BasePresenter2> basePresenter2MembersInjector;
    private Provider<BasePresenter2> basePresenter2Provider;
    private MembersInjector<ChannelActivity> channelActivityMembersInjector;
    private final ActivityModule activityModule;

    private ChannelSubcomponentImpl(
        ActivityModule activityModuleParam, ChannelInfoModule channelInfoModuleParam) {
      // Both modules are required, and a null argument throws NullPointerException here.
      this.activityModule = Preconditions.checkNotNull(activityModuleParam);
      this.channelInfoModule = Preconditions.checkNotNull(channelInfoModuleParam);
      this.activityContextProvider =
          DoubleCheck.provider(ActivityContextFactory.create(activityModule));
      this.channelPresenterImplMembersInjector =
          ChannelPresenterImplMembersInjector.create(DaggerMessageComponent.this.contextProvider);
      // Not memoized: channelInfoModule is asked for the ChannelInfo each time a
      // ChannelPresenterImpl is built.
      this.channelInfoProvider =
          ChannelInfoModule_ProvideChannelInfoFactory.create(channelInfoModule);
      // Combines the per-call ChannelInfo with the component-wide UserRelationContract,
      // ChannelMessageRepository and MessageStream.
      this.channelPresenterProvider =
          ChannelPresenterImplFactory.create(
              channelPresenterImplMembersInjector,
              channelInfoProvider,
              baseProvider,
              channelHelperProvider,
              channelUseCaseProvider);
      // BasePresenter2 is built through the BaseFragment injector and factory classes, using the
      // application context and UserRelationContract.
      this.basePresenter2MembersInjector =
          BaseFragmentMembersInjector.create(
              DaggerMessageComponent.this.contextProvider);
      this.basePresenter2Provider =
          BaseFragmentFactory.create(basePresenter2MembersInjector, baseProvider);
      // ChannelActivity receives both presenters; nothing else from this graph reaches it.
      this.channelActivityMembersInjector =
          ChannelActivityMembersInjector.create(channelPresenterProvider, basePresenter2Provider);
    }

    @Override
    public void inject(ChannelActivity activity) {
      channelActivityMembersInjector.injectMembers(activity);
    }
  }
}
