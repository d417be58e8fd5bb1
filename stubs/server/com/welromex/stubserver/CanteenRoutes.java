// Stand-in for the app's server: the canteen routes (area K).
package com.welromex.stubserver;

import java.util.Map;

public class CanteenRoutes {
    public static void register(Map<String, StubServer.Route> routes, Store s) {
    }
}
