/*
 * Opens the hub's WEATHERFORECAST item and reads the forecast list in its fragment. When the
 * salon's profile has coordinates, the list fills with four rows from the server. When the
 * latitude is removed from the profile, the list is empty.
 */
package com.welromex.content.ui.weatherforecast;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.ui.HubMenu;
import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherForecastTest extends ServerTest {
    // WEATHERFORECAST shows OpenWeatherMap's daily forecast at the salon (the JVM's hosts
    // file sends api.openweathermap.org to the replacement server)
    @Test
    public void forecastOfTheNextDays() throws Exception {
        Main2Activity hub = startHub();
        HubMenu.open(hub, "WEATHERFORECAST");
        // The fragment is registered under the menu key, so the tag finds it.
        RecyclerView list = hub.getSupportFragmentManager().findFragmentByTag("WEATHERFORECAST").getView().findViewById(R.id.forecasts_recyclerView);
        // The rows arrive with the server's answer, so the count is polled until it reaches four.
        await(() -> list.getAdapter().getItemCount() == 4);
        // A RecyclerView attaches no rows until it is measured and laid out, and a 1080 by 1920
        // layout gives room for row 1.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Child 1 is the second attached row, and the values checked below are that row's maximum
        // temperature and weather text.
        TextView max = list.getChildAt(1).findViewById(R.id.temp_top_textView);
        TextView weather = list.getChildAt(1).findViewById(R.id.weather_top_textView);
        assertEquals("31°", max.getText().toString());
        assertEquals("light rain", weather.getText().toString());
    }

    @Test
    public void aSalonWithoutItsPlaceHasNoForecast() throws Exception {
        server.store.profile().remove("latitude");
        Main2Activity hub = startHub();
        HubMenu.open(hub, "WEATHERFORECAST");
        RecyclerView list = hub.getSupportFragmentManager().findFragmentByTag("WEATHERFORECAST").getView().findViewById(R.id.forecasts_recyclerView);
        // The count is checked right after the menu opens, with no wait on the server.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
