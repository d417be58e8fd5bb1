// Stand-in for the app's server: the loyalty, membership and scanning routes (area D).
package com.welromex.stubserver;

import java.util.Map;

public class LoyaltyRoutes {
    public static void register(Map<String, StubServer.Route> routes, Store s) {
    }
}
