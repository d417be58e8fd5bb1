/*
 * The whole flow runs inside show: the date dialog's listener builds the picked date and either
 * calls back at once or opens the time dialog, whose listener ends the flow. Builder only collects
 * settings, callback creates the dialog, and nothing appears until show runs. Cancelling either
 * dialog never reaches the callback.
 */
package com.welromex.parking.common;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import androidx.annotation.StringRes;

import org.threeten.bp.LocalDateTime;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Picks a date, and then a time when isPickTime is set, starting from the given date; the chosen
 * LocalDateTime goes to the callback. Without a time pick the time of the starting date is kept.
 * Built with Builder(context).setTitle(..).isPickTime(..).setDate(..).callback { .. }.show().
 */
public class DateTimePickerDialog {
    private final Context mContext;
    private final int mTitle;
    private final boolean mPickTime;
    private final LocalDateTime mDate;
    private final Function1<LocalDateTime, Unit> mCallback;

    private DateTimePickerDialog(Builder builder, Function1<LocalDateTime, Unit> callback) {
        mContext = builder.context;
        mTitle = builder.title;
        mPickTime = builder.pickTime;
        // The default is taken when Builder.callback runs, not when show is called.
        mDate = builder.date != null ? builder.date : LocalDateTime.now();
        mCallback = callback;
    }

    public void show() {
        // DatePickerDialog months run 0 to 11 while LocalDateTime uses 1 to 12: 15 March opens as
        // month 2 and comes back as 2 + 1 = 3.
        DatePickerDialog dialog = new DatePickerDialog(mContext, (view, year, month, day) -> {
            // Each step clamps an invalid day, and the last sets the picked day. Example: starting
            // on 31 January and picking 10 February, withMonth gives the end of February, then
            // withDayOfMonth gives the 10th.
            LocalDateTime picked = mDate.withYear(year).withMonth(month + 1).withDayOfMonth(day);
            if (mPickTime) {
                // 24-hour clock, opened at the starting time; only this path zeroes seconds and
                // nanos.
                TimePickerDialog timeDialog = new TimePickerDialog(mContext, (timeView, hour, minute) ->
                        mCallback.invoke(picked.withHour(hour).withMinute(minute).withSecond(0).withNano(0)),
                        picked.getHour(), picked.getMinute(), true);
                // 0 is the Builder's unset value, meaning no title.
                if (mTitle != 0) timeDialog.setTitle(mTitle);
                timeDialog.show();
            } else {
                mCallback.invoke(picked);
            }
        }, mDate.getYear(), mDate.getMonthValue() - 1, mDate.getDayOfMonth());
        if (mTitle != 0) dialog.setTitle(mTitle);
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private int title;
        private boolean pickTime = true;
        private LocalDateTime date;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(@StringRes int title) {
            this.title = title;
            return this;
        }

        public Builder isPickTime(boolean pickTime) {
            this.pickTime = pickTime;
            return this;
        }

        public Builder setDate(LocalDateTime date) {
            this.date = date;
            return this;
        }

        /**
         * Ends the building: the returned dialog calls block with the picked date and time.
         */
        public DateTimePickerDialog callback(Function1<LocalDateTime, Unit> block) {
            return new DateTimePickerDialog(this, block);
        }
    }
}
