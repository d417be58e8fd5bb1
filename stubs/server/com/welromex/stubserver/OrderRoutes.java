// Stand-in for the app's server: the order, cart, delivery and shipper routes (area G).
package com.welromex.stubserver;

import java.util.Map;

public class OrderRoutes {
    public static void register(Map<String, StubServer.Route> routes, Store s) {
    }
}
