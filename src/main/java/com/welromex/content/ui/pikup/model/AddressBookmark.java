/*
 * Gson model of a bookmarked address, with two reply envelopes whose success and data fields
 * PikupAddressBookmarkActivity checks before touching its list.
 */
package com.welromex.content.ui.pikup.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A bookmarked pikup address, as listed and saved by PikupAddressBookmarkActivity.
 */
public class AddressBookmark {
    /**
     * The server's key, which deleteAddressBookmark sends. It stays 0 when the JSON lacks it.
     */
    @Expose
    @SerializedName("id")
    public int id;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("address")
    public String address;
    /**
     * Boxed, so a missing coordinate stays null instead of becoming 0.
     */
    @Expose
    @SerializedName("latitude")
    public Double latitude;
    @Expose
    @SerializedName("longitude")
    public Double longitude;

    /**
     * Reply of getListAddressBookmark.
     */
    public static class ResponseArray {
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public List<AddressBookmark> data;
    }

    /**
     * Reply of updateAddressBookmark: the saved bookmark.
     */
    public static class ResponseSingle {
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public AddressBookmark data;
    }
}
