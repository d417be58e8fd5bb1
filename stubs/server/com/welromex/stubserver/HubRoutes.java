// Stand-in for the app's server: the the hub, home page and content routes (area B).
package com.welromex.stubserver;

import java.util.Map;

public class HubRoutes {
    public static void register(Map<String, StubServer.Route> routes, Store s) {
    }
}
