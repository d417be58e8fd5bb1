package dagger.android.support;

import androidx.fragment.app.Fragment;

import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import dagger.MapKey;

import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * Stand-in for dagger-android-support's FragmentKey, typed to the AndroidX Fragment: the map key
 * of a fragment's injector factory.
 */
@MapKey
@Target(METHOD)
@Retention(RUNTIME)
public @interface FragmentKey {
    Class<? extends Fragment> value();
}
