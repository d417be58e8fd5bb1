package com.welromex.content.object;

/**
 * A video category.
 */
public class CategoryVideo {

    /**
     * Reply of getVideoCategory; nothing in the app reads it yet.
     */
    public static class Response {
    }
}
