/*
 * Checks the id ranges in order; 3xx to 5xx share the rain icon, and 800, ids of 900 or more and
 * ids under 200 all fall through to a clear sky, shown as night when the icon code ends in n.
 */
package com.welromex.content.shared.openweathermap;

import com.welromex.nailsandspa.R;

/**
 * Picks the drawable for an OpenWeatherMap condition: the condition id gives the kind of
 * weather (2xx thunderstorm, 3xx drizzle, 5xx rain, 6xx snow, 7xx mist/fog, 800 clear,
 * 80x clouds), and the icon code ("01d", "01n", ...) tells day from night for a clear sky.
 */
public class WeatherIconMapper {

    public static int getWeatherResource(String icon, int id) {
        if (id >= 200 && id < 300)
            return R.drawable.ic_weather_thunderstorm;
        if (id >= 300 && id < 600)
            return R.drawable.ic_weather_rain;
        if (id >= 600 && id < 700)
            return R.drawable.ic_weather_snow;
        if (id >= 700 && id < 800)
            return R.drawable.ic_weather_mist;
        if (id > 800 && id < 900)
            return R.drawable.ic_weather_clouds;
        boolean night = icon != null && icon.endsWith("n");
        return night ? R.drawable.ic_weather_clear_night : R.drawable.ic_weather_clear_day;
    }
}
