/*
 * Holds one Facebook page post as Gson fills it. Getters expose the raw text fields, and
 * getCreatedTime turns the stored created_time text into a Date each time it is asked. nextPage is
 * the one value set from code: the code that loads a feed page stores the next page's URL on that
 * page's last post with setNextPage, and readers later ask that post for it to fetch more. Avatar
 * is a nested object read from the same JSON and is reached through the public avatar field.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One post of the Facebook page feed. type is "photo", "video", "link" and the like; source is the
 * media URL of a video or photo, link the URL the post points to. nextPage is not from JSON: it
 * holds the URL of the next feed page on the last post of a page.
 */
public class NewFeed {
    /**
     * The literal 'T' must sit between date and time, and Z expects a numeric offset such as +0000
     * at the end.
     */
    private static final String CREATED_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    @SerializedName("type")
    private String type;
    @SerializedName("name")
    private String name;
    @SerializedName("message")
    private String message;
    @SerializedName("description")
    private String description;
    @SerializedName("link")
    private String link;
    @SerializedName("source")
    private String source;
    @SerializedName("picture")
    private String picture;
    @SerializedName("full_picture")
    private String fullPicture;
    @SerializedName("created_time")
    private String createdTime;
    /**
     * Unlike the other fields, this one is public and has no getter; it is null when the JSON has
     * no avatar object.
     */
    @SerializedName("avatar")
    public Avatar avatar;
    /**
     * transient, so Gson skips it when reading and writing; it stays null until setNextPage fills
     * it.
     */
    private transient String nextPage;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getSource() {
        return source;
    }

    public String getPicture() {
        return picture;
    }

    public String getFullPicture() {
        return fullPicture;
    }

    /**
     * Parses created_time as sent by the Graph API, e.g. "2017-05-04T10:20:30+0000"; returns null
     * when it is missing or in another format.
     */
    public Date getCreatedTime() {
        if (createdTime == null) return null;
        try {
            // A new formatter is built on every call because SimpleDateFormat keeps parse state
            // and cannot be shared between threads; Locale.US keeps parsing the same whatever the
            // device language.
            return new SimpleDateFormat(CREATED_TIME_FORMAT, Locale.US).parse(createdTime);
        } catch (ParseException e) {
            return null;
        }
    }

    public String getNextPage() {
        return nextPage;
    }

    /**
     * Passing null clears the link, so a reader then treats this post as having no further page.
     */
    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    public static class Avatar {
        @SerializedName("url")
        public String url;
    }
}
