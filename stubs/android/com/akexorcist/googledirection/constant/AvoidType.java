// Stand-in for Android-GoogleDirectionLibrary (com.akexorcist.googledirection): values of the
// Directions "avoid" parameter.
package com.akexorcist.googledirection.constant;

public class AvoidType {
    /**
     * The library defines more values than these two, such as one for tolls.
     */
    public static final String HIGHWAYS = "highways";
    public static final String FERRIES = "ferries";
}
