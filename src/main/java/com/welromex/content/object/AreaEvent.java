/*
 * Gson model of an event area and the reply that lists the areas.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An area an event can be held for; shown by name in a spinner.
 */
public class AreaEvent {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;

    @Override
    public String toString() {
        return name;
    }

    public static class Response {
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public List<AreaEvent> data;
    }
}
