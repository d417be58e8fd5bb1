/*
 * Dagger module that registers an injector for PikupSellFragment. It uses the androidx Fragment
 * type and the support FragmentKey, so the entry goes into the support-fragment injector map
 * rather than the activity map. The fragment's subcomponent builder is the value stored for its
 * class.
 */
package com.welromex.content.di.builder;

import androidx.fragment.app.Fragment;

import com.welromex.content.ui.pikup.sell.PikupSellFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentBuilder_BindPikupSellFragment.PikupSellFragmentSubcomponent.class)
public abstract class FragmentBuilder_BindPikupSellFragment {
    /**
     * Never instantiated; only its annotated declarations matter.
     */
    private FragmentBuilder_BindPikupSellFragment() {}

    /**
     * Stores the builder under PikupSellFragment.class; the key type must match androidx Fragment.
     */
    @Binds
    @IntoMap
    @FragmentKey(PikupSellFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(PikupSellFragmentSubcomponent.Builder builder);

    /**
     * Injects one PikupSellFragment instance.
     */
    @Subcomponent
    public interface PikupSellFragmentSubcomponent extends AndroidInjector<PikupSellFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<PikupSellFragment> {
        }
    }
}
