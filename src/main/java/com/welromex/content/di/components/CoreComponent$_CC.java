/*
 * Casts the given object to NailSpaApplication and forwards it to the component's inject method.
 */
package com.welromex.content.di.components;

import com.welromex.nailsandspa.NailSpaApplication;

public final class CoreComponent$_CC {
    public static void $default$inject(CoreComponent coreComponent, Object instance) {
        coreComponent.inject((NailSpaApplication)instance);
    }
}
