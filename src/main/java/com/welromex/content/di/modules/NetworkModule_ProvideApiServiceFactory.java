/*
 * Dagger factory for the REST service binding. Each get() takes a Context from the held provider,
 * passes it with the module to proxyProvideApiService, and returns the module's service after a
 * null check.
 */
package com.welromex.content.di.modules;

import android.content.Context;

import com.welromex.content.retrofit.RetrofitAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideApiServiceFactory implements Factory<RetrofitAPI.RESTful> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideApiServiceFactory(
      NetworkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RetrofitAPI.RESTful get() {
    return provideInstance(module, contextProvider);
  }

  public static RetrofitAPI.RESTful provideInstance(
      NetworkModule module, Provider<Context> contextProvider) {
    // The Context is resolved on every call, just before the module method needs it, not when the
    // factory is built.
    return proxyProvideApiService(module, contextProvider.get());
  }

  public static NetworkModule_ProvideApiServiceFactory create(
      NetworkModule module, Provider<Context> contextProvider) {
    return new NetworkModule_ProvideApiServiceFactory(module, contextProvider);
  }

  public static RetrofitAPI.RESTful proxyProvideApiService(NetworkModule instance, Context context) {
    // A null service from the module throws here with this message instead of being injected.
    return Preconditions.checkNotNull(
        instance.provideApiService(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
