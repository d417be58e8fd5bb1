/*
 * Dagger module that takes the application Context from the injected Application and feeds that
 * Context into two singleton bindings: the application id string and the REST service interface
 * from RetrofitAPI.
 */
package com.welromex.content.di.modules;

import android.app.Application;
import android.content.Context;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.retrofit.RetrofitAPI;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
 public class NetworkModule {
    @Provides
    @Singleton
    Context provideContext(Application application) {
        return application.getApplicationContext();
    }

    @Provides
    @Singleton
    String provideAppId(Context context) {
        return APIs.getApplicationId(context);
    }

    @Provides
    @Singleton
    RetrofitAPI.RESTful provideApiService(Context context) {
        return RetrofitAPI.getInstance(context);
    }
}
