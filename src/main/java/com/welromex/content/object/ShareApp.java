/*
 * Plain holder built in code; no JSON mapping.
 */
package com.welromex.content.object;

/**
 * An app the user can share to, with its name and icon drawable resource.
 */
public class ShareApp {
    public String name;
    /**
     * A drawable resource id, not a URL.
     */
    public int iconDrawable;
}
