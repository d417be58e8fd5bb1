// Stand-in for the app's server: the farm traceability routes (area I).
package com.welromex.stubserver;

import java.util.Map;

public class FarmRoutes {
    public static void register(Map<String, StubServer.Route> routes, Store s) {
    }
}
