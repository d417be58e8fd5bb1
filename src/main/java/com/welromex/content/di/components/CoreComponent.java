package com.welromex.content.di.components;

import android.app.Application;

import com.welromex.content.di.builder.ActivityBuilder;
import com.welromex.content.di.builder.FragmentBuilder;
import com.welromex.content.di.modules.AppModule;
import com.welromex.content.di.modules.NetworkModule;
import com.welromex.nailsandspa.NailSpaApplication;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjector;
import dagger.android.support.AndroidSupportInjectionModule;

import javax.inject.Singleton;

/**
 * Core component of the application, with this method it will inject all of the classes that needed
 * with the annotation of @Inject.
 * */
@Singleton
@Component(modules = {AndroidSupportInjectionModule.class, ActivityBuilder.class,
        FragmentBuilder.class, AppModule.class, NetworkModule.class})
public interface CoreComponent extends AndroidInjector<NailSpaApplication> {

    // Builder for the component; the Application passed to application() is bound into the graph
    // so providers that take Application can use it.
    @Component.Builder
    interface Builder {
        /**
         * Calling this is required: build() throws IllegalStateException if it was never called.
         */
        @BindsInstance
        Builder application(Application application);
        CoreComponent build();
    }
    // Fills the @Inject members of the application instance; call once the component is built.
    void inject(NailSpaApplication app);

}
