/*
 * Base class for remote data loaders, holding their Context and a fixed app identifier.
 */
package com.welromex.content.ui.saigontaste.newui.common.dataremote;

import android.content.Context;

public class AbstractData {
    public static final String APP_ID = "SaigonTaste";
    protected Context context;

    public AbstractData(Context context){
        this.context = context;
    }
}
