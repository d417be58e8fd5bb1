// Stand-in for Google Play services Maps (com.google.android.gms.maps.CameraUpdate): a camera change
// made by CameraUpdateFactory, applied by GoogleMap.moveCamera/animateCamera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Change {
        CameraPosition apply(CameraPosition current, int mapWidth, int mapHeight, float density);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
