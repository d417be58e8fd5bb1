package com.welromex.content.object;

/**
 * Reply of getLocationInfoByIp; nothing in the app reads it yet.
 */
public class LocationInfoByIp {
}
