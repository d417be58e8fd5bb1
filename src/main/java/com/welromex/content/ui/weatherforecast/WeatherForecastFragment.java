/*
 * The list is shown empty at once and filled when the reply arrives. The weather library builds
 * the request address for seven days, metric units and English text at the company's coordinates.
 * The app's Retrofit client fetches that address as a raw body, which is then parsed by hand.
 * mWeathers is the list the adapter was given, so it is refilled in place.
 */
package com.welromex.content.ui.weatherforecast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.provider.openweathermap.OpenweathermapProvider;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;
import com.welromex.content.adapter.ForecastsAdapter;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The daily weather forecast at the company's location (menu WEATHERFORECAST): the OpenWeatherMap
 * address comes from the weather library's provider, the reply's "list" fills ForecastsAdapter.
 */
public class WeatherForecastFragment extends Fragment {
    /**
     * Final and shared with ForecastsAdapter; only its contents change.
     */
    private final List<Weather> mWeathers = new ArrayList<>();

    public static WeatherForecastFragment newInstance() {
        return new WeatherForecastFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weather_forecast, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.forecasts_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new ForecastsAdapter(getActivity(), mWeathers));
        loadForecast(recyclerView);
        return view;
    }

    private void loadForecast(RecyclerView recyclerView) {
        // Without a company position nothing is requested and the list stays empty.
        LatLng place = NailSpaApplication.getInstance().getCompanyProfile().getLatLng();
        if (place == null)
            return;
        WeatherConfig config = new WeatherConfig();
        config.numDays = 7;
        config.lang = "en";
        config.unitSystem = WeatherConfig.UNIT_SYSTEM.M;
        OpenweathermapProvider provider = new OpenweathermapProvider();
        provider.setConfig(config);
        String url;
        try {
            // Any exception while building the address ends the load with the list still empty.
            url = provider.getQueryForecastWeatherURL(new WeatherRequest(place.longitude, place.latitude));
        } catch (Exception e) {
            return;
        }
        RetrofitAPI.getInstance(getActivity()).getForecastWeather(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    // On an HTTP error body() is null; the exception is caught before the list is
                    // touched.
                    JsonObject body = new Gson().fromJson(response.body().string(), JsonObject.class);
                    // The days sit under the reply's list key, and each is mapped onto Weather by
                    // its serialized names.
                    Weather[] days = new Gson().fromJson(body.get("list"), Weather[].class);
                    mWeathers.clear();
                    mWeathers.addAll(Arrays.asList(days));
                    // Refreshes the adapter as a whole. This runs on the main thread, where
                    // Retrofit delivers callbacks on Android.
                    recyclerView.getAdapter().notifyDataSetChanged();
                } catch (Exception ignored) {
                }
            }

            // A network failure leaves the list empty and shows no message.
            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
            }
        });
    }
}
