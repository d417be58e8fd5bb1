/*
 * Holds video categories as Gson maps them from JSON, where each category carries its own list of
 * videos. Response is the top-level wrapper: a success flag plus the category list. @Expose
 * filters fields only when the Gson instance is built with excludeFieldsWithoutExposeAnnotation.
 * Only the nested WistiaVideo is Parcelable, so a single video can be handed to another component
 * without its category.
 */
package com.welromex.content.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.List;

public class WistiaVideoCategory {
    @Expose
    public String id;
    @Expose
    public String user_id;
    @Expose
    public String thumbnail;
    @Expose
    public String type;
    @Expose
    public String name;
    @Expose
    public String parent_id;
    @Expose
    public String json_data;
    @Expose
    public String status;
    @Expose
    public List<WistiaVideo> listVideo;

    public static class Response {
        @Expose
        public boolean success;
        @Expose
        public List<WistiaVideoCategory> data;
    }

    public static class WistiaVideo implements Parcelable {
        @Expose
        public String id;
        @Expose
        public String user_id;
        @Expose
        public String thumbnail;
        @Expose
        public String type;
        @Expose
        public String status;
        @Expose
        public String name;
        @Expose
        public String parent_id;
        @Expose
        public String json_data;
        @Expose
        public String wistia_video_id;

        /**
         * Declaring the Parcel constructor removes the implicit default constructor, so this keeps
         * a public no-argument one available.
         */
        public WistiaVideo() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(status);
            dest.writeString(thumbnail);
            dest.writeString(type);
            dest.writeString(json_data);
            dest.writeString(name);
            dest.writeString(wistia_video_id);
            dest.writeString(parent_id);
            dest.writeString(user_id);
            dest.writeString(id);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Reads the nine strings in exactly the order writeToParcel wrote them, from status
         * through id; reordering either side moves every value into the wrong field.
         */
        protected WistiaVideo(Parcel in) {
            status = in.readString();
            thumbnail = in.readString();
            type = in.readString();
            json_data = in.readString();
            name = in.readString();
            wistia_video_id = in.readString();
            parent_id = in.readString();
            user_id = in.readString();
            id = in.readString();
        }

        public static final Creator<WistiaVideo> CREATOR = new Creator<WistiaVideo>() {
            @Override
            public WistiaVideo createFromParcel(Parcel in) {
                return new WistiaVideo(in);
            }

            @Override
            public WistiaVideo[] newArray(int size) {
                return new WistiaVideo[size];
            }
        };
    }
}
