/*
 * Gson model of a procedure with id, name and code; Response adds a message string beside the
 * success flag and the list.
 */
package com.welromex.content.ui.bigdatatrace.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Procedure {

    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("code")
    public String code;

    @Override
    public String toString() {
        // For example "P01" and "Sowing" give "P01 | Sowing"; a null code or name prints as
        // "null".
        return code + " | " + name;
    }

    public static class Response {
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public List<Procedure> data;
        @SerializedName("message")
        public String message;
    }
}
