/*
 * Shop is a Gson-mapped record for one shop: location, contacts, per-weekday opening hours,
 * holidays, coupons, photos, delivery times and parking lots, plus values computed on the device.
 * Opening hours are stored as strings in two sets per weekday, plain and "_convert". getStatus or
 * getStatusNoConvert picks the set for a calendar's weekday and calls calculatorStatus, which
 * writes mStatus; getStatus() then returns that stored value. Other methods format the hours and
 * distance for display. Shops can be sorted by distance and sent between Android components as a
 * Parcel, whose write and read orders must stay in step.
 */
package com.welromex.content.object;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.welromex.content.Utilities.Utils;
import com.welromex.nailsandspa.NailSpaApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The parent Trading supplies id, app_id, name, address and picture, and writes and reads its own
 * Parcel fields before this class does; compareTo orders shops by mDistance.
 */
public class Shop extends Trading implements android.os.Parcelable, Comparable<Shop> {
    @SerializedName("latitude")
    private String mLatitude;

    @SerializedName("longitude")
    private String mLongitude;

    @SerializedName("phone")
    private String mPhone;

    @SerializedName("email")
    private String mEmail;

    /**
     * Whole-number time zone value passed with the raw hour strings to Utils.formatGMTTime or
     * Utils.convertGMTTime when getWorkingTime builds display text.
     */
    @SerializedName("timezone")
    private int mTimeZone;

    @SerializedName("working_hour_from_monday")
    private String mMondayFrom;

    /**
     * The "_convert" hour fields are read by getStatus and by getWorkingTime(int, boolean) when
     * isConvert is true; the plain fields serve getStatusNoConvert and the per-day display
     * getters.
     */
    @SerializedName("working_hour_from_monday_convert")
    private String mMondayFromConvert;

    @SerializedName("working_hour_to_monday")
    private String mMondayTo;

    @SerializedName("working_hour_to_monday_convert")
    private String mMondayToConvert;

    @SerializedName("working_hour_from_tuesday")
    private String mTuesdayFrom;

    @SerializedName("working_hour_from_tuesday_convert")
    private String mTuesdayFromConvert;

    @SerializedName("working_hour_to_tuesday")
    private String mTuesdayTo;

    @SerializedName("working_hour_to_tuesday_convert")
    private String mTuesdayToConvert;

    @SerializedName("working_hour_from_wednesday")
    private String mWednesdayFrom;

    @SerializedName("working_hour_from_wednesday_convert")
    private String mWednesdayFromConvert;

    @SerializedName("working_hour_to_wednesday")
    private String mWednesdayTo;

    @SerializedName("working_hour_to_wednesday_convert")
    private String mWednesdayToConvert;

    @SerializedName("working_hour_from_thursday")
    private String mThursdayFrom;

    @SerializedName("working_hour_from_thursday_convert")
    private String mThursdayFromConvert;

    @SerializedName("working_hour_to_thursday")
    private String mThursdayTo;

    @SerializedName("working_hour_to_thursday_convert")
    private String mThursdayToConvert;

    @SerializedName("working_hour_from_friday")
    private String mFridayFrom;

    @SerializedName("working_hour_from_friday_convert")
    private String mFridayFromConvert;

    @SerializedName("working_hour_to_friday")
    private String mFridayTo;

    @SerializedName("working_hour_to_friday_convert")
    private String mFridayToConvert;

    @SerializedName("working_hour_from_saturday")
    private String mSaturdayFrom;

    @SerializedName("working_hour_from_saturday_convert")
    private String mSaturdayFromConvert;

    @SerializedName("working_hour_to_saturday")
    private String mSaturdayTo;

    @SerializedName("working_hour_to_saturday_convert")
    private String mSaturdayToConvert;

    @SerializedName("working_hour_from_sunday")
    private String mSundayFrom;

    @SerializedName("working_hour_from_sunday_convert")
    private String mSundayFromConvert;

    @SerializedName("working_hour_to_sunday")
    private String mSundayTo;

    @SerializedName("working_hour_to_sunday_convert")
    private String mSundayToConvert;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("price")
    private String price;

    @SerializedName("tripadvisor_link")
    private String tripadvisor_link;

    @SerializedName("modified")
    private String mModified;

    @SerializedName("created")
    private String mCreated;

    /**
     * Holidays whose date strings calculatorStatus compares, ignoring case, with the checked day
     * formatted as yyyy-MM-dd; a match keeps the shop CLOSED.
     */
    @SerializedName("public_holidays")
    private ArrayList<Shop.Holiday> mPublicHolidays;

    @SerializedName("coupons")
    private ArrayList<Coupon> mCoupons;

    @SerializedName(value = "list_pictures")
    private ArrayList<ShopPhoto> mShopPhotos;

    @SerializedName("logo")
    public String logo;

    @SerializedName("brand_id")
    public String brand_id;

    @SerializedName("type")
    public String type;

    @SerializedName("gift_distance")
    public String gift_distance;

    @SerializedName("delivery_times_sunday")
    public String delivery_times_sunday;

    @SerializedName("delivery_times_saturday")
    public String delivery_times_saturday;

