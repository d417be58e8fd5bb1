// Stand-in for the app's server: the shops, services and products routes (area C).
package com.welromex.stubserver;

import java.util.Map;

public class ShopRoutes {
    public static void register(Map<String, StubServer.Route> routes, Store s) {
    }
}
