/*
 * Builds the application's object graph. The Builder takes the Application, supplies default
 * modules, and constructs the component. The component's initialize step wires memoizing providers
 * for app data, a context, an app id string and the REST API service. Injecting the
 * NailSpaApplication gives it the shared app data plus a dispatching injector that maps four
 * activity classes to their subcomponent builders. When an activity is later injected through that
 * dispatcher, its builder is seeded with the activity and built, and the resulting subcomponent
 * copies values from this component's providers into the activity. Because those providers are
 * memoized, the application and each activity that receives a value share the same instance for
 * the component's lifetime.
 */
package com.welromex.content.di.components;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.common.collect.ImmutableMap;
import com.welromex.content.di.builder.ActivityBuilder_BindPikupAddressBookmarkActivity;
import com.welromex.content.di.builder.ActivityBuilder_BindPikupEditProductActivity;
import com.welromex.content.di.builder.ActivityBuilder_BindPikupHistoryActivity;
import com.welromex.content.di.builder.ActivityBuilder_BindPikupSellActivity;
import com.welromex.content.di.modules.AppModule;
import com.welromex.content.di.modules.AppModule_ProvideAppDataFactory;
import com.welromex.content.di.modules.NetworkModule;
import com.welromex.content.di.modules.NetworkModule_ProvideApiServiceFactory;
import com.welromex.content.di.modules.NetworkModule_ProvideAppIdFactory;
import com.welromex.content.di.modules.NetworkModule_ProvideContextFactory;
import com.welromex.content.di.provider.AppDataProvider;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.pikup.addressbookmark.PikupAddressBookmarkActivity;
import com.welromex.content.ui.pikup.addressbookmark.PikupAddressBookmarkActivity_MembersInjector;
import com.welromex.content.ui.pikup.history.PikupHistoryActivity;
import com.welromex.content.ui.pikup.history.PikupHistoryActivity_MembersInjector;
import com.welromex.content.ui.pikup.sell.PikupEditProductActivity;
import com.welromex.content.ui.pikup.sell.PikupEditProductActivity_MembersInjector;
import com.welromex.content.ui.pikup.sell.PikupSellActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.NailSpaApplication_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class DaggerCoreComponent implements CoreComponent {
  /**
   * Wraps the instance passed to Builder.application. The context provider is created from it, so
   * initialize must assign this field first.
   */
  private Provider<Application> applicationProvider;

  /**
   * Memoized app id, derived from the context provider and never from the Application directly.
   */
  private Provider<String> provideAppIdProvider;

  private Provider<RetrofitAPI.RESTful> provideApiServiceProvider;

  /**
   * Memoized, so the application and every activity injected with app data share one object per
   * component.
   */
  private Provider<AppDataProvider> provideAppDataProvider;

  /**
   * Each get() returns a fresh builder, so every activity injection builds its own short-lived
   * subcomponent; the same holds for the three builder providers below.
   */
  private Provider<ActivityBuilder_BindPikupAddressBookmarkActivity.PikupAddressBookmarkActivitySubcomponent.Builder>
      pikupAddressBookmarkActivitySubcomponentBuilderProvider;

  private Provider<ActivityBuilder_BindPikupSellActivity.PikupSellActivitySubcomponent.Builder>
      pikupSellActivitySubcomponentBuilderProvider;

  private Provider<ActivityBuilder_BindPikupEditProductActivity.PikupEditProductActivitySubcomponent
          .Builder>
      pikupEditProductActivitySubcomponentBuilderProvider;

  private Provider<ActivityBuilder_BindPikupHistoryActivity.PikupHistoryActivitySubcomponent.Builder>
      pikupHistoryActivitySubcomponentBuilderProvider;

  /**
   * Memoized context built from the Application; both the app id and API service providers read
   * from it.
   */
  private Provider<Context> provideContextProvider;

  /**
   * Private, so instances come only from builder().build(), which has already checked that an
   * Application was supplied.
   */
  private DaggerCoreComponent(Builder builder) {
    initialize(builder);
  }

  public static CoreComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Keys are activity classes and values are providers of that activity's subcomponent builder.
   * The raw Provider casts let the builder-typed providers fit the factory-typed value slot. The
   * expected size of 4 matches the four entries, and ImmutableMap rejects a duplicate key when
   * build() runs.
   */
  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
      getMapOfClassOfAndProviderOfFactoryOf() {
    return ImmutableMap
        .<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>
            >builderWithExpectedSize(4)
        .put(PikupAddressBookmarkActivity.class, (Provider) pikupAddressBookmarkActivitySubcomponentBuilderProvider)
        .put(PikupSellActivity.class, (Provider) pikupSellActivitySubcomponentBuilderProvider)
        .put(PikupEditProductActivity.class, (Provider) pikupEditProductActivitySubcomponentBuilderProvider)
        .put(PikupHistoryActivity.class, (Provider) pikupHistoryActivitySubcomponentBuilderProvider)
      		.build();
  }

  /**
   * Creates a new map and injector on every call. The second, string-keyed map is empty, so only
   * the class-keyed entries above can match an activity.
   */
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        getMapOfClassOfAndProviderOfFactoryOf(), ImmutableMap.<String, Provider<AndroidInjector.Factory<? extends Activity>>>
            of());
  }

  /**
   * Each factory captures the provider references passed to it at creation time, so dependencies
   * must be assigned before their users. The required chain is applicationProvider, then the
   * context provider, then the app id and API service providers. Reordering those lines would hand
   * a still-null field to a factory.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Depends only on the app module, so its position in the sequence does not affect the others.
    this.provideAppDataProvider = DoubleCheck.provider(AppModule_ProvideAppDataFactory.create(builder.appModule));
    // Each get() returns a new builder bound to this component, so subcomponents can reach the
    // outer providers.
    this.pikupAddressBookmarkActivitySubcomponentBuilderProvider =
        new Provider<ActivityBuilder_BindPikupAddressBookmarkActivity.PikupAddressBookmarkActivitySubcomponent.Builder>() {
          @Override
          public ActivityBuilder_BindPikupAddressBookmarkActivity.PikupAddressBookmarkActivitySubcomponent.Builder get() {
            return new PikupAddressBookmarkActivitySubcomponentBuilder();
          }
        };
    this.pikupSellActivitySubcomponentBuilderProvider =
        new Provider<ActivityBuilder_BindPikupSellActivity.PikupSellActivitySubcomponent.Builder>() {
          @Override
          public ActivityBuilder_BindPikupSellActivity.PikupSellActivitySubcomponent.Builder get() {
            return new PikupSellActivitySubcomponentBuilder();
          }
        };
    this.pikupEditProductActivitySubcomponentBuilderProvider =
        new Provider<ActivityBuilder_BindPikupEditProductActivity.PikupEditProductActivitySubcomponent
                .Builder>() {
          @Override
          public ActivityBuilder_BindPikupEditProductActivity.PikupEditProductActivitySubcomponent.Builder get() {
            return new PikupEditProductActivitySubcomponentBuilder();
          }
        };
    this.pikupHistoryActivitySubcomponentBuilderProvider =
        new Provider<ActivityBuilder_BindPikupHistoryActivity.PikupHistoryActivitySubcomponent.Builder>() {
          @Override
          public ActivityBuilder_BindPikupHistoryActivity.PikupHistoryActivitySubcomponent.Builder get() {
            return new PikupHistoryActivitySubcomponentBuilder();
          }
        };
    // The value here has already been null-checked by both Builder.application and Builder.build.
    this.applicationProvider = InstanceFactory.create(builder.application);
    // DoubleCheck caches the first result, so the context factory runs at most once per component
    // no matter how many dependents call get().
    this.provideContextProvider = DoubleCheck.provider(NetworkModule_ProvideContextFactory.create(
        builder.networkModule, applicationProvider));
    this.provideAppIdProvider = DoubleCheck.provider(NetworkModule_ProvideAppIdFactory.create(
        builder.networkModule, provideContextProvider));
    // Takes the context provider, not the app id provider, so the app id and API service do not
    // depend on each other.
    this.provideApiServiceProvider = DoubleCheck.provider(
        NetworkModule_ProvideApiServiceFactory.create(
            builder.networkModule, provideContextProvider));
  }

  @Override
  public void inject(NailSpaApplication application) {
    injectNailSpaApplication(application);
  }

  /**
   * Sets app data first, then the activity dispatcher, and returns the same object it was given.
   * Each call builds a fresh dispatcher and map, but the app data is the memoized instance.
   */
  private NailSpaApplication injectNailSpaApplication(NailSpaApplication instance) {
    NailSpaApplication_MembersInjector.injectAppData(instance, provideAppDataProvider.get());
    NailSpaApplication_MembersInjector.injectActivityDispatchingAndroidInjector(
        instance, getDispatchingAndroidInjectorOfActivity());
    return instance;
  }

  /**
   * Holds the activity until build(). seedInstance must be called first; otherwise build() throws
   * IllegalStateException naming the activity class.
   */
  private final class PikupAddressBookmarkActivitySubcomponentBuilder
      extends ActivityBuilder_BindPikupAddressBookmarkActivity.PikupAddressBookmarkActivitySubcomponent.Builder {
    private PikupAddressBookmarkActivity seedInstance;

    @Override
    public void seedInstance(PikupAddressBookmarkActivity instance) {
      // Null is rejected here, so the null check in build() only catches a seedInstance call that
      // never happened.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public ActivityBuilder_BindPikupAddressBookmarkActivity.PikupAddressBookmarkActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            PikupAddressBookmarkActivity.class.getCanonicalName() + " must be set");
      }
      return new PikupAddressBookmarkActivitySubcomponentImpl(this);
    }
  }

  /**
   * Follows the same seed-then-build contract as the bookmark builder, keyed to the sell activity.
   */
  private final class PikupSellActivitySubcomponentBuilder
      extends ActivityBuilder_BindPikupSellActivity.PikupSellActivitySubcomponent.Builder {
    private PikupSellActivity seedInstance;

    @Override
    public void seedInstance(PikupSellActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public ActivityBuilder_BindPikupSellActivity.PikupSellActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            PikupSellActivity.class.getCanonicalName() + " must be set");
      }
      return new PikupSellActivitySubcomponentImpl(this);
    }
  }

  /**
   * Follows the same seed-then-build contract, keyed to the edit-product activity.
   */
  private final class PikupEditProductActivitySubcomponentBuilder
      extends ActivityBuilder_BindPikupEditProductActivity.PikupEditProductActivitySubcomponent.Builder {
    private PikupEditProductActivity seedInstance;

    @Override
    public void seedInstance(PikupEditProductActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public ActivityBuilder_BindPikupEditProductActivity.PikupEditProductActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            PikupEditProductActivity.class.getCanonicalName() + " must be set");
      }
      return new PikupEditProductActivitySubcomponentImpl(this);
    }
  }

  /**
   * Follows the same seed-then-build contract, keyed to the history activity.
   */
  private final class PikupHistoryActivitySubcomponentBuilder
      extends ActivityBuilder_BindPikupHistoryActivity.PikupHistoryActivitySubcomponent.Builder {
    private PikupHistoryActivity seedInstance;

    @Override
    public void seedInstance(PikupHistoryActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public ActivityBuilder_BindPikupHistoryActivity.PikupHistoryActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            PikupHistoryActivity.class.getCanonicalName() + " must be set");
      }
      return new PikupHistoryActivitySubcomponentImpl(this);
    }
  }

  /**
   * Injection takes the activity as an argument and reads every value from the enclosing
   * component's providers. Nothing is kept from the builder.
   */
  private final class PikupAddressBookmarkActivitySubcomponentImpl
      implements ActivityBuilder_BindPikupAddressBookmarkActivity.PikupAddressBookmarkActivitySubcomponent {
    private PikupAddressBookmarkActivitySubcomponentImpl(PikupAddressBookmarkActivitySubcomponentBuilder builder) {
    }

    @Override
    public void inject(PikupAddressBookmarkActivity activity) {
      injectPikupAddressBookmarkActivity(activity);
    }

    /**
     * For example, injecting two bookmark activities one after another gives both the same app
     * data, app id and API service objects, because all three providers are memoized in the
     * enclosing component.
     */
    private PikupAddressBookmarkActivity injectPikupAddressBookmarkActivity(PikupAddressBookmarkActivity instance) {
      PikupAddressBookmarkActivity_MembersInjector.injectAppData(instance,
          DaggerCoreComponent.this.provideAppDataProvider.get());
      PikupAddressBookmarkActivity_MembersInjector.injectAppId(instance,
          DaggerCoreComponent.this.provideAppIdProvider.get());
      PikupAddressBookmarkActivity_MembersInjector.injectApiService(instance,
          DaggerCoreComponent.this.provideApiServiceProvider.get());
      return instance;
    }
  }

  private final class PikupSellActivitySubcomponentImpl
      implements ActivityBuilder_BindPikupSellActivity.PikupSellActivitySubcomponent {
    private PikupSellActivitySubcomponentImpl(PikupSellActivitySubcomponentBuilder builder) {
    }

    @Override
    public void inject(PikupSellActivity activity) {
    }
  }

  private final class PikupEditProductActivitySubcomponentImpl
      implements ActivityBuilder_BindPikupEditProductActivity.PikupEditProductActivitySubcomponent {
    private PikupEditProductActivitySubcomponentImpl(
        PikupEditProductActivitySubcomponentBuilder builder) {
    }

    @Override
    public void inject(PikupEditProductActivity activity) {
      injectPikupEditProductActivity(activity);
    }

    /**
     * Fills the same three fields from the same memoized sources, in the same order, as the
     * bookmark activity.
     */
    private PikupEditProductActivity injectPikupEditProductActivity(PikupEditProductActivity instance) {
      PikupEditProductActivity_MembersInjector.injectAppData(instance,
          DaggerCoreComponent.this.provideAppDataProvider.get());
      PikupEditProductActivity_MembersInjector.injectAppId(instance,
          DaggerCoreComponent.this.provideAppIdProvider.get());
      PikupEditProductActivity_MembersInjector.injectApiService(instance, DaggerCoreComponent.this.provideApiServiceProvider.get());
      return instance;
    }
  }

  private final class PikupHistoryActivitySubcomponentImpl
      implements ActivityBuilder_BindPikupHistoryActivity.PikupHistoryActivitySubcomponent {
    private PikupHistoryActivitySubcomponentImpl(PikupHistoryActivitySubcomponentBuilder builder) {
    }

    @Override
    public void inject(PikupHistoryActivity activity) {
      injectPikupHistoryActivity(activity);
    }

    /**
     * Same three fields and sources again. A history activity and an edit-product activity
     * therefore receive identical API service and app data objects.
     */
    private PikupHistoryActivity injectPikupHistoryActivity(PikupHistoryActivity instance) {
      PikupHistoryActivity_MembersInjector.injectAppData(instance,
          DaggerCoreComponent.this.provideAppDataProvider.get());
      PikupHistoryActivity_MembersInjector.injectAppId(instance,
          DaggerCoreComponent.this.provideAppIdProvider.get());
      PikupHistoryActivity_MembersInjector.injectApiService(instance, DaggerCoreComponent.this.provideApiServiceProvider.get());
      return instance;
    }
  }

  /**
   * Only application has a setter, so appModule and networkModule are assigned only in build(),
   * always to default instances.
   */
  private static final class Builder implements CoreComponent.Builder {
    private AppModule appModule;

    private NetworkModule networkModule;

    private Application application;

    @Override
    public CoreComponent build() {
      // Missing modules get default instances instead of failing. The Application has no default
      // and must be supplied by the caller.
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new DaggerCoreComponent(this);
    }

    @Override
    public Builder application(Application application) {
      // Rejects null immediately and returns this so the call can be chained before build().
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }
}
