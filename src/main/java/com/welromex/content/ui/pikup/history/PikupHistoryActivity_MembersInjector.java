/*
 * Fills the three injected fields of PikupHistoryActivity from Providers. injectMembers asks each
 * Provider for a value and passes it to the matching static setter, which writes the field
 * directly. The static setters can also be called alone to set one field, and create is the
 * factory that takes the three Providers.
 */
package com.welromex.content.ui.pikup.history;

import com.welromex.content.di.provider.AppDataProvider;
import com.welromex.content.retrofit.RetrofitAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PikupHistoryActivity_MembersInjector implements MembersInjector<PikupHistoryActivity> {
    private final Provider<AppDataProvider> appDataProvider;

    private final Provider<String> appIdProvider;

    private final Provider<RetrofitAPI.RESTful> apiServiceProvider;

    public PikupHistoryActivity_MembersInjector(Provider<AppDataProvider> appDataProvider,
                                                Provider<String> appIdProvider,
                                                Provider<RetrofitAPI.RESTful> apiServiceProvider) {
        this.appDataProvider = appDataProvider;
        this.appIdProvider = appIdProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static MembersInjector<PikupHistoryActivity> create(Provider<AppDataProvider> appDataProvider,
                                                               Provider<String> appIdProvider,
                                                               Provider<RetrofitAPI.RESTful> apiServiceProvider) {
        return new PikupHistoryActivity_MembersInjector(appDataProvider, appIdProvider, apiServiceProvider);
    }

    @Override
    public void injectMembers(PikupHistoryActivity instance) {
        // Each call asks every Provider again, so whether the same instances are reused depends on
        // each Provider's scope, not on this class.
        injectAppData(instance, appDataProvider.get());
        injectAppId(instance, appIdProvider.get());
        injectApiService(instance, apiServiceProvider.get());
    }

    public static void injectAppData(PikupHistoryActivity instance, AppDataProvider appData) {
        // This direct write compiles only because this class shares the activity's package and the
        // field has no access modifier.
        instance.appData = appData;
    }

    public static void injectAppId(PikupHistoryActivity instance, String appId) {
        instance.appId = appId;
    }

    public static void injectApiService(PikupHistoryActivity instance,
                                        RetrofitAPI.RESTful apiService) {
        instance.apiService = apiService;
    }
}
