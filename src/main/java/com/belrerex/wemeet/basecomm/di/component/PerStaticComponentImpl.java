/*
 * Implements PerStaticComponent by borrowing two bindings from an AppComponent and using them to
 * fill the members of EventTracker and UpdatePresenterHost objects. The builder must be given the
 * AppComponent before build. initialize then wraps the component's reportSender and
 * userRelationContract methods in providers and hands each to a members injector. The two inject
 * methods only delegate to those injectors.
 */
package com.belrerex.wemeet.basecomm.di.component;

import com.belrerex.wemeet.basecomm.mvp.contract.ReportSender;
import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;
import com.belrerex.wemeet.basecomm.common.EventTracker;
import com.belrerex.wemeet.basecomm.common.MembersInjectorFactory;
import com.belrerex.wemeet.basecomm.update.inject.UpdatePresenterHost;
import com.belrerex.wemeet.basecomm.update.inject.UpdatePresenterMembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PerStaticComponentImpl implements PerStaticComponent {
  private Provider<ReportSender> reportSenderProvider;

  private MembersInjector<EventTracker> eventTrackerInjector;

  private Provider<UserRelationContract> userRelationProvider;

  private MembersInjector<UpdatePresenterHost> injectorUpdate;

  /**
   * Always true, so the builder null check in the constructor never runs. build already rejects a
   * missing component.
   */
  private static final boolean assertionsOff;

  static {
    assertionsOff = true;
  }

  private PerStaticComponentImpl(PerStaticComponentBuilder builder) {
    if (!assertionsOff) {
      if (builder == null) {
        throw new AssertionError();
      }
    }
    initialize(builder);
  }

  public static PerStaticComponentBuilder builder() {
    return new PerStaticComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final PerStaticComponentBuilder builder) {

    // This provider is not cached: every get calls the AppComponent again. When that component is
    // AppComponentImpl, each call returns its single cached ReportSender.
    this.reportSenderProvider =
        new Factory<ReportSender>() {
          // Captured when initialize runs, so the provider keeps this AppComponent even if the
          // builder is changed later.
          private final AppComponent component = builder.component;

          @Override
          public ReportSender get() {
            // If the component returns null, checkNotNull throws a NullPointerException with this
            // message instead of letting null be injected.
            return Preconditions.checkNotNull(
                component.reportSender(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.eventTrackerInjector = MembersInjectorFactory.create(reportSenderProvider);

    this.userRelationProvider =
        new Factory<UserRelationContract>() {
          private final AppComponent component = builder.component;

          @Override
          public UserRelationContract get() {
            return Preconditions.checkNotNull(
                component.userRelationContract(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.injectorUpdate = UpdatePresenterMembersInjector.create(userRelationProvider);
  }

  @Override
  public void injectEventTracker(EventTracker eventTracker) {
    eventTrackerInjector.injectMembers(eventTracker);
  }

  @Override
  public void injectUpdate(UpdatePresenterHost updatePresenterHost) {
    injectorUpdate.injectMembers(updatePresenterHost);
  }

  public static final class PerStaticComponentBuilder {
    private AppComponent component;

    private PerStaticComponentBuilder() {}

    /**
     * Throws IllegalStateException naming AppComponent when component was never set, so the
     * constructor always receives a builder with a non-null component.
     */
    public PerStaticComponent build() {
      if (component == null) {
        throw new IllegalStateException(
            AppComponent.class.getCanonicalName() + " must be set");
      }
      return new PerStaticComponentImpl(this);
    }

    public PerStaticComponentBuilder component(AppComponent component) {
      // checkNotNull rejects a null argument at once, so the check in build only catches the case
      // where this method was never called.
      this.component = Preconditions.checkNotNull(component);
      return this;
    }
  }
}
