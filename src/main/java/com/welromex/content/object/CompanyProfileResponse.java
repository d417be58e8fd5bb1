/*
 * If a reply lacks "profile", Gson leaves it null, so check success and null before reading it.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

/**
 * Response envelope for the company profile; the profile sits under "profile", not "data".
 */
public class CompanyProfileResponse {
    @SerializedName("success")
    public boolean success;
    @SerializedName("profile")
    public CompanyProfile profile;
}
