package com.welromex.content.retrofit;

/**
 * Reply of getWebContent; nothing in the app reads it yet.
 */
public class ContentResponse {
}
