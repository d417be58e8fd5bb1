package com.welromex.content.object;

/**
 * Reply of the app server's geocode proxy; nothing in the app reads it yet.
 */
public class GeocodeVTM {
}
