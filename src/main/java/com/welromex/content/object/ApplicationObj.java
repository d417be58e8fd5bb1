/*
 * Gson model of one member application and of a paged reply that lists them. SerializedName ties
 * each field to a JSON key, so Java fields can be renamed freely, but changing the key strings
 * breaks parsing. Fields have getters only and are filled by Gson alone.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A member application (tenant) that can be chosen by its app id.
 */
public class ApplicationObj {
    @SerializedName("app_id")
    private String applicationId;
    @SerializedName("name")
    private String name;
    @SerializedName("phone")
    private String phone;
    @SerializedName("logo")
    private String urlPicture;

    public String getApplicationId() {
        return applicationId;
    }

    public String getName() {
        return name;
    }

    /**
     * Never null: a missing phone is returned as "", so callers can test isEmpty directly.
     */
    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public String getUrlPicture() {
        return urlPicture;
    }

    /**
     * One page of applications; total_page is the number of pages the query has.
     */
    public static class Response {
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public List<ApplicationObj> data;
        @SerializedName("total_page")
        public int total_page;
    }
}
