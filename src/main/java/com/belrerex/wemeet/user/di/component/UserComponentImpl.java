/*
 * Builds the user feature's dependency graph directly in Java. A caller gets a
 * UserComponentBuilder from newBuilder, fills its appComponent and userRepositoryModule fields,
 * and passes it to the public constructor, which turns AppComponent accessors into providers and
 * builds a cached UserApi and UserService. The factory methods create fresh instances of three
 * inner subcomponent classes; these read the outer provider fields directly, so every screen
 * shares that one UserApi and UserService while getting its own presenter providers. Each inject
 * method then hands a screen to a members injector assembled from those providers during
 * initialize.
 */
package com.belrerex.wemeet.user.di.component;

import android.app.Activity;
import android.content.Context;

import com.belrerex.wemeet.basecomm.di.component.AppComponent;
import com.belrerex.wemeet.basecomm.di.module.ActivityContextFactory;
import com.belrerex.wemeet.basecomm.di.module.ActivityModule;
import com.belrerex.wemeet.basecomm.di.module.FragmentActivityFactory;
import com.belrerex.wemeet.basecomm.di.module.FragmentContextFactory;
import com.belrerex.wemeet.basecomm.di.module.FragmentModule;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.mvp.contract.ContentReportContract;
import com.belrerex.wemeet.basecomm.mvp.contract.FileUploadContract;
import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;
import com.belrerex.wemeet.basecomm.mvp.base.BaseFragmentFactory;
import com.belrerex.wemeet.basecomm.mvp.base.BaseFragmentMembersInjector;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter2;
import com.belrerex.wemeet.basecomm.mvp.base.ContextMembersInjector;
import com.belrerex.wemeet.basecomm.mvp.base.ContextPresenter;
import com.belrerex.wemeet.basecomm.mvp.presenter.impl.GenericPresenter;
import com.belrerex.wemeet.basecomm.mvp.presenter.impl.GenericPresenterFactory;
import com.belrerex.wemeet.basecomm.mvp.presenter.impl.GenericPresenterInjector;
import com.belrerex.wemeet.basecomm.mvp.base.MvpPresenter;
import com.belrerex.wemeet.basecomm.mvp.base.PresenterFactory;
import com.belrerex.wemeet.basecomm.mvp.base.PresenterFactory2;
import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector2;
import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjectorFactory;
import com.belrerex.wemeet.basecomm.mvp.presenter.impl.UserListPresenter;
import com.belrerex.wemeet.basecomm.mvp.presenter.impl.UserListPresenter_Factory;
import com.belrerex.wemeet.basecomm.mvp.presenter.impl.UserListPresenter_MembersInjector;
import com.belrerex.wemeet.basecomm.mvp.base.ViewInjector;
import com.belrerex.wemeet.basecomm.mvp.base.ViewPresenterFactory;
import com.belrerex.wemeet.user.di.UserApiFactory;
import com.belrerex.wemeet.user.di.UserIdFactory;
import com.belrerex.wemeet.user.di.UserModule;
import com.belrerex.wemeet.user.di.UserProfileModule;
import com.belrerex.wemeet.user.di.UserProviderFactory;
import com.belrerex.wemeet.user.di.UserServiceFactory;
import com.belrerex.wemeet.user.presenter.FeedListPresenter;
import com.belrerex.wemeet.user.presenter.FeedListPresenter_Factory;
import com.belrerex.wemeet.user.presenter.FeedListPresenter_MembersInjector;
import com.belrerex.wemeet.user.presenter.LoginPresenter;
import com.belrerex.wemeet.user.presenter.LoginPresenter_Factory;
import com.belrerex.wemeet.user.presenter.ProfileEditPresenter;
import com.belrerex.wemeet.user.presenter.ProfileEditPresenter_Factory;
import com.belrerex.wemeet.user.presenter.ProfileEditPresenter_MembersInjector;
import com.belrerex.wemeet.user.presenter.ProfileNicknamePresenter;
import com.belrerex.wemeet.user.presenter.ProfileNicknamePresenter_Factory;
import com.belrerex.wemeet.user.presenter.ProfileNicknamePresenter_MembersInjector;
import com.belrerex.wemeet.user.presenter.ProfileUploadPresenter;
import com.belrerex.wemeet.user.presenter.ProfileUploadPresenter_Factory;
import com.belrerex.wemeet.user.presenter.RecommendationListPresenter;
import com.belrerex.wemeet.user.presenter.RecommendationListPresenterFactory;
import com.belrerex.wemeet.user.presenter.RecommendationListPresenterInjector;
import com.belrerex.wemeet.user.presenter.RecommendationPresenter;
import com.belrerex.wemeet.user.presenter.ViewContextInjector;
import com.belrerex.wemeet.user.presenter.RecommendationPresenterFactory;
import com.belrerex.wemeet.user.presenter.RecommendationPresenterInjector;
import com.belrerex.wemeet.user.presenter.UploadPresenter_MembersInjector;
import com.belrerex.wemeet.user.presenter.UserInfoPresenter;
import com.belrerex.wemeet.user.presenter.UserInfoPresenter_Factory;
import com.belrerex.wemeet.user.presenter.UserInfoPresenter_MembersInjector;
import com.belrerex.wemeet.user.presenter.UserProfilePresenter;
import com.belrerex.wemeet.user.presenter.UserProfilePresenter_Factory;
import com.belrerex.wemeet.user.presenter.UserProfilePresenter_MembersInjector;
import com.belrerex.wemeet.user.presenter.WifiLoginPresenter;
import com.belrerex.wemeet.user.presenter.WifiLoginPresenterFactory;
import com.belrerex.wemeet.user.presenter.WifiLoginPresenterInjector;
import com.belrerex.wemeet.user.repository.UserApi;
import com.belrerex.wemeet.user.service.UserService;
import com.belrerex.wemeet.user.ui.FollowRecommendFragment;
import com.belrerex.wemeet.user.ui.FollowRecommendFragmentInjector;
import com.belrerex.wemeet.user.ui.FollowerUsersActivity;
import com.belrerex.wemeet.user.ui.FollowerUsersActivityInjector;
import com.belrerex.wemeet.user.ui.FollowingUsersActivity;
import com.belrerex.wemeet.user.ui.FollowingUsersActivityInjector;
import com.belrerex.wemeet.user.ui.LoginActivity;
import com.belrerex.wemeet.user.ui.LoginActivityInjector;
import com.belrerex.wemeet.user.ui.OnekeyFollowActivity;
import com.belrerex.wemeet.user.ui.OnekeyFollowActivityInjector;
import com.belrerex.wemeet.user.ui.SdkLoginActivity;
import com.belrerex.wemeet.user.ui.SdkLoginActivityInjector;
import com.belrerex.wemeet.user.ui.SearchActivity;
import com.belrerex.wemeet.user.ui.SearchActivityInjector;
import com.belrerex.wemeet.user.ui.UserCompleteAcitity;
import com.belrerex.wemeet.user.ui.UserCompleteActivityInjector;
import com.belrerex.wemeet.user.ui.UserDetailActivity;
import com.belrerex.wemeet.user.ui.UserDetailActivityInjector;
import com.belrerex.wemeet.user.ui.UserProfileEditActivity;
import com.belrerex.wemeet.user.ui.UserProfileEditActivityMembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Its provider fields are assigned only inside initialize, which the constructor runs once, so
 * every subcomponent created later reads the same provider objects.
 */
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class UserComponentImpl implements UserComponent {
    // Calls appComponent.applicationContext() on every get, with no caching; every presenter
    // members injector in the subcomponents takes this application context provider.
    private Provider<Context> contextProvider;
    // Read only by the UserApi factory below; it returns appComponent.baseRetrofit() afresh on
    // each get.
    private Provider<Retrofit> retrofitProvider;
    // Cached with DoubleCheck, so the UserApi is built once per UserComponentImpl and reused by
    // every subcomponent.
    private Provider<UserApi> userApiProvider;
    // Supplies the UserService built from the cached UserApi; also cached, and passed to the
    // WifiLogin, ProfileUpload, ProfileEdit and FeedList presenter factories.
    private Provider<UserService> userRepositoryProvider;
    // Supplies AppComponent's UserRelationContract on each get, uncached; most presenter factories
    // in the subcomponents take it as their second argument.
    private Provider<UserRelationContract> presenterFactoryProvider;
    // Supplies AppComponent's FileUploadContract on each get; only the ProfileEditPresenter
    // factory in UserActivitySubcomponentImpl uses it.
    private Provider<FileUploadContract> mvpPresenterProvider;
    // Supplies AppComponent's ContentReportContract; only the PresenterInjector2 members injector
    // in the detail subcomponent takes it.
    private Provider<ContentReportContract> mvpViewProvider;

    // The assert catches a null builder only when Java assertions are enabled; otherwise
    // initialize fails with a NullPointerException as soon as it reads builder.appComponent.
    private UserComponentImpl(UserComponentBuilder builder) {
        assert builder != null;
        this.initialize(builder);
    }

    // Public entry point; the byte parameter is ignored.
    public UserComponentImpl(UserComponentBuilder builder, byte unused) {
        this(builder);
    }

    // The builder's fields start null; set appComponent and userRepositoryModule before passing it
    // to the constructor, because initialize reads them at that moment.
    public static UserComponentBuilder newBuilder() {
        return new UserComponentBuilder();
    }

    private void initialize(final UserComponentBuilder builder) {
        // Each anonymous Factory copies builder.appComponent into its own field when created, so
        // later edits to the builder do not reach a built component. Preconditions.checkNotNull
        // turns a null from AppComponent into a NullPointerException with the given message at get
        // time.
        this.contextProvider = new Factory<Context>() {
            private final AppComponent appComponent = builder.appComponent;

            public Context get() {
                return Preconditions.checkNotNull(this.appComponent.applicationContext(), "Cannot return null from a non-@Nullable component method");
            }
        };
        this.retrofitProvider = new Factory<Retrofit>() {
            private final AppComponent appComponent = builder.appComponent;

            public Retrofit get() {
                return Preconditions.checkNotNull(this.appComponent.baseRetrofit(), "Cannot return null from a non-@Nullable component method");
            }
        };
        // Must come after retrofitProvider is assigned: create receives the field's current value,
        // so moving this line up would hand it null. DoubleCheck then runs the factory on the
        // first get and returns the same UserApi on later calls.
        this.userApiProvider = DoubleCheck.provider(UserApiFactory.create(builder.userRepositoryModule, this.retrofitProvider));
        // Likewise depends on userApiProvider already being set; the UserService is built once and
        // shared by all subcomponents of this component.
        this.userRepositoryProvider = DoubleCheck.provider(UserServiceFactory.create(builder.userRepositoryModule, this.userApiProvider));
        this.presenterFactoryProvider = new Factory<UserRelationContract>() {
            private final AppComponent appComponent = builder.appComponent;

            public UserRelationContract get() {
                return Preconditions.checkNotNull(this.appComponent.userRelationContract(), "Cannot return null from a non-@Nullable component method");
            }
        };
        this.mvpPresenterProvider = new Factory<FileUploadContract>() {
            private final AppComponent appComponent = builder.appComponent;

            public FileUploadContract get() {
                return Preconditions.checkNotNull(this.appComponent.fileUploadContract(), "Cannot return null from a non-@Nullable component method");
            }
        };
        this.mvpViewProvider = new Factory<ContentReportContract>() {
            private final AppComponent appComponent = builder.appComponent;

            public ContentReportContract get() {
                return Preconditions.checkNotNull(this.appComponent.contentReportContract(), "Cannot return null from a non-@Nullable component method");
            }
        };
    }

    // Each call returns a new subcomponent with fresh providers, so the DoubleCheck caches inside
    // it last only as long as the caller keeps that instance.
    @Override
    public UserActivitySubcomponent userActivitySubcomponent(ActivityModule activityModule) {
        return new UserActivitySubcomponentImpl(activityModule);
    }

    // Both modules are required; the subcomponent's initialize rejects a null one with
    // Preconditions.checkNotNull.
    @Override
    public UserDetailSubcomponent userDetailSubcomponent(ActivityModule activityModule, UserProfileModule userProfileModule) {
        return new UserDetailSubcomponentImpl(activityModule, userProfileModule);
    }

    // Like the activity factories, builds a new fragment-scoped graph per call; a null
    // FragmentModule fails in its initialize.
    @Override
    public FollowRecommendSubcomponent followRecommendSubcomponent(FragmentModule fragmentModule) {

        return new FollowRecommendSubcomponentImpl(fragmentModule);
    }

    // Plain holder with public fields and a private constructor, so newBuilder is the only way to
    // get one; it has no build method, and the public UserComponentImpl constructor consumes it.
    public static final class UserComponentBuilder {
        public AppComponent appComponent;
        public UserModule userRepositoryModule;

        private UserComponentBuilder() {
        }
    }

    // Fragment-level graph; as an inner class it reads the outer component's contextProvider and
    // presenterFactoryProvider directly rather than copying them.
    private final class FollowRecommendSubcomponentImpl implements FollowRecommendSubcomponent {
        private FragmentModule fragmentModule;
        private Provider<Context> fragmentContextProvider;
        private Provider<Activity> fragmentActivityProvider;
        private MembersInjector<RecommendationPresenter> recommendationPresenterMembersInjector;
        private Provider<RecommendationPresenter> recommendationPresenterProvider;
        private MembersInjector<MvpPresenter> mvpPresenterMembersInjector;
        private Provider<MvpPresenter> mvpPresenterProvider;
        private MembersInjector<FollowRecommendFragment> followRecommendFragmentMembersInjector;

        private FollowRecommendSubcomponentImpl(FragmentModule fragmentModule) {
            this.initialize(fragmentModule);
        }

        private void initialize(final FragmentModule fModule) {
            // Rejects a null module up front; the fragment context and activity providers below
            // are cached per subcomponent instance with DoubleCheck.
            this.fragmentModule = Preconditions.checkNotNull(fModule);
            this.fragmentContextProvider = DoubleCheck.provider(FragmentContextFactory.create(this.fragmentModule));
            this.fragmentActivityProvider = DoubleCheck.provider(FragmentActivityFactory.create(this.fragmentModule));
            // Each injector is created before the provider that receives it, and both before the
            // fragment injector, because create takes the current field values. No presenter
            // provider here is wrapped in DoubleCheck, so no caching is added at this level.
            this.recommendationPresenterMembersInjector = RecommendationPresenterInjector.create(UserComponentImpl.this.contextProvider);
            this.recommendationPresenterProvider = RecommendationPresenterFactory.create(this.recommendationPresenterMembersInjector, UserComponentImpl.this.presenterFactoryProvider);
            this.mvpPresenterMembersInjector = ViewInjector.create(UserComponentImpl.this.contextProvider);
            this.mvpPresenterProvider = ViewPresenterFactory.create(this.mvpPresenterMembersInjector, UserComponentImpl.this.presenterFactoryProvider);
            // The fragment injector takes the two presenter providers in this order:
            // RecommendationPresenter first, then MvpPresenter.
            this.followRecommendFragmentMembersInjector = FollowRecommendFragmentInjector.create(this.recommendationPresenterProvider, this.mvpPresenterProvider);
        }

        @Override
        public void injectFollowRecommend(FollowRecommendFragment fragment) {
            // Reuses the same injector for every fragment passed in, so several fragments injected
            // through one subcomponent share its providers.
            this.followRecommendFragmentMembersInjector.injectMembers(fragment);
        }
    }

    // Activity-level graph for eight user screens; presenter providers that several screens need
    // are built once here and passed to each screen's injector.
    private final class UserActivitySubcomponentImpl implements UserActivitySubcomponent {
        private ActivityModule activityModule;
        private Provider<Context> activityContextProvider;
        private MembersInjector<LoginPresenter> loginPresenterMembersInjector;
        private Provider<LoginPresenter> loginPresenterProvider;
        private MembersInjector<LoginActivity> loginActivityMembersInjector;
        private MembersInjector<WifiLoginPresenter> wifiLoginPresenterMembersInjector;
        private Provider<WifiLoginPresenter> wifiLoginPresenterProvider;
        private MembersInjector<SdkLoginActivity> sdkLoginActivityMembersInjector;
        private MembersInjector<UserListPresenter> userListPresenterMembersInjector;
        private Provider<UserListPresenter> userListPresenterProvider;
        private MembersInjector<MvpPresenter> mvpPresenterMembersInjector;
        private Provider<MvpPresenter> mvpPresenterProvider;
        private Provider<com.belrerex.wemeet.basecomm.mvp.base.RecommendationPresenter> searchPresenterProvider;
        private MembersInjector<SearchActivity> searchActivityMembersInjector;
        private MembersInjector<GenericPresenter> genericPresenterMembersInjector;
        private Provider<GenericPresenter> genericPresenterProvider;
        private MembersInjector<FollowerUsersActivity> followerUsersActivityMembersInjector;
        private MembersInjector<ContextPresenter> contextPresenterMembersInjector;
        private Provider<ContextPresenter> contextPresenterProvider;
        private MembersInjector<FollowingUsersActivity> followingUsersActivityMembersInjector;
        private MembersInjector<ProfileUploadPresenter> profileUploadPresenterMembersInjector;
        private Provider<ProfileUploadPresenter> profileUploadPresenterProvider;
        private MembersInjector<UserProfileEditActivity> userProfileEditActivityMembersInjector;
        private MembersInjector<ProfileEditPresenter> profileEditPresenterMembersInjector;
        private Provider<ProfileEditPresenter> profileEditPresenterProvider;
        private MembersInjector<UserCompleteAcitity> userCompleteAcitityMembersInjector;
        private MembersInjector<RecommendationListPresenter> recommendationListPresenterMembersInjector;
        private Provider<RecommendationListPresenter> recommendationListPresenterProvider;
        private MembersInjector<OnekeyFollowActivity> onekeyFollowActivityMembersInjector;

        private UserActivitySubcomponentImpl(ActivityModule activityModule) {
            this.initialize(activityModule);
        }

        private void initialize(final ActivityModule aModule) {
            // A null ActivityModule fails here; the activity context provider is cached per
            // subcomponent instance.
            this.activityModule = Preconditions.checkNotNull(aModule);
            this.activityContextProvider = DoubleCheck.provider(ActivityContextFactory.create(this.activityModule));
            // LoginPresenter's members injector receives only the application context provider,
            // and its factory takes no other provider.
            this.loginPresenterMembersInjector = ViewContextInjector.create(UserComponentImpl.this.contextProvider);
            this.loginPresenterProvider = LoginPresenter_Factory.create(this.loginPresenterMembersInjector);
            this.loginActivityMembersInjector = LoginActivityInjector.create(this.loginPresenterProvider);
            this.wifiLoginPresenterMembersInjector = WifiLoginPresenterInjector.create(UserComponentImpl.this.contextProvider);
            // The WifiLoginPresenter factory takes the shared UserService rather than the relation
            // contract.
            this.wifiLoginPresenterProvider = WifiLoginPresenterFactory.create(this.wifiLoginPresenterMembersInjector, UserComponentImpl.this.userRepositoryProvider);
            this.sdkLoginActivityMembersInjector = SdkLoginActivityInjector.create(this.wifiLoginPresenterProvider);
            this.userListPresenterMembersInjector = UserListPresenter_MembersInjector.create(UserComponentImpl.this.contextProvider);
            this.userListPresenterProvider = UserListPresenter_Factory.create(this.userListPresenterMembersInjector, UserComponentImpl.this.presenterFactoryProvider);
            // This MvpPresenter provider is shared by the search, follower and following screen
            // injectors below.
            this.mvpPresenterMembersInjector = ViewInjector.create(UserComponentImpl.this.contextProvider);
            this.mvpPresenterProvider = ViewPresenterFactory.create(this.mvpPresenterMembersInjector, UserComponentImpl.this.presenterFactoryProvider);
            // The fully qualified names pick the basecomm RecommendationPresenter, not the
            // imported user.presenter class with the same simple name; its members injector is
            // created inline and not kept in a field.
            this.searchPresenterProvider = com.belrerex.wemeet.basecomm.mvp.base.RecommendationPresenterFactory.create(com.belrerex.wemeet.basecomm.mvp.base.RecommendationMembersInjector.create(UserComponentImpl.this.contextProvider), UserComponentImpl.this.presenterFactoryProvider);
            this.searchActivityMembersInjector = SearchActivityInjector.create(this.searchPresenterProvider, this.mvpPresenterProvider);
            this.genericPresenterMembersInjector = GenericPresenterInjector.create(UserComponentImpl.this.contextProvider);
            this.genericPresenterProvider = GenericPresenterFactory.create(this.genericPresenterMembersInjector, UserComponentImpl.this.presenterFactoryProvider);
            // Follower and following screens share userListPresenterProvider and
            // mvpPresenterProvider but differ in the middle presenter: GenericPresenter here,
            // ContextPresenter for the following screen.
            this.followerUsersActivityMembersInjector = FollowerUsersActivityInjector.create(this.userListPresenterProvider, this.genericPresenterProvider, this.mvpPresenterProvider);
            this.contextPresenterMembersInjector = ContextMembersInjector.create(UserComponentImpl.this.contextProvider);
            this.contextPresenterProvider = PresenterFactory2.create(this.contextPresenterMembersInjector, UserComponentImpl.this.presenterFactoryProvider);
            this.followingUsersActivityMembersInjector = FollowingUsersActivityInjector.create(this.userListPresenterProvider, this.contextPresenterProvider, this.mvpPresenterProvider);
            this.profileUploadPresenterMembersInjector = UploadPresenter_MembersInjector.create(UserComponentImpl.this.contextProvider);
            // ProfileUploadPresenter needs both the relation contract and the cached UserService,
            // in that argument order.
            this.profileUploadPresenterProvider = ProfileUploadPresenter_Factory.create(this.profileUploadPresenterMembersInjector, UserComponentImpl.this.presenterFactoryProvider, UserComponentImpl.this.userRepositoryProvider);
            this.userProfileEditActivityMembersInjector = UserProfileEditActivityMembersInjector.create(this.profileUploadPresenterProvider);
            this.profileEditPresenterMembersInjector = ProfileEditPresenter_MembersInjector.create(UserComponentImpl.this.contextProvider);
            // The UserComponentImpl.this qualifier selects the outer FileUploadContract provider;
            // without it the name would resolve to this class's own Provider<MvpPresenter> field
            // of the same name.
            this.profileEditPresenterProvider = ProfileEditPresenter_Factory.create(this.profileEditPresenterMembersInjector, UserComponentImpl.this.mvpPresenterProvider, UserComponentImpl.this.userRepositoryProvider);
            this.userCompleteAcitityMembersInjector = UserCompleteActivityInjector.create(this.profileEditPresenterProvider);
            this.recommendationListPresenterMembersInjector = RecommendationListPresenterInjector.create(UserComponentImpl.this.contextProvider);
            this.recommendationListPresenterProvider = RecommendationListPresenterFactory.create(this.recommendationListPresenterMembersInjector, UserComponentImpl.this.presenterFactoryProvider);
            // OnekeyFollowActivity receives only the RecommendationListPresenter provider.
            this.onekeyFollowActivityMembersInjector = OnekeyFollowActivityInjector.create(this.recommendationListPresenterProvider);
        }

        /**
         * Each inject method hands the activity to the injector built for its type in initialize;
         * one subcomponent instance reuses those injectors for every activity passed in.
         */
        @Override
        public void injectLogin(LoginActivity activity) {
            this.loginActivityMembersInjector.injectMembers(activity);
        }

        @Override
        public void injectUserActivity(SdkLoginActivity activity) {
            this.sdkLoginActivityMembersInjector.injectMembers(activity);
        }

        @Override
        public void injectSearch(SearchActivity activity) {
            this.searchActivityMembersInjector.injectMembers(activity);
        }

        @Override
        public void injectFollowerUsers(FollowerUsersActivity activity) {
            this.followerUsersActivityMembersInjector.injectMembers(activity);
        }

        @Override
        public void injectFollowingUsers(FollowingUsersActivity activity) {
            this.followingUsersActivityMembersInjector.injectMembers(activity);
        }

        @Override
        public void injectUserProfileEdit(UserProfileEditActivity activity) {
            this.userProfileEditActivityMembersInjector.injectMembers(activity);
        }

        @Override
        public void injectUserComplete(UserCompleteAcitity activity) {
            this.userCompleteAcitityMembersInjector.injectMembers(activity);
        }

        @Override
        public void injectOnekeyFollow(OnekeyFollowActivity activity) {
            this.onekeyFollowActivityMembersInjector.injectMembers(activity);
        }
    }

    // Detail-screen graph that combines the shared activity wiring with a UserProfileModule
    // supplying the viewed user's id and User object.
    private final class UserDetailSubcomponentImpl implements UserDetailSubcomponent {
        private ActivityModule activityModule;
        private UserProfileModule userProfileModule;
        private Provider<Context> activityContextProvider;
        private Provider<String> userIdProvider;
        private Provider<User> userProvider;
        private MembersInjector<ProfileNicknamePresenter> nicknamePresenterMembersInjector;
        private Provider<ProfileNicknamePresenter> nicknamePresenterProvider;
        private MembersInjector<FeedListPresenter> feedListPresenterMembersInjector;
        private Provider<FeedListPresenter> feedListPresenterProvider;
        private MembersInjector<ProfileUploadPresenter> profileUploadPresenterMembersInjector;
        private Provider<ProfileUploadPresenter> profileUploadPresenterProvider;
        private MembersInjector<MvpPresenter> mvpPresenterMembersInjector;
        private Provider<MvpPresenter> mvpPresenterProvider;
        private MembersInjector<PresenterInjector2> presenterInjector2MembersInjector;
        private Provider<PresenterInjector2> presenterProvider;
        private MembersInjector<BasePresenter2> basePresenter2MembersInjector;
        private Provider<BasePresenter2> basePresenter2Provider;
        private MembersInjector<UserInfoPresenter> userInfoPresenterMembersInjector;
        private Provider<UserInfoPresenter> userInfoPresenterProvider;
        private MembersInjector<UserProfilePresenter> userProfilePresenterMembersInjector;
        private Provider<UserProfilePresenter> userProfilePresenterProvider;
        private MembersInjector<LoginPresenter> loginPresenterMembersInjector;
        private Provider<LoginPresenter> loginPresenterProvider;
        private MembersInjector<UserDetailActivity> userDetailActivityMembersInjector;

        private UserDetailSubcomponentImpl(ActivityModule activityModule, UserProfileModule userProfileModule) {
            this.initialize(activityModule, userProfileModule);
        }

        private void initialize(final ActivityModule aModule, final UserProfileModule upModule) {
            this.activityModule = Preconditions.checkNotNull(aModule);
            // Both modules are checked for null before any provider is built from them.
            this.userProfileModule = Preconditions.checkNotNull(upModule);
            this.activityContextProvider = DoubleCheck.provider(ActivityContextFactory.create(this.activityModule));
            // The user id and User are cached per subcomponent, so repeated gets from the
            // UserProfilePresenter injector return one id and one User for the life of this
            // instance.
            this.userIdProvider = DoubleCheck.provider(UserIdFactory.create(this.userProfileModule));
            this.userProvider = DoubleCheck.provider(UserProviderFactory.create(this.userProfileModule));
            this.nicknamePresenterMembersInjector = ProfileNicknamePresenter_MembersInjector.create(UserComponentImpl.this.contextProvider);
            this.nicknamePresenterProvider = ProfileNicknamePresenter_Factory.create(this.nicknamePresenterMembersInjector, UserComponentImpl.this.presenterFactoryProvider);
            this.feedListPresenterMembersInjector = FeedListPresenter_MembersInjector.create(UserComponentImpl.this.contextProvider);
            this.feedListPresenterProvider = FeedListPresenter_Factory.create(this.feedListPresenterMembersInjector, UserComponentImpl.this.userRepositoryProvider);
            // The ProfileUpload and MvpPresenter wiring repeats the activity subcomponent's, but
            // these providers are separate objects owned by this graph.
            this.profileUploadPresenterMembersInjector = UploadPresenter_MembersInjector.create(UserComponentImpl.this.contextProvider);
            this.profileUploadPresenterProvider = ProfileUploadPresenter_Factory.create(this.profileUploadPresenterMembersInjector, UserComponentImpl.this.presenterFactoryProvider, UserComponentImpl.this.userRepositoryProvider);
            this.mvpPresenterMembersInjector = ViewInjector.create(UserComponentImpl.this.contextProvider);
            this.mvpPresenterProvider = ViewPresenterFactory.create(this.mvpPresenterMembersInjector, UserComponentImpl.this.presenterFactoryProvider);
            // PresenterInjector2's members injector is the only one given the
            // ContentReportContract provider, next to the application context.
            this.presenterInjector2MembersInjector = PresenterInjectorFactory.create(UserComponentImpl.this.contextProvider, UserComponentImpl.this.mvpViewProvider);
            this.presenterProvider = PresenterFactory.create(this.presenterInjector2MembersInjector);
            this.basePresenter2MembersInjector = BaseFragmentMembersInjector.create(UserComponentImpl.this.contextProvider);
            this.basePresenter2Provider = BaseFragmentFactory.create(this.basePresenter2MembersInjector, UserComponentImpl.this.presenterFactoryProvider);
            this.userInfoPresenterMembersInjector = UserInfoPresenter_MembersInjector.create(UserComponentImpl.this.contextProvider);
            this.userInfoPresenterProvider = UserInfoPresenter_Factory.create(this.userInfoPresenterMembersInjector);
            // Every presenter provider above feeds this one injector, so all of them must be
            // assigned before this line; the ten arguments are positional and must match the
            // create method's parameter order.
            this.userProfilePresenterMembersInjector = UserProfilePresenter_MembersInjector.create(UserComponentImpl.this.contextProvider, this.userIdProvider, this.userProvider, this.nicknamePresenterProvider, this.feedListPresenterProvider, this.profileUploadPresenterProvider, this.mvpPresenterProvider, this.presenterProvider, this.basePresenter2Provider, this.userInfoPresenterProvider);
            this.userProfilePresenterProvider = UserProfilePresenter_Factory.create(this.userProfilePresenterMembersInjector);
            this.loginPresenterMembersInjector = ViewContextInjector.create(UserComponentImpl.this.contextProvider);
            this.loginPresenterProvider = LoginPresenter_Factory.create(this.loginPresenterMembersInjector);
            // The activity receives the UserProfilePresenter provider and a LoginPresenter
            // provider built the same way as in the activity subcomponent.
            this.userDetailActivityMembersInjector = UserDetailActivityInjector.create(this.userProfilePresenterProvider, this.loginPresenterProvider);
        }

        @Override
        public void injectUserDetail(UserDetailActivity activity) {
            this.userDetailActivityMembersInjector.injectMembers(activity);
        }
    }
}
