/*
 * Gson maps one element of the forecast reply's list onto this class, and weather arrives as a
 * list of conditions for that day. Every getter just returns the parsed value. Keys missing from
 * the JSON leave 0 or null.
 */
package com.welromex.content.ui.weatherforecast;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One day of an OpenWeatherMap daily forecast. dt is in seconds since the epoch, speed is the wind
 * speed and deg the wind direction in degrees.
 */
public class Weather {
    @SerializedName("dt")
    private long dateTime;
    @SerializedName("temp")
    private WeatherTemp weatherTemp;
    @SerializedName("weather")
    private List<WeatherRain> weatherRains;
    @SerializedName("speed")
    private float speed;
    @SerializedName("deg")
    private int deg;

    public long getDateTime() {
        return dateTime;
    }

    public WeatherTemp getWeatherTemp() {
        return weatherTemp;
    }

    public List<WeatherRain> getWeatherRains() {
        return weatherRains;
    }

    public float getSpeed() {
        return speed;
    }

    public int getDeg() {
        return deg;
    }
}
