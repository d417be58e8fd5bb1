/*
 * Maps the autocomplete reply into nested lists, so a caller walks predictions, then each
 * prediction's terms, then each term's value.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Google Places autocomplete reply; each prediction is read as its list of terms.
 */
public class PredictionPlace {
    @SerializedName("predictions")
    public List<Predictions> predictions;

    /**
     * Only terms is mapped, so any other prediction fields in the reply are dropped.
     */
    public static class Predictions {
        @SerializedName("terms")
        public List<Terms> terms;
    }

    public static class Terms {
        @SerializedName("value")
        public String value;
    }
}
