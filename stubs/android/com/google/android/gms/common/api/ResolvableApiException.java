// Stand-in for Google Play services base (com.google.android.gms.common.api.ResolvableApiException):
// a failed call whose Status carries an activity that can fix it (e.g. location settings).
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.IntentSender;

/**
 * Extends Exception directly, unlike Play services, where it extends ApiException.
 */
public class ResolvableApiException extends Exception {
    private final Status status;

    public ResolvableApiException(Status status) {
        super(status.getStatusCode() + ": " + status);
        this.status = status;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        status.startResolutionForResult(activity, requestCode);
    }
}
