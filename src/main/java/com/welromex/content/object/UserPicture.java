/*
 * Gson model of one picture attached to a user, with a description and created and modified
 * stamps, plus reply wrappers for a single picture and for a list.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserPicture {
    @SerializedName("id")
    public int id;

    @SerializedName("app_id")
    public String app_id;

    @SerializedName("user_id")
    public String user_id;

    @SerializedName("picture")
    public String picture;

    @SerializedName("description")
    public String description;

    @SerializedName("picture_name")
    public String picture_name;

    @SerializedName("created")
    public String created;

    @SerializedName("modified")
    public String modified;

    /**
     * Starts false and is the only field here without a JSON name annotation.
     */
    public boolean selected = false;

    /**
     * ResponsePicture carries one picture under data, while Response below carries a list.
     */
    public static class ResponsePicture {
        @SerializedName("success")
        public boolean success;

        @SerializedName("data")
        public UserPicture data;
    }

    public static class Response {
        @SerializedName("success")
        public boolean success;

        @SerializedName("data")
        public List<UserPicture> data;
    }


}
