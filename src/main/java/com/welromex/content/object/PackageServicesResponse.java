/*
 * Gson envelope pairing a success flag with the list of PackageServices; data stays null when
 * absent.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response envelope for a list of service categories.
 */
public class PackageServicesResponse {
    @SerializedName("success")
    public boolean success;
    @SerializedName("data")
    public List<PackageServices> data;
}