    @SerializedName("delivery_times_friday")
    public String delivery_times_friday;

    @SerializedName("delivery_times_thursday")
    public String delivery_times_thursday;

    @SerializedName("delivery_times_wednesday")
    public String delivery_times_wednesday;

    @SerializedName("delivery_times_tuesday")
    public String delivery_times_tuesday;

    @SerializedName("delivery_times_monday")
    public String delivery_times_monday;
    /**
     * Parcelled with writeList and read back into a new ArrayList, so a null list here comes back
     * as an empty list after a Parcel round trip.
     */
    @SerializedName("parking_lots")
    public List<ParkingLot> parking_lots;

    @SerializedName("foody_link")
    public String foody_link;

    // Calculate locally
    private float mDistance = -1f;
    /**
     * Set from outside through setGoodDistance; nothing in this class computes it.
     */
    private boolean isGoodDistance = false;
    /**
     * Lazily built by getLatLng from the latitude and longitude strings and kept afterwards, so
     * later calls to setLatitude or setLongitude don't change a LatLng that is already cached.
     */
    private LatLng mLatLng = null;

    /**
     * Only carried through the Parcel, as epoch milliseconds with -1 standing for null.
     */
    private Date mCurrentShopDate = null;

    public List<Service> services;

    /**
     * Result of the last calculatorStatus run; it stays NULL until getStatus or getStatusNoConvert
     * has run, and it survives a Parcel round trip.
     */
    private int mStatus = NULL;
    /**
     * Status codes: NULL means not yet computed, NA means hours are missing or could not be
     * parsed, OPEN and CLOSED are the outcomes of the time check.
     */
    public static final int NULL = 0;
    public static final int NA = 1;
    public static final int OPEN = 2;
    public static final int CLOSED = 3;

    public Shop() {

    }

    /**
     * Public holiday entry; calculatorStatus compares only mDate, so it has to use the same
     * yyyy-MM-dd text for a match.
     */
    public static class Holiday implements android.os.Parcelable {
        @SerializedName("date")
        private String mDate;

        @SerializedName("description")
        private String mDescription;

        public Holiday() {

        }

        public String getDate() {
            return mDate;
        }

        public void setDate(String mDate) {
            this.mDate = mDate;
        }

        public String getDescription() {
            return mDescription;
        }

        public void setDescription(String mDescription) {
            this.mDescription = mDescription;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes date then description; the Parcel constructor below reads them back in this
            // same order.
            dest.writeString(this.mDate);
            dest.writeString(this.mDescription);
        }

        protected Holiday(Parcel in) {
            this.mDate = in.readString();
            this.mDescription = in.readString();
        }

        public static final android.os.Parcelable.Creator<Shop.Holiday> CREATOR = new android.os.Parcelable.Creator<Shop.Holiday>() {
            @Override
            public Shop.Holiday createFromParcel(Parcel source) {
                return new Shop.Holiday(source);
            }

            @Override
            public Shop.Holiday[] newArray(int size) {
                return new Shop.Holiday[size];
            }
        };
    }

