package com.readystatesoftware.chuck.api;

import android.content.Context;

/**
 * Stand-in for Chuck's collector (HTTP inspector): records nothing and posts no notification, so
 * its settings have no effect.
 */
public class ChuckCollector {
    public enum Period { ONE_HOUR }

    public ChuckCollector(Context context) {
    }

    public ChuckCollector showNotification(boolean showNotification) {
        return this;
    }

    public ChuckCollector retentionManager(RetentionManager retentionManager) {
        return this;
    }
}
