/*
 * Gson model for one farming step sent by the server, wrapped in Response with a success flag,
 * with nested ListPesFer entries for pesticide or fertilizer records. Fields map to JSON keys by
 * their SerializedName, and quarantineTime is read from "quarantinePeriod". The getters give
 * defaults for blank values: getExecutionDate falls back to today's date, while getUnit and
 * getStatus parse numeric strings into ints and treat null or empty as 0.
 */
package com.welromex.content.ui.bigdatatrace.updatefarming;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ArableStep {
    /**
     * Envelope for a single-step reply; data stays null when the JSON has no "data" key.
     */
    public static class Response {
        @SerializedName("success")
        public boolean success;

        @SerializedName("data")
        public ArableStep data;
    }

    public static class ListPesFer {
        @SerializedName("id")
        public int id;
        @SerializedName("his_id")
        public String his_id;
        @SerializedName("name")
        public String name;
        @SerializedName("quantity")
        public String quantity;
        /**
         * Unlike the step's own unit, this one is parsed by Gson straight into an int.
         */
        @SerializedName("unit")
        public int unit;
        @SerializedName("is_fertilizer")
        public int is_fertilizer;
        @SerializedName("is_other")
        public int is_other;
        @SerializedName("pesticide_id")
        public String pesticide_id;
        @SerializedName("fertilizer_id")
        public String fertilizer_id;
        @SerializedName("status")
        public String status;
        @SerializedName("method")
        public String method;
        @SerializedName("note")
        public String note;
        @SerializedName("source")
        public String source;
        @SerializedName("description")
        public String description;
        @SerializedName("image")
        public String image;
        @SerializedName("gallery")
        public String gallery;
    }

    @SerializedName("is_harvest")
    public int is_harvest;

    @SerializedName("is_skip")
    public int is_skip;

    @SerializedName("title")
    public String title; //title

    @SerializedName("image_list")
    public List<String> image_list; //list images

    @SerializedName("recording")
    public List<String> recording;

    @SerializedName("videos")
    public List<String> videos;

    @SerializedName("listPesFer")
    public List<ListPesFer> listPesFer;

    @SerializedName("weather") //thoi tiet
    public String weather;

    @SerializedName("area")  //dien tich
    public String area;

    @SerializedName("coords")  //toa do
    public String coords;

    @SerializedName("description") //mo ta
    public String description;

    @SerializedName("execution_date")  //ngay thuc hien
    public String execution_date;

    @SerializedName("step")
    public String step;

    @SerializedName("quarantinePeriod")  //thoi gian cach ly
    public String quarantineTime;

    @SerializedName("purchase_address")   //dia chi mua giong
    public String purchase_address;

    @SerializedName("product_registration_id")  //ma so xac nhan san pham
    public String product_registration_id;

    @SerializedName("status")
    public String status;

    @SerializedName("execution_person")   //nguoi thuc hien
    public String execution_person;

    @SerializedName("quantity")   //so luong
    public String quantity;

    /**
     * Kept as text so getUnit can turn a missing value into 0; setUnit stores the raw string
     * unchanged.
     */
    @SerializedName("unit")       //don vi tinh
    public String unit;
    @SerializedName("unitList")       //don vi tinh
    public List<String> unitList;

    @SerializedName("user_id")    //ma so nong dan
    public String user_id;

    @SerializedName("cooperative_id")    //ma so hop tac xa
    public int cooperative_id;

    @SerializedName("land_id")      //ma so thua dat
    public String land_id;

    @SerializedName("harvest_id")
    public String harvest_id;

    @SerializedName("arable_id")
    public String arable_id;

    /**
     * The fallback is rebuilt from the device clock on each call and never stored in
     * execution_date. Calendar months start at 0, hence the +1: day 5 of month index 2 gives
     * "05/03/" followed by the full year.
     */
    public String getExecutionDate() {
        if ( execution_date == null || execution_date.isEmpty()) {
            Calendar calendar = Calendar.getInstance();
            return String.format(Locale.getDefault(), "%02d/%02d/%d", calendar.get(Calendar.DAY_OF_MONTH), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.YEAR));
        }
        return execution_date;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * A numeric string such as "12" returns 12; text such as "kg" makes Integer.parseInt throw
     * NumberFormatException, which reaches the caller.
     */
    public int getUnit() {
        if ( unit == null || unit.isEmpty()) {
            return 0;
        }
        return Integer.parseInt(unit);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Same rule as getUnit: null or empty gives 0, and a non-numeric status throws
     * NumberFormatException.
     */
    public int getStatus() {
        if ( status == null || status.isEmpty()) {
            return 0;
        }
        return Integer.parseInt(status);
    }

}
