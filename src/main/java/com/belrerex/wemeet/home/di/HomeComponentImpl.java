/*
 * Wires the home feature's dependency graph by hand: the outer class holds long-lived providers,
 * and four inner classes build per-screen child graphs on top of them. The constructor runs
 * initialize once, turning the builder's base component and FeedApiModule into providers. Each
 * child graph reads those outer providers through HomeComponentImpl.this and adds its own
 * screen-level ones. A screen gets its child from one of the four factory methods, and three of
 * the children expose an inject method that pushes presenters into an activity or fragment. In
 * every initialize, providers are assigned in dependency order, because each create call captures
 * the provider value it is handed at that moment.
 */
package com.belrerex.wemeet.home.di;

import android.app.Activity;
import android.content.Context;

import com.belrerex.wemeet.basecomm.di.module.ActivityContextFactory;
import com.belrerex.wemeet.basecomm.di.module.ActivityModule;
import com.belrerex.wemeet.basecomm.di.module.FragmentActivityFactory;
import com.belrerex.wemeet.basecomm.di.module.FragmentContextFactory;
import com.belrerex.wemeet.basecomm.di.module.FragmentModule;
import com.belrerex.wemeet.basecomm.mvp.contract.ContentReportContract;
import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;
import com.belrerex.wemeet.basecomm.mvp.base.BaseFragmentFactory;
import com.belrerex.wemeet.basecomm.mvp.base.BaseFragmentMembersInjector;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter2;
import com.belrerex.wemeet.basecomm.mvp.base.MvpPresenter;
import com.belrerex.wemeet.basecomm.mvp.presenter.impl.PresenterFactory;
import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector2;
import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjectorFactory;
import com.belrerex.wemeet.basecomm.mvp.base.UpgradeMembersInjector;
import com.belrerex.wemeet.basecomm.mvp.base.UpgradePresenter;
import com.belrerex.wemeet.basecomm.mvp.base.UpgradePresenterFactory;
import com.belrerex.wemeet.basecomm.mvp.base.ViewInjector;
import com.belrerex.wemeet.basecomm.mvp.base.ViewPresenterFactory;
import com.belrerex.wemeet.home.feed.di.FeedApiFactory;
import com.belrerex.wemeet.home.feed.di.FeedApiModule;
import com.belrerex.wemeet.home.feed.di.FeedFromFactory;
import com.belrerex.wemeet.home.feed.di.FeedOptionsFactory;
import com.belrerex.wemeet.home.feed.di.FeedParamsModule;
import com.belrerex.wemeet.home.feed.di.FeedTypeFactory;
import com.belrerex.wemeet.home.feed.di.FeedTypeModule;
import com.belrerex.wemeet.home.feed.impl.CommentRepositoryImpl;
import com.belrerex.wemeet.home.feed.impl.CommentRepositoryImplFactory;
import com.belrerex.wemeet.home.feed.impl.FeedRepositoryImpl;
import com.belrerex.wemeet.home.feed.impl.FeedRepositoryImplFactory;
import com.belrerex.wemeet.home.presenter.AttentionPresenter;
import com.belrerex.wemeet.home.presenter.AttentionPresenterFactory;
import com.belrerex.wemeet.home.presenter.AttentionPresenterInjector;
import com.belrerex.wemeet.home.presenter.CommentPagePresenter;
import com.belrerex.wemeet.home.presenter.CommentPagePresenterFactory;
import com.belrerex.wemeet.home.presenter.CommentPagePresenterInjector;
import com.belrerex.wemeet.home.presenter.CommentPresenter;
import com.belrerex.wemeet.home.presenter.CommentPresenterFactory;
import com.belrerex.wemeet.home.presenter.CommentPresenterInjector;
import com.belrerex.wemeet.home.presenter.ContextAndTagMembersInjector;
import com.belrerex.wemeet.home.presenter.EventPresenter;
import com.belrerex.wemeet.home.presenter.EventPresenterFactory;
import com.belrerex.wemeet.home.presenter.EventPresenterInjector;
import com.belrerex.wemeet.home.presenter.FeedListPresenter;
import com.belrerex.wemeet.home.presenter.FeedListPresenterFactory;
import com.belrerex.wemeet.home.presenter.FeedPagePresenter;
import com.belrerex.wemeet.home.presenter.FeedPagePresenterFactory;
import com.belrerex.wemeet.home.presenter.FeedPagePresenterInjector;
import com.belrerex.wemeet.home.presenter.FeedPrivacyPresenter;
import com.belrerex.wemeet.home.presenter.FeedPrivacyPresenterFactory;
import com.belrerex.wemeet.home.presenter.FeedPrivacyPresenterMembersInjector;
import com.belrerex.wemeet.home.presenter.FeedPublishPresenter;
import com.belrerex.wemeet.home.presenter.FeedPublishPresenterFactory;
import com.belrerex.wemeet.home.presenter.FeedPublishPresenterInjector;
import com.belrerex.wemeet.home.presenter.HomeFeedPresenter;
import com.belrerex.wemeet.home.presenter.HomeFeedPresenterFactory;
import com.belrerex.wemeet.home.presenter.HomeFeedPresenterMembersInjector;
import com.belrerex.wemeet.home.presenter.VotePresenter;
import com.belrerex.wemeet.home.presenter.VotePresenterFactory;
import com.belrerex.wemeet.home.presenter.VotePresenterMembersInjector;
import com.belrerex.wemeet.home.repository.FeedApi;
import com.belrerex.wemeet.home.ui.FeedDetailActivity;
import com.belrerex.wemeet.home.ui.FeedDetailActivityInjector;
import com.belrerex.wemeet.home.ui.MainActivity;
import com.belrerex.wemeet.home.ui.MainActivityInjector;
import com.belrerex.wemeet.home.ui.fragment.FeedsFragment;
import com.belrerex.wemeet.home.ui.fragment.FeedsFragmentMembersInjector;
import com.belrerex.wemeet.message.helper.MessageDbInteractor_Factory;
import com.belrerex.wemeet.message.helper.PulseDbInteractor_Factory;
import com.belrerex.wemeet.message.presenter.impl.ChannelUnreadPresenter;
import com.belrerex.wemeet.message.presenter.impl.ChannelUnreadPresenterFactory;
import com.belrerex.wemeet.message.presenter.impl.ChannelUnreadPresenterMembersInjector;
import com.belrerex.wemeet.message.presenter.impl.SystemMessageCountPresenter;
import com.belrerex.wemeet.message.presenter.impl.SystemMessageCountPresenterFactory;
import com.belrerex.wemeet.message.presenter.impl.SystemMessageCountPresenterMembersInjector;
import com.belrerex.wemeet.user.presenter.LoginPresenter;
import com.belrerex.wemeet.user.presenter.LoginPresenter_Factory;
import com.belrerex.wemeet.user.presenter.UserInfoPresenter;
import com.belrerex.wemeet.user.presenter.UserInfoPresenter_Factory;
import com.belrerex.wemeet.user.presenter.UserInfoPresenter_MembersInjector;
import com.belrerex.wemeet.user.presenter.ViewContextInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Provider fields are set only by initialize, and child graphs copy them into their own factories
 * when they are built, so reassigning one later would not reach children that already exist.
 */
