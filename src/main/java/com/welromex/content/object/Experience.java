/*
 * Holds one experience post read from JSON by Gson, with its picture and video lists and two
 * response wrappers: one for a single post and one for a page with a total count. Display helpers
 * choose the resized picture when it is present, parse the creation timestamp once and cache it,
 * and build a video thumbnail link when first asked for it. The post can pass between Android
 * components as a Parcel, which carries only its twelve scalar fields.
 */
package com.welromex.content.object;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welromex.content.Utilities.Utils;
import com.welromex.nailsandspa.R;

import java.util.Date;
import java.util.List;

public class Experience implements Parcelable {
    public static final String TAG = Experience.class.getSimpleName();
    @SerializedName("id")
    public int id;
    @SerializedName("app_id")
    public String app_id;
    @SerializedName("user_id")
    public String user_id;
    @SerializedName("description")
    public String description;
    @SerializedName("title")
    public String title;
    @SerializedName("views")
    public int views;
    @SerializedName("is_active")
    public String is_active;
    @SerializedName("created")
    public String created;
    @SerializedName("user_name")
    public String user_name;
    @SerializedName("user_avatar")
    public String user_avatar;
    @SerializedName("picture")
    public String picture;
    @SerializedName("resized_picture")
    public String resized_picture;

    @SerializedName("pictures")
    public List<Picture> pictures;

    @SerializedName("videos")
    public List<Video> videos;

    /**
     * Cache for getCreateDate, filled from created on the first non-null parse and not written to
     * the Parcel.
     */
    private Date createDate;

    /**
     * Calls Utils.getDate only while the cache is null, so a null result is parsed again on the
     * next call. A non-null result is reused even if created changes later.
     */
    public Date getCreateDate() {
        if (createDate == null) {
            createDate = Utils.getDate(created);
        }
        return createDate;
    }

    public static class Video {
        @SerializedName("id")
        public String id;
        @SerializedName("experience_id")
        public String experience_id;
        @SerializedName("video_url")
        public String video_url;
        @SerializedName("app_id")
        public String app_id;
        @SerializedName("created")
        public String created;
        @SerializedName("modified")
        public String modified;
        public String picture;

        /**
         * Returns the stored picture when it is set. Otherwise it formats the thumbnail link
         * resource with the id that Utils.getYoutubeIdFromUrl takes from video_url and stores the
         * result, so the context is only used on the first call.
         */
        public String getPicture(Context context) {
            if (picture == null) {
                picture = String.format(context.getString(R.string.youtube_get_thumbnail_link), Utils.getYoutubeIdFromUrl(video_url));
            }
            return picture;
        }

    }

    public static class Picture {
        @SerializedName("id")
        public String id;
        @SerializedName("experience_id")
        public String experience_id;
        @SerializedName("picture")
        public String picture;
        @SerializedName("resized_picture")
        public String resized_picture;
        @SerializedName("app_id")
        public String app_id;
        @SerializedName("created")
        public String created;
        @SerializedName("modified")
        public String modified;

        /**
         * Prefers resized_picture and falls back to picture when it is null or empty. For example,
         * a resized_picture of "" with picture set returns picture.
         */
        public String getPicture() {
            if (resized_picture != null && !resized_picture.isEmpty()) {
                return resized_picture;
            } else {
                return picture;
            }
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value. pictures, videos and createDate are left null here.
     */
    protected Experience(Parcel in) {
        id = in.readInt();
        app_id = in.readString();
        user_id = in.readString();
        description = in.readString();
        title = in.readString();
        views = in.readInt();
        is_active = in.readString();
        created = in.readString();
        user_name = in.readString();
        user_avatar = in.readString();
        picture = in.readString();
        resized_picture = in.readString();
    }

    /**
     * Lets Android rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<Experience> CREATOR = new Creator<Experience>() {
        @Override
        public Experience createFromParcel(Parcel in) {
            return new Experience(in);
        }

        @Override
        public Experience[] newArray(int size) {
            return new Experience[size];
        }
    };

    /**
     * Makes the same choice as Picture.getPicture, using the post's own picture fields.
     */
    public String getPicture() {
        if (resized_picture != null && !resized_picture.isEmpty()) {
            return resized_picture;
        } else {
            return picture;
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(app_id);
        dest.writeString(user_id);
        dest.writeString(description);
        dest.writeString(title);
        dest.writeInt(views);
        dest.writeString(is_active);
        dest.writeString(created);
        dest.writeString(user_name);
        dest.writeString(user_avatar);
        dest.writeString(picture);
        dest.writeString(resized_picture);
    }

    /**
     * Wrapper for a response that carries one post.
     */
    public static class ResponseObject {
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public Experience data;
    }

    /**
     * Wrapper for a list response; total_data is read as its own value and is not derived from the
     * size of data.
     */
    public static class Response {
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public List<Experience> data;
        @SerializedName("total_data")
        public int total_data;
    }
}
