/*
 * Gson model whose data carries step_info, a list of LandRegistered.Step objects; Response wraps
 * one instance with the success flag.
 */
package com.welromex.content.ui.bigdatatrace.object;

import com.google.gson.annotations.SerializedName;
import com.welromex.content.ui.bigdatatrace.landregistered.LandRegistered;

import java.util.ArrayList;

public class ArableStep  {
    @SerializedName("step_info")
    public ArrayList<LandRegistered.Step> step_info;

    public class Response{
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public ArableStep data;
    }
}
