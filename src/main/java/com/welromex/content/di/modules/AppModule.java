/*
 * Dagger module that supplies one AppDataProvider, built with its no-argument constructor, as a
 * singleton binding.
 */
package com.welromex.content.di.modules;

import com.welromex.content.di.provider.AppDataProvider;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
 public class AppModule {

    @Provides
    @Singleton
    AppDataProvider provideAppData() {
        return new AppDataProvider();
    }

}
