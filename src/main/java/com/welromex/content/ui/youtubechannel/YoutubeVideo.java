package com.welromex.content.ui.youtubechannel;

/**
 * A video of the company's YouTube channel.
 */
public class YoutubeVideo {

    /**
     * Reply of getVideosFromYoutubeChannelID; nothing in the app reads it yet.
     */
    public static class Response {
    }
}
