/*
 * Holds a reason text, with an id taken from JSON or null when built through the constructor, plus
 * a Response wrapper for the list.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Reason {

    @SerializedName("id")
    public String id = null;

    @SerializedName("reason")
    public String reason;

    public Reason(String reason){
        this.reason = reason;
    }

    /**
     * Returns the bare text, so widgets that display toString show the reason itself.
     */
    @Override
    public String toString(){
        return reason;
    }

    public static class Response {
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public List<Reason> data;
    }

}