    @Override
    public String toString() {
        // Uses name and address inherited from Trading, for example "Rose Spa | 12 Main St"; null
        // fields print as "null".
        return name + " | " + address;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppId() {
        return app_id;
    }

    public void setAppId(String app_id) {
        this.app_id = app_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        // A missing latitude reads as "" here, while getLatLng checks the raw field itself.
        return mLatitude == null ? "" : mLatitude;
    }

    public void setLatitude(String latitude) {
        this.mLatitude = latitude;
    }

    public String getLongitude() {
        return mLongitude == null ? "" : mLongitude;
    }

    public void setLongitude(String longitude) {
        this.mLongitude = longitude;
    }

    public String getPhone() {
        // Replaces a null phone with "" in the field, so later reads and the Parcel see "" rather
        // than null.
        if (mPhone == null) {
            mPhone = "";
        }

        return mPhone;
    }

    public void setPhone(String phone) {
        this.mPhone = phone;
    }

    public String getEmail() {
        // Same null-to-"" replacement as getPhone, stored back into mEmail.
        if (mEmail == null) {
            mEmail = "";
        }

        return mEmail;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getTimeZone() {
        return mTimeZone;
    }

    public void setTimeZone(int timeZone) {
        this.mTimeZone = timeZone;
    }

    /**
     * The per-day getters pass the plain (not "_convert") from/to strings to getWorkingTime;
     * isStringDayOfWeek picks formatGMTTime when true and convertGMTTime when false.
     */
    public String getMondayTime(String separator, boolean isStringDayOfWeek) {
        return getWorkingTime(mMondayFrom, mMondayTo, separator, isStringDayOfWeek);
    }

    public String getTuesdayTime(String separator, boolean isStringDayOfWeek) {
        return getWorkingTime(mTuesdayFrom, mTuesdayTo, separator, isStringDayOfWeek);
    }

    public String getWednesdayTime(String separator, boolean isStringDayOfWeek) {
        return getWorkingTime(mWednesdayFrom, mWednesdayTo, separator, isStringDayOfWeek);
    }

    public String getThursdayTime(String separator, boolean isStringDayOfWeek) {
        return getWorkingTime(mThursdayFrom, mThursdayTo, separator, isStringDayOfWeek);
    }

    public String getFridayTime(String separator, boolean isStringDayOfWeek) {
        return getWorkingTime(mFridayFrom, mFridayTo, separator, isStringDayOfWeek);
    }

    public String getSaturdayTime(String separator, boolean isStringDayOfWeek) {
        return getWorkingTime(mSaturdayFrom, mSaturdayTo, separator, isStringDayOfWeek);
    }

    public String getSundayTime(String separator, boolean isStringDayOfWeek) {
        return getWorkingTime(mSundayFrom, mSundayTo, separator, isStringDayOfWeek);
    }

    public String getMondayFrom() {
        return mMondayFrom;
    }

    public String getMondayTo() {
        return mMondayTo;
    }

    public String getTuesdayFrom() {
        return mTuesdayFrom;
    }

    public String getTuesdayTo() {
        return mTuesdayTo;
    }

    public String getWednesdayFrom() {
        return mWednesdayFrom;
    }

    public String getWednesdayTo() {
        return mWednesdayTo;
    }

    public String getThursdayFrom() {
        return mThursdayFrom;
    }

    public String getThursdayTo() {
        return mThursdayTo;
    }

    public String getFridayFrom() {
        return mFridayFrom;
    }

    public String getFridayTo() {
        return mFridayTo;
    }

    public String getSaturdayFrom() {
        return mSaturdayFrom;
    }

    public String getSaturdayTo() {
        return mSaturdayTo;
    }

    public String getSundayFrom() {
        return mSundayFrom;
    }

    public String getSundayTo() {
        return mSundayTo;
    }

    public void setMondayFrom(String mondayFrom) {
        this.mMondayFrom = mondayFrom;
    }

    public void setMondayTo(String mondayTo) {
        this.mMondayTo = mondayTo;
    }

    public void setTuesdayFrom(String tuesdayFrom) {
        this.mTuesdayFrom = tuesdayFrom;
    }

    public void setTuesdayTo(String tuesdayTo) {
        this.mTuesdayTo = tuesdayTo;
    }

    public void setWednesdayFrom(String wednesdayFrom) {
        this.mWednesdayFrom = wednesdayFrom;
    }

    public void setWednesdayTo(String wednesdayTo) {
        this.mWednesdayTo = wednesdayTo;
    }

    public void setThursdayFrom(String thursdayFrom) {
        this.mThursdayFrom = thursdayFrom;
    }

    public void setThursdayTo(String thursdayTo) {
        this.mThursdayTo = thursdayTo;
    }

    public void setFridayFrom(String fridayFrom) {
        this.mFridayFrom = fridayFrom;
    }

    public void setFridayTo(String fridayTo) {
        this.mFridayTo = fridayTo;
    }

    public void setSaturdayFrom(String saturdayFrom) {
        this.mSaturdayFrom = saturdayFrom;
    }

    public void setSaturdayTo(String saturdayTo) {
        this.mSaturdayTo = saturdayTo;
    }

    public void setSundayFrom(String sundayFrom) {
        this.mSundayFrom = sundayFrom;
    }

    public void setSundayTo(String sundayTo) {
        this.mSundayTo = sundayTo;
    }

    /**
     * Picks the weekday from the calendar's DAY_OF_WEEK and checks that day's "_convert" hours
     * against the calendar's time. Both isConvert branches read the same "_convert" fields, so the
     * flag does not change the result. Any exception from parsing, such as a null or badly shaped
     * time string, is caught and NA is returned without updating mStatus; otherwise the new
     * mStatus is returned.
     */
    public int getStatus(Calendar calendar, boolean isConvert) {
        try {
            switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.MONDAY:
                    if (!isConvert)
                        calculatorStatus(Utils.parseTime(mMondayFromConvert), Utils.parseTime(mMondayToConvert), calendar);
                    else
                        calculatorStatus(Utils.parseTime(mMondayFromConvert), Utils.parseTime(mMondayToConvert), calendar);
                    break;

                case Calendar.TUESDAY:
                    if (!isConvert)
                        calculatorStatus(Utils.parseTime(mTuesdayFromConvert), Utils.parseTime(mTuesdayToConvert), calendar);
                    else
                        calculatorStatus(Utils.parseTime(mTuesdayFromConvert), Utils.parseTime(mTuesdayToConvert), calendar);
                    break;

                case Calendar.WEDNESDAY:
                    if (!isConvert)
                        calculatorStatus(Utils.parseTime(mWednesdayFromConvert), Utils.parseTime(mWednesdayToConvert), calendar);
                    else
                        calculatorStatus(Utils.parseTime(mWednesdayFromConvert), Utils.parseTime(mWednesdayToConvert), calendar);
                    break;

                case Calendar.THURSDAY:
                    if (!isConvert)
                        calculatorStatus(Utils.parseTime(mThursdayFromConvert), Utils.parseTime(mThursdayToConvert), calendar);
                    else
                        calculatorStatus(Utils.parseTime(mThursdayFromConvert), Utils.parseTime(mThursdayToConvert), calendar);
                    break;

                case Calendar.FRIDAY:
                    if (!isConvert)
                        calculatorStatus(Utils.parseTime(mFridayFromConvert), Utils.parseTime(mFridayToConvert), calendar);
                    else
                        calculatorStatus(Utils.parseTime(mFridayFromConvert), Utils.parseTime(mFridayToConvert), calendar);
                    break;

                case Calendar.SATURDAY:
                    if (!isConvert)
                        calculatorStatus(Utils.parseTime(mSaturdayFromConvert), Utils.parseTime(mSaturdayToConvert), calendar);
                    else
                        calculatorStatus(Utils.parseTime(mSaturdayFromConvert), Utils.parseTime(mSaturdayToConvert), calendar);
                    break;

                case Calendar.SUNDAY:
                    if (!isConvert)
                        calculatorStatus(Utils.parseTime(mSundayFromConvert), Utils.parseTime(mSundayToConvert), calendar);
                    else
                        calculatorStatus(Utils.parseTime(mSundayFromConvert), Utils.parseTime(mSundayToConvert), calendar);
                    break;
            }

            // Returns the field that calculatorStatus just set, so the status is also kept on the
            // object for getStatus().
            return mStatus;
        }
        catch (Exception e) {
            e.printStackTrace();
            return NA;
        }
    }

    /**
     * Same flow as getStatus, but it feeds the plain from/to fields to Utils.parseTime; both
     * isConvert branches again read the same fields.
     */
    public int getStatusNoConvert(Calendar calendar, boolean isConvert) {
        try {
            switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.MONDAY:
                    if (!isConvert)
                        calculatorStatus(Utils.parseTime(mMondayFrom), Utils.parseTime(mMondayTo), calendar);
                    else
                        calculatorStatus(Utils.parseTime(mMondayFrom), Utils.parseTime(mMondayTo), calendar);
                    break;

                case Calendar.TUESDAY:
                    if (!isConvert)
                        calculatorStatus(Utils.parseTime(mTuesdayFrom), Utils.parseTime(mTuesdayTo), calendar);
                    else
                        calculatorStatus(Utils.parseTime(mTuesdayFrom), Utils.parseTime(mTuesdayTo), calendar);
                    break;

                case Calendar.WEDNESDAY:
                    if (!isConvert)
                        calculatorStatus(Utils.parseTime(mWednesdayFrom), Utils.parseTime(mWednesdayTo), calendar);
                    else
                        calculatorStatus(Utils.parseTime(mWednesdayFrom), Utils.parseTime(mWednesdayTo), calendar);
                    break;

                case Calendar.THURSDAY:
                    if (!isConvert)
                        calculatorStatus(Utils.parseTime(mThursdayFrom), Utils.parseTime(mThursdayTo), calendar);
                    else
                        calculatorStatus(Utils.parseTime(mThursdayFrom), Utils.parseTime(mThursdayTo), calendar);
                    break;

                case Calendar.FRIDAY:
                    if (!isConvert)
                        calculatorStatus(Utils.parseTime(mFridayFrom), Utils.parseTime(mFridayTo), calendar);
                    else
                        calculatorStatus(Utils.parseTime(mFridayFrom), Utils.parseTime(mFridayTo), calendar);
                    break;

                case Calendar.SATURDAY:
                    if (!isConvert)
                        calculatorStatus(Utils.parseTime(mSaturdayFrom), Utils.parseTime(mSaturdayTo), calendar);
                    else
                        calculatorStatus(Utils.parseTime(mSaturdayFrom), Utils.parseTime(mSaturdayTo), calendar);
                    break;

                case Calendar.SUNDAY:
                    if (!isConvert)
                        calculatorStatus(Utils.parseTime(mSundayFrom), Utils.parseTime(mSundayTo), calendar);
                    else
                        calculatorStatus(Utils.parseTime(mSundayFrom), Utils.parseTime(mSundayTo), calendar);
                    break;
            }

            return mStatus;
        }
        catch (Exception e) {
            e.printStackTrace();
            return NA;
        }
    }

