/*
 * Gson model of an ad and the reply listing ads. Fields are private and have getters only, so
 * instances are filled solely by Gson from the annotated keys. picture and link are kept exactly
 * as sent, with no checking of the strings.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A direct advertisement: a picture with a description and the link it opens.
 */
public class DirectAds {
    @SerializedName("id")
    private int id;
    @SerializedName("description")
    private String description;
    @SerializedName("picture")
    private String picture;
    @SerializedName("link")
    private String link;

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getPicture() {
        return picture;
    }

    public String getLink() {
        return link;
    }

    /**
     * Envelope for the ad list; data stays null when the key is absent.
     */
    public static class Response {
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public List<DirectAds> data;
    }
}
