/*
 * Implements the publish dependency graph by wiring providers directly. The outer component builds
 * providers that read the application context and three contracts from the parent AppComponent. It
 * also builds a cached post-feed API from PublishModule and the parent's Retrofit. Activity and
 * service child graphs reuse these providers to create presenters and member injectors. Their
 * inject methods then push presenters into activities or the PublishService. Order matters in each
 * initialize: factories capture provider references when they are created, so every provider must
 * be assigned before anything that takes it.
 */
package com.belrerex.wemeet.publish.component;

import android.app.Service;
import android.content.Context;

import com.belrerex.wemeet.basecomm.di.component.AppComponent;
import com.belrerex.wemeet.basecomm.di.module.ActivityContextFactory;
import com.belrerex.wemeet.basecomm.di.module.ActivityModule;
import com.belrerex.wemeet.basecomm.di.module.ServiceFactory;
import com.belrerex.wemeet.basecomm.di.module.ServiceModule;
import com.belrerex.wemeet.basecomm.mvp.contract.FileUploadContract;
import com.belrerex.wemeet.basecomm.mvp.contract.StatusCheckContract;
import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;
import com.belrerex.wemeet.basecomm.mvp.base.RecommendationMembersInjector;
import com.belrerex.wemeet.basecomm.mvp.base.RecommendationPresenter;
import com.belrerex.wemeet.basecomm.mvp.base.RecommendationPresenterFactory;
import com.belrerex.wemeet.camera.presenter.VideoEncodePresenter;
import com.belrerex.wemeet.camera.presenter.VideoEncodePresenter_Factory;
import com.belrerex.wemeet.camera.presenter.VideoEncodePresenter_MembersInjector;
import com.belrerex.wemeet.publish.di.PublishApiFactory;
import com.belrerex.wemeet.publish.di.PublishModule;
import com.belrerex.wemeet.publish.service.impl.PublishServiceImpl;
import com.belrerex.wemeet.publish.service.impl.PublishServiceImplFactory;
import com.belrerex.wemeet.publish.presenter.ContextMembersInjector;
import com.belrerex.wemeet.publish.presenter.LocalFeedPresenter;
import com.belrerex.wemeet.publish.presenter.LocalFeedPresenterFactory;
import com.belrerex.wemeet.publish.presenter.LocalFeedPresenterMembersInjector;
import com.belrerex.wemeet.publish.presenter.PoiSearchPresenter;
import com.belrerex.wemeet.publish.presenter.PoiSearchPresenterFactory;
import com.belrerex.wemeet.publish.presenter.PoiSearchPresenterMembersInjector;
import com.belrerex.wemeet.publish.presenter.PresenterFactory;
import com.belrerex.wemeet.publish.presenter.PublishPresenter;
import com.belrerex.wemeet.publish.presenter.PublishPresenter_Factory;
import com.belrerex.wemeet.publish.presenter.PublishPresenter_MembersInjector;
import com.belrerex.wemeet.publish.presenter.UploadPresenter;
import com.belrerex.wemeet.publish.presenter.UserListPresenter;
import com.belrerex.wemeet.publish.presenter.UserListPresenterFactory;
import com.belrerex.wemeet.publish.presenter.UserListPresenterMembersInjector;
import com.belrerex.wemeet.publish.repository.PostFeedService;
import com.belrerex.wemeet.publish.service.PublishService;
import com.belrerex.wemeet.publish.service.PublishServiceInjector;
import com.belrerex.wemeet.publish.ui.FriendsActivity;
import com.belrerex.wemeet.publish.ui.FriendsMembersInjector;
import com.belrerex.wemeet.publish.ui.LocalFeedsActivity;
import com.belrerex.wemeet.publish.ui.LocalFeedsMembersInjector;
import com.belrerex.wemeet.publish.ui.PublishLocationsActivity;
import com.belrerex.wemeet.publish.ui.PublishLocationsMembersInjector;
import com.belrerex.wemeet.publish.ui.PublishMainActivity;
import com.belrerex.wemeet.publish.ui.PublishMainMembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerPublishComponent implements PublishComponent {
  /**
   * Each get asks the parent AppComponent again for the application context; nothing is cached
   * here.
   */
  private Provider<Context> appContextProvider;

  /**
   * Supplies the parent's UserRelationContract, which the user-list and recommendation presenter
   * factories take.
   */
  private Provider<UserRelationContract> storeProvider;

  /**
   * Supplies the parent's StatusCheckContract to the PublishPresenter factory.
   */
  private Provider<StatusCheckContract> presenterProvider;

  /**
   * The parent's base Retrofit, used here only to build the post-feed API.
   */
  private Provider<Retrofit> retrofitProvider;

  /**
   * DoubleCheck creates the PostFeedService on the first get and returns that same instance for
   * the life of this component.
   */
  private Provider<PostFeedService> publishApiProvider;

  /**
   * Supplies the parent's FileUploadContract to the upload presenter factory in the service graph.
   */
  private Provider<FileUploadContract> navigatorProvider;

  /**
   * Runs initialize once, so all outer provider fields are set before any child graph can be
   * created.
   */
  private DaggerPublishComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * The byte argument is ignored. It gives AppComponentHolder a public route to the private
   * constructor.
   */
  public DaggerPublishComponent(Builder builder, byte unused) {
    this(builder);
  }

  /**
   * Returns an empty Builder. Both of its fields must be set before construction, because
   * initialize reads them directly.
   */
  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.appContextProvider =
        new Factory<Context>() {
          // The AppComponent reference is captured when the factory is created, so later changes
          // to builder.appComponent do not affect this component.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public Context get() {
            // A null from the parent becomes a NullPointerException with this message at get time,
            // not at build time.
            return Preconditions.checkNotNull(
                appComponent.applicationContext(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.storeProvider =
        new Factory<UserRelationContract>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public UserRelationContract get() {
            return Preconditions.checkNotNull(
                appComponent.userRelationContract(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.presenterProvider =
        new Factory<StatusCheckContract>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public StatusCheckContract get() {
            return Preconditions.checkNotNull(
                appComponent.statusCheckContract(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.retrofitProvider =
        new Factory<Retrofit>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public Retrofit get() {
            return Preconditions.checkNotNull(
                appComponent.baseRetrofit(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // retrofitProvider must already be assigned: the factory captures the field's current value,
    // so swapping these statements would hand it null.
    this.publishApiProvider =
        DoubleCheck.provider(PublishApiFactory.create(builder.repositoryModule, retrofitProvider));

    this.navigatorProvider =
        new Factory<FileUploadContract>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public FileUploadContract get() {
            return Preconditions.checkNotNull(
                appComponent.fileUploadContract(), "Cannot return null from a non-@Nullable component method");
          }
        };
  }

  /**
   * Each call builds a fresh child graph, so activity-scoped objects are never shared between
   * calls.
   */
  @Override
  public ActivitySubcomponent activitySubcomponent(ActivityModule activityModule) {
    return new ActivitySubcomponentImpl(activityModule);
  }

  @Override
  public ServiceSubcomponent serviceSubcomponent(ServiceModule serviceModule) {
    // A new service child graph per call, with its own cached Service.
    return new ServiceSubcomponentImpl(serviceModule);
  }

  /**
   * Fields are public and set directly by AppComponentHolder; there are no setter methods.
   */
  public static final class Builder {
    public PublishModule repositoryModule;
    public AppComponent appComponent;

    private Builder() {}
  }

  /**
   * A non-static inner class, so its factories can use the outer component's providers.
   */
  private final class ActivitySubcomponentImpl implements ActivitySubcomponent {
    private final ActivityModule activityModule;

    /**
     * DoubleCheck caches the activity context for the life of this child graph.
     */
    private Provider<Context> activityContextProvider;

    private MembersInjector<UserListPresenter> userListPresenterMembersInjector;

    /**
     * Not wrapped in DoubleCheck, so this graph adds no caching on top of the presenter factory.
     */
    private Provider<UserListPresenter> userListPresenterProvider;

    private MembersInjector<RecommendationPresenter> recommendationPresenterMembersInjector;

    private Provider<RecommendationPresenter> recommendationPresenterProvider;

    private MembersInjector<FriendsActivity> friendsMembersInjector;

    private MembersInjector<PoiSearchPresenter> poiSearchPresenterMembersInjector;

    private Provider<PoiSearchPresenter> poiSearchPresenterProvider;

    private MembersInjector<PublishLocationsActivity> publishLocationsMembersInjector;

    private MembersInjector<PublishPresenter> publishPresenterMembersInjector;

    private Provider<PublishPresenter> publishPresenterProvider;

    private MembersInjector<PublishMainActivity> publishMainMembersInjector;

    private MembersInjector<LocalFeedPresenter> localFeedPresenterMembersInjector;

    private Provider<LocalFeedPresenter> localFeedPresenterProvider;

    private MembersInjector<LocalFeedsActivity> localFeedsMembersInjector;

    private ActivitySubcomponentImpl(ActivityModule activityModule) {
      // checkNotNull fails fast on a null module before any provider is wired.
      this.activityModule = Preconditions.checkNotNull(activityModule);
      initialize(this.activityModule);
    }

    private void initialize(final ActivityModule activityModule) {

      this.activityContextProvider =
          DoubleCheck.provider(ActivityContextFactory.create(activityModule));

      // Each presenter's member injector is built first, because the presenter factory created
      // next takes it as an argument.
      this.userListPresenterMembersInjector =
          UserListPresenterMembersInjector.create(appContextProvider);

      this.userListPresenterProvider =
          UserListPresenterFactory.create(userListPresenterMembersInjector, storeProvider);

      this.recommendationPresenterMembersInjector =
          RecommendationMembersInjector.create(appContextProvider);

      this.recommendationPresenterProvider =
          RecommendationPresenterFactory.create(recommendationPresenterMembersInjector, storeProvider);

      // FriendsActivity receives two presenters, and both are built from storeProvider.
      this.friendsMembersInjector =
          FriendsMembersInjector.create(userListPresenterProvider, recommendationPresenterProvider);

      this.poiSearchPresenterMembersInjector =
          PoiSearchPresenterMembersInjector.create(appContextProvider);

      // The POI search presenter factory takes only its member injector and no contract.
      this.poiSearchPresenterProvider =
          PoiSearchPresenterFactory.create(poiSearchPresenterMembersInjector);

      this.publishLocationsMembersInjector =
          PublishLocationsMembersInjector.create(poiSearchPresenterProvider);

      this.publishPresenterMembersInjector =
          PublishPresenter_MembersInjector.create(appContextProvider);

      // This factory pairs the application-context injector with the StatusCheckContract.
      this.publishPresenterProvider =
          PublishPresenter_Factory.create(publishPresenterMembersInjector, presenterProvider);

      this.publishMainMembersInjector = PublishMainMembersInjector.create(publishPresenterProvider);

      this.localFeedPresenterMembersInjector =
          LocalFeedPresenterMembersInjector.create(appContextProvider);

      // The local feed presenter, like the POI search one, is built from its member injector
      // alone.
      this.localFeedPresenterProvider =
          LocalFeedPresenterFactory.create(localFeedPresenterMembersInjector);

      this.localFeedsMembersInjector = LocalFeedsMembersInjector.create(localFeedPresenterProvider);
    }

    @Override
    public void inject(LocalFeedsActivity localFeedsActivity) {
      // Fields are filled only when the activity itself calls this method.
      localFeedsMembersInjector.injectMembers(localFeedsActivity);
    }

    @Override
    public void inject(PublishLocationsActivity publishLocationsActivity) {
      publishLocationsMembersInjector.injectMembers(publishLocationsActivity);
    }

    @Override
    public void inject(PublishMainActivity publishMainActivity) {
      publishMainMembersInjector.injectMembers(publishMainActivity);
    }

    @Override
    public void inject(FriendsActivity friendsActivity) {
      friendsMembersInjector.injectMembers(friendsActivity);
    }
  }

  /**
   * Child graph for the PublishService. It reuses the outer publishApiProvider, navigatorProvider
   * and appContextProvider.
   */
  private final class ServiceSubcomponentImpl implements ServiceSubcomponent {
    private final ServiceModule serviceModule;

    private Provider<Service> serviceProvider;

    /**
     * Built from the application context; the upload presenter factory below takes it.
     */
    private MembersInjector<UploadPresenter> publishPresenterMembersInjector;

    private Provider<PublishServiceImpl> publishServiceImplProvider;

    private Provider<UploadPresenter> publishPresenterProvider;

    private MembersInjector<VideoEncodePresenter> videoEncodePresenterMembersInjector;

    private Provider<VideoEncodePresenter> videoEncodePresenterProvider;

    private MembersInjector<PublishService> publishServiceMembersInjector;

    private ServiceSubcomponentImpl(ServiceModule serviceModule) {
      this.serviceModule = Preconditions.checkNotNull(serviceModule);
      initialize(this.serviceModule);
    }

    private void initialize(final ServiceModule serviceModule) {

      // DoubleCheck caches the Service for the life of this child graph.
      this.serviceProvider = DoubleCheck.provider(ServiceFactory.create(serviceModule));

      this.publishPresenterMembersInjector =
          ContextMembersInjector.create(appContextProvider);

      // Every PublishServiceImpl draws on the single cached PostFeedService from the outer
      // component.
      this.publishServiceImplProvider =
          PublishServiceImplFactory.create(publishApiProvider);

      // The upload presenter needs its member injector, a PublishServiceImpl provider and the
      // FileUploadContract provider, all of which must be assigned above this line.
      this.publishPresenterProvider =
          PresenterFactory.create(publishPresenterMembersInjector, publishServiceImplProvider, navigatorProvider);

      this.videoEncodePresenterMembersInjector =
          VideoEncodePresenter_MembersInjector.create(appContextProvider);

      // The video encode presenter factory takes only its member injector.
      this.videoEncodePresenterProvider =
          VideoEncodePresenter_Factory.create(videoEncodePresenterMembersInjector);

      // PublishService receives two presenter providers: one for upload and one for video
      // encoding.
      this.publishServiceMembersInjector =
          PublishServiceInjector.create(publishPresenterProvider, videoEncodePresenterProvider);
    }

    @Override
    public void inject(PublishService publishService) {
      // The service's fields are filled only when the service calls this method.
      publishServiceMembersInjector.injectMembers(publishService);
    }
  }
}
