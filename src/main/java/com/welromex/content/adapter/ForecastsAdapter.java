/*
 * Turns a list of daily Weather forecasts into RecyclerView cards, each showing a day label, a
 * day/month date, a weather icon and description, the maximum and minimum temperature, and the
 * wind direction and speed. onCreateViewHolder inflates a card and caches its views in
 * ForecastItemHolder, and onBindViewHolder reads the forecast at that position and fills them in.
 * The list passed to the constructor replaces the empty default list and is read on every call, so
 * the card count tracks that list.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.survivingwithandroid.weather.lib.util.WindDirection;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.shared.openweathermap.WeatherIconMapper;
import com.welromex.content.ui.weatherforecast.Weather;
import com.welromex.content.ui.weatherforecast.WeatherRain;
import com.welromex.content.ui.weatherforecast.WeatherTemp;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ForecastsAdapter extends RecyclerView.Adapter<ForecastsAdapter.ForecastItemHolder> {
    List<Weather> data = new ArrayList<>();
    Context context;

    public ForecastsAdapter(Context context, List<Weather> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Looks up each view once when the card is created, so binding needs no findViewById calls.
     */
    public static class ForecastItemHolder extends RecyclerView.ViewHolder {
        TextView nameTextView, dateTextView, weatherTextView, tempTopTextView, tempBottomTextView, windDegTextView, windSpeedTextView;
        ImageView iconImageView;

        public ForecastItemHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.name_textView);
            dateTextView = (TextView) itemView.findViewById(R.id.date_textView);
            weatherTextView = (TextView) itemView.findViewById(R.id.weather_top_textView);
            tempTopTextView = (TextView) itemView.findViewById(R.id.temp_top_textView);
            tempBottomTextView = (TextView) itemView.findViewById(R.id.temp_bottom_textView);
            windDegTextView = (TextView) itemView.findViewById(R.id.wind_deg_textView);
            windSpeedTextView = (TextView) itemView.findViewById(R.id.wind_speed_textView);
            iconImageView = (ImageView) itemView.findViewById(R.id.icon_top_imageView);
        }
    }

    @Override
    public ForecastItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_forecasts, parent, false);
        return new ForecastItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ForecastItemHolder holder, int position) {
        Weather weather = this.data.get(position);

        // The calendar starts at the current time to capture today's day of year before it is
        // moved to the forecast's time. The same instance then supplies the forecast's weekday and
        // date.
        Calendar calendar = Calendar.getInstance();

        int currentDays = calendar.get(Calendar.DAY_OF_YEAR);
        // getDateTime is in seconds, so it is scaled to milliseconds, and the 1000L literal makes
        // the multiplication run in long arithmetic.
        calendar.setTimeInMillis(weather.getDateTime() * 1000L);
        int days = calendar.get(Calendar.DAY_OF_YEAR);

        // The label compares day of year only. If today is day 100, a forecast on day 100 shows
        // "today" in sky blue, day 101 shows "tomorrow", and any other day shows its translated
        // weekday name. Both non-today branches reset the colour because the view may be recycled
        // from a today card.
        if (currentDays == days) {
            holder.nameTextView.setText(NailSpaApplication.getInstance().getStringTranslated("today"));
            holder.nameTextView.setTextColor(ContextCompat.getColor(this.context, com.welromex.pikup.R.color.DeepSkyBlue));
        } else if (days == (currentDays + 1)) {
            holder.nameTextView.setTextColor(ContextCompat.getColor(this.context, com.welromex.pikup.R.color.textPrimary));
            holder.nameTextView.setText(NailSpaApplication.getInstance().getStringTranslated("tomorrow"));
        } else {
            holder.nameTextView.setTextColor(ContextCompat.getColor(this.context, com.welromex.pikup.R.color.textPrimary));
            holder.nameTextView.setText(NailSpaApplication.getInstance().
                    getStringTranslatedParse(calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())));
        }

        // Calendar.MONTH counts from zero, hence the +1, so 5 March prints as "05/03".
        holder.dateTextView.setText(String.format(Locale.getDefault(), "%02d/%02d", calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1));

        // Only the first rain entry sets the icon and description. When there are no entries,
        // neither is set in this bind.
        if (!weather.getWeatherRains().isEmpty()) {
            WeatherRain weatherRain = weather.getWeatherRains().get(0);

            holder.iconImageView.setImageResource(WeatherIconMapper.getWeatherResource(weatherRain.getIcon(), weatherRain.getId()));
            holder.weatherTextView.setText(NailSpaApplication.getInstance().getStringTranslatedParse(weatherRain.getDescription()));
        }

        WeatherTemp weatherTemp = weather.getWeatherTemp();
        // The temperature and wind fields are filled only when a temperature object exists, even
        // though the wind values come from the Weather itself.
        if (weatherTemp != null) {
            holder.tempTopTextView.setText(String.format(Locale.getDefault(), "%s°", Utils.formatNumber(weatherTemp.getMax())));
            holder.tempBottomTextView.setText(String.format(Locale.getDefault(), "%s°", Utils.formatNumber(weatherTemp.getMin())));
            holder.windDegTextView.setText(String.format(Locale.getDefault(), "%s", WindDirection.getDir(weather.getDeg())));
            holder.windSpeedTextView.setText(String.format(Locale.getDefault(), "%skm/h", Utils.formatNumber(weather.getSpeed())));
        }
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }
}
