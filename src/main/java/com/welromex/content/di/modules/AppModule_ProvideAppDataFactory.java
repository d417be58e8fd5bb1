/*
 * Dagger factory for the AppModule binding. get() goes through provideInstance to
 * proxyProvideAppData, which calls the module method and rejects a null result before returning
 * it.
 */
package com.welromex.content.di.modules;

import com.welromex.content.di.provider.AppDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAppDataFactory implements Factory<AppDataProvider> {
  private final AppModule module;

  public AppModule_ProvideAppDataFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppDataProvider get() {
    return provideInstance(module);
  }

  public static AppDataProvider provideInstance(AppModule module) {
    return proxyProvideAppData(module);
  }

  public static AppModule_ProvideAppDataFactory create(AppModule module) {
    return new AppModule_ProvideAppDataFactory(module);
  }

  public static AppDataProvider proxyProvideAppData(AppModule instance) {
    // checkNotNull throws with this message if the module returns null, because the binding is not
    // marked @Nullable.
    return Preconditions.checkNotNull(
        instance.provideAppData(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
