/*
 * Dagger module that lets PikupEditProductActivity be injected. Its subcomponent builder is bound
 * into the activity-injector map under that activity's class. The map then resolves to this
 * subcomponent when the activity requests injection.
 */
package com.welromex.content.di.builder;

import android.app.Activity;

import com.welromex.content.ui.pikup.sell.PikupEditProductActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBuilder_BindPikupEditProductActivity.PikupEditProductActivitySubcomponent.class)
public abstract class ActivityBuilder_BindPikupEditProductActivity {
    /**
     * Never instantiated; only the annotations are read.
     */
    private ActivityBuilder_BindPikupEditProductActivity() {}

    /**
     * Map entry keyed by PikupEditProductActivity.class; a second binding for the same key would
     * clash.
     */
    @Binds
    @IntoMap
    @ActivityKey(PikupEditProductActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(PikupEditProductActivitySubcomponent.Builder builder);

    /**
     * Scoped to a single PikupEditProductActivity injection.
     */
    @Subcomponent
    public interface PikupEditProductActivitySubcomponent extends AndroidInjector<PikupEditProductActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<PikupEditProductActivity> {
        }
    }
}
