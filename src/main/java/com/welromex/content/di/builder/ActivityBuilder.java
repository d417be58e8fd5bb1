/*
 * Dagger module listing the four sell, edit-product, address-bookmark and history activities. Each
 * abstract method asks dagger-android to contribute an AndroidInjector subcomponent for its return
 * type. These methods are never called by app code; only their return types and annotations
 * matter.
 */
package com.welromex.content.di.builder;

import com.welromex.content.ui.pikup.addressbookmark.PikupAddressBookmarkActivity;
import com.welromex.content.ui.pikup.history.PikupHistoryActivity;
import com.welromex.content.ui.pikup.sell.PikupEditProductActivity;
import com.welromex.content.ui.pikup.sell.PikupSellActivity;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module()
public abstract class ActivityBuilder {
    /**
     * The return type decides which activity gets an injector; the method name is not used for
     * lookup.
     */
    @ContributesAndroidInjector()
    abstract PikupSellActivity bindPikupSellActivity();

    @ContributesAndroidInjector()
    abstract PikupEditProductActivity bindPikupEditProductActivity();

    @ContributesAndroidInjector()
    abstract PikupAddressBookmarkActivity bindPikupAddressBookmarkActivity();

    @ContributesAndroidInjector()
    abstract PikupHistoryActivity bindPikupHistoryActivity();
}
