/*
 * Gson model of a video category and the reply listing them.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A video category; toString gives the name shown in the category picker.
 */
public class CategoryVideo {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;

    @Override
    public String toString() {
        return name;
    }

    /**
     * Reply of getVideoCategory: the app's video categories.
     */
    public static class Response {
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public List<CategoryVideo> data;
    }
}
