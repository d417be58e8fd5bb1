/*
 * Dagger module asking dagger-android to contribute an injector subcomponent for
 * PikupSellFragment.
 */
package com.welromex.content.di.builder;

import com.welromex.content.ui.pikup.sell.PikupSellFragment;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class FragmentBuilder {
    @ContributesAndroidInjector
    abstract PikupSellFragment bindPikupSellFragment();
}
