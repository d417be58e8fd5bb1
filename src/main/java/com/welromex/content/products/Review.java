/*
 * Maps one product review from JSON.
 */
package com.welromex.content.products;

import com.google.gson.annotations.SerializedName;

/**
 * A product review: a rating in whole stars, a title and text, with who wrote it and when.
 */
public class Review {
    @SerializedName("title")
    public String title;
    /**
     * Whole stars as an int.
     */
    @SerializedName("rating")
    public int rating;
    @SerializedName("description")
    public String description;
    @SerializedName("user_name")
    public String user_name;
    /**
     * Kept as raw text; nothing here parses it into a date.
     */
    @SerializedName("time")
    public String time;
}
