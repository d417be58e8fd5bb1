/*
 * Gson model of a registration group and its reply. Each group is nested one level down, so
 * callers reach it as listGroup.get(i).groupLeader.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A group a new user can register into; shown by name in a spinner.
 */
public class GroupLeader {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;

    @Override
    public String toString() {
        return name;
    }

    /**
     * The API wraps each item in an object keyed "GroupLeader".
     */
    public static class ListGroup {
        /**
         * Matches the capitalized wrapper key exactly, since Gson keys are case-sensitive.
         */
        @SerializedName("GroupLeader")
        public GroupLeader groupLeader;
    }

    public static class Response {
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public List<ListGroup> listGroup;
    }
}
