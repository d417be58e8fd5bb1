package dagger.android.support;

import dagger.Module;
import dagger.android.AndroidInjectionModule;

/**
 * Stand-in for dagger-android-support's AndroidSupportInjectionModule: the module that brings the
 * Android injection bindings into a component.
 */
@Module(includes = AndroidInjectionModule.class)
public abstract class AndroidSupportInjectionModule {
    private AndroidSupportInjectionModule() {}
}
