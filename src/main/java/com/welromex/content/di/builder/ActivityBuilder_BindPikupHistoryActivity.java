/*
 * Dagger module providing injection for PikupHistoryActivity. It declares a subcomponent for the
 * activity and maps the activity class to the subcomponent's builder. Activity injection looks up
 * that builder by class to inject the history screen.
 */
package com.welromex.content.di.builder;

import android.app.Activity;

import com.welromex.content.ui.pikup.history.PikupHistoryActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBuilder_BindPikupHistoryActivity.PikupHistoryActivitySubcomponent.class)
public abstract class ActivityBuilder_BindPikupHistoryActivity {
    /**
     * Blocks instantiation; the class only carries binding declarations.
     */
    private ActivityBuilder_BindPikupHistoryActivity() {}

    /**
     * The builder acts as the injector factory stored under PikupHistoryActivity.class.
     */
    @Binds
    @IntoMap
    @ActivityKey(PikupHistoryActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(PikupHistoryActivitySubcomponent.Builder builder);

    /**
     * Injects the fields of one PikupHistoryActivity.
     */
    @Subcomponent
    public interface PikupHistoryActivitySubcomponent extends AndroidInjector<PikupHistoryActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<PikupHistoryActivity> {
        }
    }
}
