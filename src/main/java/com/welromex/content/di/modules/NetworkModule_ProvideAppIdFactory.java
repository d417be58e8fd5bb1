/*
 * Dagger factory for the application id string. get() takes a Context from the held provider and
 * returns the result of NetworkModule.provideAppId after rejecting null.
 */
package com.welromex.content.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideAppIdFactory implements Factory<String> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideAppIdFactory(NetworkModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return provideInstance(module, contextProvider);
  }

  public static String provideInstance(NetworkModule module,
      Provider<Context> contextProvider) {
    // The Context is fetched on each call, so the module's id lookup runs again every time get()
    // is invoked.
    return proxyProvideAppId(module, contextProvider.get());
  }

  public static NetworkModule_ProvideAppIdFactory create(NetworkModule module,
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvideAppIdFactory(module, contextProvider);
  }

  public static String proxyProvideAppId(NetworkModule instance, Context context) {
    // A null id from the module throws here with this message instead of being injected.
    return Preconditions.checkNotNull(instance.provideAppId(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
