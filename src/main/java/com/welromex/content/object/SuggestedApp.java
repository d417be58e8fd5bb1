/*
 * Maps one suggested app and the reply listing them, normalising the link and picture fields so
 * missing values read as empty strings.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An app suggested to the user, with its store links. The link and picture getters return "" in
 * place of null, so callers can test isEmpty directly.
 */
public class SuggestedApp {
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("picture")
    private String picture;
    @SerializedName("android_link")
    private String androidLink;
    @SerializedName("ios_link")
    private String iosLink;

    /**
     * Unlike the link and picture getters, this and getDescription pass null through when the JSON
     * lacks the key.
     */
    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPicture() {
        // Returning "" lets image loading code test isEmpty instead of checking for null first.
        return picture == null ? "" : picture;
    }

    /**
     * An empty result means no Android store link was sent, so callers should hide the button
     * rather than open an empty URI.
     */
    public String getAndroidLink() {
        return androidLink == null ? "" : androidLink;
    }

    public String getIosLink() {
        return iosLink == null ? "" : iosLink;
    }

    /**
     * Envelope of the list reply; data is null when the key is absent.
     */
    public static class Response {
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public List<SuggestedApp> data;
    }
}
