/*
 * Gson envelope for a list of Gallery items; an absent key leaves data null and success false.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getGalleries: the company's galleries.
 */
public class GalleryResponse {
    @SerializedName("success")
    public boolean success;
    @SerializedName("data")
    public List<Gallery> data;
}
