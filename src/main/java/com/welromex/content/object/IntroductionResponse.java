/*
 * Wraps the introduction screens response: the list of slides plus the settings sent with it,
 * including a numeric screen type, a video link, and colour values kept as strings for the
 * background, page indicators and text.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IntroductionResponse {
    @SerializedName("success")
    public boolean success;
    @SerializedName("data")
    public List<Introduction> data;
    @SerializedName("intro_screen_type")
    public int intro_screen_type;
    @SerializedName("intro_screen_video_link")
    public String intro_screen_video_link;
    @SerializedName("intro_background_color")
    public String intro_background_color;
    @SerializedName("selected_indicator_color")
    public String selected_indicator_color;
    @SerializedName("unselected_indicator_color")
    public String unselected_indicator_color;
    @SerializedName("text_color")
    public String text_color;
}
