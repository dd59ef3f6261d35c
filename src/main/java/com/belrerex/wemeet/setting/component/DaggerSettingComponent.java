/*
 * Wires the settings screens' object graph. The outer component turns an AppComponent and a
 * SettingModule into providers for Context, Retrofit, SettingApi, SettingService and
 * UserRelationContract. A per-activity subcomponent builds presenter factories and member
 * injectors on top of those providers. SettingApi and SettingService are wrapped in DoubleCheck,
 * so each is created once and shared by every subcomponent of one component. To use it, build the
 * component through Builder, call createSubcomponent with an ActivityModule, then call the inject
 * method for the activity.
 */
package com.belrerex.wemeet.setting.component;

import android.content.Context;

import com.belrerex.wemeet.basecomm.di.component.AppComponent;
import com.belrerex.wemeet.basecomm.di.module.ActivityModule;
import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;
import com.belrerex.wemeet.basecomm.mvp.base.BaseFragmentFactory;
import com.belrerex.wemeet.basecomm.mvp.base.BaseFragmentMembersInjector;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter2;
import com.belrerex.wemeet.basecomm.mvp.base.UpgradeMembersInjector;
import com.belrerex.wemeet.basecomm.mvp.base.UpgradePresenter;
import com.belrerex.wemeet.basecomm.mvp.base.UpgradePresenterFactory;
import com.belrerex.wemeet.setting.di.module.SettingApiFactory;
import com.belrerex.wemeet.setting.di.module.SettingModule;
import com.belrerex.wemeet.setting.di.module.SettingRepositoryFactory;
import com.belrerex.wemeet.setting.model.SettingService;
import com.belrerex.wemeet.setting.injector.BlackUserPresenter;
import com.belrerex.wemeet.setting.injector.BlockedUsersPresenterFactory;
import com.belrerex.wemeet.setting.injector.BlockedUsersPresenterMembersInjector;
import com.belrerex.wemeet.setting.injector.FeedBackPresenterFactory;
import com.belrerex.wemeet.setting.injector.FeedBackPresenterMembersInjector;
import com.belrerex.wemeet.setting.injector.FeedbackPresenter;
import com.belrerex.wemeet.setting.injector.LogoutPresenter;
import com.belrerex.wemeet.setting.injector.SettingPresenter;
import com.belrerex.wemeet.setting.injector.SettingPresenterFactory;
import com.belrerex.wemeet.setting.injector.SettingPresenterMembersInjector;
import com.belrerex.wemeet.setting.injector.SettingsCommonPresenterFactory;
import com.belrerex.wemeet.setting.injector.SettingsCommonPresenterMembersInjector;
import com.belrerex.wemeet.setting.repository.SettingApi;
import com.belrerex.wemeet.setting.ui.BlockedUsersActivity;
import com.belrerex.wemeet.setting.ui.BlockedUsersMembersInjector;
import com.belrerex.wemeet.setting.ui.FeedBackActivity;
import com.belrerex.wemeet.setting.ui.FeedBackMembersInjector;
import com.belrerex.wemeet.setting.ui.SettingActivity;
import com.belrerex.wemeet.setting.ui.SettingMembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerSettingComponent implements SettingComponent {
    private Provider<Context> contextProvider;
    private Provider<Retrofit> retrofitProvider;
    private Provider<SettingApi> settingApiProvider;
    /**
     * Yields one SettingService per component, which the LogoutPresenter, SettingPresenter,
     * BlackUserPresenter and FeedbackPresenter factories of every subcomponent all draw from.
     */
    private Provider<SettingService> settingRepositoryProvider;
    private Provider<UserRelationContract> commonServicesProvider;

    /**
     * Only Builder.build reaches this constructor, after it has supplied a default SettingModule
     * and rejected a missing AppComponent, so initialize can read both builder fields directly.
     */
    private DaggerSettingComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }


    /**
     * Order matters here. SettingApiFactory.create and SettingRepositoryFactory.create store
     * whatever provider they receive at that moment. Building settingApiProvider before
     * retrofitProvider, or settingRepositoryProvider before settingApiProvider, would hand them a
     * null provider.
     */
    private void initialize(final Builder builder) {

        this.contextProvider = new Factory<Context>() {
            // The AppComponent is copied when this anonymous factory is created, so later calls on
            // the Builder do not change which component it reads.
            private final AppComponent appComponent = builder.appDependency;

            @Override
            public Context get() {
                // Nothing is cached: each get() asks the AppComponent again, and a null context
                // ends in a NullPointerException with this message.
                return Preconditions.checkNotNull(appComponent.applicationContext(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.retrofitProvider = new Factory<Retrofit>() {
            private final AppComponent appComponent = builder.appDependency;

            @Override
            public Retrofit get() {
                // Uncached as well, but its only caller is the memoized SettingApi below, so
                // Retrofit is pulled once per component.
                return Preconditions.checkNotNull(appComponent.baseRetrofit(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // DoubleCheck memoizes the factory. The first get() calls SettingModule.provideSettingApi
        // with a Retrofit, and every later get() returns that same SettingApi.
        this.settingApiProvider = DoubleCheck.provider(SettingApiFactory.create(builder.settingModule, this.retrofitProvider));

        // Its first get() triggers settingApiProvider.get(), so the first presenter that needs a
        // SettingService creates both objects.
        this.settingRepositoryProvider = DoubleCheck.provider(SettingRepositoryFactory.create(builder.settingModule, this.settingApiProvider));

        // Not cached: each get() calls userRelationContract() again and rejects a null result.
        this.commonServicesProvider =
                new Factory<UserRelationContract>() {
                    private final AppComponent appComponent = builder.appDependency;

                    @Override
                    public UserRelationContract get() {
                        return Preconditions.checkNotNull(
                                appComponent.userRelationContract(), "Cannot return null from a non-@Nullable component method");
                    }
                };
    }

    /**
     * 获取setting组件的子组件
     * @param module 用于创建子组件的{@link ActivityModule}
     * @return setting子组件
     */
    @Override
    public SettingSubcomponent createSubcomponent(ActivityModule module) {
        // Each call builds a fresh subcomponent with its own factories and injectors; only the
        // outer providers, including the memoized SettingApi and SettingService, are shared
        // between subcomponents.
        return new SettingSubcomponentImpl(module);
    }

    /**
     * Both setters reject null with a NullPointerException and return the Builder for chaining.
     */
    public static final class Builder {
        SettingModule settingModule;
        AppComponent appDependency;

        private Builder() {
        }

        public Builder setSettingModule(SettingModule settingModule) {
            this.settingModule = Preconditions.checkNotNull(settingModule);
            return this;
        }


        public DaggerSettingComponent.Builder setAppDependency(AppComponent app) {
            this.appDependency = Preconditions.checkNotNull(app);
            return this;
        }

        /**
         * SettingModule is optional and defaults to a new instance. AppComponent is required, and
         * omitting it throws IllegalStateException naming the AppComponent class.
         */
        public SettingComponent build() {
            if (settingModule == null) {
                this.settingModule = new SettingModule();
            }
            if (appDependency == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerSettingComponent(this);
        }
    }

    /**
     * For each presenter type this holds a members injector that adds the Context and a factory
     * that constructs the presenter. Each activity injector receives the presenter providers it
     * needs, and all of these are fixed in the constructor.
     */
    private final class SettingSubcomponentImpl implements SettingSubcomponent {
        private MembersInjector<LogoutPresenter> blockedUsersPresenterMembersInjector;

        private Provider<LogoutPresenter> blockedUsersPresenterProvider;

        private Provider<UpgradePresenter> basePresenterProvider;

        private MembersInjector<SettingPresenter> commonPresenterMembersInjector;

        private Provider<SettingPresenter> commonPresenterProvider;

        private MembersInjector<BasePresenter2> baseFragmentMembersInjector;

        private Provider<BasePresenter2> baseFragmentProvider;

        private MembersInjector<UpgradePresenter> basePresenterMembersInjector;

        private Provider<BlackUserPresenter> settingPresenterProvider;

        private MembersInjector<SettingActivity> settingActivityMembersInjector;

        private MembersInjector<BlackUserPresenter> settingPresenterMembersInjector;

        private MembersInjector<BlockedUsersActivity> blockedUsersActivityMembersInjector;

        private MembersInjector<FeedbackPresenter> feedBackPresenterMembersInjector;

        private Provider<FeedbackPresenter> feedBackPresenterProvider;

        private MembersInjector<FeedBackActivity> feedBackActivityMembersInjector;

        private final ActivityModule activityModule;


        /**
         * Each create call stores what it is given, so a presenter's members injector must precede
         * its factory, and all factories must precede the activity injector that takes them.
         */
        private SettingSubcomponentImpl(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);

            this.blockedUsersPresenterMembersInjector =
                    BlockedUsersPresenterMembersInjector.create(DaggerSettingComponent.this.contextProvider);

            // Every get() constructs a new LogoutPresenter from the shared SettingService and then
            // runs the members injector on it.
            this.blockedUsersPresenterProvider =
                    BlockedUsersPresenterFactory.create(blockedUsersPresenterMembersInjector, DaggerSettingComponent.this.settingRepositoryProvider);
            this.basePresenterMembersInjector =
            UpgradeMembersInjector.create(DaggerSettingComponent.this.contextProvider);
            // UpgradePresenter is built from its members injector alone, with no SettingService.
            this.basePresenterProvider =
            UpgradePresenterFactory.create(basePresenterMembersInjector);
            this.commonPresenterMembersInjector =
            SettingsCommonPresenterMembersInjector.create(DaggerSettingComponent.this.contextProvider);
            // The unqualified settingRepositoryProvider resolves to the outer component's memoized
            // field.
            this.commonPresenterProvider =
            SettingsCommonPresenterFactory.create(commonPresenterMembersInjector, settingRepositoryProvider);
            // SettingActivity receives the LogoutPresenter, UpgradePresenter and SettingPresenter
            // providers in that argument order.
            this.settingActivityMembersInjector =
                    SettingMembersInjector.create(blockedUsersPresenterProvider, basePresenterProvider, commonPresenterProvider);

            this.baseFragmentMembersInjector =
                    BaseFragmentMembersInjector.create(DaggerSettingComponent.this.contextProvider);

            // This BasePresenter2 is built from userRelationContract, not from the SettingService.
            this.baseFragmentProvider =
                    BaseFragmentFactory.create(baseFragmentMembersInjector, DaggerSettingComponent.this.commonServicesProvider);

            this.settingPresenterMembersInjector =
                    SettingPresenterMembersInjector.create(DaggerSettingComponent.this.contextProvider);

            this.settingPresenterProvider =
                    SettingPresenterFactory.create(settingPresenterMembersInjector, DaggerSettingComponent.this.settingRepositoryProvider);

            // Both providers are plain factories, so every get() on them builds a new presenter.
            this.blockedUsersActivityMembersInjector =
                    BlockedUsersMembersInjector.create(baseFragmentProvider, settingPresenterProvider);

            this.feedBackPresenterMembersInjector =
                    FeedBackPresenterMembersInjector.create(DaggerSettingComponent.this.contextProvider);

            this.feedBackPresenterProvider =
                    FeedBackPresenterFactory.create(feedBackPresenterMembersInjector, DaggerSettingComponent.this.settingRepositoryProvider);

            this.feedBackActivityMembersInjector =
                    FeedBackMembersInjector.create(feedBackPresenterProvider);

        }


        @Override
        public void inject(BlockedUsersActivity blockedUsersActivity) {
            // Fills the injected members of an activity that already exists; it does not create
            // the activity.
            this.blockedUsersActivityMembersInjector.injectMembers(blockedUsersActivity);
        }

        @Override
        public void inject(FeedBackActivity feedBackActivity) {
            this.feedBackActivityMembersInjector.injectMembers(feedBackActivity);
        }

        @Override
        public void inject(SettingActivity activity) {
            this.settingActivityMembersInjector.injectMembers(activity);
        }
    }
}