public final class HomeComponentImpl implements AppComponent {
  /**
   * Wrapped in DoubleCheck, so the first get builds one FeedApi and every later get, from any
   * child graph, returns that same object.
   */
  private Provider<FeedApi> feedApiProvider;
  /**
   * Application context from the base component, handed to the presenter members injectors of
   * every child graph.
   */
  private Provider<Context> contextProvider;
  /**
   * Read by the view presenter factories of the feed detail and feeds graphs.
   */
  private Provider<UserRelationContract> userRelationContractProvider;
  /**
   * Read only by the feed detail graph, for PresenterInjector2's members injector.
   */
  private Provider<ContentReportContract> contentReportContractProvider;
    /**
     * Passed only to the FeedApi factory, whose result is cached in feedApiProvider.
     */
    private Provider<Retrofit> retrofitProvider;

  /**
   * Only wires providers; the anonymous bridges make no base component call until their get runs.
   */
  public HomeComponentImpl(HomeComponentImpl.HomeComponentBuilder builder)   {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Returns an empty builder; the caller must set appModule and homeModule before passing it to
   * the constructor, because both fields are read only during initialize.
   */
  public static HomeComponentImpl.HomeComponentBuilder builder()   {
    return new HomeComponentImpl.HomeComponentBuilder();
  }

  /**
   * Order matters: retrofitProvider is assigned before feedApiProvider because
   * FeedApiFactory.create receives the field's current value, and assigning it afterwards would
   * hand over null.
   */
  private void initialize(final HomeComponentImpl.HomeComponentBuilder builder)   {
    this.contextProvider = new Factory<Context>()     {
      // Copies builder.appModule into a final field when the bridge is made, so the bridge keeps
      // the base component it saw at construction even if the builder is later changed.
      private final com.belrerex.wemeet.basecomm.di.component.AppComponent appComponent = builder.appModule;

      public Context get()     {
        // No caching: each get asks the base component again, and a null answer fails fast with a
        // NullPointerException carrying this message instead of reaching a presenter.
        return (Context)Preconditions.checkNotNull(this.appComponent.applicationContext(), "Cannot return null from a non-@Nullable component method");
      }
    };

    // Same bridge pattern as the context provider, for the base component's shared Retrofit.
    this.retrofitProvider = new Factory<Retrofit>()     {
        private final com.belrerex.wemeet.basecomm.di.component.AppComponent appComponent = builder.appModule;

        public Retrofit get()     {
            return (Retrofit)Preconditions.checkNotNull(this.appComponent.baseRetrofit(), "Cannot return null from a non-@Nullable component method");
        }
    };
    // Example: the feed detail and feeds graphs each request FeedApi; the first get runs
    // FeedApiFactory once, and the second returns the stored instance.
    this.feedApiProvider = DoubleCheck.provider(FeedApiFactory.create(builder.homeModule, this.retrofitProvider));
    // Bridge for the user relation contract, with the same null check and no caching.
    this.userRelationContractProvider = new Factory<UserRelationContract>()     {
      private final com.belrerex.wemeet.basecomm.di.component.AppComponent appComponent = builder.appModule;

      public UserRelationContract get()     {
        return (UserRelationContract)Preconditions.checkNotNull(this.appComponent.userRelationContract(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // Bridge for the content report contract, with the same null check and no caching.
    this.contentReportContractProvider = new Factory<ContentReportContract>()     {
      private final com.belrerex.wemeet.basecomm.di.component.AppComponent appComponent = builder.appModule;

      public ContentReportContract get()     {
        return (ContentReportContract)Preconditions.checkNotNull(this.appComponent.contentReportContract(), "Cannot return null from a non-@Nullable component method");
      }
    };
  }

  /**
   * Every call builds a new child with its own DoubleCheck caches, so two feed detail screens
   * never share feed source or options values.
   */
  public FeedDetailSubcomponent feedDetailSubcomponent(ActivityModule activityModule, FeedParamsModule feedParamsModule)   {
    return new HomeComponentImpl.FeedDetailSubcomponentImpl(activityModule, feedParamsModule);
  }

  /**
   * New child per call, wired to the ActivityModule passed in.
   */
  public MainSubcomponent mainSubcomponent(ActivityModule activityModule)   {
    return new HomeComponentImpl.MainSubcomponentImpl(activityModule);
  }

  /**
   * New child per call; the FeedTypeModule given here fixes the feed type for that fragment's list
   * presenter.
   */
  public FeedsSubcomponent feedsSubcomponent(FragmentModule fragmentModule, FeedTypeModule feedTypeModule)   {
    return new HomeComponentImpl.FeedsSubcomponentImpl(fragmentModule, feedTypeModule);
  }

  /**
   * New child per call, holding context and activity providers for one fragment; its interface
   * declares no inject method.
   */
  public ActivitySubcomponent activitySubcomponent(FragmentModule fragmentModule)   {
    return new HomeComponentImpl.ActivitySubcomponentImpl(fragmentModule);
  }

  /**
   * Plain holder with public fields that the caller sets directly; the private constructor forces
   * creation through builder().
   */
  public static final class HomeComponentBuilder  {
    public FeedApiModule homeModule;
    /**
     * Base application component that every bridge in initialize reads from; if it is null, the
     * first get on any bridge throws a NullPointerException.
     */
    public com.belrerex.wemeet.basecomm.di.component.AppComponent appModule;

    private HomeComponentBuilder()     {
    }
  }

  /**
   * Child graph for MainActivity: six presenter providers feed MainActivityInjector, which
   * injectMain applies.
   */
  private final class MainSubcomponentImpl implements MainSubcomponent {
    private final ActivityModule activityModule;
    private MembersInjector<SystemMessageCountPresenter> systemMessageCountPresenterMembersInjector;
    private MembersInjector<FeedPublishPresenter> feedPublishPresenterMembersInjector;
    private Provider<Context> contextProvider;
    private Provider<SystemMessageCountPresenter> systemMessageCountPresenterProvider;
    private MembersInjector<ChannelUnreadPresenter> channelUnreadPresenterMembersInjector;
    private Provider<ChannelUnreadPresenter> channelUnreadPresenterProvider;
    private MembersInjector<MainActivity> mainActivityMembersInjector;
    private Provider<UserInfoPresenter> userInfoPresenterProvider;
    private MembersInjector<UpgradePresenter> upgradePresenterMembersInjector;
    private Provider<FeedPublishPresenter> feedPublishPresenterProvider;
    private Provider<UpgradePresenter> upgradePresenterProvider;
    private Provider<LoginPresenter> loginPresenterProvider;
    private MembersInjector<UserInfoPresenter> userInfoPresenterMembersInjector;
    private MembersInjector<LoginPresenter> loginPresenterMembersInjector;

    private MainSubcomponentImpl(ActivityModule activityModule)     {
      // The field is set before initialize because initialize reads this.activityModule rather
      // than its parameter; swapping these two lines would pass null to ActivityContextFactory.
      this.activityModule = Preconditions.checkNotNull(activityModule);
      initialize(activityModule);
    }

    private void initialize(final ActivityModule activityModule) {
      this.contextProvider = DoubleCheck.provider(ActivityContextFactory.create(this.activityModule));
      // Each presenter pairs a members injector holding the application context with a factory
      // that takes that injector, so the factory can both build the presenter and fill its
      // injected fields.
      this.userInfoPresenterMembersInjector = UserInfoPresenter_MembersInjector.create(HomeComponentImpl.this.contextProvider);
      this.userInfoPresenterProvider = UserInfoPresenter_Factory.create(this.userInfoPresenterMembersInjector);
      this.systemMessageCountPresenterMembersInjector = SystemMessageCountPresenterMembersInjector.create(HomeComponentImpl.this.contextProvider);
      Factory systemMessageDbInteractorFactory = PulseDbInteractor_Factory.create();
      this.systemMessageCountPresenterProvider = SystemMessageCountPresenterFactory.create(this.systemMessageCountPresenterMembersInjector, systemMessageDbInteractorFactory);
      this.channelUnreadPresenterMembersInjector = ChannelUnreadPresenterMembersInjector.create(HomeComponentImpl.this.contextProvider);
      Factory messageDbInteractorFactory = MessageDbInteractor_Factory.create();
      Factory pulseDbInteractorFactory = PulseDbInteractor_Factory.create();
      // ChannelUnreadPresenter is built from a message and a pulse database interactor factory,
      // the same wiring the feeds graph repeats for its own provider.
      this.channelUnreadPresenterProvider = ChannelUnreadPresenterFactory.create(this.channelUnreadPresenterMembersInjector, messageDbInteractorFactory, pulseDbInteractorFactory);
      // Upgrade, feed publish and login presenters take only their members injector, so all their
      // inputs arrive through field injection.
      this.upgradePresenterMembersInjector = UpgradeMembersInjector.create(HomeComponentImpl.this.contextProvider);
      this.upgradePresenterProvider = UpgradePresenterFactory.create(this.upgradePresenterMembersInjector);
      this.feedPublishPresenterMembersInjector = FeedPublishPresenterInjector.create(HomeComponentImpl.this.contextProvider);
      this.feedPublishPresenterProvider = FeedPublishPresenterFactory.create(this.feedPublishPresenterMembersInjector);
      this.loginPresenterMembersInjector = ViewContextInjector.create(HomeComponentImpl.this.contextProvider);
      this.loginPresenterProvider = LoginPresenter_Factory.create(this.loginPresenterMembersInjector);
      // All six presenter providers must already be assigned above, since create captures their
      // current values; a new MainActivity dependency is wired here.
      this.mainActivityMembersInjector = MainActivityInjector.create(this.userInfoPresenterProvider, this.systemMessageCountPresenterProvider, this.channelUnreadPresenterProvider, this.upgradePresenterProvider, this.feedPublishPresenterProvider, this.loginPresenterProvider);
    }

    /**
     * Hands the activity to the injector assembled in initialize, which fills it from the six
     * presenter providers.
     */
    public void injectMain(MainActivity activity)   {
      this.mainActivityMembersInjector.injectMembers(activity);
    }
  }

  /**
   * Child graph for FeedDetailActivity: one repository provider backs the feed-side presenters,
   * another backs the comment presenters, and HomeFeedPresenter gathers the feed-side ones.
   */
  private final class FeedDetailSubcomponentImpl implements FeedDetailSubcomponent {
    private Provider<CommentPresenter> commentPresenterProvider;
    private MembersInjector<FeedPrivacyPresenter> feedPrivacyPresenterMembersInjector;
    private Provider<CommentPagePresenter> commentPagePresenterProvider;
    private MembersInjector<FeedPagePresenter> feedPagePresenterMembersInjector;
    private MembersInjector<CommentPresenter> commentPresenterMembersInjector;
    private Provider<VotePresenter> votePresenterProvider;
    private MembersInjector<PresenterInjector2> presenterInjector2MembersInjector;
    private Provider<Context> contextProvider;
    private MembersInjector<MvpPresenter> mvpPresenterMembersInjector;
    private Provider<FeedPrivacyPresenter> feedPrivacyPresenterProvider;
    private MembersInjector<HomeFeedPresenter> homeFeedPresenterMembersInjector;
    private Provider<FeedRepositoryImpl> feedRepositoryProvider;
    private MembersInjector<CommentPagePresenter> commentPagePresenterMembersInjector;
    private MembersInjector<EventPresenter> eventPresenterMembersInjector;
    private Provider<AttentionPresenter> attentionPresenterProvider;
    private Provider<EventPresenter> eventPresenterProvider;
    private MembersInjector<AttentionPresenter> attentionPresenterMembersInjector;
    private Provider<PresenterInjector2> presenterInjector2Provider;
    private Provider<CommentRepositoryImpl> commentRepositoryProvider;
    private Provider<String> feedFromProvider;
    private Provider<Map<String, String>> feedOptionsProvider;
    private Provider<MvpPresenter> mvpPresenterProvider;
    private MembersInjector<VotePresenter> votePresenterMembersInjector;
    private MembersInjector<LoginPresenter> loginPresenterMembersInjector;
    private MembersInjector<FeedDetailActivity> feedDetailActivityMembersInjector;
    private MembersInjector<BasePresenter2> basePresenter2MembersInjector;
    private Provider<HomeFeedPresenter> homeFeedPresenterProvider;
    private Provider<LoginPresenter> loginPresenterProvider;
    private Provider<FeedPagePresenter> feedPagePresenterProvider;
    private final ActivityModule activityModule;
    private final FeedParamsModule feedParamsModule;
    private Provider<BasePresenter2> basePresenter2Provider;

    private FeedDetailSubcomponentImpl(ActivityModule activityModule, FeedParamsModule feedParamsModule)     {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      // Both modules are null-checked and stored before initialize, which reads these fields
      // through FeedFromFactory and FeedOptionsFactory.
      this.feedParamsModule = Preconditions.checkNotNull(feedParamsModule);
      initialize(activityModule, feedParamsModule);
    }

    private void initialize(final ActivityModule activityModule, final FeedParamsModule feedParamsModule) {
      this.contextProvider = DoubleCheck.provider(ActivityContextFactory.create(this.activityModule));
      // Feed source and options are cached per child, so every presenter injected from this
      // activity's graph sees the same values. Example: two gets of feedFromProvider return one
      // String; opening the detail screen again builds a new child and a new cached value.
      this.feedFromProvider = DoubleCheck.provider(FeedFromFactory.create(this.feedParamsModule));
      this.feedOptionsProvider = DoubleCheck.provider(FeedOptionsFactory.create(this.feedParamsModule));
      this.feedPagePresenterMembersInjector = FeedPagePresenterInjector.create(HomeComponentImpl.this.contextProvider);
      // Not wrapped in DoubleCheck here; the feed page, vote, event and privacy presenters all
      // read this provider, and all reach the one cached FeedApi.
      this.feedRepositoryProvider = FeedRepositoryImplFactory.create(HomeComponentImpl.this.feedApiProvider);
      this.feedPagePresenterProvider = FeedPagePresenterFactory.create(this.feedPagePresenterMembersInjector, this.feedRepositoryProvider);
      this.votePresenterMembersInjector = VotePresenterMembersInjector.create(HomeComponentImpl.this.contextProvider);
      this.votePresenterProvider = VotePresenterFactory.create(this.votePresenterMembersInjector, this.feedRepositoryProvider);
      this.mvpPresenterMembersInjector = ViewInjector.create(HomeComponentImpl.this.contextProvider);
      // View presenter and base presenter factories both take the shared user relation contract
      // from the outer graph.
      this.mvpPresenterProvider = ViewPresenterFactory.create(this.mvpPresenterMembersInjector, HomeComponentImpl.this.userRelationContractProvider);
      this.basePresenter2MembersInjector = BaseFragmentMembersInjector.create(HomeComponentImpl.this.contextProvider);
      this.basePresenter2Provider = BaseFragmentFactory.create(this.basePresenter2MembersInjector, HomeComponentImpl.this.userRelationContractProvider);
      this.eventPresenterMembersInjector = EventPresenterInjector.create(HomeComponentImpl.this.contextProvider);
      this.eventPresenterProvider = EventPresenterFactory.create(this.eventPresenterMembersInjector, this.feedRepositoryProvider);
      this.feedPrivacyPresenterMembersInjector = FeedPrivacyPresenterMembersInjector.create(HomeComponentImpl.this.contextProvider);
      this.feedPrivacyPresenterProvider = FeedPrivacyPresenterFactory.create(this.feedPrivacyPresenterMembersInjector, this.feedRepositoryProvider);
      // HomeFeedPresenter receives context, feed source, options and six presenter providers
      // through field injection, so every provider listed must already be assigned; moving this
      // line above them would capture nulls.
      this.homeFeedPresenterMembersInjector = HomeFeedPresenterMembersInjector.create(HomeComponentImpl.this.contextProvider, this.feedFromProvider, this.feedOptionsProvider, this.feedPagePresenterProvider, this.votePresenterProvider, this.mvpPresenterProvider, this.basePresenter2Provider, this.eventPresenterProvider, this.feedPrivacyPresenterProvider);
      // Its factory needs only the members injector, since all its inputs arrive through the
      // fields above.
      this.homeFeedPresenterProvider = HomeFeedPresenterFactory.create(this.homeFeedPresenterMembersInjector);
      this.commentPagePresenterMembersInjector = CommentPagePresenterInjector.create(HomeComponentImpl.this.contextProvider);
      // A second repository built on the same FeedApi, read by the comment page, comment and
      // attention presenters.
      this.commentRepositoryProvider = CommentRepositoryImplFactory.create(HomeComponentImpl.this.feedApiProvider);
      this.commentPagePresenterProvider = CommentPagePresenterFactory.create(this.commentPagePresenterMembersInjector, this.commentRepositoryProvider);
      this.commentPresenterMembersInjector = CommentPresenterInjector.create(HomeComponentImpl.this.contextProvider);
      this.commentPresenterProvider = CommentPresenterFactory.create(this.commentPresenterMembersInjector, this.commentRepositoryProvider);
      this.attentionPresenterMembersInjector = AttentionPresenterInjector.create(HomeComponentImpl.this.contextProvider);
      this.attentionPresenterProvider = AttentionPresenterFactory.create(this.attentionPresenterMembersInjector, this.commentRepositoryProvider);
      // PresenterInjector2's members injector is the only place the content report contract enters
      // this graph.
      this.presenterInjector2MembersInjector = PresenterInjectorFactory.create(HomeComponentImpl.this.contextProvider, HomeComponentImpl.this.contentReportContractProvider);
      this.presenterInjector2Provider = PresenterFactory.create(this.presenterInjector2MembersInjector);
      this.loginPresenterMembersInjector = ViewContextInjector.create(HomeComponentImpl.this.contextProvider);
      this.loginPresenterProvider = LoginPresenter_Factory.create(this.loginPresenterMembersInjector);
      // Six providers reach the activity; the feed page, vote, view, base, event and privacy
      // presenters reach it only through HomeFeedPresenter.
      this.feedDetailActivityMembersInjector = FeedDetailActivityInjector.create(this.homeFeedPresenterProvider, this.commentPagePresenterProvider, this.commentPresenterProvider, this.attentionPresenterProvider, this.presenterInjector2Provider, this.loginPresenterProvider);
    }

    /**
     * Fills the activity from the injector built in initialize; another injection through the same
     * child reuses its cached feed source and options.
     */
    public void injectFeedDetail(FeedDetailActivity activity)   {
      this.feedDetailActivityMembersInjector.injectMembers(activity);
    }
  }

  /**
   * Graph for FeedsFragment. FeedTypeModule supplies the feed type string for FeedListPresenter.
   */
  private final class FeedsSubcomponentImpl implements FeedsSubcomponent {
    /**
     * Cached per child, so every FeedListPresenter made here gets the one feed type string from
     * the FeedTypeModule passed to feedsSubcomponent.
     */
    private Provider<String> feedTypeProvider;
    private Provider<Context> contextProvider;
    private MembersInjector<MvpPresenter> mvpPresenterMembersInjector;
    private Provider<MvpPresenter> mvpPresenterProvider;
    private MembersInjector<FeedListPresenter> feedListPresenterMembersInjector;
    private MembersInjector<ChannelUnreadPresenter> channelUnreadPresenterMembersInjector;
    private Provider<FeedListPresenter> feedListPresenterProvider;
    private Provider<Activity> activityProvider;
    private Provider<FeedRepositoryImpl> feedRepositoryProvider;
    private Provider<ChannelUnreadPresenter> channelUnreadPresenterProvider;
    private final FragmentModule fragmentModule;
    private final FeedTypeModule feedTypeModule;
    private MembersInjector<FeedsFragment> feedsFragmentMembersInjector;

    /**
     * Fields are null-checked and stored, while initialize reads its parameters, which are the
     * same objects.
     */
    private FeedsSubcomponentImpl(FragmentModule fragmentModule, FeedTypeModule feedTypeModule)     {
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      this.feedTypeModule = Preconditions.checkNotNull(feedTypeModule);
      initialize(fragmentModule, feedTypeModule);
    }

    private void initialize(final FragmentModule fragmentModule, final FeedTypeModule feedTypeModule) {
      this.contextProvider = DoubleCheck.provider(FragmentContextFactory.create(fragmentModule));
      this.activityProvider = DoubleCheck.provider(FragmentActivityFactory.create(fragmentModule));
      // Must be assigned before the next line, since ContextAndTagMembersInjector.create captures
      // the provider it is given.
      this.feedTypeProvider = DoubleCheck.provider(FeedTypeFactory.create(feedTypeModule));
      // FeedListPresenter receives the application context together with the cached feed type.
      this.feedListPresenterMembersInjector = ContextAndTagMembersInjector.create(HomeComponentImpl.this.contextProvider, feedTypeProvider);
      // Repository provider local to this fragment graph, backed by the process-wide FeedApi.
      this.feedRepositoryProvider = FeedRepositoryImplFactory.create(HomeComponentImpl.this.feedApiProvider);
      this.feedListPresenterProvider = FeedListPresenterFactory.create(this.feedListPresenterMembersInjector, this.feedRepositoryProvider);
      this.mvpPresenterMembersInjector = ViewInjector.create(HomeComponentImpl.this.contextProvider);
      // Same view presenter wiring as the feed detail graph, using the shared user relation
      // contract.
      this.mvpPresenterProvider = ViewPresenterFactory.create(this.mvpPresenterMembersInjector, HomeComponentImpl.this.userRelationContractProvider);
      this.channelUnreadPresenterMembersInjector = ChannelUnreadPresenterMembersInjector.create(HomeComponentImpl.this.contextProvider);
      // Channel unread wiring repeats MainSubcomponentImpl's, giving the fragment its own
      // provider.
      Factory messageDbInteractorFactory = MessageDbInteractor_Factory.create();
      Factory pulseDbInteractorFactory = PulseDbInteractor_Factory.create();
      this.channelUnreadPresenterProvider = ChannelUnreadPresenterFactory.create(this.channelUnreadPresenterMembersInjector, messageDbInteractorFactory, pulseDbInteractorFactory);
      // Three providers reach the fragment; all are assigned above, as create captures their
      // current values.
      this.feedsFragmentMembersInjector = FeedsFragmentMembersInjector.create(this.feedListPresenterProvider, this.mvpPresenterProvider, this.channelUnreadPresenterProvider);
    }

    /**
     * Delegates to the injector; every fragment injected through this child gets the same cached
     * feed type.
     */
    public void injectFeeds(FeedsFragment fragment)   {
      this.feedsFragmentMembersInjector.injectMembers(fragment);
    }
  }

  /**
   * Child graph holding DoubleCheck-cached context and activity providers for one fragment.
   */
  private final class ActivitySubcomponentImpl implements ActivitySubcomponent {
    private Provider<Context> contextProvider;
    private Provider<Activity> activityProvider;
    private final FragmentModule fragmentModule;

    private ActivitySubcomponentImpl(FragmentModule fragmentModule)     {
      // The module is stored before initialize, which reads this.fragmentModule rather than its
      // parameter.
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      initialize(fragmentModule);
    }

    private void initialize(final FragmentModule fragmentModule) {
      this.contextProvider = DoubleCheck.provider(FragmentContextFactory.create(this.fragmentModule));
      this.activityProvider = DoubleCheck.provider(FragmentActivityFactory.create(this.fragmentModule));
    }
  }
}
