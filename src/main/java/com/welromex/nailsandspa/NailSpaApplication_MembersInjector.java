/*
 * Fills the two injected fields of a NailSpaApplication instance from providers. injectMembers
 * takes one value from each provider with get() and passes it to the matching static setter, which
 * writes straight into the instance's field. The static setters can also be called on their own,
 * for example when the values are already at hand.
 */
package com.welromex.nailsandspa;

import android.app.Activity;

import com.welromex.content.di.provider.AppDataProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class NailSpaApplication_MembersInjector implements MembersInjector<NailSpaApplication> {
  private final Provider<AppDataProvider> appDataProvider;

  private final Provider<DispatchingAndroidInjector<Activity>>
      activityDispatchingAndroidInjectorProvider;

  public NailSpaApplication_MembersInjector(
      Provider<AppDataProvider> appDataProvider,
      Provider<DispatchingAndroidInjector<Activity>> activityDispatchingAndroidInjectorProvider) {
    this.appDataProvider = appDataProvider;
    this.activityDispatchingAndroidInjectorProvider = activityDispatchingAndroidInjectorProvider;
  }

  public static MembersInjector<NailSpaApplication> create(
      Provider<AppDataProvider> appDataProvider,
      Provider<DispatchingAndroidInjector<Activity>> activityDispatchingAndroidInjectorProvider) {
    return new NailSpaApplication_MembersInjector(
        appDataProvider, activityDispatchingAndroidInjectorProvider);
  }

  @Override
  public void injectMembers(NailSpaApplication instance) {
    // get() is called on every injection, so the provider alone decides whether the same object
    // comes back each time.
    injectAppData(instance, appDataProvider.get());
    injectActivityDispatchingAndroidInjector(
        instance, activityDispatchingAndroidInjectorProvider.get());
  }

  public static void injectAppData(NailSpaApplication instance, AppDataProvider appData) {
    // The field is assigned directly, so it must be visible from this package, and nothing here
    // rejects a null value.
    instance.appData = appData;
  }

  public static void injectActivityDispatchingAndroidInjector(
      NailSpaApplication instance,
      DispatchingAndroidInjector<Activity> activityDispatchingAndroidInjector) {
    instance.activityDispatchingAndroidInjector = activityDispatchingAndroidInjector;
  }
}
