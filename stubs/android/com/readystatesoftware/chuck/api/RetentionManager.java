package com.readystatesoftware.chuck.api;

import android.content.Context;

/**
 * Stand-in for Chuck's retention manager: the stand-in collector records no calls, so there is
 * nothing to purge.
 */
public class RetentionManager {
    public RetentionManager(Context context, ChuckCollector.Period period) {
    }
}
