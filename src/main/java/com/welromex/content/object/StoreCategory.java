/*
 * Maps a store category from a Gson-parsed response, with name and description given per language
 * in Language, and a Response envelope that wraps the list. The fields carry @Expose but no
 * @SerializedName, so each JSON key has to match the Java field name.
 */
package com.welromex.content.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreCategory {
    /**
     * Holds one text per locale key; a locale missing from the JSON leaves its field null.
     */
    public static class Language {
        @SerializedName("en-us")
        public String en_us;
        @SerializedName("ja-jp")
        public String ja_jp;
        @SerializedName("vi-vn")
        public String vi_vn;
    }

    @Expose
    public int id;
    /**
     * A boxed Double, so a missing order stays null instead of 0.0 and must be checked before
     * unboxing.
     */
    @Expose
    public Double order;
    @Expose
    public Language name;
    @Expose
    public Language description;
    @Expose
    public String logo;
    @Expose
    public int status;
    @Expose
    public String slug;
    @Expose
    public int is_featured;
    @Expose
    public int type;
    @Expose
    public String picture;
    @Expose
    public int parent_id;
    @Expose
    public String image_background;
    @Expose
    public String image_banner;
    @Expose
    public String link;
    @Expose
    public String image_icon;

    public static class Response {
        @Expose
        public boolean success;
        @Expose
        public List<StoreCategory> data;
    }
}
