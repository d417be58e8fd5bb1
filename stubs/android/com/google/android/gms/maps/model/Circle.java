// Stand-in for Google Play services Maps (com.google.android.gms.maps.model.Circle): the code only
// declares fields of this type and never adds a circle, so it has no members.
package com.google.android.gms.maps.model;

public final class Circle {
    private Circle() {
    }
}
