/*
 * Gson model of a short status reply; if "success" is missing it stays false.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of createUserExperience: whether the experience was posted, and the server's message.
 */
public class CreateUserExperience {
    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;
}
