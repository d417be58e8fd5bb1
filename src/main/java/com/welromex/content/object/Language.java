/*
 * Holds one language entry with its flag images, read from JSON by Gson, along with two response
 * wrappers: Response for a list of languages and ResponseSingle for one.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Language {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("flag")
    public String flag;
    @SerializedName("link_flag")
    public String link_flag;
    public static class Response {
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public List<Language> data;
    }

    public static class ResponseSingle {
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public Language data;
    }


}
