// Stand-in for Google Play services base (com.google.android.gms.common.api.ResultCallback).
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
