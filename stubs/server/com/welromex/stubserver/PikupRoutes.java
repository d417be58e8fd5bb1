// Stand-in for the app's server: the ride-hailing (pikup) and driver store routes (area L).
package com.welromex.stubserver;

import java.util.Map;

public class PikupRoutes {
    public static void register(Map<String, StubServer.Route> routes, Store s) {
    }
}
