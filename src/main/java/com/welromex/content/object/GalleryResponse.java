package com.welromex.content.object;

/**
 * Reply of getGalleries; nothing in the app reads it yet.
 */
public class GalleryResponse {
}
