/*
 * Maps one YouTube video entry and the reply that lists a category's videos. The date is kept as
 * text and turned into a Date through Utils.getDate each time getPublishedDate is called, and the
 * thumbnails are kept untyped.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;
import com.welromex.content.Utilities.Utils;

import java.util.Date;
import java.util.List;

/**
 * A YouTube video entry; thumbnail is the list of thumbnail URLs, the first being shown.
 * published_date stays a string because this class is also read with a plain Gson.
 */
public class VideoYoutube {
    @SerializedName("youtube_id")
    private String youtubeId;
    @SerializedName("caption")
    private String caption;
    @SerializedName("published_date")
    private String publishedDate;
    /**
     * Declared as List<Object>, so Gson fills each element by its JSON shape: a JSON string
     * becomes a String and a JSON object becomes a map, and callers must cast to match.
     */
    @SerializedName("thumbnail")
    private List<Object> thumbnail;

    public String getYoutubeId() {
        return youtubeId;
    }

    public String getCaption() {
        return caption;
    }

    /**
     * Parses again on every call; the result for a missing or odd date depends on Utils.getDate.
     */
    public Date getPublishedDate() {
        return Utils.getDate(publishedDate);
    }

    public List<Object> getThumbnail() {
        return thumbnail;
    }

    /**
     * Reply of getVideoByCategoryID: one page of the category's videos.
     */
    public static class Response {
        /**
         * data stays null when the key is absent.
         */
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public List<VideoYoutube> data;
    }
}
