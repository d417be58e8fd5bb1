/*
 * Gson envelope; the JSON key "data" is read into the field named pictures.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response envelope for the pictures of one gallery.
 */
public class PictureResponse {
    @SerializedName("success")
    public boolean success;
    @SerializedName("data")
    public List<Picture> pictures;
}
