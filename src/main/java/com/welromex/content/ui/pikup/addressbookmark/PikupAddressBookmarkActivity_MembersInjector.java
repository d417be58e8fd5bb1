/*
 * Fills the three @Inject fields of PikupAddressBookmarkActivity from javax.inject Providers.
 * create wraps the providers. injectMembers asks each provider for a value on every call and
 * assigns it through the static inject methods, in the order appData, appId, apiService. Those
 * methods write the package-private fields directly, which requires this class to share the
 * activity's package.
 */
package com.welromex.content.ui.pikup.addressbookmark;

import com.welromex.content.di.provider.AppDataProvider;
import com.welromex.content.retrofit.RetrofitAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PikupAddressBookmarkActivity_MembersInjector implements MembersInjector<PikupAddressBookmarkActivity> {
    private final Provider<AppDataProvider> appDataProvider;

    private final Provider<String> appIdProvider;

    private final Provider<RetrofitAPI.RESTful> apiServiceProvider;

    public PikupAddressBookmarkActivity_MembersInjector(Provider<AppDataProvider> appDataProvider,
                                                        Provider<String> appIdProvider,
                                                        Provider<RetrofitAPI.RESTful> apiServiceProvider) {
        this.appDataProvider = appDataProvider;
        this.appIdProvider = appIdProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static MembersInjector<PikupAddressBookmarkActivity> create(Provider<AppDataProvider> appDataProvider,
                                                                       Provider<String> appIdProvider,
                                                                       Provider<RetrofitAPI.RESTful> apiServiceProvider) {
        return new PikupAddressBookmarkActivity_MembersInjector(appDataProvider, appIdProvider, apiServiceProvider);
    }

    @Override
    public void injectMembers(PikupAddressBookmarkActivity instance) {
        // Each injection calls get anew. Whether an instance is fresh or shared depends on the
        // provider, since nothing is cached here.
        injectAppData(instance, appDataProvider.get());
        injectAppId(instance, appIdProvider.get());
        injectApiService(instance, apiServiceProvider.get());
    }

    /**
     * Can be called alone with a ready value, without going through a Provider.
     */
    public static void injectAppData(PikupAddressBookmarkActivity instance, AppDataProvider appData) {
        instance.appData = appData;
    }

    public static void injectAppId(PikupAddressBookmarkActivity instance, String appId) {
        instance.appId = appId;
    }

    public static void injectApiService(PikupAddressBookmarkActivity instance,
                                        RetrofitAPI.RESTful apiService) {
        instance.apiService = apiService;
    }
}
