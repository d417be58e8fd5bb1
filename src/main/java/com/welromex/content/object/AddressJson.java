package com.welromex.content.object;

/**
 * Reply of getAddress (IP geolocation); nothing in the app reads it yet.
 */
public class AddressJson {
}
