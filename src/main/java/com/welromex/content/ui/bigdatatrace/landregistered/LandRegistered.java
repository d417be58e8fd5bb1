/*
 * Models a registered land plot and its farming steps as Gson reads them through @SerializedName
 * keys, with Response and ResponseList wrapping a single plot or a list of plots. The plot and
 * each Step are Parcelable, and each Parcel constructor must read fields in the exact order its
 * writeToParcel writes them. Step also answers date questions about its arable_date, which the
 * step list uses to pick colors and labels.
 */
package com.welromex.content.ui.bigdatatrace.landregistered;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welromex.content.Utilities.Utils;
import com.welromex.nailsandspa.NailSpaApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Only id, code, name, description, image, address, product_name and step_count cross a Parcel, so
 * a copy made by CREATOR has area and status at 0 and step_info and allSteps null.
 */
public class LandRegistered implements Parcelable {


    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("image")
    public String image;

    @SerializedName("code")
    public String code;

    @SerializedName("address")
    public String address;

    @SerializedName("area")
    public float area;

    @SerializedName("product_name")
    public String product_name;

    @SerializedName("step_info")
    public ArrayList<Step> step_info;

    public ArrayList<Step> allSteps;

    @SerializedName("step_count")
    public int step_count;

    @SerializedName("status")
    public int status;

    /**
     * Reads in writeToParcel's order (id, code, name, ...), which is not the order the fields are
     * declared in. Reordering either side shifts every later value.
     */
    protected LandRegistered(Parcel in) {
        id = in.readString();
        code = in.readString();
        name = in.readString();
        description = in.readString();
        image = in.readString();
        address = in.readString();
        product_name = in.readString();
        step_count = in.readInt();
    }

    /**
     * Returns a new empty list when step_info is null, so callers can iterate without a null
     * check. Anything added to that empty list is not kept on the object.
     */
    public ArrayList<Step> getStep_info(){
        if(step_info == null){
            return new ArrayList<>();
        }
        return step_info;

    }

    public void setStep_info(ArrayList<Step> info){
        this.step_info = info;
    }

    public static final Creator<LandRegistered> CREATOR = new Creator<LandRegistered>() {
        @Override
        public LandRegistered createFromParcel(Parcel in) {
            return new LandRegistered(in);
        }

        @Override
        public LandRegistered[] newArray(int size) {
            return new LandRegistered[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeString(address);
        dest.writeString(product_name);
        dest.writeInt(step_count);
    }

    @Override
    public int describeContents() {
        return 0;
    }



    public static class Response {
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public LandRegistered landRegistered;
        @SerializedName("message")
        public String message;
    }

    public static class ResponseList {
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public List<LandRegistered> landRegistereds;
    }

    /**
     * One step of the plot's process. status holds one of the STATUS_ constants, and is_skip 1
     * marks a skipped step that the step list colors as refused and ignores on tap.
     */
    public static class Step implements Parcelable {

        @SerializedName("step")
        public String step;

        @SerializedName("step_name")
        public String step_name;

        @SerializedName("step_content")
        public String step_content;

        @SerializedName("status")
        public int status;

        public static final int STATUS_PENDING = 0;
        public static final int STATUS_ACTIVE = 1;
        public static final int STATUS_LOCKED = 2;
        public static final int STATUS_REJECTED = 3;
        public static final int STATUS_COMPLETED = 4;

        @SerializedName("status_cls")
        public String status_cls;

        @SerializedName("status_title")
        public String status_title;

        @SerializedName("arable_date")
        public String arable_date;

        @SerializedName("is_skip")
        public int is_skip;

        @SerializedName("oridinal")
        public int oridinal;

        @SerializedName("step_icon")
        public String step_icon;

        /**
         * Not read from JSON. LandRegisteredAdapter sets it to the step's 1-based position among
         * the plot's steps that have an arable_date, and the row shows it as the step number.
         */
        public int displayIndex = 0;

        /**
         * Reads must match Step.writeToParcel field for field, so a new field goes at the same
         * position in both. step_icon is not parcelled and comes back null.
         */
        protected Step(Parcel in) {
            step = in.readString();
            step_name = in.readString();
            step_content = in.readString();
            status = in.readInt();
            status_cls = in.readString();
            status_title = in.readString();
            arable_date = in.readString();
            is_skip = in.readInt();
            oridinal = in.readInt();
            displayIndex = in.readInt();
            color = in.readInt();
        }

        public static final Creator<Step> CREATOR = new Creator<Step>() {
            @Override
            public Step createFromParcel(Parcel in) {
                return new Step(in);
            }

            @Override
            public Step[] newArray(int size) {
                return new Step[size];
            }
        };

        /**
         * Parses the step code as a decimal int, so a code that is not a plain integer makes
         * Integer.parseInt throw NumberFormatException.
         */
        public int getStep(){
            return Integer.parseInt(step);
        }

        /**
         * When the company profile's is_provide_proof is 0 the date check is skipped and the
         * result is true. Otherwise it is true only when Utils.compareTwoDate(now, arable_date at
         * 00:00:00) returns a positive value.
         */
        public boolean isLessThanDay(){
            if(NailSpaApplication.getInstance().getCompanyProfile().is_provide_proof == 0){
                return true;
            }

            int dateCompare = Utils.compareTwoDate(Utils.getDateTimeNowWithFormat(), arable_date+" 00:00:00");
            return (dateCompare > 0);
        }

        /**
         * Compares now with the last second of arable_date and returns true when
         * Utils.compareTwoDate gives a negative value. For pending steps, the step list uses this
         * to choose the waiting look over the overdue one.
         */
        public boolean isTooThanDay(){
            int dateCompare = Utils.compareTwoDate(Utils.getDateTimeNowWithFormat(), arable_date+" 23:59:59");
            return (dateCompare < 0);
        }

        /**
         * Compares the current year, month and day with arable_date parsed as yyyy-MM-dd, so the
         * time of day plays no part. Any exception during parsing or comparing is printed and
         * gives false.
         */
        public boolean isToday(){
            try {
                Calendar today = Calendar.getInstance();
                Calendar arableCal = Calendar.getInstance();
                arableCal.setTime(Utils.getDate(arable_date, "yyyy-MM-dd"));

                if(today.get(Calendar.YEAR) == arableCal.get(Calendar.YEAR)
                    && today.get(Calendar.MONTH) == arableCal.get(Calendar.MONTH)
                    && today.get(Calendar.DAY_OF_MONTH) == arableCal.get(Calendar.DAY_OF_MONTH)){
                    return true;
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }

            return false;
        }

        @Override
        public String toString() {
            return String.format(Locale.getDefault(), "%s: %s", "Công đoạn",step_name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(step);
            dest.writeString(step_name);
            dest.writeString(step_content);
            dest.writeInt(status);
            dest.writeString(status_cls);
            dest.writeString(status_title);
            dest.writeString(arable_date);
            dest.writeInt(is_skip);
            dest.writeInt(oridinal);
            dest.writeInt(displayIndex);
            dest.writeInt(color);
        }
        public int color;
    }

}
