/*
 * Maps the directions reply into nested route, leg and distance types.
 */
package com.welromex.content.object.maps.google;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Directions response. Only the first route is used: its encoded overview polyline and the
 * distance of its first leg (text for display, value in metres).
 */
public class DirectionGoogle {
    @SerializedName("status")
    public String status;
    /**
     * Callers take the first route and its first leg, so they must check that both lists are
     * non-empty, and check status, before indexing.
     */
    @SerializedName("routes")
    public List<Route> routes;

    public static class Route {
        @SerializedName("overview_polyline")
        public Polyline overview_polyline;
        @SerializedName("legs")
        public List<Leg> legs;
    }

    public static class Polyline {
        /**
         * An encoded polyline string that must be decoded into coordinates before it can be drawn.
         */
        @SerializedName("points")
        public String points;
    }

    public static class Leg {
        @SerializedName("distance")
        public Distance distance;
    }

    public static class Distance {
        @SerializedName("text")
        public String text;
        /**
         * A whole number of metres used for sums, while text is only for display.
         */
        @SerializedName("value")
        public int value;
    }
}
