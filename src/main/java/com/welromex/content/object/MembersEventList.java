/*
 * Gson model of the member list reply. Each Data nests one User under the capitalized key, read as
 * data.get(i).User.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getMembersByEventIdPartId: the users who joined one part of an event; the API wraps
 * each user in an object keyed "User".
 */
public class MembersEventList {
    @SerializedName("success")
    public boolean success;
    @SerializedName("data")
    public List<Data> data;

    public static class Data {
        @SerializedName("User")
        public User User;
    }
}
