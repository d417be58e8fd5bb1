/*
 * Dagger module that registers an injector for PikupAddressBookmarkActivity. It declares a
 * subcomponent for that activity and adds the subcomponent's builder to the map keyed by activity
 * class. A dispatching injector can then find the matching builder when the activity asks to be
 * injected.
 */
package com.welromex.content.di.builder;

import android.app.Activity;

import com.welromex.content.ui.pikup.addressbookmark.PikupAddressBookmarkActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBuilder_BindPikupAddressBookmarkActivity.PikupAddressBookmarkActivitySubcomponent.class)
public abstract class ActivityBuilder_BindPikupAddressBookmarkActivity {
    /**
     * Private constructor, since the module only declares bindings and is never instantiated.
     */
    private ActivityBuilder_BindPikupAddressBookmarkActivity() {}

    /**
     * Puts the builder into the activity-injector map under PikupAddressBookmarkActivity.class,
     * using the builder as the factory.
     */
    @Binds
    @IntoMap
    @ActivityKey(PikupAddressBookmarkActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(PikupAddressBookmarkActivitySubcomponent.Builder builder);

    /**
     * A subcomponent that injects one PikupAddressBookmarkActivity instance at a time.
     */
    @Subcomponent
    public interface PikupAddressBookmarkActivitySubcomponent extends AndroidInjector<PikupAddressBookmarkActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<PikupAddressBookmarkActivity> {
        }
    }
}
