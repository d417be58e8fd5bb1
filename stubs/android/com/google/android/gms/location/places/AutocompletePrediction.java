// Stand-in for the legacy Google Places API for Android
// (com.google.android.gms.location.places.AutocompletePrediction). The server's answer names no
// matched ranges here, so a CharacterStyle is not applied and the text comes back plain.
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

/**
 * Has no getFullText(CharacterStyle), which Places' AutocompletePrediction also offers.
 */
public class AutocompletePrediction {
    private final String placeId;
    private final String primaryText;
    private final String secondaryText;

    AutocompletePrediction(String placeId, String primaryText, String secondaryText) {
        this.placeId = placeId;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public String getPlaceId() {
        return placeId;
    }

    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        return primaryText;
    }

    public CharSequence getSecondaryText(CharacterStyle matchStyle) {
        return secondaryText;
    }
}
