// Stand-in for Android-GoogleDirectionLibrary (com.akexorcist.googledirection): values of the
// Directions "mode" parameter.
package com.akexorcist.googledirection.constant;

public class TransportMode {
    /**
     * The library also has values for walking and bicycling.
     */
    public static final String DRIVING = "driving";
    public static final String TRANSIT = "transit";
}
