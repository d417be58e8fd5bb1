/*
 * Gson model of a boards response: a success flag, an account string and the boards under the data
 * key. Feed items are attached to a PinBoard after parsing through setPinFeeds.
 */
package com.welromex.content.pinterest;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PinBoards {
    @SerializedName("success")
    public boolean success;
    @SerializedName("account")
    public String account;
    @SerializedName("data")
    public List<PinBoard> pinBoards;

    public static class PinBoard {
        @SerializedName("id")
        public String id;
        @SerializedName("board_id")
        public String board_id;
        @SerializedName("name")
        public String name;
        @SerializedName("description")
        public String description;
        @SerializedName("app_id")
        public String app_id;
        @SerializedName("created")
        public String created;
        @SerializedName("modified")
        public Date modified;
        @SerializedName("is_videos")
        public int is_videos;
        private List<PinFeed> pinFeeds;

        public List<PinFeed> getPinFeeds() {
            // With no feeds set this returns a new empty list each time, so items added to it are
            // not kept on the board.
            if (pinFeeds == null) {
                return new ArrayList<>();
            }
            return pinFeeds;
        }

        public void setPinFeeds(List<PinFeed> pinFeeds) {
            // Copies into a new list so later changes to the caller's list do not reach the board;
            // a null argument throws NullPointerException in the loop.
            this.pinFeeds = new ArrayList<>();
            for (PinFeed feed : pinFeeds
            ) {
                this.pinFeeds.add(feed);
            }
        }
    }
}
