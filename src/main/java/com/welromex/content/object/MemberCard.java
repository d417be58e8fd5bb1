/*
 * Holds one member card as Gson maps it from JSON, with price as a float and dates, duration and
 * ids kept as strings; Response wraps a success flag and the list of cards.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MemberCard {

    @SerializedName("id")
    public String id;
    @SerializedName("app_id")
    public String app_id;
    @SerializedName("name")
    public String name;
    @SerializedName("picture")
    public String picture;
    @SerializedName("description")
    public String description;
    @SerializedName("price")
    public float price;
    @SerializedName("duration")
    public String duration;
    @SerializedName("created")
    public String created;
    @SerializedName("modified")
    public String modified;
    @SerializedName("card_id")
    public String card_id;
    @SerializedName("expired_date_card")
    public String expired_date_card;
    @SerializedName("buying_date_card")
    public String buying_date_card;


    /**
     * Envelope for the card list reply: a success flag plus the data list, which stays null if the
     * reply has no data key.
     */
    public static class Response {

        @SerializedName("success")
        public boolean success;

        @SerializedName("data")
        public List<MemberCard> data;
    }

}
