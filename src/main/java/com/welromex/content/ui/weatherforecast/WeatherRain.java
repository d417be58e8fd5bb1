/*
 * Gson fills each entry of a forecast day's weather list from its id, icon and description keys.
 * The getters only return those values, and missing keys leave 0 or null.
 */
package com.welromex.content.ui.weatherforecast;

import com.google.gson.annotations.SerializedName;

/**
 * A weather condition of a forecast day: the OpenWeatherMap condition id, its icon code and text.
 */
public class WeatherRain {
    @SerializedName("id")
    private int id;
    @SerializedName("icon")
    private String icon;
    @SerializedName("description")
    private String description;

    public int getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }
}
