/*
 * Sets three fields of a PikupEditProductActivity from the providers it is built with: an
 * AppDataProvider, a String app id and the RetrofitAPI.RESTful service. injectMembers takes one
 * value from each provider per call and hands it to the matching static setter, which writes the
 * activity field directly. The static setters also let each value be set without going through a
 * provider.
 */
package com.welromex.content.ui.pikup.sell;

import com.welromex.content.di.provider.AppDataProvider;
import com.welromex.content.retrofit.RetrofitAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PikupEditProductActivity_MembersInjector implements MembersInjector<PikupEditProductActivity> {
    private final Provider<AppDataProvider> appDataProvider;

    private final Provider<String> appIdProvider;

    private final Provider<RetrofitAPI.RESTful> apiServiceProvider;

    public PikupEditProductActivity_MembersInjector(Provider<AppDataProvider> appDataProvider,
                                                    Provider<String> appIdProvider,
                                                    Provider<RetrofitAPI.RESTful> apiServiceProvider) {
        this.appDataProvider = appDataProvider;
        this.appIdProvider = appIdProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static MembersInjector<PikupEditProductActivity> create(Provider<AppDataProvider> appDataProvider,
                                                                   Provider<String> appIdProvider,
                                                                   Provider<RetrofitAPI.RESTful> apiServiceProvider) {
        return new PikupEditProductActivity_MembersInjector(appDataProvider, appIdProvider, apiServiceProvider);
    }

    @Override
    public void injectMembers(PikupEditProductActivity instance) {
        // Each get() is called once per injection, in the order app data, app id, api service, so
        // a provider that gives new objects gives each activity its own.
        injectAppData(instance, appDataProvider.get());
        injectAppId(instance, appIdProvider.get());
        injectApiService(instance, apiServiceProvider.get());
    }

    public static void injectAppData(PikupEditProductActivity instance, AppDataProvider appData) {
        // The field is written directly, so appData, appId and apiService must be visible to this
        // package and cannot be private.
        instance.appData = appData;
    }

    public static void injectAppId(PikupEditProductActivity instance, String appId) {
        instance.appId = appId;
    }

    public static void injectApiService(PikupEditProductActivity instance,
                                        RetrofitAPI.RESTful apiService) {
        instance.apiService = apiService;
    }
}
