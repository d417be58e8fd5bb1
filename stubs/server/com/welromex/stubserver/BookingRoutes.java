// Stand-in for the app's server: the customer booking routes (area F).
package com.welromex.stubserver;

import java.util.Map;

public class BookingRoutes {
    public static void register(Map<String, StubServer.Route> routes, Store s) {
    }
}
