package com.welromex.content.object;

/**
 * Reply of convertDateTimeZone; nothing in the app reads it yet.
 */
public class TimeZoneResponse {
}
