package com.welromex.content.object;

/**
 * Reply of getValidTimeByStaff; nothing in the app reads it yet.
 */
public class ValidTimeByStaff {
}
