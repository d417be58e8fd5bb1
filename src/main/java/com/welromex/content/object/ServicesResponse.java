/*
 * Maps one page of services along with the round and paging details the server sends with it.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response envelope for a list of services; times and date describe the buy/sell price round the
 * list belongs to, and total_data is the server-side count used for paging.
 */
public class ServicesResponse {
    @SerializedName("success")
    public boolean success;
    @SerializedName("data")
    public List<Service> data;
    @SerializedName("times")
    public int times;
    @SerializedName("date")
    public String date;
    /**
     * Compared with the items loaded so far to decide whether to ask for another page, for example
     * 45 here with 20 loaded means more remain.
     */
    @SerializedName("total_data")
    public int total_data;
}
