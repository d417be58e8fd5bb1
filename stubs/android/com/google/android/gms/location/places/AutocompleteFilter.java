// Stand-in for the legacy Google Places API for Android
// (com.google.android.gms.location.places.AutocompleteFilter): the country is sent to the server as
// components=country:..; the type filter has no counterpart on that route, so it is not kept.
package com.google.android.gms.location.places;

public class AutocompleteFilter {
    final String country;

    private AutocompleteFilter(String country) {
        this.country = country;
    }

    public static final class Builder {
        private String country;

        public Builder setTypeFilter(int typeFilter) {
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(country);
        }
    }
}
