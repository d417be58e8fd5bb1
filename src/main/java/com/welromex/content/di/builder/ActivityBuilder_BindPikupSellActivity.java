/*
 * Dagger module that gives PikupSellActivity its injector. The activity class is mapped to the
 * builder of a dedicated subcomponent. Activity injection uses that map to create the subcomponent
 * and inject the sell screen.
 */
package com.welromex.content.di.builder;

import android.app.Activity;

import com.welromex.content.ui.pikup.sell.PikupSellActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBuilder_BindPikupSellActivity.PikupSellActivitySubcomponent.class)
public abstract class ActivityBuilder_BindPikupSellActivity {
    /**
     * Not meant to be created; the bindings live in annotations.
     */
    private ActivityBuilder_BindPikupSellActivity() {}

    /**
     * Keyed by PikupSellActivity.class in the activity-injector map.
     */
    @Binds
    @IntoMap
    @ActivityKey(PikupSellActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(PikupSellActivitySubcomponent.Builder builder);

    /**
     * Performs member injection for one PikupSellActivity.
     */
    @Subcomponent
    public interface PikupSellActivitySubcomponent extends AndroidInjector<PikupSellActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<PikupSellActivity> {
        }
    }
}