    /**
     * Sets mStatus from a pair of "HH:mm" strings and the calendar's date and time. The order
     * matters. A pair that parses to zero on both sides, such as "00:00"/"00:00", means CLOSED
     * before holidays are checked. Next a holiday match leaves CLOSED. Then an empty pair gives
     * NA. Only after that are the times compared as HHMM integers. A null argument throws on
     * isEmpty and the calling getStatus turns that into NA.
     */
    private void calculatorStatus(String fromTime, String toTime, Calendar calendar) {
        // Removing the colon turns "00:00" into "0000", which parses to 0; a non-numeric value
        // throws NumberFormatException here, which the caller reports as NA.
        if (!fromTime.isEmpty() && !toTime.isEmpty() && Integer.parseInt(fromTime.replace(":", "")) == 0 && Integer.parseInt(toTime.replace(":", "")) == 0) {
            mStatus = CLOSED;
        } else {
            // CLOSED is set first so the holiday early return and the midnight-spanning branch,
            // which sets only OPEN, both fall back to CLOSED.
            mStatus = CLOSED;
            // The calendar's own date, formatted as yyyy-MM-dd, is the key matched against each
            // holiday's date string.
            String timeToCompare = Utils.formatDateString(calendar.getTime(), "yyyy-MM-dd");
            if (isHoliday(timeToCompare)) {
                return;
            }

            // With exactly one side empty, the split below has no element [1] and throws
            // ArrayIndexOutOfBoundsException, which the caller maps to NA.
            if (fromTime.isEmpty() && toTime.isEmpty()) {
                mStatus = NA;
            } else {
                // Builds the current time as an HHMM number: the hour is unpadded and the minute
                // padded to two digits, so 9:05 gives "905", which parses to 905 and matches
                // "09:05" read as 0905.
                String currentTime = calendar.get(Calendar.HOUR_OF_DAY) + String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.MINUTE));
                // Joins hour and minute text, so "09:30" becomes "0930" and parses to 930;
                // comparing these integers compares times within one day.
                int from = Integer.parseInt(fromTime.split(":")[0] + fromTime.split(":")[1]);
                int to = Integer.parseInt(toTime.split(":")[0] + toTime.split(":")[1]);
                int current = Integer.parseInt(currentTime);
                // When from is greater than to, as in 22:00 to 02:00 (2200 > 200), the open span
                // wraps past midnight. Then 2330 > 2200 and 100 < 200 are OPEN, while the exact
                // bounds 2200 and 200 stay CLOSED.
                if (from > to) {
                    // Opening hours span midnight
                    if (current > from || current < to) {
                        mStatus = OPEN;
                    }
                } else {
                    // In a same-day range both ends count as open: with 09:00 to 18:00, both 900
                    // and 1800 give OPEN, and 1801 gives CLOSED.
                    if (current >= from && current <= to) {
                        mStatus = OPEN;
                    } else {
                        mStatus = CLOSED;
                    }
                }
            }
        }
    }

    /**
     * Each non-empty side goes through Utils.formatGMTTime or Utils.convertGMTTime with mTimeZone,
     * and a null or empty side stays "". The two sides are joined by the separator, so if only one
     * side is present the result still holds the separator with the other side blank. The method
     * returns "" when both sides are blank or both come out as exactly "00:00".
     */
    private String getWorkingTime(String from, String to, String separator, boolean isStringOfWeek) {
        String fromResult = "";
        String toResult = "";
        if (from != null && !from.isEmpty()) {
            if (isStringOfWeek) {
                fromResult = "" + Utils.formatGMTTime(from, mTimeZone);
            } else {
                fromResult = "" + Utils.convertGMTTime(from, mTimeZone);
            }
        }

        if (to != null && !to.isEmpty()) {
            if (isStringOfWeek) {
                toResult = "" + Utils.formatGMTTime(to, mTimeZone);
            } else {
                toResult = "" + Utils.convertGMTTime(to, mTimeZone);
            }
        }

        if ((fromResult.isEmpty() && toResult.isEmpty()) || (fromResult.equalsIgnoreCase("00:00") && toResult.equalsIgnoreCase("00:00"))) {
            return "";
        }

        return fromResult + separator + toResult;
    }

    /**
     * Linear scan over getPublicHolidays, which is never null, so a shop with no holiday list is
     * never on holiday.
     */
    private boolean isHoliday(String date) {
        for (Holiday holiday : getPublicHolidays()) {
            if (date.equalsIgnoreCase(holiday.getDate())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the value stored by the last getStatus or getStatusNoConvert call without
     * recomputing; it is NULL before either has run.
     */
    public int getStatus() {
        return mStatus;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTripadvisor_link() {
        // A missing link reads as "", but the field itself stays null.
        return tripadvisor_link == null ? "" :  tripadvisor_link;
    }

    public void setTripadvisor_link(String tripadvisor_link) {
        this.tripadvisor_link = tripadvisor_link;
    }

    public String getModified() {
        return mModified;
    }

    public void setModified(String modified) {
        this.mModified = modified;
    }

    public String getCreated() {
        return mCreated;
    }

    public void setCreated(String created) {
        this.mCreated = created;
    }

    /**
     * Parses and caches a LatLng once both coordinate strings are non-empty, and returns null
     * while either one is missing. A non-numeric coordinate throws NumberFormatException from
     * Double.parseDouble here, and nothing in this method catches it.
     */
    public LatLng getLatLng() {
        if (mLatLng == null) {
            if ((mLatitude != null && !mLatitude.isEmpty()) && ((mLongitude != null && !mLongitude.isEmpty()))) {
                mLatLng = new LatLng(Double.parseDouble(mLatitude), Double.parseDouble(mLongitude));
                return mLatLng;
            } else {
                return null;
            }
        } else {
            return mLatLng;
        }
    }

    public float getDistance() {
        return mDistance;
    }

    public void setDistance(float distance) {
        mDistance = distance;
    }

    /**
     * Turns the distance, read as metres, into display text. -1 means unknown: "distance: na" with
     * the title, or "" without it. Below 1000 the float is cast to an int, so 850.7 shows as 850
     * m. From 1000 up it is divided by 1000 with one decimal, so 1534 shows as 1.5 km. Labels come
     * from NailSpaApplication translations, and Locale.getDefault decides the decimal mark.
     */
    public String getDistanceString(boolean withTitle) {
        if (withTitle) {
            if (mDistance == -1)
                return NailSpaApplication.getInstance().getStringTranslated("distance") + ": " + NailSpaApplication.getInstance().getStringTranslated("na");
            else if (mDistance < 1000)
                return String.format(Locale.getDefault(), "%s: %d%s", NailSpaApplication.getInstance().getStringTranslated("distance"), (int) mDistance, NailSpaApplication.getInstance().getStringTranslated("m"));
            else
                return String.format(Locale.getDefault(), "%s: %.1f%s", NailSpaApplication.getInstance().getStringTranslated("distance"), (mDistance / 1000), NailSpaApplication.getInstance().getStringTranslated("km"));
        } else {
            if (mDistance == -1)
                return "";
            else if (mDistance < 1000)
                return String.format(Locale.getDefault(), "(%d%s)", (int) mDistance, NailSpaApplication.getInstance().getStringTranslated("m"));
            else
                return String.format(Locale.getDefault(), "(%.1f%s)", (mDistance / 1000), NailSpaApplication.getInstance().getStringTranslated("km"));
        }
    }

    /**
     * Ascending by distance, so shops with the unknown value -1 sort ahead of every measured one;
     * equal distances give 0.
     */
    @Override
    public int compareTo(@NonNull Shop otherShop) {
        float otherDistance = otherShop.getDistance();
        /* For Ascending order*/
        if (mDistance > otherDistance) {
            return 1;
        } else if (mDistance < otherDistance) {
            return -1;
        } else {
            return 0;
        }
    }

    public ArrayList<Holiday> getPublicHolidays() {
        // When no list was set, a new empty list is returned each time, so items added to it are
        // not stored on the shop.
        return mPublicHolidays == null ? new ArrayList<>() : mPublicHolidays;
    }

    public ArrayList<Coupon> getCoupons() {
        return mCoupons;
    }

    public void setCoupons(ArrayList<Coupon> coupons) {
        this.mCoupons = coupons;
    }

    public ArrayList<ShopPhoto> getmShopPhotos() {
        return mShopPhotos;

    }

    /**
     * Collects each photo's picture field in list order; with no photo list the result is an empty
     * list, never null.
     */
    public List<String> getPictures() {
        List<String> pictures = new ArrayList<>();
        if (mShopPhotos != null) {
            for (ShopPhoto shopPhoto : mShopPhotos) {
                pictures.add(shopPhoto.picture);
            }
        }

        return pictures;
    }

    public void setmShopPhotos(ArrayList<ShopPhoto> mShopPhotos) {
        this.mShopPhotos = mShopPhotos;
    }

    public boolean isGoodDistance() {
        return isGoodDistance;
    }

    public void setGoodDistance(boolean goodDistance) {
        isGoodDistance = goodDistance;
    }

    /**
     * Reads the weekday from the date in the device's default Calendar, then uses that day's plain
     * hours through formatGMTTime with " - " as the separator. A null date gives "", and a day
     * with no hours also gives "" through getWorkingTime.
     */
    public String getWorkingHourByDate(Date date) {
        if (date == null) {
            return "";
        }

        String result = "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                result = getMondayTime(" - ", true);
                break;

            case Calendar.TUESDAY:
                result = getTuesdayTime(" - ", true);
                break;

            case Calendar.WEDNESDAY:
                result = getWednesdayTime(" - ", true);
                break;

            case Calendar.THURSDAY:
                result = getThursdayTime(" - ", true);
                break;

            case Calendar.FRIDAY:
                result = getFridayTime(" - ", true);
                break;

            case Calendar.SATURDAY:
                result = getSaturdayTime(" - ", true);
                break;

            case Calendar.SUNDAY:
                result = getSundayTime(" - ", true);
                break;
        }

        return result;
    }

    /**
     * Builds an "hh:mm aa - hh:mm aa" range for a Calendar day constant, from the plain fields or
     * the "_convert" fields chosen by isConvert. A day value outside Calendar.SUNDAY..SATURDAY
     * keeps the "00:00" defaults and so yields the translated "closed" text. Any exception,
     * including a null result from Utils.parseTime reaching equalsIgnoreCase, returns the literal
     * "N/A".
     */
    public String getWorkingTime(int day, boolean isConvert) {
        try {
            String fromTime = "00:00";
            String toTime = "00:00";
            switch (day) {
                case Calendar.MONDAY:
                    if (!isConvert) {
                        fromTime = Utils.parseTime(mMondayFrom);
                        toTime = Utils.parseTime(mMondayTo);
                    } else {
                        fromTime = Utils.parseTime(mMondayFromConvert);
                        toTime = Utils.parseTime(mMondayToConvert);
                    }
                    break;

                case Calendar.TUESDAY:
                    if (!isConvert) {
                        fromTime = Utils.parseTime(mTuesdayFrom);
                        toTime = Utils.parseTime(mTuesdayTo);
                    } else {
                        fromTime = Utils.parseTime(mTuesdayFromConvert);
                        toTime = Utils.parseTime(mTuesdayToConvert);
                    }
                    break;

                case Calendar.WEDNESDAY:
                    if (!isConvert) {
                        fromTime = Utils.parseTime(mWednesdayFrom);
                        toTime = Utils.parseTime(mWednesdayTo);
                    } else {
                        fromTime = Utils.parseTime(mWednesdayFromConvert);
                        toTime = Utils.parseTime(mWednesdayToConvert);
                    }
                    break;

                case Calendar.THURSDAY:
                    if (!isConvert) {
                        fromTime = Utils.parseTime(mThursdayFrom);
                        toTime = Utils.parseTime(mThursdayTo);
                    } else {
                        fromTime = Utils.parseTime(mThursdayFromConvert);
                        toTime = Utils.parseTime(mThursdayToConvert);
                    }
                    break;

                case Calendar.FRIDAY:
                    if (!isConvert) {
                        fromTime = Utils.parseTime(mFridayFrom);
                        toTime = Utils.parseTime(mFridayTo);
                    } else {
                        fromTime = Utils.parseTime(mFridayFromConvert);
                        toTime = Utils.parseTime(mFridayToConvert);
                    }
                    break;

                case Calendar.SATURDAY:
                    if (!isConvert) {
                        fromTime = Utils.parseTime(mSaturdayFrom);
                        toTime = Utils.parseTime(mSaturdayTo);
                    } else {
                        fromTime = Utils.parseTime(mSaturdayFromConvert);
                        toTime = Utils.parseTime(mSaturdayToConvert);
                    }
                    break;

                case Calendar.SUNDAY:
                    if (!isConvert) {
                        fromTime = Utils.parseTime(mSundayFrom);
                        toTime = Utils.parseTime(mSundayTo);
                    } else {
                        fromTime = Utils.parseTime(mSundayFromConvert);
                        toTime = Utils.parseTime(mSundayToConvert);
                    }
                    break;
            }

            // Both sides at exactly "00:00" is the closed-day marker, the same rule
            // calculatorStatus applies through its zero check.
            if (fromTime.equalsIgnoreCase("00:00") && toTime.equalsIgnoreCase("00:00")) {
                return NailSpaApplication.getInstance().getStringTranslated("closed");
            }

            // The pattern pair given to Utils.formatDateString asks for 24-hour "HH:mm" input and
            // 12-hour output with an AM/PM marker.
            return String.format(Locale.getDefault(),
                    "%s - %s", Utils.formatDateString(fromTime, "HH:mm", "hh:mm aa"), Utils.formatDateString(toTime, "HH:mm", "hh:mm aa"));
        } catch (Exception e) {
            e.printStackTrace();
            return "N/A";
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Trading's fields go first; the Parcel constructor calls super(in) first as well, and
        // every write below must keep the same order and type as its read.
        super.writeToParcel(dest, flags);

        dest.writeString(this.mLatitude);
        dest.writeString(this.mLongitude);
        dest.writeString(this.mPhone);
        dest.writeString(this.mEmail);
        dest.writeInt(this.mTimeZone);
        dest.writeString(this.mMondayFrom);
        dest.writeString(this.mMondayFromConvert);
        dest.writeString(this.mMondayTo);
        dest.writeString(this.mMondayToConvert);
        dest.writeString(this.mTuesdayFrom);
        dest.writeString(this.mTuesdayFromConvert);
        dest.writeString(this.mTuesdayTo);
        dest.writeString(this.mTuesdayToConvert);
        dest.writeString(this.mWednesdayFrom);
        dest.writeString(this.mWednesdayFromConvert);
        dest.writeString(this.mWednesdayTo);
        dest.writeString(this.mWednesdayToConvert);
        dest.writeString(this.mThursdayFrom);
        dest.writeString(this.mThursdayFromConvert);
        dest.writeString(this.mThursdayTo);
        dest.writeString(this.mThursdayToConvert);
        dest.writeString(this.mFridayFrom);
        dest.writeString(this.mFridayFromConvert);
        dest.writeString(this.mFridayTo);
        dest.writeString(this.mFridayToConvert);
        dest.writeString(this.mSaturdayFrom);
        dest.writeString(this.mSaturdayFromConvert);
        dest.writeString(this.mSaturdayTo);
        dest.writeString(this.mSaturdayToConvert);
        dest.writeString(this.mSundayFrom);
        dest.writeString(this.mSundayFromConvert);
        dest.writeString(this.mSundayTo);
        dest.writeString(this.mSundayToConvert);
        dest.writeString(this.mDescription);
        dest.writeString(this.price);
        dest.writeString(this.tripadvisor_link);
        dest.writeString(this.mModified);
        dest.writeString(this.mCreated);
        // writeTypedList marks a null list, and createTypedArrayList reads that mark back as null,
        // so null holiday, coupon, photo and service lists stay null after a round trip.
        dest.writeTypedList(this.mPublicHolidays);
        dest.writeTypedList(this.mCoupons);
        dest.writeTypedList(this.mShopPhotos);
        dest.writeString(this.logo);
        dest.writeString(this.brand_id);
        dest.writeString(this.type);
        dest.writeString(this.gift_distance);
        dest.writeString(this.delivery_times_sunday);
        dest.writeString(this.delivery_times_saturday);
        dest.writeString(this.delivery_times_friday);
        dest.writeString(this.delivery_times_thursday);
        dest.writeString(this.delivery_times_wednesday);
        dest.writeString(this.delivery_times_tuesday);
        dest.writeString(this.delivery_times_monday);
        dest.writeList(this.parking_lots);
        dest.writeTypedList(this.services);
        dest.writeFloat(this.mDistance);
        // A boolean is stored as one byte, 1 or 0, and read back as "not 0".
        dest.writeByte(this.isGoodDistance ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.mLatLng, flags);
        // A null date is written as -1, which the constructor reads back as null; a real date at
        // epoch -1 ms would also come back as null.
        dest.writeLong(this.mCurrentShopDate != null ? this.mCurrentShopDate.getTime() : -1);
        // The computed status travels with the shop, so a receiver can call getStatus() without
        // recomputing.
        dest.writeInt(this.mStatus);
    }

    /**
     * Rebuilds a Shop in the exact order writeToParcel used, with the parent first. Adding,
     * removing or reordering a field on one side without the other shifts every later read.
     */
    protected Shop(Parcel in) {
        super(in);

        this.mLatitude = in.readString();
        this.mLongitude = in.readString();
        this.mPhone = in.readString();
        this.mEmail = in.readString();
        this.mTimeZone = in.readInt();
        this.mMondayFrom = in.readString();
        this.mMondayFromConvert = in.readString();
        this.mMondayTo = in.readString();
        this.mMondayToConvert = in.readString();
        this.mTuesdayFrom = in.readString();
        this.mTuesdayFromConvert = in.readString();
        this.mTuesdayTo = in.readString();
        this.mTuesdayToConvert = in.readString();
        this.mWednesdayFrom = in.readString();
        this.mWednesdayFromConvert = in.readString();
        this.mWednesdayTo = in.readString();
        this.mWednesdayToConvert = in.readString();
        this.mThursdayFrom = in.readString();
        this.mThursdayFromConvert = in.readString();
        this.mThursdayTo = in.readString();
        this.mThursdayToConvert = in.readString();
        this.mFridayFrom = in.readString();
        this.mFridayFromConvert = in.readString();
        this.mFridayTo = in.readString();
        this.mFridayToConvert = in.readString();
        this.mSaturdayFrom = in.readString();
        this.mSaturdayFromConvert = in.readString();
        this.mSaturdayTo = in.readString();
        this.mSaturdayToConvert = in.readString();
        this.mSundayFrom = in.readString();
        this.mSundayFromConvert = in.readString();
        this.mSundayTo = in.readString();
        this.mSundayToConvert = in.readString();
        this.mDescription = in.readString();
        this.price = in.readString();
        this.tripadvisor_link = in.readString();
        this.mModified = in.readString();
        this.mCreated = in.readString();
        this.mPublicHolidays = in.createTypedArrayList(Shop.Holiday.CREATOR);
        this.mCoupons = in.createTypedArrayList(Coupon.CREATOR);
        this.mShopPhotos = in.createTypedArrayList(ShopPhoto.CREATOR);
        this.logo = in.readString();
        this.brand_id = in.readString();
        this.type = in.readString();
        this.gift_distance = in.readString();
        this.delivery_times_sunday = in.readString();
        this.delivery_times_saturday = in.readString();
        this.delivery_times_friday = in.readString();
        this.delivery_times_thursday = in.readString();
        this.delivery_times_wednesday = in.readString();
        this.delivery_times_tuesday = in.readString();
        this.delivery_times_monday = in.readString();
        // readList fills an existing list, so a new list has to be made first; ParkingLot's class
        // loader is needed to rebuild its entries.
        this.parking_lots = new ArrayList<ParkingLot>();
        in.readList(this.parking_lots, ParkingLot.class.getClassLoader());
        this.services = in.createTypedArrayList(Service.CREATOR);
        this.mDistance = in.readFloat();
        this.isGoodDistance = in.readByte() != 0;
        // LatLng is itself Parcelable, and a cached coordinate is restored without parsing the
        // latitude and longitude strings again.
        this.mLatLng = in.readParcelable(LatLng.class.getClassLoader());
        long tmpMCurrentShopDate = in.readLong();
        this.mCurrentShopDate = tmpMCurrentShopDate != -1 ? new Date(tmpMCurrentShopDate) : null;
        this.mStatus = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild shops, and arrays of them, from a Parcel through the
     * protected constructor.
     */
    public static final Parcelable.Creator<Shop> CREATOR = new Parcelable.Creator<Shop>() {
        @Override
        public Shop createFromParcel(Parcel source) {
            return new Shop(source);
        }

        @Override
        public Shop[] newArray(int size) {
            return new Shop[size];
        }
    };
}
