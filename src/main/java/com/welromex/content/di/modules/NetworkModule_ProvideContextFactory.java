/*
 * Dagger factory that turns the module's provideContext method into a Provider of Context. get()
 * asks the Application provider for its value on each call and hands it to the module. create
 * builds the factory for the generated component, and the static methods let generated code call
 * the module without a factory instance. Because the provides method is not marked Nullable, a
 * null result fails at once instead of being injected.
 */
package com.welromex.content.di.modules;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for the application Context, built from the module and an Application provider.
 */
public final class NetworkModule_ProvideContextFactory implements Factory<Context> {
  private final NetworkModule module;

  private final Provider<Application> applicationProvider;

  public NetworkModule_ProvideContextFactory(
      NetworkModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    return provideInstance(module, applicationProvider);
  }

  public static Context provideInstance(
      NetworkModule module, Provider<Application> applicationProvider) {
    // The Application is resolved at call time, not when the factory is built.
    return proxyProvideContext(module, applicationProvider.get());
  }

  public static NetworkModule_ProvideContextFactory create(
      NetworkModule module, Provider<Application> applicationProvider) {
    return new NetworkModule_ProvideContextFactory(module, applicationProvider);
  }

  public static Context proxyProvideContext(NetworkModule instance, Application application) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideContext(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
