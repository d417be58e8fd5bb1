/*
 * Gson reads min and max from a day's temp object, in the unit system of the request (metric in
 * the forecast fragment).
 */
package com.welromex.content.ui.weatherforecast;

import com.google.gson.annotations.SerializedName;

/**
 * Lowest and highest temperature of a forecast day.
 */
public class WeatherTemp {
    @SerializedName("min")
    private float min;
    @SerializedName("max")
    private float max;

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }
}
