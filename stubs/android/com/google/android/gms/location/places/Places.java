// Stand-in for the legacy Google Places API for Android (com.google.android.gms.location.places.Places).
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public final class Places {
    public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API = new Api<>("Places.GEO_DATA_API");
    public static final GeoDataApi GeoDataApi = new GeoDataApi();

    private Places() {
    }
}
